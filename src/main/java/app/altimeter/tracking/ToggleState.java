/*
 * Shared enabled flag; AltimeterState creates it if absent and counts enabled as active.
 */
package app.altimeter.tracking;

public class ToggleState {

    public boolean enabled;

    public static ToggleState instance;
}
