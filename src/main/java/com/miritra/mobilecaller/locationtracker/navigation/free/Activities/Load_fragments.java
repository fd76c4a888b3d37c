package com.miritra.mobilecaller.locationtracker.navigation.free.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.tracker.ui.HistoryFragment;
import app.tracker.ui.MapFragment;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

public class Load_fragments extends AppCompatActivity {

    public Fragment currentFragment;
    public String mode;

    public void showFragment(Fragment f){
        FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_container,f);
        ft.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_fragments);
        // On a fresh start mode comes from the launching intent's extras, or stays null if there
        // are none. It is read from the saved state only when the activity is recreated.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                mode = null;
            } else {
                mode = extras.getString("STRING_I_NEED");
            }
        } else {
            mode = (String) savedInstanceState.getSerializable("STRING_I_NEED");
        }

            // Only the exact strings "TRAKER" and "HISTORY" select a fragment, so callers must
            // pass that spelling. Any other value leaves currentFragment unset and shows nothing.
            switch (mode) {

                case "TRAKER": {
                    currentFragment = new MapFragment();
                    showFragment(currentFragment);
                    break;
                }
                case "HISTORY": {
                    currentFragment = new HistoryFragment();
                    showFragment(currentFragment);
                    break;
                }
            }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when the activity is recreated.
        outState.putString("STRING_I_NEED", mode);
    }
}
