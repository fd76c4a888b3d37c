/*
 * Shows one recorded track on a Google Map together with a panel of its stored values. onCreate
 * hides the menu layout and the save button, copies fields of the static
 * TrackingHistoryActivity.selectedRecord into the stat TextViews and the toolbar title, and
 * requests the map asynchronously through a HistoryMapReadyCallback that is given this activity.
 * drawRoute draws on the map field, so that field must be assigned before it runs; onCreate itself
 * never sets it.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.loc_tracker;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.tracking.map.HistoryMapReadyCallback;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.util.ArrayList;

public class HistoryMapActivity extends AppCompatActivity {

    /**
     * Null after onCreate; drawRoute dereferences it without a check.
     */
    public GoogleMap map;
    public Button mapTypeButton;
    /**
     * speedView and speedUnitView are blanked in onCreate, while the other four may receive
     * selectedRecord values.
     */
    public TextView speedView, maxSpeedView, distanceView, speedUnitView, durationView, avgSpeedView;
    public Button saveButton;

    public RelativeLayout menuLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        int orientation = this.getResources().getConfiguration().orientation;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_map_history);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("History View");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getMapAsync returns at once and the map arrives later through the callback, which is why
        // onCreate draws nothing itself.
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        fragment.getMapAsync(new HistoryMapReadyCallback(this));

        menuLayout = (RelativeLayout) findViewById(R.id.rel_menu);
        //-----------------Add for history view--------------------
        menuLayout.setVisibility(View.GONE);

        TextView averageSpeedLableTv,duration,distanceUnitTv,maxSpeedLableTv;
        duration = (TextView) findViewById(R.id.duration);
        durationView = (TextView) findViewById(R.id.durationTextView);
        distanceView = (TextView) findViewById(R.id.distanceTextView);
        distanceUnitTv = (TextView) findViewById(R.id.distanceLableTv);
        speedView = (TextView) findViewById(R.id.speedTextView);
        speedUnitView = (TextView) findViewById(R.id.speedUnitTextView);
        maxSpeedView = (TextView) findViewById(R.id.maxSpeedTextView);
        maxSpeedLableTv = (TextView) findViewById(R.id.maxSpeedLableTextView);  //Max Speed
        averageSpeedLableTv=(TextView)findViewById(R.id.avgSpeedLableTextView); //avg Speed
        avgSpeedView = (TextView) findViewById(R.id.avgSpeedTextView);

        saveButton = (Button) findViewById(R.id.save_trackingDigital);
        saveButton.setVisibility(View.GONE);

        // selectedRecord is a static field on TrackingHistoryActivity; when it is null the four
        // views keep their layout text and the title stays "History View".
        if (TrackingHistoryActivity.selectedRecord != null) {
            maxSpeedView.setText(TrackingHistoryActivity.selectedRecord.distance);
            avgSpeedView.setText(TrackingHistoryActivity.selectedRecord.date);
            distanceView.setText(TrackingHistoryActivity.selectedRecord.endTime);
            durationView.setText(TrackingHistoryActivity.selectedRecord.averageSpeed);
            toolbar.setTitle(TrackingHistoryActivity.selectedRecord.maxAltitude+" History View");

        }

        // Each is set to a single space, so they show no value whatever record is selected.
        speedUnitView.setText(" ");
        speedView.setText(" ");
        //-----------------Add for history view--------------------

        mapTypeButton = (Button) findViewById(R.id.btn_maptype);
        mapTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }





    /**
     * Needs at least two points; with 0 or 1 the method does nothing and, unlike the main branch,
     * leaves the map as it was. For three points it draws a red 8-pixel polyline through all
     * three, a "Start" marker at index 0 and an "End" marker at index 2.
     */
    public void drawRoute(ArrayList<LatLng> route) {
        if (route.size() > 1) {
            // Clearing first removes any earlier polyline and markers, so repeated calls replace
            // the drawing instead of stacking on it.
            map.clear();
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.color(Color.RED);
            polylineOptions.width(8);
            polylineOptions.addAll(route);

            map.addPolyline(polylineOptions);


            MarkerOptions startOptions = new MarkerOptions();
            MarkerOptions endOptions = new MarkerOptions();

            // The first and last points of the same list become the start and end pins, so the
            // polyline and the markers always agree.
            startOptions.position(route.get(0));
            endOptions.position(route.get(route.size() - 1));

            startOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_start));
            endOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_stop));

            startOptions.title("Start");
            endOptions.title("End");

            map.addMarker(startOptions);
            map.addMarker(endOptions);


        }

    }

    public void back(View v){
        finish();
    }


}
