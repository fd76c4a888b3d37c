/*
 * Answers any broadcast it receives by opening CloseApplicationDialogActivity, without checking
 * the intent's action.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.CloseApplicationDialogActivity;

public class StopServiceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
		Intent dialogIntent = new Intent(context, CloseApplicationDialogActivity.class);
		// A receiver's Context is not an Activity, so starting an activity from it requires
		// FLAG_ACTIVITY_NEW_TASK.
		dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(dialogIntent);

    }
}
