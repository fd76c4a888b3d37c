/*
 * Dialog button handler that asks the system for fine location permission on behalf of Main_alti.
 * It uses request code 99, which the activity's permission result callback receives.
 */
package app.altimeter.listeners;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;

import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.Main_alti;

public class LocationPermissionListener implements DialogInterface.OnClickListener {
    public final Main_alti activity;

    public LocationPermissionListener(Main_alti activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runtime permission requests exist only from API 23, so on older versions the click does
        // nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
        }
    }
}
