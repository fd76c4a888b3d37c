/*
 * Shows the altimeter settings screen from an XML resource and applies the themed list divider and
 * a fixed background. When the view is created, it fills each summary from the default shared
 * preferences and then attaches the change listeners. Stored integers drive the display: units 0
 * is metric, chart_scale is 1, 3, 6 or 12, audio_cues picks none, distance or time, and the two
 * frequencies are stored as list indices. The audio listener receives the category and both
 * frequency preferences, so it can add or remove them later by the same rules used here.
 */
package altimeter.ui.fragment;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.TypedArrayUtils;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import androidx.preference.CheckBoxPreference;

/**
 * This fragment shows the preferences for the activity.
 */
public class SettingsFragment extends PreferenceFragmentCompat {


    /**
     * Creates the fragment for the given preference root key.
     */
    public static SettingsFragment newInstance(String rootKey) {

        // Stores the root key under the argument key that PreferenceFragmentCompat reads, so the
        // fragment opens at that sub-screen; a null key shows the whole screen.
        final Bundle args = new Bundle();

        args.putString("androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT", rootKey);

        final SettingsFragment fragment = new SettingsFragment();

        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // rootKey, taken from the arguments set in newInstance, picks which sub-screen of the
        // resource is shown.
        setPreferencesFromResource(R.xml.altimeter_settings, rootKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reads the fragment's styled attributes to pick the divider and divider height before
        // anything is inflated.
        final TypedArray a = getPreferenceManager().getContext().obtainStyledAttributes(null, androidx.preference.R.styleable.PreferenceFragment, TypedArrayUtils.getAttr(
                getPreferenceManager().getContext(),
                androidx.preference.R.attr.preferenceFragmentStyle,
                android.R.attr.preferenceFragmentStyle
        ), 0);

        // Either attribute may be absent; the drawable is then null and the height falls back to
        // -1.
        final Drawable divider = a.getDrawable(androidx.preference.R.styleable.PreferenceFragment_android_divider);
        final int dividerHeight = a.getDimensionPixelSize(
                androidx.preference.R.styleable.PreferenceFragment_android_dividerHeight,
                -1
        );

        // The array is recycled right after the two reads and must not be touched afterwards.
        a.recycle();

        // The base class inflates the layout and attaches the list, which it keeps in its own
        // fields.
        final View layout = super.onCreateView(inflater, container, savedInstanceState);

        setDivider(divider);
        // -1 is the fallback from the read above and means no height was themed, so the base class
        // default stays.
        if (dividerHeight != -1) {
            setDividerHeight(dividerHeight);
        }

        return layout;
    }

    // Looks up a preference by key in the current preference screen
    private Preference findPreferenceByKey(CharSequence key) {
        PreferenceManager manager = getPreferenceManager();
        PreferenceGroup screen;
        // Returns null when there is no manager, no screen yet, or no preference with that key.
        if (manager != null && (screen = manager.getPreferenceScreen()) != null) {
            return screen.findPreference(key);
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list gets a fixed background colour instead of the themed one.
        getListView().setBackgroundColor(Color.parseColor("#f2f2f2"));

        // The listeners receive this same instance, so they read and write the keys used here in
        // the app's default preferences file.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Each of these keys must exist in the inflated XML, because the results are cast and used
        // without null checks.
        PreferenceCategory audioCategoryPref = (PreferenceCategory) findPreferenceByKey("audio_category");
        ListPreference audioPref = (ListPreference) findPreferenceByKey("audio_cues_preference");
        ListPreference distancePref = (ListPreference) findPreferenceByKey("audio_cues_distance_frequency_preference");
        ListPreference timePref = (ListPreference) findPreferenceByKey("audio_cues_time_frequency_preference");
        ListPreference unitPref = (ListPreference) findPreferenceByKey("unit_preference");
        // units 0 shows metric; any other value shows imperial.
        unitPref.setSummary((CharSequence) (prefs.getInt("units", 0) == 0 ? getString(R.string.metric) : getString(R.string.imperial)));
        unitPref.setOnPreferenceChangeListener(new UnitsPreferenceListener(
                SettingsFragment.this,
                unitPref,
                prefs,
                distancePref));

        PreferenceCategory chartCategoryPref = (PreferenceCategory) findPreferenceByKey("chart_category");
        ListPreference chartScalePref = (ListPreference) findPreferenceByKey("chart_scale_preference");
        // A missing chart_scale counts as 1; values other than 1, 3, 6 and 12 leave the summary as
        // declared in the XML.
        int scale = prefs.getInt("chart_scale", 1);
        switch (scale) {
            case 1 : chartScalePref.setSummary((CharSequence) getString(R.string.scale_1)); break;
            case 3 : chartScalePref.setSummary((CharSequence) getString(R.string.scale_3)); break;
            case 6 : chartScalePref.setSummary((CharSequence) getString(R.string.scale_6)); break;
            case 12 : chartScalePref.setSummary((CharSequence) getString(R.string.scale_12)); break;
        }
        chartScalePref.setOnPreferenceChangeListener(new ChartScalePreferenceListener(
                SettingsFragment.this,
                chartScalePref,
                prefs));

        // The summary pairs the stored index with the unit, e.g. index 2 with units 1 gives 5 mi;
        // an index outside 0 to 3 leaves the XML summary.
        String audioCues;
        if (prefs.getInt("units", 0) == 0) {
            switch (prefs.getInt("audio_cues_distance", 1)) {
                case 0:
                    audioCues = "0.5 km";
                    distancePref.setSummary((CharSequence) audioCues);
                    break;
                case 1:
                    audioCues = "1 km";
                    distancePref.setSummary((CharSequence) audioCues);
                    break;
                case 2:
                    audioCues = "5 km";
                    distancePref.setSummary((CharSequence) audioCues);
                    break;
                case 3:
                    audioCues = "10 km";
                    distancePref.setSummary((CharSequence) audioCues);
                    break;
            }
        } else {
            switch (prefs.getInt("audio_cues_distance", 1)) {
                case 0:
                    audioCues = "0.5 mi";
                    distancePref.setSummary((CharSequence) audioCues);
                    break;
                case 1:
                    audioCues = "1 mi";
                    distancePref.setSummary((CharSequence) audioCues);
                    break;
                case 2:
                    audioCues = "5 mi";
                    distancePref.setSummary((CharSequence) audioCues);
                    break;
                case 3:
                    audioCues = "10 mi";
                    distancePref.setSummary((CharSequence) audioCues);
                    break;
            }
        }

        // Indices 0 to 4 map to 5, 10, 15, 30 and 60 min, the same strings TimeCuesListener
        // matches; a missing key gives 10 min.
        switch (prefs.getInt("audio_cues_time", 1)) {
            case 0:
                audioCues = "5 min";
                timePref.setSummary((CharSequence) audioCues);
                break;
            case 1:
                audioCues = "10 min";
                timePref.setSummary((CharSequence) audioCues);
                break;
            case 2:
                audioCues = "15 min";
                timePref.setSummary((CharSequence) audioCues);
                break;
            case 3:
                audioCues = "30 min";
                timePref.setSummary((CharSequence) audioCues);
                break;
            case 4:
                audioCues = "60 min";
                timePref.setSummary((CharSequence) audioCues);
                break;
        }

        // Only the visible entry labels change with the unit; the entry values stay as declared in
        // the XML.
        if (prefs.getInt("units", 0) == 0) {
            distancePref.setEntries(getResources().getStringArray(R.array.audio_cues_distance_metric_entries_array));
        } else {
            distancePref.setEntries(getResources().getStringArray(R.array.audio_cues_distance_imperial_entries_array));
        }

        // This is the same three-way rule as in AudioCuesListener: 0 removes both frequency
        // preferences, 1 keeps only distance, and any other value keeps only time.
        if (prefs.getInt("audio_cues", 0) == 0) {
            audioPref.setSummary((CharSequence) getString(R.string.none));
            // The references were captured above while still attached, so AudioCuesListener can
            // add them back after this removal.
            audioCategoryPref.removePreference(distancePref);
            audioCategoryPref.removePreference(timePref);
        } else if (prefs.getInt("audio_cues", 0) == 1) {
            audioPref.setSummary((CharSequence) getString(R.string.distance));
            audioCategoryPref.addPreference(distancePref);
            audioCategoryPref.removePreference(timePref);
        } else {
            audioPref.setSummary((CharSequence) getString(R.string.time));
            audioCategoryPref.addPreference(timePref);
            audioCategoryPref.removePreference(distancePref);
        }

        // Each listener gets the preference whose summary it rewrites, so its updates land on the
        // same objects set up above.
        distancePref.setOnPreferenceChangeListener(new DistanceCuesListener(SettingsFragment.this,prefs,distancePref));
        timePref.setOnPreferenceChangeListener(new TimeCuesListener(SettingsFragment.this,prefs,timePref));
        audioPref.setOnPreferenceChangeListener(new AudioCuesListener(SettingsFragment.this,audioPref, prefs, audioCategoryPref, distancePref, timePref));

        CheckBoxPreference batteryPref = (CheckBoxPreference) findPreferenceByKey("battery_save");
        // The checkbox starts from the stored flag, defaulting to false, which is the key
        // BatteryListener writes.
        batteryPref.setChecked(prefs.getBoolean("battery_save", false));
        batteryPref.setOnPreferenceChangeListener(new BatteryListener(SettingsFragment.this, prefs));

        CheckBoxPreference keepScreenOnPref = (CheckBoxPreference) findPreferenceByKey("keep_screen_on");
        // The keep-screen-on flag follows the same pattern, and its listener writes this same key.
        keepScreenOnPref.setChecked(prefs.getBoolean("keep_screen_on", false));
        keepScreenOnPref.setOnPreferenceChangeListener(new KeepScreenOnListener(SettingsFragment.this, prefs));

        PreferenceCategory viewCategoryPref = (PreferenceCategory) findPreferenceByKey("view_category");
    }
}
