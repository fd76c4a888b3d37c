/*
 * Lets the user choose a place on a map and save it as a favorite. There are three ways to select:
 * tapping the map (reverse-geocoded), typing an address and pressing Done (geocoded), or a Places
 * Autocomplete result in onActivityResult. Each path replaces the single marker and sets
 * selectedLatLng; only the tap and typing paths also set selectedAddress. chooseFavorite and
 * makeCurrentFav reload four parallel "next"-joined lists from the "History" preferences, append a
 * name, point, date and time, and write all four back; FavoriteActivity reads this store by index.
 * Selecting the second tab opens favoritesHistoryActivity and closes this screen.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.favoritesPlacesModule;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.location.favorites.CurrentLocationListener;
import app.ui.anim.SwipeTransition;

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
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.tabs.TabLayout;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FavoritesMainActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener {

    /**
     * Preferences file "MyPrefsFile", opened only inside the API-key branch of onCreate.
     */
    public SharedPreferences prefs;
    /**
     * Preferences file "History", which holds the four favorite lists.
     */
    public SharedPreferences historyPrefs;
    public Location lastLocation;
    /**
     * The chosen point, null until a selection succeeds. Both save methods require it to be
     * non-null.
     */
    public LatLng selectedLatLng;
    /**
     * Name saved with the point and used by the duplicate check in chooseFavorite. It is set by
     * map taps and typed searches.
     */
    public String selectedAddress;
    public String latitudeText;
    public String longitudeText;
    /**
     * The one selection marker; each new selection removes it before adding a new one.
     */
    public Marker marker;
    public GoogleMap map;
    public EditText searchField;
    public ImageView clearButton;
    public FusedLocationProviderClient locationProvider;
    public int tabState = 0;
    public TabLayout tabLayout;
    /**
     * Parallel lists: each save appends one entry to every list, so index i in each describes the
     * same favorite.
     */
    public List<String> favoritePoints;
    public List<String> favoriteTimes;
    public List<String> favoriteNamesList = new ArrayList<>();
    public List<String> favoriteDates;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 is the Places Autocomplete screen.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Place placeFromIntent = Autocomplete.getPlaceFromIntent(intent);
                // The place's coordinates become the selection, while selectedAddress keeps its
                // previous value.
                this.selectedLatLng = placeFromIntent.getLatLng();
                this.searchField.setText(placeFromIntent.getAddress());

                if (this.marker != null) {
                    this.marker.remove();
                }
                this.marker = this.map.addMarker(new MarkerOptions()
                        .title("Current Location")
                        .snippet("Check out this place.")
                        .position(this.selectedLatLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(loadScaledBitmap("start_blue", 100, 100))));
                moveCameraToLocation(this.selectedLatLng, 15.0f);
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // On error, only the status message is logged. Other result codes, such as a
                // cancel, change nothing.
                Log.i("RouteFinder", Autocomplete.getStatusFromIntent(intent).getStatusMessage());
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        this.map.setBuildingsEnabled(true);
        // Taps are handled only from here on, so onMapClick can rely on this.map being set.
        this.map.setOnMapClickListener(this);

        String tag = "Error";
        Log.d(tag, "getDeviceLocation: getting the devices current location");
        // Created before the permission request so that onRequestPermissionsResult can reuse it.
        this.locationProvider = LocationServices.getFusedLocationProviderClient(this);
        try {
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                // The result goes to CurrentLocationListener, which is given this activity.
                this.locationProvider.getLastLocation().addOnCompleteListener(new CurrentLocationListener(this));
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 2);
            }
        } catch (SecurityException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("getDeviceLocation: SecurityException: ");
            sb.append(e.getMessage());
            Log.e(tag, sb.toString());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 is the request made in onMapReady; once granted, the location is read as there.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.locationProvider.getLastLocation().addOnCompleteListener(new CurrentLocationListener(this));
        }
    }

    public void loadFavorites() {
        // Each call rebuilds all four lists from storage, so a save appends to what is stored at
        // that moment. The time list lives under the singular key "favoriteTime".
        this.favoriteDates = new ArrayList<>(Arrays.asList(TextUtils.split(this.historyPrefs.getString("favoriteDates", ""), "next")));

        this.favoriteTimes = new ArrayList<>(Arrays.asList(TextUtils.split(this.historyPrefs.getString("favoriteTime", ""), "next")));
        this.favoriteNamesList = new ArrayList<>(Arrays.asList(TextUtils.split(this.historyPrefs.getString("favoriteNames", ""), "next")));
        this.favoritePoints = new ArrayList<>(Arrays.asList(TextUtils.split(this.historyPrefs.getString("favoritePoints", ""), "next")));

        // Points are stored as LatLng.toString(); reduce them to "lat,lng"
        for (int i = 0; i < this.favoritePoints.size(); i++) {
            // Example: "lat/lng: (12.97,77.59)" becomes "12.97,77.59".
            this.favoritePoints.set(i, this.favoritePoints.get(i).replace("lat/lng: (", "").replace(")", "").replace("[", "").replace("]", "").replace(" ", ""));
        }
    }

    public Bitmap loadScaledBitmap(String name, int width, int height) {
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(name, "drawable", getPackageName())), width, height, false);
    }

    /**
     * Same lookup as in FavoriteActivity. It returns the first of up to five matches, null on an
     * IOException, and shows a toast and returns null on other failures such as no match.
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
     * Reverse-geocodes the two number strings to one address and returns all its lines, each
     * followed by a newline; for example, lines "A" and "B" give "A\nB\n". A null result or any
     * exception, including a NumberFormatException or an empty result list, is logged and returns
     * "".
     */
    @SuppressLint({"LongLogTag"})
    public String getAddressFromCoordinates(String latitude, String longitude) {
        String result = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> fromLocation = geocoder.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);
            StringBuilder sb = new StringBuilder();
            if (fromLocation != null) {
                Address address = fromLocation.get(0);
                StringBuilder lines = new StringBuilder();
                int maxAddressLineIndex = address.getMaxAddressLineIndex();
                // getMaxAddressLineIndex is inclusive, hence <=. It is -1 when there are no lines,
                // which leaves the result empty.
                for (int i = 0; i <= maxAddressLineIndex; i++) {
                    lines.append(address.getAddressLine(i));
                    lines.append("\n");
                }
                result = lines.toString();
                sb.append(result);
            } else {
                sb.append("No Address returned!");
            }
            Log.w("My Current location address", sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("My Current location address", "Cannot get Address!");
        }
        return result;
    }

    /**
     * Instant jump, not animated; needs map, which onMapReady sets.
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

    /**
     * Saves the current selection unless its name is already stored, and shows one toast for each
     * outcome.
     */
    public void chooseFavorite(View view) {
        Toast toast;
        if (this.selectedLatLng != null) {
            // Reloads first so the append builds on what is stored now.
            loadFavorites();
            Calendar calendar = Calendar.getInstance();
            // The date has the full weekday name, a two-digit day, the short month name and a
            // four-digit year. The time is 24-hour HH:mm:ss.
            String date = new SimpleDateFormat("EEEE, dd-MMM-yyyy").format(calendar.getTime());
            String time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
            // Duplicates are judged by name only, so two different points with the same address
            // count as one.
            if (this.favoriteNamesList.contains(this.selectedAddress)) {
                toast = Toast.makeText(this, "  Location already added   ", Toast.LENGTH_SHORT);
            } else {
                this.favoriteTimes.add(time);
                this.favoriteDates.add(date);
                this.favoriteNamesList.add(this.selectedAddress);

                // Stored in LatLng.toString form, "lat/lng: (lat,lng)", which loadFavorites strips
                // back to "lat,lng".
                this.favoritePoints.add(this.selectedLatLng.toString());
                SharedPreferences.Editor edit = this.historyPrefs.edit();
                edit.putString("favoriteNames", TextUtils.join("next", this.favoriteNamesList));
                edit.putString("favoritePoints", TextUtils.join("next", this.favoritePoints));
                edit.putString("favoriteDates", TextUtils.join("next", this.favoriteDates));
                edit.putString("favoriteTime", TextUtils.join("next", this.favoriteTimes));
                // commit applies all four keys together and writes them before returning.
                edit.commit();
                toast = Toast.makeText(getApplicationContext(), "Location added to Favorites!", Toast.LENGTH_SHORT);
            }
        } else {
            toast = Toast.makeText(getApplicationContext(), "Choose a location first!", Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public void favoriteHistory(View view) {
        startActivity(new Intent(this, favoritesHistoryActivity.class));
    }

    /**
     * Like chooseFavorite but without the name check, so repeated calls store the same place
     * again, and its date has no weekday. When nothing is selected it does nothing and shows no
     * toast.
     */
    public void makeCurrentFav(View view) {
        if (this.selectedLatLng != null) {
            loadFavorites();
            Calendar instance = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
            String time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
            String date = simpleDateFormat.format(instance.getTime());
            this.favoriteTimes.add(time);
            this.favoriteDates.add(date);
            this.favoriteNamesList.add(this.selectedAddress);
            this.favoritePoints.add(this.selectedLatLng.toString());
            SharedPreferences.Editor edit = this.historyPrefs.edit();
            edit.putString("favoriteNames", TextUtils.join("next", this.favoriteNamesList));
            edit.putString("favoritePoints", TextUtils.join("next", this.favoritePoints));
            edit.putString("favoriteDates", TextUtils.join("next", this.favoriteDates));
            edit.putString("favoriteTime", TextUtils.join("next", this.favoriteTimes));
            edit.commit();
            Toast.makeText(getApplicationContext(), "Location added to Favorites!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_favorites_main);
        this.historyPrefs = getSharedPreferences("History", Context.MODE_PRIVATE);
        this.searchField = (EditText) findViewById(R.id.favoriteSearch);
        this.clearButton = (ImageView) findViewById(R.id.editTextDestination_linear);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.favoriteMainMapFragment)).getMapAsync(this);
        // Everything below, including the search, clear-button and tab listeners, is set up only
        // when this key string is non-empty.
        String apiKey = getString(R.string.gps_api_key);
        if (!apiKey.isEmpty()) {
            this.prefs = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            this.prefs.getBoolean("firstTime", false);
            // Places is initialised once per process; later creations of this screen skip this
            // step.
            if (!Places.isInitialized()) {
                Places.initialize(getApplicationContext(), apiKey);
            }
            Places.createClient(this);
            this.searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // Only Done triggers the search; other actions return false so they get
                    // default handling.
                    if (actionId != EditorInfo.IME_ACTION_DONE) {
                        return false;
                    }
                    try {
                        // selectedAddress keeps the typed text
                        // even when geocoding fails, but selectedLatLng then becomes null, which
                        // blocks saving.
                        searchField.setText(searchField.getText());
                        selectedAddress = searchField.getText().toString();
                        selectedLatLng = geocodeAddress(FavoritesMainActivity.this, searchField.getText().toString());
                        // Only one selection marker is kept, as in the other paths.
                        if (marker != null) {
                            marker.remove();
                        }
                        // If selectedLatLng is null, the marker or camera step throws and the
                        // catch shows the toast.
                        marker = map.addMarker(new MarkerOptions()
                                .title("Current Location")
                                .snippet("Check out this place.")
                                .position(selectedLatLng)
                                .icon(BitmapDescriptorFactory.fromBitmap(loadScaledBitmap("start_blue", 100, 100))));
                        moveCameraToLocation(selectedLatLng, 15.0f);
                    } catch (Exception e) {
                        Toast.makeText(FavoritesMainActivity.this, "Invalid Address try again..", Toast.LENGTH_SHORT).show();
                    }
                    // Done is consumed even when the search fails.
                    return true;
                }
            });
            this.searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // The clear button shows while the field holds any text.
                    if (charSequence.length() >= 1) {
                        clearButton.setVisibility(View.VISIBLE);
                    } else {
                        clearButton.setVisibility(View.GONE);
                    }
                }
            });
            this.clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Emptying the field fires onTextChanged with length 0, which hides this
                    // button.
                    searchField.setText("");
                }
            });
            this.tabLayout = (TabLayout) findViewById(R.id.tabLayout);
            // Tab 0 stays on this screen; selecting tab 1 leaves it.
            this.tabLayout.addTab(this.tabLayout.newTab().setText("Favourite Location"));
            this.tabLayout.addTab(this.tabLayout.newTab().setText("Saved Maps"));
            this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    if (position == 0) {
                        if (tabState == 1) {
                            FavoritesMainActivity.this.tabLayout.setSelectedTabIndicator(0);
                            tabState++;
                        }
                    } else if (position == 1) {
                        // Opens the history screen as a new task with a left-swipe transition,
                        // then finishes this activity so Back does not return here.
                        Intent intent = new Intent(getApplicationContext(), favoritesHistoryActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        SwipeTransition.swipeLeft(FavoritesMainActivity.this);
                        finish();
                    }
                }
            });
            return;
        }
    }

    /**
     * Reverse-geocodes the tapped point to one address and makes it the selection. A null or empty
     * result, or an IOException, leaves the previous selection and marker as they were.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        String snippet = "Check out this place.";
        String title = "Current Location";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> fromLocation = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            // No address is known for this point
            if (fromLocation == null || fromLocation.isEmpty()) {
                return;
            }
            // The first address line becomes the stored name. It is set before the marker step, so
            // it stays even if that step fails.
            this.selectedAddress = fromLocation.get(0).getAddressLine(0);
            fromLocation.get(0).getLocality();
            fromLocation.get(0).getAdminArea();
            fromLocation.get(0).getCountryName();
            fromLocation.get(0).getPostalCode();
            fromLocation.get(0).getFeatureName();
            try {
                this.searchField.setText(this.selectedAddress);
                this.selectedLatLng = latLng;
                if (this.marker != null) {
                    this.marker.remove();
                }
                this.marker = this.map.addMarker(new MarkerOptions()
                        .title(title)
                        .snippet(snippet)
                        .position(this.selectedLatLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(loadScaledBitmap("start_blue", 100, 100))));
                moveCameraToLocation(this.selectedLatLng, 15.0f);
            } catch (Exception e) {
                Toast.makeText(this, "Invalid Address try again..", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
