package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import altimeter.ui.fragment.SettingsFragment;
import app.altitude.AltitudeTracker;
import app.data.db.AltimeterDbHelper;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    RunningAltimeter altimeter;
    ShadowActivity.IntentForResult request;
    SettingsFragment settings;

    @After
    public void close() throws Exception {
        if (altimeter != null) altimeter.close();
    }

    /** Opens the settings from the altimeter's toolbar menu. */
    void openSettings() throws Exception {
        altimeter = new RunningAltimeter();
        ((Toolbar) altimeter.screen.findViewById(R.id.toolbar7)).getMenu().performIdentifierAction(R.id.action_settings, 0);
        request = shadowOf(altimeter.screen).getNextStartedActivityForResult();
        // The settings result comes back under code 12; the tests return it through receiveResult
        // so the altimeter rereads its settings.
        assertEquals(12, request.requestCode);
        show(request.intent);
    }

    SettingsActivity show(Intent intent) {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        idle();
        settings = (SettingsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        return screen;
    }

    /** Taps the setting and returns the dialog it opens. */
    AlertDialog tap(String key) {
        settings.findPreference(key).performClick();
        idle();
        // Preference dialogs are shown in a fragment under this fixed androidx tag.
        return (AlertDialog) ((DialogFragment) settings.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG")).getDialog();
    }

    /** Taps the list setting and then its item'th choice. */
    void choose(String key, int item) {
        // item counts from 0 in the list's order.
        shadowOf(tap(key).getListView()).performItemClick(item);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    String summary(String key) {
        return settings.findPreference(key).getSummary().toString();
    }

    @Test
    public void timeCueBeepsFiveMinutesIntoARecording() throws Exception {
        openSettings();
        choose("audio_cues_preference", 2);
        choose("audio_cues_time_frequency_preference", 0);
        assertEquals("5 min", summary("audio_cues_time_frequency_preference"));
        altimeter.fix(39.7393, 1612);
        altimeter.screen.findViewById(R.id.action_play1).performClick();
        // Three seconds into the recording, so no cue is due yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());

        AltitudeTracker.getInstance().startTime -= 5 * 60 * 1000; // the recording's clock is the wall clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        // Expected tone type of the time cue.
        assertEquals(92, ShadowToneGenerator.getPlayedTones().get(0).type());
    }

    @Test
    public void imperialUnitsShowFeetAndCueEveryHalfMile() throws Exception {
        openSettings();
        altimeter.fix(39.7393, 1612);
        // Whole metres, with a space grouping thousands.
        assertEquals("1 612\nm ASL", ((TextView) altimeter.screen.findViewById(R.id.main_altitude_tv)).getText().toString());
        choose("unit_preference", 1);
        choose("audio_cues_preference", 1);
        choose("audio_cues_distance_frequency_preference", 0);
        assertEquals("0.5 mi", summary("audio_cues_distance_frequency_preference"));
        // Only after the result comes back does the screen switch units: 1612 m at 0.3048 m per
        // foot is 5 288.7 ft, shown as 5 288.
        shadowOf(altimeter.screen).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("5 288\nft ASL", ((TextView) altimeter.screen.findViewById(R.id.main_altitude_tv)).getText().toString());

        altimeter.screen.findViewById(R.id.action_play1).performClick();
        for (int i = 1; i <= 8; i++) { // the route starts at the first fix of the recording
            altimeter.fix(39.7393 + i * 0.001, 1612);
        }
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty()); // 777 m
        // Nine steps of 111 m make 888 m, and 0.5 mi is 804.7 m, which lies between 777 and 888.
        altimeter.fix(39.7393 + 0.009, 1612);
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size()); // 888 m, past 0.5 mi
    }

    @Test
    public void keepScreenOnAndBatterySaveApplyAtOnce() {
        // Settings opened on their own, with no intent and no running altimeter.
        SettingsActivity screen = show(null);
        settings.findPreference("keep_screen_on").performClick();
        // No idling needed: the flag is set during the click.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        settings.findPreference("battery_save").performClick();
        idle();
        // Battery save dims the window to 0.01 once the main looper has run.
        assertEquals(0.01f, screen.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void weightSetInSettingsScalesTheBurnedCalories() throws Exception {
        openSettings();
        AlertDialog weight = tap("weight");
        ((EditText) weight.findViewById(android.R.id.edit)).setText("140");
        weight.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The weight is stored as the text typed, not as a number.
        assertEquals("140", PreferenceManager.getDefaultSharedPreferences(altimeter.app).getString("weight", null));
        shadowOf(altimeter.screen).receiveResult(request.intent, Activity.RESULT_CANCELED, null);

        altimeter.fix(39.7393, 1612);
        altimeter.screen.findViewById(R.id.action_play1).performClick();
        for (int i = 1; i <= 3; i++) {
            altimeter.fix(39.7393 + i * 0.001, 1612);
        }
        RunningAltimeter.nmea(16, 1612); // speeds count once the receiver has settled
        AltitudeTracker.getInstance().startTime -= 2 * 60 * 1000; // two minutes on by the wall clock
        for (int i = 4; i <= 6; i++) { // the speeds' first average starts the calories
            altimeter.fix(39.7393 + i * 0.001, 1612);
        }
        // Makes the last sample a minute old, so the next tick stores a row.
        AltitudeTracker.getInstance().lastSampleTime -= 60 * 1000; // the minute's figures are stored
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Calories scale with weight: 40 × 140 / 70 = 80.
        assertEquals(80, new AltimeterDbHelper(altimeter.app).getTrackerData().get(0).calories); // 40 kcal at the default 70 kg
    }
}
