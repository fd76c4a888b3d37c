package app.location;

import android.content.Context;

/**
 * Simple wrapper to hold a reference to a Context object.
 */
public class ContextHolder {
    /** The Android Context held by this container. */
    public Context context;

    /**
     * Constructor for ContextHolder.
     *
     * @param context The Context to be stored in this holder.
     */
    public ContextHolder(Context context) {
        // The holder keeps whatever Context it is given, including null; readers get it from the
        // public field directly.
        this.context = context;
    }
}
