/*
 * Enum with one constant, CHART, pairing a chart title string resource with a chart layout
 * resource.
 */
package altimeter.ui.mode;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

public enum ChartViewMode {

	CHART (R.string.chart,R.layout.main_view_chart);
	
	public int titleRes;
	public int layoutRes;
	
	ChartViewMode(int titleRes, int layoutRes) {
		this.titleRes = titleRes;
		this.layoutRes = layoutRes;
	}
	
}
