/*
 * Groups a track id, its visibility and its list of segments. The startTime argument is not kept
 * in any field.
 */
package app.model;

import java.util.ArrayList;

public class Track {

    public long id;
    public boolean visible;
    public ArrayList<Segment> segments;

    public Track(long trackId, long startTime, ArrayList<Segment> segments, boolean visible) {
        this.id = trackId;
        this.segments = segments;
        this.visible = visible;
    }
}
