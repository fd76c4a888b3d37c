package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import altimeter.ui.fragment.SettingsFragment;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    SettingsFragment settings;

    void open() {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settings = (SettingsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    /** Taps the list setting and then its item'th choice. */
    void choose(String key, int item) {
        settings.findPreference(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) settings.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG")).getDialog();
        shadowOf(dialog.getListView()).performItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    String summary(String key) {
        return settings.findPreference(key).getSummary().toString();
    }

    @Test
    public void imperialUnitsSwitchTheDistanceCues() {
        open();
        choose("unit_preference", 1);
        assertEquals(1, prefs.getInt("units", 0));
        assertEquals("Imperial", summary("unit_preference"));
        choose("audio_cues_preference", 1);
        assertEquals("1 mi", summary("audio_cues_distance_frequency_preference"));
        choose("audio_cues_distance_frequency_preference", 2);
        assertEquals("5 mi", summary("audio_cues_distance_frequency_preference"));
        assertEquals(2, prefs.getInt("audio_cues_distance", 1));
    }
}
