package app.menu;

/**
 * One saved route recording: the values HistoryFragment reads from the "gpstracker" preferences.
 */
public class RouteRecording {
    public String name;
    /**
     * Only distance is numeric; points, time and date are stored as strings.
     */
    public int distance;
    public String points;
    public String time;
    public String date;

    public RouteRecording(String name, int distance, String points, String time, String date) {
        this.name = name;
        this.distance = distance;
        this.points = points;
        this.time = time;
        this.date = date;
    }
}
