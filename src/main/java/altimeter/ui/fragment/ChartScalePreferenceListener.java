/*
 * Preference listener for the chart scale: when an entry is picked, it shows the label as the
 * summary and stores the matching integer under "chart_scale" in the given SharedPreferences.
 */
package altimeter.ui.fragment;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

public class ChartScalePreferenceListener implements Preference.OnPreferenceChangeListener {

	public final ListPreference scalePreference;
	public final SharedPreferences preferences;
	public final SettingsFragment fragment;


	public ChartScalePreferenceListener(SettingsFragment fragment,ListPreference scalePreference, SharedPreferences preferences) {
		this.fragment=fragment;
		this.scalePreference=scalePreference;
		this.preferences=preferences;
		
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		scalePreference.setSummary(newValue.toString());
		SharedPreferences.Editor editor = preferences.edit();
    	
    	// The label is compared with the localized scale strings; a match stores 1, 3, 6 or 12,
    	// and an unmatched label writes nothing.
    	if(newValue.toString().equals(fragment.getString(R.string.scale_1))){
    		editor.putInt("chart_scale", 1);
    	}else if(newValue.toString().equals(fragment.getString(R.string.scale_3))){
        	editor.putInt("chart_scale", 3);
        }else if(newValue.toString().equals(fragment.getString(R.string.scale_6))){
        	editor.putInt("chart_scale", 6);
        }else if(newValue.toString().equals(fragment.getString(R.string.scale_12))){
        	editor.putInt("chart_scale", 12);
        }
    	
    	// commit writes synchronously on the calling thread.
    	editor.commit();
    	
		Log.d("Prefs","New val: "+newValue.toString());
		
		// Returning true lets the ListPreference also save the new value under its own key.
		return true;
	}
	
}
