/*
 * Resets every altimeter widget to the "not active" reminder after the device finishes booting. No
 * altitude service can be running at that point, so no service check is needed. The widgets get
 * the same layout and tap action as AltimeterWidgetProvider, but with larger text scales.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.receivers;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.widget.RemoteViews;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.Main_alti;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions delivered to this receiver are ignored.
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

			String reminderText = context.getString(R.string.no_active) + "\n ";
			SpannableString cs = new SpannableString(reminderText);

			// These scales (0.75 for the label, 0.4 for the trailing "\n ") are larger than the
			// 0.6 and 0.3 used in AltimeterWidgetProvider, so the reset text looks different
			// depending on which path wrote it.
			float scale1 = 0.4f;
			float scale = 0.75f;

			cs.setSpan(new RelativeSizeSpan(scale), 0, context.getString(R.string.no_active).length(), 0);
			cs.setSpan(new RelativeSizeSpan(scale1), context.getString(R.string.no_active).length(), reminderText.length(), 0);


			int[] allWidgetIds;
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, AltimeterWidgetProvider.class));

			// The one SpannableString built above is reused for every widget; each widget gets its
			// own RemoteViews and the shared 1500 PendingIntent.
			for (int widgetId : allWidgetIds) {
				RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
				remoteViews.setTextViewText(R.id.widget_alt_tv,
						cs);
				Intent launchIntent = new Intent(context, Main_alti.class);
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 1500, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				remoteViews.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);
				appWidgetManager.updateAppWidget(widgetId, remoteViews);
			}
		}
	}
}
