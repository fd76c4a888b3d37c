/*
 * Click handler for Main_alti's stop control. While tracking is not auto-paused it asks the
 * activity to end; otherwise it only hides the stop button.
 */
package app.altimeter.listeners;

import android.view.View;

import app.ui.SettingsStore;

import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.Main_alti;

public class ToggleClickListener implements View.OnClickListener {
    public final Main_alti activity;

    public ToggleClickListener(Main_alti activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // autoPaused is read from the shared SettingsStore singleton at click time, not when the
        // listener is built.
        if (!SettingsStore.getInstance().autoPaused) {
            Main_alti.requestEndActivity(activity);
        } else {
            activity.stopButton.setVisibility(View.GONE);
        }
    }
}
