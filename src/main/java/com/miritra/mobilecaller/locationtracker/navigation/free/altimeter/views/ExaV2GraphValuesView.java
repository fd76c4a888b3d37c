/*
 * Draws the value labels beside the V2 chart, five of them centred horizontally. In elevation mode
 * they step evenly from topValue through midValue to bottomValue. In the other modes they are
 * fractions of valueRange. Unit 0 shows the values as given, and any other unit scales them by a
 * fixed conversion factor. The labels sit at the same sixths of the chart height as the background
 * view's horizontal grid.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.common.util.text.StringBuilderFactory;
import app.ui.altimeter.chart.AltimeterChartLayout;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class ExaV2GraphValuesView extends View {
	public final Paint linePaint;
	public final Paint textPaint;

	public Context context;
	public int timelineHeight;

	public int viewWidth;
	public int viewHeight;

	public int halfHeight;
	public int chartAreaHeight;
	public int quarterHeight;

	public AltimeterChartLayout.ChartMode chartMode;

	public float topValue;
	public float midValue;
	public float bottomValue;
	public float valueRange;
	public int unit;

	public ExaV2GraphValuesView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;

		linePaint = new Paint();
		linePaint.setDither(true);
		linePaint.setStyle(Paint.Style.STROKE);
		StringBuilderFactory.setPaintColor(this, R.color.ChartV2LightColor, linePaint);
		linePaint.setStrokeWidth(1);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.timeline_text_size));
		textPaint.setTextAlign(Align.CENTER);
		StringBuilderFactory.setPaintColor(this, R.color.ChartV2LightColor, textPaint);

		topValue = 0;
		bottomValue = 0;

		unit = 0;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		canvas.drawLine(0, viewHeight - timelineHeight, viewWidth, viewHeight - timelineHeight, linePaint);
		canvas.drawLine(0, 0, viewWidth, 0, linePaint);

		// A topValue of 0 leaves only the two border lines, with no labels.
		if (topValue == 0) return;

		Rect firstValueTextBounds = new Rect();
		Rect secondValueTextBounds = new Rect();
		Rect thirdValueTextBounds = new Rect();
		Rect fourthValueTextBounds = new Rect();
		Rect fifthValueTextBounds = new Rect();

		String firstValueText = "";
		String secondValueText = "";
		String thirdValueText = "";
		String fourthValueText = "";
		String fifthValueText = "";

		if (chartMode != AltimeterChartLayout.ChartMode.ELEVATION) {
			// The labels run from the full range at the top down to one fifth of it; no label is
			// drawn for zero.
			float fourthValue = valueRange / 5F * 4F;
			float thirdValue = valueRange / 5F * 3F;
			float secondValue = valueRange / 5F * 2F;
			float firstValue = valueRange / 5F * 1F;
			if (unit == 0) {
				firstValueText = formatValue(valueRange);
				secondValueText = formatValue(fourthValue);
				thirdValueText = formatValue(thirdValue);
				fourthValueText = formatValue(secondValue);
				fifthValueText = formatValue(firstValue);
			} else {
				// 0.6213712 is the miles-per-kilometre factor, applied to each label.
				firstValueText = formatValue(valueRange * 0.6213712f);
				secondValueText = formatValue(fourthValue * 0.6213712f);
				thirdValueText = formatValue(thirdValue * 0.6213712f);
				fourthValueText = formatValue(secondValue * 0.6213712f);
				fifthValueText = formatValue(firstValue * 0.6213712f);
			}
			// When everything is zero, the upper four labels are blanked.
			if (valueRange == 0 && fourthValue == 0 && thirdValue == 0 && firstValue == 0 && secondValue == 0) {
				firstValueText = "";
				secondValueText = "";
				thirdValueText = "";
				fourthValueText = "";
			}
		} else {
			if (unit == 0) {
				firstValueText = formatGrouped(Math.round(topValue));
				// Labels halfway between the given values fill the gaps. For top 200, mid 150 and
				// bottom 100 they read 200, 175, 150, 125 and 100.
				secondValueText = formatGrouped(Math.round((topValue + midValue) / 2F));
				thirdValueText = formatGrouped(Math.round(midValue));
				fourthValueText = formatGrouped(Math.round((midValue + bottomValue) / 2F));
				fifthValueText = formatGrouped(Math.round(bottomValue));
			} else {
				// 3.2808 is feet per metre; 200 becomes 656.16, which rounds to 656.
				firstValueText = formatGrouped(Math.round(topValue * 3.2808));
				secondValueText = formatGrouped(Math.round(((topValue + midValue) / 2F) * 3.2808));
				thirdValueText = formatGrouped(Math.round(midValue * 3.2808));
				fourthValueText = formatGrouped(Math.round(((midValue + bottomValue) / 2F) * 3.2808));
				fifthValueText = formatGrouped(Math.round(bottomValue * 3.2808));
			}
		}

		textPaint.getTextBounds(firstValueText, 0, firstValueText.length(), firstValueTextBounds);
		textPaint.getTextBounds(secondValueText, 0, secondValueText.length(), secondValueTextBounds);
		textPaint.getTextBounds(thirdValueText, 0, thirdValueText.length(), thirdValueTextBounds);
		textPaint.getTextBounds(fourthValueText, 0, fourthValueText.length(), fourthValueTextBounds);
		textPaint.getTextBounds(fifthValueText, 0, fifthValueText.length(), fifthValueTextBounds);

		// A strip is one sixth of the chart area, and the labels go on strips 1 to 5. Adding half
		// the text height to the baseline centres each label on its grid line; for a 300 px area
		// these are 50, 100 ... 250.
		float strip = ((float) viewHeight - timelineHeight) / 6F;
		canvas.drawText(firstValueText, (float) viewWidth / 2F, strip + firstValueTextBounds.height() / 2, textPaint);
		canvas.drawText(secondValueText, (float) viewWidth / 2F, 2F * strip + secondValueTextBounds.height() / 2, textPaint);
		canvas.drawText(thirdValueText, (float) viewWidth / 2F, 3F * strip + thirdValueTextBounds.height() / 2, textPaint);
		canvas.drawText(fourthValueText, (float) viewWidth / 2F, 4F * strip + fourthValueTextBounds.height() / 2, textPaint);
		canvas.drawText(fifthValueText, (float) viewWidth / 2F, 5F * strip + fifthValueTextBounds.height() / 2, textPaint);
	}

	public final String formatValue(float value) {
		// Uses the default locale, so the decimal separator follows the device settings.
		return String.format("%.1f", value);
	}

	public final String formatGrouped(long val)
	{
		// Uses US digits but a space as the grouping separator, so 12345 becomes "12 345".
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
		DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
		symbols.setGroupingSeparator(' ');
		df.setDecimalFormatSymbols(symbols);
		return df.format(val);
	}

	@Override
	public void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		super.onSizeChanged(width , height, oldWidth, oldHeight);
		viewWidth = getWidth();
		viewHeight = getHeight();

		timelineHeight = context.getResources().getDimensionPixelSize(R.dimen.chart_v2_timeline_height);

		chartAreaHeight = viewHeight - timelineHeight;
		halfHeight = chartAreaHeight / 2;
		quarterHeight = halfHeight / 2;
	}

	public void setChartMode(AltimeterChartLayout.ChartMode chartMode)
	{
		this.chartMode = chartMode;
		// postInvalidate allows this to be called from a thread other than the UI thread.
		postInvalidate();
	}

	public void setSwitchToMeters(boolean b) {
	}

	public void setUnit(int unit) {
		this.unit = unit;
		postInvalidate();
	}
}
