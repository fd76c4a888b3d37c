/*
 * Ends an animation by hiding the Lottie view with GONE and making the rating bar visible, the
 * same swap as the fade and slide listeners.
 */
package app.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.miritra.mobilecaller.locationtracker.navigation.free.start;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

@SuppressWarnings("unused")
public class ViewSwapAnimationListener extends AnimatorListenerAdapter{

    public final LottieAnimationView animationView;
    public final MaterialRatingBar ratingBar;

    /**
     * start is not stored.
     */
    public ViewSwapAnimationListener(start startMain, LottieAnimationView
            animationView,
                                     MaterialRatingBar ratingBar) {
        super();
        this.animationView = animationView;
        this.ratingBar = ratingBar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // AnimatorListenerAdapter's own onAnimationEnd does nothing, so the two visibility changes
        // are the whole effect.
        super.onAnimationEnd(animation);
        animationView.setVisibility(View.GONE);
        ratingBar.setVisibility(View.VISIBLE);
    }

}
