package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import app.altimeter.tracking.GpsTracker;
import app.altitude.AltitudeTracker;
import app.data.db.AltimeterDbHelper;
import app.ui.SettingsStore;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.receivers.StopServiceBroadcastReceiver;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.services.AltitudeUpdateService;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import altimeter.server.AltimeterServices;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric tests of the altimeter screen and its service. They run against local elevation and
 * weather servers, a simulated barometer and a connected Wi-Fi network.
 */
@RunWith(RobolectricTestRunner.class)
public class Main_altiTest {
    final Application app = RuntimeEnvironment.getApplication();
    final Sensor barometer = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
    static AltimeterServices web;
    AltitudeUpdateService service;
    Main_alti screen;
    ActivityController<Main_alti> controller;

    @BeforeClass
    public static void startWebServices() throws Exception {
        // Started once for the class. The path is relative to the working directory of the test
        // run.
        web = new AltimeterServices(new File("stubs/altimeter/server/places.csv"));
    }

    @AfterClass
    public static void stopWebServices() {
        web.stop();
    }

    @Before
    public void openWithServices() throws Exception {
        // Points the app at the local servers. commit writes before the screen reads the settings.
        prefs().putString("elevation_service_url", web.elevationUrl()).putString("weather_service_url", web.weatherUrl()).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        for (NetworkInfo n : cm.getAllNetworkInfo()) { // the device names its networks
            // NetworkInfo has no public setter for the type name, so it is set by reflection.
            ReflectionHelpers.setField(n, "mTypeName", n.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        shadowOf(sensors()).addSensor(barometer);
        // The first writable open creates the database and its tables before the service uses
        // them.
        new AltimeterDbHelper(app).getWritableDatabase().close();
    }

    @After
    public void stopServices() throws Exception {
        // Finishing the screen and destroying the service stop their listeners and background work
        // before the next test.
        if (screen != null) screen.finish();
        if (service != null) service.onDestroy();
        // Every class listed must exist and have a static field named instance, or the teardown
        // throws.
        for (String c : new String[] {"app.altimeter.tracking.AppState", "app.altimeter.tracking.PositionState", "app.altimeter.tracking.ToggleState",
                "app.altimeter.tracking.StatusFlags", "app.altimeter.tracking.BarometerSettings", "app.altimeter.tracking.AltitudeHolder",
                "app.ui.SettingsStore", "app.altitude.AltitudeSamples", "app.altitude.AltitudeTracker", "app.altitude.AlertTone",
                "shared.altimeter.app.common.base.module.core.location.providers.CalorieTracker"}) {
            ReflectionHelpers.setStaticField(Class.forName(c), "instance", null); // the app's singletons live on between tests
        }
    }

    Main_alti open() throws Exception {
        // Robolectric does not bind services by itself. The service is created and started first,
        // and its binder is registered so the screen's bindService reaches it.
        service = Robolectric.buildService(AltitudeUpdateService.class).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AltitudeUpdateService.class), service.onBind(null));
        controller = Robolectric.buildActivity(Main_alti.class).setup();
        screen = controller.get();
        // Waits for the fragment's views and the service binding, which arrive after setup.
        waitFor(() -> screen.altitudeFragment != null && screen.altitudeFragment.gpsAltitudeText != null && screen.serviceBound);
        return screen;
    }

    /** Opens the screen and gives it a first GPS fix, then waits for that place's network altitude. */
    Main_alti openAtFirstFix() throws Exception {
        open();
        fix(39.7393, 1612);
        // Altitudes use a space as the thousands separator.
        waitFor(() -> text(R.id.altitude_network_tv).equals("1 609"));
        return screen;
    }

    static void idle() {
        // idle runs only the tasks already due and does not move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times 20 ms, about 10 s. A timeout does not fail here; the next
        // assertion reports it.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20); // background tasks run in real time
            idle();
        }
    }

    SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app).edit();
    }

    String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    void fix(double lat, double alt) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(-104.9848);
        fix.setAltitude(alt);
        fix.setAccuracy(8);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Longitude, accuracy and time are the same for every fix, so only latitude and altitude
        // vary between calls.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Moves the looper clock on 15 s so work delayed after a fix runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
    }

    void sense(Sensor sensor, float... values) {
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
        idle();
    }

    SensorManager sensors() {
        return (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    }

    AlertDialog dialog(String tag) {
        idle();
        // Dialogs are DialogFragments found by tag. Idling first commits any pending fragment
        // transaction.
        return (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void showsTheAltitudeOfEachSource() throws Exception {
        openAtFirstFix();
        sense(barometer, 850f);
        assertEquals("1 612", text(R.id.altitude_gps_tv));
        assertEquals("1 609", text(R.id.altitude_network_tv)); // the stand-in's elevation of Denver
        assertEquals("1 457", text(R.id.altitude_device_tv)); // 850 hPa against 29.92 inHg at sea level
        // 39.7393° is 39° plus 0.7393 × 60 = 44.36', and 0.36' × 60 is about 21".
        assertEquals("39°44'21\"N", text(R.id.latitude_tv));
        assertEquals("1 533\nm ASL", text(R.id.main_altitude_tv));
    }

    @Test
    public void showsFeetWhenTheUnitsAreImperial() throws Exception {
        // 1 selects imperial units.
        prefs().putInt("units", 1).commit();
        open();
        fix(39.7393, 1612);
        // 1612 m is about 5288.7 ft and reads "5 288".
        assertEquals("5 288", text(R.id.altitude_gps_tv));
    }

    @Test
    public void recordsASessionUntilStopped() throws Exception {
        openAtFirstFix();
        click(R.id.action_play1);
        assertNull(screen.playButton.getBackgroundTintList()); // its own pause image, not the theme's blue
        for (int i = 1; i <= 4; i++) {
            // Each step is 0.001° of latitude, about 111 m, and 1 m higher.
            fix(39.7393 + i * 0.001, 1612 + i);
        }
        AltimeterDbHelper db = new AltimeterDbHelper(app);
        waitFor(() -> db.getRoutes().size() == 4); // a route point every 10 m or more
        assertEquals(1, db.getMarkers().size()); // a marker every 500 m
        assertTrue(db.getAltitudes().size() > 0); // an altitude a minute, and one when recording starts
        String session = db.getRoutes().get(0).sessionId;
        assertEquals(session, db.getAltitudes().get(0).sessionId);
        assertEquals(session, db.getTrackerData().get(0).sessionId);
        click(R.id.stop1);
        yes("ErrorDialog");
        assertEquals(app.getString(R.string.press_to_record_new_activity), text(R.id.status_activity_stopped_tv));
    }

    @Test
    public void distanceLineShowsTheDistanceRecorded() throws Exception {
        openAtFirstFix();
        click(R.id.action_play1);
        for (int i = 1; i <= 7; i++) {
            fix(39.7393 + i * 0.001, 1612); // the first fix starts the route, then 111 m a step
        }
        // Six gaps of about 111 m make about 667 m, which reads "0.6 km".
        assertEquals("0.6 km", text(R.id.activity_distance_tv));
        // Leaving for another app and coming back must rebind the service and keep the distance.
        controller.pause().stop().restart().resume(); // another app, then back
        idle();
        assertTrue(screen.serviceBound);
        assertEquals("0.6 km", text(R.id.activity_distance_tv));
    }

    void yes(String dialog) {
        dialog(dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    void click(int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    CheckBox switchOff(int infoButton) {
        click(infoButton);
        CheckBox box = dialog("InfoDialog").findViewById(R.id.dialog_info_on_off_cbx);
        assertTrue(box.isChecked());
        // The click unchecks the box.
        box.performClick();
        return box;
    }

    @Test
    public void infoSwitchesTurnSourcesOffUntilNothingMeasures() throws Exception {
        open();
        fix(39.7393, 1612);
        assertFalse(switchOff(R.id.altitude_gps_info_btn).isChecked()); // the others still measure
        assertEquals("N/A", text(R.id.altitude_gps_tv));
        yes("InfoDialog");
        switchOff(R.id.altitude_network_info_btn);
        yes("InfoDialog");
        CheckBox barometerBox = switchOff(R.id.altitude_sensor_info_btn);
        assertTrue(barometerBox.isChecked()); // the last one asks first
        yes("ErrorDialog");
        assertFalse(barometerBox.isChecked());
        assertEquals("N/A", text(R.id.altitude_device_tv));
        yes("InfoDialog");
        click(R.id.action_play1);
        assertEquals(app.getString(R.string.all_measurement_methods_off),
                ((TextView) dialog("EverythingIsOffRemainderDialog").findViewById(R.id.dialog_error_tv)).getText().toString());
    }

    @Test
    public void compassShowsTheDirectionTheTopOfThePhoneFaces() throws Exception {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors()).addSensor(accelerometer);
        shadowOf(sensors()).addSensor(magnetometer);
        open();
        assertEquals("N", text(R.id.bearing_tv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the first registration waits 2 s
        sense(accelerometer, 0f, 0f, 9.81f); // lying flat
        sense(magnetometer, -20f, 0f, -40f); // north lies to the phone's left
        waitFor(() -> text(R.id.bearing_tv).equals("E")); // the orientation is worked out in the background
        assertEquals("E", text(R.id.bearing_tv));
    }

    @Test
    public void notificationCloseEndsTheScreenAndTheService() throws Exception {
        open();
        // The service runs in the foreground under notification id 2.
        assertEquals(2, shadowOf(service).getLastForegroundNotificationId());
        // The broadcast names the receiver class, so only that receiver gets it.
        app.sendBroadcast(new Intent("com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.STOP_SERVICE")
                .setClass(app, StopServiceBroadcastReceiver.class));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CloseApplicationDialogActivity.class.getName(), started.getComponent().getClassName());
        // Starting the close activity with the intent it was sent shows its confirmation dialog.
        Robolectric.buildActivity(CloseApplicationDialogActivity.class, started).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(); // yes
        assertTrue(screen.isFinishing());
        assertEquals(AltitudeUpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void altitudeNotificationIsNotBlocked() throws Exception {
        open();
        String channel = shadowOf(service).getLastForegroundNotification().getChannelId();
        // A channel of importance NONE would hide the altitude notification.
        assertNotEquals(NotificationManager.IMPORTANCE_NONE, app.getSystemService(NotificationManager.class).getNotificationChannel(channel).getImportance());
    }

    @Test
    public void endedServiceLetsGoOfLocationServices() throws Exception {
        open();
        GpsTracker gps = service.getGpsProvider();
        assertTrue(gps.apiClient.isConnected());
        service.onDestroy();
        service = null; // ended here
        assertFalse(gps.apiClient.isConnected());
    }

    @Test
    public void gpsAltitudeFromNmeaReachesARecording() throws Exception {
        openAtFirstFix();
        click(R.id.action_play1);
        assertEquals("1 609\nm ASL", text(R.id.main_altitude_tv));
        RunningAltimeter.nmea(17, 1712); // the first 16 let the receiver settle
        assertEquals("1 660\nm ASL", text(R.id.main_altitude_tv)); // the GPS's 1712 m with the network's 1609 m
        assertEquals("Highest\n1 661 m ASL", text(R.id.highest_altitude_tv));
    }

    @Test
    public void sharesAPhotoTakenFromTheMenu() throws Exception {
        openAtFirstFix();
        ((Toolbar) screen.findViewById(R.id.toolbar7)).getMenu().performIdentifierAction(R.id.action_share_photo, 0);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // The result below is delivered with this request code.
        assertEquals(7, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's output URI and the one kept under photo_uri must match.
        assertEquals(photo.toString(), PreferenceManager.getDefaultSharedPreferences(app).getString("photo_uri", null));
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        // Writes a white 400 × 300 JPEG into the output URI.
        try (OutputStream out = app.getContentResolver().openOutputStream(photo)) { // the camera takes it
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor(() -> screen.shareDialog != null);
        Bitmap preview = ((BitmapDrawable) ((ImageView) screen.shareDialog.findViewById(R.id.share_img_preview)).getDrawable()).getBitmap();
        // The middle of the photo stays white, while the pixel at (10, 60) lies in the band drawn
        // over it.
        assertEquals(Color.WHITE, preview.getPixel(200, 200));
        assertNotEquals(Color.WHITE, preview.getPixel(10, 60)); // the altitude's band
        screen.shareDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The image share also goes through a chooser.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals(photo, share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The longitude -104.9848° is 104° plus 0.9848 × 60 = 59.09', and 0.09' × 60 is about 5",
        // written as W.
        assertEquals("My altitude: 1 609\nm ASL (39°44'21\"N, 104°59'5\"W), measured with the altimeter.",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
