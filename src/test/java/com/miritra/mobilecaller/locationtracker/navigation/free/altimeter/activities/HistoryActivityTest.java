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
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.altitude.record.AltitudeSample;
import app.data.db.AltimeterDbHelper;
import app.model.Marker2;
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

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    final AltimeterDbHelper db = new AltimeterDbHelper(app);
    HistoryActivity screen;

    @After
    public void forgetRunningSession() {
        SettingsStore.instance = null;
    }

    /** Stores a session as the service does: one altitude a minute from 8:00 (or 9:00) today. */
    void record(String id, int hour, int... altitudes) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, hour);
        start.set(Calendar.MINUTE, 0);
        for (int i = 0; i < altitudes.length; i++) {
            db.insertAltitude(new Session(start.getTimeInMillis() + i * 60000L, id, 46.0, 7.0, altitudes[i], false));
        }
    }

    void open() throws InterruptedException {
        screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        for (int i = 0; i < 100 && screen.findViewById(R.id.history_progress_bar).getVisibility() != View.GONE; i++) {
            Thread.sleep(20); // the sessions load in the background
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Rows: 0 the month, 1 today, then today's sessions, newest first. */
    View row(int position) {
        RecyclerView list = screen.findViewById(R.id.history_recycler_view);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    Menu menu() {
        return ((Toolbar) screen.findViewById(R.id.toolbar7)).getMenu();
    }

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheSessionsOfTodayAndSharesOne() throws Exception {
        record("session_id_1", 8, 100, 150, 120);
        db.insertRoute(new AltitudeSample(0, "session_id_1", 46.0, 7.0, 0, 100, 2f, 0));
        db.insertRoute(new AltitudeSample(0, "session_id_1", 46.01, 7.0, 0, 150, 2f, 0));
        db.saveTrackerData(new Marker2("session_id_1", 1.5f, 2f, 330000, 42));
        open();

        Calendar now = Calendar.getInstance();
        assertEquals(app.getResources().getStringArray(R.array.month_names)[now.get(Calendar.MONTH)] + " " + now.get(Calendar.YEAR),
                text(row(0), R.id.list_row_history_month_name_tv));
        assertEquals("00:03:00", text(row(1), R.id.list_row_history_day_duration_tv));
        assertEquals("100 m", text(row(1), R.id.list_row_history_day_lowest_altitude_tv));
        assertEquals("150 m", text(row(1), R.id.list_row_history_day_highest_altitude_tv));
        View session = row(2);
        assertEquals("150 m ASL", text(session, R.id.list_row_history_session_highest_altitude_tv));
        assertEquals("100 m ASL", text(session, R.id.list_row_history_session_main_lowest_tv));
        assertEquals("1.1 km", text(session, R.id.list_row_history_session_distance_tv));
        assertEquals("42", text(session, R.id.list_row_history_session_calories_tv));

        session.findViewById(R.id.history_session_share_button).performClick();
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Highest: 150 m ASL\nLowest: 100 m ASL\n\nTime: 00:03:00\n\nDistance: 1.1 km"));

        session.findViewById(R.id.history_session_map_button).performClick();
        Intent altimeter = shadowOf(app).getNextStartedActivity();
        assertEquals(Main_alti.class.getName(), altimeter.getComponent().getClassName());
        assertEquals(2, altimeter.getBundleExtra("routes_bundle").getParcelableArrayList("routes").size());
    }

    @Test
    public void deletesASessionButNotTheRunningOne() throws Exception {
        record("session_id_1", 8, 100, 110);
        record("session_id_2", 9, 200);
        SettingsStore.getInstance().name = "session_id_2";
        open();

        row(2).findViewById(R.id.list_row_history_session_delete_btn).performClick();
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.current_session), ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        refusal.dismiss();

        row(3).findViewById(R.id.list_row_history_session_delete_btn).performClick();
        assertEquals(1, db.getAltitudes().size());
        assertEquals("session_id_2", db.getAltitudes().get(0).sessionId);
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.history_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void longPressSelectsSessionsThatTheToolbarDeletes() throws Exception {
        record("session_id_1", 8, 100);
        record("session_id_2", 9, 200);
        SettingsStore.getInstance().name = "session_id_2";
        open();

        row(2).findViewById(R.id.list_row_history_session_container).performLongClick();
        assertFalse(menu().findItem(R.id.action_remove).isVisible());
        row(3).findViewById(R.id.list_row_history_session_container).performLongClick();
        assertTrue(menu().findItem(R.id.action_remove).isVisible());

        menu().performIdentifierAction(R.id.action_remove, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, db.getAltitudes().size());
        assertEquals("session_id_2", db.getAltitudes().get(0).sessionId);
    }
}
