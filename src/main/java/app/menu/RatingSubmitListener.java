/*
 * Handles the rate dialog's submit button. It counts the click and records a running number in
 * preferences. A high rating then goes to this app's store page and a low one to a feedback mail
 * draft. After either branch it marks the app rated through start and closes the dialog.
 */
package app.menu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.miritra.mobilecaller.locationtracker.navigation.free.start;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class RatingSubmitListener implements View.OnClickListener {
    public final MaterialRatingBar ratingBar;
    public final start activity;

    public RatingSubmitListener(start startActivity, MaterialRatingBar ratingBar) {
        activity = startActivity;
        this.ratingBar = ratingBar;
    }

    @SuppressWarnings("CommitPrefEdits")
    @Override
    public void onClick(View v) {
        ClickCounter.clicks++;
        SharedPreferences.Editor editor = activity.getSharedPreferences("LOC_TRACKER", Context.MODE_PRIVATE).edit();
        // The stored value is spareCount before the increment, so with spareCount 2 the preference
        // gets 2 and the field becomes 3.
        editor.putInt("idName1", activity.spareCount);
        activity.spareCount++;
        editor.apply();
        // The threshold matches the label listeners, so the button text matches where the click
        // goes: 4 opens the store, 3 opens mail.
        if (ratingBar.getRating() > 3) {
            try {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                        + activity.getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(myAppLinkToMarket);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "feedback@app.example", null));
            // Likewise only logged on a device with no mail app.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        start.markRated(activity);
        activity.rateDialog.dismiss();
    }
}
