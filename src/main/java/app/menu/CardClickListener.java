/*
 * Opens the screen behind a menu card, chosen by the card's adapter position. The order of the
 * adapter's items must therefore match cases 0 to 10, and any other position does nothing. For
 * several cards the owner's shared interstitial comes first. If the ad is loaded it is shown, and
 * onAdClosed reloads it and opens the screen; if not, the screen opens at once. Every start sets
 * FLAG_ACTIVITY_NEW_TASK so that it can launch from the adapter's context even when that context
 * is not an Activity.
 */
package app.menu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.miritra.mobilecaller.locationtracker.navigation.free.Activities.VoiceNavigationActivity;
import com.miritra.mobilecaller.locationtracker.navigation.free.Activities.areacal_test;
import com.miritra.mobilecaller.locationtracker.navigation.free.Activities.route_finder;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.Main_alti;
import com.miritra.mobilecaller.locationtracker.navigation.free.favoritesPlacesModule.FavoritesMainActivity;
import com.miritra.mobilecaller.locationtracker.navigation.free.stdisd.IsdActivity;
import com.miritra.mobilecaller.locationtracker.navigation.free.stdisd.StdActivity;
import com.miritra.mobilecaller.locationtracker.navigation.free.torchlight.torch;

public class CardClickListener implements View.OnClickListener {
    public final int position;
    public final CardAdapter owner;

    public CardClickListener(CardAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // position is the value captured when the card was bound, not looked up again at click
        // time.
        switch (position) {
            case 0:
                // When the ad is ready it is shown and nothing opens yet; the listener set below
                // opens areacal_test once the user closes the ad.
                if (owner.interstitialAd.isLoaded()) {
                    owner.interstitialAd.show();
                } else {
                    owner.targetIntent = new Intent(owner.context, areacal_test.class);
                    // The extras key 0 and state 4 go to the opened activity, the same pair as in
                    // the ad-closed path.
                    owner.targetIntent.putExtra("key", 0).putExtra("state", 4);
                    owner.targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    owner.context.startActivity(owner.targetIntent);
                }
                // This runs in both branches and replaces whatever listener another card left on
                // the shared ad, so closing the ad leads to this card's screen.
                owner.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Reloading before navigating lets the next card click show a fresh ad.
                        owner.loadInterstitial();
                        owner.targetIntent = new Intent(owner.context, areacal_test.class);
                        owner.targetIntent.putExtra("key", 0).putExtra("state", 4);
                        owner.targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        owner.context.startActivity(owner.targetIntent);
                    }
                });
                break;
            case 1:
                try {
                    // The geo URI carries only a search query, and setPackage limits the intent to
                    // the Google Maps app.
                    owner.mapUri = Uri.parse("geo:0,0?q=Local Transport");
                    owner.mapIntent = new Intent(Intent.ACTION_VIEW, owner.mapUri);
                    owner.mapIntent.setPackage("com.google.android.apps.maps");
                    owner.mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    owner.context.startActivity(owner.mapIntent);
                } catch (Exception e) {
                    Toast.makeText(owner.context, "Install this First", Toast.LENGTH_LONG).show();
                    owner.mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(owner.marketPrefix + "com.google.android.apps.maps"));
                    owner.mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    owner.context.startActivity(owner.mapIntent);
                }
                break;
            case 2:
                // Uses the same ad-first pattern as case 0, leading to route_finder without
                // extras.
                if (owner.interstitialAd.isLoaded()) {
                    owner.interstitialAd.show();
                } else {
                    owner.targetIntent = new Intent(owner.context, route_finder.class);
                    owner.targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    owner.context.startActivity(owner.targetIntent);
                }

                owner.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        owner.loadInterstitial();
                        owner.targetIntent = new Intent(owner.context, route_finder.class);
                        owner.targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        owner.context.startActivity(owner.targetIntent);
                    }
                });
                break;
            case 3:
                // This card never shows the ad and opens its screen at once.
                owner.targetIntent = new Intent(owner.context, StdActivity.class);
                owner.targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.context.startActivity(owner.targetIntent);
                break;
            case 4:
                // Ad-first again; the ad-closed path builds a local intent instead of reusing
                // owner.targetIntent, with the same result.
                if (owner.interstitialAd.isLoaded()) {
                    owner.interstitialAd.show();
                } else {
                    owner.targetIntent = new Intent(owner.context, IsdActivity.class);
                    owner.targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    owner.context.startActivity(owner.targetIntent);
                }
                owner.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        owner.loadInterstitial();
                        Intent intent = new Intent(owner.context, IsdActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        owner.context.startActivity(intent);
                    }
                });
                break;
            case 5:
                // Main_alti is reached through the same ad-first pattern.
                if (owner.interstitialAd.isLoaded()) {
                    owner.interstitialAd.show();
                } else {
                    Intent intent = new Intent(owner.context, Main_alti.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    owner.context.startActivity(intent);
                }
                owner.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        owner.loadInterstitial();
                        Intent intent = new Intent(owner.context, Main_alti.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        owner.context.startActivity(intent);
                    }
                });
                break;
            case 6:
                // The outer Intent constructor copies the inner ACTION_VIEW intent, so this is a
                // plain view intent for a fixed web map link that is not tied to any package.
                Intent target = new Intent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/@33.5005741,73.0995525,15z/data=!3m1!4b1!4m2!7m1!2e1")));
                target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.context.startActivity(target);
                break;
            case 7:
                // Like case 3, this card skips the ad.
                owner.targetIntent = new Intent(owner.context, FavoritesMainActivity.class);
                owner.targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.context.startActivity(owner.targetIntent);
                break;
            case 8:
                // Ad-first pattern for VoiceNavigationActivity.
                if (owner.interstitialAd.isLoaded()) {
                    owner.interstitialAd.show();
                } else {
                    Intent intent = new Intent(owner.context, VoiceNavigationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    owner.context.startActivity(intent);
                }
                owner.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        owner.loadInterstitial();
                        Intent intent = new Intent(owner.context, VoiceNavigationActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        owner.context.startActivity(intent);
                    }
                });
                break;
            case 9:
                // Opens torch directly, skipping the ad.
                Intent target2 = new Intent(owner.context, torch.class);
                target2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.context.startActivity(target2);
                break;
            case 10:
                // A device with no app for the store link only logs it.
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.otherapp");
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    owner.context.startActivity(intent1);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
