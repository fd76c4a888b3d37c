package app.tracker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import app.location.LocationResultHandler;

import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.miritra.mobilecaller.locationtracker.navigation.free.Activities.Tracker;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;
import com.miritra.mobilecaller.locationtracker.navigation.free.Service.LocationJobService;
import com.miritra.mobilecaller.locationtracker.navigation.free.Service.LocationService;
import com.miritra.mobilecaller.locationtracker.navigation.free.Service.UploadLocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RouteRecorderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    /** Start, three fixes 11 m apart two seconds apart, Stop: returns the recording service. */
    private ServiceController<LocationService> record(Tracker tracker) {
        tracker.findViewById(R.id.start).performClick();
        // The click only queues the service intent and Robolectric does not run it, so it is built
        // and created by hand from that intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, started).create();
        for (int i = 0; i < 3; i++) {
            fix(i);
        }
        tracker.findViewById(R.id.stop).performClick();
        // Lets work posted by the stop click run before callers check results.
        ShadowLooper.idleMainLooper();
        return service;
    }

    /** The i-th fix of a route going north 11 m a step, two seconds apart. */
    private Location fix(int i) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        // 0.0001 degrees of latitude is about 11 m, so the three fixes span about 22 m.
        l.setLatitude(52.0 + i * 0.0001);
        l.setLongitude(21.0);
        l.setElapsedRealtimeNanos((1 + i * 2) * 1000000000L);
        shadowOf(lm).simulateLocation(l);
        // Advancing a second delivers this fix before the next one is simulated.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return l;
    }

    private ListView historyList(Tracker tracker) {
        // The second tab holds the history list.
        tracker.tabLayout.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        return tracker.findViewById(R.id.history_list);
    }

    @Test
    public void startFeedStopSavesARouteListedInHistory() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Tracker tracker = Robolectric.buildActivity(Tracker.class).setup().get();
        ShadowLooper.idleMainLooper();
        ServiceController<LocationService> service = record(tracker);
        // The last marker marks the end of the route, which is the third fix.
        List<Marker> markers = MapFragment.googleMap.getMarkers();
        assertEquals("End", markers.get(markers.size() - 1).getTitle());
        assertEquals(new LatLng(52.0002, 21.0), markers.get(markers.size() - 1).getPosition());
        assertEquals("22m", ((TextView) tracker.findViewById(R.id.mDistance)).getText().toString());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        SharedPreferences prefs = app.getSharedPreferences("gpstracker", Context.MODE_PRIVATE);
        assertEquals(1, prefs.getInt("size", 0));
        // Each point ends with a colon, and the -1 limit keeps the empty piece after the last one,
        // so the final colon is checked as well.
        assertEquals(Arrays.asList("52.0,21.0", "52.0001,21.0", "52.0002,21.0", ""),
                Arrays.asList(prefs.getString("points1", "").split(":", -1)));

        ListView list = historyList(tracker);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(prefs.getString("date1", "") + "\n22m   00:00:02", list.getAdapter().getItem(0));

        // A fresh screen recording again must add a second route, not replace the first.
        Tracker again = Robolectric.buildActivity(Tracker.class).setup().get();
        record(again);
        assertEquals(2, historyList(again).getAdapter().getCount());
    }

    @Test
    public void aRecordingGoesOnWhenTheScreenIsLeftAndOpenedAgain() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<Tracker> first = Robolectric.buildActivity(Tracker.class).setup();
        ShadowLooper.idleMainLooper();
        first.get().findViewById(R.id.start).performClick();
        Robolectric.buildService(LocationService.class, shadowOf(app).getNextStartedService()).create();
        fix(0);
        // Once the screen is destroyed, no map listener or points receiver may stay registered,
        // while the service keeps recording.
        first.pause().stop().destroy();
        for (LocationListener listener : shadowOf(lm).getLocationUpdateListeners()) {
            assertFalse(listener instanceof MapFragment);
        }
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("points")));

        // The new screen must pick up the running recording: its distance includes the fix taken
        // before it.
        Tracker again = Robolectric.buildActivity(Tracker.class).setup().get();
        fix(1);
        fix(2);
        assertEquals("22m", ((TextView) again.findViewById(R.id.mDistance)).getText().toString());
        again.findViewById(R.id.stop).performClick();
        assertEquals(Arrays.asList("52.0,21.0", "52.0001,21.0", "52.0002,21.0", ""), Arrays.asList(
                app.getSharedPreferences("gpstracker", Context.MODE_PRIVATE).getString("points1", "").split(":", -1)));
    }

    @Test
    public void pointsQueuedWhileOnlineAreUploaded() {
        LocationJobService job = Robolectric.buildService(LocationJobService.class).create().get();
        Location point = new Location(LocationManager.GPS_PROVIDER);
        // A single fix handed to the job must start an upload that carries that same point.
        new LocationResultHandler(job).onLocationResult(LocationResult.create(Arrays.asList(point)));
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadLocationService.class.getName(), upload.getComponent().getClassName());
        assertEquals(Arrays.asList(point), upload.getParcelableArrayListExtra("points"));
    }

    @Test
    public void withoutPermissionTheMapAsksForIt() {
        Tracker tracker = Robolectric.buildActivity(Tracker.class).setup().get();
        ShadowLooper.idleMainLooper();
        // No permission is granted in this test, so the map must ask for fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(tracker).getLastRequestedPermission().requestedPermissions[0]);
    }
}
