package altimeter.ui.mode;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

//This class is used to define different view modes and associate labels and layouts
public enum ViewMode {

	/**
	 * Each constant binds a title string resource to the layout inflated for that mode.
	 */
	CHART (R.string.chart,R.layout.main_view_chart),
	DATA (R.string.data,R.layout.main_view_data),
	ANALOG_DISPLAY (R.string.analog,R.layout.main_view_analog);
	
	public int titleRes;
	public int layoutRes;
	
	ViewMode(int titleRes, int layoutRes) {
		this.titleRes = titleRes;
		this.layoutRes = layoutRes;
	}
	
}
