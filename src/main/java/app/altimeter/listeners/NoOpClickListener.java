/*
 * Click listener that does nothing: its constructor ignores the given activity and onClick is
 * empty.
 */
package app.altimeter.listeners;

import android.view.View;

import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.Main_alti;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(Main_alti main_alti) {

    }

    @Override
    public void onClick(View view) {

    }
}
