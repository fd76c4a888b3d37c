/*
 * Opens FavoriteActivity when a favorites row is tapped, passing the row's list position as the
 * "index" extra and using the adapter's activity as the context.
 */
package app.favorites;

import android.content.Intent;
import android.view.View;

import com.miritra.mobilecaller.locationtracker.navigation.free.favoritesPlacesModule.FavoriteActivity;

public class FavoriteClickListener implements View.OnClickListener {

    public final FavoritesAdapter adapter;
    /**
     * This is captured when the row is bound.
     */
    public final int position;

    public FavoriteClickListener(FavoritesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, FavoriteActivity.class);
        intent.putExtra("index", position);
        adapter.activity.startActivity(intent);
    }
}
