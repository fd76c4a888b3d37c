// Stand-in for the Google Maps SDK (Play services), which these machines lack: called members only.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    int color = 0xff000000;
    float width = 10;

    public PolylineOptions add(LatLng point) { points.add(point); return this; }
    public PolylineOptions add(LatLng... more) { for (LatLng p : more) points.add(p); return this; }
    public PolylineOptions addAll(Iterable<LatLng> more) { for (LatLng p : more) points.add(p); return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    public PolylineOptions width(float width) { this.width = width; return this; }
}
