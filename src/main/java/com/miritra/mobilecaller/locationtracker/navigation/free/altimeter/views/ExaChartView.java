/*
 * A compound chart that inflates exa_chart_view into itself and passes calls on to its child
 * views. Range, fragment count, data and divider calls go only to ExaGraphView, which holds the
 * altitude series and markers. Unit changes go to both the graph and the value-label view so the
 * plot and the axis labels agree. Data and divider setters invalidate the graph, while
 * updateValues invalidates only the labels. applyTheme must run before the background view field
 * is used.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.model.Label;
import app.ui.Theme;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Wraps the graph, values and background views inflated from exa_chart_view. graphView and
 * valuesView are bound in the constructor; background is first set by applyTheme.
 */
public class ExaChartView extends LinearLayout {

    public ExaGraphView graphView;
    public ExaGraphValuesView valuesView;
    public ExaGraphBackgroundView background;

    public ExaChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.exa_chart_view, this, true);

        this.graphView = (ExaGraphView) this
                .findViewById(R.id.exa_graph_view);

        this.valuesView = (ExaGraphValuesView) this
                .findViewById(R.id.exa_graph_value_view);
        // Hands the graph a back-reference to this container so it can reach the sibling views
        // through it.
        graphView.setExaChartView(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setRange(int range) {
        graphView.setRange(range);
    }

    public void setNumberOfFragments(int totalFragments) {
        graphView.setNumberOfFragments(totalFragments);
    }

    public void setUnit(int unit) {
        graphView.setUnit(unit);
        valuesView.setUnit(unit);
    }

    public void setParamsSet(boolean paramsSet) {
        graphView.setParamsSet(paramsSet);
    }

    public int getBottomPoint() {
        return graphView.getBottomPoint();
    }

    public int getTopPoint() {
        return graphView.getTopPoint();
    }

    public void setAltitudeValues(LinkedList<Integer> values) {
        graphView.setAltitudeValues(values);
        // Invalidating after the data change makes the graph redraw with the new series on the
        // next frame.
        graphView.invalidate();
    }

    public void clearGraph() {
        // Exceptions thrown while clearing are caught and printed, so clearGraph never throws to
        // its caller.
        try {
            graphView.clear();
            valuesView.clearValues();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateValues(int nextMin, int nextMax) {
        // Looks valuesView up again on every call instead of relying only on the field set in the
        // constructor.
        valuesView = (ExaGraphValuesView) findViewById(R.id.exa_graph_value_view);
        valuesView.setValueRange(nextMin, nextMax);
        valuesView.invalidate();
    }

    public void setDividerPositions(ArrayList<Label> markers) {
        graphView.setDividerPositions(markers);
        graphView.invalidate();
    }

    public void applyTheme(Theme theme) {
        // The background view is only bound here, which is why the background field stays null
        // until a theme has been applied.
        background = (ExaGraphBackgroundView) findViewById(R.id.exa_graph_background_view);
        background.applyTheme(theme);
        valuesView.applyTheme(theme);
        graphView.applyTheme(theme);
    }

    public LinkedList<Integer> getAltitudeValues() {
        return graphView.getAltitudeValues();
    }

    public ArrayList<Label> getDividerPositions() {
        return graphView.getDividerPositions();
    }
}
