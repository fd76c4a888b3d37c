/*
 * Handles a new distance-frequency choice. It shows the choice with a km or mi suffix and saves
 * its index under audio_cues_distance, then reads that index back and sets AlertTone's distance
 * step, scaled for imperial units.
 */
package altimeter.ui.fragment;

import android.content.SharedPreferences;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import app.altitude.AlertTone;

public class DistanceCuesListener implements Preference.OnPreferenceChangeListener {
    public final SharedPreferences prefs;
    public final ListPreference distancePref;

    public DistanceCuesListener(SettingsFragment fragment, SharedPreferences prefs, ListPreference distancePref) {
        this.prefs = prefs;
        this.distancePref = distancePref;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SharedPreferences.Editor editor = prefs.edit();
        // units 0 gives the km suffix; any other value gives mi.
        distancePref.setSummary((CharSequence) String.valueOf(newValue.toString()+(prefs.getInt("units", 0) == 0 ? " km" : " mi")));
        // Values other than these four strings write nothing, so the previously stored index is
        // used below.
        switch (newValue.toString()) {
            case "0.5":
                editor.putInt("audio_cues_distance", 0);
                break;
            case "1":
                editor.putInt("audio_cues_distance", 1);
                break;
            case "5":
                editor.putInt("audio_cues_distance", 2);
                break;
            case "10":
                editor.putInt("audio_cues_distance", 3);
                break;
        }
        // The commit must come before the reads below, or they would still see the old index.
        editor.commit();
        int audioCue;
        // This is the same table as in AudioCuesListener: choice 0.5 becomes index 0 and step 500,
        // and choice 10 becomes index 3 and step 10000.
        if (prefs.getInt("audio_cues_distance", 1) == 0) {
            audioCue = 500;
        } else if (prefs.getInt("audio_cues_distance", 1) == 1) {
            audioCue = 1000;
        } else if (prefs.getInt("audio_cues_distance", 1) == 2) {
            audioCue = 5000;
        } else {
            audioCue = 10000;
        }

        // Imperial units: the step is in miles, so 500 becomes 804 m and 10000 becomes 16093 m
        if (prefs.getInt("units", 0) == 1) {
            audioCue = (int)(audioCue / 0.621371192);
        }
        AlertTone.getInstance().distanceStep = audioCue;
        return true;
    }
}
