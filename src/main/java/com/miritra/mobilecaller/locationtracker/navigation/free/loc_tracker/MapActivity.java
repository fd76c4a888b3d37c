/*
 * Runs a live tracking screen: a map, labels for duration, distance and speed, and Start and Stop
 * buttons. Start checks location permissions and GPS, sets the "trackingOnMap" preference and
 * ManualCounterService.trackingEnabled, then starts ManualCounterService. Stop builds a
 * TrackingHistoryEntry from the service's static values and appends it to the JSON list under
 * "list" in the "loc_tracker" preferences. It then resets the service stats and stops the service.
 * Background threads from startDurationUpdater copy ManualCounterService.elapsedTimeText into the
 * duration label once a second until onDestroy clears running. The labels, progress bar and map
 * are kept in public static fields.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.loc_tracker;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.tracking.map.DialogCancelListener;
import app.tracking.map.LocationSettingsClickListener;
import app.tracking.map.TrackingUtils;
import app.tracking.model.TrackingHistoryEntry;
import app.tracking.prefs.TrackingPreferences;
import app.tracker.ui.MapFragment;
import com.common.util.text.StringBuilderFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.miritra.mobilecaller.locationtracker.navigation.free.Activities.areacal_test;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnMapReadyCallback so the child SupportMapFragment can hand its GoogleMap to
 * onMapReady once the map exists.
 */
public class MapActivity extends Fragment implements OnMapReadyCallback {
    public Button startButton;
    public LocationManager locationManager;
    public Button stopButton;
    public Button mapTypeButton;
    public TabLayout tabLayout;

    public TrackingPreferences trackingPrefs;
    public static TextView durationTextView;
    /**
     * One stop flag shared by every duration thread. It starts true and only onDestroy sets it to
     * false, so the threads keep looping across any number of Stop and Start clicks.
     */
    public boolean running = true;
    /**
     * Set only in onMapReady, so it stays null until the map callback has fired.
     */
    public static GoogleMap googleMap;
    public static ProgressBar progressBar;
    public static TextView distanceTextView;
    public static TextView speedTextView;
    public static TextView speedUnitTextView;
    public static TextView avgSpeedTextView;
    public static TextView maxSpeedTextView;
    public Button saveTrackingButton;
    public TextView analogTab, digitalTab, mapTab;
    public View analogIndicator, digitalIndicator, mapIndicator;
    public View rootView;
    /**
     * Built in the constructor and registered in onStart, but only when sensor is non-null.
     */
    public SensorEventListener sensorListener;
    public SensorManager sensorManager;
    public Sensor sensor;

    public MapActivity() {
        sensorListener = new SensorEventListener() {
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }

            public void onSensorChanged(SensorEvent event) {
                StringBuilder msg = new StringBuilder();
                for (int i = 0; i < event.values.length; i++) {
                    msg.append("values[").append(i).append("] : ").append(event.values[i]).append("\n");
                }
            }
        };
        new Handler();
    }

    /**
     * Returns false at the first permission that is not granted. Below API 23 (M), or with a null
     * context or null array, it returns true without checking anything. An empty array also gives
     * true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Also stores the LocationManager in the field. When the GPS provider is off, it shows a
     * dialog that cannot be cancelled by tapping outside, with its buttons handled by
     * LocationSettingsClickListener and DialogCancelListener. It returns false at once, without
     * waiting for the user's choice.
     */
    public boolean checkGpsEnabled() {
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setMessage("Enable GPS to use application").setCancelable(false).setPositiveButton("Enable GPS", new LocationSettingsClickListener(this));
            alert.setNegativeButton("Cancel", new DialogCancelListener(this));
            alert.create().show();

            return false;
        }
    }

    /**
     * GPS is checked again on every resume, but only when both fine and coarse location are
     * granted. Nothing here requests permissions, so without them no dialog appears.
     */
    public void onResume() {
        super.onResume();
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (hasPermissions(getContext(), permissions)) {
            checkGpsEnabled();
        }
    }

    /**
     * Inflates the layout with a null parent and binds the views to the fields, including the
     * static ones. It then requests the map, wires the buttons and sets up the tabs. When the
     * preference already reports tracking on, Stop is shown instead of Start, so a session started
     * earlier is shown as running.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.primeactivity_map_testing, null);
        trackingPrefs = new TrackingPreferences(getActivity());
        Intent checkEnabled = new Intent(getActivity(), ManualCounterService.class);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle("Map View");
        mapTypeButton = rootView.findViewById(R.id.btn_maptype);
        startButton = rootView.findViewById(R.id.start);
        stopButton = rootView.findViewById(R.id.stop);
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        TextView timeTextView = (TextView) rootView.findViewById(R.id.duration);
        durationTextView = (TextView) rootView.findViewById(R.id.durationTextView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pbHeaderProgress);
        distanceTextView = (TextView) rootView.findViewById(R.id.distanceTextView);
        TextView distanceTextLable = (TextView) rootView.findViewById(R.id.distanceLableTv);
        speedTextView = (TextView) rootView.findViewById(R.id.speedTextView);
        speedUnitTextView = (TextView) rootView.findViewById(R.id.speedUnitTextView);
        maxSpeedTextView = (TextView) rootView.findViewById(R.id.maxSpeedTextView);
        TextView maxSpeedLabelTextView = (TextView) rootView.findViewById(R.id.maxSpeedLableTextView);
        avgSpeedTextView = (TextView) rootView.findViewById(R.id.avgSpeedTextView);
        TextView avgSpeedLabelTextView = (TextView) rootView.findViewById(R.id.avgSpeedLableTextView);
        saveTrackingButton = (Button) rootView.findViewById(R.id.save_trackingDigital);
        Button trackingHistoryButton = (Button) rootView.findViewById(R.id.history);
        if (trackingPrefs.isTrackingOnMap()) {
            startButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
        }
        // The unit label is the service's current speedUnit with a leading space.
        StringBuilder unitText = new StringBuilder().append(" ");
        unitText.append(ManualCounterService.speedUnit);
        speedUnitTextView.setText(unitText.toString());
        // Starts the first duration thread. It keeps running while tracking is off and simply
        // skips the label update.
        startDurationUpdater();
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (MapFragment.googleMap != null) {
                    MapFragment.googleMap.clear();
                }
                // checkGpsEnabled runs only when the permissions are granted, because &&
                // short-circuits. When GPS is off it shows the enable dialog. Without either,
                // nothing is started and Start stays.
                if (!(hasPermissions(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION) && checkGpsEnabled())) {
                    return;
                }
                // Each successful Start click adds one more duration thread beside the one from
                // onCreateView, and all of them write the same label.
                startDurationUpdater();
                ManualCounterService.trackingEnabled = true;
                // commit writes the preference synchronously, so it is stored before the service
                // is started below.
                SharedPreferences.Editor editor = trackingPrefs.preferences.edit();
                editor.putBoolean("trackingOnMap", true);
                editor.commit();
                getActivity().startService(new Intent(getActivity(), ManualCounterService.class));
                StringBuilder maxSpeedText = new StringBuilder();
                // The "###" pattern prints no fraction digits and rounds half-even, so 12.5 shows
                // as "12" and 13.5 as "14".
                DecimalFormat decimalFormat = new DecimalFormat("###");
                maxSpeedText.append(decimalFormat.format(ManualCounterService.maxSpeed));
                maxSpeedText.append(" ");
                maxSpeedText.append(ManualCounterService.speedUnit);
                maxSpeedTextView.setText(maxSpeedText.toString());
                StringBuilder avgSpeedText = new StringBuilder();
                DecimalFormat decimalFormat2 = new DecimalFormat("###");
                avgSpeedText.append(decimalFormat2.format(ManualCounterService.avgSpeed));
                avgSpeedText.append(" ");
                avgSpeedText.append(ManualCounterService.speedUnit);
                avgSpeedTextView.setText(avgSpeedText.toString());
                distanceTextView.setText("0 m");
                startButton.setVisibility(View.GONE);
                stopButton.setVisibility(View.VISIBLE);
                // The progress bar stays visible for as long as Stop is shown.
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The whole handler runs inside one try block and any exception is only printed.
                // Every step after the failing one is skipped, including swapping the buttons back
                // and stopping the service.
                try {
                    SharedPreferences settings = getActivity().getSharedPreferences("loc_tracker", Context.MODE_PRIVATE);
                    ArrayList list = new ArrayList();
                    // A missing or empty "list" string keeps the new empty list. Otherwise Gson
                    // parses the stored JSON as a List<TrackingHistoryEntry>, so saved sessions
                    // accumulate across runs.
                    if (!(settings.getString("list", null) == null || settings.getString("list", null).equals(""))) {
                        list = new Gson().fromJson(settings.getString("list", null), new TypeToken<List<TrackingHistoryEntry>>() {
                        }.getType());
                    }

                    // All values are read from ManualCounterService's static fields here, before
                    // resetStats is called further down.
                    TrackingHistoryEntry entry = new TrackingHistoryEntry();
                    DecimalFormat decimalFormat = new DecimalFormat("###");
                    entry.date = decimalFormat.format(ManualCounterService.avgSpeed);
                    DecimalFormat decimalFormat2 = new DecimalFormat("###");
                    entry.distance = decimalFormat2.format(ManualCounterService.maxSpeed);
                    entry.startTime = TrackingUtils.getCurrentDate();
                    entry.endTime = ManualCounterService.distanceText + " " + ManualCounterService.distanceUnit;
                    entry.averageSpeed = ManualCounterService.elapsedTimeText;
                    entry.duration = ManualCounterService.speedUnit;
                    entry.maxAltitude = "Track_" + TrackingUtils.getCurrentTime();
                    // routePoints is copied only when it is non-null. Otherwise route keeps
                    // whatever the new entry was constructed with.
                    if (ManualCounterService.routePoints != null) {
                        entry.route = ManualCounterService.routePoints;
                    }
                    ManualCounterService.trackingEnabled = false;
                    SharedPreferences.Editor editor = trackingPrefs.preferences.edit();
                    editor.putBoolean("trackingOnMap", false);
                    editor.commit();
                    // The new entry is appended at the end. TrackingHistoryActivity reverses the
                    // list, so it appears first there.
                    list.add(entry);
                    // The whole list is serialized again and written back under the same key,
                    // replacing the previous JSON.
                    String yourListJSon = new Gson().toJson(list);
                    SharedPreferences.Editor editor2 = settings.edit();
                    editor2.putString("list", yourListJSon);
                    editor2.commit();
                    TrackingUtils.showToast(getActivity(), "Tracking saved.");
                    ManualCounterService.resetStats();
                    ((areacal_test) getActivity()).restart();
                    startButton.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    getActivity().stopService(new Intent(getActivity(), ManualCounterService.class));
                    // resetTracking acts only if trackingPrefs still reports tracking on at this
                    // point.
                    resetTracking();
                } catch (Exception t) {
                    t.printStackTrace();
                }
            }
        });
        // Two tabs are added here. No tab-selection listener is set in this method.
        this.tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText("Location Tracker");
        tabLayout.addTab(tab);
        tab = tabLayout.newTab();
        tab.setText("Saved Maps");
        tabLayout.addTab(tab);
        saveTrackingButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Shows a hint only while tracking is off. With tracking on, the click does
                // nothing.
                if (!trackingPrefs.isTrackingOnMap()) {
                    TrackingUtils.showToast(getActivity(), "Tracking is Off \n Enable it from Setting Screen");
                }
            }
        });
        RelativeLayout analogClick = (RelativeLayout) rootView.findViewById(R.id.rel_analog);
        RelativeLayout digitalClick = (RelativeLayout) rootView.findViewById(R.id.rel_digital);
        RelativeLayout mapClick = (RelativeLayout) rootView.findViewById(R.id.rel_map);
        this.analogTab = (TextView) rootView.findViewById(R.id.tv_analog);
        this.digitalTab = (TextView) rootView.findViewById(R.id.tv_digital);
        this.mapTab = (TextView) rootView.findViewById(R.id.tv_map);
        this.analogIndicator = rootView.findViewById(R.id.vw_analog);
        this.digitalIndicator = rootView.findViewById(R.id.vw_digital);
        this.mapIndicator = rootView.findViewById(R.id.vw_map);

        mapTypeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
        // Must run after the tab views above are bound, because it dereferences them. Afterwards
        // only the map tab is recoloured and its indicator shown, marking it as the current tab.
        resetTabs();
        StringBuilderFactory.setTextColor(this, R.color.colorBlackDark, this.mapTab);
        this.mapIndicator.setVisibility(View.VISIBLE);
        return rootView;
    }

    public void onStart() {
        super.onStart();
        if (sensor != null) {
            // sensor is never assigned in this class, so nothing registers unless other code sets
            // it.
            sensorManager.registerListener(sensorListener, this.sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Ends the duration threads, which would otherwise outlive the fragment.
        running = false;
    }

    public void back(View view) {
        getActivity().finish();
    }

    /**
     * Sets all three tab labels back to white and hides every indicator. Callers then highlight a
     * single tab.
     */
    public void resetTabs() {
        StringBuilderFactory.setTextColor(this, R.color.white, this.analogTab);
        this.analogIndicator.setVisibility(View.GONE);
        StringBuilderFactory.setTextColor(this, R.color.white, this.digitalTab);
        this.digitalIndicator.setVisibility(View.GONE);
        StringBuilderFactory.setTextColor(this, R.color.white, this.mapTab);
        this.mapIndicator.setVisibility(View.GONE);
    }

    /**
     * Does nothing unless tracking is on. It zeroes the labels, clears trackingEnabled around
     * resetStats and the map clear, then sets it back to true, so tracking carries on from zero.
     * googleMap must already have been set by onMapReady.
     */
    public void resetTracking() {
        if (trackingPrefs.isTrackingOnMap()) {
            durationTextView.setText("00:00:00");
            StringBuilder maxSpeedText = new StringBuilder();
            maxSpeedText.append("0 ");
            maxSpeedText.append(ManualCounterService.speedUnit);
            maxSpeedTextView.setText(maxSpeedText.toString());
            StringBuilder avgSpeedText = new StringBuilder();
            avgSpeedText.append("0 ");
            avgSpeedText.append(ManualCounterService.speedUnit);
            avgSpeedTextView.setText(avgSpeedText.toString());
            StringBuilder distanceText = new StringBuilder();
            distanceText.append("0 ");
            distanceText.append(ManualCounterService.speedUnit);
            distanceTextView.setText(distanceText.toString());
            speedTextView.setText("0 ");
            ManualCounterService.trackingEnabled = false;
            ManualCounterService.resetStats();
            googleMap.clear();
            ManualCounterService.trackingEnabled = true;
            TrackingUtils.showToast(getActivity(), "Tracking Reset");
        }
    }

    // Refreshes the duration label once per second while tracking is on
    public void startDurationUpdater() {
        // Each call starts a separate thread. The thread sleeps about a second per loop and posts
        // the label update to the UI thread, because views may only be touched there. An interrupt
        // is swallowed, and the loop continues until running is false. While the fragment is
        // detached, getActivity() is null, so the post is skipped but the thread keeps looping.
        new Thread(new Runnable() {
            public void run() {
                while (running) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                // The preference is read on every tick. Once tracking is off, the
                                // label stays at the last value written.
                                if (trackingPrefs.isTrackingOnMap()) {
                                    durationTextView.setText(ManualCounterService.elapsedTimeText);
                                }
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Stores the map statically so the button handlers and resetTracking can reach it. My-location
     * and the camera move depend on either location permission being
     * PERMISSION_GRANTED.
     */
    public void onMapReady(GoogleMap googleMap) {
        MapActivity.googleMap = googleMap;
        MapActivity.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Either permission is enough here. hasPermissions, by contrast, needs both.
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {

            MapActivity.googleMap.setMyLocationEnabled(true);
            MapActivity.googleMap.getUiSettings().setZoomControlsEnabled(true);
            MapActivity.googleMap.getUiSettings().setAllGesturesEnabled(true);
            MapActivity.googleMap.getUiSettings().setCompassEnabled(true);
            MapActivity.googleMap.getUiSettings().setRotateGesturesEnabled(true);
            // getMyLocation is read only after the map has loaded. If no fix is known yet it
            // returns null and the camera does not move. Zoom 18 is a close, street-level view.
            MapActivity.googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                public void onMapLoaded() {
                    Location location = MapActivity.googleMap.getMyLocation();
                    if (location != null) {
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        MapActivity.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18.0f));
                    }
                }
            });
        }
    }
}
