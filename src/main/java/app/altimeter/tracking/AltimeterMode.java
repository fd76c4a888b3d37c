/*
 * Decides altimeter readiness from the shared StatusFlags and BarometerSettings, creating either
 * one on construction if it is still missing.
 */
package app.altimeter.tracking;

public class AltimeterMode {

    public StatusFlags flags;
    public BarometerSettings settings;
    public boolean paused;

    public boolean isReady() {

        // For example, online true with enabled and ready both false gives false, unless forced is
        // set.
        boolean ready = flags.online && (settings.enabled || flags.ready);

        return settings.forced || ready;
    }

    public static AltimeterMode instance;

    public AltimeterMode() {

        if (StatusFlags.instance == null) {

            StatusFlags.instance = new StatusFlags();
        }

        if(BarometerSettings.instance == null){

            BarometerSettings.instance = new BarometerSettings();
        }

        flags = StatusFlags.instance;

        settings = BarometerSettings.instance;

        paused = false;
    }
}
