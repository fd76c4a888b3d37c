/*
 * Handles the result of a location Task on the favorites screen by writing the fix into the owning
 * activity's shared fields. On success it stores the Location, its coordinates as text, an address
 * looked up from that text, and a LatLng. It then adds a scaled marker, moves the camera to zoom
 * 15 and puts the address in the search field. A failed task or a null result only logs and shows
 * a short toast, leaving the earlier values in place.
 */
package app.location.favorites;

import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.miritra.mobilecaller.locationtracker.navigation.free.favoritesPlacesModule.FavoritesMainActivity;

public class CurrentLocationListener implements OnCompleteListener {

  public final FavoritesMainActivity activity;

  public CurrentLocationListener(FavoritesMainActivity _activity) {
    this.activity = _activity;
  }

  @Override
  public void onComplete(Task task) {
    if (task.isSuccessful() && task.getResult() != null) {
      Log.d("Error", "onComplete: found location!");
      // The Task is raw, so the result must be cast, and the code relies on the task producing a
      // Location.
      this.activity.lastLocation = (Location) task.getResult();
      this.activity.latitudeText = String.valueOf(activity.lastLocation.getLatitude());
      this.activity.longitudeText = String.valueOf(activity.lastLocation.getLongitude());
      // The lookup reads latitudeText and longitudeText, so it has to run after both are assigned.
      this.activity.selectedAddress = this.activity.getAddressFromCoordinates(activity.latitudeText, activity.longitudeText);
      this.activity.selectedLatLng = new LatLng(Double.parseDouble(activity.latitudeText), Double.parseDouble(activity.longitudeText));
      // The map must already be set on the activity, and the new marker is kept there for later
      // use.
      this.activity.marker = this.activity.map.addMarker(new MarkerOptions()
      .title("Current Location")
      .snippet("Check out this place.")
      .position(activity.selectedLatLng)
        .icon(BitmapDescriptorFactory.fromBitmap(this.activity.loadScaledBitmap("start_blue", 100, 100)))
      );

      this.activity.moveCameraToLocation(activity.selectedLatLng, 15.0F);
      this.activity.searchField.setText(this.activity.selectedAddress);
      this.activity.searchField.setSelected(true);
    } else {
      Log.d("Error", "onComplete: current location is null");
      Toast.makeText(this.activity, "unable to get current location", Toast.LENGTH_SHORT).show();
    }
  }
}
