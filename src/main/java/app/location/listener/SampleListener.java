/*
 * Single callback that reports one sample's five figures to its implementer.
 */
package app.location.listener;

public interface SampleListener {
    void onSample(float seconds, float momentum, float verticalMomentum, long speedSample, int distance);
}
