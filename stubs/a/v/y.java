// a.v.y: the app's own screen transition, y.a(activity), called between startActivity and finish().
package a.v;

import android.app.Activity;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

public final class y {
    private y() {
    }

    /** Swipe-left transition: the new screen slides in from the right as the old one leaves left. */
    public static void a(Activity activity) {
        activity.overridePendingTransition(R.anim.animate_swipe_left_enter, R.anim.animate_swipe_left_exit);
    }
}
