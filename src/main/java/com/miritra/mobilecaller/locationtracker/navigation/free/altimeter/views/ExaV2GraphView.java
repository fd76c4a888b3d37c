/*
 * Draws an altitude or speed profile of a list of track segments as a filled chart above a
 * six-tick timeline, with points spaced by distance or by elapsed time. Outside code fills the
 * public fields (segments, altitude and speed ranges, axis range, time span, marker index and
 * flags) and calls the mode setters; onSizeChanged and onDraw then turn them into pixels. onDraw
 * recomputes the vertical bands on every frame because the speed pass overwrites them. In speed
 * mode the elevation area is painted first as a background and the speed curve is drawn over it,
 * and a marker dot and value label follow either the last segment or a held index.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import app.altitude.callback.TrackerMarkerListener;
import app.ui.altimeter.chart.AltimeterChartLayout;
import app.altimeter.model.TrackSegment;
import com.common.util.text.StringBuilderFactory;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ExaV2GraphView extends View
{
    /**
     * Kept for the string and dimension lookups in onSizeChanged, drawMarkerLabel and the axis
     * labels.
     */
    public Context context;
    /**
     * Outline of the curve; its color is set again on every non-empty draw, to the normal stroke
     * color in elevation mode and the red stroke color in speed mode.
     */
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Area under the elevation curve, or under the speed curve in speed mode; onDraw replaces its
     * gradient shader on every frame so the gradient matches the current view height.
     */
    public final Paint fillPaint;
    /**
     * In speed mode, paints the elevation area as a background behind the speed curve.
     */
    public final Paint redFillPaint;
    public final Paint colorPaint;
    /**
     * Fill for the 10 px marker dot; onDraw gives it the same color as strokePaint.
     */
    public final Paint markerPaint;
    public final Paint gridPaint;
    /**
     * Pixel height of the strip at the bottom that holds the tick labels; the chart itself only
     * uses the height above it.
     */
    public int timelineHeight;
    public final Paint timelinePaint;
    public final Paint labelPaint;
    public int viewWidth;
    public int viewHeight;
    /**
     * Pixels on the right kept out of the plot, so the x axis runs from 0 to viewWidth -
     * rightPadding and the rightmost tick sits at that edge.
     */
    public int rightPadding;
    /**
     * Set by onDraw when the axis range is under one kilometre or one mile; ticks are then whole
     * metres or feet and the axis label switches to m or ft.
     */
    public boolean smallUnits;
    public final Paint dividerPaint;
    /**
     * Segments in drawing order, left to right; the first one anchors the left edge and the
     * elapsed-time label.
     */
    public LinkedList<TrackSegment> elevationValues;
    /**
     * Altitude range mapped linearly onto the plot band; when top equals bottom every point is
     * drawn on the band's lower edge, which avoids dividing by zero.
     */
    public float topPoint;
    public float bottomPoint;
    /**
     * Speed range mapped onto the taller speed band, with the same equal-values rule as the
     * altitude range.
     */
    public float topSpeed;
    public float bottomSpeed;
    /**
     * DISTANCE spaces points by the change in distance and labels ticks in km, mi, m or ft; any
     * other mode spaces them by timeDelta and labels ticks as clock times.
     */
    public AltimeterChartLayout.RangeMode rangeMode;
    /**
     * Length of the distance axis in kilometres, compared with segment distances treated as metres
     * (hence the factor of 1000); zero hides the tick row and the axis-unit label.
     */
    public float rangeValue;
    /**
     * 0 selects metres and kilometres, 1 selects feet and miles.
     */
    public int unitSystem;
    /**
     * Pixel gap between evenly spaced points, set in onSizeChanged.
     */
    public double stepWidth;
    /**
     * Height of one sixth of the area above the timeline; elevation points never go below one band
     * above the timeline.
     */
    public float gridStep;
    /**
     * Height the value range is scaled into: four bands for elevation, five for speed.
     */
    public float plotHeight;
    /**
     * Total milliseconds covered by the time axis; each point's timeDelta is taken as a fraction
     * of it.
     */
    public long timeSpan;
    /**
     * Index of the segment that gets the dot and the value label; -1 shows the first altitude
     * instead, and values past the end are clamped to the last segment in the label.
     */
    public int markerPosition;
    /**
     * Index read for the distance label when markerFixed is false.
     */
    public int reverseMarker;
    /**
     * Selects markerPosition for the distance label and makes time spacing use each segment's own
     * timeDelta instead of the previous one's.
     */
    public boolean markerFixed;
    /**
     * While either pinned or history is set, onDraw leaves markerPosition and reverseMarker alone;
     * otherwise every frame moves the marker to the newest segment.
     */
    public boolean pinned;
    public boolean history;
    public AltimeterChartLayout.ChartMode chartMode;

    /**
     * Builds all paints once; colors that depend on the chart mode are set again in onDraw, so
     * these are only starting values.
     */
    public ExaV2GraphView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        this.context = context;
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAntiAlias(true);
        // The curve color comes from a resource through StringBuilderFactory.setPaintColor, and
        // the same call colors the other paints below.
        StringBuilderFactory.setPaintColor(ExaV2GraphView.this, R.color.ChartColorStroke,strokePaint);

        // One density-independent pixel, so the line looks equally thin on every screen density.
        strokePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));

        redFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        redFillPaint.setDither(true);
        redFillPaint.setStyle(Paint.Style.FILL);
        redFillPaint.setStrokeJoin(Paint.Join.ROUND);
        redFillPaint.setStrokeCap(Paint.Cap.ROUND);

        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        markerPaint.setDither(true);
        markerPaint.setStyle(Paint.Style.FILL);
        StringBuilderFactory.setPaintColor(ExaV2GraphView.this, R.color.ChartColorStroke,markerPaint);
        markerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));

        dividerPaint = new Paint();
        dividerPaint.setDither(true);
        dividerPaint.setStyle(Paint.Style.STROKE);
        StringBuilderFactory.setPaintColor(ExaV2GraphView.this, R.color.ChartColorDivider,dividerPaint);
        dividerPaint.setStrokeWidth(1);

        gridPaint = new Paint();
        gridPaint.setDither(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        StringBuilderFactory.setPaintColor(ExaV2GraphView.this, R.color.ChartV2LightColor,gridPaint);
        gridPaint.setStrokeWidth(1);

        timelinePaint = new Paint();
        timelinePaint.setAntiAlias(true);
        // Timeline labels are centred on their x position, so each tick value is centred under its
        // grid position.
        timelinePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.timeline_text_size));
        timelinePaint.setTextAlign(Paint.Align.CENTER);
        timelinePaint.setColor(getResources().getColor(R.color.ChartV2LightColor));
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.timeline_text_size));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(getResources().getColor(R.color.ChartV2LightColor));

        colorPaint = new Paint();
        colorPaint.setColor(getResources().getColor(R.color.ChartV2LightColor));

        // Starts empty, so onDraw skips the chart and draws only the timeline until segments are
        // added.
        elevationValues = new LinkedList<>();
    }

    public float getBottomPoint() { return bottomPoint; }

    public LinkedList<TrackSegment> getElevationValues()
    {
        return elevationValues;
    }

    public float getTopPoint() { return topPoint; }

    /**
     * Converts kilometres to miles, e.g. 10 km gives about 6.21 mi; onDraw also applies it to
     * rangeValue.
     */
    public final double toMiles(double km)
    {
        return km * 0.621371192;
    }

    /**
     * Caches the view size and splits the area above the timeline into six equal bands; onDraw
     * recomputes the bands on every frame because the speed pass changes them.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = getWidth();
        viewHeight = getHeight();
        timelineHeight = context.getResources().getDimensionPixelSize(R.dimen.chart_v2_timeline_height);
        rightPadding = context.getResources().getDimensionPixelSize(R.dimen.chart_v2_right_padding);
        // Example: height 700 and timeline 100 give 600 px above the timeline, a 100 px band and a
        // 400 px plot height, leaving one band below and one above the elevation curve.
        plotHeight =(viewHeight - timelineHeight) / 6.0f * 4.0f;
        gridStep = (viewHeight - timelineHeight) / 6.0f;

        if (elevationValues != null && elevationValues.size() > 0)
        {
            // One less than the point count, because n points span n-1 gaps; a single point uses 1
            // so the division below cannot be by zero.
            int l = elevationValues.size() - 1;
            if (l < 0) l = 0;
            else if (l == 0) l = 1;

            // Example: width 1080, padding 60 and 11 points give 1020 / 10 = 102 px per step.
            stepWidth = (viewWidth - rightPadding) * 1.0 / l * 1;
        }
    }

    /**
     * Converts metres to feet, e.g. 1000 m gives 3280.8 ft, which the labels round to 3 281.
     */
    public final double toFeet(double met)
    {
        return met * 3.2808;
    }

    /**
     * Writes "value   I   position" at the top right for the marker segment, where the value is
     * the altitude or speed and the position is the distance or elapsed time; onDraw calls it
     * inside a try block.
     */
    public final void drawMarkerLabel(Canvas canvas)
    {
        Rect bounds = new Rect();
        String datapointDistance;
        String datapointAltitude;
        double value = 0;

        // An index past the end is clamped to the last segment, so a marker left over from a
        // longer list still shows a value.
        if (chartMode == AltimeterChartLayout.ChartMode.ELEVATION)
            value = elevationValues.get(markerPosition >= elevationValues.size() ? elevationValues.size() - 1 : markerPosition).altitude;
        else
            value = elevationValues.get(markerPosition >= elevationValues.size() ? elevationValues.size() - 1 : markerPosition).speed;

        if (rangeMode == AltimeterChartLayout.RangeMode.DISTANCE)
        {
            double d;

            // Fixed markers read the distance at markerPosition, free ones at reverseMarker; both
            // are clamped to the last index.
            if (markerFixed)
                d = elevationValues.get(markerPosition < elevationValues.size() ? markerPosition : elevationValues.size() - 1).distance;
            else
                d = elevationValues.get(reverseMarker < elevationValues.size() ? reverseMarker : elevationValues.size() - 1).distance;

            Log.d("AltimeterV5", "timeline value: " + d + ", marker position: " + markerPosition + ", rev: " + reverseMarker);

            if (unitSystem == 0)
            {
                // Distance is taken as metres: 2350 gives "2.4 km", and in imperial units
                // toMiles(2.35) gives "1.5 mi".
                datapointDistance = String.format("%.1f %s", d  / 1000d, context.getString(R.string.km));
            }
            else
            {
                datapointDistance = String.format("%.1f %s", toMiles(d  / 1000d), context.getString(R.string.mi));
            }
        }
        else
        {
            long duration = 0;
            int x;
            x = elevationValues.size() > markerPosition ? markerPosition : elevationValues.size() - 1;
            // Elapsed time is the gap between the first segment and the marker segment, taken as
            // an absolute value so the order of the timestamps does not matter.
            duration  = Math.abs(elevationValues.getFirst().timestamp - elevationValues.get(x).timestamp);

            // Hours are not wrapped, so 3 725 000 ms becomes "01h:02m:05s" and 100 hours still
            // prints as 100.
            datapointDistance = String.format("%02dh:%02dm:%02ds",
                    TimeUnit.MILLISECONDS.toHours(duration),
                    TimeUnit.MILLISECONDS.toMinutes(duration) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(duration) % TimeUnit.MINUTES.toSeconds(1));
        }

        if (chartMode == AltimeterChartLayout.ChartMode.ELEVATION)
        {
            if (unitSystem == 1)
            {
                // Altitude is rounded to a whole number and grouped with spaces, e.g. 1234.6 m
                // gives "1 235" followed by the unit strings.
                datapointAltitude = formatWithSpaces(Math.round(toFeet(value)))
                        + " " + context.getString(R.string.ft) + " " + context.getString(R.string.npm);
            }
            else
            {
                datapointAltitude = formatWithSpaces(Math.round(value))
                        + " " + context.getString(R.string.m) + " " + context.getString(R.string.npm);
            }
        }
        else
        {
            if (unitSystem == 1)
            {
                // Speed is converted with the kilometre-to-mile factor, so 50 km/h prints "31.1"
                // followed by the mph string.
                datapointAltitude = String.format("%.1f", (float)(value * 0.621371192)) +  " " + context.getString(R.string.mph);
            }
            else
            {
                datapointAltitude = String.format("%.1f", (float)value) +   " " + context.getString(R.string.km_h);
            }
        }

        String full = datapointAltitude + "   I   " + datapointDistance;

        labelPaint.getTextBounds(full, 0, full.length(), bounds);
        // The text is centred at viewWidth - 40 - width / 2, so its right edge sits 40 px from the
        // view's right side, and its top is about 24 px down.
        canvas.drawText(full,
                viewWidth - 40 - bounds.width() / 2, bounds.height() / 2 + 24, labelPaint);
    }

    /**
     * Formats with US digits but a space as the thousands separator, e.g. 12345 gives "12 345".
     */
    public final String formatWithSpaces(long value)
    {
        String result;
        // The cast relies on NumberFormat.getInstance returning a DecimalFormat for this locale.
        DecimalFormat decimalFormat = (DecimalFormat)NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
        // getDecimalFormatSymbols hands out a copy, so the changed symbols only take effect once
        // they are set back on the format.
        symbols.setGroupingSeparator(' ');
        decimalFormat.setDecimalFormatSymbols(symbols);

        result = decimalFormat.format(value);
        return result;
    }

    /**
     * Draws in this order: tick labels, the curve or curves, the axis-unit labels, and finally the
     * marker label or the first-altitude label.
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        Rect tBounds;

        // Each tick covers one sixth of the axis; timeStep starts in kilometres and is converted
        // below to miles, metres or feet.
        if (rangeValue != 0)
        {
            float timeStep = rangeValue * 1.0f / 6.0f;
            double timeStepInMillis = timeSpan * 1.0 / 6.0;

            if (rangeMode == AltimeterChartLayout.RangeMode.DISTANCE)
                timelinePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.timeline_text_size));
            else timelinePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.timeline_text_size_small));

            if (unitSystem != 0)
            {
                //switch to feet & miles
                timeStep = (float)toMiles(rangeValue) * 1.0f / 6.0f;

                // Under one mile the ticks are in feet: rangeValue 1.2 km is about 0.746 mi, so
                // each step is about 656 ft and smallUnits is set.
                if ((float)toMiles(rangeValue) * 1.0f < 1.0f)
                {
                    timeStep = (float)toMiles(rangeValue) * 1.0f / 6.0f * 5280.0f;
                    smallUnits = true;
                }
                else smallUnits = false;
            }
            else
            {
                if (rangeValue * 1.0f < 1.0f)
                {
                    // Under one kilometre the ticks are in metres: 0.6 km gives 100 m per step,
                    // and the labels read 600, 500, down to 100.
                    timeStep = (float)rangeValue * 1.0f / 6.0f * 1000.0f;
                    smallUnits = true;
                }
                else smallUnits = false;
            }

            // p starts at the full axis value and q at the full time span; both count down as the
            // labels move leftwards from the right plot edge.
            float p = timeStep * 6.0f;
            float viewOffset = 0.0f;
            long q = (long)(timeStepInMillis * 6.0);
            float pointer = viewWidth - rightPadding;

            // At most six labels are drawn, at the right plot edge and five steps to its left; the
            // zero position is never labelled, because the pointer reaches 0 only after the sixth
            // step.
            while ((pointer > 0.0f) && (viewOffset < 6.0f))
            {
                tBounds = new Rect();

                if (rangeMode == AltimeterChartLayout.RangeMode.DISTANCE)
                {
                    String tick;

                    if (smallUnits)
                        tick = String.format("%d", (int) p);
                    else tick = String.format("%.1f", p);

                    timelinePaint.getTextBounds(tick, 0, tick.length(), tBounds);
                    // Each label is centred vertically in the timeline strip by adding half its
                    // text height to the strip's middle.
                    canvas.drawText(tick, pointer, viewHeight - timelineHeight / 2 + tBounds.height() / 2, timelinePaint);
                    p -= timeStep;
                }
                else
                {
                    String tick;
                    // Under an hour labels read minutes:seconds, e.g. 90 000 ms gives "1:30", and
                    // from ten minutes up the minutes show two digits.
                    if (q < 60000)
                    {
                        tick = String.format("%01d:%02d",
                                TimeUnit.MILLISECONDS.toMinutes(q) % TimeUnit.HOURS.toMinutes(1),
                                TimeUnit.MILLISECONDS.toSeconds(q) % TimeUnit.MINUTES.toSeconds(1));
                    }
                    else if (q < 600000)
                    {
                        tick = String.format("%01d:%02d",
                                TimeUnit.MILLISECONDS.toMinutes(q) % TimeUnit.HOURS.toMinutes(1),
                                TimeUnit.MILLISECONDS.toSeconds(q) % TimeUnit.MINUTES.toSeconds(1));
                    }
                    else if (q < 3600000)
                    {
                        tick = String.format("%02d:%02d",
                                TimeUnit.MILLISECONDS.toMinutes(q) % TimeUnit.HOURS.toMinutes(1),
                                TimeUnit.MILLISECONDS.toSeconds(q) % TimeUnit.MINUTES.toSeconds(1));
                    }
                    else
                    {
                        // From one hour up the hours are shown too: 5 400 000 ms gives "1:30:00",
                        // and from ten hours up "10:00:00".
                        if (q < 36000000)
                        {
                            tick = String.format("%01d:%02d:%02d",
                                    TimeUnit.MILLISECONDS.toHours(q),
                                    TimeUnit.MILLISECONDS.toMinutes(q) % TimeUnit.HOURS.toMinutes(1),
                                    TimeUnit.MILLISECONDS.toSeconds(q) % TimeUnit.MINUTES.toSeconds(1));
                        }
                        else
                        {
                            tick = String.format("%02d:%02d:%02d",
                                    TimeUnit.MILLISECONDS.toHours(q),
                                    TimeUnit.MILLISECONDS.toMinutes(q) % TimeUnit.HOURS.toMinutes(1),
                                    TimeUnit.MILLISECONDS.toSeconds(q) % TimeUnit.MINUTES.toSeconds(1));
                        }
                    }

                    timelinePaint.getTextBounds(tick, 0, tick.length(), tBounds);
                    canvas.drawText(tick, pointer, viewHeight - timelineHeight / 2 + tBounds.height() / 2, timelinePaint);
                    // Subtracting the double step and truncating to long can drift by a
                    // millisecond per tick, which the seconds display hides.
                    q = (long) (q - timeStepInMillis);
                }
                pointer -= (viewWidth - rightPadding) / 6.0f;
                viewOffset += 1.0f;
            }
        }

        if (!elevationValues.isEmpty())
        {
            int i;
            double stepX = 0;

            // Restores the elevation band layout, because the speed pass of the previous frame set
            // gridStep to 0 and plotHeight to five bands.
            gridStep = (viewHeight - timelineHeight) / 6.0f;
            plotHeight =(viewHeight - timelineHeight) / 6.0f * 4.0f;

            if (!pinned && !history)
            {
                // A free marker follows the newest segment, so the label shows live values;
                // reverseMarker 0 then picks the first segment's distance.
                markerPosition = elevationValues.size() - 1;
                reverseMarker = 0;
            }

            if (chartMode == AltimeterChartLayout.ChartMode.ELEVATION)
            {
                StringBuilderFactory.setPaintColor(ExaV2GraphView.this, R.color.ChartColorStroke,strokePaint);
                StringBuilderFactory.setPaintColor(ExaV2GraphView.this, R.color.ChartColorStroke,markerPaint);
                // The gradient fades from the fill color at one band below the top to transparent
                // at the timeline, whatever values are plotted.
                fillPaint.setShader(new LinearGradient(0, gridStep,
                        0, (viewHeight - timelineHeight),
                        getResources().getColor(R.color.ChartColorFill),
                        Color.TRANSPARENT, Shader.TileMode.CLAMP));
            }
            else
            {
                StringBuilderFactory.setPaintColor(ExaV2GraphView.this, R.color.ChartColorRedStroke,strokePaint);
                StringBuilderFactory.setPaintColor(ExaV2GraphView.this, R.color.ChartColorRedStroke,markerPaint);
                fillPaint.setShader(new LinearGradient(0, gridStep,
                        0, (viewHeight - timelineHeight),
                        getResources().getColor(R.color.ChartColorRedFill),
                        Color.TRANSPARENT, Shader.TileMode.CLAMP));
                // On API levels below 18 the elevation background is a plain color; from 18 up it
                // uses a gradient like the fill.
                if (Build.VERSION.SDK_INT < 18)
                {
                    StringBuilderFactory.setPaintColor(ExaV2GraphView.this, R.color.ChartColorElevationBackgroundLight,redFillPaint);
                }
                else
                {
                    redFillPaint.setShader(new LinearGradient(0, gridStep,
                            0, (viewHeight - timelineHeight),
                            getResources().getColor(R.color.ChartColorElevationBackground),
                            Color.TRANSPARENT, Shader.TileMode.CLAMP));
                }
            }

            Path pathFill = new Path();
            // The fill path starts at the bottom-left corner so that, once closed at the last x,
            // it encloses the area under the curve.
            pathFill.moveTo(0, (viewHeight - timelineHeight));
            float startPoint;

            startPoint = elevationValues.getFirst().altitude;
            if (topPoint != bottomPoint)
            {
                float scaledPoint;
                scaledPoint = (startPoint - bottomPoint) * 1.0f / ((topPoint - bottomPoint) * 1.0f);
                // Puts the first point on the left edge using the same scaling as the loop below,
                // so the fill's left side rises straight to the curve.
                if (scaledPoint != 0) pathFill.lineTo(0, (viewHeight - timelineHeight - (gridStep + plotHeight * scaledPoint)));
                else pathFill.lineTo(0, (viewHeight - timelineHeight - gridStep));
            }
            else  pathFill.lineTo(0, (viewHeight - timelineHeight - gridStep));

            Path pathStroke;
            pathStroke = new Path();

            // the elevation line is only stroked in elevation mode
            if (chartMode == AltimeterChartLayout.ChartMode.ELEVATION)
            {
                startPoint = elevationValues.getFirst().altitude;
                if (topPoint != bottomPoint)
                {
                    float scaledPoint;
                    scaledPoint = (startPoint - bottomPoint) * 1.0f / ((topPoint - bottomPoint) * 1.0f);
                    if (scaledPoint != 0) pathStroke.moveTo(0, (viewHeight - timelineHeight - (gridStep + plotHeight * scaledPoint)));
                    else pathStroke.moveTo(0, (viewHeight - timelineHeight - gridStep));
                }
                else pathStroke.moveTo(0, (viewHeight - timelineHeight - gridStep));
            }

            stepX = 0;

            // The first segment is placed at x 0, and each later one moves right by its share of
            // the plot width.
            for (i = 0; i < elevationValues.size(); i++)
            {
                TrackSegment s = elevationValues.get(i);
                if (i != 0)
                {
                    if (rangeMode == AltimeterChartLayout.RangeMode.DISTANCE)
                    {
                        float n;
                        float tr = (elevationValues.get(i - 1)).distance;

                        n = (tr - s.distance);
                        // Example: a 100 m step on a 2 km axis is 100 / 2000 = 0.05 of the width,
                        // so 51 px when the plot is 1020 px wide.
                        if (n != 0) n = (float)Math.abs(n) / (rangeValue * 1000.0f);
                        else n = 0;

                        stepX = stepX + (viewWidth - rightPadding) * 1.0 * n;
                    }
                    else
                    {
                        double k;
                        long p = elevationValues.get(i - 1).timeDelta;

                        if (markerFixed)
                            p = s.timeDelta;

                        // Each step is the timeDelta as a fraction of timeSpan, e.g. 30 000 ms out
                        // of 600 000 ms moves 5% of the plot width.
                        k = Math.abs(p) * 1.0  / (timeSpan * 1.0);

                        stepX = stepX + (viewWidth - rightPadding) * 1.0 * k;
                    }
                }
                else
                {
                    stepX = 0;
                }

                float altitude = s.altitude;

                // vertical offset of the point above the timeline
                float scaledPoint;
                float draw;
                if (topPoint != bottomPoint)
                {
                    // Example: range 100 to 300, altitude 200 gives 0.5, so draw = 400 * 0.5 + 100
                    // = 300 and y = 600 - 300 = 300 with the band sizes from onSizeChanged.
                    scaledPoint = (altitude - bottomPoint) * 1.0f / ((topPoint - bottomPoint) * 1.0f);
                    if (scaledPoint != 0)
                        draw = (plotHeight * scaledPoint + gridStep);
                    else
                        draw = gridStep;
                }
                else
                {
                    draw = gridStep;
                }

                // Canvas y grows downwards, so the height above the timeline is subtracted from
                // the timeline's top edge.
                pathFill.lineTo((float) (stepX), (viewHeight - timelineHeight - draw));

                if (chartMode == AltimeterChartLayout.ChartMode.ELEVATION)
                {
                    pathStroke.lineTo((float) (stepX), (viewHeight - timelineHeight - draw));

                    Log.d("AltimeterV5", "DRAWING CHART: y: " + (viewHeight - timelineHeight - draw) + ", alt: " + altitude);

                    // The dot is drawn only when markerPosition matches a real index; -1 or an
                    // index past the end draws no dot.
                    if(markerPosition == i)
                    {
                        canvas.drawCircle((float) stepX, (viewHeight - timelineHeight - draw), 10, markerPaint);
                    }
                }
            }

            // Drops the fill path to the timeline under the last point, closing the shape along
            // the bottom.
            pathFill.lineTo((float) (stepX), (viewHeight - timelineHeight));
            if (chartMode == AltimeterChartLayout.ChartMode.ELEVATION)
            {
                canvas.drawPath(pathStroke, strokePaint);
                canvas.drawPath(pathFill, fillPaint);
            }
            else canvas.drawPath(pathFill, redFillPaint);

            // speed chart drawn over the elevation background
            if (chartMode == AltimeterChartLayout.ChartMode.SPEED)
            {
                // The speed curve uses five bands starting right at the timeline, so it is taller
                // than the elevation curve it is drawn over.
                gridStep = 0.0f;
                plotHeight =(viewHeight - timelineHeight) / 6.0f * 5.0f;

                Path pathFillSpeed = new Path();
                pathFillSpeed.moveTo(0, (viewHeight - timelineHeight));

                // Speeds are scaled against topSpeed and bottomSpeed; equal limits put the whole
                // curve on the timeline.
                startPoint = elevationValues.getFirst().speed;

                float start;
                if (topSpeed != bottomSpeed)
                {
                    float scaledPoint;
                    scaledPoint = (startPoint - bottomSpeed) * 1.0f / ((topSpeed - bottomSpeed) * 1.0f);
                    if (scaledPoint != 0)
                        start = gridStep + plotHeight * scaledPoint;
                    else
                        start = gridStep;
                }
                else
                        start = gridStep;

                pathFillSpeed.lineTo(0, (viewHeight - timelineHeight - start));
                // pathStroke is still empty in speed mode, so this moveTo starts the speed outline
                // at the left edge.
                pathStroke.moveTo(0, (viewHeight - timelineHeight - start));

                stepX = 0;
                // The x positions come from the same rules as the elevation pass, so speed and
                // elevation points line up vertically.
                for (i = 0; i < elevationValues.size(); i++)
                {
                    TrackSegment s = elevationValues.get(i);
                    if (i != 0)
                    {
                        if (rangeMode == AltimeterChartLayout.RangeMode.DISTANCE)
                        {
                            float n;
                            float tr = (elevationValues.get(i - 1)).distance;

                            n = (tr - s.distance);
                            if (n != 0) n = (float)Math.abs(n) / (rangeValue * 1000.0f);
                            else n = 0;

                            stepX = stepX + (viewWidth - rightPadding) * 1.0 * n;
                        }
                        else
                        {
                            double k;
                            long p = elevationValues.get(i - 1).timeDelta;

                            if (markerFixed)
                                p = s.timeDelta;

                            k = Math.abs(p) * 1.0  / (timeSpan * 1.0);

                            stepX = stepX + (viewWidth - rightPadding) * 1.0 * k;
                        }
                    }
                    else stepX = 0;

                    float speed = elevationValues.get(i).speed;

                    float scaledPoint;
                    float draw;
                    if (topSpeed != bottomSpeed)
                    {
                        scaledPoint = (speed - bottomSpeed) * 1.0f / ((topSpeed - bottomSpeed) * 1.0f);
                        if (scaledPoint != 0)
                            draw = (plotHeight * scaledPoint + gridStep);
                        else
                            draw = gridStep;
                    }
                    else
                    {
                        draw = gridStep;
                    }

                    pathFillSpeed.lineTo((float) stepX, (viewHeight - timelineHeight - draw));
                    pathStroke.lineTo((float) (stepX), (viewHeight - timelineHeight - draw));

                    // The speed curve gets the marker dot here, since the elevation pass only
                    // draws dots in elevation mode.
                    if(markerPosition == i)
                    {
                        canvas.drawCircle((float) stepX,(viewHeight - timelineHeight - draw), 10 , markerPaint);
                    }
                }
                pathFillSpeed.lineTo((float) (stepX), (viewHeight - timelineHeight));
                // The speed fill and outline are drawn after the elevation backdrop, so they
                // appear on top of it.
                canvas.drawPath(pathFillSpeed, fillPaint);
                canvas.drawPath(pathStroke, strokePaint);
            }

            String timeMark = "";
            String elevationMark = "";

            Rect boundsText = new Rect();
            Rect boundsText2 = new Rect();

            // The axis-unit label uses smallUnits from the tick pass above; when rangeValue is 0
            // that pass is skipped and the last value of smallUnits is kept.
            if (unitSystem == 0)
            {
                if (smallUnits) timeMark = context.getString(R.string.elevation_chart_m);
                else timeMark = context.getString(R.string.elevation_chart_km);

                if (chartMode == AltimeterChartLayout.ChartMode.ELEVATION)
                elevationMark = context.getString(R.string.elevation_chart_m_amsl);
                else elevationMark = context.getString(R.string.elevation_chart_km_h);
            }
            else
            {
                if (smallUnits) timeMark = context.getString(R.string.elevation_chart_ft);
                else timeMark = context.getString(R.string.elevation_chart_mi);

                if (chartMode == AltimeterChartLayout.ChartMode.ELEVATION)
                    elevationMark = context.getString(R.string.elevation_chart_ft_amsl);
                else elevationMark = context.getString(R.string.elevation_chart_mph);
            }

            // In time mode the distance unit is replaced by the time indicator text.
            if (rangeMode == AltimeterChartLayout.RangeMode.TIME)
                timeMark = context.getResources().getString(R.string.chart_indicator_time);

            labelPaint.getTextBounds(timeMark, 0, timeMark.length(), boundsText);
            labelPaint.getTextBounds(elevationMark, 0, elevationMark.length(), boundsText2);

            // The value-unit label sits in the top-left corner, with its left edge 20 px from the
            // side.
            canvas.drawText(elevationMark, 20 + boundsText2.width() / 2,  20 + boundsText2.height() / 2, labelPaint);

            if (rangeValue != 0)
                canvas.drawText(timeMark,  viewWidth - 40 - boundsText.width() / 2, viewHeight - timelineHeight - 20, labelPaint);

            if (markerPosition != -1)
            {
                // Any exception while building the marker label is printed, and the rest of the
                // frame has already been drawn.
                try
                {
                    drawMarkerLabel(canvas);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                Rect bounds = new Rect();
                // With no marker the top-right label shows the first segment's altitude, even in
                // speed mode.
                double value = elevationValues.getFirst().altitude;
                String s = "";

                if (unitSystem  == 1)
                {
                    s = formatWithSpaces(Math.round(toFeet(value))) + " " + context.getString(R.string.ft) + " " + context.getString(R.string.npm);
                }
                else
                {
                    s = formatWithSpaces(Math.round(value)) + " " + context.getString(R.string.m) + " " + context.getString(R.string.npm);
                }

                labelPaint.getTextBounds(s, 0, s.length(), bounds);
                // This label's right edge is 20 px from the side, not the 40 px used by
                // drawMarkerLabel.
                canvas.drawText(s, viewWidth - 20 - bounds.width() / 2, bounds.height() / 2 + 24, labelPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        String method = null;

        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                method = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_UP:
                method = "ACTION_UP";
                break;
            case MotionEvent.ACTION_MOVE:
                method = "ACTION_MOVE";
                break;
            case MotionEvent.ACTION_CANCEL:
                method = "ACTION_CANCEL";
                break;
            default:
                return true;
        }

        Log.d("AltimeterMap", method);
        return true;
    }

    public void setCallbacks(TrackerMarkerListener l)
    {
    }

    /**
     * Only stores the mode; the new colors and layout show on the next draw, which the caller has
     * to trigger.
     */
    public void setChartMode(AltimeterChartLayout.ChartMode mode)
    {
        this.chartMode = mode;
    }

    public void setExaChartView(AltimeterChartLayout v)
    {
    }

    /**
     * Turning this on keeps the marker where it is instead of moving it to the newest segment on
     * each draw.
     */
    public void setHistory(boolean b)
    {
        history = b;
    }

    public void setParamsSet(boolean b)
    {
    }

    public void setRangeMode(AltimeterChartLayout.RangeMode mode)
    {
        this.rangeMode = mode;
    }

    /**
     * Unlike the other setters this redraws at once, so tick values, units and labels switch right
     * away.
     */
    public void setUnit(int u)
    {
        unitSystem = u;
        invalidate();
    }
}
