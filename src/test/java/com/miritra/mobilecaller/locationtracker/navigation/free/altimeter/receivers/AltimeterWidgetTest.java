package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.Main_alti;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.RunningAltimeter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AltimeterWidgetTest {
    final Application app = RuntimeEnvironment.getApplication();
    final AppWidgetManager widgets = AppWidgetManager.getInstance(app);

    String text(int widget) {
        return ((TextView) shadowOf(widgets).getViewFor(widget).findViewById(R.id.widget_alt_tv)).getText().toString();
    }

    @Test
    public void saysNotActiveWithoutTheServiceAndATapOpensTheAltimeter() {
        int widget = shadowOf(widgets).createWidget(AltimeterWidgetProvider.class, R.layout.widget_layout);
        // Two lines, the second being a single space.
        assertEquals("Altimeter not active\n ", text(widget));

        // The widget's root view opens the altimeter screen.
        shadowOf(widgets).getViewFor(widget).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Main_alti.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void showsTheLiveAltitudeUntilThePhoneRestarts() throws Exception {
        int widget = shadowOf(widgets).createWidget(AltimeterWidgetProvider.class, R.layout.widget_layout);
        RunningAltimeter altimeter = new RunningAltimeter();
        try {
            altimeter.fix(39.7393, 1612);
            // The widget mirrors the screen's figure, grouped the same way.
            assertEquals("1 612\nm ASL", text(widget));
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, // the altimeter keeps the widget on
                    app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, AltimeterWidgetProvider.class)));

            // After a boot broadcast the widget says not active, though the service object here
            // still exists.
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Altimeter not active\n ", text(widget));
        } finally {
            // In finally, so the singletons are reset even when an assertion fails.
            altimeter.close();
        }
    }
}
