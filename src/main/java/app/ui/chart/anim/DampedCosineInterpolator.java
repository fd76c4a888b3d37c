/*
 * Animation interpolator that returns 1 − e^(−t/damping)·cos(frequency·t), which overshoots and
 * swings around 1 with shrinking swings.
 */
package app.ui.chart.anim;

import android.view.animation.Interpolator;

public class DampedCosineInterpolator implements Interpolator {
    public double damping = 1.0d;

    public double frequency = 10.0d;

    public DampedCosineInterpolator(double _damping, double _frequency) {
        this.damping = _damping;
        this.frequency = _frequency;
    }

    @Override
    public float getInterpolation(float input) {
        double d = input;
        d = -Math.pow(Math.E, (-d) / this.damping);
        // An input of 0 gives 0; an input of 1 with damping 1 and frequency 10 gives about 1 +
        // 0.368·0.839 ≈ 1.31.
        return (float) (Math.cos(this.frequency * input) * d + 1.0d);
    }
}
