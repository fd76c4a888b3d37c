/*
 * Pairs a double value with a timestamp; the constructor takes the value first.
 */
package app.model;

public class TimedReading {

    public long timestamp;
    public double value;

    public TimedReading(double value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }
}
