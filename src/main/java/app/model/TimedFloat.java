/*
 * Pairs a float value with a timestamp; the constructor takes the value first.
 */
package app.model;

public class TimedFloat {

    public long timestamp;
    public float value;

    public TimedFloat(float value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }

}
