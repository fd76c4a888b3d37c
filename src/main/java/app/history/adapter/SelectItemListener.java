/*
 * Tap handler that toggles a route's dirty flag. Clearing the flag makes the route visible.
 * Setting it clears dirty on every other route in the adapter and makes those routes visible. This
 * is the same as the non-selection path of ItemClickSelectListener.
 */
package app.history.adapter;

import android.view.View;

import app.model.Route;

public class SelectItemListener implements View.OnClickListener {
    public final Route item;
    public final HistoryAdapter adapter;

    public SelectItemListener(HistoryAdapter adapter, Route item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if(item.dirty) {
            item.dirty = false;
            item.visible = true;
        } else {
            item.dirty = true;

            // Null results from getSession and the tapped route itself are skipped.
            for(int p = 0; p < adapter.getItemCount(); p++) {
                Route route = adapter.getSession(p);

                if (route != null && route != item) {
                    if(route.dirty){
                        route.dirty = false;
                        route.visible = true;
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();
    }
}
