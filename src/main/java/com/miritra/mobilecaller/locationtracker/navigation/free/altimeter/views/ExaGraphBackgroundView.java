/*
 * Draws the chart's backdrop: a drawable filling the area above the timeline strip, outlined on
 * its left, bottom and right edges. The strip height comes from the timeline_height dimension and
 * the size is cached in onSizeChanged. applyTheme swaps both the drawable and the outline colour,
 * then invalidates.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.ui.Theme;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

public class ExaGraphBackgroundView extends View {
    public int width;
    public int height;
    public Paint gridPaint = new Paint();
    public Drawable background;
    public int timelineHeight;
    public Context context;

    public ExaGraphBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Read once here, the timeline height is reserved at the bottom so the backdrop and
        // outline stop above it.
        timelineHeight = context.getResources().getDimensionPixelSize(
                R.dimen.timeline_height);
        gridPaint.setDither(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(0xff000000);
        gridPaint.setStrokeWidth(1);

        background = context.getResources().getDrawable(
                R.drawable.chart_background);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        width = getWidth();
        height = getHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {

        // For a 300x200 view with a 40px timeline, the drawable covers (0,0)-(300,160). width and
        // height stay 0 until onSizeChanged runs, so an earlier draw paints nothing.
        background.setBounds(0, 0, width, height - timelineHeight);
        background.draw(canvas);

        // Three strokes, no top edge: the left at x=0, the bottom at y=height-timelineHeight, and
        // the right at x=width-1, which keeps the one-pixel line inside the view.
        canvas.drawLine(0f, 0f, 0f, height - timelineHeight, gridPaint);
        canvas.drawLine(0f, height - timelineHeight, width - 1, height
                - timelineHeight, gridPaint);
        canvas.drawLine(width - 1, height - timelineHeight, width - 1, 0f, gridPaint);
    }

    public void applyTheme(Theme theme) {

        // BLACK pairs chart_background with a white outline and LIGHT pairs chart_background_dark
        // with a black one. Any other theme leaves the current drawable and colour in place.
        if (theme == Theme.BLACK) {
            background = context.getResources().getDrawable(
                    R.drawable.chart_background);
            gridPaint.setColor(0xffffffff);
        } else if (theme == Theme.LIGHT) {
            background = context.getResources().getDrawable(
                    R.drawable.chart_background_dark);
            gridPaint.setColor(0xff000000);
        }

        invalidate();
    }
}
