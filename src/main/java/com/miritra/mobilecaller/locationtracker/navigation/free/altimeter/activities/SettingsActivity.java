package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities;

import android.os.Bundle;

import altimeter.ui.fragment.SettingsFragment;
import app.altimeter.listeners.AltimeterActivity;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

/**
 * Hosts the altimeter's SettingsFragment and applies its battery-save and keep-screen-on choices
 * at once, through the brightness and screen members of AltimeterActivity.
 */
public class SettingsActivity extends AltimeterActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initActivity stands in for the usual onCreate setup and sets the layout and title. The
        // boolean flags keep their order as AltimeterActivity defines them.
        super.initActivity(savedInstanceState, R.layout.activity_settings, getString(R.string.settings), true, false, false, false, false, false, false, false, true);
    }

    @Override
    public void onLayoutReady() {
        // Runs once the layout exists, so settings_container is there to receive the fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.settings_container, SettingsFragment.newInstance(null))
                .commit();
    }

    public void setBatterySave(boolean enabled) {
        setBatterySaveEnabled(enabled);
    }

    public void enableBatterySave() {
        // Dimming is left to a timer rather than done at once.
        startDimTimer();
    }

    public void applyBatterySaveLevel(float brightness) {
        setScreenBrightness(brightness);
    }

    public void disableBatterySave() {
        // savedBrightness brings back the level from before dimming. Cancelling the timer keeps it
        // from dimming the screen again.
        setScreenBrightness(savedBrightness);
        cancelDimTimer();
    }

    public void enableKeepScreenOn() {
        keepScreenOn();
    }

    public void disableKeepScreenOn() {
        allowScreenOff();
    }
}
