/*
 * Acts on a favorites row's spinner choice. View opens FavoriteActivity for the row's position,
 * Share geocodes the row's address and sends its coordinates as plain text through an ACTION_SEND
 * intent, and the blank entry does nothing.
 */
package app.favorites;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.maps.model.LatLng;
import com.miritra.mobilecaller.locationtracker.navigation.free.favoritesPlacesModule.FavoriteActivity;

public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final FavoritesAdapter adapter;
    public final int position;

    public SpinnerSelectionListener(FavoritesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String selected = adapterView.getItemAtPosition(i).toString();
        if (selected.equals("View")) {
            Intent intent = new Intent(adapter.activity, FavoriteActivity.class);
            intent.putExtra("index", position);
            adapter.activity.startActivity(intent);
        } else if (selected.equals("Share")) {
            LatLng latLng = adapter.geocodeAddress(adapter.activity, adapter.favoriteValues.get(position));
            // When there is no match or the lookup fails, the share is cancelled without any
            // message.
            if (latLng == null) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The text is a map query link with latitude and longitude joined by a comma; for
            // example, 48.85 and 2.35 become q=48.85,2.35.
            intent.putExtra(Intent.EXTRA_TEXT, "Check this place out: \nhttps://maps.google.com/maps?q=" + latLng.latitude + "," + latLng.longitude + "&iwloc=A");
            intent.setType("text/plain");
            adapter.activity.startActivity(intent);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // do nothing
    }
}
