/*
 * Handles a new time-frequency choice: it saves the entry's index under audio_cues_time, then
 * reads the index back and sets AlertTone's interval in seconds.
 */
package altimeter.ui.fragment;

import android.content.SharedPreferences;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import app.altitude.AlertTone;

public class TimeCuesListener implements Preference.OnPreferenceChangeListener {
    public final SharedPreferences prefs;
    public final ListPreference timePref;

    public TimeCuesListener(SettingsFragment fragment, SharedPreferences prefs, ListPreference timePref) {
        this.prefs = prefs;
        this.timePref = timePref;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SharedPreferences.Editor editor = prefs.edit();

        timePref.setSummary((CharSequence) String.valueOf(newValue.toString()));

        // The entry values must be these exact strings, the same ones SettingsFragment uses for
        // summaries; anything else leaves the stored index unchanged.
        switch (newValue.toString()) {
            case "5 min":
                editor.putInt("audio_cues_time", 0);
                break;
            case "10 min":
                editor.putInt("audio_cues_time", 1);
                break;
            case "15 min":
                editor.putInt("audio_cues_time", 2);
                break;
            case "30 min":
                editor.putInt("audio_cues_time", 3);
                break;
            case "60 min":
                editor.putInt("audio_cues_time", 4);
                break;
        }
        // Committed before the reads below so the lookup sees the new index.
        editor.commit();
        int audioCue;
        // Indices 0 to 4 give 300, 600, 900, 1800 and 3600 seconds, matching the 5 to 60 minute
        // labels; a missing key gives 600.
        if (prefs.getInt("audio_cues_time", 1) == 0) {
            audioCue = 300;
        } else if (prefs.getInt("audio_cues_time", 1) == 1) {
            audioCue = 600;
        } else if (prefs.getInt("audio_cues_time", 1) == 2) {
            audioCue = 900;
        } else if (prefs.getInt("audio_cues_time", 1) == 3) {
            audioCue = 1800;
        } else {
            audioCue = 3600;
        }
        AlertTone.getInstance().interval = audioCue;
        return true;
    }
}
