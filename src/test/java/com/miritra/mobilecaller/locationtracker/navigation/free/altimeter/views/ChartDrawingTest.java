package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.views;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The altimeter's charts draw whatever room they are given. */
@RunWith(RobolectricTestRunner.class)
public class ChartDrawingTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * One pixel wide, since a bitmap cannot have zero width; every line drawn on it is counted.
     */
    final Canvas canvas = new Canvas(Bitmap.createBitmap(1, 300, Bitmap.Config.ARGB_8888)) {
        int lines;

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            // Fails on the hundredth line, so a drawing loop that never ends stops the test with a
            // message instead of hanging it.
            assertTrue("the drawing never ends", ++lines < 100); // a chart draws some twenty lines
            super.drawLine(startX, startY, stopX, stopY, paint);
        }
    };

    @Test
    public void chartPageWithNoWidthDraws() {
        View page = LayoutInflater.from(app).inflate(R.layout.main_view_chart, null);
        ExaChartView chart = page.findViewById(R.id.exa_chart_view);
        // 60 fragments with only three values to spread across them.
        chart.setNumberOfFragments(60);
        chart.setAltitudeValues(new LinkedList<>(Arrays.asList(1609, 1612, 1620)));
        // Zero width but full height, laid out to match.
        page.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 0, 300);
        chart.graphView.draw(canvas);
    }

    @Test
    public void v2BackgroundDrawsBeforeItsFirstLayout() {
        // Drawn before any measure or layout, so its size is still 0 by 0.
        new ExaV2GraphBackgroundView(app, null).draw(canvas);
    }
}
