package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.altitude.record.AltitudeSample;
import app.data.db.AltimeterDbHelper;
import app.model.CalorieRecord;
import app.model.Session;
import app.ui.SettingsStore;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Robolectric tests of the altimeter history list: rows, sharing, opening the map, and deleting
 * sessions apart from the one still recording.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    final AltimeterDbHelper db = new AltimeterDbHelper(app);
    HistoryActivity screen;

    @After
    public void forgetRunningSession() {
        // SettingsStore keeps a static instance that would carry the running session's name into
        // later tests.
        SettingsStore.instance = null;
    }

    /** Stores a session as the service does: one altitude a minute, from the hour given, today. */
    void record(String id, int hour, int... altitudes) {
        // Only the hour is set, and minutes and seconds stay those of now. Sessions recorded at
        // later hours are therefore newer and are listed first.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, hour);
        for (int i = 0; i < altitudes.length; i++) {
            db.insertAltitude(new Session(start.getTimeInMillis() + i * 60000L, id, 46.0, 7.0, altitudes[i], false));
        }
    }

    void open() throws InterruptedException {
        screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Polls up to 100 times 20 ms, about 2 s, until the progress bar is gone.
        for (int i = 0; i < 100 && screen.findViewById(R.id.history_progress_bar).getVisibility() != View.GONE; i++) {
            Thread.sleep(20); // the sessions load in the background
            idle();
        }
    }

    static void idle() {
        // idleFor also moves the looper clock on by 100 ms, so delayed posts run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A view of a row: 0 is the month, 1 today, then today's sessions, newest first. */
    View view(int row, int id) {
        RecyclerView list = screen.findViewById(R.id.history_recycler_view);
        // The row must be scrolled into view before it has a bound holder.
        list.scrollToPosition(row);
        idle();
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    String text(int row, int id) {
        return ((TextView) view(row, id)).getText().toString();
    }

    MenuItem delete() {
        return ((Toolbar) screen.findViewById(R.id.toolbar7)).getMenu().findItem(R.id.action_remove);
    }

    @Test
    public void listsTodaysSessionAndSharesIt() throws Exception {
        record("a", 8, 100, 150, 120);
        // The two points are 0.01° of latitude apart, about 1.1 km, which the shared text reports
        // as "Distance: 1.1 km".
        db.insertRoute(new AltitudeSample(0, "a", 46.0, 7.0, 0, 100, 2f, 0));
        db.insertRoute(new AltitudeSample(0, "a", 46.01, 7.0, 0, 150, 2f, 0));
        db.saveTrackerData(new CalorieRecord("a", 1.5f, 2f, 330000, 42));
        open();

        Calendar now = Calendar.getInstance();
        assertEquals(app.getResources().getStringArray(R.array.month_names)[now.get(Calendar.MONTH)] + " " + now.get(Calendar.YEAR),
                text(0, R.id.list_row_history_month_name_tv));
        // The day's range covers every altitude of the day: of 100, 150 and 120, the lowest is 100
        // and the highest is 150.
        assertEquals("100 m", text(1, R.id.list_row_history_day_lowest_altitude_tv));
        assertEquals("150 m", text(1, R.id.list_row_history_day_highest_altitude_tv));
        assertEquals("100 m ASL", text(2, R.id.list_row_history_session_main_lowest_tv));
        assertEquals("42", text(2, R.id.list_row_history_session_calories_tv));

        view(2, R.id.history_session_share_button).performClick();
        // Sharing goes through a chooser, so the ACTION_SEND intent is its EXTRA_INTENT.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Highest: 150 m ASL\nLowest: 100 m ASL\n\nTime: 00:03:00\n\nDistance: 1.1 km"));

        view(2, R.id.history_session_map_button).performClick();
        Intent altimeter = shadowOf(app).getNextStartedActivity();
        assertEquals(Main_alti.class.getName(), altimeter.getComponent().getClassName());
        // Both route points of "a" go to the map.
        assertEquals(2, altimeter.getBundleExtra("routes_bundle").getParcelableArrayList("routes").size());
    }

    @Test
    public void deletesSessionsButNotTheRunningOne() throws Exception {
        record("a", 8, 100);
        record("b", 9, 200, 210);
        record("running", 10, 300);
        // Marks "running" as the session being recorded.
        SettingsStore.getInstance().name = "running";
        open();

        // Rows here are 0 month, 1 today, 2 "running" (10h), 3 "b" (9h), 4 "a" (8h).
        view(2, R.id.list_row_history_session_delete_btn).performClick();
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.current_session), ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        refusal.dismiss();
        view(2, R.id.list_row_history_session_container).performLongClick();
        assertFalse(delete().isVisible()); // the running session is not selected

        view(4, R.id.list_row_history_session_container).performLongClick();
        assertTrue(delete().isVisible());
        view(2, R.id.list_row_history_session_container).performLongClick(); // nor once selecting
        ((Toolbar) screen.findViewById(R.id.toolbar7)).getMenu().performIdentifierAction(R.id.action_remove, 0);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(); // "a" deleted with the toolbar

        view(3, R.id.list_row_history_session_delete_btn).performClick(); // "b" with its own button
        // After both deletions, only the running session's single altitude is left.
        assertEquals(1, db.getAltitudes().size());
        assertEquals("running", db.getAltitudes().get(0).sessionId);
    }
}
