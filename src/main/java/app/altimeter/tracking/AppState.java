package app.altimeter.tracking;

import shared.altimeter.app.common.base.module.core.location.providers.NetworkState;

/**
 * Process-wide state of the three altitude sources, created lazily; the service drops it when it
 * is destroyed. gpsOn, pressureOn and the holder's dirty flag are the user's "switched off"
 * markers for GPS, network and barometer.
 */
public class AppState {

    public static AppState instance;

    public AltimeterState altimeter = new AltimeterState();
    public AltitudeHolder altitudeHolder = AltitudeHolder.getInstance();
    public AltimeterMode mode = new AltimeterMode();
    public NetworkState network = new NetworkState();

    /**
     * Built on first call; since instance is public, setting it to null makes the next call build
     * a fresh state.
     */
    public static AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    /**
     * gpsOn true marks GPS as switched off by the user, so tracking is allowed only when it is
     * false.
     */
    public boolean isGpsTrackingAllowed() {
        return !altimeter.gpsOn;
    }

    /**
     * Network tracking needs the network source left on and the mode not paused.
     */
    public boolean isNetworkLocationTrackingAllowed() {
        return !altimeter.pressureOn && !mode.paused;
    }

    public boolean isDeviceSensorTrackingAllowed() {
        return altitudeHolder.valid && !altitudeHolder.dirty;
    }

    public boolean isGpsActive() {
        return altimeter.position.active && isGpsTrackingAllowed();
    }

    /**
     * Beyond the flags, the altimeter must be active and the mode ready.
     */
    public boolean isNetworkActive() {
        return altimeter.isActive() && isNetworkLocationTrackingAllowed() && mode.isReady();
    }

    public boolean isBarometerActive() {
        return isDeviceSensorTrackingAllowed();
    }

    public boolean hasAnySource() {
        return isGpsActive() || isNetworkActive() || isBarometerActive();
    }

    public boolean isGpsReady() {
        return isGpsActive();
    }

    /**
     * Checks only the user flags and pause, not whether the altimeter is active.
     */
    public boolean isNetworkReady() {
        return isNetworkLocationTrackingAllowed();
    }

    public boolean isPressureAllowed() {
        return isDeviceSensorTrackingAllowed();
    }
}
