/*
 * Layout that passes chart settings to an inner graph view and values view, and exposes the
 * graph's elevation segments and its top and bottom points. Mode changes are followed by
 * invalidate so the views redraw. This class never assigns graphView, so it must be set before any
 * forwarding call. valuesView is found by id only inside setChartMode, so setUnit and
 * setSwitchToMeters need setChartMode to run first.
 */
package app.ui.altimeter.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.altitude.callback.TrackerMarkerListener;

import app.altimeter.model.TrackSegment;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.views.ExaV2GraphValuesView;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.views.ExaV2GraphView;

import java.util.LinkedList;

public class AltimeterChartLayout extends LinearLayout {
    public ExaV2GraphView graphView;
    public ExaV2GraphValuesView valuesView;

    /**
     * The quantity the chart plots; setChartMode passes it to both views.
     */
    public enum ChartMode {
        ELEVATION, SPEED
    }

    /**
     * The basis of the horizontal axis; it goes only to the graph view.
     */
    public enum RangeMode {
        DISTANCE, TIME
    }

    public AltimeterChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallbacks(TrackerMarkerListener listener) {
        this.graphView.setCallbacks(listener);
    }

    public void setHistory(boolean value) {
        this.graphView.setHistory(value);
    }

    public void setChartMode(ChartMode m) {
        this.graphView.setChartMode(m);
        this.graphView.invalidate();

        // The values view is looked up again among this layout's children on every call.
        this.valuesView = (ExaV2GraphValuesView) findViewById(R.id.exa_graph_value_view);
        this.valuesView.setChartMode(m);
        this.valuesView.invalidate();
    }

    public void setRangeMode(RangeMode m) {
        this.graphView.setRangeMode(m);
        this.graphView.invalidate();
    }

    public void setUnit(int u) {
        this.graphView.setUnit(u);
        this.valuesView.setUnit(u);
    }

    public void setParamsSet(boolean ps) {
        this.graphView.setParamsSet(ps);
    }

    public LinkedList<TrackSegment> getElevationValues() {
        return this.graphView.getElevationValues();
    }

    public void setSwitchToMeters(boolean b) {
        this.valuesView.setSwitchToMeters(b);
    }

    public float getTopPoint() {
        return this.graphView.getTopPoint();
    }

    public float getBottomPoint() {
        return this.graphView.getBottomPoint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
