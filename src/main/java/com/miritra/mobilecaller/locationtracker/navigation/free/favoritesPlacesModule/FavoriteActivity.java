/*
 * Shows one saved favorite from the "History" preferences on a map, and offers directions to it
 * and a way to share it. onCreate reads the "index" extra and loads the "next"-joined favorite
 * names and points. It puts the name at that index in the search field and parses the point into
 * destination. onMapReady, which runs once the map fragment loads, marks destination, centres the
 * camera on it and starts a last-location lookup through FavoriteLocationListener. direction needs
 * origin, and direction and shareFavorite both read destination; a typed search only drops a
 * marker and leaves destination unchanged.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.favoritesPlacesModule;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.location.favorites.FavoriteLocationListener;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavoriteActivity extends AppCompatActivity implements OnMapReadyCallback{

    /**
     * Preferences file "History", the same file FavoritesMainActivity writes favorites into; it is
     * opened in onCreate before loadFavorites reads it.
     */
    public SharedPreferences historyPrefs;
    /**
     * Position of the shown favorite in favoriteNames and favoritePoints, taken from the "index"
     * extra and 0 if that extra is absent.
     */
    public int selectedIndex;

    /**
     * The favorite's coordinates, parsed in onCreate and used for the marker, the directions URL
     * and the share link.
     */
    public LatLng destination;
    public GoogleMap map;
    /**
     * Start point for direction, which shows a toast and returns while it is null.
     */
    public LatLng origin;
    /**
     * Latest marker dropped by the address search; each search replaces this reference, but
     * earlier markers stay on the map.
     */
    public Marker searchMarker;

    public Location currentLocation;
    public String longitudeText;
    public String latitudeText;
    public EditText searchField;
    public FusedLocationProviderClient locationProvider;


    /**
     * Parallel to favoriteNames: entry i is the "lat,lng" text of the favorite named by entry i.
     */
    public List<String> favoritePoints;
    public List<String> favoriteNames = new ArrayList<>();

    public void direction(View view) {
        // origin is set from the device location once one is known.
        if (origin == null) {
            Toast.makeText(this, "unable to get current location", Toast.LENGTH_SHORT).show();
            return;
        }
        String originParam = "origin=" + origin.latitude + "," + origin.longitude;

        // For origin (12.5, 77.6) and destination (13.0, 77.5), the base URL is followed by
        // origin=12.5,77.6&destination=13.0,77.5&sensor=false&mode=driving.
        String destinationParam = ("destination=" +destination.latitude + "," + destination.longitude);
        StringBuilder sb = new StringBuilder();
        String baseUrl = "https://www.google.com/maps/dir/?api=1&";

        sb.append(baseUrl);
        sb.append(originParam);
        sb.append("&");
        sb.append(destinationParam);
        sb.append("&");
        String sensorParam = "sensor=false";

        sb.append(sensorParam);
        String separator = "&";
        String modeParam = "mode=driving";
        sb.append(separator);
        sb.append(modeParam);
        String url = sb.toString();
        Log.e("Error", url);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Pinning the package sends the URL only to the Google Maps app; startActivity throws
        // ActivityNotFoundException when that app is not installed.
        intent.setPackage("com.google.android.apps.maps");
        startActivity(intent);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        this.map.setBuildingsEnabled(true);

        String tag = "Error";
        Log.d(tag, "getDeviceLocation: getting the devices current location");
        // The client is created here and reused by onRequestPermissionsResult; that callback can
        // only follow the request made below, so the field is set by then.
        this.locationProvider = LocationServices.getFusedLocationProviderClient(this);
        try {
            // Without the permission it is requested with request code 2 instead of reading the
            // location.
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                // The result of the last-location task goes to FavoriteLocationListener, which is
                // given this activity.
                this.locationProvider.getLastLocation().addOnCompleteListener(new FavoriteLocationListener(this));
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 2);
            }
        } catch (SecurityException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("getDeviceLocation: SecurityException: ");
            sb.append(e.getMessage());
            Log.e(tag, sb.toString());
        }
        // destination comes from onCreate. The marker uses the "start_blue" drawable scaled to 100
        // by 100 pixels, and the camera jumps to zoom 15.
        if (this.destination != null) {
            map.addMarker(new MarkerOptions()
                    .title("Favorite Location")
                    .snippet("Check out this place.")
                    .position(this.destination)
                    .icon(BitmapDescriptorFactory.fromBitmap(loadScaledBitmap("start_blue", 100, 100))));
            moveCameraToLocation(this.destination, 15.0f);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 is the request made in onMapReady; once granted, the location is read as there.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.locationProvider.getLastLocation().addOnCompleteListener(new FavoriteLocationListener(this));
        }
    }

    public void loadFavorites() {
        // Each key holds entries joined with the literal separator "next". TextUtils.split returns
        // an empty array for the empty default, so a missing key gives an empty list, and the
        // ArrayList copy makes the list resizable.
        this.favoriteNames = new ArrayList<>(Arrays.asList(TextUtils.split(this.historyPrefs.getString("favoriteNames", ""), "next")));
        this.favoritePoints = new ArrayList<>(Arrays.asList(TextUtils.split(this.historyPrefs.getString("favoritePoints", ""), "next")));

        // Points are stored as LatLng.toString(); reduce them to "lat,lng"
        for (int i = 0; i < this.favoritePoints.size(); i++) {
            // Example: "lat/lng: (12.97,77.59)" becomes "12.97,77.59"; the bracket and space
            // removals strip any other wrapping as well.
            this.favoritePoints.set(i, this.favoritePoints.get(i).replace("lat/lng: (", "").replace(")", "").replace("[", "").replace("]", "").replace(" ", ""));
        }
    }

    public Bitmap loadScaledBitmap(String name, int width, int height) {
        // Looks the drawable up by name at runtime, decodes it and scales it to width by height
        // pixels without filtering.
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(name, "drawable", getPackageName())), width, height, false);
    }

    /**
     * Returns the first of up to five Geocoder matches for query, or null. An IOException from the
     * geocoder prints its trace and returns null. Any other exception, such as the
     * IndexOutOfBoundsException thrown on an empty match list, shows the "Enable location first"
     * toast and returns null.
     */
    public LatLng geocodeAddress(Context context, String query) {
        try {

            LatLng latLng = null;
            Geocoder geocoder = new Geocoder(context);
            try {
                List<Address> fromLocationName = geocoder.getFromLocationName(query, 5);
                if (fromLocationName == null) {
                    return null;
                }
                Address address = fromLocationName.get(0);
                return new LatLng(address.getLatitude(), address.getLongitude());
            } catch (IOException e) {
                e.printStackTrace();
                return latLng;
            }
        } catch (Exception e) {
            Toast.makeText(context, "Enable location first", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * Jumps the camera without animation. map is set only in onMapReady, so calls must come after
     * it.
     */
    public final void moveCameraToLocation(LatLng latLng, float zoom) {
        StringBuilder sb = new StringBuilder();
        sb.append("moveCamera: moving the camera to: lat: ");
        sb.append(latLng.latitude);
        sb.append(", lng: ");
        sb.append(latLng.longitude);
        Log.d("Main", sb.toString());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_favorite);
        Intent intent = getIntent();
        String indexKey = "index";
        String prefsName = "History";
        this.selectedIndex = intent.getIntExtra(indexKey, 0);
        this.historyPrefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        this.searchField = (EditText) findViewById(R.id.favoriteViewSearch);
        // Pressing Done geocodes the field's text and marks the result. Any failure, including a
        // null geocode result reaching the marker or camera step, ends in the "Invalid Address"
        // toast.
        this.searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Editor actions other than Done fall through to the default handling.
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                try {
                    LatLng latLng = geocodeAddress(FavoriteActivity.this, searchField.getText().toString());
                    searchMarker = map.addMarker(new MarkerOptions()
                            .title("Current Location")
                            .snippet("Check out this place.")
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(loadScaledBitmap("start_blue", 100, 100))));
                    moveCameraToLocation(latLng, 15.0f);
                } catch (Exception e) {
                    Toast.makeText(FavoriteActivity.this, "Invalid Address try again..", Toast.LENGTH_SHORT).show();
                }
                // Returning true consumes Done even after a failed search.
                return true;
            }
        });
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.favoriteMapViewFragment)).getMapAsync(this);
        // Must run before the two get(selectedIndex) calls below. An index past the stored lists
        // throws IndexOutOfBoundsException and onCreate fails.
        loadFavorites();
        searchField.setText(favoriteNames.get(selectedIndex));
        Log.e("Index", String.valueOf(selectedIndex));
        // Relies on the "lat,lng" form produced by loadFavorites: "12.97,77.59" splits into 12.97
        // and 77.59.
        String[] split = favoritePoints.get(selectedIndex).split(",");
        destination = new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
    }

    public void shareFavorite(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        StringBuilder sb = new StringBuilder();
        // With destination (12.97, 77.59), the text ends in maps?q=12.97,77.59&iwloc=A and is sent
        // as plain text through ACTION_SEND.
        sb.append("Check this place out: \nhttps://maps.google.com/maps?q=");
        sb.append(this.destination.latitude);
        sb.append(",");
        sb.append(this.destination.longitude);
        sb.append("&iwloc=A");
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        intent.setType("text/plain");
        startActivity(intent);
    }
}
