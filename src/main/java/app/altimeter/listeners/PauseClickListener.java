package app.altimeter.listeners;

import android.view.View;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.Main_alti;

/**
 * A click listener for pausing the current
 * {@link Main_alti} activity.
 * <p>
 * When clicked, this listener toggles the play/pause state
 * with the “pause” label (at most once every 2 seconds)
 * and shows the stopButton.
 */
public class PauseClickListener implements View.OnClickListener {

    /** Reference to the hosting Main_alti activity for UI interactions. */
    public final Main_alti activity;

    /**
     * Creates a listener that pauses logging for the given activity.
     *
     * @param activity The Main_alti whose stopButton and logging state we manage.
     */
    public PauseClickListener(Main_alti activity) {
        // lastMenuPressTime lives on the activity, so the 2-second throttle is shared with any other
        // code that updates it.
        this.activity = activity;
    }

    /**
     * Called when the user clicks the button.
     * Toggles the play/pause state with a “Pause” title
     * unless the last toggle was less than 2 seconds ago,
     * then shows the stopButton.
     *
     * @param view The clicked view.
     */
    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        // Clicks within 2000 ms of the last accepted one are ignored; for example, a click at 1500
        // ms after the last one does not toggle.
        if (now - activity.lastMenuPressTime > 2000L) {
            // The time is recorded only when the toggle actually happens, so ignored clicks do not
            // push the window back.
            activity.lastMenuPressTime = now;

            // Toggles the play/pause state with a label of “Pause”
            activity.togglePlayPause(activity.getString(R.string.pause));
        }

        // Shows the stopButton for the user
        activity.stopButton.setVisibility(View.VISIBLE);
    }
}
