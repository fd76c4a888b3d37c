package com.miritra.mobilecaller.locationtracker.navigation.free.Service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

/**
 * Records the route while MapFragment's recording is on. Each GPS fix is added to the route and sent
 * out twice: as "points" with the whole route in "point" ("lat,lng:" pairs), and as "locAcquired"
 * with the route as a list of "lat,lng" in "points" and the distance so far in metres in
 * "distance". The local "actionStopJob" broadcast stops it, as stopService does.
 */
public class LocationService extends Service implements LocationListener {

    public LocationManager manager;
    public ArrayList<String> points = new ArrayList<>();
    public Location lastLocation;
    public float distance = 0;

    public final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopSelf();
        }
    };

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate() {
        super.onCreate();
        manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Updates come at most once a second, and only after a move of at least 1 m. Without
            // the permission no fix arrives and nothing is broadcast.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this);
        }
        // The stop signal is a local broadcast, so it must be sent through LocalBroadcastManager;
        // a global "actionStopJob" is not received here.
        LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver, new IntentFilter("actionStopJob"));
    }

    @Override
    public void onLocationChanged(Location location) {
        if (lastLocation != null) {
            // The first fix adds no distance. Each later fix adds the straight-line metres from
            // the previous fix.
            distance += location.distanceTo(lastLocation);
        }
        lastLocation = location;
        points.add(location.getLatitude() + "," + location.getLongitude());

        // Every pair is followed by ':', including the last: "1.0,2.0:3.0,4.0:".
        StringBuilder route = new StringBuilder();
        for (String point : points) {
            route.append(point).append(":");
        }
        Intent pointsIntent = new Intent("points");
        pointsIntent.putExtra("point", route.toString());
        // Both route broadcasts are global, unlike the local stop signal.
        sendBroadcast(pointsIntent);

        Intent acquiredIntent = new Intent("locAcquired");
        // The list is copied, so later fixes do not change a list already sent.
        acquiredIntent.putStringArrayListExtra("points", new ArrayList<>(points));
        // Fractions of a metre are dropped: 12.9 m is sent as 12.
        acquiredIntent.putExtra("distance", (int) distance);
        sendBroadcast(acquiredIntent);
    }

    @Override
    public void onDestroy() {
        // manager was set in onCreate before this can run.
        manager.removeUpdates(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
        super.onDestroy();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
