/*
 * Draws the altitude scale on the chart's right edge: three tick marks at a quarter, half and
 * three quarters of the graph height, each labelled with a value. Positions are computed in
 * onSizeChanged from the view height minus the timeline strip, then used by onDraw. setValueRange
 * stores the range and derives the midpoint, while clearValues zeroes it so the labels disappear.
 * The unit field picks metres (0) or feet (any other value) at draw time.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.common.util.text.StringBuilderFactory;
import app.ui.Theme;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class ExaGraphValuesView extends View {
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint textPaint;
    public Context context;

    public int maxValue;
    public int midValue;
    public int minValue;


    public int width;
    public int height;

    public int timelineHeight;
    public int graphHeight;
    public int centerY;
    public int upperY;

    public int lowerY;

    public int lineSize;

    public int unit;


    public ExaGraphValuesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.STROKE);
        StringBuilderFactory.setPaintColor(this, R.color.DarkTextColor, linePaint);
        linePaint.setStrokeWidth(1);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimensionPixelSize(
                R.dimen.timeline_text_size));
        textPaint.setTextAlign(Paint.Align.CENTER);
        StringBuilderFactory.setPaintColor(this, R.color.DarkTextColor, textPaint);

        // All three start at 0, which onDraw treats as having no range, so only the ticks are
        // drawn until a range is set.
        maxValue = 0;
        minValue = 0;
        unit = 0;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        width = getWidth();
        height = getHeight();

        timelineHeight = context.getResources().getDimensionPixelSize(
                R.dimen.timeline_height);

        lineSize = context.getResources().getDimensionPixelSize(R.dimen.timeline_line_size);

        // For height 400 and a 40px timeline: graphHeight 360, centerY 180, upperY 90, lowerY 270.
        graphHeight = height-timelineHeight;
        centerY = graphHeight/2;
        upperY = centerY/2;
        lowerY = centerY+upperY;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Each tick runs lineSize pixels in from the right edge at one of the three precomputed
        // heights.
        canvas.drawLine(width-lineSize, upperY, width, upperY, linePaint);
        canvas.drawLine(width-lineSize, centerY, width, centerY, linePaint);
        canvas.drawLine(width-lineSize, lowerY, width, lowerY, linePaint);

        // Zero for both max and min works as the "no range" marker set by clearValues.
        if (maxValue != 0 || minValue != 0) {

            float maxTextLength =  textPaint.measureText(maxValue+"");
            float midTextLength =  textPaint.measureText(midValue+"");
            float minTextLength =  textPaint.measureText(minValue+"");

            Rect maxBounds = new Rect();
            Rect midBounds = new Rect();
            Rect minBounds = new Rect();
            String max;
            String mid;
            String min;

            // The conversion happens only for display; the stored values stay in metres. For
            // example, 1000 becomes 3280.8, rounds to 3281 and is shown as "3 281".
            if (unit==0){
                max = formatAltitude(Math.round(maxValue));
                mid = formatAltitude(Math.round(midValue));
                min = formatAltitude(Math.round(minValue));
            } else {
                // metres to feet
                max = formatAltitude(Math.round(Double.valueOf(maxValue)*3.2808));
                mid = formatAltitude(Math.round(Double.valueOf(midValue)*3.2808));
                min = formatAltitude(Math.round(Double.valueOf(minValue)*3.2808));
            }

            textPaint.getTextBounds(max, 0, max.length(), maxBounds);
            textPaint.getTextBounds(mid, 0, mid.length(), midBounds);
            textPaint.getTextBounds(min, 0, min.length(), minBounds);

            // textPaint is centre-aligned, so subtracting half the width puts the text's right
            // edge at width-2*lineSize. With width 200, lineSize 10 and a 30px text, x is 165 and
            // the text spans 150 to 180.
            float xMaxDraw = (width - (lineSize * 2)) - (maxTextLength / 2);
            // Adding half the text-bounds height to the baseline roughly centres the digits
            // vertically on the tick line.
            float yMaxDraw = upperY+maxBounds.height()/2;

            float xMidDraw = (width - (lineSize * 2)) - (midTextLength / 2);
            float yMidDraw = centerY+midBounds.height()/2;
            float xMinDraw = (width - (lineSize * 2)) - (minTextLength / 2);
            float yMinDraw = lowerY+minBounds.height()/2;

            canvas.drawText(max, xMaxDraw, yMaxDraw, textPaint);
            canvas.drawText(mid, xMidDraw, yMidDraw, textPaint);
            canvas.drawText(min, xMinDraw, yMinDraw, textPaint);
        }
    }

    /**
     * Uses US digits with the grouping separator replaced by a space, so 12345 formats as "12 345"
     * whatever the device locale. A new formatter is built on each call.
     */
    public final String formatAltitude(long altitude) {
        final DecimalFormat numberFormat = (DecimalFormat)NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = numberFormat.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        numberFormat.setDecimalFormatSymbols(symbols);
        return numberFormat.format(altitude);
    }
    /**
     * midValue is left unchanged, but it is not drawn while both ends are 0.
     */
    public void clearValues() {
        maxValue = 0;
        minValue = 0;
        invalidate();
    }

    public void setValueRange(int newMax, int newMin) {
        maxValue = newMax;
        // The integer division truncates toward zero: 101 and 0 give 50, and -3 and 0 give -1.
        midValue = (newMax+newMin)/2;
        minValue = newMin;
        invalidate();
    }

    public void applyTheme (Theme theme) {

        if(theme == Theme.BLACK){
            StringBuilderFactory.setPaintColor(this, R.color.DarkTextColor, textPaint);
            StringBuilderFactory.setPaintColor(this, R.color.DarkTextColor, linePaint);

        } else if(theme == Theme.LIGHT){
            StringBuilderFactory.setPaintColor(this, R.color.DarkTextColor, textPaint);
            StringBuilderFactory.setPaintColor(this, R.color.DarkTextColor, linePaint);
        }
        invalidate();
    }

    /**
     * Only the label text depends on unit, so invalidating is enough; no layout values need
     * recomputing.
     */
    public void setUnit(int unit) {
        this.unit = unit;
        invalidate();
    }
}
