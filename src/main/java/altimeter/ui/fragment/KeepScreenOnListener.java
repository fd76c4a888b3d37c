package altimeter.ui.fragment;

import android.content.SharedPreferences;

import androidx.preference.Preference;

import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.SettingsActivity;

/**
 * Stores the keep-screen-on flag and applies it to the hosting SettingsActivity immediately.
 */
public class KeepScreenOnListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment fragment;
    public final SharedPreferences prefs;

    public KeepScreenOnListener(
            SettingsFragment fragment,
            SharedPreferences prefs) {
        this.fragment = fragment;
        this.prefs = prefs;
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
        SharedPreferences.Editor editor = prefs.edit();
        // The cast assumes the preference delivers a Boolean value.
        boolean val = (boolean)newValue;
        editor.putBoolean("keep_screen_on", val);
        editor.commit();
        // The activity cast fails if the fragment is hosted elsewhere or detached.
        if (val) {
            ((SettingsActivity)fragment.getActivity()).enableKeepScreenOn();
        } else {
            ((SettingsActivity)fragment.getActivity()).disableKeepScreenOn();
        }
        return true;
    }
}
