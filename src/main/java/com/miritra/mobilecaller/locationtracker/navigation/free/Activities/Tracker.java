/*
 * Hosts a two-tab screen whose map and history containers are both in the layout and switched by
 * visibility. onCreate reads the starting tab from the "key" extra, which defaults to 0. It then
 * adds two tabs with the chosen one selected, commits a MapFragment and a HistoryFragment, and
 * calls selectTab to show the matching container. Tab selections go to a TabSelectedListener built
 * with this activity. The static fields hold the context, containers and tab strip set by the most
 * recent onCreate, for use outside the instance.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.callbacks2.TabSelectedListener;
import app.tracker.ui.HistoryFragment;
import app.tracker.ui.MapFragment;

import com.google.android.material.tabs.TabLayout;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;

public class Tracker extends AppCompatActivity {

    /**
     * As statics, these keep referring to the latest created activity's views until onCreate runs
     * again.
     */
    public static Context appContext;
    public static FrameLayout mapContainer, historyContainer;
    public static TabLayout tabLayout;
    public MapFragment mapFragment;
    public HistoryFragment historyFragment;


    /**
     * Needs mapFragment to be set already; onCreate creates it just before calling this.
     */
    public void showMapFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_container, mapFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }

    public void showHistoryFragment() {
        // A new instance each time, so the list is read again and shows routes saved since.
        historyFragment = new HistoryFragment();
        FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
        ft2.replace(R.id.frame_container1, historyFragment);
        ft2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft2.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_layout);
        appContext = Tracker.this;
        Intent callerIntent = getIntent();
        // 0 selects Map, and any other value marks History selected in the strip. selectTab
        // handles only 0 and 1, so key=2 selects the History tab but changes no container
        // visibility.
        int selectTab = callerIntent.getIntExtra("key", 0);
        // Its result is discarded.
        callerIntent.getIntExtra("state", 5);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        mapContainer = findViewById(R.id.frame_container);
        historyContainer = findViewById(R.id.frame_container1);



        tabLayout.setOnTabSelectedListener(new TabSelectedListener(Tracker.this));
        mapFragment = new MapFragment();

        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText("Map Traking");
        // The selected flag on addTab decides which tab starts highlighted.
        if (selectTab==0) {
            tabLayout.addTab(tab, true);

            TabLayout.Tab tab2 = tabLayout.newTab();
            tab2.setText("History");
            tabLayout.addTab(tab2);
        } else {
            tabLayout.addTab(tab);
            TabLayout.Tab tab2 = tabLayout.newTab();
            tab2.setText("History");
            tabLayout.addTab(tab2, true);
        }
        showMapFragment();
        // With key=1, a history fragment is committed here and then replaced by a second new one
        // from selectTab.
        showHistoryFragment();

        selectTab(selectTab);

        // Moves the indicator fully onto the chosen tab (offset 0.0f) and updates the selected
        // text.
        tabLayout.setScrollPosition(selectTab,0.0f,true);


    }

    /**
     * Position 0 shows the map container. Position 1 shows the history container and adds a new
     * history fragment, which reads the saved routes again. Any other value changes nothing.
     */
    public void selectTab(int position) {

        switch (position) {
            case 0: {
                historyContainer.setVisibility(View.GONE);
                mapContainer.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                mapContainer.setVisibility(View.GONE);
                historyContainer.setVisibility(View.VISIBLE);
                showHistoryFragment();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the superclass.
        Tracker.this.finish();
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
