package com.miritra.mobilecaller.locationtracker.navigation.free.Activities;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import android.content.pm.PackageManager;
import android.os.Bundle;

import app.callbacks2.LocationCompleteListener;
import app.menu.dialog.DialogFactory;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;

/**
 * Shows the device position on the map, keeping it as text in currentLatitude and currentLongitude.
 */
public class my_locActivity extends AppCompatActivity implements OnMapReadyCallback {

    public GoogleMap map;
    public String currentLatitude, currentLongitude;
    /**
     * Empty while no address has been chosen, so a location fix moves the map.
     */
    public String selectedAddress = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_location);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // map stays null until onMapReady runs, so showLocation must not be reached before then.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The listener shows the position on the map, so the location is asked for once it is set.
        if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getDeviceLocation();
        } else {
            // Request code 1. The answer arrives in onRequestPermissionsResult, which asks for the
            // location only if the permission was granted.
            DialogFactory.requestPermission(this, 1, ACCESS_FINE_LOCATION, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (DialogFactory.isPermissionGranted(permissions, grantResults, ACCESS_FINE_LOCATION)) {
            getDeviceLocation();
        }
    }

    public void getDeviceLocation() {
        // getLastLocation can complete with no location, for example when none has been recorded
        // yet. The listener is called on success and on failure alike.
        LocationServices.getFusedLocationProviderClient(this).getLastLocation()
                .addOnCompleteListener(new LocationCompleteListener(this));
    }

    public void showLocation(LatLng latLng) {
        // Each call adds another marker; markers from earlier calls stay on the map.
        map.addMarker(new MarkerOptions().title("My Location").position(latLng));
        // The camera jumps to zoom 15 without animation.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }
}
