/*
 * Swaps the views when an animation finishes, exactly as ViewFadeAnimationListener does: the
 * Lottie view is hidden and the rating bar shown, whatever the animator was.
 */
package app.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.miritra.mobilecaller.locationtracker.navigation.free.start;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

@SuppressWarnings("unused")
public class ViewSlideAnimationListener extends AnimatorListenerAdapter{

    public final LottieAnimationView animationView;
    public final MaterialRatingBar ratingBar;

    /**
     * The start parameter is ignored; only the two views are stored.
     */
    public ViewSlideAnimationListener(start startMain, LottieAnimationView
            animationView,
                                      MaterialRatingBar ratingBar) {
        super();
        this.animationView = animationView;
        this.ratingBar = ratingBar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // GONE also removes the view from layout.
        animationView.setVisibility(View.GONE);
        ratingBar.setVisibility(View.VISIBLE);
    }

}
