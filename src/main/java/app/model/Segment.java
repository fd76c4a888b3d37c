/*
 * Holds one segment's time span, point count, index and list of Route objects. The constructor
 * never sets closed, so it stays false until a caller assigns it.
 */
package app.model;

import java.util.ArrayList;

public class Segment {

    public long startTime;
    public long endTime;
    public int pointCount;
    public boolean closed;
    public int index;
    public ArrayList<Route> points;

    public Segment(long startTime, long endTime, int pointCount, int index, ArrayList<Route> points) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.pointCount = pointCount;
        this.index = index;
        this.points = points;
    }

    public int getIndex() {
        return this.index;
    }

    public int getPointCount() {
        return this.pointCount;
    }
}
