package com.miritra.mobilecaller.locationtracker.navigation.free.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by LocationResultHandler with the points to upload in extra "points".
 */
public class UploadLocationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means it can be started but not bound.
        return null;
    }
}
