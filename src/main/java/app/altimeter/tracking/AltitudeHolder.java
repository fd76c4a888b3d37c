/*
 * Lazily created shared holder, reached through getInstance, for a float value plus valid and
 * dirty flags. BarometerListener sets valid from sensor presence and skips readings while dirty.
 */
package app.altimeter.tracking;

public class AltitudeHolder {

    public float value;
    public boolean valid;
    public boolean dirty;

    public void clear() {
    }

    public void setValid(boolean value) {

        this.valid = value;
    }

    public void setReady(boolean value) {
    }

    public static AltitudeHolder getInstance() {

        if (instance == null) {

            instance = new AltitudeHolder();
        }

        return instance;
    }

    public static AltitudeHolder instance;
}
