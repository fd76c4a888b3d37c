/*
 * Shared switches read by AltimeterMode.isReady; forced alone makes it ready.
 */
package app.altimeter.tracking;

public class BarometerSettings {

    public boolean enabled;
    public boolean forced;

    public static BarometerSettings instance;
}
