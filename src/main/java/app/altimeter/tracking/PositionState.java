/*
 * Shared active flag and last LatLng, created lazily by getInstance; AltimeterState.isActive reads
 * active.
 */
package app.altimeter.tracking;

import com.google.android.gms.maps.model.LatLng;

public class PositionState {

    public boolean active;
    public LatLng lastPosition;

    public static PositionState getInstance() {

        if (instance == null) {

            instance = new PositionState();
        }

        return instance;
    }

    public static PositionState instance;
}
