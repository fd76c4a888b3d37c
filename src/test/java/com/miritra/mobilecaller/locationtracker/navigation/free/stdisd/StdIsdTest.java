package com.miritra.mobilecaller.locationtracker.navigation.free.stdisd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.miritra.mobilecaller.locationtracker.navigation.free.GeocoderShadow;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;


/**
 * Geocoding goes through GeocoderShadow; tests register a place with GeocoderShadow.place before
 * searching for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderShadow.class)
public class StdIsdTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Grants fine location before setup so creation sees it, then idles the main looper so work
     * posted during setup has run.
     */
    private <T extends android.app.Activity> T start(Class<T> type) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        T activity = Robolectric.buildActivity(type).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void stdSearchShowsTheCityCodeAndMovesTheCamera() {
        StdActivity activity = start(StdActivity.class);
        ((Spinner) activity.findViewById(R.id.contries)).setSelection(2);
        // Spinner selection callbacks are posted, so idling lets the country choice take effect
        // before the search.
        ShadowLooper.idleMainLooper();
        GeocoderShadow.place("Manchester", 53.4808, -2.2426);
        ((AutoCompleteTextView) activity.findViewById(R.id.autoCompleteTextView)).setText("manchester");
        activity.findViewById(R.id.searchBtn).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.isdcodedata).getVisibility());
        assertEquals("Manchester", ((TextView) activity.findViewById(R.id.conNameTv)).getText().toString());
        assertEquals("0161", ((TextView) activity.findViewById(R.id.codetv)).getText().toString());
        assertEquals(new LatLng(53.4808, -2.2426), activity.map.getCameraPosition().target);
        // A city search zooms to exactly 11; the ISD search below uses 5.
        assertEquals(11f, activity.map.getCameraPosition().zoom, 0f);
        assertTrue(activity.map.isTrafficEnabled() && activity.map.isMyLocationEnabled());
    }

    @Test
    public void stdRejectsAnEmptyFieldAndAnUnknownCity() {
        StdActivity activity = start(StdActivity.class);
        // An empty field and an unmatched name give different toasts, and the result panel stays
        // hidden.
        activity.findViewById(R.id.searchBtn).performClick();
        assertEquals("Please select a city name", ShadowToast.getTextOfLatestToast());

        ((AutoCompleteTextView) activity.findViewById(R.id.autoCompleteTextView)).setText("Atlantis");
        activity.findViewById(R.id.searchBtn).performClick();
        assertEquals("Please Enter a valid City name", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.isdcodedata).getVisibility());
    }

    @Test
    public void stdMapFollowsGpsAndExpandHidesTheBars() {
        StdActivity activity = start(StdActivity.class);
        android.location.Location fix = new android.location.Location("gps");
        fix.setLatitude(33.6844);
        fix.setLongitude(73.0479);
        shadowOf(activity.locationManager).simulateLocation(fix);
        // Idling runs the camera move the simulated fix causes.
        ShadowLooper.idleMainLooper();
        assertEquals(new LatLng(33.6844, 73.0479), activity.map.getCameraPosition().target);

        // Called with a null view, so expendClicked must not read it; the first call hides the
        // bars, the second shows them.
        activity.expendClicked(null);
        assertEquals(View.GONE, activity.findViewById(R.id.topPanel).getVisibility());
        activity.expendClicked(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toplay).getVisibility());
    }

    @Test
    public void deniedPermissionShowsTheDialogAndBackCloses() {
        // Built without granting the permission, so My Location stays off.
        ActivityController<StdActivity> controller = Robolectric.buildActivity(StdActivity.class).setup();
        ShadowLooper.idleMainLooper();
        StdActivity activity = controller.get();
        assertFalse(activity.map.isMyLocationEnabled());
        // Request code 1 with result -1, PackageManager.PERMISSION_DENIED; the "dialog" fragment
        // is expected only after a pause, resume and idle.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof DialogFragment);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingStdOrIsdStopsTheGps() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        for (Class<? extends Activity> type : Arrays.asList(StdActivity.class, IsdActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            ShadowLooper.idleMainLooper();
            // Each setup must add exactly one listener, and pause, stop and destroy must remove
            // it, since both passes share the application's LocationManager.
            assertEquals(1, gps.getLocationUpdateListeners().size());
            controller.pause().stop().destroy();
            assertTrue(gps.getLocationUpdateListeners().isEmpty());
        }
    }

    @Test
    public void isdSearchShowsTheCodeOfAPlaceTheGeocoderCannotFind() {
        // No place is registered, yet the dial code still shows, so the code lookup does not
        // depend on the geocoder.
        IsdActivity activity = start(IsdActivity.class);
        ((AutoCompleteTextView) activity.findViewById(R.id.autoCompleteTextView)).setText("India");
        activity.searchCodeClicked(null);
        assertEquals("+91", ((TextView) activity.findViewById(R.id.codetv)).getText().toString());
    }

    @Test
    public void isdSearchShowsTheDialCodeAndMovesTheCamera() {
        IsdActivity activity = start(IsdActivity.class);
        GeocoderShadow.place("Pakistan", 30.3753, 69.3451);
        AutoCompleteTextView input = activity.findViewById(R.id.autoCompleteTextView);
        assertTrue(activity.names.contains("Pakistan"));
        // Surrounding spaces and lowercase still match the "Pakistan" entry of names.
        input.setText(" pakistan ");
        activity.searchCodeClicked(null);

        assertEquals("Pakistan", ((TextView) activity.findViewById(R.id.conNameTv)).getText().toString());
        assertEquals("+92", ((TextView) activity.findViewById(R.id.codetv)).getText().toString());
        GoogleMap map = activity.googleMap;
        assertEquals(new LatLng(30.3753, 69.3451), map.getCameraPosition().target);
        assertEquals(5f, map.getCameraPosition().zoom, 0f);
        activity.back(null);
        assertTrue(activity.isFinishing());
    }
}
