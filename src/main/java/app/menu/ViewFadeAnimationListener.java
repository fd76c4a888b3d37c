/*
 * Animator callback that, once the animation ends, removes the Lottie view and shows the rating
 * bar in its place; the start argument is accepted but not kept.
 */
package app.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.miritra.mobilecaller.locationtracker.navigation.free.start;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

@SuppressWarnings("unused")
public class ViewFadeAnimationListener extends AnimatorListenerAdapter{

    public final LottieAnimationView animationView;
    public final MaterialRatingBar ratingBar;

    public ViewFadeAnimationListener(start startMain, LottieAnimationView
            animationView,
                                     MaterialRatingBar ratingBar) {
        super();
        this.animationView = animationView;
        this.ratingBar = ratingBar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // GONE rather than INVISIBLE frees the animation's layout space for the rating bar.
        animationView.setVisibility(View.GONE);
        ratingBar.setVisibility(View.VISIBLE);
    }

}
