package com.miritra.mobilecaller.locationtracker.navigation.free.loc_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.tracking.model.TrackingHistoryEntry;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.miritra.mobilecaller.locationtracker.navigation.free.Activities.areacal_test;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void setUp() {
        // Every data source gets default media info, so sounds the screens load can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    private static Location fix(double lat, long time) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        // Only latitude changes between fixes, so distance follows latitude alone.
        l.setLongitude(21.0);
        l.setTime(time);
        // Elapsed time tracks the clock time: 1000 ms gives 1 000 000 000 ns.
        l.setElapsedRealtimeNanos(time * 1000000L);
        return l;
    }

    private areacal_test open() {
        areacal_test activity = Robolectric.buildActivity(areacal_test.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void startFeedStopSavesTheTripAndListsIt() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        areacal_test activity = open();
        activity.findViewById(R.id.start).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ManualCounterService.class.getName(), started.getComponent().getClassName());
        ServiceController<ManualCounterService> service = Robolectric.buildService(ManualCounterService.class, started).create().startCommand(0, 1).startCommand(0, 2);
        for (int i = 0; i < 4; i++) {
            // Four fixes 0.005° apart, about 555 m each, and 2 s apart: 3 × 555 = 1665 m, shown as
            // 1.7 km.
            Location fix = fix(52.0 + i * 0.005, 1000L + i * 2000);
            // Speeds run 14, 14, 22, 14 m/s.
            fix.setSpeed(i == 2 ? 22 : 14);
            shadowOf(lm).simulateLocation(fix);
            ShadowLooper.idleMainLooper();
        }
        GoogleMap map = MapActivity.googleMap;
        assertEquals(4, map.getPolylines().get(0).getPoints().size());
        assertEquals("Start", map.getMarkers().get(0).getTitle());
        assertEquals("1.7KM", ((TextView) activity.findViewById(R.id.distanceTextView)).getText().toString());

        activity.findViewById(R.id.stop).performClick();
        // Stop is clicked before the service is destroyed; the trip is listed after both.
        service.destroy();
        Intent restarted = shadowOf(app).getNextStartedActivity();
        assertEquals(areacal_test.class.getName(), restarted.getComponent().getClassName());
        areacal_test again = open();
        // Page 1 holds the saved trips.
        again.viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        ListView list = again.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1.7 KM", ((TextView) row.findViewById(R.id.record_distance)).getText().toString());
        // The trip keeps its top speed and the mean of its successive maxima (14 and 22 m/s).
        TrackingHistoryEntry saved = new Gson().fromJson(app.getSharedPreferences("loc_tracker", 0).getString("list", ""), TrackingHistoryEntry[].class)[0];
        assertEquals("22", saved.distance);
        // (14 + 22) / 2 = 18.
        assertEquals("18", saved.date);
    }

    @Test
    public void savedTripsListNewestFirstAndOpenOnTheirRoute() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TrackingHistoryEntry older = new TrackingHistoryEntry(), newer = new TrackingHistoryEntry();
        // The list shows maxAltitude as a trip's title, endTime as its distance and averageSpeed
        // as its duration.
        older.maxAltitude = "Track_9:5 am";
        newer.maxAltitude = "Track_10:15 am";
        newer.endTime = "1.2 KM";
        newer.averageSpeed = "00:10:00";
        newer.route = new ArrayList<>(Arrays.asList(new LatLng(52, 21), new LatLng(52.001, 21), new LatLng(52.01, 21)));
        // Stored oldest first; the list shows the newest in row 0.
        app.getSharedPreferences("loc_tracker", 0).edit().putString("list", new Gson().toJson(Arrays.asList(older, newer))).commit();
        areacal_test activity = open();
        activity.viewPager.setCurrentItem(1);
        ListView list = activity.findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Track_10:15 am", ((TextView) row.findViewById(R.id.record_title)).getText().toString());
        list.performItemClick(row, 0, 0);

        Intent opened = shadowOf(app).getNextStartedActivity();
        HistoryMapActivity history = Robolectric.buildActivity(HistoryMapActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        assertEquals("1.2 KM", ((TextView) history.findViewById(R.id.distanceTextView)).getText().toString());
        assertEquals("00:10:00", ((TextView) history.findViewById(R.id.durationTextView)).getText().toString());
        assertEquals(newer.route, history.map.getPolylines().get(0).getPoints());
        // Marker 1 sits on the route's last point.
        assertEquals(new LatLng(52.01, 21), history.map.getMarkers().get(1).getPosition());
    }

    @Test
    public void withGpsOffStartAsksToTurnItOn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // GPS off while permission is granted.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        areacal_test activity = open();
        activity.findViewById(R.id.start).performClick();
        // Start neither starts the service nor hides the button; it shows a dialog instead.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start).getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enable GPS to use application", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutPermissionStartTracksNothing() {
        areacal_test activity = open();
        activity.findViewById(R.id.start).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        // Without permission there is no GPS dialog either.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start).getVisibility());
        // The system restarting the tracking service finds the permission gone.
        ManualCounterService service = Robolectric.buildService(ManualCounterService.class).create().startCommand(0, 1).get();
        // No foreground notification: the service did not start tracking.
        assertNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void leavingTheTrackerEndsItsDurationClock() throws InterruptedException {
        // Counted before the screen opens, so threads left by other tests cancel out.
        long before = durationThreads();
        Robolectric.buildActivity(areacal_test.class).setup().pause().stop().destroy();
        // Allows the duration clock's thread time to notice the screen is gone and end.
        Thread.sleep(1500);
        assertEquals(before, durationThreads());
    }

    /**
     * Counts threads running code of MapActivity's inner classes, whose names contain "$".
     */
    private static long durationThreads() {
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(MapActivity.class.getName() + "$"))).count();
    }
}
