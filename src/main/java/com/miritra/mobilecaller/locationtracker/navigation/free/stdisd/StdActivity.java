/*
 * Looks up a city's area dialling code within one of four countries and shows the city on a map.
 * The spinner position picks a city asset file, which loadCountry and loadCitiesFile parse into
 * cities, copying the names into the autocomplete list and rebuilding its adapter. The search
 * button matches the typed text against those cities (ignoring case and outer spaces), shows the
 * city name and code, and geocodes the name to zoom in. A ready map plus fine-location permission
 * enables GPS tracking. An interstitial ad loaded at creation is shown on back press, and closing
 * it finishes the activity.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.stdisd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.data.city.City;
import app.data.city.CityListResponse;
import app.menu.dialog.DialogFactory;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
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
 * Serves as its own map, my-location-button, permission-result and location listener, sharing the
 * fields below across those callbacks.
 */
public class StdActivity extends AppCompatActivity implements GoogleMap.OnMyLocationButtonClickListener, OnMapReadyCallback, ActivityCompat.OnRequestPermissionsResultCallback, LocationListener {
    public ArrayAdapter<String> adapter;
    public AutoCompleteTextView countryInput;
    public TextView countryNameTextView;
    public LinearLayout codeData;
    public TextView codeTextView;
    public boolean expanded;
    /**
     * Loaded once in onCreate; onBackPressed shows it, and its close handler finishes the
     * activity.
     */
    public InterstitialAd interstitialAd;
    public LocationManager locationManager;
    public GoogleMap map;

    /**
     * City names of the selected country, backing the autocomplete adapter; loadCountry clears it
     * before each reload.
     */
    public List<String> names;
    /**
     * Last suggestion tapped in the autocomplete list.
     */
    public String selectedItem;
    public Button searchButton;
    public Spinner spinner;
    public RelativeLayout topPanel;
    public LinearLayout topLayout;

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            StdActivity.this.selectedItem = (String) parent.getItemAtPosition(position);
            ((InputMethodManager) StdActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    };

    /**
     * Set on a refused location permission and consumed by onResumeFragments.
     */
    public boolean permissionDenied = false;

    /**
     * Cities parsed from the current country's asset; searches read it, and each load replaces it.
     */
    public List<City> cities;

    // Shows the interstitial ad if it can, otherwise finishes.
    @Override
    public void onBackPressed() {

        // If the ad has not loaded (still fetching or failed), the activity closes at once;
        // otherwise finish follows when the ad is closed.
        if (interstitialAd.isLoaded())
            interstitialAd.show();
        else  finish();

    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView( R.layout.activity_std);
        topLayout = findViewById(R.id.toplay);
        topPanel = findViewById(R.id.topPanel);


        this.expanded = false;
        this.codeData = (LinearLayout) findViewById(R.id.isdcodedata);
        this.names = new ArrayList();
        this.spinner = (Spinner) findViewById(R.id.contries);
        // Tints the spinner's background drawable with the primary colour using SRC_ATOP.
        this.spinner.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        this.cities = new ArrayList();
        Places.initialize(getApplicationContext(), getString(R.string.gps_api_key));
        Places.createClient(getApplicationContext());
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        // The ad uses the application context and the unit id from string resources.
        this.interstitialAd = new InterstitialAd(getApplicationContext());
        this.interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        // Build the ad request and load the interstitial with it
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);


        // Closing the ad is the exit path after onBackPressed has shown it.
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });


        this.countryInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
        // Spinner entries come from getCountries, whose order must match the index branches in
        // loadCountry.
        this.spinner.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, getCountries()));
        this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Log.v("qwe", "" + position);
                // Loads the chosen country's cities, then clears the input so the next search
                // starts from an empty field.
                StdActivity.this.loadCountry(position);
                StdActivity.this.countryInput.setText("");

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.countryInput.setText("");
        this.codeTextView = (TextView) findViewById(R.id.codetv);
        this.countryNameTextView = (TextView) findViewById(R.id.conNameTv);
        this.searchButton = (Button) findViewById(R.id.searchBtn);
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field gets a prompt and no search at all.
                if (StdActivity.this.countryInput.getText().toString().equals("")) {
                    Toast.makeText(StdActivity.this, "Please select a city name", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Cleared by a match in either branch below; checked after the loop to report an
                // unknown city.
                boolean notfound = true;
                // Every city is compared against the trimmed input ignoring case, without stopping
                // at the first match; for example, " leeds " matches a "Leeds" entry. A match
                // fills the panel with name and code and zooms to the geocoded city.
                for (int i = 0; i < cities.size(); i++) {
                    try {
                        if (cities.get(i).cityName.trim().equalsIgnoreCase(countryInput.getText().toString().trim())) {
                            codeData.setVisibility(View.VISIBLE);
                            countryNameTextView.setText(cities.get(i).cityName);
                            codeTextView.setText(cities.get(i).code);
                            // Zoom 11 is much closer than the country screen's 5, framing a single
                            // city.
                            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(geocode(StdActivity.this, cities.get(i).cityName), 11);
                            map.animateCamera(update);
                            notfound = false;


                        }

                    } catch (Exception e) {
                        // Inputs under three characters get a warning here, and may also get the
                        // not-found toast after the loop if nothing else matched.
                        if ( countryInput.getText().length() < 3) {
                            Toast.makeText(StdActivity.this, "Please Enter a valid City name",
                                    Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // Longer inputs echo the typed text in a toast and retry the same
                            // match, with the camera move guarded, so a failed geocode still
                            // leaves the panel filled and notfound cleared.
                            String v = countryInput.getText().toString();

                            Toast.makeText(getApplicationContext(),
                                    ""+v, Toast.LENGTH_SHORT).show();
                            if (cities.get(i).cityName.trim().equalsIgnoreCase(countryInput.getText().toString().trim())) {
                                codeData.setVisibility(View.VISIBLE);
                                countryNameTextView.setText(cities.get(i).cityName);
                                codeTextView.setText(cities.get(i).code);
                                try {
                                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(geocode(StdActivity.this, cities.get(i).cityName), 11);
                                    map.animateCamera(update);
                                } catch (Exception es) {
                                    es.printStackTrace();

                                }
                                notfound = false;


                            }

                        }

                    }
                }



                if (notfound) {
                    Toast.makeText(StdActivity.this, "Please Enter a valid City name",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Wraps names in a new adapter each time a country loads; threshold 1 shows suggestions from
     * the first character, and taps go to itemClickListener.
     */
    public void setupAutoComplete() {
        this.adapter = new ArrayAdapter(this, android.R.layout.select_dialog_item, this.names);
        this.countryInput.setThreshold(1);
        this.countryInput.setAdapter(this.adapter);
        this.countryInput.setOnItemClickListener(this.itemClickListener);
        this.countryInput.getText();
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // Shows the denial dialog once the activity resumes, then clears the flag so it appears
        // once per refusal.
        if (permissionDenied) {
            DialogFragment dialog = DialogFactory.createDialog(true);
            dialog.show(getSupportFragmentManager(), "dialog");
            permissionDenied = false;
        }
    }

    /**
     * Missing permission triggers a request with code 1. Otherwise a ready map gets the
     * my-location layer and traffic, and GPS updates are requested with 5000 ms and 100 m
     * minimums, only if the GPS provider is on.
     */
    public final void enableLocation() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            DialogFactory.requestPermission(this, 1, "android.permission.ACCESS_FINE_LOCATION", true);
        } else if (this.map != null) {
            this.map.setMyLocationEnabled(true);
            this.map.setTrafficEnabled(true);
            boolean isGPSEnabled = this.locationManager.isProviderEnabled("gps");
            boolean isNetEnabled = this.locationManager.isProviderEnabled("network");
            if (isGPSEnabled) {
                this.locationManager.requestLocationUpdates("gps", 5000, 100.0f, this);

            }
        }
    }

    /**
     * Spinner labels; position i here must correspond to branch i in loadCountry.
     */
    public ArrayList<String> getCountries() {
        ArrayList<String> countries = new ArrayList();
        countries.add("Pakistan");
        countries.add("USA");
        countries.add("UK");
        countries.add("India");

        return countries;
    }

    /**
     * Layout click handlers; OnBack and back both just finish the activity.
     */
    public void OnBack(View view) {
        finish();
    }

    /**
     * Returns the first of up to five Geocoder matches for the name, or null if the geocoder gives
     * no list or fails with an IOException.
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
     * Maps a spinner position to its asset: 0 Pakistan, 1 USA, 2 UK, 3 India, so picking "UK" at
     * position 2 loads uk.json. names is cleared first, so any other index leaves it empty and
     * cities unchanged.
     */
    public void loadCountry(int index) {
        this.names.clear();
        if (index == 0) {
            this.names.clear();
            loadCitiesFile("pakistan.json");
        } else if (index == 1) {
            this.names.clear();
            loadCitiesFile("usacities.json");
        } else if (index == 2) {
            this.names.clear();

            loadCitiesFile("uk.json");

        } else if (index == 3) {
            this.names.clear();

            loadCitiesFile("india.json");
        }
    }

    public void back(View view) {
        finish();
    }

    /**
     * Reads a whole asset into a buffer sized by available(), decodes it as UTF-8 and parses it
     * with Gson into a CityListResponse, whose list replaces cities. Its city names are appended
     * to names, which loadCountry has just cleared, and setupAutoComplete then rebuilds the
     * adapter over them.
     */
    public void loadCitiesFile(String name) {
        if (this.cities.size() > 0) {
            this.cities.clear();
        }
        String json = null;
        try {
            InputStream is = getAssets().open(name);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        this.cities = new Gson().fromJson(json, CityListResponse.class).cities;
        for (int i = 0; i < this.cities.size(); i++) {
            this.names.add(this.cities.get(i).cityName);
        }
        setupAutoComplete();
    }
    /**
     * Flips expanded; true hides topLayout and topPanel, false shows them again.
     */
    public void expendClicked(View view) {
        if (this.expanded) {
            this.expanded = false;
            this.topLayout.setVisibility(View.VISIBLE);
            this.topPanel.setVisibility(View.VISIBLE);
            return;
        }
        this.expanded = true;
        this.topLayout.setVisibility(View.GONE);
        this.topPanel.setVisibility(View.GONE);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
            // Stored for enableLocation, searches and location updates; enableLocation runs next
            // because it skips map setup while map is null.
            this.map = googleMap;
        this.map.setOnMyLocationButtonClickListener(this);
        this.map.setTrafficEnabled(true);
        enableLocation();

    }

    @Override
    public boolean onMyLocationButtonClick() {
        Toast.makeText(this, "MyLocation button clicked", Toast.LENGTH_SHORT).show();
        // False keeps the Maps default of moving the camera to the user's location.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, used by enableLocation, is handled; a grant re-runs enableLocation,
        // and a refusal sets permissionDenied for onResumeFragments.
        if (requestCode == 1) {
            if (DialogFactory.isPermissionGranted(permissions, grantResults, "android.permission.ACCESS_FINE_LOCATION")) {
                enableLocation();
            } else {
                this.permissionDenied = true;
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Recentres on each GPS fix; the moveCamera call then sets zoom 15 at the same point.
        this.map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15.0f));
        this.map.setTrafficEnabled(true);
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
        // Obtained on each resume; enableLocation and onDestroy depend on it.
        this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the GPS updates that enableLocation registered.
        this.locationManager.removeUpdates(this);
    }
}
