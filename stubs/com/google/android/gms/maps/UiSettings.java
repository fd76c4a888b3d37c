// Stand-in for the Google Maps SDK (Play services), which these machines lack: keeps the flags set.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomControls, compass = true, rotateGestures = true, myLocationButton = true, allGestures = true;

    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public boolean isCompassEnabled() { return compass; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }
    public boolean isRotateGesturesEnabled() { return rotateGestures; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public void setAllGesturesEnabled(boolean enabled) { allGestures = enabled; }
    public boolean isAllGesturesEnabled() { return allGestures; }
}
