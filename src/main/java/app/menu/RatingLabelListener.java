/*
 * Relabels a text view whenever the rating moves. Strictly greater than 3 shows "Rate Us", so 3.0
 * still shows "Feedback".
 */
package app.menu;

import android.widget.TextView;

import com.miritra.mobilecaller.locationtracker.navigation.free.start;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

@SuppressWarnings("unused")
public class RatingLabelListener implements MaterialRatingBar.OnRatingChangeListener {
    public final TextView label;

    /**
     * Keeps just the label; the activity passed in is unused.
     */
    public RatingLabelListener(start start, TextView label) {
        this.label = label;
    }

    @Override
    public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
        if (rating > 3) {
            label.setText("Rate Us");
        } else {
            label.setText("Feedback");
        }
    }
}
