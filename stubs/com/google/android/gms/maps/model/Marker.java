// Stand-in for the Google Maps SDK (Play services), which these machines lack: a marker on the map's list.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> owner;

    public Marker(MarkerOptions options, List<Marker> owner) {
        if (options.position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.options = options;
        this.owner = owner;
    }

    public LatLng getPosition() { return options.position; }
    public String getTitle() { return options.title; }
    public String getSnippet() { return options.snippet; }
    public BitmapDescriptor getIcon() { return options.icon; }

    public void remove() {
        owner.remove(this);
    }
}
