package app.altimeter.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.CloseApplicationDialogActivity;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.services.AltitudeUpdateService;

/**
 * Dialog listener that closes the app's altimeter screens.
 */
public class CloseAppConfirmListener
        implements DialogInterface.OnClickListener {

    /** The hosting activity. */
    public final CloseApplicationDialogActivity activity;

    /**
     * @param activity  the activity to finish when confirmed.
     */
    public CloseAppConfirmListener(CloseApplicationDialogActivity activity) {
        // The activity is used both as the broadcast sender and as the Context that stops the
        // service.
        this.activity = activity;
    }

    /**
     * Invoked when the user confirms they wish to close the app.
     * Finishes the activity, broadcasts the close action and stops the altitude service.
     *
     * @param dialogInterface   the dialog being closed.
     * @param i                 unused.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Finish the dialog activity
        activity.finish();

        // Broadcast the close action so listening activities finish
        activity.sendBroadcast(
                new Intent("com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.CLOSE_ACTIVITY")
        );

        // Stop the altitude service
        // The service is stopped after the activity finishes; finish only schedules the teardown,
        // so the context can still be used here.
        activity.stopService(
                new Intent(
                        activity,
                        AltitudeUpdateService.class
                )
        );
    }
}
