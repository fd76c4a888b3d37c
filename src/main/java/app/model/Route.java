/*
 * Mutable holder for one drawn route: its name, list of point ids, start and end time, color and
 * line width, plus display flags and two sample lists. The constructor stores the given list
 * itself, and it leaves tracks and samples null until a caller assigns them.
 */
package app.model;

import java.util.ArrayList;
import java.util.LinkedList;

import app.altitude.record.AltitudeSample;
import app.altitude.record.MarkerRecord;

public class Route {

    public ArrayList<AltitudeSample> tracks;
    public long startTime;
    public long endTime;
    public String name;
    /**
     * visible starts true, while selected and dirty start false.
     */
    public boolean visible = true;
    public LinkedList<Integer> pointIds;
    public int color;
    public int lineWidth;
    public boolean selected;
    public boolean dirty;
    public ArrayList<MarkerRecord> samples;

    public Route(String name, LinkedList<Integer> pointIds, long startTime, long endTime, int color, int lineWidth) {
        this.name = name;
        this.pointIds = pointIds;
        this.startTime = startTime;
        this.endTime = endTime;
        this.color = color;
        this.lineWidth = lineWidth;
    }
}
