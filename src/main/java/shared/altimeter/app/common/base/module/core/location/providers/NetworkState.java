package shared.altimeter.app.common.base.module.core.location.providers;

/**
 * Wi-Fi and mobile data state as seen by the altitude service.
 */
public class NetworkState {

    /**
     * Both parts exist from construction, so callers need no null check at first.
     */
    public WifiState wifi = new WifiState();
    public MobileState mobile = new MobileState();
}
