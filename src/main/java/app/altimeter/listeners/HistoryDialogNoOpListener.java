package app.altimeter.listeners;

import android.content.DialogInterface;

import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.HistoryActivity;

/**
 * A no-op dialog listener for {@link HistoryActivity} that does nothing.
 */
public class HistoryDialogNoOpListener
        implements DialogInterface.OnClickListener {

    /**
     * Unused constructor that references a HistoryActivity.
     */
    public HistoryDialogNoOpListener(HistoryActivity activity) {

    }

    /**
     * Invoked when a button is clicked. This implementation performs no operation.
     *
     * @param dialog the dialog that received the click
     * @param which  which button was clicked (BUTTON_POSITIVE/NEGATIVE/NEUTRAL, or a custom value)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
