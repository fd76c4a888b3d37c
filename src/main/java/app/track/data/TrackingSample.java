/*
 * Mutable set of tracking readings in which -9999 marks a value not yet set. reset restores that
 * marker for longitude, the three speeds and accuracy, and it empties the name. It leaves
 * latitude, distance, elapsed time and both flags as they were.
 */
package app.track.data;

import java.util.ArrayList;

public class TrackingSample {

    public String name = "";
    public float longitude = -9999;
    public float maxSpeed = -9999;
    public float minSpeed = -9999;
    public float averageSpeed = -9999;
    public float latitude = -9999;
    public float accuracy = -9999;
    public double distance = -9999;
    public boolean paused;
    public boolean moving;
    public double elapsedTime = -9999;

    public TrackingSample() {
        new ArrayList<>();
    }

    public void setName(String name) {

    }

    public void reset() {
        new ArrayList<>();
        longitude = -9999;
        maxSpeed = -9999;
        minSpeed = -9999;
        averageSpeed = -9999;
        accuracy = -9999;
        name = "";
    }
}
