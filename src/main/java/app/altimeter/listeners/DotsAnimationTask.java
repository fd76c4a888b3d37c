package app.altimeter.listeners;

import android.text.Spannable;
import android.widget.TextView;

import java.util.TimerTask;

/**
 * A TimerTask used for animating “...” in {@link AltimeterActivity} during app loading.
 * Every time this task runs, it updates the text of a given {@link TextView}
 * to show a rotating set of colors for the dots ("...").
 * <p>
 * Typically, this is used in the splash/loading overlay to simulate activity
 * while the main layout is being inflated.
 */
public class DotsAnimationTask extends TimerTask {

    /** Reference to the AltimeterActivity, so we can update its state (dotsStep). */
    public final AltimeterActivity activity;

    /** The TextView that displays the dot animation (i.e. the loading overlay). */
    public final TextView textView;

    /** The Spannable for the first color rotation state. */
    public final Spannable firstText;

    /** The Spannable for the second color rotation state. */
    public final Spannable secondText;

    /** The Spannable for the third color rotation state, then loops. */
    public final Spannable thirdText;

    /**
     * Constructs a new DotsAnimationTask.
     *
     * @param activity   The AltimeterActivity instance reference.
     * @param textView   The TextView whose text is changed to show the dots animation.
     * @param firstText  The first color-coded dots state.
     * @param secondText The second color-coded dots state.
     * @param thirdText  The third color-coded dots state.
     */
    public DotsAnimationTask(AltimeterActivity activity,
                             TextView textView,
                             Spannable firstText,
                             Spannable secondText,
                             Spannable thirdText) {
        // The three spannables are shown in the order passed in, so the caller decides the
        // rotation order by argument order.
        this.activity = activity;
        this.textView = textView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    /**
     * Called periodically by a Timer. Updates the TextView with the next color pattern
     * of the "..." dots animation. Resets after cycling through three states.
     */
    @Override
    public void run() {
        // TimerTask runs on the Timer's own thread, so both the counter update and setText are
        // posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // dotsStep belongs to the activity and counts 1, 2, 3 and then back to 0, so one
                // full cycle takes three ticks; at the 200 ms period used by setupContent, that is
                // 600 ms.
                activity.dotsStep++;
                if (activity.dotsStep == 1) {
                    textView.setText(firstText);
                } else if (activity.dotsStep == 2) {
                    textView.setText(secondText);
                } else if (activity.dotsStep == 3) {
                    textView.setText(thirdText);
                    activity.dotsStep = 0; // reset cycle
                }
            }
        });
    }
}
