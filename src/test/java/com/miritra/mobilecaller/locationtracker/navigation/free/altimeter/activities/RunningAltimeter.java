package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.services.AltitudeUpdateService;

import shared.altimeter.app.common.base.module.core.location.providers.CalorieTracker;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The altimeter screen bound to its running service, offline, with location allowed. */
public class RunningAltimeter {
    final Application app = RuntimeEnvironment.getApplication();
    public final AltitudeUpdateService service;
    public final Main_alti screen;

    public RunningAltimeter() throws InterruptedException {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo n : cm.getAllNetworkInfo()) { // the device names its networks
            ReflectionHelpers.setField(n, "mTypeName", n.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        // With no active network the screen and service run offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Granted before the service starts, so the service and then the screen find location
        // allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        service = Robolectric.buildService(AltitudeUpdateService.class).create().startCommand(0, 1).get();
        // The screen's bind gets this running service's binder, so screen and test share one
        // service; it must be set before the screen is built, or the bind has nothing to reach.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AltitudeUpdateService.class), service.onBind(null));
        screen = Robolectric.buildActivity(Main_alti.class).setup().get();
        // Waits at most 500 × 20 ms = 10 s for the bind and the altitude text view; if they never
        // appear the loop ends quietly and a later call fails instead.
        for (int i = 0; i < 500 && !(screen.serviceBound && screen.altitudeFragment != null && screen.altitudeFragment.gpsAltitudeText != null); i++) {
            Thread.sleep(20); // the screen is built in the background
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A GPS fix on Denver's meridian, moving at 7.4 m/s; 0.001 degrees of latitude are 111 m. */
    public void fix(double latitude, double altitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(-104.9848);
        fix.setAltitude(altitude);
        fix.setAccuracy(8);
        fix.setSpeed(7.4f);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Runs the main-looper work due within the next 15 s, which includes anything the fix
        // schedules with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
    }

    /** GGA sentences of a GPS fix over Denver at the given altitude, a second apart. */
    public static void nmea(int sentences, double altitude) {
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < sentences; i++) {
            // The time field reads 1200 followed by 10 + i, so 120010.00, 120011.00 and on; it
            // keeps six digits only while i stays below 90.
            shadowOf(gps).simulateNmeaMessage("$GPGGA,1200" + (10 + i) + ".00,3944.358,N,10459.088,W,1,08,0.9," + altitude + ",M,,,,", 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ends screen and service, and forgets the app's singletons, which live on between tests. */
    public void close() throws ClassNotFoundException {
        // The screen goes before the service it is bound to.
        screen.finish();
        service.onDestroy();
        for (String c : ("altimeter.tracking.AppState altimeter.tracking.PositionState altimeter.tracking.ToggleState altimeter.tracking.StatusFlags "
                + "altimeter.tracking.BarometerSettings altimeter.tracking.AltitudeHolder ui.SettingsStore altitude.AltitudeSamples "
                + "altitude.AltitudeTracker altitude.AlertTone").split(" ")) {
            // Each name gets the prefix "app.", as in app.altitude.AltitudeTracker; each class
            // needs a static field "instance", or the lookup throws and the rest stay set.
            ReflectionHelpers.setStaticField(Class.forName("app." + c), "instance", null);
        }
        ReflectionHelpers.setStaticField(CalorieTracker.class, "instance", null);
    }
}
