package shared.altimeter.app.common.base.module.core.location.providers;

/**
 * Wi-Fi flags, both false until set; NetworkState holds one.
 */
public class WifiState {

    public boolean enabled;
    public boolean connected;
}
