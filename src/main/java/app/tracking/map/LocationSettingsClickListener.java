/*
 * Dialog button handler that opens the system location-source settings screen from the stored
 * MapActivity, whichever button is pressed.
 */
package app.tracking.map;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.miritra.mobilecaller.locationtracker.navigation.free.loc_tracker.MapActivity;

public class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    public final MapActivity activity;

    public LocationSettingsClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The activity provides the context for starting the screen, because the DialogInterface
        // does not offer one.
        activity.startActivity(viewIntent);
    }
}
