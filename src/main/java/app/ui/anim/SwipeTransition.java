package app.ui.anim;

import android.app.Activity;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

/** The app's screen transition, played between startActivity and finish(). */
public final class SwipeTransition {
    /**
     * No instances; it is used only through its static method.
     */
    private SwipeTransition() {
    }

    /** Swipe-left transition: the new screen slides in from the right as the old one leaves left. */
    public static void swipeLeft(Activity activity) {
        // Call right after startActivity or finish(), or the default animation plays instead.
        activity.overridePendingTransition(R.anim.animate_swipe_left_enter, R.anim.animate_swipe_left_exit);
    }
}
