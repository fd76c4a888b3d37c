/*
 * Lets the user look up a country's international dialling code and see that country on a map. At
 * creation, the country names from the isdcodes.json asset feed an autocomplete field. A search
 * click re-reads the same asset, finds the entry whose name equals the typed text (ignoring case
 * and outer spaces), shows its name and code, and geocodes the name to move the camera. Once the
 * map is ready and fine-location permission is held, GPS fixes recentre the map at street zoom,
 * and a refused permission is reported as a dialog on the next onResumeFragments.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.stdisd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.data.country.Country;
import app.data.country.CountryResponse;
import app.menu.dialog.DialogFactory;


import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.gson.Gson;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own map-ready, my-location-button, permission-result and location listener, so all
 * these callbacks share the fields below.
 */
public class IsdActivity extends AppCompatActivity implements GoogleMap.OnMyLocationButtonClickListener, OnMapReadyCallback, ActivityCompat.OnRequestPermissionsResultCallback, LocationListener {
    public ArrayAdapter<String> adapter;
    public AutoCompleteTextView countryInput;
    public TextView countryNameTextView;
    public LinearLayout codeData;
    public TextView codeTextView;
    /**
     * Parsed country entries; loadCodes fills it and each search replaces it with a fresh parse of
     * the same asset.
     */
    public List<Country> codes;
    /**
     * True while expendClicked has hidden the top panel and layout.
     */
    public boolean expanded;

    public LocationManager locationManager;
    public GoogleMap googleMap;
    /**
     * Country names in asset order and the backing list of the autocomplete adapter, so it must
     * exist before loadCodes appends to it.
     */
    public List<String> names;
    /**
     * Last suggestion the user tapped in the autocomplete list.
     */
    public String selectedItem;
    public RelativeLayout topPanel;
    public LinearLayout topLayout;

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Records the tapped suggestion, then toggles the soft keyboard with SHOW_IMPLICIT as
            // the show flag.
            selectedItem = (String) parent.getItemAtPosition(position);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    };

    /**
     * Set when the location permission is refused; read and cleared in onResumeFragments.
     */
    public boolean permissionDenied = false;

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // The flag is reset after showing, so one refusal produces one dialog.
        if (permissionDenied) {
            DialogFragment dialog = DialogFactory.createDialog(true);
            dialog.show(getSupportFragmentManager(), "dialog");
            permissionDenied = false;
        }
    }

    /**
     * Turns on the map's my-location layer and traffic, then subscribes to GPS updates. Without
     * permission it instead requests it with code 1 and returns, and onRequestPermissionsResult
     * calls back here on a grant. While googleMap is still null it does nothing more, and
     * onMapReady calls it again later.
     */
    public final void enableLocation() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            DialogFactory.requestPermission(this, 1, "android.permission.ACCESS_FINE_LOCATION", true);
            return;
        }
        if (this.googleMap != null) {
            this.googleMap.setMyLocationEnabled(true);
            this.googleMap.setTrafficEnabled(true);

            // Relies on the locationManager reference obtained in onResume.
            boolean isGPSEnabled = this.locationManager.isProviderEnabled("gps");
            boolean isNetEnabled = this.locationManager.isProviderEnabled("network");
            // Only the GPS provider is used, with minimums of 5000 ms and 100 m between updates;
            // with GPS off, nothing is registered and only the my-location layer is shown.
            if (isGPSEnabled)
                locationManager.requestLocationUpdates("gps", 5000, 100f, this);
        }
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView( R.layout.activity_isd);

        codeData = findViewById(R.id.isdcodedata);
        topLayout = findViewById(R.id.toplay);
        topPanel = findViewById(R.id.topPanel);



        // Created before loadCodes, which appends to it.
        names = new ArrayList();
        expanded = false;
        // Initialises the Places SDK with the key from string resources.
        Places.initialize(getApplicationContext(), getString(R.string.gps_api_key));
        Places.createClient(getApplicationContext());
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        // Fills codes and names before the adapter below wraps names; the map itself arrives later
        // in onMapReady.
        loadCodes();
        codeTextView = (TextView) findViewById(R.id.codetv);
        countryNameTextView = (TextView) findViewById(R.id.conNameTv);
        this.countryInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
        this.adapter = new ArrayAdapter(this, android.R.layout.select_dialog_item, this.names);
        // Suggestions appear from the first typed character.
        this.countryInput.setThreshold(1);
        this.countryInput.setAdapter(this.adapter);
        this.countryInput.setOnItemClickListener(this.itemClickListener);
    }

    /**
     * Reads the whole isdcodes.json asset into a buffer sized by available(), decodes it as UTF-8
     * and parses it with Gson into a CountryResponse. Each country's name is then appended to
     * names in file order, which is what the autocomplete offers.
     */
    public void loadCodes() {
        String json = null;
        try {
            InputStream is = getAssets().open("isdcodes.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        codes = new Gson().fromJson(json, CountryResponse.class).countries;
        for (int i = 0; i < codes.size(); i++) {
            this.names.add(this.codes.get(i).name);
        }
    }

    /**
     * Layout click handler; OnBack and back both just close the activity.
     */
    public void OnBack(View view) {
        finish();
    }

    /**
     * Search click handler: it re-parses the asset into codes, then compares every entry's trimmed
     * name case-insensitively with the trimmed input, so " india " matches "India". On a match it
     * shows the result panel with name and dial code and flies the camera to the geocoded name.
     * The loop does not stop at a match, and when nothing matches and no exception occurs, the
     * screen is unchanged.
     */
    public void searchCodeClicked(View view) {
        CameraUpdate update;
        String json = null;
        try {
            InputStream is = getAssets().open("isdcodes.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        codes = new Gson().fromJson(json, CountryResponse.class).countries;
        for (int i = 0; i < codes.size(); i++) {
            try {
                if (this.codes.get(i).name.trim().equalsIgnoreCase(countryInput.getText().toString().trim())) {
                    codeData.setVisibility(View.VISIBLE);
                    countryNameTextView.setText(this.codes.get(i).name);
                    codeTextView.setText(this.codes.get(i).dialCode);

                    // Zoom 5 is far out, suited to showing a whole country; geocode does a
                    // blocking Geocoder lookup on the name.
                    update = CameraUpdateFactory.newLatLngZoom(geocode(this, this.codes.get(i).name), 5);
                    googleMap.animateCamera(update);
                }
            } catch (Exception e) {
                // Inputs shorter than 3 characters get a warning; otherwise the same match is
                // retried, with the camera move guarded separately.
                if (countryInput.getText().length() < 3) {
                    Toast.makeText(getApplicationContext(), "Enter valid country name", Toast.LENGTH_SHORT).show();
                } else {
                    String v = countryInput.getText().toString();

                    if (this.codes.get(i).name.trim().equalsIgnoreCase(countryInput.getText().toString().trim())) {
                        codeData.setVisibility(View.VISIBLE);
                        countryNameTextView.setText(this.codes.get(i).name);
                        codeTextView.setText(this.codes.get(i).dialCode);

                        try {
                            update = CameraUpdateFactory.newLatLngZoom(geocode(this, this.codes.get(i).name), 5);
                            googleMap.animateCamera(update);
                        } catch (Exception es) {
                            es.printStackTrace();
                        }
                    }


                }
            }
        }
    }

    public void back(View view) {
        finish();
    }

    /**
     * Resolves a place name with the platform Geocoder, asking for up to five candidates and using
     * the first. It returns null when the geocoder gives no list or throws an IOException, as it
     * does when its network service is unavailable.
     */
    public LatLng geocode(Context context, String location) {
        LatLng p1 = null;
        Geocoder coder = new Geocoder(context);
        try {
            List<Address> address = coder.getFromLocationName(location, 5);
            if (address == null) {
                return p1;
            }
            Address location1 = address.get(0);
            location1.getLatitude();
            location1.getLongitude();
            p1 = new LatLng(location1.getLatitude(), location1.getLongitude());
            return p1;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return p1;
    }


    /**
     * Flips expanded, hiding topLayout and topPanel when it becomes true and showing them again
     * when it becomes false.
     */
    public void expendClicked(View view) {
        if (expanded) {
            expanded = false;
            topLayout.setVisibility(View.VISIBLE);
            topPanel.setVisibility(View.VISIBLE);
        } else {
            expanded = true;
            topLayout.setVisibility(View.GONE);
            topPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept for enableLocation, searches and location updates, which all need a ready map.
        this.googleMap = googleMap;
        this.googleMap.setOnMyLocationButtonClickListener(this);
        this.googleMap.setTrafficEnabled(true);
        // Called here because enableLocation skips map setup while googleMap is still null.
        enableLocation();

    }

    @Override
    public boolean onMyLocationButtonClick() {
        Toast.makeText(this, "MyLocation button clicked", Toast.LENGTH_SHORT).show();
        // Returning false keeps the Maps default behaviour, so the camera still moves to the
        // user's location after the toast.
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the request made in enableLocation; other codes are ignored.
        if (requestCode == 1) {
            if (DialogFactory.isPermissionGranted(permissions, grantResults, "android.permission.ACCESS_FINE_LOCATION")) {
                enableLocation();
            } else {
                // The dialog is deferred to onResumeFragments, which runs when the activity
                // resumes after the permission prompt.
                permissionDenied = true;
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each GPS fix recentres the map; the following moveCamera sets the final zoom of 15
        // around the same point.
        this.googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15f));
        this.googleMap.setTrafficEnabled(true);
    }

    /**
     * These LocationListener callbacks are left empty.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @SuppressLint({"WrongConstant"})
    @Override
    public void onResume() {
        super.onResume();
        // Fetched on every resume; enableLocation and onDestroy use this reference.
        this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the GPS updates that enableLocation registered.
        this.locationManager.removeUpdates(this);
    }


}
