package app.altimeter.listeners;

import android.content.DialogInterface;

import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.HistoryActivity;

/**
 * A dialog listener that resets history sessions in {@link HistoryActivity}
 * after user confirmation. Sets the activity's "dirty" flag to false,
 * deletes any selected sessions, and then clears selections.
 */
public class HistoryDialogResetListener
        implements DialogInterface.OnClickListener {

    /** The HistoryActivity whose dirty flag is reset, sessions deleted, etc. */
    public final HistoryActivity activity;

    /**
     * @param activity The HistoryActivity on which to clear the "dirty" state
     *                 and delete selected sessions.
     */
    public HistoryDialogResetListener(HistoryActivity activity) {
        // The activity is held strongly for as long as the dialog keeps this listener.
        this.activity = activity;
    }

    /**
     * Called when a button is clicked. This implementation:
     * <ul>
     *   <li>Sets the activity's dirty flag to false</li>
     *   <li>Deletes any selected sessions</li>
     *   <li>Clears the selection in the UI</li>
     * </ul>
     *
     * @param dialog The dialog that received the click.
     * @param which  Which button was clicked (e.g., {@link DialogInterface#BUTTON_POSITIVE}).
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // dirty is cleared first, then the selected sessions are deleted; after that, onEmptyHook
        // runs before the selection is cleared, so the hook still sees the selection state from
        // after the delete.
        activity.dirty = false;
        activity.deleteSelectedSessions();
        activity.onEmptyHook();
        activity.clearSelections();
    }
}
