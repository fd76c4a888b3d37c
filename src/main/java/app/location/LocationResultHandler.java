package app.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.miritra.mobilecaller.locationtracker.navigation.free.Service.LocationJobService;
import com.miritra.mobilecaller.locationtracker.navigation.free.Service.UploadLocationService;

import java.util.ArrayList;

/**
 * This class handles incoming location update results.
 * Whenever a new set of location points is available, LocationResultHandler
 * broadcasts them locally and stores them in a queue of pending points.
 * <p>
 * When an active network connection is present, it starts UploadLocationService
 * with the pending points and clears the queue.
 */
public class LocationResultHandler extends LocationCallback {

    /** Reference to the LocationJobService to access its context and pending points. */
    public final LocationJobService service;

    /**
     * Constructor for LocationResultHandler.
     *
     * @param service The LocationJobService that started this handler,
     *                providing context and broadcasting capabilities.
     */
    public LocationResultHandler(LocationJobService service) {
        this.service = service;
    }

    /**
     * Called when a new location update is available.
     * This method iterates over the list of locations in {@code result}, broadcasts each one,
     * stores it in an internal queue, and starts the upload if there's a network connection.
     *
     * @param result The {@link LocationResult} containing one or more {@link Location} updates.
     */
    @Override
    public void onLocationResult(LocationResult result) {
        // Every location in the batch runs the full broadcast, network check, enqueue and upload
        // sequence in turn, so a batch of three with the network up sends three separate intents.
        for (Location loc : result.getLocations()) {
            // 1. Broadcast the location to the local app
            Intent intent = new Intent("locAcquired");
            intent.putExtra("location", loc);
            // The local broadcast goes out before the network check, so listeners inside the app
            // get every point whether or not it is later queued for upload.
            LocalBroadcastManager.getInstance(service.getBaseContext())
                    .sendBroadcast(intent);

            // 2. Check for active network
            ConnectivityManager cm =
                    (ConnectivityManager) service
                            .contextHolder.context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no ConnectivityManager, or no active network info, the device counts as offline
            // and points only pile up in the pending queue.
            boolean activeNetwork;
            if (cm != null) {
                NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                activeNetwork = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            } else {
                activeNetwork = false;
            }

            // 3. Add loc to the pending queue
            service.pendingLocations.add(loc);

            // 4. If we have a network connection, start the upload with the pending points
            if (activeNetwork) {
                Intent uploadIntent = new Intent(service, UploadLocationService.class);
                // The intent gets a copy, because the queue is cleared on the next line.
                uploadIntent.putParcelableArrayListExtra("points", new ArrayList<>(service.pendingLocations));
                service.startService(uploadIntent);

                // Clear our local pending queue
                service.pendingLocations.clear();
            }
        }
    }
}
