/*
 * Wraps the private loc_tracker SharedPreferences to read the trackingOnMap flag, which defaults
 * to false, and to store the distance covered as a string.
 */
package app.tracking.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class TrackingPreferences {

    public SharedPreferences preferences;

    public TrackingPreferences(Context ctx) {

        this.preferences = ctx.getSharedPreferences("loc_tracker", Context.MODE_PRIVATE);
    }

    public boolean isTrackingOnMap() {
        return this.preferences.getBoolean("trackingOnMap", false);
    }

    public void setDistanceCovered(String distance) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("SericeDistanceCovered", distance);
        // commit writes synchronously, so the value is saved by the time the call returns.
        editor.commit();
    }

}
