package com.miritra.mobilecaller.locationtracker.navigation.free.Activities;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import app.menu.dialog.DialogFactory;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;

public class Traffic_map extends AppCompatActivity implements
        GoogleMap.OnMyLocationButtonClickListener,
        OnMapReadyCallback,
        ActivityCompat.OnRequestPermissionsResultCallback,LocationListener {

    /**
     * Request code for location permission request.
     *
     * @see #onRequestPermissionsResult(int, String[], int[])
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

    /**
     * Flag indicating whether a requested permission has been denied after returning in
     * {@link #onRequestPermissionsResult(int, String[], int[])}.
     */
    public boolean permissionDenied = false;

    public GoogleMap map;

    public LocationManager locationManager;

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // The dialog is shown here rather than in onRequestPermissionsResult, once the fragments
        // have resumed. The flag is reset so it appears once per denial.
        if (permissionDenied) {
            // Permission was not granted, display error dialog.
            showMissingPermissionError();
            permissionDenied = false;
        }
    }


    /**
     * Enables the My Location layer if the fine location permission has been granted.
     */
    public final void enableMyLocation() {
        if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission to access the location is missing, so request it.
            DialogFactory.requestPermission(this, LOCATION_PERMISSION_REQUEST_CODE,
                    ACCESS_FINE_LOCATION, true);
         } else if (map != null) {
            // Access to the location has been granted to the app.
            map.setMyLocationEnabled(true);
            map.setTrafficEnabled(true);
            // Updates come only from the GPS provider, every 5000 ms or every 100 m. If GPS is
            // off, no updates are registered and the camera does not follow the user.
            boolean GPS_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (GPS_enabled) {
                // Registering happens only after map is set, so onLocationChanged can use map.
                // Every call with permission granted registers this listener again.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 100, this);
            }
        }
    }

    /**
     * Shows the dialog for a denied location permission.
     */
    private void showMissingPermissionError() {
        DialogFragment newFragment = DialogFactory.createDialog(true);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        newFragment.show(supportFragmentManager, "dialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_location);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Setup continues in onMapReady. locationManager has to be assigned before this point
        // because enableMyLocation reads it.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // enableMyLocation does nothing with a granted permission while map is null, so the map
        // must be stored before calling it.
        map = googleMap;
        map.setOnMyLocationButtonClickListener(this);
        map.setTrafficEnabled(true);
        enableMyLocation();
    }

    @Override
    public void onLocationChanged(Location location)
    {

        // The animation is replaced at once by the move at zoom 15, so the camera always ends
        // centred at zoom 15.
        map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15));
        map.setTrafficEnabled(true);

    }


    @Override
    public boolean onMyLocationButtonClick() {
        Toast.makeText(this, "MyLocation button clicked", Toast.LENGTH_SHORT).show();
        // Return false so that we don't consume the event and the default behavior still occurs
        // (the camera animates to the user's current position).
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Results for other request codes are ignored.
        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE) {
            return;
        }

        if (DialogFactory.isPermissionGranted(permissions, grantResults,
                ACCESS_FINE_LOCATION)) {
            // Enable the my location layer if the permission has been granted.
            enableMyLocation();
        } else {
            // Display the missing permission error dialog when the fragments resume.
            permissionDenied = true;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the GPS updates that enableMyLocation registered.
        locationManager.removeUpdates(this);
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
}
