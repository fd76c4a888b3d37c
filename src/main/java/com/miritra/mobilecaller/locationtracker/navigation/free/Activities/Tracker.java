package com.miritra.mobilecaller.locationtracker.navigation.free.Activities;

import a.a.a.n;
import a.k.a.a_2;
import a.k.a.r;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.tracker.mobile.location.navigation.core.util.TabSelectedListener;
import app.tracker.ui.HistoryFragment;
import app.tracker.ui.MapFragment;

import com.google.android.material.tabs.TabLayout;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;

public class Tracker extends n {

    /**
     * These statics are reassigned in every onCreate, so they always hold the most recently
     * created instance's views.
     */
    public static Context appContext;
    public static FrameLayout mapContainer, historyContainer;
    public static TabLayout tabLayout;
    public MapFragment mapFragment;
    public HistoryFragment historyFragment;


    public void showMapFragment() {
        r ft = getSupportFragmentManager().a();
        ft.a(R.id.frame_container, mapFragment);
        ((a_2) ft).g = 4097;
        ft.a();
    }

    public void showHistoryFragment() {
        r ft2 = getSupportFragmentManager().a();
        ft2.a(R.id.frame_container1, historyFragment);
        ((a_2) ft2).g = 4097;
        ft2.a();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_layout);
        appContext = Tracker.this;
        Intent callerIntent = getIntent();
        // "key" chooses the starting tab. 0 means map; any other value means history.
        int selectTab = callerIntent.getIntExtra("key", 0);
        callerIntent.getIntExtra("state", 5);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        mapContainer = findViewById(R.id.frame_container);
        historyContainer = findViewById(R.id.frame_container1);



        tabLayout.setOnTabSelectedListener(new TabSelectedListener(Tracker.this));
        mapFragment = new MapFragment();
        historyFragment = new HistoryFragment();

        TabLayout.f_2 tab = tabLayout.d();
        tab.a("Map Traking");
        // The tab order is Map then History in both branches. Only which tab starts selected
        // changes.
        if (selectTab==0) {
            tabLayout.a(tab, true);

            TabLayout.f_2 tab2 = tabLayout.d();
            tab2.a("History");
            tabLayout.a(tab2);
        } else {
            tabLayout.a(tab);
            TabLayout.f_2 tab2 = tabLayout.d();
            tab2.a("History");
            tabLayout.a(tab2, true);
        }
        // Both fragments are added up front into separate containers. selectTab then mostly
        // toggles which container is visible.
        showMapFragment();
        showHistoryFragment();

        selectTab(selectTab);

        tabLayout.a(selectTab,0.0f,true);


    }

    /**
     * Position 0 shows the map container. Position 1 shows the history container and adds the
     * history fragment again. Any other value changes nothing.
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
        // Back finishes this activity directly without calling the default handler.
        Tracker.this.finish();
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
