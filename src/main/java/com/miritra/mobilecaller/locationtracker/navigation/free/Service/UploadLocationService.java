package com.miritra.mobilecaller.locationtracker.navigation.free.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Target of the upload intent that LocationResultHandler builds (the points in extra "points").
 * Nothing starts it.
 */
public class UploadLocationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
