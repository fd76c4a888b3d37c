package com.miritra.mobilecaller.locationtracker.navigation.free.Activities;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;
import com.miritra.mobilecaller.locationtracker.navigation.free.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Class name of the next activity started; this throws if nothing was started.
     */
    private String next() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void acceptingTheTermsLeadsThroughTheSplashToTheMenu() {
        TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class).setup().get();
        // While the checkbox is unticked, the start button must neither navigate nor finish.
        terms.findViewById(R.id.btn_start).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(terms.isFinishing());
        terms.findViewById(R.id.checkbox).performClick();
        assertEquals(R.drawable.unselected,
                shadowOf(terms.findViewById(R.id.btn_start).getBackground()).getCreatedFromResId());
        terms.findViewById(R.id.btn_start).performClick();
        // Acceptance is stored, and a later launch skips the terms because of it.
        assertTrue(app.getSharedPreferences("route_finder", 0).getBoolean("isprivacyview", false));
        assertEquals(SplashScreen.class.getName(), next());

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // On creation the splash asks for location with request code 99.
        assertEquals(99, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Drops the activities started so far, so next() sees only what the delay starts.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        splash.onRequestPermissionsResult(99, new String[]{ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The menu opens 5 s after the grant: it has not opened at 4.9 s and has at 5.0 s.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        assertEquals(start.class.getName(), next());
    }

    @Test
    public void leavingTheSplashDuringItsDelayOpensNothing() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // Leaving and destroying the splash during the delay must cancel the pending start.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void policyAndTermsLinksOpenThePolicyPage() {
        TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class).setup().get();
        terms.policyClicked(null);
        terms.termsClicked(null);
        // Both links open the same page.
        for (int i = 0; i < 2; i++) {
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals("https://company.example/policy.html", page.getDataString());
        }
    }

    @Test
    public void aLaterStartSkipsTheTerms() {
        app.getSharedPreferences("route_finder", 0).edit().putBoolean("isprivacyview", true).commit();
        TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class).setup().get();
        assertEquals(SplashScreen.class.getName(), next());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void theRationaleAsksAgainOrClosesTheSplash() {
        // When a rationale is due, the splash shows a dialog before it asks.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Permission needed", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(99, shadowOf(splash).getLastRequestedPermission().requestCode);

        // Declining the rationale on a second splash closes it.
        splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
    }
}
