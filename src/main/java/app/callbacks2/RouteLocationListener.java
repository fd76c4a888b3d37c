/*
 * Handles completion of a location task for a route_finder by writing the result into that
 * activity's shared fields: the Location, its coordinates as strings, a label from buildLabel and
 * a LatLng. It then adds a "Current Location" marker with a 100x100 start_blue icon to the
 * route_finder's map and moves the camera there at zoom 15. The map must already be set when the
 * task completes, because addMarker is called on it directly. A failure or a null result only logs
 * and shows a toast.
 */
package app.callbacks2;

import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.miritra.mobilecaller.locationtracker.navigation.free.Activities.route_finder;

public class RouteLocationListener implements OnCompleteListener {

    public final route_finder routeFinder;

    public RouteLocationListener(route_finder routeFinder) {
        this.routeFinder = routeFinder;
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful() && task.getResult() != null) {
            Log.d("Error", "onComplete: found location!");
            routeFinder.location = (Location) task.getResult();
            routeFinder.latitudeText = String.valueOf(routeFinder.location.getLatitude());
            routeFinder.longitudeText = String.valueOf(routeFinder.location.getLongitude());
            routeFinder.placeLabel = routeFinder.buildLabel(routeFinder.latitudeText, routeFinder.longitudeText);
            // The LatLng is parsed back from the two strings, and String.valueOf of a double
            // parses back to the same double.
            routeFinder.position = new LatLng(Double.parseDouble(routeFinder.latitudeText), Double.parseDouble(routeFinder.longitudeText));
            routeFinder.marker = routeFinder.map.addMarker(new MarkerOptions()
                    .title("Current Location")
                    .snippet("Check out this place.")
                    .position(routeFinder.position)
                    .icon(BitmapDescriptorFactory.fromBitmap((routeFinder.loadScaledBitmap("start_blue", 100, 100)))));
            routeFinder.moveCameraToLocation(routeFinder.position, 15f);
        } else {
            Log.d("Error", "onComplete: current location is null");
            Toast.makeText(routeFinder, "unable to get current location", Toast.LENGTH_SHORT).show();
        }
    }
}
