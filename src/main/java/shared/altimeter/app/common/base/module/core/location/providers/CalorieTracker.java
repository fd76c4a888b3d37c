package shared.altimeter.app.common.base.module.core.location.providers;

import app.altimeter.model.AltitudeReading;

/**
 * Speed figures of the current activity (speeds in km/h, distance in metres, moving time in ms)
 * and the calories the service works out from them for the user's weight.
 */
public class CalorieTracker {

    public static CalorieTracker instance;

    public float weight;
    public AltitudeReading speedReading;
    public AltitudeReading averageReading;
    public float distance;
    public long elapsed;
    public float calories;

    /**
     * One shared instance: each call replaces the weight but keeps readings and totals.
     */
    public static CalorieTracker forWeight(float weightKg) {
        if (instance == null) {
            instance = new CalorieTracker();
        }
        instance.weight = weightKg;
        return instance;
    }

    /**
     * The time since the previous reading counts as moving time, covered at the previous speed.
     */
    public void addReading(AltitudeReading reading) {
        // The first reading only sets the starting point and adds no distance.
        if (speedReading != null) {
            long delta = reading.time - speedReading.time;
            elapsed += delta;
            // km/h divided by 3.6 gives m/s, and ms divided by 1000 gives s. For example, 36 km/h
            // for 2000 ms adds 20 m.
            distance += speedReading.value / 3.6f * delta / 1000f;
        }
        speedReading = reading;
        // Metres per ms times 3600 gives km/h: 20 m over 2000 ms is 0.01 × 3600 = 36. Before any
        // moving time, the current speed is used.
        averageReading = new AltitudeReading(elapsed > 0 ? distance / elapsed * 3600f : reading.value, reading.time);
    }

    public void reset() {
        speedReading = null;
        averageReading = null;
        distance = 0;
        elapsed = 0;
        calories = 0;
    }
}
