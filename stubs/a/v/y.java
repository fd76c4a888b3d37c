// Stand-in for an R8 static-merge holder: the ads library's argument check and log calls merged with the app's screen transition
package a.v;

import android.app.Activity;
import android.util.Log;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

public class y {
    public static void a(Activity activity) { activity.overridePendingTransition(R.anim.animate_swipe_left_enter, R.anim.animate_swipe_left_exit); }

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
