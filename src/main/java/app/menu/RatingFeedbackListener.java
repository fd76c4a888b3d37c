/*
 * Switches the dialog's button label with the rating. Above 3 it reads "Rate Us", so 3.5 gives
 * that, while 3.0 or below gives "Feedback".
 */
package app.menu;

import android.widget.TextView;

import com.miritra.mobilecaller.locationtracker.navigation.free.start;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class RatingFeedbackListener implements MaterialRatingBar.OnRatingChangeListener {
    public final TextView label;

    /**
     * The start argument is not kept.
     */
    public RatingFeedbackListener(start start, TextView label) {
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
