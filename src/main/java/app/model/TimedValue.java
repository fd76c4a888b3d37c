/*
 * Pairs a double value with a timestamp; the constructor takes the value first.
 */
package app.model;

public class TimedValue {

    public long timestamp;
    public double value;

    public TimedValue(double value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }
}
