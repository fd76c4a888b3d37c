// Stand-in for the Places SDK's Place (Play services), which these machines lack: the place the
// autocomplete screen hands back in its result intent.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public final class Place implements Serializable {
    private double latitude;
    private double longitude;
    private String address;

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public String getAddress() {
        return address;
    }
}
