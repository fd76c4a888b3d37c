/*
 * Paints the static frame and grid behind the V2 chart. It draws a border around the area above
 * the timeline, then a faint grid that splits the width, minus the right padding, and the chart
 * height into sixths. Sizes come from onSizeChanged, so the view draws nothing sensible before its
 * first layout.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.common.util.text.StringBuilderFactory;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

public class ExaV2GraphBackgroundView extends View {
	public Paint lightPaint;
	public Paint ultraLightPaint;
	public Context context;
	public int timelineHeight;

	public int viewWidth;
	public int viewHeight;
	public int rightPadding;

	public ExaV2GraphBackgroundView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;

		timelineHeight = context.getResources().getDimensionPixelSize(R.dimen.chart_v2_timeline_height);

		lightPaint = new Paint();
		lightPaint.setDither(true);
		lightPaint.setStyle(Paint.Style.STROKE);
		StringBuilderFactory.setPaintColor(this, R.color.ChartV2LightColor, lightPaint);
		lightPaint.setStrokeWidth(1);

		ultraLightPaint = new Paint();
		ultraLightPaint.setDither(true);
		ultraLightPaint.setStyle(Paint.Style.STROKE);
		StringBuilderFactory.setPaintColor(this, R.color.ChartV2UltraLightColor, ultraLightPaint);
		ultraLightPaint.setStrokeWidth(1);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		// These four lines form a rectangle around the chart area: left, bottom at the timeline,
		// right and top.
		canvas.drawLine(0, 0, 0, viewHeight - timelineHeight, lightPaint);
		canvas.drawLine(0, viewHeight - timelineHeight, viewWidth, viewHeight - timelineHeight, lightPaint);
		canvas.drawLine(viewWidth, viewHeight - timelineHeight, viewWidth, 0, lightPaint);
		canvas.drawLine(0, 0, viewWidth, 0, lightPaint);

		// Adds one sixth of the usable width each pass; float accumulation may fall just short of
		// or past the last line, so the rightmost grid line can be dropped. No usable width, no step.
		for (float i = 0; viewWidth > rightPadding && i <= viewWidth - rightPadding; i = (float) (i + (double) (viewWidth - rightPadding) / (double) 6)) {
			canvas.drawLine(i, 0, i, viewHeight - timelineHeight, ultraLightPaint);
		}

		// Seven horizontal lines at sixths of the chart height, from the top down to the timeline.
		// For a 300 px area they fall at 0, 50 ... 300. They stop at the right padding, like the
		// vertical lines.
		for (float y = 0; viewHeight > timelineHeight && y <= viewHeight - timelineHeight; y = (float) (y + (double) (viewHeight - timelineHeight) / (double) 6)) {
			canvas.drawLine(0, y, viewWidth - rightPadding, y, ultraLightPaint);
		}
	}

	@Override
	public void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		super.onSizeChanged(width , height, oldWidth, oldHeight);
		viewWidth = getWidth();
		viewHeight = getHeight();
		rightPadding = context.getResources().getDimensionPixelSize(R.dimen.chart_v2_right_padding);
	}
}
