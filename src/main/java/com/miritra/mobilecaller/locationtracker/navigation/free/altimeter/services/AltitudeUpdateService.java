/*
 * Runs one altitude-tracking session in the background: onCreate builds the GPS, barometer and
 * altitude-fetch trackers and the route recorder around a shared sessionData and filter, and
 * onDestroy stops them and resets the global singletons. The service implements the trackers'
 * callback interfaces itself, so each callback updates shared singletons such as SettingsStore,
 * AppState, AltitudeSamples, CalorieTracker and AlertTone, then forwards to whichever screen
 * listener setListeners installed. Clients bind through LocalBinder to reach the live instance,
 * onStartCommand and showAltitudeNotification put it in the foreground, and onUnbind stops it when
 * no recording is started or dirty. SettingsStore's started, paused and enabled flags decide
 * whether fixes extend the route, feed calorie estimates and are written to the database.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.altitude.callback.UpdateListener;
import app.data.db.AltimeterDbHelper;
import app.model.CalorieRecord;
import app.model.Session;
import app.model.TimedFloat;
import app.model.TimedReading;
import app.model.TimedValue;
import app.location.listener.AddressListener;
import app.location.listener.AltitudeListener;
import app.location.listener.LocationMarker;
import app.location.listener.ProviderListener;
import app.location.listener.ResolutionListener;
import app.location.listener.SampleListener;
import app.location.listener.SegmentListener;
import app.location.listener.SpeedListener;
import app.location.listener.TrackingListener;
import app.location.listener.TrendListener;
import app.altimeter.model.AltitudeReading;
import app.altimeter.model.GpsFix;
import app.altitude.record.MarkerRecord;
import app.altitude.record.AltitudeSample;
import app.location.interval.AccuracyLevel;
import app.location.interval.DelayLevel;
import app.location.interval.FilterLevel;
import app.location.interval.ReportInterval;
import app.location.interval.SmoothingLevel;
import app.location.interval.UpdateInterval;
import app.altimeter.tracking.AltimeterState;
import app.altimeter.tracking.AltitudeFetcher;
import app.altimeter.tracking.AltitudeHolder;
import app.altimeter.tracking.AppState;
import app.altimeter.tracking.AverageFilter;
import app.altimeter.tracking.BarometerListener;
import shared.altimeter.app.common.base.module.core.location.providers.CalorieTracker;
import app.altimeter.tracking.GpsTracker;
import shared.altimeter.app.common.base.module.core.location.providers.MobileState;
import shared.altimeter.app.common.base.module.core.location.providers.NetworkState;
import app.altimeter.tracking.PositionState;
import app.altimeter.tracking.ToggleState;
import app.altimeter.tracking.TrackRecorder;
import shared.altimeter.app.common.base.module.core.location.providers.WifiState;
import app.track.data.TrackingSample;
import app.altitude.AlertTone;
import app.altitude.AltitudeSamples;
import app.altitude.AltitudeTracker;
import app.net.connectivity.ConnectivityReceiver;
import app.ui.SettingsStore;
import app.task.TrackSaveTask;
import app.task.RouteSaveTask;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.Main_alti;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.receivers.AltimeterWidgetProvider;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.receivers.StopServiceBroadcastReceiver;

/*
   We are using this service to run continuously in the background, uninterrupted by view detachment.
   Also used to cache objects, and provide interface between different app components.
*/
public class AltitudeUpdateService extends Service implements
		TrackingListener, SpeedListener, ProviderListener,
		ResolutionListener, TrendListener, AddressListener, LocationMarker, AltitudeListener, SegmentListener,
		app.altitude.callback.AltitudeListener,
		ConnectivityReceiver.Listener {

	/**
	 * One binder is returned from onBind for every client; its getService hands back this
	 * instance, so activities call setListeners and the getters on the service object directly.
	 */
	public final IBinder binder = new LocalBinder();

	/**
	 * Inner class so getService can return the enclosing service; returning the object itself only
	 * works for clients in the same process.
	 */
	public class LocalBinder extends Binder {
		public AltitudeUpdateService getService() {
			return AltitudeUpdateService.this;
		}
	}

	/**
	 * Screen listeners filled by setListeners; they are null until a screen attaches, and
	 * forwarding methods such as onLocation and onGpsEnabled check them before calling.
	 */
	public TrackingListener locationListener;
	public SpeedListener altitudeListener;

	public ProviderListener stateListener;
	public ResolutionListener statusListener;
	public TrendListener speedListener;
	public SampleListener caloriesListener;
	public AddressListener textListener;
	public AltitudeListener distanceListener;

	/**
	 * Set by setTracker; onSummary calls its onUpdate only when a client is bound and the fix was
	 * accepted by the route recorder.
	 */
	public UpdateListener tracker;
	/**
	 * The tracker fields are created in onCreate and set to null at the end of onDestroy, so the
	 * getters return null after the service is destroyed.
	 */
	public GpsTracker gpsProvider;
	public BarometerListener sensorTracker;
	public AltitudeFetcher altitudeFetcher;
	public TrackingSample sessionData;
	public AverageFilter dataRecorder;
	public TrackRecorder routeTracker;

	public ConnectivityReceiver connectivityReceiver;

	/**
	 * Last GPS altitude seen by onLocation; it stays 0 until a fix with altitude arrives, and
	 * onSummary (when not recording) and onDisconnected republish it.
	 */
	public double altitude = 0;

	/**
	 * Sets bound, which stays true until onUnbind and gates the tracker.onUpdate call in
	 * onSummary.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// A client is binding to the service with bindService()
		bound = true;
		return binder;
	}

	/**
	 * The system calls this for later binds because onUnbind returns true, so bound must be
	 * restored here or onSummary would stop notifying the tracker.
	 */
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		bound = true;
	}

	public boolean bound;

	/**
	 * The suppression covers getAllNetworkInfo, which onCreate uses to seed the network state.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();

		// One timestamp names the session in both SettingsStore and sessionData, so altitude rows
		// from onAltitude and the segment saves share the same "session_id_" plus milliseconds id.
		long timestamp = System.currentTimeMillis();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// commit writes synchronously, so the flag is false before any tracker starts; onDestroy
		// clears it the same way.
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("yes", false);
		edit.commit();

		new Handler();

		SettingsStore.getInstance().name = "session_id_" + timestamp;
		// Registers this service for AltitudeTracker callbacks; onDestroy clears the reference so
		// a destroyed service is not called.
		AltitudeTracker.getInstance().altitudeListener = this;
		sessionData = new TrackingSample();
		sessionData.setName("session_id_" + timestamp);

		AlertTone alertTone = AlertTone.getInstance();

		// audio_cues picks the alert mode: 0 turns tones off, 1 selects distance steps, and any
		// other value selects time intervals.
		if(prefs.getInt("audio_cues", 0) == 0){
			alertTone.enabled = false;
		}else if(prefs.getInt("audio_cues", 0) == 1){
			alertTone.enabled = true;
			alertTone.mode = AlertTone.AlertMode.DISTANCE;

			int userChoiceDistance;

			// Distance choice 0 gives 500, 1 or a missing key gives 1000, 2 gives 5000, and
			// anything else gives 10000.
			if(prefs.getInt("audio_cues_distance", 1) == 0){
				userChoiceDistance = 500;
			}else if(prefs.getInt("audio_cues_distance", 1) == 1){
				userChoiceDistance = 1000;
			}else if(prefs.getInt("audio_cues_distance", 1) == 2){
				userChoiceDistance = 5000;
			}else{
				userChoiceDistance = 10000;
			}

			if(prefs.getInt("units", 0) == 1){ // if imperial ft
				// The quotient is truncated back to an int, so 1000 becomes 1609 and 500 becomes
				// 804.
				userChoiceDistance/=0.621371192;// then convert to miles
			}

			// onDistanceChanged divides the travelled distance by this step to decide when a tone
			// is due.
			alertTone.distanceStep = userChoiceDistance;

		}else{
			alertTone.enabled = true;
			alertTone.mode = AlertTone.AlertMode.TIME;

			int userChoiceTime;

			// Time choice 0 gives 300, 1 or a missing key gives 600, 2 gives 900, 3 gives 1800,
			// and anything else gives 3600.
			if(prefs.getInt("audio_cues_time", 1) == 0){
				userChoiceTime = 300;
			}else if(prefs.getInt("audio_cues_time", 1) == 1){
				userChoiceTime = 600;
			}else if(prefs.getInt("audio_cues_time", 1) == 2){
				userChoiceTime = 900;
			}else if(prefs.getInt("audio_cues_time", 1) == 3){
				userChoiceTime = 1800;
			}else{
				userChoiceTime = 3600;
			}

			alertTone.interval = userChoiceTime;
		}

		if(routeTracker != null){
			alertTone.onRouteChanged(routeTracker);
		}

		AppState state = AppState.getInstance();

		// Seeds AppState's wifi and mobile flags from the current connections, so they hold values
		// before the connectivity receiver sees its first broadcast.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
				WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);
				boolean ready = wifiManager.isWifiEnabled();
				boolean online = ni.isConnected();

				WifiState wifi = state.network.wifi;
				wifi.enabled = ready;
				wifi.connected = online;
			}

			if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
				// Mobile counts as available unless it is DISCONNECTED with a null reason or the
				// reason "dataDisabled"; for example, disconnected with reason "roaming" still
				// gives true.
				boolean ready = ni.getState() != NetworkInfo.State.DISCONNECTED  || (ni.getReason() != null && !ni.getReason().equals("dataDisabled"));
				boolean online = ni.isConnected();

				MobileState mobile = state.network.mobile;
				mobile.available = ready;
				mobile.connected = online;
			}
		}

		// Order matters here: dataRecorder and sessionData go into every tracker, and
		// sensorTracker is handed to the AltitudeFetcher, so each must exist before the next
		// constructor runs.
		dataRecorder = new AverageFilter(this);

		gpsProvider = new GpsTracker(this, this.sessionData, this.dataRecorder, SmoothingLevel.FAST,
				FilterLevel.NORMAL, AccuracyLevel.NORMAL, UpdateInterval.EVERY_TEN_MINUTES,
				this, this, this, this, this, this);
		// The barometer is enabled only when GPS is on and AppState allows pressure readings.
		boolean barometer = this.gpsProvider.isGpsEnabled() && AppState.getInstance().isPressureAllowed();
		sensorTracker = new BarometerListener(this, DelayLevel.NORMAL, sessionData, dataRecorder, this, this, barometer);
		altitudeFetcher = new AltitudeFetcher(this, sensorTracker, sessionData, dataRecorder, ReportInterval.FAST, this, this, this);

		// Register the receiver for future changes
		connectivityReceiver = new ConnectivityReceiver();
		connectivityReceiver.listeners.add(this);
		connectivityReceiver.dispatch(this);
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		// The route recorder is built last and shares sessionData with the trackers above.
		routeTracker = new TrackRecorder(this, this.sessionData);

	}

	/**
	 * Undoes onCreate and any recording: it clears session flags, replaces global state with fresh
	 * objects, shows an idle widget, unregisters the receiver and stops every sensor source before
	 * dropping the trackers.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean("yes", false);
		edit.commit();

		SettingsStore.getInstance().name = null;
		SettingsStore.getInstance().dirty = false;

		sessionData.reset();
		sessionData.moving = false;
		sessionData.paused = false;

		SettingsStore.getInstance().setPaused(false);
		SettingsStore.getInstance().recordingStart=0l;
		SettingsStore.getInstance().setStarted(false);

		AltitudeSamples.getInstance().reset();

		// Each nested part of AppState is replaced with a new empty object, and then the static
		// instance is nulled.
		AppState state = AppState.getInstance();
		AltimeterState altimeter = state.altimeter;
		altimeter.position = new PositionState();
		altimeter.toggle = new ToggleState();
		state.altimeter = new AltimeterState();
		NetworkState network = state.network;
		network.wifi = new WifiState();
		network.mobile = new MobileState();
		state.network = new NetworkState();
		state.altitudeHolder.clear();
		state.altitudeHolder = new AltitudeHolder();
		AppState.instance = null;

		AltitudeTracker.getInstance().reset();
		AltitudeTracker.getInstance().altitudeListener = null;

		// The route is reset before AlertTone is told about it, so the tone sees the cleared
		// route.
		if(routeTracker != null) {
			routeTracker.reset();

			AlertTone.getInstance().onRouteChanged(routeTracker);
		}

		// Idle widget text is the "no active" string at 0.60 relative size followed by a newline
		// and a space at 0.30; for a 10-character string the spans cover 0–10 and 10–12.
		String text = getString(R.string.no_active)+"\n ";
		SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan (new RelativeSizeSpan (0.60f), 0, getString(R.string.no_active).length(), 0);
		spannableString.setSpan (new RelativeSizeSpan (0.30f), getString(R.string.no_active).length(), text.length(), 0);

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
		ComponentName thisWidget = new ComponentName(this, AltimeterWidgetProvider.class);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

		// Every placed widget gets the same idle text, and a tap opens Main_alti; request code
		// 1500 keeps this PendingIntent separate from the notification's, which uses code 1.
		for (int appWidgetId : appWidgetIds) {
			int layoutId = R.layout.widget_layout;
			RemoteViews views = new RemoteViews(getPackageName(), layoutId);
			views.setTextViewText(R.id.widget_alt_tv, spannableString);

			Intent launchIntent = new Intent(this, Main_alti.class);

			PendingIntent pendingIntent = PendingIntent.getActivity(this, 1500, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);

			appWidgetManager.updateAppWidget(appWidgetId, views);
		}

		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(connectivityReceiver);

		// Stops every source GpsTracker opened: fused updates and the API client only while
		// connected, then the no-fix timer, then the NMEA listener and LocationManager updates,
		// the last two only when a manager exists and permission is held.
		GpsTracker gps = gpsProvider;
		GoogleApiClient apiClient = gps.apiClient;
		if (apiClient != null && apiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(gps.apiClient, gps);
			apiClient.disconnect();
		}
		// The no-fix timer's thread would outlive the service and call back into it.
		if (gps.timeoutTimer != null) {
			gps.timeoutTimer.cancel();
		}
		if (gps.locationManager != null && gps.hasLocationPermission()) {
			gps.fixTracker.removeNmeaListener(gps.locationManager);
		}
		if (gpsProvider.locationManager != null && gpsProvider.hasLocationPermission()) {
			gpsProvider.locationManager.removeUpdates(gpsProvider);
		}

		// The sensor listener is unregistered only when the barometer was available.
		BarometerListener sensor = sensorTracker;
		if (sensor.available) {
			sensor.sensorManager.unregisterListener(sensor);
		}

		// Nulling the trackers makes the null-guarded paths, such as altitudeFetcher and routeTracker
		// in onLocation and onSummary, skip work for late callbacks.
		this.gpsProvider = null;
		this.altitudeFetcher = null;
		this.sensorTracker = null;
		this.dataRecorder = null;
		this.routeTracker = null;
	}

	/**
	 * Builds the foreground notification; on API levels below 24 startForeground is never called
	 * here, so the service then runs as a plain started service.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Intent notificationIntent = new Intent(this, Main_alti.class);
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Request code 1 with the same launcher intent is also used by onGpsDisabled and
		// showAltitudeNotification, so with FLAG_UPDATE_CURRENT all three share one PendingIntent.
		PendingIntent pendingIntent =
				PendingIntent.getActivity(this, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent stopIntent = new Intent(this, StopServiceBroadcastReceiver.class);
		stopIntent.setAction("com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.STOP_SERVICE");
		// This action string matches the one in showAltitudeNotification, so both delete buttons
		// send the same broadcast to StopServiceBroadcastReceiver.
		PendingIntent stopPendingIntent = PendingIntent.getBroadcast(this, 0 ,stopIntent , 0);

		RemoteViews bigContent = new RemoteViews(this.getPackageName(), R.layout.notification_content);

		bigContent.setTextViewText(R.id.notification_title_tv, getString(R.string.measuring_altitude));
		bigContent.setOnClickPendingIntent(R.id.notification_delete_btn, stopPendingIntent);
		// API 21 and above use the black delete icon, older versions the plain one.
		if (Build.VERSION.SDK_INT >= 21) {
			bigContent.setInt(R.id.notification_delete_btn, "setBackgroundResource", R.drawable.ic_delete_black);
		}else{
			bigContent.setInt(R.id.notification_delete_btn, "setBackgroundResource", R.drawable.ic_delete);
		}
		if (Build.VERSION.SDK_INT >= 24) {

			try {

				// The channel must exist before a notification is posted to it on API 26+;
				// creating it again on later starts leaves an existing channel's user settings in
				// place.
				if (Build.VERSION.SDK_INT >= 26) {
					try {
						NotificationChannel channel = new NotificationChannel("com.example.simpleapp", getString(R.string.measuring_altitude), NotificationManager.IMPORTANCE_LOW);
						// Sets the notification light color for notifications posted to this channel, if the device supports this feature.
						channel.setLightColor(Color.BLUE);
						channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
						NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
						notificationManager.createNotificationChannel(channel);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The content text is the raw barometer altitude; for example, 123.4 shows as
				// "123.4", and after onGpsDisabled it can show -9999.0.
				AltitudeSamples altitudeSamples = AltitudeSamples.getInstance();
				NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.example.simpleapp");
				builder.setOngoing(true);
				builder.setSmallIcon(R.mipmap.ic_launcher);

				builder.setAutoCancel(true);

				builder.setContentTitle(getString(R.string.measuring_altitude));
				builder.setContentText(Double.toString(altitudeSamples.baroAltitude));
				builder.setPriority(Notification.PRIORITY_HIGH);

				builder.setContentIntent(pendingIntent);
				builder.setCategory(Notification.CATEGORY_SERVICE);

				// Id 2 is also used by showAltitudeNotification, so that method replaces this
				// notification rather than adding a second one.
				startForeground(2, builder.build());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// START_STICKY keeps the service running in the background.
		return Service.START_STICKY;
	}

	/**
	 * Returning true makes the system call onRebind on the next bind. The service stops itself
	 * only when no recording is started and nothing is dirty, so an active recording keeps it
	 * alive with no clients.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		bound = false;
		SettingsStore settings = SettingsStore.getInstance();
		if (!settings.started && !settings.dirty) {
			this.stopSelf();
		}
		return true;
	}

	/**
	 * sessionData is not nulled in onDestroy, unlike the trackers returned by the other getters.
	 */
	public TrackingSample getSessionData() {
		return sessionData;
	}

	public AverageFilter getDataRecorder() {
		return dataRecorder;
	}

	public GpsTracker getGpsProvider() {
		return gpsProvider;
	}

	public TrackRecorder getRouteTracker() {
		return routeTracker;
	}

	/**
	 * Replaces all screen listeners in one call; passing nulls detaches a screen, and the
	 * forwarding methods then skip those calls.
	 */
	public void setListeners(
			TrackingListener locationListener,
			SpeedListener altitudeListener,
			ProviderListener stateListener,
			ResolutionListener statusListener,
			TrendListener speedListener,
			AddressListener textListener,
			LocationMarker mapMarker,
			AltitudeListener distanceListener,
			SampleListener caloriesListener) {

		this.locationListener = locationListener;
		this.altitudeListener = altitudeListener;

		this.stateListener = stateListener;
		this.statusListener = statusListener;
		this.speedListener = speedListener;
		
		this.textListener = textListener;
		this.distanceListener = distanceListener;
		this.caloriesListener = caloriesListener;
	}

	// TrackingListener
	@Override
	public void onLocation(Location location) {

		if (locationListener != null)
			locationListener.onLocation(location);

		if (altitudeFetcher != null) {
			altitudeFetcher.requestUpdate(location.getLatitude(), location.getLongitude());
		}

		if (SettingsStore.getInstance().started && !SettingsStore.getInstance().paused) {

		}

		if(location.hasAltitude()){
			altitude = location.getAltitude();
		}
	}

	@Override
	public void onFixAcquired() {
		if (locationListener != null)
			locationListener.onFixAcquired();
	}

	/**
	 * On a no-fix timeout, the current speed reading is zeroed but keeps its timestamp, the
	 * calories listener is told, and then the timeout is forwarded. An unparsable weight falls
	 * back to 70; for example, "82.5" gives 82.5 and "abc" gives 70.
	 */
	@Override
	public void onTimeout() {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		float userWeight = 70.0f; // kg

		try {
			userWeight = Float.parseFloat(prefs.getString("weight", "70"));
		}catch(Exception e){
			e.printStackTrace();
		}

		CalorieTracker caloriesTracker = CalorieTracker.forWeight(userWeight);

		if(caloriesTracker.speedReading != null){
			caloriesTracker.speedReading = new AltitudeReading(0, caloriesTracker.speedReading.time);

			if(caloriesListener != null)
				caloriesListener.onSample(caloriesTracker.speedReading.value, caloriesTracker.averageReading.value, caloriesTracker.distance, caloriesTracker.elapsed, (int)caloriesTracker.calories);
		}
		if (locationListener != null)
			locationListener.onTimeout();
	}

	/**
	 * Splits on SettingsStore.started: while recording, the fix extends the route and may update
	 * calories; otherwise the last GPS altitude is published as the current reading.
	 */
	@Override
	public void onSummary(GpsFix fix) {

		if (locationListener != null)
			locationListener.onSummary(fix);

		if (altitudeFetcher != null) {
			altitudeFetcher.requestUpdate(fix.latitude, fix.longitude);
		}

		// Make sure only recording device responds to updates
		if (routeTracker != null && SettingsStore.getInstance().started) {

			// addPoint decides whether the fix counts; only a valid point leads to calorie
			// updates, the enabled flag, and the tracker notification.
			boolean valid = routeTracker.addPoint(new LatLng(fix.latitude, fix.longitude), System.currentTimeMillis(), sessionData.latitude);

			if(valid){
				float distanceElapsed = routeTracker.segments.getLast().distance;
				long timeElapsed = AltitudeTracker.getInstance().elapsed;

				if(SettingsStore.getInstance().started && !SettingsStore.getInstance().paused && SettingsStore.getInstance().enabled){

					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

					float userWeight = 70.0f; // kg

					try {
						userWeight = Float.parseFloat(prefs.getString("weight", "70"));
					}catch(Exception e){
						e.printStackTrace();
					}

					CalorieTracker caloriesTracker = CalorieTracker.forWeight(userWeight);

					if(caloriesTracker.speedReading != null){
						// whole minutes elapsed
						float minutes = timeElapsed / 1000L / 60L;
						// For example, 150000 ms gives 2 whole minutes, and 400 m gives 200 m/min;
						// at 70 kg, kcalMin = (0.2·200+3.5)·(70·4.86)/1000 ≈ 14.80, so calories ≈
						// 29.6. Under one minute, both the rate and the calories are 0.
						float metersPerMin = minutes > 0 ? distanceElapsed / minutes : 0;
						float kcalMin = (0.2f * metersPerMin + 3.5f) * (caloriesTracker.weight * 4.86f) / 1000.0f;

						caloriesTracker.calories = minutes * kcalMin;

						Log.d("AltimeterV5", "CALORIES BURNED: "+caloriesTracker.calories+", kcalMin: "+kcalMin+", metersMin: "+metersPerMin);

						float speed = caloriesTracker.speedReading.value;
						float averageSpeed = caloriesTracker.averageReading.value;
						if(caloriesListener != null)
							caloriesListener.onSample(speed, averageSpeed, caloriesTracker.distance, caloriesTracker.elapsed, (int)caloriesTracker.calories);
					}
				}

			}
			// Once a valid point leaves more than one segment, recording is marked enabled, which
			// opens the calorie branch above for later fixes, and gpsProvider is marked fixed.
			if(valid && routeTracker.segments.size() > 1){
				SettingsStore.getInstance().enabled = true;
				gpsProvider.fixed = true;
			}

			// Only notify activity if one is bound
			if (bound && tracker != null && valid)
				tracker.onUpdate();

		} else {
			
			// When not recording, the last GPS altitude is pushed through the speed-named field and the
			// listener calls, and exceptions here are caught so one bad listener call does not end the
			// update.
			sessionData.maxSpeed = (float) altitude;

			try {
				dataRecorder.apply(sessionData);

				AltitudeSamples.getInstance().addGpsAltitude(new TimedValue(altitude, System.currentTimeMillis()));
				AltitudeSamples.getInstance().barometerReadings.add(new TimedReading(altitude, System.currentTimeMillis()));

				altitudeListener.onHighestAltitude((float)altitude);
				altitudeListener.onLowestAltitude((float)altitude - 10);

				altitudeListener.onGpsAltitude((float)altitude);
				altitudeListener.onNetworkAltitude((float)altitude + 12.0);

			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * While recording, not paused and not yet saved, each call writes one altitude row with the
	 * value truncated to an int (152.8 becomes 152), then saves a calorie record. The average
	 * speed is 0 when no average reading exists yet.
	 */
	@Override
	public void onAltitude(float value) {
		SettingsStore settings = SettingsStore.getInstance();
		if (settings.started && !SettingsStore.getInstance().paused && !SettingsStore.getInstance().saved) {
			new AltimeterDbHelper(getApplicationContext()).insertAltitude(new Session(System.currentTimeMillis(),
					SettingsStore.getInstance().name, sessionData.latitude, sessionData.longitude,
					(int) value, false));

			try {
				// If the weight cannot be parsed, the outer catch skips the calorie save, while
				// the altitude row above is already written.
				float userWeight = Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(this).getString("weight", "70"));
				try {
					CalorieTracker caloriesTracker = CalorieTracker.forWeight(userWeight);
					float averageSpeed = caloriesTracker.averageReading != null ? caloriesTracker.averageReading.value : 0.0f;
					new AltimeterDbHelper(getApplicationContext()).saveTrackerData(new CalorieRecord(SettingsStore.getInstance().name,
							averageSpeed, caloriesTracker.distance, caloriesTracker.elapsed, (int) caloriesTracker.calories));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ProviderListener
	@Override
	public void onGpsEnabled() {
		// Marks the position source active and cancels notification 800, the one onGpsDisabled
		// posts, before forwarding.
		AppState.getInstance().altimeter.position.active = true;
		NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		int notificationID = 800;
		notificationManager.cancel(notificationID);
		if (stateListener != null)
			stateListener.onGpsEnabled();
	}

	@Override
	public void onNetworkEnabled() {
		// Sets the toggle flag that onNetworkDisabled clears.
		AppState.getInstance().altimeter.toggle.enabled = true;
		if (stateListener != null)
			stateListener.onNetworkEnabled();
	}

	@Override
	public void onGpsDisabled() {

		// Marks the position inactive, posts a vibrating notification with id 800 that
		// onGpsEnabled cancels by the same id, and then blanks the readings.
		AppState.getInstance().altimeter.position.active = false;
		Intent notificationIntent = new Intent(this, Main_alti.class);
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PendingIntent pendingIntent =
				PendingIntent.getActivity(this, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(this)
				.setPriority(Notification.PRIORITY_HIGH)
				.setContentTitle(getString(R.string.app_name))
				.setTicker(getString(R.string.app_name))
				.setContentText(getString(R.string.gps_disabled_app_paused))
				.setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(pendingIntent)
                .build();
        notification.defaults |= Notification.DEFAULT_VIBRATE;
		NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		int notificationID = 800;
		notificationManager.notify(notificationID,notification);

		// -9999 marks a missing reading
		if (!AppState.getInstance().altimeter.isActive()) {
			sessionData.longitude = -9999.0f;
			sessionData.maxSpeed = -9999.0f;
			AltitudeSamples samples = AltitudeSamples.getInstance();
			samples.baroAltitude = -9999.0;
			samples.baroAverage = -9999.0;
		}

		// position.active was set false at the top of this method, so this branch runs on every
		// call here.
		if (!AppState.getInstance().altimeter.position.active) {
			sessionData.longitude = -9999.0f;
			AltitudeSamples.getInstance().baroAltitude = -9999.0;
		}

		// Pushes the blanked sessionData through the filter before the screen is told GPS is off.
		dataRecorder.apply(sessionData);

		if (stateListener != null)
			stateListener.onGpsDisabled();

		sensorTracker.suppressed = false;
	}

	@Override
	public void onMobileOnly() {
		// No real value to show if we don't know speed (in mobile mode)
		AltitudeSamples altitudeSamples = AltitudeSamples.getInstance();

		// A value already at the -9999 marker is kept; any other value is replaced. For example,
		// maxSpeed 250 becomes -9997, and the filter is applied only when baroAverage changes.
		if (sessionData.maxSpeed != -9999.0f)
			sessionData.maxSpeed = -9997.0f;
		if (altitudeSamples.baroAverage != -9999.0) {
			altitudeSamples.baroAverage = -9998.0;
			dataRecorder.apply(sessionData);
		}

		sensorTracker.suppressed = false;
	}

	@Override
	public void onDisconnected() {
		// Republishes the last GPS altitude as both the barometer average and
		// sessionData.maxSpeed, then pushes it through the filter.
		AltitudeSamples altitudeSamples = AltitudeSamples.getInstance();
		altitudeSamples.baroAverage = altitude;
		sessionData.maxSpeed = (float) altitude;
		dataRecorder.apply(sessionData);
	}

	@Override
	public void onNetworkDisabled() {

		// Same blanking as onGpsDisabled, but with no notification, and the position branch runs
		// only when the position is already inactive.
		AppState.getInstance().altimeter.toggle.enabled = false;

		if (!AppState.getInstance().altimeter.isActive()) {
			sessionData.longitude = -9999.0f;
			sessionData.maxSpeed = -9999.0f;
			AltitudeSamples samples = AltitudeSamples.getInstance();
			samples.baroAltitude = -9999.0;
			samples.baroAverage = -9999.0;
		}

		if (!AppState.getInstance().altimeter.position.active) {
			sessionData.longitude = -9999.0f;
			AltitudeSamples.getInstance().baroAltitude = -9999.0;
		}

		dataRecorder.apply(sessionData);

		if (stateListener != null)
			stateListener.onNetworkDisabled();

		sensorTracker.suppressed = false;
	}

	// ResolutionListener
	@Override
	public void onStarted() {
		// Forwards start and resolution events to the status listener; onConnected does nothing.
		if (statusListener != null)
			statusListener.onStarted();
	}

	@Override
	public void onConnected() {
	}

	@Override
	public void onResolution(Status status) {
		if (statusListener != null)
			statusListener.onResolution(status);
	}

	// SpeedListener
	@Override
	public void onGpsAltitude(float altitude) {
		// The sample is stored with the current time before forwarding, so the history grows even
		// with no screen attached.
		AltitudeSamples.getInstance().addGpsAltitude(new TimedValue(altitude, System.currentTimeMillis()));

		if (altitudeListener != null)
			altitudeListener.onGpsAltitude(altitude);
	}

	@Override
	public void onAltitudeChanged(float altitude) {
		if (altitudeListener != null)
			altitudeListener.onAltitudeChanged(altitude);
	}

	@Override
	public void onHighestAltitude(float altitude) {
		if (altitudeListener != null)
			altitudeListener.onHighestAltitude(altitude);
	}

	@Override
	public void onNetworkAltitude(double altitude) {

		AltitudeSamples altitudeSamples = AltitudeSamples.getInstance();
		// Network altitudes go into the same barometerReadings list that onSummary fills when not
		// recording.
		TimedReading sample = new TimedReading(altitude, System.currentTimeMillis());
		altitudeSamples.barometerReadings.add(sample);
		if (altitudeListener != null)
			altitudeListener.onNetworkAltitude(altitude);
	}

	@Override
	public void onDeviceAltitude(double altitude, boolean metric) {
		AltitudeSamples samples = AltitudeSamples.getInstance();
		// The device altitude is narrowed to float for storage; the metric flag is only forwarded.
		TimedFloat sample = new TimedFloat((float)altitude, System.currentTimeMillis());
		samples.sensorReadings.add(sample);

		if (altitudeListener != null)
			altitudeListener.onDeviceAltitude(altitude, metric);
	}

	@Override
	public void onLowestAltitude(float altitude) {
		if (altitudeListener != null)
			altitudeListener.onLowestAltitude(altitude);
	}

	// TrendListener
	@Override
	public void onTrend(AltitudeReading current, AltitudeReading previous, float trend) {
		// While recording, the speed is converted from m/s to km/h (2.5 becomes 9.0) and added to
		// the route. The screen's onTrend still receives the unconverted current reading.
		float speed = current.value;

		if(SettingsStore.getInstance().started && !SettingsStore.getInstance().paused){

			speed = speed * 3.6f; // meters per second to km/h

			AltitudeReading reading = new AltitudeReading(speed, System.currentTimeMillis());
			if(routeTracker != null)
				routeTracker.readings.add(reading);

			if(SettingsStore.getInstance().isEnabled()){
				float userWeight = 70.0f; // kg

				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				try {
					userWeight = Float.parseFloat(prefs.getString("weight", "70"));
				}catch(Exception e){
					e.printStackTrace();
				}

				CalorieTracker caloriesTracker = CalorieTracker.forWeight(userWeight);

				// The km/h reading is added to the weight's CalorieTracker, and then its updated
				// average and totals are reported.
				caloriesTracker.addReading(reading);
				float averageSpeed = caloriesTracker.averageReading.value;
				if(caloriesListener != null)
					caloriesListener.onSample(speed, averageSpeed, caloriesTracker.distance, caloriesTracker.elapsed, (int)caloriesTracker.calories);
			}
		}

		if (speedListener != null)
			speedListener.onTrend(current, previous, trend);
	}

	// AltitudeListener
	@Override
	public void onAltitude(double altitude) {
		if (distanceListener != null)
			distanceListener.onAltitude(altitude);
	}

	@Override
	public void onDistanceChanged(float distance) {
		// Plays a tone each time the distance crosses a new multiple of distanceStep. With a step
		// of 1000, 2350 gives 2000, which is above a stored 1000, so the tone plays; 2800 then
		// gives 2000 again and stays silent.
		if(AlertTone.getInstance().enabled && AlertTone.getInstance().mode == AlertTone.AlertMode.DISTANCE){
			AlertTone tone = AlertTone.getInstance();

			int step = tone.distanceStep;
			long currentAlert = (int)(distance / step) * step;

			if(currentAlert > tone.lastAlertTime){
				tone.lastAlertTime = currentAlert;
				tone.playTone();
			}
		}
	}

	// AddressListener
	@Override
	public void onAddressFound(String address) {
		// Forwards the address to the text listener when one is set.
		if (textListener != null) textListener.onAddressFound(address);
	}

	/**
	 * onSummary calls this listener's onUpdate after accepted fixes while a client is bound.
	 */
	public void setTracker(UpdateListener tracker) {
		this.tracker = tracker;
	}

	@Override
	public void onSegmentUpdate(MarkerRecord record) {
		// Stamps the record with the current session name before TrackSaveTask stores it, so it
		// groups with the altitude rows; the same holds for routes in onSegmentFinished.
		record.sessionId = SettingsStore.getInstance().name;

		TrackSaveTask task = new TrackSaveTask(this);
		task.execute(new MarkerRecord[] {record});
	}

	@Override
	public void onSegmentFinished(AltitudeSample route) {
		route.sessionId = SettingsStore.getInstance().name;

		RouteSaveTask task = new RouteSaveTask(this);
		task.execute(new AltitudeSample[] {route});
	}

	/**
	 * Rebuilds the foreground notification with the custom layout showing the altitude; units 0
	 * appends the metre string and any other value the feet string, so "1250" with units 1 gives
	 * "1250" plus the ft and npm strings. Below API 24 nothing is posted.
	 */
	public void showAltitudeNotification(String altitudeString){

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		Intent notificationIntent = new Intent(this, Main_alti.class);
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		PendingIntent pendingIntent =
				PendingIntent.getActivity(this, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent stopIntent = new Intent(this, StopServiceBroadcastReceiver.class);
		stopIntent.setAction("com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.STOP_SERVICE");
		PendingIntent stopPendingIntent = PendingIntent.getBroadcast(this, 0 ,stopIntent , 0);

		RemoteViews bigContent = new RemoteViews(this.getPackageName(), R.layout.notification_content);

		bigContent.setTextViewText(R.id.notification_title_tv, getString(R.string.measuring_altitude));
		int unitsId = prefs.getInt("units", 0);
		bigContent.setTextViewText(R.id.notification_altitude_tv, altitudeString+" "+((unitsId==0) ? getString(R.string.m) : getString(R.string.ft))+" "+getString(R.string.npm));
		bigContent.setOnClickPendingIntent(R.id.notification_delete_btn, stopPendingIntent);
		if (Build.VERSION.SDK_INT >= 21) {
			bigContent.setInt(R.id.notification_delete_btn, "setBackgroundResource", R.drawable.ic_delete_black);
		}else{
			bigContent.setInt(R.id.notification_delete_btn, "setBackgroundResource", R.drawable.ic_delete);
		}
		if (Build.VERSION.SDK_INT >= 24) {

			if (Build.VERSION.SDK_INT >= 26) {
				try {
					NotificationChannel channel = new NotificationChannel("com.example.simpleapp", getString(R.string.measuring_altitude), NotificationManager.IMPORTANCE_LOW);
					// Sets the notification light color for notifications posted to this channel, if the device supports this feature.
					channel.setLightColor(Color.BLUE);
					channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
					NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					notificationManager.createNotificationChannel(channel);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			AltitudeSamples.getInstance();
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.example.simpleapp");
			builder.setOngoing(true);
			// The custom layout is set on the notification so it carries the altitude text.
			builder.setContent(bigContent);
			builder.setSmallIcon(R.mipmap.ic_launcher);

			builder.setAutoCancel(true);
			builder.setContentTitle(getString(R.string.measuring_altitude));
			builder.setPriority(Notification.PRIORITY_HIGH);

			builder.setContentIntent(pendingIntent);
			builder.setCategory(Notification.CATEGORY_SERVICE);

			// Reuses id 2, so this replaces the notification from onStartCommand instead of
			// stacking a new one.
			startForeground(2, builder.build());
		}

	}
}
