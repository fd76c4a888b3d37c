/*
 * One recorded tracking session, with summary values kept as preformatted strings and the route as
 * an ordered list of LatLng points.
 */
package app.tracking.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class TrackingHistoryEntry {      //Class for History

  public String date;
  public String startTime;
  public String endTime;
  public String duration;
  public String averageSpeed;
  public String distance;
  public String maxAltitude;
  public ArrayList<LatLng> route;
}
