/*
 * Dialog button handler that closes the dialog and then finishes the Main_alti activity it was
 * built with.
 */
package app.altimeter.listeners;

import android.content.DialogInterface;

import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.Main_alti;

public class ExitDialogListener implements DialogInterface.OnClickListener {
    public final Main_alti activity;

    public ExitDialogListener(Main_alti activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first so it does not outlive the finishing activity.
        dialog.dismiss();
        activity.finish();
    }
}
