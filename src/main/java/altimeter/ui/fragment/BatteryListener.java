package altimeter.ui.fragment;

import android.content.SharedPreferences;

import androidx.preference.Preference;

import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.SettingsActivity;

/**
 * Stores the battery-save flag and applies it to the hosting SettingsActivity at once.
 */
public class BatteryListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment fragment;
    public final SharedPreferences prefs;

    public BatteryListener(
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
        // The cast assumes a checkbox-style preference that delivers a Boolean.
        boolean val = (boolean)newValue;
        editor.putBoolean("battery_save", val);
        editor.commit();

        ((SettingsActivity)fragment.getActivity()).setBatterySave(val);
        if (val) {
            ((SettingsActivity)fragment.getActivity()).enableBatterySave();
            ((SettingsActivity)fragment.getActivity()).applyBatterySaveLevel(0.01f);
        } else {
            ((SettingsActivity)fragment.getActivity()).disableBatterySave();
        }
        return true;
    }
}
