package app.tracker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.miritra.mobilecaller.locationtracker.navigation.free.Activities.Tracker;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;
import com.miritra.mobilecaller.locationtracker.navigation.free.Service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RouteRecorderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Start, three fixes 11 m apart two seconds apart, Stop: returns the recording service. */
    private ServiceController<LocationService> record(Tracker tracker) {
        tracker.findViewById(R.id.start).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, started).create();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < 3; i++) {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(52.0 + i * 0.0001);
            l.setLongitude(21.0);
            l.setElapsedRealtimeNanos((1 + i * 2) * 1000000000L);
            shadowOf(lm).simulateLocation(l);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        tracker.findViewById(R.id.stop).performClick();
        ShadowLooper.idleMainLooper();
        return service;
    }

    private ListView historyList(Tracker tracker) {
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
        List<Marker> markers = MapFragment.googleMap.getMarkers();
        assertEquals("End", markers.get(markers.size() - 1).getTitle());
        assertEquals(new LatLng(52.0002, 21.0), markers.get(markers.size() - 1).getPosition());
        assertEquals("22m", ((TextView) tracker.findViewById(R.id.mDistance)).getText().toString());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        SharedPreferences prefs = app.getSharedPreferences("gpstracker", Context.MODE_PRIVATE);
        assertEquals(1, prefs.getInt("size", 0));
        assertEquals(Arrays.asList("52.0,21.0", "52.0001,21.0", "52.0002,21.0", ""),
                Arrays.asList(prefs.getString("points1", "").split(":", -1)));

        ListView list = historyList(tracker);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(prefs.getString("date1", "") + "\n22m   00:00:02", list.getAdapter().getItem(0));

        Tracker again = Robolectric.buildActivity(Tracker.class).setup().get();
        record(again);
        assertEquals(2, historyList(again).getAdapter().getCount());
    }

    @Test
    public void withoutPermissionTheMapAsksForIt() {
        Tracker tracker = Robolectric.buildActivity(Tracker.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(tracker).getLastRequestedPermission().requestedPermissions[0]);
    }
}
