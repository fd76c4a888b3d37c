/*
 * Shows the stored altitude history as a list grouped by month and then by day. LoadHistoryTask
 * reads the records, markers, notes and tracker data off the UI thread and splits the records into
 * sessions by consecutive sessionId. groupRecords then folds those sessions into Route, Segment
 * (one per day) and Track (one per month) objects for HistoryAdapter, flagging the current day's
 * Segment closed and the current month's Track visible. The toolbar's delete action asks for
 * confirmation, and deleteSelectedSessions removes the ids the adapter collected from both the
 * database and the list.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities;

import androidx.appcompat.app.AlertDialog;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.altimeter.listeners.AltimeterActivity;
import app.altimeter.listeners.HistoryDialogNoOpListener;
import app.altimeter.listeners.HistoryDialogResetListener;
import app.altitude.record.AltitudeSample;
import app.altitude.record.MarkerRecord;
import app.data.db.AltimeterDbHelper;
import app.history.adapter.HistoryAdapter;
import app.model.CalorieRecord;
import app.model.Route;
import app.model.Segment;
import app.model.Session;
import app.model.Track;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HistoryActivity extends AltimeterActivity {

    public RecyclerView recyclerView;
    public TextView noDataView;
    public ProgressBar progressBar;
    public MenuItem deleteMenuItem;
    /**
     * Filled by LoadHistoryTask: each inner list holds adjacent records sharing a sessionId, and
     * groupRecords later reverses each one in place.
     */
    public ArrayList<ArrayList<Session>> groupedSessions;
    public HistoryAdapter adapter;
    public boolean dirty;
    /**
     * Both lists are loaded in doInBackground before groupRecords runs, which matches their
     * entries to each session by sessionId.
     */
    public ArrayList<AltitudeSample> markers;
    public ArrayList<MarkerRecord> notes;

    @Override
    public void onUnitsChangedToImperial() {
        // adapter is only created once history loads with records, so these unit callbacks need it
        // to be set; 1 is passed for imperial and 0 for metric.
        adapter.units = 1;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUnitsChangedToMetric() {
        adapter.units = 0;
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_history_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Caches the delete action so setDeleteVisible can toggle it; the field stays null until
        // the menu has been prepared.
        deleteMenuItem = menu.findItem(R.id.action_remove);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The full-screen flags are set on the window before initActivity is given the history
        // layout.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.initActivity(savedInstanceState, R.layout.activity_history, getString(R.string.history), true, true, false, false, false, false, false, false, true);
    }

    @Override
    public void onLayoutReady() {
        // Both views must be found before the task starts, since its onPostExecute shows
        // noDataView and hides progressBar.
        noDataView = (TextView) findViewById(R.id.no_data_tv);
        progressBar = (ProgressBar) findViewById(R.id.history_progress_bar);
        new LoadHistoryTask().execute();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void clearSelections() {
        // Drops any pending removal ids and clears the selected flag on the points of each closed
        // segment inside a visible group; points under other groups or segments keep their flag.
        adapter.hasPendingUpdate = false;
        adapter.pendingRemovalIds = new ArrayList<>();
        for (int i = 0; i < adapter.groups.size(); i++) {
            if (adapter.groups.get(i).visible) {
                for (int y = 0; y < adapter.groups.get(i).segments.size(); y++) {
                    if (adapter.groups.get(i).segments.get(y).closed) {
                        for (int w = 0; w < adapter.groups.get(i).segments.get(y).points.size(); w++) {
                            adapter.groups.get(i).segments.get(y).points.get(w).selected = false;
                        }
                    }
                }
            }
        }
    }

    public void deleteSelectedSessions() {
        AltimeterDbHelper database = new AltimeterDbHelper(this);
        // The ids come from the adapter's selection, and each one removes every row of the
        // altimeter table with that session_id.
        ArrayList<String> ids = adapter.pendingRemovalIds;
        SQLiteDatabase dbr = database.getWritableDatabase();
        try {
            for (int i = 0; i < ids.size(); i++) {
                try {
                    dbr.delete("altimeter", "session_id = ?", new String[]{String.valueOf(ids.get(i))});
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // The first failed delete stops the loop, so later ids stay in the database,
                    // while the adapter below still removes all selected sessions from the list.
                    break;
                }
            }
        } finally {
            // Closing in finally releases the database even when a delete throws.
            dbr.close();
        }
        adapter.removeSelectedSessions();
        adapter.notifyDataSetChanged();
    }


    /**
     * Folds one day's routes into a Segment. The start is the first route's startTime and the
     * length is the sum of every route's endTime. The lowest color and highest lineWidth are
     * tracked with -9999 meaning none seen yet, so routes with color 95 and 120 and lineWidth 130
     * and 110 give 95 and 130.
     */
    public final Segment summarizeSessions(ArrayList<Route> sessions) {
        long start = 0;
        long total_length = 0;
        int min_altitude = -9999;
        int max_altitude = -9999;
        for (int kx = 0; kx < sessions.size(); kx++) {
            // A start of 0 means unset, so the first nonzero startTime is kept.
            if (start == 0) {
                start = sessions.get(kx).startTime;
            }
            total_length += sessions.get(kx).endTime;
            if (min_altitude != -9999) {
                if (sessions.get(kx).color < min_altitude) {
                    min_altitude = sessions.get(kx).color;
                }
            } else {
                min_altitude = sessions.get(kx).color;
            }
            if (max_altitude != -9999) {
                if (sessions.get(kx).lineWidth > max_altitude) {
                    max_altitude = sessions.get(kx).lineWidth;
                }
            } else {
                max_altitude = sessions.get(kx).lineWidth;
            }
        }
        return new Segment(start, total_length, min_altitude, max_altitude, sessions);
    }

    /**
     * Folds one month's daily Segments into a Track with the first Segment's startTime and the sum
     * of their endTime values; the Track starts with visible false.
     */
    public final Track summarizeMonth(ArrayList<Segment> items) {
        long start = 0;
        long total_length = 0;

        for (int kx = 0; kx < items.size(); kx++) {
            if (start == 0) {
                start = items.get(kx).startTime;
            }
            total_length += items.get(kx).endTime;
        }

        return new Track(start, total_length, items, false);
    }

    /**
     * Turns session groups into month Tracks in three passes: one Route per group, then one
     * Segment per run of Routes starting on the same calendar day, then one Track per run of
     * Segments in the same month. Runs are found only between adjacent entries, so the input order
     * decides the grouping.
     */
    public ArrayList<Track> groupRecords(ArrayList<ArrayList<Session>> grouped_sessions) {
        ArrayList<Route> sessions = new ArrayList<Route>();

        for (int i = 0; i < grouped_sessions.size(); i++) {
            ArrayList<Session> group = grouped_sessions.get(i);
            // Reversing happens in place, which also changes the list held in groupedSessions.
            Collections.reverse(group);
            LinkedList<Integer> altitude_ids = new LinkedList<Integer>();
            String gids = "";
            long start = 0;
            int min_alt = -9999;
            int max_alt = -9999;
            long state_start = 0;
            for (int y = 0; y < group.size(); y++) {
                Session item = group.get(y);
                // gids ends as the sessionId of the group's last record; members of a group share
                // it up to case.
                gids = item.sessionId;
                // The count of these altitudes sets the length below, and the list itself is
                // passed to the Route.
                altitude_ids.add(group.get(y).altitude);
                if (start == 0) {
                    start = item.timestamp;
                }
                if (!item.isActive()) {
                    if (state_start == 0) {
                        state_start = item.timestamp;
                    }
                    if (y == group.size() - 1) {
                        long state_end = item.timestamp;
                    }
                } else {
                    if (state_start != 0) {
                        long state_end = item.timestamp;
                        state_start = 0;
                    }
                }
                // -9999 marks an unset minimum or maximum, so the first altitude sets both and
                // later ones only widen the range; altitudes 120, 95 and 130 give a minimum of 95
                // and a maximum of 130.
                if (min_alt == -9999) {
                    min_alt = item.altitude;
                } else if (item.altitude < min_alt) {
                    min_alt = item.altitude;
                }

                if (max_alt == -9999 || item.altitude > max_alt) {
                    max_alt = item.altitude;
                }
            }
            // The length is the record count times 60000, so a group of 5 records gives 300000.
            long length = altitude_ids.size() * 1000 * 60;

            ArrayList<AltitudeSample> route_markers = new ArrayList<AltitudeSample>();
            ArrayList<MarkerRecord> route_notes = new ArrayList<MarkerRecord>();
            for (AltitudeSample it : this.markers) {
                if (it.sessionId != null && it.sessionId.equalsIgnoreCase(gids)) {
                    // Markers whose altitude is the -9999.0 unset value are left out of the route.
                    if (it.getAltitude() != -9999.0) {
                        route_markers.add(it);
                    }
                }
            }
            for (MarkerRecord it : this.notes) {
                if (it.sessionId != null && it.sessionId.equalsIgnoreCase(gids)) {
                    route_notes.add(it);
                }
            }
            Route session = new Route(gids, altitude_ids, start, length, min_alt, max_alt);
            // Each list is attached to the Route only when it is non-empty; otherwise tracks and
            // samples keep whatever the Route constructor set.
            if (route_markers.size() > 0) {
                session.tracks = route_markers;
            }
            if (route_notes.size() > 0) {
                session.samples = route_notes;
            }
            sessions.add(session);
        }

        ArrayList<Segment> daily_records = new ArrayList<Segment>();
        ArrayList<Route> day_sessions = new ArrayList<Route>();
        // Today's date, read in the default time zone, decides which daily Segment is flagged
        // closed.
        Calendar calendar_d = Calendar.getInstance();
        calendar_d.setTimeInMillis(System.currentTimeMillis());
        int today_year = calendar_d.get(Calendar.YEAR);
        int today_month = calendar_d.get(Calendar.MONTH);
        int today_day = calendar_d.get(Calendar.DAY_OF_MONTH);

        int year2, month2, day2;
        int year1 = 0, month1 = 0, day1 = 0;
        int kx = 0;
        year2 = 0;
        month2 = 0;
        day2 = 0;
        while (kx < sessions.size()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(sessions.get(kx).startTime);

            year2 = calendar.get(Calendar.YEAR);
            month2 = calendar.get(Calendar.MONTH);
            day2 = calendar.get(Calendar.DAY_OF_MONTH);
            // Zeros in year1, month1 and day1 mark the first pass. A route joins the current day
            // when its start date equals the previous route's; otherwise the collected day is
            // summarized and a new day starts with this route.
            if ((year1 == 0 && month1 == 0 && day1 == 0)
                    || (year2 == year1 && month2 == month1 && day2 == day1)) {
                day_sessions.add(sessions.get(kx));
            } else {
                Segment daily_record = summarizeSessions(day_sessions);
                if (year1 == today_year && month1 == today_month && day1 == today_day) {
                    daily_record.closed = true;
                }
                daily_records.add(daily_record);
                day_sessions = new ArrayList<Route>();
                day_sessions.add(sessions.get(kx));
            }
            kx++;
            year1 = year2;
            day1 = day2;
            month1 = month2;
        }

        // The loop never summarizes the last collected day, so it is summarized here if any routes
        // remain.
        if (day_sessions.size() > 0) {
            Segment daily_record = summarizeSessions(day_sessions);
            if (year2 == today_year && month2 == today_month && day1 == today_day) {
                daily_record.closed = true;
            }
            daily_records.add(daily_record);
            day_sessions = new ArrayList<Route>(); //Reset
        }

        ArrayList<Segment> records = new ArrayList<Segment>();
        ArrayList<Track> month_records = new ArrayList<Track>();
        Calendar calendar_m = Calendar.getInstance();
        calendar_m.setTimeInMillis(System.currentTimeMillis());
        int today_launched_year = calendar_m.get(Calendar.YEAR);
        int today_launched_month = calendar_m.get(Calendar.MONTH);
        year1 = 0;
        month1 = 0;
        year2 = 0;
        month2 = 0;
        kx = 0;
        while (kx < daily_records.size()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(daily_records.get(kx).startTime);

            year2 = calendar.get(Calendar.YEAR);
            month2 = calendar.get(Calendar.MONTH);
            // year1 and month1 are both zero only before the first Segment. That Segment, or one
            // in the same year and month as the previous, joins records; a change of month
            // summarizes the collected Segments into a Track and starts a new run with this one.
            if (!((month1 != 0 || year1 != 0) && (year2 != year1 || month2 != month1))) {
                records.add(daily_records.get(kx));
                year1 = year2;
                month1 = month2;
                kx++;

            } else {
                Track month_record = summarizeMonth(records);
                // The Track for the current month is marked visible.
                if (year1 == today_launched_year && month1 == today_launched_month) {
                    month_record.visible = true;
                }
                month_records.add(month_record);
                records = new ArrayList<Segment>();
                records.add(daily_records.get(kx));
                year1 = year2;
                month1 = month2;
                kx++;
            }
        }

        // Flushes the final month run, which the loop leaves pending.
        if (records.size() > 0) {
            Track month_record = summarizeMonth(records);
            if (year2 == today_launched_year && month2 == today_launched_month) {
                month_record.visible = true;
            }
            month_records.add(month_record);
            records = new ArrayList<Segment>(); //Reset
        }
        return month_records;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_remove: {
                // The yes and no listeners receive this activity and handle the answer; afterwards
                // the item still falls through to the superclass.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                builder.setMessage(getString(R.string.delete_confirmation));
                builder.setPositiveButton(R.string.yes, new HistoryDialogResetListener(this));
                builder.setNegativeButton(R.string.no, new HistoryDialogNoOpListener(this));
                builder.show();
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showEmptyState() {
        // recyclerView is only assigned when history loaded with records, so this needs that load
        // to have completed.
        recyclerView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    public void setDeleteVisible(boolean visible) {
        // Needs onPrepareOptionsMenu to have run first so deleteMenuItem is set.
        deleteMenuItem.setVisible(visible);
    }

    public void onEmptyHook() {

    }

    private class LoadHistoryTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Stays null when there are no records.
         */
        public ArrayList<Track> monthGroups;
        public List<CalorieRecord> routes;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // Runs on the UI thread before loading, giving doInBackground a fresh list to fill.
            groupedSessions = new ArrayList<ArrayList<Session>>();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // Each dataset is read through its own AltimeterDbHelper instance.
            ArrayList<Session> allRecords = new AltimeterDbHelper(getApplicationContext()).getAltitudes();
            markers = new AltimeterDbHelper(getApplicationContext()).getRoutes();
            notes = new AltimeterDbHelper(getApplicationContext()).getMarkers();
            routes = new AltimeterDbHelper(getApplicationContext()).getTrackerData();
            boolean hasRecords = allRecords.size() > 0;

            if (hasRecords) {
                String gid = allRecords.get(0).sessionId;
                ArrayList<Session> group = new ArrayList<>();
                for (Session record : allRecords) {
                    // Records are split wherever the sessionId changes, compared ignoring case,
                    // and a null sessionId always starts a new group, so a session's records must
                    // arrive adjacent to stay together.
                    if (record.sessionId == null || !record.sessionId.equalsIgnoreCase(gid)) {
                        groupedSessions.add(group);
                        gid = record.sessionId;
                        group = new ArrayList<>();
                    }
                    group.add(record);
                }
                // Add the remaining
                groupedSessions.add(group);
                // groupRecords reads markers and notes, which were loaded above on this same
                // thread.
                monthGroups = groupRecords(groupedSessions);
            }

            return hasRecords;
        }

        @Override
        public void onPostExecute(Boolean hasRecords) {
            super.onPostExecute(hasRecords);
            if (hasRecords) {
                recyclerView = (RecyclerView) findViewById(R.id.history_recycler_view);
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // The adapter gets the month groups, the tracker data, the screen height in pixels
                // and the list view.
                adapter = new HistoryAdapter(HistoryActivity.this, monthGroups, routes, metrics.heightPixels, recyclerView);
                recyclerView.setAdapter(adapter);
            } else {
                noDataView.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.GONE);
        }
    }
}
