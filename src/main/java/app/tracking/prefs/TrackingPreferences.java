package app.tracking.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class TrackingPreferences {

    public SharedPreferences prefs;

    public TrackingPreferences(Context ctx) {

        // All tracking values share the private "loc_tracker" preference file.
        this.prefs = ctx.getSharedPreferences("loc_tracker", Context.MODE_PRIVATE);
    }

    public boolean isTrackingOnMap() {
        return this.prefs.getBoolean("trackingOnMap", false);
    }

    public void setDistanceCovered(String distance) {
        SharedPreferences.Editor editor = this.prefs.edit();
        // The key is spelled "SericeDistanceCovered" and readers must use that exact spelling;
        // commit() writes synchronously.
        editor.putString("SericeDistanceCovered", distance);
        editor.commit();
    }

}
