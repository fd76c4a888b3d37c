/*
 * Toggles a segment group between closed and open on click. Opening it makes every route in its
 * points list visible, while closing leaves the routes as they are. The adapter is redrawn either
 * way.
 */
package app.history.adapter;

import android.view.View;

import app.model.Route;
import app.model.Segment;

import java.util.Iterator;

public class SelectAllListener implements View.OnClickListener {
    public final Segment group;
    public final HistoryAdapter adapter;

    public SelectAllListener(HistoryAdapter adapter, Segment group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        if (group.closed) {
            group.closed = false;

            for (Iterator<Route> iterator = group.points.iterator(); iterator.hasNext();) {
                iterator.next().visible = true;
            }
        } else {
            group.closed = true;
        }

        adapter.notifyDataSetChanged();
    }
}
