package com.miritra.mobilecaller.locationtracker.navigation.free.favoritesPlacesModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.miritra.mobilecaller.locationtracker.navigation.free.GeocoderShadow;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderShadow.class)
public class FavoritesTest {
    /**
     * Each point is paired in setUp with the place name the screens are expected to show for it.
     */
    static final LatLng HOME = new LatLng(51.5007, -0.1246);
    static final LatLng TOWER = new LatLng(48.8584, 2.2945);

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GeocoderShadow.place("Westminster, London", HOME.latitude, HOME.longitude);
        GeocoderShadow.place("Champ de Mars, Paris", TOWER.latitude, TOWER.longitude);
    }

    void idle() {
        // Also runs work posted with delays of up to 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    void grantAndPlaceDeviceAtHome() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(HOME.latitude);
        here.setLongitude(HOME.longitude);
        // A current time, so the fix counts as recent.
        here.setTime(System.currentTimeMillis());
        // Must come before the screen is built, so a last known location is already there.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    FavoritesMainActivity openMainAtHome() {
        grantAndPlaceDeviceAtHome();
        FavoritesMainActivity main = Robolectric.buildActivity(FavoritesMainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Saves the current place, then a tapped one; returns the intent the "Saved places" button sends. */
    Intent saveHomeAndTower() {
        FavoritesMainActivity main = openMainAtHome();
        main.findViewById(R.id.favoriteCurrent).performClick();
        main.map.getOnMapClickListener().onMapClick(TOWER);
        main.findViewById(R.id.favoriteChoose).performClick();
        main.findViewById(R.id.favoriteHistory).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    FavoriteActivity openSavedTower() {
        // Stored the way the screens read them back: names as plain text, points in
        // LatLng.toString() form; commit() writes before the activity starts.
        app.getSharedPreferences("History", 0).edit().putString("favoriteNames", "Champ de Mars, Paris")
                .putString("favoritePoints", TOWER.toString()).commit();
        FavoriteActivity view = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        idle();
        return view;
    }

    @Test
    public void withoutALastLocationTheScreensSaySo() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Permission alone, with no fix placed, leaves no last location.
        Robolectric.buildActivity(FavoritesMainActivity.class).setup();
        idle();
        assertEquals("unable to get current location", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        FavoriteActivity view = openSavedTower();
        assertEquals("unable to get current location", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        view.findViewById(R.id.favoriteDirection).performClick();
        assertEquals("unable to get current location", ShadowToast.getTextOfLatestToast());
        // Directions are not opened without an origin.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void grantingThePromptGivesDirectionsFromTheDevice() {
        FavoriteActivity view = openSavedTower();
        // The screen asks for location permission under request code 2 when it opens.
        assertEquals(2, shadowOf(view).getLastRequestedPermission().requestCode);
        grantAndPlaceDeviceAtHome();
        // 0 is PackageManager.PERMISSION_GRANTED; the fix is placed first, so the callback finds
        // it.
        view.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        idle();
        view.findViewById(R.id.favoriteDirection).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("origin=51.5007,-0.1246&"));
    }

    @Test
    public void savesTheCurrentPlaceAndATappedOne() {
        FavoritesMainActivity main = openMainAtHome();
        GoogleMap map = main.map;
        assertEquals(HOME, map.getMarkers().get(0).getPosition());
        // The current place's name ends in a newline, unlike a tapped place's name.
        assertEquals("Westminster, London\n", ((EditText) main.findViewById(R.id.favoriteSearch)).getText().toString());
        main.findViewById(R.id.favoriteCurrent).performClick();
        assertEquals("Location added to Favorites!", ShadowToast.getTextOfLatestToast());

        map.getOnMapClickListener().onMapClick(TOWER);
        // A tap replaces the marker rather than adding a second one.
        assertEquals(1, map.getMarkers().size());
        assertEquals(TOWER, map.getCameraPosition().target);
        assertEquals("Champ de Mars, Paris", ((EditText) main.findViewById(R.id.favoriteSearch)).getText().toString());
        main.findViewById(R.id.favoriteChoose).performClick();
        assertEquals("Location added to Favorites!", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.favoriteChoose).performClick();
        // Trimmed, as the toast text carries extra whitespace.
        assertEquals("Location already added", ShadowToast.getTextOfLatestToast().trim());

        String names = app.getSharedPreferences("History", 0).getString("favoriteNames", "");
        // Saved names are joined by the literal word "next", in the order saved.
        assertEquals("Westminster, London\nnextChamp de Mars, Paris", names);
    }

    @Test
    public void withoutAPlaceNothingIsSaved() {
        // No permission and no fix, so there is no place to save.
        FavoritesMainActivity main = Robolectric.buildActivity(FavoritesMainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.favoriteCurrent).performClick();
        main.findViewById(R.id.favoriteChoose).performClick();
        assertEquals("Choose a location first!", ShadowToast.getTextOfLatestToast());
        assertEquals("", app.getSharedPreferences("History", 0).getString("favoriteNames", ""));
    }

    @Test
    public void listsSavedPlacesToOpenShareAndClear() {
        Intent toHistory = saveHomeAndTower();
        favoritesHistoryActivity history = Robolectric.buildActivity(favoritesHistoryActivity.class, toHistory).setup().get();
        idle();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // Both saved places are laid out as rows, in the order saved.
        assertEquals(2, list.getChildCount());
        assertEquals("Champ de Mars, Paris", ((TextView) list.getChildAt(1).findViewById(R.id.favoriteValue)).getText());

        list.getChildAt(1).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), open.getComponent().getClassName());
        // The extra "index" is the row's position in the saved list.
        assertEquals(1, open.getIntExtra("index", -1));

        ((Spinner) list.getChildAt(1).findViewById(R.id.mySpinner)).setSelection(1);
        idle();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://maps.google.com/maps?q=48.8584,2.2945&iwloc=A"));

        history.findViewById(R.id.favoritesHistoryMenu).performClick();
        // The first clear empties the list and drops its adapter; a second clear finds nothing
        // left.
        history.findViewById(R.id.favoritesHistoryClear).performClick();
        assertEquals("No Favorites Exist!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, list.getAdapter());
        history.findViewById(R.id.favoritesHistoryMenu).performClick();
        history.findViewById(R.id.favoritesHistoryClear).performClick();
        assertEquals("No Data Exists!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsSwitchBetweenTheTwoScreens() {
        FavoritesMainActivity main = openMainAtHome();
        main.tabLayout.getTabAt(1).select();
        assertEquals(favoritesHistoryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Switching tabs starts the other screen and finishes this one.
        assertTrue(main.isFinishing());

        favoritesHistoryActivity history = Robolectric.buildActivity(favoritesHistoryActivity.class).setup().get();
        history.tabLayout.getTabAt(0).select();
        assertEquals(FavoritesMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(history.isFinishing());
    }

    @Test
    public void viewsASavedPlaceWithDirectionsAndShare() {
        saveHomeAndTower();
        // Index 1 is the second place saved, the tower.
        FavoriteActivity view = Robolectric.buildActivity(FavoriteActivity.class,
                new Intent(app, FavoriteActivity.class).putExtra("index", 1)).setup().get();
        idle();
        assertEquals(TOWER, view.map.getMarkers().get(0).getPosition());

        view.findViewById(R.id.favoriteDirection).performClick();
        Intent directions = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The origin is the device's fix at home, the destination the saved point.
        assertEquals("https://www.google.com/maps/dir/?api=1&origin=51.5007,-0.1246&destination=48.8584,2.2945"
                + "&sensor=false&mode=driving", directions.getDataString());

        view.findViewById(R.id.favoriteShare).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("q=48.8584,2.2945&iwloc=A"));
    }
}
