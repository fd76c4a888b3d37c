/*
 * Long-pressing a history route row starts or extends multi-selection for removal. With no update
 * pending, a long press enters selection mode: it marks the route, shows the delete action and
 * records the route's name in pendingRemovalIds. Later long presses toggle routes in and out of
 * that set, and selection mode ends when the set empties.
 */
package app.history.adapter;

import android.view.View;

import app.model.Route;
import app.ui.SettingsStore;

import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.HistoryActivity;

public class LongPressSelectListener implements View.OnLongClickListener{
    public final Route item;
    public final HistoryAdapter adapter;

    public LongPressSelectListener(HistoryAdapter adapter, Route item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!adapter.hasPendingUpdate) {
            // The current session's route is skipped, so a long press on it does not enter
            // selection mode at all.
            if (!this.item.name.equals(SettingsStore.getInstance().name)) {
                adapter.hasPendingUpdate = true;
                this.item.selected = true;
                ((HistoryActivity)adapter.context).setDeleteVisible(true);
                adapter.pendingRemovalIds.add(
                        item.name
                );
            }
        } else {
            if(this.item.selected) {
                this.item.selected = false;
                adapter.pendingRemovalIds.remove(item.name);

                // An empty set ends selection mode and hides the delete action, as
                // ItemClickSelectListener does on a tap.
                if(adapter.pendingRemovalIds.size() == 0){
                    adapter.hasPendingUpdate = false;
                    ((HistoryActivity)adapter.context).setDeleteVisible(false);
                }
            } else if (!this.item.name.equals(SettingsStore.getInstance().name)) {
                // The current session never joins the pending removals, here as on the first press.
                this.item.selected = true;
                adapter.pendingRemovalIds.add(item.name);
            }
        }
        adapter.notifyDataSetChanged();
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}
