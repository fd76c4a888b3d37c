/*
 * Dialog button handler that only cancels the dialog; the activity passed to the constructor is
 * not stored.
 */
package app.tracking.map;

import android.content.DialogInterface;

import com.miritra.mobilecaller.locationtracker.navigation.free.loc_tracker.MapActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener {

    public DialogCancelListener(MapActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
