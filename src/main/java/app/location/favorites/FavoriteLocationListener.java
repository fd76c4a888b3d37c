/*
 * Receives the result of a location Task for the favorite screen. On success it stores the
 * Location, its latitude and longitude as text, and an origin LatLng parsed back from that text on
 * the owning activity. A failed task or a null result logs and shows a short toast instead, and
 * the fields keep their previous values.
 */
package app.location.favorites;

import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.maps.model.LatLng;
import com.miritra.mobilecaller.locationtracker.navigation.free.favoritesPlacesModule.FavoriteActivity;

public class FavoriteLocationListener implements OnCompleteListener {

  public final FavoriteActivity activity;

  public FavoriteLocationListener(FavoriteActivity _activity) {
    this.activity = _activity;
  }

  @Override
  public void onComplete(Task task) {
    if (task.isSuccessful() && task.getResult() != null) {
      Log.d("Error", "onComplete: found location!");
      // The cast is needed because the Task is raw; the result must be a Location.
      this.activity.currentLocation = (Location) task.getResult();
      this.activity.latitudeText = String.valueOf(this.activity.currentLocation.getLatitude());
      this.activity.longitudeText = String.valueOf(this.activity.currentLocation.getLongitude());
      this.activity.origin = new LatLng(Double.parseDouble(activity.latitudeText), Double.parseDouble(activity.longitudeText));
    } else {
      Log.d("Error", "onComplete: current location is null");
      Toast.makeText(this.activity, "unable to get current location", Toast.LENGTH_SHORT).show();
    }
  }
}
