package com.miritra.mobilecaller.locationtracker.navigation.free.Activities;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.inputmethod.EditorInfo;

import androidx.core.content.FileProvider;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.miritra.mobilecaller.locationtracker.navigation.free.GeocoderShadow;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderShadow.class)
public class VoiceNavigationActivityTest {
    private static final LatLng PARIS = new LatLng(48.8566, 2.3522);

    private ActivityController<VoiceNavigationActivity> controller;
    private VoiceNavigationActivity activity;

    /**
     * Also used by MapScreensTest. The fix is stamped with the current time.
     */
    static void setLastLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Before
    public void setUp() {
        // The geocoder knows only Paris, so any other name finds nothing.
        GeocoderShadow.place("Paris", PARIS.latitude, PARIS.longitude);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // The device starts at 51.5, -0.12, where the camera is expected to go.
        setLastLocation(51.5, -0.12);
        controller = Robolectric.buildActivity(VoiceNavigationActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mapGoesToDeviceAndCurrentRelocates() {
        CameraPosition camera = activity.map.getCameraPosition();
        assertEquals(new LatLng(51.5, -0.12), camera.target);
        // Bearing 67 and tilt 45 are the fixed view set on start.
        assertEquals(67f, camera.bearing, 0f);
        assertEquals(45f, camera.tilt, 0f);

        // The current button must read the last location again, not reuse the first one.
        setLastLocation(40.0, -3.7);
        activity.findViewById(R.id.current).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new LatLng(40.0, -3.7), activity.map.getCameraPosition().target);
    }

    @Test
    public void typedAddressGetsMarkerAndUnknownOneAToast() {
        activity.searchField.setText("Paris");
        // Done on the keyboard triggers the search.
        activity.searchField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(PARIS, activity.map.getMarkers().get(0).getPosition());
        assertEquals(PARIS, activity.map.getCameraPosition().target);

        activity.searchField.setText("Nowhere at all");
        activity.searchField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Invalid Address try again..", ShadowToast.getTextOfLatestToast());
        // A failed lookup leaves the earlier marker in place.
        assertEquals(1, activity.map.getMarkers().size());
    }

    @Test
    public void spokenPlaceGetsMarkerAfterReturningFromRecognizer() {
        activity.findViewById(R.id.speak).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());

        // The result is delivered while paused, as happens when returning from the recognizer.
        controller.pause();
        ArrayList<String> results = new ArrayList<>(Collections.singletonList("Paris"));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
        controller.resume();

        assertEquals("Paris", activity.searchField.getText().toString());
        assertEquals(PARIS, activity.map.getMarkers().get(0).getPosition());
        assertEquals(PARIS, activity.map.getCameraPosition().target);

        // The same list is sent again with a different first result.
        results.set(0, "Nowhere at all");
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
        assertEquals("Invalid Address try again..", ShadowToast.getTextOfLatestToast());
        // An unknown spoken place keeps the previous marker.
        assertEquals(PARIS, activity.map.getMarkers().get(0).getPosition());
    }

    @Test
    public void satelliteLabelOutlivesRecreation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceNavigationActivity.class)
                .putExtra("satellite", "sate");
        controller = Robolectric.buildActivity(VoiceNavigationActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The label must come back after recreation, from the intent or from saved state.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
        assertEquals("SATELLITE MAP", activity.statusText.getText().toString());
    }

    @Test
    public void aComposedScreenshotIsSharedReadably() throws Exception {
        // FileProvider keeps the roots of the first data folder it saw, and each test has its own,
        // so they are forgotten before and after this one.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        Map<?, ?> roots = (Map<?, ?>) cache.get(null);
        roots.clear();
        try {
            // The activity is the snapshot callback: it composes the image and starts a share
            // chooser.
            activity.map.snapshot(activity);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", image.getScheme());
            // Without this flag the receiving app cannot read the content URI.
            assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            try (InputStream in = activity.getContentResolver().openInputStream(image)) {
                // Decoding the stream proves the shared file holds a real image.
                assertNotNull(BitmapFactory.decodeStream(in));
            }
        } finally {
            roots.clear();
        }
    }
}
