package shared.altimeter.app.common.base.module.core.location.providers;

/**
 * Mobile data flags, both false until set; NetworkState holds one.
 */
public class MobileState {

    public boolean available;
    public boolean connected;
}
