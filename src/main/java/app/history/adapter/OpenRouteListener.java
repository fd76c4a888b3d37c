/*
 * Opens Main_alti for one history route. The route's endTime, tracks and samples go into a single
 * bundle, which is stored under the routes_bundle extra.
 */
package app.history.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.model.Route;

import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.Main_alti;

public class OpenRouteListener implements View.OnClickListener {
    public final Route item;
    public final HistoryAdapter adapter;

    public OpenRouteListener(HistoryAdapter adapter, Route item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, Main_alti.class);
        Bundle bundle = new Bundle();
        // endTime is stored under the duration key, tracks under routes and samples under markers.
        bundle.putLong("duration", item.endTime);
        // putParcelableArrayList requires tracks and samples to be ArrayLists of Parcelable
        // elements.
        bundle.putParcelableArrayList("routes", item.tracks);
        bundle.putParcelableArrayList("markers", item.samples);
        intent.putExtra("routes_bundle", bundle);
        adapter.context.startActivity(intent);
    }
}
