/*
 * Sets the label the same way as RatingFeedbackListener: a rating over 3, such as 4, shows "Rate
 * Us", and exactly 3 or less shows "Feedback".
 */
package app.menu;

import android.widget.TextView;

import com.miritra.mobilecaller.locationtracker.navigation.free.start;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

@SuppressWarnings("unused")
public class RatingHintListener implements MaterialRatingBar.OnRatingChangeListener {
    public final TextView label;

    /**
     * Only the label is stored; the start argument is ignored.
     */
    public RatingHintListener(start start, TextView label) {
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
