package app.altimeter.listeners;

import android.content.DialogInterface;

import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.CloseApplicationDialogActivity;

/**
 * Dialog listener that only finishes the close-the-app dialog activity.
 */
public class CloseDialogOkListener
        implements DialogInterface.OnClickListener {

    /** The hosting activity. */
    public final CloseApplicationDialogActivity activity;

    /**
     * @param activity  the activity to finish when the button is tapped.
     */
    public CloseDialogOkListener(CloseApplicationDialogActivity activity) {
        // The activity is held strongly for as long as the dialog keeps this listener.
        this.activity = activity;
    }

    /**
     * Invoked when the user taps the button.
     * Simply finishes the hosting activity.
     *
     * @param dialogInterface   the dialog being closed.
     * @param i                 unused.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only the dialog activity is closed; no broadcast is sent and no service is stopped.
        activity.finish();
    }
}
