/*
 * Shows saved favorite entries read from the "History" shared preferences in a RecyclerView, under
 * a two-tab bar whose first tab switches to FavoritesMainActivity. Each time the activity starts,
 * onStart binds the views, opens the preferences, calls loadFavorites to split four stored strings
 * into parallel lists, and then calls updateFavoritesList to attach an adapter or show a toast
 * when nothing is saved. clearHistory removes the four keys and re-runs onStart so the list
 * reloads from the now-empty preferences. openDropDown and clearHistory keep the dropDownState
 * string in step with the drop-down card's visibility.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.favoritesPlacesModule;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.favorites.FavoritesAdapter;
import app.ui.anim.SwipeTransition;

import com.google.android.material.tabs.TabLayout;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.util.ArrayList;
import java.util.Arrays;

public class favoritesHistoryActivity extends AppCompatActivity {

    public TabLayout tabLayout;
    public SharedPreferences historyPreferences;
    public RecyclerView recyclerView;
    public CardView dropDownCard;
    public FavoritesAdapter historyAdapter;

    /**
     * Each list comes from its own preference string, so the four sizes match only if the stored
     * strings split into the same number of pieces; favoritePoints is parsed but only names, dates
     * and times reach the adapter.
     */
    public ArrayList<String> favoritePoints;
    public ArrayList<String> favoriteNames;
    public ArrayList<String> favoriteDates;
    public ArrayList<String> favoriteTimes;

    /**
     * Holds either "open" or "close" and mirrors whether dropDownCard is VISIBLE or GONE.
     */
    public String dropDownState = "close";

    public int tabSelectionCount = 0;

    public void updateFavoritesList() {

        // The size of favoriteDates alone decides emptiness; with no saved key it is 0 and the
        // else branch runs.
        if (favoriteDates.size() > 0) { // add to adapter only if a saved history record exist
            // load saved favorites into the adapter
            historyAdapter = new FavoritesAdapter(this, favoriteNames, favoriteDates, favoriteTimes);
            // onStart calls this every time, so a fresh adapter and layout manager are built from
            // the lists just reloaded.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(historyAdapter); // add the history to the adapter
        }
        else {
            // Detaching the adapter drops rows left from an earlier pass, for example after
            // clearHistory has emptied the preferences.
            recyclerView.setAdapter(null); // no previous history record
            Toast.makeText(getApplicationContext(), "No Favorites Exist!", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Replaces all four lists on every call; missing keys default to "", and TextUtils.split
     * returns an empty array for empty input, so an absent key yields an empty list rather than
     * one blank item.
     */
    public void loadFavorites(){
        // load saved favorites from the preferences

        String names = historyPreferences.getString("favoriteNames", "");
        String points = historyPreferences.getString("favoritePoints", "");
        String dates = historyPreferences.getString("favoriteDates", "");
        String time = historyPreferences.getString("favoriteTime", "");

        // The separator is the literal text "next", so "AnextB" becomes ["A", "B"].
        favoriteDates = new ArrayList<>(Arrays.asList(TextUtils.split(dates,"next")));
        favoriteNames= new ArrayList<>(Arrays.asList(TextUtils.split(names, "next")));
        favoritePoints = new ArrayList<>(Arrays.asList(TextUtils.split(points, "next")));
        favoriteTimes = new ArrayList<>(Arrays.asList(TextUtils.split(time, "next")));

        // strip the LatLng formatting so each point reads "lat,lng"
        String itemPiont;
        // Example: "[lat/lng: (12.5, 77.1)]" loses the prefix, the brackets, the closing
        // parenthesis and the space, leaving "12.5,77.1".
        for (int i = 0; i < favoritePoints.size(); i++) {
            itemPiont = favoritePoints.get(i);
            itemPiont = itemPiont.replace("lat/lng: (", "");
            itemPiont = itemPiont.replace(")", "");
            itemPiont = itemPiont.replace("[", "");
            itemPiont = itemPiont.replace("]", "");
            itemPiont = itemPiont.replace(" ", "");
            favoritePoints.set(i, itemPiont);
        }
    }
    public void back(View view){
        finish();
    }
    public void chooseFavorite(View view){


        Toast.makeText(this, "Work on Home porsion", Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the card and resets dropDownState in both branches; only the non-empty branch touches
     * storage.
     */
    public void clearHistory(View view){
        if (favoriteDates.size() > 0) {
            dropDownCard.setVisibility(View.GONE);
            dropDownState = "close";
            SharedPreferences.Editor editor = historyPreferences.edit();
            editor.remove("favoriteNames");
            editor.remove("favoritePoints");
            editor.remove("favoriteDates");
            editor.remove("favoriteTime");
            // commit writes synchronously, so the keys are already gone when onStart reloads the
            // lists.
            editor.commit();
            onStart(); // update the list (since the saved history has been deleted)
        }
        else{
            dropDownCard.setVisibility(View.GONE);
            dropDownState = "close";
            Toast.makeText(getApplicationContext(), "No Data Exists!", Toast.LENGTH_SHORT).show();
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_favorites_history);
        tabLayout =  findViewById(R.id.tabLayout);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("Favourite Location"));
        tabLayout.addTab(tabLayout.newTab().setText("Saved Maps"));

        // This selection happens before the listener is added below, so it does not launch
        // FavoritesMainActivity.
        tabLayout.getTabAt(1).select();



        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 leaves for FavoritesMainActivity and finishes this activity; position
                // 1 is the tab for this screen.
                switch (tab.getPosition()) {
                    case 1:
                        if (tabSelectionCount == 1) {
                            tabLayout.setSelectedTabIndicator(1);
                            tabSelectionCount++;
                        }

                        break;
                    case 0:
                        Intent intent = new Intent(getApplicationContext(), FavoritesMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);


                        // Called after startActivity and before finish, with this activity as
                        // argument.
                        SwipeTransition.swipeLeft(favoritesHistoryActivity.this);
                        finish();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // The views and preferences are looked up here rather than in onCreate, so these fields
        // stay null until the first onStart; clearHistory's call to onStart repeats this lookup.
        recyclerView =  findViewById(R.id.recyclerView);
        dropDownCard =  findViewById(R.id.dropDownCard);
        historyPreferences = getSharedPreferences("History", Context.MODE_PRIVATE);
        loadFavorites(); // load previously stored favorites
        updateFavoritesList(); // show favorites in recyclerview
    }

    /**
     * Toggles on the current state: "close" shows the card and stores "open", any other value
     * hides it and stores "close".
     */
    public void openDropDown(View view) {
        if (dropDownState.equals("close")) {
            dropDownState = "open";
            dropDownCard.setVisibility(View.VISIBLE);
        }
        else {
            dropDownState = "close";
            dropDownCard.setVisibility(View.GONE);
        }
    }
}
