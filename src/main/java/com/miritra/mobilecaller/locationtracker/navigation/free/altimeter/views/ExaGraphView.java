/*
 * Draws an altitude line chart with a filled area beneath it and a time axis along the bottom.
 * setAltitudeValues stores the samples, finds their lowest and highest values with a minimum
 * spread, passes that range to the linked ExaChartView and requests a redraw. onSizeChanged works
 * out the pixel geometry that onDraw depends on. Samples are plotted from the right edge
 * leftwards, one step apart, and divider labels become vertical lines at matching sample indexes.
 * The range, unit and theme setters only change state and redraw.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.common.util.text.StringBuilderFactory;
import app.model.Label;
import app.ui.Theme;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.util.ArrayList;
import java.util.LinkedList;

public class ExaGraphView extends View {
	public Context context;
	public int timelineHeight;
	public int timelineLineSize;

	public final Paint strokePaint;
	public final Paint fillPaint;
	public final Paint dividerPaint;
	public final Paint gridPaint;
	public final Paint textPaint;
	public final Paint labelPaint;

	public int viewWidth;
	public int viewHeight;
	public LinkedList<Integer> altitudeValues;
	public int fragmentCount;
	public double stepWidth;
	public int topPoint;
	public int bottomPoint;
	public int unit;
	public float valueScale;
	public float baseOffset;
	public ArrayList<Label> dividerPositions;
	public ExaChartView exaChartView;
	public int range;

	public ExaGraphView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.setBackgroundColor(Color.TRANSPARENT);
		this.context = context;

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setPathEffect(new CornerPathEffect(10));
		strokePaint.setAntiAlias(true);
		StringBuilderFactory.setPaintColor(this, R.color.ChartColorStroke, strokePaint);
		strokePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		fillPaint.setDither(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeJoin(Paint.Join.ROUND);
		fillPaint.setStrokeCap(Paint.Cap.ROUND);
		StringBuilderFactory.setPaintColor(this, R.color.ChartColorFill, fillPaint);
		fillPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));

		dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		dividerPaint.setDither(true);
		dividerPaint.setStyle(Paint.Style.STROKE);
		StringBuilderFactory.setPaintColor(this, R.color.ChartColorDivider, dividerPaint);
		dividerPaint.setStrokeWidth(1);

		gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		gridPaint.setDither(true);
		gridPaint.setAntiAlias(true);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setColor(Color.WHITE);
		gridPaint.setStrokeWidth(1);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.timeline_text_size));
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setColor(getResources().getColor(R.color.DarkTextColor));

		labelPaint = new Paint();
		labelPaint.setColor(Color.WHITE);

		altitudeValues = new LinkedList<Integer>();
		dividerPositions = new ArrayList<Label>();
		range = 60;
	}

	public void clear() {
		altitudeValues = new LinkedList<Integer>();
		dividerPositions = new ArrayList<Label>();
		invalidate();
	}

	public void applyTheme(Theme theme) {
		// Only these two themes recolour the paints; any other theme keeps the current colours and
		// just redraws.
		if (theme == Theme.BLACK || theme == Theme.LIGHT) {
			StringBuilderFactory.setPaintColor(this, R.color.DarkTextColor, labelPaint);
			StringBuilderFactory.setPaintColor(this, R.color.DarkTextColor, textPaint);
			StringBuilderFactory.setPaintColor(this, R.color.DarkTextColor, gridPaint);
			StringBuilderFactory.setPaintColor(this, R.color.ChartColorStroke, strokePaint);
			StringBuilderFactory.setPaintColor(this, R.color.ChartColorFill, fillPaint);
		}

		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		float textPos = 0;
		// Picks the axis value per tick, in minutes for ranges up to 60 and in hours above that.
		// For range 60 it is 60/6 = 10, so the labels read 0, 10, ... 60. For range 120 it is
		// 120/6/60 ≈ 0.333, so the labels are fractional hours.
		float valuePos = range > 60 ? (float) range / (float) 6 : (float) range;
		float valueStep = range > 60 ? 60 : 6;

		valuePos /= valueStep;

		// timeline ticks and labels, from the right edge to the left
		double xPosition = viewWidth;
		// Steps of viewWidth/6 give seven ticks, labelled 0 at the right edge; the -1 tolerance
		// keeps the leftmost tick despite double rounding. A view with no width has no step.
		while (viewWidth > 0 && xPosition >= -1) {
			float posX = (float) xPosition;
			// The tick at the right edge moves one pixel left so that it stays inside the view.
			if (xPosition == viewWidth) posX--;
			canvas.drawLine(posX, viewHeight - timelineHeight, posX, viewHeight - timelineHeight + timelineLineSize, gridPaint);

			Rect bounds = new Rect();
			// Whole values print without a decimal part, so 10.0 shows as "10"; other values use
			// the float's default text.
			String text = Math.round(textPos) == textPos ? (int) textPos + "" : textPos + "";
			textPaint.getTextBounds(text, 0, text.length(), bounds);
			float textPosition = (float) xPosition;
			// Text is centre-aligned, so the right-edge label shifts left by half its width to end
			// at the edge. The leftmost label, which has no further tick after it, shifts right by
			// half its width.
			if (xPosition == viewWidth) {
				textPosition = (float) xPosition - bounds.width() / 2;
			} else if (viewWidth == viewWidth) {
				if (xPosition - (double) viewWidth / (double) 6 >= -1)
					textPosition = (float) xPosition;
				else
					textPosition = (float) xPosition + bounds.width() / 2;
			} else {
				textPosition = (float) xPosition;
			}

			canvas.drawText(text, textPosition, viewHeight - timelineHeight + timelineLineSize * 2 + bounds.height(), textPaint);

			textPos += valuePos;
			xPosition -= viewWidth / (double) 6;
		}

		if (!altitudeValues.isEmpty()) {
			Path linePath = new Path();
			Path fillPath = new Path();

			// The fill outline starts on the timeline baseline at the right edge, so the area
			// closes down to the axis.
			fillPath.moveTo(viewWidth, this.viewHeight - timelineHeight);

			int firstValue = altitudeValues.getFirst();
			float firstX = viewWidth;
			// Maps the value into the band from 20% to 80% of the chart area. For a 250 px chart
			// area, baseOffset is 50 and valueScale is 150, so bottomPoint maps to 50 px and
			// topPoint maps to 200 px above the timeline. When top equals bottom, the value sits
			// at baseOffset.
			float firstY = topPoint != bottomPoint && ((firstValue - bottomPoint) * 1f / ((topPoint - bottomPoint) * 1f)) != 0 ? baseOffset + valueScale * ((firstValue - bottomPoint) * 1f / ((topPoint - bottomPoint) * 1f)) : baseOffset;

			fillPath.lineTo(firstX, viewHeight - timelineHeight - firstY);
			linePath.moveTo(firstX, viewHeight - timelineHeight - firstY);
			// The newest sample gets a flat segment one step wide, from the right edge to the
			// first step, before the line starts following later samples.
			fillPath.lineTo(firstX - (float) stepWidth, viewHeight - timelineHeight - firstY);
			linePath.lineTo(firstX - (float) stepWidth,  viewHeight - timelineHeight - firstY);

			// Draws no more than fragmentCount samples; any extra samples in the list are ignored.
			for (int i = 1; i < (altitudeValues.size() > fragmentCount ? fragmentCount : altitudeValues.size()); ++i)
			{
				// Sample i sits i+1 steps from the right edge because of the flat first segment.
				// With width 600 and 60 fragments, stepWidth is 10, so sample 1 is at x = 580.
				float x = (float) (viewWidth - (stepWidth * (i + 1)));
				int value = altitudeValues.get(i);
				float y = topPoint != bottomPoint && ((value - bottomPoint) * 1f / ((topPoint - bottomPoint) * 1f)) != 0 ? baseOffset + valueScale * ((value - bottomPoint) * 1f / ((topPoint - bottomPoint) * 1f)) : baseOffset;

				fillPath.lineTo(x, viewHeight - timelineHeight - y);
				linePath.lineTo(x, viewHeight - timelineHeight - y);

				for (Label l : dividerPositions) {
					// A label is drawn only when its id equals a plotted index from 1 up to the
					// last drawn sample. It is placed id steps from the right edge.
					if (l.id == i) {
						Path dividerPath = new Path();
						double posX = viewWidth - (l.id * stepWidth);
						dividerPath.moveTo(Math.round(posX), viewHeight - timelineHeight);
						dividerPath.lineTo(Math.round(posX), 0);
						canvas.drawPath(dividerPath, dividerPaint);

						canvas.save();
						// Rotating about the top of the divider makes the label text run down
						// along the line.
						canvas.rotate(90, Math.round(posX), 0);
						canvas.drawText(l.getText(), Math.round(posX), 0, labelPaint);
						canvas.restore();
					}
				}
			}

			// Closes the fill back to the baseline under the last plotted step.
			if (altitudeValues.size() > fragmentCount)
				fillPath.lineTo((float) (viewWidth - (stepWidth * fragmentCount)), viewHeight - timelineHeight);
			else
				fillPath.lineTo((float) (viewWidth - (stepWidth * altitudeValues.size())), viewHeight - timelineHeight);
			
			canvas.drawPath(fillPath, fillPaint);
			canvas.drawPath(linePath, strokePaint);

			// Unit 0 selects the metres caption; any other value selects feet. The time caption
			// matches the hours-or-minutes choice used for the ticks.
			String unitText = unit == 0 ? context.getString(R.string.elevation_chart_m_amsl) : context.getString(R.string.elevation_chart_ft_amsl);
			String rangeText = range > 60 ? context.getString(R.string.h_chart) : context.getString(R.string.min_chart);
			Rect timeBounds = new Rect();
			textPaint.getTextBounds(rangeText, 0, rangeText.length(), timeBounds);
			Rect unitBounds = new Rect();
			textPaint.getTextBounds(unitText, 0, unitText.length(), unitBounds);
			canvas.drawText(unitText, unitBounds.width() / 1.5f, timelineHeight - unitBounds.height() / 2, textPaint);
			canvas.drawText(rangeText, viewWidth - timelineHeight , viewHeight - timelineHeight * 1.5f, textPaint);
		}
	}
	public LinkedList<Integer> getAltitudeValues() {
		return altitudeValues;
	}

	public int getBottomPoint() {
		return bottomPoint;
	}

	public ArrayList<Label> getDividerPositions() {
		return dividerPositions;
	}

	public int getTopPoint() {
		return topPoint;
	}

	@Override
	public void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		super.onSizeChanged(width , height, oldWidth, oldHeight);
		viewWidth = getWidth();
		viewHeight = getHeight();

		timelineHeight = context.getResources().getDimensionPixelSize(R.dimen.timeline_height);
		timelineLineSize = context.getResources().getDimensionPixelSize(R.dimen.timeline_line_size);

		// The line uses 60% of the height above the timeline and is lifted by 20%, leaving 20% of
		// space above and below it.
		valueScale = (viewHeight - timelineHeight) * 0.6f;
		baseOffset = (viewHeight - timelineHeight) * 0.2f;

		// Recomputes the step width once the real width is known, in case setNumberOfFragments ran
		// before layout.
		if (fragmentCount != 0) stepWidth = viewWidth * 1D / fragmentCount * 1D;
	}

	public void setAltitudeValues(LinkedList<Integer> values)
	{
		altitudeValues = values;

		// Both start at the first value; an empty list gives -1.
		bottomPoint = altitudeValues.isEmpty() ? -1 : altitudeValues.getFirst();
		// Starts from the first value and then widens with each element, so the result is the true
		// minimum and maximum.
		topPoint = bottomPoint;

		for (Integer i : altitudeValues)
		{
			if (i < bottomPoint)
				bottomPoint = i;

			if (i > topPoint)
				topPoint = i;
		}

		// keep a minimum spread of 50 between top and bottom
		if (topPoint - bottomPoint < 50) {
			// Splits the missing spread across both sides. Values 100..120 have a spread of 20, so
			// extra is 15, giving bottom 85 and top 135. Integer division leaves an odd shortfall
			// one short, so a spread of 21 becomes 49.
			int extra = (50 - (topPoint - bottomPoint)) / 2;
			topPoint += extra;
			bottomPoint -= extra;
		}

		// exaChartView must be set with setExaChartView before this is called.
		exaChartView.updateValues(topPoint, bottomPoint);

		invalidate();
	}

	public void setDividerPositions(ArrayList<Label> dividerPositions)
	{
		this.dividerPositions = dividerPositions;
		invalidate();
	}

	public void setExaChartView(ExaChartView exaChartView) {
		this.exaChartView = exaChartView;
	}

	public void setNumberOfFragments(int fragmentCount)
	{
		this.fragmentCount = fragmentCount;
		// Uses the current viewWidth, which stays 0 until the first layout; onSizeChanged fills in
		// the real value afterwards.
		this.stepWidth = viewWidth / (fragmentCount * 1F);
	}

	public void setParamsSet(boolean paramsSet) {
	}

	public void setRange(int range)
	{
		this.range = range;
		invalidate();
	}

	public void setUnit(int unit)
	{
		this.unit = unit;
		invalidate();
	}
}
