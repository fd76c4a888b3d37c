// a.v.y: a holder the build merged several static helpers into. The ads library's argument checks and
// log calls stand in here under the names the code calls; beside them sits the app's own screen
// transition, y.a(activity), called between startActivity and finish().
package a.v;

import android.app.Activity;
import android.util.Log;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

public final class y {
    private y() {
    }

    /** Swipe-left transition: the new screen slides in from the right as the old one leaves left. */
    public static void a(Activity activity) {
        activity.overridePendingTransition(R.anim.animate_swipe_left_enter, R.anim.animate_swipe_left_exit);
    }

    /** The ads library's argument check: the reference must not be null. */
    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    /** The ads library's error log. */
    public static void c(String message, Throwable error) {
        Log.e("Ads", message, error);
    }

    /** The ads library's warning log. */
    public static void d(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
