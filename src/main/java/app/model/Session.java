package app.model;

/**
 * One recorded session with start time, name, totals and an active flag.
 */
public class Session {

    public String name;

    public int count;
    public long startTime;
    public double duration;
    public double distance;
    public boolean active;

    /**
     * Takes startTime first. The other constructor takes an id first and startTime third, so
     * callers must match the overload by position.
     */
    public Session(long startTime, String name, double distance, double duration, int count, boolean isActive) {
        this.startTime = startTime;
        this.name = name;
        this.distance = distance;
        this.duration = duration;
        this.count = count;
        this.active = isActive;
    }

    /**
     * The id argument is not stored on any field.
     */
    public Session(long id, String name, long startTime, double distance, double duration, int count, boolean isActive) {
        this.name = name;
        this.startTime = startTime;
        this.distance = distance;
        this.duration = duration;
        this.count = count;
        this.active = isActive;
    }

    public boolean isActive() {
        return this.active;
    }
}
