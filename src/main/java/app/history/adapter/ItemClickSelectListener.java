/*
 * Handles a tap on a history route row in two modes. While the adapter has a pending update, the
 * tap toggles the route in or out of the names marked for removal, and the delete action is hidden
 * once that set empties. Otherwise the tap toggles the route's dirty flag, and marking a route
 * clears dirty on the other routes and makes them visible. The adapter is redrawn after either
 * path.
 */
package app.history.adapter;

import android.view.View;

import app.model.Route;
import app.ui.SettingsStore;

import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.HistoryActivity;

public class ItemClickSelectListener implements View.OnClickListener{
    public final Route item;
    public final HistoryAdapter adapter;

    public ItemClickSelectListener(HistoryAdapter adapter, Route item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if(adapter.hasPendingUpdate){
            if(this.item.selected){
                this.item.selected = false;
                adapter.pendingRemovalIds.remove(item.name);

                // Removing the last marked name ends selection mode, so the next tap takes the
                // dirty-toggle path again.
                if(adapter.pendingRemovalIds.size() == 0){
                    adapter.hasPendingUpdate = false;
                    ((HistoryActivity)adapter.context).setDeleteVisible(false);
                }
            } else {
                // The route whose name matches the current session in SettingsStore can never be
                // marked for removal.
                if (!this.item.name.equals(SettingsStore.getInstance().name)){
                    this.item.selected = true;
                    adapter.pendingRemovalIds.add(item.name);
                }
            }
        } else {
            // Tapping an already dirty route clears the flag and forces the route visible again.
            if (item.dirty) {
                item.dirty = false;
                item.visible = true;
            } else {
                item.dirty = true;

                // Positions for which getSession returns null are skipped, and so is the tapped
                // route itself.
                for (int p = 0; p < adapter.getItemCount(); p++) {
                    Route route = adapter.getSession(p);

                    if (route != null && route != item) {
                        if (route.dirty) {
                            route.dirty = false;
                            route.visible = true;
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
