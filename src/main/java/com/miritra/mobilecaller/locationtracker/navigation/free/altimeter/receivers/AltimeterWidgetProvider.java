/*
 * Keeps the altimeter home-screen widgets in a "not active" state when the altitude service is not
 * running. On each update it looks through the running services for AltitudeUpdateService. If the
 * service is absent, it rewrites every widget of this provider with a two-size reminder text and a
 * tap action that opens Main_alti. If the service is running, onUpdate changes nothing here.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.receivers;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.widget.RemoteViews;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.Main_alti;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.services.AltitudeUpdateService;

/**
 * A simple AppWidgetProvider
 *
 */
public class AltimeterWidgetProvider extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {


		// getRunningServices with Integer.MAX_VALUE puts no cap on the list, so the class-name
		// match below sees every entry the system returns.
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    boolean serviceRunning = false;
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (AltitudeUpdateService.class.getName().equals(service.service.getClassName())) {
	        	serviceRunning = true;
	            break;
	        }
	    }

	    // A running service is left to drive the widget text itself, so this reset only happens
	    // when no match was found.
	    if (serviceRunning==false) {

			// Asks for every widget id of this provider rather than only the appWidgetIds passed
			// in, so all placed widgets are reset together.
			int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, AltimeterWidgetProvider.class));

			for (int widgetId : allWidgetIds) {


				RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

				String reminderText = context.getString(R.string.no_active) + "\n ";
				SpannableString cs = new SpannableString(reminderText);

				float scale1 = 0.3f;
				float scale = 0.6f;

				// The label is drawn at 0.6 of the normal size and the trailing newline and space
				// at 0.3. For a 10-character label, the string is 12 long, giving spans [0,10) and
				// [10,12).
				cs.setSpan(new RelativeSizeSpan(scale), 0, context.getString(R.string.no_active).length(), 0);
				cs.setSpan(new RelativeSizeSpan(scale1), context.getString(R.string.no_active).length(), reminderText.length(), 0);
				remoteViews.setTextViewText(R.id.widget_alt_tv,
						cs);


				Intent launchIntent = new Intent(context, Main_alti.class);
				// Request code 1500 with FLAG_UPDATE_CURRENT is also used by BootReceiver, so both
				// resolve to the same PendingIntent and the later call refreshes its extras.
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 1500, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				remoteViews.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);

				appWidgetManager.updateAppWidget(widgetId, remoteViews);

			}

		}
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}
}
