package com.miritra.mobilecaller.locationtracker.navigation.free.Activities;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import app.callbacks2.RouteLocationListener;
import app.menu.dialog.DialogFactory;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;

/**
 * Shows the device position on a map with a marker, and its coordinates in a label.
 */
public class route_finder extends AppCompatActivity implements OnMapReadyCallback {

    public Location location;
    public String latitudeText, longitudeText, placeLabel;
    public GoogleMap map;
    public Marker marker;
    public LatLng position;
    public TextView labelView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_finder);
        labelView = findViewById(R.id.routeLabel);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.routeMapFragment);
        // onMapReady runs once the map has loaded. map, and so moveCameraToLocation, can be used
        // only after that.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The listener reads map, so the location is asked for only once the map is set.
        if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getDeviceLocation();
        } else {
            // Request code 1. Without the permission, nothing is shown until
            // onRequestPermissionsResult reports it granted.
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
        // The listener is called whether the last-location task succeeds or fails, and the
        // location it gets may be absent.
        LocationServices.getFusedLocationProviderClient(this).getLastLocation()
                .addOnCompleteListener(new RouteLocationListener(this));
    }

    /**
     * Shows the coordinates in the label and returns the text shown.
     */
    public String buildLabel(String latitude, String longitude) {
        // Example: latitude "12.5" and longitude "77.6" give "12.5, 77.6".
        String label = latitude + ", " + longitude;
        labelView.setText(label);
        return label;
    }

    public Bitmap loadScaledBitmap(String name, int width, int height) {
        // name is a drawable resource name looked up in this app's package. The bitmap is scaled
        // without filtering, so edges stay hard.
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(name, "drawable", getPackageName())), width, height, false);
    }

    public final void moveCameraToLocation(LatLng latLng, float zoom) {
        Log.d("RouteFinder", "moveCamera: moving the camera to: lat: " + latLng.latitude + ", lng: " + latLng.longitude);
        // map must already be set by onMapReady.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }
}
