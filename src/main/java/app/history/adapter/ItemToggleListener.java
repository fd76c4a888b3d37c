/*
 * Click handler that flips one track's visible flag and redraws the adapter so the change shows.
 */
package app.history.adapter;

import android.view.View;

import app.model.Track;

public class ItemToggleListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final Track item;

    public ItemToggleListener(HistoryAdapter adapter, Track item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.visible) {
            item.visible = false;
        } else {
            item.visible = true;
        }

        adapter.notifyDataSetChanged();
    }
}
