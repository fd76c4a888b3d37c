/*
 * Reacts to a change of the audio-cue mode list. It compares the chosen entry text with the
 * localized none and distance strings and stores the mode as 0, 1 or 2 under audio_cues. It then
 * keeps only the matching frequency preference in the category and pushes the mode and its step or
 * interval into the shared AlertTone instance. The frequency values come from indices stored under
 * the same keys that DistanceCuesListener and TimeCuesListener write, and all three use the same
 * index-to-value tables.
 */
package altimeter.ui.fragment;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import app.altitude.AltitudeTracker;
import app.altitude.AlertTone;

public class AudioCuesListener implements Preference.OnPreferenceChangeListener {
    public final SharedPreferences prefs;
    public final ListPreference audioPref;
    public final ListPreference distancePref;
    public final ListPreference timePref;
    public final PreferenceCategory category;
    public final SettingsFragment fragment;
    public AudioCuesListener(
            SettingsFragment fragment,
            ListPreference audioPref,
            SharedPreferences prefs,
            PreferenceCategory category,
            ListPreference distancePref,
            ListPreference timePref) {
        this.fragment = fragment;
        this.audioPref = audioPref;
        this.prefs = prefs;
        this.category = category;
        this.distancePref = distancePref;
        this.timePref = timePref;
    }

    /**
     * Called when a Preference has been changed by the user. This is called before the state of the Preference is about to be updated and before the state is persisted.
     *
     * @param preference The changed Preference.
     * @param newValue   The new value of the Preference.
     * @return True to update the state of the Preference with the new value.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        AlertTone alertTone = AlertTone.getInstance();
        // The summary is the raw entry text, so it shows the same localized word that the branches
        // below compare against.
        audioPref.setSummary((CharSequence) String.valueOf(newValue.toString()));
        SharedPreferences.Editor editor = prefs.edit();
        // Only none and distance are matched exactly; any other value, including the time entry,
        // falls through to the time branch and is stored as 2.
        if (newValue.toString().equals(fragment.getString(R.string.none))) {
            editor.putInt("audio_cues", 0);
            // The preferences are detached from the category rather than hidden, and this listener
            // keeps the references so a later change can add them back.
            this.category.removePreference(distancePref);
            this.category.removePreference(timePref);
            alertTone.enabled = false;
        } else if (newValue.toString().equals(fragment.getString(R.string.distance))) {
            editor.putInt("audio_cues", 1);
            this.category.addPreference(distancePref);
            this.category.removePreference(timePref);
            alertTone.enabled = true;
            alertTone.mode = AlertTone.AlertMode.DISTANCE;
            int audioCue;
            // Index 0 to 3 maps to 500, 1000, 5000 and 10000; a missing key counts as index 1, and
            // any index above 3 gives 10000.
            if (prefs.getInt("audio_cues_distance", 1) == 0) {
                audioCue = 500;
            } else if (prefs.getInt("audio_cues_distance", 1) == 1) {
                audioCue = 1000;
            } else if (prefs.getInt("audio_cues_distance", 1) == 2) {
                audioCue = 5000;
            } else {
                audioCue = 10000;
            }
            if (prefs.getInt("units", 0) == 1) {
                // With units 1 the value is divided by the factor and truncated, e.g. index 1
                // gives 1000 / 0.621371192 = 1609.
                audioCue = (int)(audioCue / 0.621371192);
            }
            alertTone.distanceStep = audioCue;
        } else {
            editor.putInt("audio_cues", 2);
            this.category.addPreference(timePref);
            this.category.removePreference(distancePref);
            alertTone.enabled = true;
            alertTone.mode = AlertTone.AlertMode.TIME;
            int audioCue;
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
            // Next alert at the end of the current interval
            alertTone.alertThreshold = ((int)(AltitudeTracker.getInstance().elapsed / (audioCue * 1000))) * audioCue * 1000;
            alertTone.interval = audioCue;
        }
        // Committed last, so the distance and time indices read above are the ones saved before
        // this change; only audio_cues is new.
        editor.commit();
        Log.d("Prefs", "New val: " + newValue.toString());
        // Returning true lets the ListPreference keep the new entry as its own value too.
        return true;
    }
}
