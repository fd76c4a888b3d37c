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
        // Result is 1 - e^(-t/damping)*cos(frequency*t): at t=0 it is 0, and it settles toward 1
        // as t grows, overshooting on the way.
        double d = (double) input;
        d = -Math.pow(2.718281828459045d, (-d) / this.damping);
        double d2 = (double) input;
        return (float) (Math.cos(this.frequency * d2) * d + 1.0d);
    }
}
