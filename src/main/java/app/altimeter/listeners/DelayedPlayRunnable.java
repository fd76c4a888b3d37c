package app.altimeter.listeners;

import android.view.View;

import com.common.util.text.StringBuilderFactory;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.Main_alti;

/**
 * A simple Runnable that, after sleeping for 1000ms,
 * switches the UI in {@link Main_alti} from "stop"
 * state back to a "play" state.
 * <p>
 * This runnable is typically posted to another thread
 * so that the UI thread doesn't block during sleep.
 */
public class DelayedPlayRunnable implements Runnable {

    /** A reference to the Main_alti activity (for UI and logic). */
    public final Main_alti activity;

    /**
     * Constructor for creating a delay runnable bound to a specific activity.
     *
     * @param activity The Main_alti whose UI we'll update after the delay.
     */
    public DelayedPlayRunnable(Main_alti activity) {
        // The activity reference outlives the one-second sleep, so the UI update below may run
        // after the activity has finished.
        this.activity = activity;
    }

    /**
     * Sleeps on the background thread for 1 second, then
     * reverts the start/stop button back to “play,” and
     * hides the stop button.
     */
    @Override
    public void run() {
        try {
            // This blocks the calling thread, so the runnable must not be run on the UI thread.
            Thread.sleep(1000L);
        } catch (Exception e) {
            // Ignored
        }

        // Switch the button to “play” on the UI thread
        activity.runOnUiThread(new Runnable() {
            // Icon and visibility changes touch views, so they are posted to the UI thread after
            // the delay.
            @Override
            public void run() {
                // Change the button icon to “play”
                StringBuilderFactory.setIcon(activity, R.drawable.play, activity.playButton);
                // Hide the stop button again
                activity.stopButton.setVisibility(View.GONE);
            }
        });
    }
}
