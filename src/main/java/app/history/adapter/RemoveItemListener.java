/*
 * Deletes one history route when its remove control is clicked. The current session's route,
 * matched by name against SettingsStore, is never deleted; a single-button alert is shown instead.
 * For any other route, its queued runnable on the adapter's handler is cancelled and dropped from
 * runnablesBySession. The route then leaves selectedSessions and deleteSession removes it.
 */
package app.history.adapter;

import androidx.appcompat.app.AlertDialog;

import android.content.DialogInterface;
import android.view.View;

import app.model.Route;
import app.ui.SettingsStore;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

public class RemoveItemListener implements View.OnClickListener {
    public final Route item;
    public final HistoryAdapter adapter;

    public RemoveItemListener(HistoryAdapter adapter, Route item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if(item.name.equals(SettingsStore.getInstance().name)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context, R.style.MyAlertDialogStyle);
            builder.setMessage(adapter.context.getString(R.string.current_session));
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
        } else {
            // The queued runnable is cancelled before deleting so it cannot run later against a
            // route that no longer exists.
            Runnable runnable = adapter.runnablesBySession.get(item);
            adapter.runnablesBySession.remove(item);
            // A route may have no registered runnable; a null from the map just skips the cancel.
            if(runnable != null) {
                adapter.handler.removeCallbacks(runnable);
            }
            adapter.selectedSessions.remove(item);
            adapter.deleteSession(item);
        }
    }
}
