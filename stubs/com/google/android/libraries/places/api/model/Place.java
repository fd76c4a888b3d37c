// Stand-in for the Places SDK's Place (Play services), which these machines lack: called members only.
// It travels in the autocomplete result intent as a Serializable.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public final class Place implements Serializable {
    private final String name;
    private final double latitude;
    private final double longitude;
    private String address;

    public Place(String name, LatLng latLng) {
        this.name = name;
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
    }

    public String getName() {
        return name;
    }

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public String getAddress() {
        return address;
    }
}
