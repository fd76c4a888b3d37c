/*
 * Handles completion of a location lookup task for a my_locActivity. On a non-null result it
 * stores the latitude and longitude on the activity as strings, and it calls showLocation with
 * that point when no address has been selected. A failed task or a null result only logs and shows
 * a short toast.
 */
package app.callbacks2;

import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.maps.model.LatLng;
import com.miritra.mobilecaller.locationtracker.navigation.free.Activities.my_locActivity;

public class LocationCompleteListener implements OnCompleteListener {

    public final my_locActivity activity;

    public LocationCompleteListener(my_locActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task task) {
        // A task can succeed and still carry a null result, so both checks guard the cast below.
        if (task.isSuccessful() && task.getResult() != null) {
            Log.d("VoiceNavigation", "onComplete: found location!");
            Location currentLocation = (Location)task.getResult();
            activity.currentLatitude = Double.toString(currentLocation.getLatitude());
            activity.currentLongitude = Double.toString(currentLocation.getLongitude());
            // With a non-empty selectedAddress the coordinates are still stored, but nothing is
            // shown.
            if (activity.selectedAddress.equals("")) {
                activity.showLocation(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
            }
        } else {
            Log.d("VoiceNavigation", "onComplete: current location is null");
            Toast.makeText(activity, "unable to get current location", Toast.LENGTH_SHORT).show();
        }
    }
}
