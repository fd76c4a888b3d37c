/*
 * Shows a list of CardItem entries as menu cards and gives each card a CardClickListener that
 * knows the card's position. The adapter also owns one interstitial ad. The ad is loaded at
 * construction and reloaded by the listeners after it closes. The adapter also holds the context
 * and the intent fields that the listeners fill in when they start screens.
 */
package app.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter {
    public Context context;
    public Intent mapIntent, targetIntent;
    public Uri mapUri;
    public String marketPrefix = "market://details?id=";
    /**
     * Every card's listener uses this one ad, so each click that reaches it replaces the ad
     * listener left by the previous click.
     */
    public InterstitialAd interstitialAd;
    public List<CardItem> items;
    public CardItem currentItem;

    @SuppressWarnings("unused")
    public class CardViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView titleView;
        public ImageView iconView;

        public CardViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.main_button);
            titleView = itemView.findViewById(R.id.description);
            // container is the view that receives the card's click in onBindViewHolder.
            container = itemView.findViewById(R.id.recycler_view);
        }
    }

    public CardAdapter(Context _context, List<CardItem> items) {
        _context.getSharedPreferences("loc_tracker", Context.MODE_PRIVATE);
        context = _context;
        this.items = items;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial_id));
        // Loading starts here so an ad may be ready by the first click; until it is ready, the
        // listeners open their screen directly.
        loadInterstitial();
    }

    public void loadInterstitial() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a CardViewHolder.
        CardViewHolder newHolder = (CardViewHolder) holder;
        currentItem = items.get(position);
        newHolder.iconView.setImageResource(currentItem.iconRes);
        newHolder.titleView.setText(currentItem.title);
        // Each bind puts the position into a new listener, so a recycled view gets the position of
        // the item it now shows.
        newHolder.container.setOnClickListener(new CardClickListener(this, position));
    }

    public View cardView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view,
                parent, false);
        return new CardViewHolder(cardView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
