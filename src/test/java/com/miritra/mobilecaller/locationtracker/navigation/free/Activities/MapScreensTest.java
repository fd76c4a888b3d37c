package com.miritra.mobilecaller.locationtracker.navigation.free.Activities;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.tracker.ui.HistoryFragment;

/** Find route, my location, the live traffic map and the route recorder's fragment host. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {
    private static final LatLng HERE = new LatLng(51.5, -0.12);

    /**
     * Grants fine location and sets a last known fix at HERE, which the screens read at start.
     */
    private static void grantAndPlaceDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        VoiceNavigationActivityTest.setLastLocation(51.5, -0.12);
    }

    @Test
    public void routeFinderMarksDeviceAndShowsCoordinates() {
        grantAndPlaceDevice();
        route_finder activity = Robolectric.setupActivity(route_finder.class);
        // Runs posted map and location callbacks before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HERE, activity.map.getMarkers().get(0).getPosition());
        assertEquals(HERE, activity.map.getCameraPosition().target);
        // Coordinates are shown as latitude, a comma and a space, then longitude.
        assertEquals("51.5, -0.12", ((TextView) activity.findViewById(R.id.routeLabel)).getText().toString());
    }

    @Test
    public void myLocationShowsDevice() {
        grantAndPlaceDevice();
        my_locActivity activity = Robolectric.setupActivity(my_locActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HERE, activity.map.getMarkers().get(0).getPosition());
        assertEquals(HERE, activity.map.getCameraPosition().target);
    }

    @Test
    public void withoutALastLocationTheScreensSaySo() {
        // Permissions are granted but there is no last location, so each screen must show a toast
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        for (Class<? extends Activity> type : Arrays.asList(route_finder.class, my_locActivity.class, VoiceNavigationActivity.class)) {
            // Cleared for each screen so the check sees only that screen's toast.
            ShadowToast.reset();
            Robolectric.setupActivity(type);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("unable to get current location", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void recorderHostKeepsItsFragmentWhenRecreated() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Load_fragments.class).putExtra("STRING_I_NEED", "HISTORY");
        ActivityController<Load_fragments> controller = Robolectric.buildActivity(Load_fragments.class, intent).setup();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HistoryFragment);
        // After recreation the host must still show the history fragment.
        controller.recreate();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HistoryFragment);
    }

    @Test
    public void trafficMapFollowsGps() {
        grantAndPlaceDevice();
        ActivityController<Traffic_map> controller = Robolectric.buildActivity(Traffic_map.class).setup();
        Traffic_map activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap map = activity.map;
        assertTrue(map.isTrafficEnabled() && map.isMyLocationEnabled());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.0);
        fix.setLongitude(-3.7);
        shadowOf(activity.locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new LatLng(40.0, -3.7), map.getCameraPosition().target);
        // Each GPS fix recentres the camera at zoom 15.
        assertEquals(15f, map.getCameraPosition().zoom, 0f);

        controller.pause().stop().destroy();
        // Destroying the screen must remove its location listener.
        assertTrue(shadowOf(activity.locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void trafficMapDeniedShowsPermissionDialog() {
        ActivityController<Traffic_map> controller = Robolectric.buildActivity(Traffic_map.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Traffic_map activity = controller.get();
        assertEquals(ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The denial arrives while the screen is paused, and the dialog is checked only after it
        // resumes.
        controller.pause();
        activity.onRequestPermissionsResult(1, new String[]{ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog.getDialog().isShowing());
    }
}
