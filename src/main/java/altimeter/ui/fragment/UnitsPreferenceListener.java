/*
 * Preference listener for the unit system. It stores "units" as 0 for metric or 1 for anything
 * else, and the altitude display reads that value to choose meters or feet. It also relabels the
 * audio cue distance preference so that its summary and entries use km or mi.
 */
package altimeter.ui.fragment;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

public class UnitsPreferenceListener implements Preference.OnPreferenceChangeListener {

	public final ListPreference unitsPreference;
	public final SharedPreferences preferences;
	public final ListPreference distancePreference;
	public final SettingsFragment fragment;


	public UnitsPreferenceListener(SettingsFragment fragment,ListPreference unitsPreference, SharedPreferences preferences, ListPreference distancePreference) {
		this.fragment=fragment;
		this.unitsPreference=unitsPreference;
		this.preferences=preferences;
		this.distancePreference=distancePreference;
		
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		unitsPreference.setSummary(newValue.toString());
		SharedPreferences.Editor editor = preferences.edit();
    	
    	// Only an exact match with the metric label selects metric; every other value is stored as
    	// 1.
    	if(newValue.toString().equals(fragment.getString(R.string.metric))){
    		editor.putInt("units", 0);
        	
        	// The stored audio_cues_distance index, 1 by default, picks the summary: 0, 1, 2 and 3
        	// give 0.5, 1, 5 and 10, e.g. index 2 gives "5 km". Any other index leaves the summary
        	// unchanged.
        	switch (preferences.getInt("audio_cues_distance", 1)){
	        		case 0:{
	        			distancePreference.setSummary("0.5 km");
	        			break;
	        		}
	        		case 1:{
	        			distancePreference.setSummary("1 km");
	        			break;
	        		}
	        		case 2:{
	        			distancePreference.setSummary("5 km");
	        			break;
	        		}
	        		case 3:{
	        			distancePreference.setSummary("10 km");		        				
	        			break;
	        		}
        		}  
        
        	// Only the displayed entries are replaced; setEntryValues is not called, so the saved
        	// values stay the same.
        	distancePreference.setEntries(fragment.getResources().getStringArray(R.array.audio_cues_distance_metric_entries_array));
        
    	}else{
    		editor.putInt("units", 1);
        				 
        	switch (preferences.getInt("audio_cues_distance", 1)){
	        		case 0:{
	        			distancePreference.setSummary("0.5 mi");
	        			break;
	        		}
	        		case 1:{
	        			distancePreference.setSummary("1 mi");
	        			break;
	        		}
	        		case 2:{
	        			distancePreference.setSummary("5 mi");
	        			break;
	        		}
	        		case 3:{
	        			distancePreference.setSummary("10 mi");		        				
	        			break;
	        		}
        		}  
        		 
        	distancePreference.setEntries(fragment.getResources().getStringArray(R.array.audio_cues_distance_imperial_entries_array));
        	
    	}
    	
    	// commit writes synchronously, and returning true then lets the ListPreference save its
    	// own value.
    	editor.commit();
		Log.d("Prefs","New val: "+newValue.toString());
		
		return true;
	}
	
}
