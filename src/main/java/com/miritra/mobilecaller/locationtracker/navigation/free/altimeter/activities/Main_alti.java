/*
 * Drives the main altimeter screen. It binds to AltitudeUpdateService and, on connection,
 * registers itself as the service's tracker and in every listener slot. The service's altitude,
 * location, connectivity, sample and speed callbacks then become text, chart, widget and
 * notification updates. Recording state lives in shared singletons: SettingsStore holds started,
 * paused, autoPaused and chartLoaded; AppState holds which altitude sources are on;
 * AltitudeSamples and AltitudeTracker hold values and chart samples. togglePlayPause,
 * startRecording, onStopConfirmed and the source-lost handlers move that state between recording,
 * paused and stopped, and keep the play button and status banner in step. The value -9999 is
 * treated as "no value": it shows as a dash or is skipped.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.viewpager.widget.ViewPager;

import app.altimeter.listeners.AltimeterActivity;
import app.altimeter.listeners.DelayedPlayRunnable;
import app.altimeter.listeners.DismissDelayRunnable;
import app.altimeter.listeners.ExitDialogListener;
import app.altimeter.listeners.LocationPermissionListener;
import app.altimeter.listeners.NoOpClickListener;
import app.altimeter.listeners.NoOpClickListenerB;
import app.altimeter.listeners.NoOpClickListenerC;
import app.altimeter.listeners.NoOpClickListenerD;
import app.altimeter.listeners.PageIndicatorListener;
import app.altimeter.listeners.PauseClickListener;
import app.altimeter.listeners.ToggleClickListener;
import app.altitude.callback.ConfirmationListener;
import app.altitude.callback.ResetListener;
import app.altitude.callback.RestartActivityListener;
import app.altitude.callback.SamplesListener;
import app.altitude.callback.StatusListener;
import app.altitude.callback.TrackerCallback;
import app.altitude.callback.UpdateListener;
import app.location.listener.AddressListener;
import app.location.listener.AltitudeListener;
import app.location.listener.LocationMarker;
import app.location.listener.ProviderListener;
import app.location.listener.ResolutionListener;
import app.location.listener.SampleListener;
import app.location.listener.SpeedListener;
import app.location.listener.TrackingListener;
import app.location.listener.TrendListener;
import app.altimeter.tracking.AppState;
import app.altimeter.tracking.GpsTracker;
import app.altimeter.tracking.AltimeterState;
import app.altimeter.tracking.AltitudeHolder;
import app.altimeter.tracking.TrackRecorder;
import app.altitude.AltitudeSamples;
import app.altitude.AltitudeTracker;
import app.altitude.BitmapLoader;
import app.altitude.AlertTone;
import app.dialogs.ConfirmStopDialog;
import app.dialogs.InfoDialog;
import app.dialogs.MeasurementsOffDialog;
import app.dialogs.MessageDialog;
import app.dialogs.NoAltitudeDialog;
import app.dialogs.RestartActivityDialog;
import altimeter.ui.fragment.AltitudeFragment;
import altimeter.ui.fragment.PlaceholderFragment;
import app.history.adapter.TabPagerAdapter;
import app.altimeter.model.AltitudeReading;
import app.altimeter.model.GpsFix;
import app.model.Label;
import app.net.connectivity.ConnectivityReceiver;
import app.ui.DistanceFormatter;
import app.ui.SettingsStore;
import app.ui.Theme;
import app.config.display.style.prefs.util.ThemePreferences;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.receivers.AltimeterWidgetProvider;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.services.AltitudeUpdateService;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.views.ExaChartView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import shared.altimeter.app.common.base.module.core.location.providers.CalorieTracker;

/**
 * Every listener interface is implemented on this one class so that onServiceConnected can pass
 * the same object for all nine listener slots and for the tracker slot. Views come from fragment
 * pages that report readiness through the page-ready callbacks, which is why most view access
 * below is null-guarded.
 */
public class Main_alti extends AltimeterActivity implements SensorEventListener, ResetListener, ConnectivityReceiver.Listener,
		ConfirmationListener, StatusListener, SamplesListener, View.OnClickListener, UpdateListener, TrackerCallback,
		TrackingListener, SpeedListener, ProviderListener, ResolutionListener, TrendListener, AddressListener,
		LocationMarker, AltitudeListener, SampleListener, RestartActivityListener {
	/**
	 * Length of the display-remapped accelerometer vector. SensorOrientationTask divides each
	 * component by it before asin, giving tilt angles in radians. For example, a phone lying flat
	 * with about 9.8 on z gives a zAngle near π/2 and x and y angles near zero.
	 */
	public float gravityMagnitude;
	public MainPagerAdapter pagerAdapter;
	public Button playButton;
	public MenuItem playMenuItem;
	public Button stopButton;
	public SharedPreferences prefs2;
	public Sensor accelerometer;
	public RelativeLayout statusContainer;
	/**
	 * Set once an accelerometer event has been folded into gravityValues. Until onPostExecute or a
	 * failed step clears it, the task ignores further accelerometer events.
	 */
	public boolean accelerometerReady;
	/**
	 * Start angle, in degrees, of the next compass RotateAnimation. onPostExecute sets it to the
	 * azimuth just shown, so each rotation runs from the previous reading to the new one.
	 */
	public double previousAzimuth;
	public float zAngle;
	/**
	 * Last azimuth passed to updateCompass, in degrees. onChartPageReady shows the bearing letter
	 * for 360 minus this value when the chart page is rebuilt.
	 */
	public double currentAzimuth;
	public ImageView altitudeLoaderImg;
	public TextView altitudeTv;
	public int selectedPage;
	public TextView analogDisplayTv;
	/**
	 * Time in milliseconds of the last bearing text change. updateCompass changes the text at most
	 * once per 1000 ms.
	 */
	public long lastAzimuthUpdate;
	/**
	 * Number of filled rows in azimuthHistory. smoothAzimuth raises it to 30 and then stops,
	 * switching to its shift-and-average path.
	 */
	public int sampleCount;
	public Dialog loaderDialog;
	public MenuItem reloadMenuItem;
	public AlertDialog alertDialog;
	/**
	 * Set while a SensorOrientationTask is working and cleared in its onPostExecute.
	 * onSensorChanged drops every event that arrives while it is true.
	 */
	public boolean sensorBusy;
	public CheckBox gpsCheck;
	public SensorManager sensorManager;
	public CheckBox pressureCheck;
	public CheckBox wifiCheck;
	public Button actionButton;
	public AlertDialog shareDialog;
	public CheckBox cellCheck;
	/**
	 * Set after a photo is saved. onPause clears it, and first broadcasts a media-mounted intent
	 * only on platforms older than KitKat.
	 */
	public boolean mediaScanPending;
	public TextView bearingTv;
	/**
	 * Decaying sum of changes in acceleration magnitude: each accelerometer sample adds current
	 * minus previous magnitude to 0.9 times the old sum. For example, an old sum of 1.0 and a rise
	 * from 9.8 to 10.3 give 0.5 + 0.9 = 1.4.
	 */
	public float accelDelta;
	public ImageView compassImg;
	public float currentMagnitude;
	public ImageView dataAltitudeLoaderImg;
	public float previousMagnitude;
	public TextView dataAltitudeTv;
	public float[] accelValues;
	public TextView dataAvgSpeedTv;
	public TextView dataCaloriesTv;
	public RelativeLayout stoppedContainer;
	public TextView dataPaceTv;
	public TextView statusTv;
	public TextView dataSpeedTv;
	public float xAngle;
	public ExaChartView exaChartView;
	public AltitudeUpdateService altitudeService;
	public PlaceholderFragment placeholderFragment;
	public float yAngle;
	public ViewPager mainPager;
	/**
	 * Set by togglePlayPause when it restarts GPS updates because no source was on. A request-1008
	 * result with RESULT_OK starts recording only while this is set, and any 1008 result clears
	 * it.
	 */
	public boolean restartGpsPending;
	/**
	 * The first onResume only sets this. Later resumes clear the chart and redraw the stopped
	 * banner when the store is auto-paused.
	 */
	public boolean resumedOnce;
	public AnimationDrawable loaderAnimation;
	/**
	 * The first onResume registers the sensors after a 2000 ms delay; later resumes register them
	 * at once.
	 */
	public boolean sensorsRegisteredOnce;
	public AltitudeFragment altitudeFragment;
	/**
	 * onStart (with permission granted) binds when this flag or altitudeStarted is set, and then
	 * sets this flag. onLayoutReady sets altitudeStarted and binds when this flag is set. So
	 * whichever of the two runs second performs the first bind, and each later onStart binds again
	 * after onStop has unbound.
	 */
	public boolean serviceBindPending;
	/**
	 * Heading in radians averaged over the last 30 samples by smoothAzimuth.
	 */
	public float smoothedAzimuth;
	public WindowManager windowManager;
	public TextView highestAltitudeTv;
	public InfoDialog infoDialog;
	/**
	 * Blocks a second InfoDialog while one is open, and also suppresses the everything-off dialog.
	 * onReset clears it.
	 */
	public boolean infoDialogOpen;
	/**
	 * Time of the last accepted press on the play menu item. Presses within 2000 ms of it are
	 * ignored.
	 */
	public long lastMenuPressTime;
	/**
	 * Set by onLayoutReady so that a later onStart knows the layout exists and binds the service.
	 */
	public boolean altitudeStarted;
	public TextView lowestAltitudeTv;
	public float[] gravityValues;
	public float[] magneticValues;
	public float magneticMagnitude;
	public Sensor magnetometer;
	public RelativeLayout mainContainer;
	public RelativeLayout mainIndicatorsLayout;
	public ImageView[] mainPageIndicators;
	public ViewPager mainViewPager;
	public TabPagerAdapter tabPagerAdapter;
	public Button mapButton;
	public Button mapDataButton;
	public ConnectivityReceiver connectivityReceiver;
	/**
	 * Time onLayoutReady ran. onNetworkEnabled ignores calls while this is zero or less than 1000
	 * ms old.
	 */
	public long lastStartedAt;
	/**
	 * Raw accelerometer reading remapped to the display rotation, used only for the tilt angles.
	 * gravityValues holds the filtered, unremapped copy used for the rotation matrix.
	 */
	public float[] gravityVector;
	public ImageView[] pageIndicators;
	/**
	 * Sine and cosine of up to 30 recent azimuths, oldest first. Once the buffer is full, each new
	 * sample shifts the rows down by one and is stored in the last row.
	 */
	public double[][] azimuthHistory = new double[30][2];
	/**
	 * onServiceConnected calls notifyAll on this monitor. The onActivityResult worker threads wait
	 * on it in a loop until serviceBound is true, then post their refreshes to the UI thread.
	 */
	public Object serviceLock = new Object();
	/**
	 * Direction string from the last updateCompass call that did text work. A call with the same
	 * direction only rotates the compass image.
	 */
	public String lastDirection = "";
	public boolean serviceBound = false;
	/**
	 * The same connection object is passed to every bindService call and to unbindService in
	 * onStop, which must receive the object that was bound.
	 */
	public ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			// The binder is cast to the service's LocalBinder, so the service runs in this process
			// and is used directly. The activity then becomes its tracker and fills all nine
			// listener slots.
			altitudeService = ((AltitudeUpdateService.LocalBinder) iBinder).getService();
			serviceBound = true;
			altitudeService.setTracker(Main_alti.this);
			altitudeService.setListeners(Main_alti.this, Main_alti.this, Main_alti.this, Main_alti.this,
					Main_alti.this, Main_alti.this, Main_alti.this, Main_alti.this, Main_alti.this);
			SettingsStore.getInstance().dirty = true;
			final AltitudeSamples samples = AltitudeSamples.getInstance();
			final AppState appState = AppState.getInstance();
			updateStatsDisplay();
			if (altitudeService != null && serviceBound) {
				TrackRecorder rec = altitudeService.getRouteTracker();
				// Seeds the altitude and distance views from the most recent recorded segment, or
				// with zero when nothing has been recorded. A failure reading the last segment is
				// only logged.
				if (rec.segments.size() > 0) {
					try {
						updateAltitude(rec.segments.getLast().altitude, false);
						updateDistance(rec.segments.getLast().distance, false);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					updateAltitude(0.0F, false);
					updateDistance(0.0F, false);
				}
				if (altitudeFragment != null) {
					// The last GPS position is null until the first fix; coordinates are shown once it
					// is known.
					LatLng lastPosition = AppState.getInstance().altimeter.position.lastPosition;
					if (lastPosition != null) {
						updateCoordinates(lastPosition.latitude,
								lastPosition.longitude);
					}
				}
				if (placeholderFragment != null && altitudeService.getSessionData().name != null
						&& !altitudeService.getSessionData().name.isEmpty()) {
					throw null;
				}
			}
			// The session field named latitude is what this class passes to updateAltitude
			// everywhere. When it is -9999 the views keep whatever text they had.
			if (altitudeService.getSessionData().latitude != -9999.0F) {
				updateAltitude(altitudeService.getSessionData().latitude, false);
			}
			if (SettingsStore.getInstance().started) {
				// When position.active is set and gpsOn is not, the stopped banner is hidden. The
				// same test appears in startRecording, onResume and the page setup.
				if (appState.altimeter.position.active && !appState.altimeter.gpsOn) {
					if (stoppedContainer != null) {
						stoppedContainer.setVisibility(View.GONE);
					}
				}
				if (samples.lowestAltitude != -9999.0) {
					setAltitudeText(getString(R.string.lowest_altitude), samples.lowestAltitude, lowestAltitudeTv);
				}
				if (samples.highestAltitude != -9999.0) {
					setAltitudeText(getString(R.string.highest_altitude), samples.highestAltitude, highestAltitudeTv);
				}
				// chartLoaded is set before the forced updateAltitude call so that call skips its
				// save-and-record step, which runs only while chartLoaded is false.
				SettingsStore.getInstance().chartLoaded = true;
				updateAltitude(altitudeService.getSessionData().latitude, true);
				// With a source on, the chart is refilled from AltitudeTracker after a one-second
				// sleep on a worker thread. The refill is posted back to the UI thread because
				// views may only be touched there.
				if (appState.hasAnySource()) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(1000L);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									updateChartFromCache();
								}
							});
						}
					}).start();
					playButton.setBackground(getResources().getDrawable(R.drawable.pause));
					stopButton.setBackground(getResources().getDrawable(R.drawable.stop));
					stopButton.setVisibility(View.VISIBLE);
				} else {
					// No source is on although the store says started, so togglePlayPause takes
					// its pause path and adds a no-signal label to the chart. The altitude texts
					// then show dashes.
					togglePlayPause(getString(R.string.no_signal_chart));
					if (altitudeTv != null) {
						altitudeTv.setText("-");
					}
					if (analogDisplayTv != null) {
						analogDisplayTv.setText("-");
					}
				}
				if (altitudeFragment != null && !appState.isNetworkActive()) {
					altitudeFragment.showNetworkValue();
				}
			} else {
				// If the activity is not started and not yet paused, it is marked paused and
				// auto-paused and the "record new activity" banner is shown. If it is already
				// paused, only the chart is refilled.
				if (!SettingsStore.getInstance().paused) {
					SettingsStore.getInstance().setPaused(true);
					SettingsStore.getInstance().autoPaused = true;
					if (statusTv != null) {
						statusTv.setText(toSpannable(getString(R.string.press_to_record_new_activity)));
					}
					if (stoppedContainer != null) {
						// The BLACK theme gives the banner the light pause color and every other
						// theme the dark one. The same choice repeats wherever the paused banner
						// is shown.
						if (ThemePreferences.getTheme(getApplicationContext()) == Theme.BLACK) {
							stoppedContainer.setBackgroundColor(getResources().getColor(R.color.PauseColorLight));
						} else {
							stoppedContainer.setBackgroundColor(getResources().getColor(R.color.PauseColorDark));
						}
						stopButton.setBackground(getResources().getDrawable(R.drawable.stop));
						stoppedContainer.setVisibility(View.VISIBLE);
					}
					playButton.setBackground(getResources().getDrawable(R.drawable.play));
					stopButton.setBackground(getResources().getDrawable(R.drawable.stop));
				} else {
					updateChartFromCache();
				}
				if (altitudeFragment != null && !appState.isNetworkActive()) {
					altitudeFragment.showNetworkValue();
				}
			}
			if (altitudeFragment != null) {
				altitudeFragment.updateStatusIcons();
			}
			// Wakes the threads started by onActivityResult that are waiting for the binding.
			// serviceBound was set to true earlier in this method, so their wait loops end.
			synchronized (serviceLock) {
				serviceLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			// Detaches every listener so the service stops calling into this activity once the
			// connection is lost.
			if (altitudeService != null) {
				altitudeService.setListeners(null, null, null, null, null,
						null, null, null, null);
			}
			serviceBound = false;
		}
	};
	/**
	 * Registered in onResume and unregistered in onPause, so this broadcast starts recording only
	 * while the screen is in the foreground.
	 */
	public BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("got_gps_from_start")) {
				startRecording();
			}
		}
	};

	/**
	 * Runs when the chart page exists. If samples are present it fills the chart from
	 * AltitudeTracker, then sizes the chart from the chart_scale preference. It also wires the map
	 * button and compass views, forces an altitude redraw when bound, and finally applies the
	 * saved theme.
	 */
	@Override
	public void onChartPageReady() {
		exaChartView = findViewById(R.id.exa_chart_view);
		if (exaChartView != null && prefs2 != null) {
			if (AltitudeTracker.getInstance().altitudes != null && !AltitudeTracker.getInstance().altitudes.isEmpty()) {
				exaChartView.setAltitudeValues(AltitudeTracker.getInstance().altitudes);
				exaChartView.setDividerPositions(AltitudeTracker.getInstance().labels);
				Log.d("AltimeterV5", "HEH");
			}
			// Chart width in points is the chart_scale preference times 60, used for both the
			// fragment count and the range. For example, scale 3 gives 180 points.
			exaChartView.setNumberOfFragments(prefs2.getInt("chart_scale", 1) * 60);
			exaChartView.setRange(prefs2.getInt("chart_scale", 1) * 60);
			exaChartView.setUnit(prefs2.getInt("units", 0));
			exaChartView.applyTheme(ThemePreferences.getTheme(getApplicationContext()));
			Log.d("AltimeterV5", "HEH 2");
			mapButton = findViewById(R.id.map_btn);
			mapButton.setOnClickListener(this);
			compassImg = findViewById(R.id.compass_img);
			bearingTv = findViewById(R.id.bearing_tv);
			altitudeTv = findViewById(R.id.main_altitude_tv);
			bearingTv.setText(compassDirection((float) (360.0 - currentAzimuth)));
			if (altitudeService != null && serviceBound) {
				updateAltitude(altitudeService.getSessionData().latitude, true);
			}
			// Theme 1 applies the light theme, and themes 0 and 2 apply the dark theme. Any other
			// stored value leaves the theme unchanged.
			if (prefs2.getInt("theme", 0) != 0) {
				if (prefs2.getInt("theme", 0) == 1) {
					setLightTheme(prefs2.edit());
					return;
				}
				if (prefs2.getInt("theme", 0) != 2) {
					return;
				}
			}
			setDarkTheme(prefs2.edit());
		}
	}

	/**
	 * Redraws every altitude value in feet after the units change: the current altitude (forced),
	 * the lowest and highest, the fragment's source values, then the chart axis. Any failure, such
	 * as a missing chart view, is logged and the remaining steps are skipped.
	 */
	@Override
	public void onUnitsChangedToImperial() {
		try {
			AltitudeSamples samples = AltitudeSamples.getInstance();
			if (altitudeService != null && serviceBound) {
				updateAltitude(altitudeService.getSessionData().latitude, true);
			}
			if (samples.lowestAltitude != -9999.0) {
				setAltitudeText(getString(R.string.lowest_altitude), samples.lowestAltitude, lowestAltitudeTv);
			}
			if (samples.highestAltitude != -9999.0) {
				setAltitudeText(getString(R.string.highest_altitude), samples.highestAltitude, highestAltitudeTv);
			}
			if (altitudeFragment != null) {
				try {
					altitudeFragment.refreshSources();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// Unit 1 switches the chart labels to feet. updateValues with the current top and
			// bottom points recomputes the labels without changing the range.
			exaChartView.setUnit(1);
			exaChartView.updateValues(exaChartView.getTopPoint(), exaChartView.getBottomPoint());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirrors the imperial handler, but sets chart unit 0 so the values are shown in metres.
	 */
	@Override
	public void onUnitsChangedToMetric() {
		try {
			AltitudeSamples samples = AltitudeSamples.getInstance();
			if (altitudeService != null && serviceBound) {
				updateAltitude(altitudeService.getSessionData().latitude, true);
			}
			if (samples.lowestAltitude != -9999.0) {
				setAltitudeText(getString(R.string.lowest_altitude), samples.lowestAltitude, lowestAltitudeTv);
			}
			if (samples.highestAltitude != -9999.0) {
				setAltitudeText(getString(R.string.highest_altitude), samples.highestAltitude, highestAltitudeTv);
			}
			if (altitudeFragment != null) {
				try {
					altitudeFragment.refreshSources();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			exaChartView.setUnit(0);
			exaChartView.updateValues(exaChartView.getTopPoint(), exaChartView.getBottomPoint());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs once the layout is in place. It wires the play and stop buttons, the tab pager and its
	 * four page buttons, and copies the older integer preferences to string ones once. It also
	 * looks up the sensors, asks for location permission if none is granted, and binds the service
	 * if onStart already ran.
	 */
	@Override
	public void onLayoutReady() {
		playButton = findViewById(R.id.action_play1);
		stopButton = findViewById(R.id.stop1);
		prefs2 = PreferenceManager.getDefaultSharedPreferences(this);
		mainViewPager = findViewById(R.id.main_view_pager);
		((Button) playButton.findViewById(R.id.action_play1)).setOnClickListener(new PauseClickListener(this));
		((Button) stopButton.findViewById(R.id.stop1)).setOnClickListener(new ToggleClickListener(this));
		if (!SettingsStore.getInstance().paused) {
			playButton.setBackground(getResources().getDrawable(R.drawable.pause));
		}
		// Both branches end with the play drawable, so after this block the play button shows play
		// whatever the paused flag said. autoPaused only decides whether the stop button is also
		// made visible here.
		if (!SettingsStore.getInstance().autoPaused) {
			playButton.setBackground(getResources().getDrawable(R.drawable.play));
			stopButton.setBackground(getResources().getDrawable(R.drawable.stop));
			stopButton.setVisibility(View.VISIBLE);
		} else {
			playButton.setBackground(getResources().getDrawable(R.drawable.play));
		}
		stopButton.setBackground(getResources().getDrawable(R.drawable.stop));
		AppState appState = AppState.getInstance();
		// When the service is bound but no source is on, the play button and the menu title fall
		// back to play. playMenuItem is null until the options menu has been created, so the check
		// also waits for that.
		if (serviceBound && altitudeService != null && !appState.hasAnySource() && playMenuItem != null) {
			ThemePreferences.getTheme(getApplicationContext());
			playButton.setBackground(getResources().getDrawable(R.drawable.play));
			stopButton.setBackground(getResources().getDrawable(R.drawable.stop));
			playMenuItem.setTitle(getString(R.string.play));
		}
		tabPagerAdapter = new TabPagerAdapter(this, this, false);
		mainViewPager.setAdapter(tabPagerAdapter);
		findViewById(R.id.main_page_left_btn).setOnClickListener(new NoOpClickListener(this));
		findViewById(R.id.main_page_left_2_btn).setOnClickListener(new NoOpClickListenerB(this));
		findViewById(R.id.main_page_right_btn).setOnClickListener(new NoOpClickListenerC(this));
		findViewById(R.id.main_page_right_2_btn).setOnClickListener(new NoOpClickListenerD(this));
		mainViewPager.setOnPageChangeListener(new PageIndicatorListener(this));

		// One-time copy of the older integer preferences into string preferences, guarded by
		// was_new_settings_set. A units value of 0 becomes the metric string and any other value
		// the imperial one. chart_scale values 1, 3, 6 and 12 map to their scale strings; other
		// values write nothing.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (!sharedPreferences.getBoolean("was_new_settings_set", false)) {
			editor.putBoolean("was_new_settings_set", true);
			editor.putString("unit_preference", getString(sharedPreferences.getInt("units", 0) == 0 ? R.string.metric : R.string.imperial));
			editor.putString("bottom_view_preference", getString(sharedPreferences.getInt("coordinates", 0) == 0 ? R.string.coordinates : R.string.sunrise_sunset));
			switch (sharedPreferences.getInt("chart_scale", 1)) {
				case 1:
					editor.putString("chart_scale_preference", getString(R.string.scale_1)); break;
				case 3:
					editor.putString("chart_scale_preference", getString(R.string.scale_3)); break;
				case 6:
					editor.putString("chart_scale_preference", getString(R.string.scale_6)); break;
				case 12:
					editor.putString("chart_scale_preference", getString(R.string.scale_12)); break;
			}
			switch (sharedPreferences.getInt("audio_cues", 0)) {
				case 0:
					editor.putString("audio_cues_preference", getString(R.string.none)); break;
				case 1:
					editor.putString("audio_cues_preference", getString(R.string.distance)); break;
				case 2:
					editor.putString("audio_cues_preference", getString(R.string.time)); break;
			}
			// audio_cues_distance 0, 1 and 2 become "0.5", "1" and "5"; other values write
			// nothing. audio_cues_time 0 to 3 become 5, 10, 15 and 30 min, and every other value,
			// such as 4, becomes "60 min".
			if (sharedPreferences.getInt("audio_cues_distance", 1) == 0) {
				editor.putString("audio_cues_distance_frequency_preference", "0.5");
			}
			else if (sharedPreferences.getInt("audio_cues_distance", 1) == 1) {
				editor.putString("audio_cues_distance_frequency_preference", "1");
			}
			else if (sharedPreferences.getInt("audio_cues_distance", 1) == 2) {
				editor.putString("audio_cues_distance_frequency_preference", "5");
			}
			editor.putString("audio_cues_time_frequency_preference", sharedPreferences.getInt("audio_cues_time", 1) == 0 ? "5 min" : sharedPreferences.getInt("audio_cues_time", 1) == 1 ? "10 min" : sharedPreferences.getInt("audio_cues_time", 1) == 2 ? "15 min" : sharedPreferences.getInt("audio_cues_time", 1) == 3 ? "30 min" : "60 min");
		}
		// commit writes synchronously and runs even when the migration above put nothing.
		editor.commit();
		// Only looks up the sensors here. Listeners are registered in onResume and removed in
		// onPause.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		if (!hasLocationPermission()) {
			showEnableGpsPermissionDialog();
		}
		lastStartedAt = System.currentTimeMillis();
		// Makes this activity the tracker's samples listener, so onSamplesChanged feeds the chart.
		AltitudeTracker.getInstance().samplesListener = this;
		altitudeStarted = true;
		// Binds here only if onStart already ran (see serviceBindPending). Starting the service
		// first keeps it running after the activity unbinds. Binding through the application
		// context matches the unbind in onStop.
		if (serviceBindPending) {
			Intent serviceIntent = new Intent(this, AltitudeUpdateService.class);
			if (!isServiceRunning(AltitudeUpdateService.class)) {
				startService(serviceIntent);
			}
			getApplicationContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Returns the metres between the last recorded segment's position and AppState's last known
	 * position, using Location.distanceBetween. Returns -1 when unbound or when nothing is
	 * recorded. lastPosition is read without a check, so a fix must be known when segments exist.
	 * togglePlayPause treats -1 like a short distance.
	 */
	public final float distanceToTarget() {
		if (altitudeService != null && serviceBound) {
			TrackRecorder rec = altitudeService.getRouteTracker();
			if (rec.segments.size() <= 0) {
				return -1.0F;
			}
			LatLng lastLocation = rec.segments.getLast().position;
			LatLng target = AppState.getInstance().altimeter.position.lastPosition;
			float[] results = new float[1];
			Location.distanceBetween(lastLocation.latitude, lastLocation.longitude, target.latitude, target.longitude, results);
			return results[0];
		}
		return -1.0F;
	}

	/**
	 * Copies the tracker's altitude samples and labels into the chart when both the chart view and
	 * a non-empty sample list exist; otherwise it does nothing.
	 */
	public void loadChartData() {
		exaChartView = findViewById(R.id.exa_chart_view);
		if (exaChartView != null && AltitudeTracker.getInstance().altitudes != null
				&& !AltitudeTracker.getInstance().altitudes.isEmpty()) {
			exaChartView.setAltitudeValues(AltitudeTracker.getInstance().altitudes);
			exaChartView.setDividerPositions(AltitudeTracker.getInstance().labels);
		}
	}

	/**
	 * Besides forcing the overflow menu through the private sHasPermanentMenuKey field (any
	 * reflection failure is ignored), this sets up the page indicators, status containers, the
	 * one-page main pager and its two buttons, and the connectivity receiver. It then shows the
	 * banner that fits the store's state.
	 */
	public final void hideOverflowMenuKey() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
		}
		// remapForDisplayRotation and SensorOrientationTask read the display rotation through this
		// field, so they need it set first.
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		pageIndicators = new ImageView[]{(ImageView) findViewById(R.id.page_indicator_1), (ImageView) findViewById(R.id.page_indicator_2)};
		mainPageIndicators = new ImageView[]{(ImageView) findViewById(R.id.main_page_indicator_1), (ImageView) findViewById(R.id.main_page_indicator_2), (ImageView) findViewById(R.id.main_page_indicator_3)};
		mainContainer = findViewById(R.id.main_container);
		mainIndicatorsLayout = findViewById(R.id.main_indicators_layout);
		mainIndicatorsLayout.setVisibility(View.INVISIBLE);
		pageIndicators[0].setImageResource(R.drawable.page_indicator_enabled);
		pageIndicators[1].setImageResource(R.drawable.page_indicator_disabled);
		statusContainer = findViewById(R.id.status_container);
		statusContainer.setVisibility(View.GONE);
		stoppedContainer = findViewById(R.id.status_activity_stopped_container);
		statusTv = findViewById(R.id.status_activity_stopped_tv);
		lowestAltitudeTv = findViewById(R.id.lowest_altitude_tv);
		highestAltitudeTv = findViewById(R.id.highest_altitude_tv);
		mainPager = findViewById(R.id.main_pager);
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
		mainPager.setAdapter(pagerAdapter);
		mainPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Only positions 0 and 1 move the two-dot indicator; other positions leave it as
				// it is.
				switch (position) {
					case 0:
						pageIndicators[0].setImageResource(R.drawable.page_indicator_enabled);
						pageIndicators[1].setImageResource(R.drawable.page_indicator_disabled);
						break;
					case 1:
						pageIndicators[0].setImageResource(R.drawable.page_indicator_disabled);
						pageIndicators[1].setImageResource(R.drawable.page_indicator_enabled);
						break;
				}
			}
		});
		findViewById(R.id.bottom_page_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mainPager.getCurrentItem() != 0) {
					mainPager.setCurrentItem(0, true);
				}
			}
		});
		findViewById(R.id.bottom_page_right_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mainPager.getCurrentItem() != 1) {
					mainPager.setCurrentItem(1, true);
				}
			}
		});
		if (altitudeFragment != null) {
			altitudeFragment.applyTheme(ThemePreferences.getTheme(getApplicationContext()));
		}
		// Adds this activity to the receiver's listeners and reports the current state once
		// through dispatch. It then registers the receiver for connectivity broadcasts; onDestroy
		// unregisters it.
		connectivityReceiver = new ConnectivityReceiver();
		connectivityReceiver.listeners.add(this);
		connectivityReceiver.dispatch(this);
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// Keeps the widget provider component on (disabling it removes placed widgets). DONT_KILL_APP keeps the running process alive.
		getPackageManager().setComponentEnabledSetting(new ComponentName(this, AltimeterWidgetProvider.class),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		// Banner choice: auto-paused shows "record new activity". Not started shows "continue" and
		// returns without changing visibility. Started with position.active and no gpsOn hides the
		// banner and returns. Otherwise the GPS-required banner is used. Every path that reaches
		// the end makes the banner visible.
		if (SettingsStore.getInstance().autoPaused) {
			statusTv.setText(toSpannable(getString(R.string.press_to_record_new_activity)));
			if (ThemePreferences.getTheme(getApplicationContext()) == Theme.BLACK) {
				stoppedContainer.setBackgroundColor(getResources().getColor(R.color.PauseColorLight));
			} else {
				stoppedContainer.setBackgroundColor(getResources().getColor(R.color.PauseColorDark));
			}
		} else {
			if (!SettingsStore.getInstance().started) {
				statusTv.setText(toSpannable(getString(R.string.press_to_continue_activity)));
				playButton.setBackground(getResources().getDrawable(R.drawable.play));
				if (ThemePreferences.getTheme(getApplicationContext()) == Theme.BLACK) {
					stoppedContainer.setBackgroundColor(getResources().getColor(R.color.PauseColorLight));
				} else {
					stoppedContainer.setBackgroundColor(getResources().getColor(R.color.PauseColorDark));
				}
				stopButton.setBackground(getResources().getDrawable(R.drawable.stop));
				return;
			}
			if (AppState.getInstance().altimeter.position.active && !AppState.getInstance().altimeter.gpsOn) {
				stoppedContainer.setVisibility(View.GONE);
				return;
			}
			stoppedContainer.setBackgroundColor(getResources().getColor(R.color.NoGpsColor));
			statusTv.setText(getString(R.string.map_requires_gps));
		}
		stoppedContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * True only when bound and the session altitude is set. Bound but unset shows
	 * NoAltitudeDialog; unbound returns false with no dialog. shareImage shares nothing unless
	 * this returns true.
	 */
	public boolean ensureAltitudeAvailable() {
		if (altitudeService != null && serviceBound) {
			if (altitudeService.getSessionData().latitude != -9999.0F) {
				return true;
			}
			NoAltitudeDialog dialog = new NoAltitudeDialog();
			dialog.show(getSupportFragmentManager(), "NoAltitudeDialog");
		}
		return false;
	}

	/**
	 * Refills the chart only when bound, not auto-paused and holding at least one sample, then
	 * marks the chart loaded. That stops updateAltitude from saving the tracker and turning
	 * recording on again.
	 */
	public void updateChartFromCache() {
		if (serviceBound && !SettingsStore.getInstance().autoPaused && AltitudeTracker.getInstance().altitudes.size() > 0) {
			exaChartView.setAltitudeValues(AltitudeTracker.getInstance().altitudes);
			exaChartView.setDividerPositions(AltitudeTracker.getInstance().labels);
			SettingsStore.getInstance().chartLoaded = true;
		}
	}

	/**
	 * Fills the four data-page views from CalorieTracker for the weight preference; weight text
	 * that is not a number falls back to 70. Readings are divided by 3.6 before formatSpeed, which
	 * multiplies by 3.6 for km/h or 2.23704 for mph. A reading of 36 therefore shows as "36 km/h"
	 * or "22.4 mph". Before the activity starts, all four show dashes. If any view is missing,
	 * nothing changes.
	 */
	public void updateStatsDisplay() {
		if (dataSpeedTv != null && dataPaceTv != null && dataAvgSpeedTv != null && dataCaloriesTv != null) {
			if (SettingsStore.getInstance().started) {
				float weight;
				try {
					weight = Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(this).getString("weight", "70"));
				} catch (Exception ex) {
					ex.printStackTrace();
					weight = 70.0F;
				}
				CalorieTracker stats = CalorieTracker.forWeight(weight);
				if (stats.speedReading != null) {
					dataSpeedTv.setText(formatSpeed(stats.speedReading.value / 3.6F));
				} else {
					dataSpeedTv.setText(formatSpeed(0.0F));
				}
				AltitudeReading lastReading = stats.averageReading;
				float avgSpeed = lastReading != null ? lastReading.value : 0.0F;
				long duration = stats.elapsed;
				float calories = stats.calories;
				dataPaceTv.setText(new DistanceFormatter(this).formatPace(this, duration));
				dataAvgSpeedTv.setText(formatSpeed(avgSpeed / 3.6F));
				// Calories are truncated to a whole number, so 152.8 shows as 152.
				dataCaloriesTv.setText("" + (int) calories);
				return;
			}
			dataSpeedTv.setText("-");
			dataAvgSpeedTv.setText("-");
			dataPaceTv.setText("-");
			dataCaloriesTv.setText("-");
		}
	}

	/**
	 * Shows coordinates only when bound and a last position is known.
	 */
	public void updateLocationDisplay() {
		if (serviceBound) {
			LatLng lastPosition = AppState.getInstance().altimeter.position.lastPosition;
			if (altitudeService != null && lastPosition != null) {
				updateCoordinates(lastPosition.latitude, lastPosition.longitude);
			}
		}
	}

	/**
	 * Suppressed while an InfoDialog is open.
	 */
	public final void showEverythingOffDialog() {
		if (!infoDialogOpen) {
			MeasurementsOffDialog dialog = new MeasurementsOffDialog();
			dialog.show(getSupportFragmentManager(), "EverythingIsOffRemainderDialog");
		}
	}

	public final void showContinueOrNewDialog() {
		Bundle args = new Bundle();
		args.putString("message", getString(R.string.continue_or_start_new_activity));
		RestartActivityDialog dialog = new RestartActivityDialog();
		dialog.setArguments(args);
		dialog.show(getSupportFragmentManager(), "ContinueOrNewActivityDialog");
		dialog.listener = this;
	}

	/**
	 * Decodes as mutable RGB_565 so the Canvas below can draw on the bitmap. The photo is read
	 * through the content resolver, as the camera's picture is a content Uri.
	 */
	public Bitmap loadPhotoWithOverlay(Uri uri) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inDither = true;
		opts.inMutable = true;
		InputStream is = getContentResolver().openInputStream(uri);
		Bitmap result = BitmapFactory.decodeStream(is, null, opts);
		// Decoding used up the first stream, so the EXIF orientation is read from a second one. A
		// missing tag gives 0, which matches no case and leaves the bitmap as decoded.
		is.close();
		is = getContentResolver().openInputStream(uri);
		int orientation = new ExifInterface(is).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
		is.close();
		Matrix matrix;
		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				// A 90-degree tag rotates the bitmap only when the decoded image is wider than it
				// is tall. The 180- and 270-degree tags always rotate it.
				if (result.getHeight() < result.getWidth()) {
					matrix = new Matrix();
					matrix.postRotate(90.0F);
					result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
				}
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				matrix = new Matrix();
				matrix.postRotate(180.0F);
				result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				matrix = new Matrix();
				matrix.postRotate(270.0F);
				result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
				break;
		}
		Canvas canvas = new Canvas(result);
		Paint textBg = new Paint(Paint.ANTI_ALIAS_FLAG);
		textBg.setColor(getResources().getColor(R.color.PhotoTextBgColor));
		textBg.setDither(true);
		textBg.setStyle(Paint.Style.FILL);

		Paint latlonBg = new Paint(Paint.ANTI_ALIAS_FLAG);
		latlonBg.setColor(getResources().getColor(R.color.PhotoTextBgColor));
		latlonBg.setDither(true);
		latlonBg.setStyle(Paint.Style.FILL);

		Paint textPrimaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPrimaryPaint.setColor(Color.WHITE);

		Paint textSecondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textSecondaryPaint.setColor(Color.WHITE);
		// Text sizes scale with the shorter side. For a 3000 × 4000 pixel photo the base is 3000,
		// giving 150 px for the altitude text and 100 px for the secondary paint.
		float basis = result.getWidth() > result.getHeight() ? result.getHeight() : result.getWidth();
		textPrimaryPaint.setTextSize((int) (basis / 20.0F));
		textSecondaryPaint.setTextSize((int) (basis / 30.0F));
		Rect textPrimaryBounds = new Rect();
		Rect primaryBounds = new Rect();
		Rect secondaryBounds = new Rect();
		String text = altitudeTv.getText().toString();
		textPrimaryPaint.getTextBounds(text, 0, text.length(), textPrimaryBounds);
		PreferenceManager.getDefaultSharedPreferences(this);
		// The box spans x 0 to text width + 160 and y 40 to text height + 120; the text baseline
		// is at y = height + 80 and x = 80. For text bounds of 600 × 110 the box runs from 0,40 to
		// 760,230 and the baseline is at 190.
		int primaryLineBottom = textPrimaryBounds.height() + 80;
		canvas.drawRect(new Rect(0, 40, textPrimaryBounds.width() + 80 + 80, primaryLineBottom + 40), textBg);
		canvas.drawText(text, 80.0F, primaryLineBottom, textPrimaryPaint);
		Bitmap watermark = BitmapFactory.decodeResource(getResources(), R.drawable.exa_mobile_logo_alpha);
		Matrix m = new Matrix();
		int picWidth = watermark.getWidth();
		int picHeight = watermark.getHeight();
		float width = picWidth;
		// The logo is scaled to a seventh of the shorter side and placed 40 px from the
		// bottom-right corner. With a base of 3000 and a 500 px wide logo, the scale is 3000 / 7 /
		// 500 ≈ 0.857, or about 429 px wide.
		float scale = basis / 7.0F / width;
		m.setScale(scale, scale);
		m.postTranslate(result.getWidth() - width * scale - 40.0F, result.getHeight() - picHeight * scale - 40.0F);
		canvas.drawBitmap(watermark, m, new Paint(Paint.FILTER_BITMAP_FLAG));
		result.getHeight();
		result.getWidth();
		return result;
	}

	public final void showEnableGpsPermissionDialog() {
		Bundle args = new Bundle();
		args.putString("message", getString(R.string.please_enable_permission));
		MessageDialog dialog = new MessageDialog();
		dialog.setArguments(args);
		dialog.show(getSupportFragmentManager(), "EnableGpsPermissionDialog");
	}

	/**
	 * Shows an altitude in metres on the main and data pages, in the notification and on every
	 * home-screen widget. -9999 turns both texts into dashes. Otherwise it redraws only when the
	 * value differs from the stored whole-metre value or forced is set. The stored value is
	 * truncated, so 123.9 is stored as 123, and a value with a fraction never equals it and always
	 * redraws.
	 */
	public void updateAltitude(float altitude, boolean forced) {
		// The "acquiring data" banner set by startRecording is hidden by the first call after it,
		// whatever the value.
		if (statusTv != null && statusTv.getText().toString().equalsIgnoreCase(getString(R.string.acquiring_data))) {
			stoppedContainer.setVisibility(View.GONE);
		}
		AltitudeSamples samples = AltitudeSamples.getInstance();
		if (altitude == -9999.0F) {
			if (altitudeTv != null) {
				altitudeTv.setText("-");
			}
			if (dataAltitudeTv != null) {
				dataAltitudeTv.setText("-");
			}
			samples.currentAltitude = (int) altitude;
		} else if (altitude != samples.currentAltitude || forced) {
			int roundedAltitude = samples.currentAltitude = (int) altitude;
			if (samples.lowestAltitude != -9999.0) {
				setAltitudeText(getString(R.string.lowest_altitude), samples.lowestAltitude, lowestAltitudeTv);
			}
			if (samples.highestAltitude != -9999.0) {
				setAltitudeText(getString(R.string.highest_altitude), samples.highestAltitude, highestAltitudeTv);
			}
			// A value is known now, so the loader animation stops and the loader images give way
			// to the text views.
			if (loaderAnimation != null) {
				loaderAnimation.stop();
			}
			if (altitudeLoaderImg != null && altitudeTv != null) {
				altitudeLoaderImg.setVisibility(View.GONE);
				altitudeTv.setVisibility(View.VISIBLE);
			}
			if (dataAltitudeLoaderImg != null && dataAltitudeTv != null) {
				dataAltitudeLoaderImg.setVisibility(View.GONE);
				dataAltitudeTv.setVisibility(View.VISIBLE);
			}
			String units;
			String main;
			SpannableString sWidget;
			RelativeSizeSpan widgetSpan;
			// Metric: whole metres grouped with spaces, so 1234 becomes "1 234". This is followed
			// by a second line with the metre and npm strings at a quarter of the size.
			if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("units", 0) == 0) {
				long meters = roundedAltitude;
				units = formatThousands(meters);
				main = units + "\n" + getString(R.string.m) + " " + getString(R.string.npm);
				String secondarySmall = units + "\n" + getString(R.string.m);
				SpannableString sSmall = new SpannableString(main);
				sSmall.setSpan(new RelativeSizeSpan(0.25F), units.length(), main.length(), 0);
				new SpannableString(secondarySmall).setSpan(new RelativeSizeSpan(0.8F), units.length(), secondarySmall.length(), 0);
				if (altitudeTv != null) {
					altitudeTv.setText(sSmall);
				}
				if (dataAltitudeTv != null) {
					dataAltitudeTv.setText(sSmall);
				}
				if (serviceBound && altitudeService != null) {
					altitudeService.showAltitudeNotification(formatThousands(meters));
				}
				sWidget = new SpannableString(main);
				widgetSpan = new RelativeSizeSpan(0.5F);
			} else {
				// Imperial uses the unrounded input: 1000 m × 3.2808 = 3280.8 ft, truncated to
				// 3280 and shown as "3 280".
				double meters = altitude;
				units = formatThousands((int) metersToFeet(meters));
				main = units + "\n" + getString(R.string.ft) + " " + getString(R.string.npm);
				String secondarySmall = units + "\n" + getString(R.string.ft);
				SpannableString sSmall = new SpannableString(main);
				sSmall.setSpan(new RelativeSizeSpan(0.25F), units.length(), main.length(), 0);
				new SpannableString(secondarySmall).setSpan(new RelativeSizeSpan(0.8F), units.length(), secondarySmall.length(), 0);
				if (altitudeTv != null) {
					altitudeTv.setText(sSmall);
				}
				if (dataAltitudeTv != null) {
					dataAltitudeTv.setText(sSmall);
				}
				if (serviceBound && altitudeService != null) {
					altitudeService.showAltitudeNotification(formatThousands((int) metersToFeet(meters)));
				}
				sWidget = new SpannableString(main);
				widgetSpan = new RelativeSizeSpan(0.5F);
			}
			// Widgets get the same two-line text, with the unit line at half size instead of a
			// quarter.
			sWidget.setSpan(widgetSpan, units.length(), main.length(), 0);
			updateWidgets(sWidget);
			// While the activity is started and the chart is not yet loaded, each redraw saves the
			// tracker and turns recording on. Once chartLoaded is set this step stops.
			if (serviceBound && altitudeService != null && SettingsStore.getInstance().started && !SettingsStore.getInstance().chartLoaded) {
				AltitudeTracker.getInstance().save();
				AltitudeTracker.getInstance().setRecording(true);
			}
		}
	}

	public final void showEndActivityDialog() {
		Bundle args = new Bundle();
		args.putString("message", getString(R.string.do_you_want_to_end_activity));
		ConfirmStopDialog dialog = new ConfirmStopDialog();
		dialog.setArguments(args);
		dialog.show(getSupportFragmentManager(), "ErrorDialog");
		dialog.listener = this;
	}

	/**
	 * Stores the highest altitude and redraws its label unless the value is -9999.
	 * onLowestAltitude below does the same for the lowest altitude.
	 */
	@Override
	public void onHighestAltitude(float altitude) {
		AltitudeSamples samples = AltitudeSamples.getInstance();
		samples.highestAltitude = altitude;
		if (samples.highestAltitude != -9999.0) {
			setAltitudeText(getString(R.string.highest_altitude), samples.highestAltitude, highestAltitudeTv);
		}
	}

	@Override
	public void onLowestAltitude(float altitude) {
		AltitudeSamples samples = AltitudeSamples.getInstance();
		samples.lowestAltitude = altitude;
		if (samples.lowestAltitude != -9999.0) {
			setAltitudeText(getString(R.string.lowest_altitude), samples.lowestAltitude, lowestAltitudeTv);
		}
	}

	/**
	 * Switches to recording. It makes this activity the tracker's samples listener and sets the
	 * banner. Tracker recording is turned on only if the chart is not loaded and an altitude is
	 * shown. It then clears map_zoom_manual, shows the loader while the altitude is a dash, marks
	 * the store started and unpaused and the session moving, and sets the button drawables.
	 */
	public void startRecording() {
		AltitudeTracker.getInstance().samplesListener = this;
		if (AppState.getInstance().altimeter.position.active && !AppState.getInstance().altimeter.gpsOn) {
			stoppedContainer.setVisibility(View.GONE);
		} else {
			stoppedContainer.setBackgroundColor(getResources().getColor(R.color.NoGpsColor));
			statusTv.setText(getString(R.string.map_requires_gps));
			stoppedContainer.setVisibility(View.VISIBLE);
		}
		if (!SettingsStore.getInstance().chartLoaded && !altitudeTv.getText().toString().equalsIgnoreCase("-")) {
			AltitudeTracker.getInstance().setRecording(true);
		} else {
			AltitudeTracker.getInstance().setRecording(false);
		}
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putBoolean("map_zoom_manual", false);
		editor.commit();
		// With no altitude yet, the text is hidden behind the animated loader and the banner reads
		// "acquiring data". updateAltitude hides that banner once a value arrives.
		if (altitudeTv.getText().toString().equalsIgnoreCase("-")) {
			altitudeTv.setVisibility(View.INVISIBLE);
			altitudeLoaderImg.setVisibility(View.VISIBLE);
			loaderAnimation = (AnimationDrawable) altitudeLoaderImg.getBackground();
			loaderAnimation.start();
			statusTv.setText(getString(R.string.acquiring_data));
			stoppedContainer.setBackgroundColor(getResources().getColor(R.color.NoGpsColor));
			stoppedContainer.setVisibility(View.VISIBLE);
		}
		SettingsStore.getInstance().setPaused(false);
		SettingsStore.getInstance().setStarted(true);
		if (altitudeService != null && serviceBound) {
			altitudeService.getSessionData().moving = true;
			altitudeService.getSessionData().paused = false;
		}
		playButton.setBackground(getResources().getDrawable(R.drawable.pause));
		stopButton.setBackground(getResources().getDrawable(R.drawable.stop));
		// Applies the pause and stop drawables again one second later, posted to the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000L);
				} catch (Exception ignore) {
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						playButton.setBackground(getResources().getDrawable(R.drawable.pause));
						stopButton.setBackground(getResources().getDrawable(R.drawable.stop));
					}
				});
			}
		}).start();
	}

	/**
	 * Does nothing unless bound. While started it pauses: the tracker is paused and saved, a label
	 * carrying trackingOffReason is added as a chart divider, pausedAt is stamped, the banner and
	 * play drawable are shown, and the store and session are marked stopped. Otherwise it checks
	 * the sources and then shows the everything-off dialog, restarts GPS, asks whether to continue
	 * or start anew, or starts recording.
	 */
	public void togglePlayPause(String trackingOffReason) {
		if (serviceBound) {
			AppState appState = AppState.getInstance();
			if (SettingsStore.getInstance().started) {
				SettingsStore.getInstance().setPaused(true);
				AltitudeTracker.getInstance().pause();
				AltitudeTracker.getInstance().save();
				AltitudeTracker.getInstance().labels.add(new Label(0, trackingOffReason));
				AltitudeTracker.getInstance().pausedAt = System.currentTimeMillis();
				altitudeLoaderImg.clearAnimation();
				altitudeLoaderImg.setVisibility(View.GONE);
				altitudeTv.setVisibility(View.VISIBLE);
				statusTv.setText(toSpannable(getString(R.string.press_to_continue_activity)));
				playButton.setBackground(getResources().getDrawable(R.drawable.play));
				if (ThemePreferences.getTheme(getApplicationContext()) == Theme.BLACK) {
					stoppedContainer.setBackgroundColor(getResources().getColor(R.color.PauseColorLight));
				} else {
					stoppedContainer.setBackgroundColor(getResources().getColor(R.color.PauseColorDark));
				}
				stoppedContainer.setVisibility(View.VISIBLE);
				SettingsStore.getInstance().setStarted(false);
				if (altitudeService != null && serviceBound) {
					altitudeService.getSessionData().moving = false;
				}
				ThemePreferences.getTheme(getApplicationContext());
				playButton.setBackground(getResources().getDrawable(R.drawable.play));
				// The play drawable is applied once more after one second, on the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000L);
						} catch (Exception ignore) {
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ThemePreferences.getTheme(getApplicationContext());
								playButton.setBackground(getResources().getDrawable(R.drawable.play));
							}
						});
					}
				}).start();
				return;
			}
			try {
				AltimeterState location = appState.altimeter;
				boolean everythingOff;
				// Together, the two barometer checks send every case with gpsOn set and the
				// barometer holder invalid or dirty to the everything-off dialog.
				if (location.gpsOn && (location.pressureOn || appState.mode.paused)) {
					AltitudeHolder barometer = appState.altitudeHolder;
					everythingOff = !barometer.valid || barometer.dirty;
				} else {
					everythingOff = false;
				}
				if (!everythingOff) {
					boolean gpsAndBarometerOff = false;
					if (appState.altimeter.gpsOn) {
						AltitudeHolder barometer = appState.altitudeHolder;
						if (!barometer.valid || barometer.dirty) {
							gpsAndBarometerOff = true;
						}
					}
					if (!gpsAndBarometerOff) {
						// With no source on and the service bound, a GPS restart is flagged and
						// updates are requested again. onActivityResult then starts recording for
						// a successful request 1008 while the flag is still set. When unbound, the
						// everything-off dialog is shown instead.
						if (!appState.hasAnySource()) {
							if (altitudeService != null && serviceBound) {
								restartGpsPending = true;
								Log.d("AltimeterV5", "Should restart gps updates");
								try {
									GpsTracker tracker = altitudeService.getGpsProvider();
									GoogleApiClient apiClient = tracker.apiClient;
									// When the client is connected, updates are requested directly;
									// otherwise tracking is started again, which connects it.
									if (apiClient != null && apiClient.isConnected()) {
										tracker.startUpdates();
										return;
									}
									tracker.startTracking();
									return;
								} catch (Exception ex) {
									ex.printStackTrace();
									return;
								}
							}
							showEverythingOffDialog();
							return;
						}
						if (altitudeService != null && serviceBound) {
							TrackRecorder rec = altitudeService.getRouteTracker();
							// More than 100 m from the last recorded point asks whether to
							// continue or start anew; for example, 250 m asks and 40 m starts at
							// once. The -1 that distanceToTarget returns when nothing is recorded
							// also starts recording.
							float distance = distanceToTarget();
							// More than 100 m away from the last recorded point
							if (distance > 100.0F) {
								showContinueOrNewDialog();
								return;
							}
							Log.d("AltimeterV5", "START ACTION");
							startRecording();
						}
						return;
					}
				}
				showEverythingOffDialog();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Sets the GPS checkbox from position.active. When GPS is on, the action button takes the
	 * accent color; when no source at all is on, it takes the divider color. Callers in this class
	 * run it only while alertDialog is set, because gpsCheck and actionButton are used without
	 * null checks.
	 */
	public void refreshGpsStatus() {
		AppState appState = AppState.getInstance();
		if (appState.altimeter.position.active) {
			gpsCheck.setChecked(true);
			actionButton.setTextColor(getAccentColor());
			return;
		}
		gpsCheck.setChecked(false);
		if (!appState.hasAnySource()) {
			if (actionButton != null) {
				actionButton.setTextColor(getResources().getColor(R.color.LightDividerColor));
			}
		}
	}

	/**
	 * Same pattern for the pressure checkbox, driven by toggle.enabled. Here the accent color also
	 * requires some source to be on.
	 */
	public void refreshSensorStatus() {
		AppState appState = AppState.getInstance();
		if (appState.altimeter.toggle.enabled) {
			pressureCheck.setChecked(true);
			if (appState.hasAnySource()) {
				actionButton.setTextColor(getAccentColor());
			}
			return;
		}
		pressureCheck.setChecked(false);
		if (!appState.hasAnySource()) {
			if (actionButton != null) {
				actionButton.setTextColor(getResources().getColor(R.color.LightDividerColor));
			}
		}
	}

	/**
	 * Same pattern for the wifi checkbox, driven by network.wifi.enabled.
	 */
	public void refreshNetworkStatus() {
		AppState appState = AppState.getInstance();
		if (appState.network.wifi.enabled) {
			wifiCheck.setChecked(true);
			if (appState.hasAnySource()) {
				actionButton.setTextColor(getAccentColor());
			}
			return;
		}
		wifiCheck.setChecked(false);
		if (!appState.hasAnySource()) {
			if (actionButton != null) {
				actionButton.setTextColor(getResources().getColor(R.color.LightDividerColor));
			}
		}
	}

	/**
	 * Same pattern for the cell checkbox, driven by network.mobile.available.
	 */
	public void refreshCellStatus() {
		AppState appState = AppState.getInstance();
		if (appState.network.mobile.available) {
			cellCheck.setChecked(true);
			if (appState.hasAnySource()) {
				actionButton.setTextColor(getAccentColor());
			}
			return;
		}
		cellCheck.setChecked(false);
		if (!appState.hasAnySource()) {
			if (actionButton != null) {
				actionButton.setTextColor(getResources().getColor(R.color.LightDividerColor));
			}
		}
	}

	/**
	 * Reads the state once: gpsBlocked is gpsOn, networkAvailable is altimeter.isActive(),
	 * gpsEnabled is position.active, networkBlocked is pressureOn, and restricted is mode.paused.
	 * GPS stopped and not gpsOn reports the GPS as off. An open InfoDialog is switched off for GPS
	 * when position.active is false, or for NETWORK when the altimeter is inactive. With no source
	 * left while started, recording pauses.
	 */
	@Override
	public void onNetworkDisabled() {
		AppState appState = AppState.getInstance();
		boolean gpsBlocked = appState.altimeter.gpsOn;
		boolean networkAvailable = appState.altimeter.isActive();
		AltimeterState location = appState.altimeter;
		boolean gpsEnabled = location.position.active;
		boolean networkBlocked = location.pressureOn;
		boolean restricted = appState.mode.paused;
		if (!gpsEnabled && !gpsBlocked) {
			onGpsStateChanged(false);
		}
		InfoDialog dialog = infoDialog;
		if (dialog != null && !dialog.dismissed) {
			if (dialog.source != InfoDialog.LocationSource.GPS || gpsEnabled) {
				dialog = infoDialog;
				if (dialog.source == InfoDialog.LocationSource.NETWORK && !networkAvailable) {
					dialog.applyPrimaryState(false);
				}
			} else {
				dialog.applyPrimaryState(false);
			}
		}
		if (alertDialog != null) {
			refreshSensorStatus();
		}
		if (!networkBlocked && !restricted && !networkAvailable) {
			onTrackingStateChanged(false, getString(R.string.pause));
		}
		if (!appState.hasAnySource() && serviceBound && altitudeService != null && SettingsStore.getInstance().started) {
			togglePlayPause(getString(R.string.pause));
		}
	}

	/**
	 * Ignored before onLayoutReady has run and within 1000 ms of it. For example, a call 600 ms
	 * after layout is dropped and one at 1200 ms is handled.
	 */
	@Override
	public void onNetworkEnabled() {
		AppState appState = AppState.getInstance();
		if (lastStartedAt != 0L && System.currentTimeMillis() - lastStartedAt >= 1000L) {
			if (infoDialog != null && !infoDialog.dismissed && infoDialog.source == InfoDialog.LocationSource.NETWORK) {
				infoDialog.applySecondaryState(false);
			}
			// Each step is wrapped on its own so that one failing refresh does not stop the ones
			// after it.
			if (!appState.altimeter.pressureOn && !appState.mode.paused && appState.altimeter.isActive()) {
				try {
					onTrackingStateChanged(false, getString(R.string.pause));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (alertDialog != null) {
				try {
					refreshCellStatus();
					refreshNetworkStatus();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (!appState.hasAnySource()) {
				if (serviceBound && altitudeService != null && SettingsStore.getInstance().started) {
					try {
						togglePlayPause(getString(R.string.pause));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				if (alertDialog == null) {
					try {
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(1000L);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (!AppState.getInstance().hasAnySource()) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											AlertDialog dialog = alertDialog;
										}
									});
								}
							}
						}).start();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Handles these request codes: 1008 is the location resolution started by onResolution; 14
	 * rebuilds the status views; 10 refreshes the network-source views; 8 refreshes the GPS and
	 * sensor views; 7 processes the camera photo.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1008 is the request code used in onResolution. Recording
		// restarts only if togglePlayPause had asked for a GPS restart; any other result drops
		// that request.
		if (requestCode == 1008) {
			Log.d("AltimeterV5", "got hehe");
			if (resultCode != RESULT_OK) {
				restartGpsPending = false;
			} else if (restartGpsPending) {
				restartGpsPending = false;
				startRecording();
				Log.d("AltimeterV5", "start action");
			}
		}
		// Result 14 switches the banner and status text to the status_activity_stopped_premium
		// views. It then redraws them for not started, for started and paused, or for started
		// without position.active. Failures are logged.
		if (requestCode == 14 && resultCode == RESULT_OK) {
			try {
				stoppedContainer.setVisibility(View.GONE);
				statusContainer.setVisibility(View.VISIBLE);
				playButton = findViewById(R.id.action_play1);
				stopButton = findViewById(R.id.stop1);
				stoppedContainer = findViewById(R.id.status_activity_stopped_premium_container);
				statusTv = findViewById(R.id.status_activity_stopped_premium_tv);
				if (!SettingsStore.getInstance().started) {
					statusTv.setText(toSpannable(getString(R.string.press_to_record_new_activity)));
					if (ThemePreferences.getTheme(getApplicationContext()) == Theme.BLACK) {
						stoppedContainer.setBackgroundColor(getResources().getColor(R.color.PauseColorLight));
					} else {
						stoppedContainer.setBackgroundColor(getResources().getColor(R.color.PauseColorDark));
					}
					stoppedContainer.setVisibility(View.VISIBLE);
				} else if (SettingsStore.getInstance().started && SettingsStore.getInstance().paused) {
					statusTv.setText(toSpannable(getString(R.string.press_to_continue_activity)));
					playButton.setBackground(getResources().getDrawable(R.drawable.play));
					stopButton.setBackground(getResources().getDrawable(R.drawable.stop));
					if (ThemePreferences.getTheme(getApplicationContext()) == Theme.BLACK) {
						stoppedContainer.setBackgroundColor(getResources().getColor(R.color.PauseColorLight));
					} else {
						stoppedContainer.setBackgroundColor(getResources().getColor(R.color.PauseColorDark));
					}
					stoppedContainer.setVisibility(View.VISIBLE);
				} else if (!AppState.getInstance().altimeter.position.active && SettingsStore.getInstance().started) {
					stoppedContainer.setBackgroundColor(getResources().getColor(R.color.NoGpsColor));
					statusTv.setText(getString(R.string.map_requires_gps));
					stoppedContainer.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Thread thread;
		// When unbound, a worker thread waits on serviceLock until onServiceConnected marks the
		// binding, then posts the refresh to the UI thread. When bound, the refresh runs at once.
		if (requestCode == 10) {
			if (infoDialog != null && !infoDialog.dismissed && infoDialog.source == InfoDialog.LocationSource.NETWORK) {
				final AppState appState = AppState.getInstance();
				if (serviceBound && altitudeService != null) {
					if (appState.mode.isReady()) {
						infoDialog.applySecondaryState(true);
					}
					if (alertDialog != null) {
						refreshCellStatus();
						refreshNetworkStatus();
					}
				} else {
					new Thread(new Runnable() {
						@Override
						public void run() {
							synchronized (serviceLock) {
								while (!serviceBound) {
									try {
										serviceLock.wait();
									} catch (InterruptedException e) {
									}
								}
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (appState.mode.isReady()) {
											infoDialog.applySecondaryState(true);
										}
										if (alertDialog != null) {
											refreshCellStatus();
											refreshNetworkStatus();
										}
									}
								});
							}
						}
					}).start();
				}
			}
			// With no settings alert open there is nothing more to refresh. Otherwise the rows are
			// refreshed directly when bound, or a waiting thread is built and started after the
			// branches.
			if (alertDialog == null) {
				return;
			}
			if (serviceBound && altitudeService != null) {
				refreshCellStatus();
				refreshNetworkStatus();
				return;
			}
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					synchronized (serviceLock) {
						while (!serviceBound) {
							try {
								serviceLock.wait();
							} catch (InterruptedException e) {
							}
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (alertDialog != null) {
									refreshCellStatus();
									refreshNetworkStatus();
								}
							}
						});
					}
				}
			});
		} else {
			// Codes other than 8 and 10 end here. Code 7 hands SaveImageTask the Uri that the
			// share-photo menu action stored under photo_uri.
			if (requestCode != 8) {
				if (requestCode == 7) {
					Uri photoUri = Uri.parse(PreferenceManager.getDefaultSharedPreferences(this).getString("photo_uri", ""));
					new SaveImageTask().execute(photoUri);
				}
				return;
			}
			// For an open InfoDialog, a NETWORK source turns on when the altimeter is active and a
			// GPS source when position.active is set.
			if (infoDialog != null && !infoDialog.dismissed) {
				final AppState appState = AppState.getInstance();
				if (serviceBound && altitudeService != null) {
					InfoDialog dialog = infoDialog;
					InfoDialog.LocationSource source = dialog.source;
					if (source == InfoDialog.LocationSource.NETWORK) {
						if (appState.altimeter.isActive()) {
							infoDialog.applyPrimaryState(true);
						}
					} else if (source == InfoDialog.LocationSource.GPS && appState.altimeter.position.active) {
						dialog.applyPrimaryState(true);
					}
					if (alertDialog != null) {
						refreshGpsStatus();
						refreshSensorStatus();
					}
				} else {
					new Thread(new Runnable() {
						@Override
						public void run() {
							synchronized (serviceLock) {
								while (!serviceBound) {
									try {
										serviceLock.wait();
									} catch (InterruptedException e) {
									}
								}
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										InfoDialog.LocationSource source = infoDialog.source;
										if (source == InfoDialog.LocationSource.NETWORK) {
											if (appState.altimeter.isActive()) {
												infoDialog.applyPrimaryState(true);
											}
										} else if (source == InfoDialog.LocationSource.GPS && appState.altimeter.position.active) {
											infoDialog.applyPrimaryState(true);
										}
										if (alertDialog != null) {
											refreshGpsStatus();
											refreshSensorStatus();
										}
									}
								});
							}
						}
					}).start();
				}
			}
			if (alertDialog == null) {
				return;
			}
			if (serviceBound && altitudeService != null) {
				refreshGpsStatus();
				refreshSensorStatus();
				return;
			}
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					synchronized (serviceLock) {
						while (!serviceBound) {
							try {
								serviceLock.wait();
							} catch (InterruptedException e) {
							}
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (alertDialog != null) {
									refreshGpsStatus();
									refreshSensorStatus();
								}
							}
						});
					}
				}
			});
		}
		// Only the 8 and 10 paths reach this point with a thread assigned; every other path has
		// already returned.
		thread.start();
	}

	/**
	 * The BLACK theme uses the plain toolbar icons and every other theme uses the _black ones.
	 * playButton and stopButton are used without checks, so they must have been found before the
	 * menu is built. With the service bound and no source on, play is forced afterwards.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.toolbar_menu, menu);
		playMenuItem = menu.findItem(R.id.action_play);
		reloadMenuItem = menu.findItem(R.id.action_reload);
		if (ThemePreferences.getTheme(getApplicationContext()) == Theme.BLACK) {
			if (!SettingsStore.getInstance().paused) {
				playButton.setBackground(getResources().getDrawable(R.drawable.pause));
				playMenuItem.setIcon(R.drawable.ic_toolbar_pause);
			} else {
				playButton.setBackground(getResources().getDrawable(R.drawable.play));
				playMenuItem.setIcon(R.drawable.ic_toolbar_play);
			}
			stopButton.setBackground(getResources().getDrawable(R.drawable.stop));
			reloadMenuItem.setIcon(R.drawable.ic_toolbar_reload);
		} else {
			if (!SettingsStore.getInstance().paused) {
				playButton.setBackground(getResources().getDrawable(R.drawable.pause));
				playMenuItem.setIcon(R.drawable.ic_toolbar_pause_black);
			} else {
				playButton.setBackground(getResources().getDrawable(R.drawable.play));
				playMenuItem.setIcon(R.drawable.ic_toolbar_play_black);
			}
			stopButton.setBackground(getResources().getDrawable(R.drawable.stop));
			reloadMenuItem.setIcon(R.drawable.ic_toolbar_reload_black);
		}
		AppState appState = AppState.getInstance();
		try {
			if (serviceBound && altitudeService != null && !appState.hasAnySource() && playMenuItem != null) {
				if (ThemePreferences.getTheme(getApplicationContext()) == Theme.BLACK) {
					playButton.setBackground(getResources().getDrawable(R.drawable.play));
					playMenuItem.setIcon(R.drawable.ic_toolbar_play);
				} else {
					playButton.setBackground(getResources().getDrawable(R.drawable.play));
					playMenuItem.setIcon(R.drawable.ic_toolbar_play_black);
				}
				playMenuItem.setTitle(getString(R.string.play));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SettingsStore.getInstance().dirty = true;
		if (connectivityReceiver != null) {
			// Unregisters only if onPagesReady created the receiver; unregistering one that was
			// never registered throws.
			unregisterReceiver(connectivityReceiver);
		}
		AltitudeTracker.getInstance().samplesListener = this;
		SettingsStore.getInstance().chartLoaded = true;
	}

	/**
	 * Play counts a press only if more than 2000 ms have passed since the last counted press:
	 * 10000 counts, 11500 is ignored, 12100 counts. Reload asks to end the activity unless the
	 * store is auto-paused. Share photo sends the camera to a new file through the FileProvider.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_play) {
			long pressTime = System.currentTimeMillis();
			if (pressTime - lastMenuPressTime > 2000L) {
				lastMenuPressTime = pressTime;
				togglePlayPause(getString(R.string.pause));
			}
		} else if (id == R.id.action_reload) {
			if (!SettingsStore.getInstance().autoPaused) {
				showEndActivityDialog();
			}
		} else if (id == R.id.action_share_photo) {
			// The camera writes the picture to a new file of the app's, through its FileProvider;
			// request 7 reads it back from photo_uri.
			Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
					new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "altimeter_" + System.currentTimeMillis() + ".jpg"));
			// The Uri is stored in preferences so the request-7 result can read it back. commit
			// writes it before the camera starts.
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("photo_uri", photoUri.toString()).commit();
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri), 7);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Stops sensor updates, and one second later on the UI thread dismisses the loader and the
	 * share dialog. It also completes a pending media scan and unregisters gpsReceiver, which
	 * onResume registered.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000L);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissLoader();
						if (shareDialog != null && shareDialog.isShowing()) {
							shareDialog.dismiss();
						}
					}
				});
			}
		}).start();
		if (mediaScanPending) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			}
			mediaScanPending = false;
		}
		unregisterReceiver(gpsReceiver);
	}

	/**
	 * Registers the sensors again at the UI rate. On resumes after the first, an auto-paused store
	 * clears the chart and redraws the banner. It then registers gpsReceiver and, when bound,
	 * redraws altitude and distance from the last segment.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!sensorsRegisteredOnce) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (sensorManager != null) {
						sensorManager.registerListener(Main_alti.this, accelerometer, SensorManager.SENSOR_DELAY_UI);
						sensorManager.registerListener(Main_alti.this, magnetometer, SensorManager.SENSOR_DELAY_UI);
					}
				}
			}, 2000L);
			sensorsRegisteredOnce = true;
		} else if (sensorManager != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
			sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
		}
		try {
			if (!resumedOnce) {
				resumedOnce = true;
			} else if (SettingsStore.getInstance().autoPaused) {
				SettingsStore.getInstance().chartLoaded = false;
				if (exaChartView != null) {
					try {
						exaChartView.clearGraph();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				if (statusTv != null && stoppedContainer != null) {
					if (SettingsStore.getInstance().autoPaused) {
						statusTv.setText(toSpannable(getString(R.string.press_to_record_new_activity)));
						if (ThemePreferences.getTheme(getApplicationContext()) == Theme.BLACK) {
							stoppedContainer.setBackgroundColor(getResources().getColor(R.color.PauseColorLight));
						} else {
							stoppedContainer.setBackgroundColor(getResources().getColor(R.color.PauseColorDark));
						}
						stopButton.setBackground(getResources().getDrawable(R.drawable.stop));
						stoppedContainer.setVisibility(View.VISIBLE);
					} else if (!SettingsStore.getInstance().started) {
						statusTv.setText(toSpannable(getString(R.string.press_to_continue_activity)));
						playButton.setBackground(getResources().getDrawable(R.drawable.play));
						stopButton.setBackground(getResources().getDrawable(R.drawable.stop));
						if (ThemePreferences.getTheme(getApplicationContext()) == Theme.BLACK) {
							stoppedContainer.setBackgroundColor(getResources().getColor(R.color.PauseColorLight));
						} else {
							stoppedContainer.setBackgroundColor(getResources().getColor(R.color.PauseColorDark));
						}
						stopButton.setBackground(getResources().getDrawable(R.drawable.stop));
					} else if (AppState.getInstance().altimeter.position.active && !AppState.getInstance().altimeter.gpsOn) {
						stoppedContainer.setVisibility(View.GONE);
					} else {
						stoppedContainer.setBackgroundColor(getResources().getColor(R.color.NoGpsColor));
						statusTv.setText(getString(R.string.map_requires_gps));
						stoppedContainer.setVisibility(View.VISIBLE);
					}
				}
			}
			// While not paused, the button fields are looked up again from the current layout.
			if (!SettingsStore.getInstance().paused) {
				playButton = findViewById(R.id.action_play1);
				stopButton = findViewById(R.id.stop1);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		registerReceiver(gpsReceiver, new IntentFilter("got_gps_from_start"));
		if (altitudeService != null && serviceBound) {
			TrackRecorder rec = altitudeService.getRouteTracker();
			if (rec.segments.size() > 0) {
				try {
					updateAltitude(rec.segments.getLast().altitude, false);
					updateDistance(rec.segments.getLast().distance, false);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				updateAltitude(0.0F, false);
				updateDistance(0.0F, false);
			}
		}
	}

	/**
	 * Without fine location on Android M and later, it either shows a rationale dialog (OK goes to
	 * LocationPermissionListener, Cancel to ExitDialogListener) or requests the permission with
	 * code 99. If the activity-level check passes after the application-level check failed, it
	 * binds right away. With permission granted, binding follows the serviceBindPending rule.
	 */
	@Override
	public void onStart() {
		super.onStart();
		playButton = findViewById(R.id.action_play1);
		stopButton = findViewById(R.id.stop1);
		if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle("Permission needed");
						builder.setMessage("permission is needed to access current location");
						builder.setCancelable(false);
						builder.setPositiveButton("OK", new LocationPermissionListener(this));
						builder.setNegativeButton("Cancel", new ExitDialogListener(this));
						builder.create().show();
					} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
					}
				} else {
					Intent serviceIntent = new Intent(this, AltitudeUpdateService.class);
					if (!isServiceRunning(AltitudeUpdateService.class)) {
						startService(serviceIntent);
					}
					getApplicationContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
				}
			}
		} else {
			if (serviceBindPending) {
				Intent serviceIntent = new Intent(this, AltitudeUpdateService.class);
				if (!isServiceRunning(AltitudeUpdateService.class)) {
					startService(serviceIntent);
				}
				getApplicationContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
				return;
			}
			if (altitudeStarted) {
				Intent serviceIntent = new Intent(this, AltitudeUpdateService.class);
				if (!isServiceRunning(AltitudeUpdateService.class)) {
					startService(serviceIntent);
				}
				getApplicationContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
			}
			serviceBindPending = true;
		}
	}

	/**
	 * When pressureOn and mode.paused are both off and the altimeter is active, it reports
	 * tracking off with the no-signal reason and updates the fragment's network altitude. With no
	 * source left while started, it pauses with the no-signal label.
	 */
	@Override
	public void onMobileOnly() {
		AppState appState = AppState.getInstance();
		if (!appState.altimeter.pressureOn && !appState.mode.paused && appState.altimeter.isActive()) {
			try {
				onTrackingStateChanged(false, getString(R.string.no_signal_chart));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (altitudeFragment != null) {
				altitudeFragment.showNetworkAltitude(-9998.0);
			}
		}
		if (!appState.hasAnySource()) {
			if (altitudeService != null && serviceBound && altitudeService != null && SettingsStore.getInstance().started) {
				togglePlayPause(getString(R.string.no_signal_chart));
			}
		}
		if (appState.isNetworkActive()) {
			if (altitudeFragment != null) {
				altitudeFragment.showNetworkAltitude(-9998.0);
			}
		}
	}

	/**
	 * Follows the same steps as onNetworkDisabled, except that an open settings alert refreshes
	 * the GPS row instead of the sensor row.
	 */
	@Override
	public void onDisconnected() {
		AppState appState = AppState.getInstance();
		boolean gpsBlocked = appState.altimeter.gpsOn;
		boolean networkAvailable = appState.altimeter.isActive();
		AltimeterState location = appState.altimeter;
		boolean gpsEnabled = location.position.active;
		boolean networkBlocked = location.pressureOn;
		boolean restricted = appState.mode.paused;
		if (!gpsEnabled && !gpsBlocked) {
			onGpsStateChanged(false);
		}
		InfoDialog dialog = infoDialog;
		if (dialog != null && !dialog.dismissed) {
			if (dialog.source != InfoDialog.LocationSource.GPS || gpsEnabled) {
				dialog = infoDialog;
				if (dialog.source == InfoDialog.LocationSource.NETWORK && !networkAvailable) {
					dialog.applyPrimaryState(false);
				}
			} else {
				dialog.applyPrimaryState(false);
			}
		}
		if (alertDialog != null) {
			refreshGpsStatus();
		}
		if (!networkBlocked && !restricted && !networkAvailable) {
			onTrackingStateChanged(false, getString(R.string.pause));
		}
		if (!appState.hasAnySource() && serviceBound && altitudeService != null && SettingsStore.getInstance().started) {
			togglePlayPause(getString(R.string.pause));
		}
	}

	/**
	 * Ends the activity. When bound, it marks the store paused and not started, resets and saves
	 * the tracker, resets calories for the weight preference, refreshes the stats and hides the
	 * stop button. In every case it then resets the samples, route and fix flag, clears the chart,
	 * names a new session, pauses the tracker and shows the auto-paused "record new activity"
	 * banner.
	 */
	@Override
	public void onStopConfirmed() {
		if (serviceBound && altitudeService != null) {
			SettingsStore.getInstance().setPaused(true);
			AltitudeTracker.getInstance().reset();
			AltitudeTracker.getInstance().save();
			SettingsStore.getInstance().setStarted(false);
			if (altitudeService != null && serviceBound) {
				altitudeService.getSessionData().moving = false;
				altitudeService.getSessionData().paused = true;
			}
			float weight;
			try {
				weight = Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(this).getString("weight", "70"));
			} catch (Exception ex) {
				ex.printStackTrace();
				weight = 70.0F;
			}
			CalorieTracker.forWeight(weight).reset();
			if (dataSpeedTv != null && dataAvgSpeedTv != null && dataPaceTv != null && dataCaloriesTv != null) {
				updateStatsDisplay();
			}
			playButton.setBackground(getResources().getDrawable(R.drawable.play));
			stopButton.setVisibility(View.GONE);
		} else {
			// When unbound, the work goes to a DelayedPlayRunnable on a new thread.
			new Thread(new DelayedPlayRunnable(this)).start();
		}
		AltitudeSamples.getInstance().reset();
		if (altitudeService != null && serviceBound) {
			TrackRecorder rec = altitudeService.getRouteTracker();
			rec.reset();
			AlertTone.getInstance().onRouteChanged(rec);
			altitudeService.getGpsProvider().fixed = false;
		}
		SettingsStore.getInstance().enabled = false;
		if (altitudeService != null && serviceBound) {
			TrackRecorder rec = altitudeService.getRouteTracker();
			if (rec.segments.size() > 0) {
				try {
					updateAltitude(rec.segments.getLast().altitude, false);
					updateDistance(rec.segments.getLast().distance, false);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				updateAltitude(0.0F, false);
				updateDistance(0.0F, false);
			}
		}
		SettingsStore.getInstance().chartLoaded = false;
		exaChartView.clearGraph();
		// The session name ends with the current time in milliseconds, so each stop gives a new
		// name.
		SettingsStore.getInstance().name = "session_id_" + System.currentTimeMillis();
		if (SettingsStore.getInstance().started) {
			AltitudeTracker.getInstance().save();
		}
		AltitudeTracker.getInstance().pause();
		SettingsStore.getInstance().setAutoPaused(true);
		statusTv.setText(toSpannable(getString(R.string.press_to_record_new_activity)));
		if (ThemePreferences.getTheme(getApplicationContext()) == Theme.BLACK) {
			stoppedContainer.setBackgroundColor(getResources().getColor(R.color.PauseColorLight));
		} else {
			stoppedContainer.setBackgroundColor(getResources().getColor(R.color.PauseColorDark));
		}
		stoppedContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * When mode.paused and pressureOn are off and the altimeter is active, it reports tracking on
	 * and lights up a NETWORK InfoDialog. A failure while reporting is dropped silently. The cell
	 * and wifi rows are refreshed while the settings alert is open.
	 */
	@Override
	public void onConnected() {
		AppState appState = AppState.getInstance();
		if (!appState.mode.paused) {
			AltimeterState location = appState.altimeter;
			if (!location.pressureOn && location.isActive()) {
				try {
					onTrackingStateChanged(true, "");
				} catch (Exception ex) {
				}
				if (infoDialog != null && !infoDialog.dismissed && infoDialog.source == InfoDialog.LocationSource.NETWORK) {
					infoDialog.applySecondaryState(true);
				}
			}
		}
		if (alertDialog != null) {
			try {
				refreshCellStatus();
				refreshNetworkStatus();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Keeps the analog text view, applies the saved theme (0 and 2 dark, 1 light) and forces an
	 * altitude redraw when bound. Failures are logged.
	 */
	@Override
	public void onAnalogPageReady() {
		try {
			Log.d("AltimeterV5", "heh1");
			ImageView analogImg = findViewById(R.id.analog_display_img);
			analogDisplayTv = findViewById(R.id.analog_display_tv);
			ImageView needleLong = findViewById(R.id.analog_needle_long_img_view);
			ImageView needleShort = findViewById(R.id.analog_needle_short_img_view);
			RelativeLayout analogLayout = findViewById(R.id.analog_layout);
			if (prefs2.getInt("theme", 0) == 0) {
				setDarkTheme(prefs2.edit());
			} else if (prefs2.getInt("theme", 0) == 1) {
				setLightTheme(prefs2.edit());
			} else if (prefs2.getInt("theme", 0) == 2) {
				setDarkTheme(prefs2.edit());
			}
			if (altitudeService != null && serviceBound) {
				updateAltitude(altitudeService.getSessionData().latitude, true);
			}
			Log.d("AltimeterV5", "heh2");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Starts a fresh activity. It clears manual map zoom and resets calories, samples, the route
	 * and its fix flag, and the tracker, which is set again to record and to report samples here.
	 * It then clears the chart, names a new session, starts the loader animation and calls
	 * startRecording. altitudeLoaderImg is used without a check, so the main page must exist by
	 * then.
	 */
	@Override
	public void onNewActivityConfirmed() {
		float weight;
		try {
			weight = Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(this).getString("weight", "70"));
		} catch (Exception ex) {
			ex.printStackTrace();
			weight = 70.0F;
		}
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putBoolean("map_zoom_manual", false);
		editor.commit();
		CalorieTracker.forWeight(weight).reset();
		AltitudeSamples.getInstance().reset();
		if (altitudeService != null && serviceBound) {
			TrackRecorder rec = altitudeService.getRouteTracker();
			rec.reset();
			AlertTone.getInstance().onRouteChanged(rec);
			altitudeService.getGpsProvider().fixed = false;
		}
		SettingsStore.getInstance().chartLoaded = false;
		SettingsStore.getInstance().enabled = false;
		AltitudeTracker.getInstance().reset();
		AltitudeTracker.getInstance().samplesListener = this;
		AltitudeTracker.getInstance().setRecording(true);
		exaChartView.clearGraph();
		SettingsStore.getInstance().name = "session_id_" + System.currentTimeMillis();
		loaderAnimation = (AnimationDrawable) altitudeLoaderImg.getBackground();
		loaderAnimation.start();
		if (SettingsStore.getInstance().started) {
			AltitudeTracker.getInstance().save();
		}
		startRecording();
	}

	/**
	 * Finds the data-page views, fills the stats and applies the theme (0 and 2 dark, 1 light,
	 * other values none). It then forces an altitude redraw when bound.
	 */
	@Override
	public void onDataPageReady() {
		dataAltitudeTv = findViewById(R.id.data_altitude_tv);
		dataAltitudeLoaderImg = findViewById(R.id.data_altitude_loader_img);
		dataSpeedTv = findViewById(R.id.data_speed_tv);
		dataAvgSpeedTv = findViewById(R.id.data_avg_speed_tv);
		dataPaceTv = findViewById(R.id.data_pace_tv);
		dataCaloriesTv = findViewById(R.id.data_calories_tv);
		mapDataButton = findViewById(R.id.map_data_btn);
		mapDataButton.setOnClickListener(this);
		updateStatsDisplay();
		if (prefs2.getInt("theme", 0) != 0) {
			if (prefs2.getInt("theme", 0) == 1) {
				setLightTheme(prefs2.edit());
			} else if (prefs2.getInt("theme", 0) == 2) {
				setDarkTheme(prefs2.edit());
			}
		} else {
			setDarkTheme(prefs2.edit());
		}
		if (altitudeService != null && serviceBound) {
			updateAltitude(altitudeService.getSessionData().latitude, true);
		}
	}

	/**
	 * Shows the coordinates. AltitudeSamples.lastUpdate moves to now only when at least 60000 ms
	 * have passed since it last moved, so stamps land a minute or more apart; for example, 0 and
	 * then 60500, with 30000 skipped.
	 */
	@Override
	public void onLocation(Location location) {
		long timeMs = System.currentTimeMillis();
		updateCoordinates(location.getLatitude(), location.getLongitude());
		if (timeMs - AltitudeSamples.getInstance().lastUpdate >= 60000L) {
			AltitudeSamples.getInstance().lastUpdate = timeMs;
		}
	}

	/**
	 * Starts the resolution with request code 1008; onActivityResult receives the answer. A
	 * failure, such as a cancelled sender, is logged.
	 */
	@Override
	public void onResolution(Status status) {
		try {
			if (status.hasResolution()) {
				startIntentSenderForResult(status.getResolution().getIntentSender(), 1008, null, 0, 0, 0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * BitmapLoader provides the preview; if loading fails, the preview stays empty but the dialog
	 * still shows. The positive button only exists after show, so its own click handler is
	 * attached in onShow; it shares and then dismisses. Back and outside touches do not close the
	 * dialog; onPause dismisses it after a second.
	 */
	public Dialog showSharePhotoDialog(final Uri uri) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = getLayoutInflater().inflate(R.layout.dialog_share_photo, null);
		ImageView img = dialogView.findViewById(R.id.share_img_preview);
		Bitmap b;
		try {
			b = new BitmapLoader().loadScaled(uri, this);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			b = null;
		} catch (IOException e) {
			e.printStackTrace();
			b = null;
		}
		if (b != null) {
			img.setImageBitmap(b);
		}
		builder.setView(dialogView);
		builder.setPositiveButton(getString(R.string.yes), null);
		builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		shareDialog = builder.create();
		shareDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				shareDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareImage(uri);
						shareDialog.dismiss();
					}
				});
			}
		});
		shareDialog.setCancelable(false);
		shareDialog.setCanceledOnTouchOutside(false);
		shareDialog.show();
		return shareDialog;
	}

	/**
	 * Shows one dialog at a time, and only while bound. "gps" needs location permission; without
	 * it, the permission message shows and the open flag is released. "network" shows the network
	 * text. Any other type shows the sensor text, using the not-present variant when the altitude
	 * holder is invalid. The dialog gets type 0, 1 or 2 in that order, and onStatusChanged seeds
	 * it with the session data.
	 */
	public void showInfoDialog(String type) {
		try {
			if (!infoDialogOpen && altitudeService != null && serviceBound) {
				infoDialogOpen = true;
				Bundle args = new Bundle();
				if (type.equalsIgnoreCase("gps")) {
					if (!hasLocationPermission()) {
						infoDialogOpen = false;
						showEnableGpsPermissionDialog();
						return;
					}
					args.putString("title", getString(R.string.info_gps_title));
					args.putString("message", getString(R.string.info_gps_description));
					args.putInt("type", 0);
					infoDialog = new InfoDialog();
					infoDialog.setCancelable(false);
					infoDialog.setArguments(args);
					infoDialog.show(getSupportFragmentManager(), "InfoDialog");
					infoDialog.listener = this;
					infoDialog.onStatusChanged(altitudeService.getSessionData());
				} else if (type.equalsIgnoreCase("network")) {
					args.putString("title", getString(R.string.info_network_title));
					args.putString("message", getString(R.string.info_network_description));
					args.putInt("type", 1);
					infoDialog = new InfoDialog();
					infoDialog.setCancelable(false);
					infoDialog.setArguments(args);
					infoDialog.show(getSupportFragmentManager(), "InfoDialog");
					infoDialog.listener = this;
					infoDialog.onStatusChanged(altitudeService.getSessionData());
				} else if (serviceBound && altitudeService != null) {
					if (AppState.getInstance().altitudeHolder.valid) {
						args.putString("title", getString(R.string.info_sensor_title));
						args.putString("message", getString(R.string.info_sensor_description));
						args.putInt("type", 2);
						infoDialog = new InfoDialog();
						infoDialog.setCancelable(false);
						infoDialog.setArguments(args);
						infoDialog.show(getSupportFragmentManager(), "InfoDialog");
						infoDialog.listener = this;
						infoDialog.onStatusChanged(altitudeService.getSessionData());
					} else {
						args.putString("title", getString(R.string.info_sensor_title));
						args.putString("message", getString(R.string.info_sensor_description_not_present));
						args.putInt("type", 2);
						infoDialog = new InfoDialog();
						infoDialog.setCancelable(false);
						infoDialog.setArguments(args);
						infoDialog.show(getSupportFragmentManager(), "InfoDialog");
						infoDialog.listener = this;
						infoDialog.onStatusChanged(altitudeService.getSessionData());
					}
				} else {
					args.putString("title", getString(R.string.info_sensor_title));
					args.putString("message", getString(R.string.info_sensor_description));
					args.putInt("type", 2);
					infoDialog = new InfoDialog();
					infoDialog.setCancelable(false);
					infoDialog.setArguments(args);
					infoDialog.show(getSupportFragmentManager(), "InfoDialog");
					infoDialog.listener = this;
					infoDialog.onStatusChanged(altitudeService.getSessionData());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does what onLocation does, and also stores the fix as AppState's last position, which
	 * distanceToTarget and onServiceConnected read.
	 */
	@Override
	public void onSummary(GpsFix fix) {
		long timeMs = System.currentTimeMillis();
		AppState.getInstance().altimeter.position.lastPosition = new LatLng(fix.latitude, fix.longitude);
		updateCoordinates(fix.latitude, fix.longitude);
		if (timeMs - AltitudeSamples.getInstance().lastUpdate >= 60000L) {
			AltitudeSamples.getInstance().lastUpdate = timeMs;
		}
	}

	/**
	 * With the fragment attached, it sets the sensor icon: off when serviceActive is false, on
	 * when the holder value is neither 0 nor -9999, and not accurate otherwise. When bound and
	 * inactive, it clears lastAltitude; if GPS and network are also off, it pauses the tracker
	 * with a pause label and resets the altitude texts to dashes. When active, it shows the sensor
	 * loader.
	 */
	public void updateBarometerState(boolean serviceActive) {
		AltitudeFragment fragment = altitudeFragment;
		if (fragment != null && fragment.isAdded() && fragment.getActivity() != null) {
			ImageView statusImg;
			int statusRes;
			if (serviceActive) {
				statusImg = fragment.sensorStatusImage;
				statusRes = R.drawable.status_not_accurate;
				// A holder value of 0 is treated like an unknown one here, so the icon stays on
				// not accurate.
				if (AppState.getInstance().altitudeHolder.value != 0.0F) {
					double pressure = AppState.getInstance().altitudeHolder.value;
					if (pressure != -9999.0) {
						statusRes = R.drawable.status_on;
					}
				}
			} else {
				statusImg = fragment.sensorStatusImage;
				statusRes = R.drawable.status_off;
			}
			statusImg.setBackgroundResource(statusRes);
			if (!serviceActive) {
				fragment.showDeviceValue();
			}
		}
		if (serviceBound && altitudeService != null) {
			AltitudeSamples samples = AltitudeSamples.getInstance();
			AppState appState = AppState.getInstance();
			if (!serviceActive) {
				samples.lastAltitude = -9999.0;
				if (altitudeFragment != null) {
					altitudeFragment.showDeviceAltitude(-9999.0);
				}
				if (!appState.isGpsActive() && !appState.isNetworkActive()) {
					AltitudeTracker.getInstance().pause();
					AltitudeTracker.getInstance().save();
					AltitudeTracker.getInstance().addLabel(getString(R.string.pause));
					AltitudeTracker.getInstance().pausedAt = System.currentTimeMillis();
					SettingsStore.getInstance().setStarted(false);
					if (altitudeService != null && serviceBound) {
						altitudeService.getSessionData().moving = false;
					}
					playButton.setBackground(getResources().getDrawable(R.drawable.play));
					playMenuItem.setTitle(getString(R.string.play));
					if (altitudeTv != null) {
						altitudeTv.setText("-");
						altitudeLoaderImg.clearAnimation();
						altitudeLoaderImg.setVisibility(View.GONE);
						altitudeTv.setVisibility(View.VISIBLE);
					}
					if (dataAltitudeTv != null) {
						dataAltitudeTv.setText("-");
					}
					if (analogDisplayTv != null) {
						analogDisplayTv.setText("-");
					}
				}
			} else {
				if (altitudeFragment != null) {
					altitudeFragment.showSensorLoading();
				}
			}
		}
	}

	/**
	 * Stores theme 1 in the editor (committed at the end) and in ThemePreferences, then recolors
	 * the views. playMenuItem, reloadMenuItem, playButton, stopButton and the main_upper_layout
	 * view are used without checks, so the options menu and main page must exist before this runs.
	 * The play button shows pause only while the service reference is set and the store is
	 * started.
	 */
	public final void setLightTheme(SharedPreferences.Editor editor) {
		editor.putInt("theme", 1);
		ThemePreferences.setTheme(getApplicationContext(), Theme.LIGHT);
		applyLightTheme();
		if (stoppedContainer != null) {
			stoppedContainer.setBackgroundColor(getResources().getColor(R.color.PauseColorDark));
		}
		int containerColor = getResources().getColor(R.color.DarkTextColor);
		if (altitudeService != null && SettingsStore.getInstance().started) {
			playButton.setBackground(getResources().getDrawable(R.drawable.pause));
			playMenuItem.setIcon(R.drawable.ic_toolbar_pause_black);
		} else {
			playButton.setBackground(getResources().getDrawable(R.drawable.play));
			playMenuItem.setIcon(R.drawable.ic_toolbar_play_black);
		}
		stopButton.setBackground(getResources().getDrawable(R.drawable.stop));
		reloadMenuItem.setIcon(R.drawable.ic_toolbar_reload_black);
		if (mainContainer != null) {
			mainContainer.setBackgroundColor(containerColor);
		}
		findViewById(R.id.main_upper_layout).setBackgroundColor(containerColor);
		if (altitudeLoaderImg != null) {
			altitudeLoaderImg.setBackgroundResource(R.drawable.gps_fix_dark);
			if (altitudeTv.getText().toString().equalsIgnoreCase("-")) {
				loaderAnimation = (AnimationDrawable) altitudeLoaderImg.getBackground();
				loaderAnimation.start();
			}
		}
		if (altitudeTv != null) altitudeTv.setTextColor(getResources().getColor(R.color.DarkTextColor));

		if (bearingTv != null) bearingTv.setTextColor(getResources().getColor(R.color.DarkTextColor));
		if (findViewById(R.id.map_tv) != null) {
			((TextView) findViewById(R.id.map_tv)).setTextColor(getResources().getColor(R.color.DarkTextColor));
		}
		if (findViewById(R.id.map_data_tv) != null) {
			((TextView) findViewById(R.id.map_data_tv)).setTextColor(getResources().getColor(R.color.DarkTextColor));
		}

		if (lowestAltitudeTv != null) lowestAltitudeTv.setTextColor(getResources().getColor(R.color.DarkTextColor));
		if (highestAltitudeTv != null) highestAltitudeTv.setTextColor(getResources().getColor(R.color.DarkTextColor));

		if (mapButton != null) mapButton.setBackgroundResource(R.drawable.ic_map_black);
		if (mapDataButton != null) mapDataButton.setBackgroundResource(R.drawable.ic_map_black);
		if (compassImg != null) compassImg.setBackgroundResource(R.drawable.ic_compass_dark);
		editor.commit();
	}

	/**
	 * Builds the share text from the shown altitude. It adds "(lat, lng)" only when the fragment
	 * holds both values and neither is empty or a dash. A non-null uri shares the image with the
	 * text; a null uri shares plain text.
	 */
	public void shareImage(Uri uri) {
		if (ensureAltitudeAvailable()) {
			showLoader();
			String text;
			if (altitudeFragment == null) {
				text = getString(R.string.share_photo_message_1) + " " + altitudeTv.getText().toString();
			} else if (!altitudeFragment.latitudeValue.isEmpty() && !altitudeFragment.latitudeValue.equalsIgnoreCase("-")
					&& !altitudeFragment.longitudeValue.isEmpty() && !altitudeFragment.longitudeValue.equalsIgnoreCase("-")) {
				text = getString(R.string.share_photo_message_1) + " " + altitudeTv.getText().toString() + " (" + altitudeFragment.latitudeValue + ", " + altitudeFragment.longitudeValue + ")";
			} else {
				text = getString(R.string.share_photo_message_1) + " " + altitudeTv.getText().toString();
			}
			text += getString(R.string.share_photo_message_2);
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			if (uri != null) {
				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			} else {
				shareIntent.setType("text/plain");
			}
			// The read and write grants let the chosen app open the content Uri from the
			// FileProvider.
			shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			shareIntent.putExtra(Intent.EXTRA_TEXT, text);
			startActivity(Intent.createChooser(shareIntent, getString(R.string.how_to_share)));
		}
	}

	/**
	 * Ignored while the altitude holder is dirty.
	 */
	@Override
	public void onDeviceAltitude(double altitude, boolean estimated) {
		if (!AppState.getInstance().altitudeHolder.dirty) {
			if (altitudeFragment != null) {
				altitudeFragment.showDeviceAltitude(altitude);
			}
		}
	}

	/**
	 * The work is posted to the UI thread so the call is safe from any thread. Speeds are divided
	 * by 3.6 for formatSpeed, as in updateStatsDisplay, and maxSpeed is not shown. dataAvgSpeedTv
	 * is set together with dataSpeedTv in onDataPageReady, so checking one covers both.
	 */
	@Override
	public void onSample(final float speed, float maxSpeed, final float averageSpeed, final long movingTime, final int calories) {
		Log.d("AltimeterV5", "onTrackerDataChanged: " + averageSpeed);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dataSpeedTv != null) {
					dataSpeedTv.setText(formatSpeed(speed / 3.6F));
					dataAvgSpeedTv.setText(formatSpeed(averageSpeed / 3.6F));
				}
				if (dataPaceTv != null) {
					dataPaceTv.setText(new DistanceFormatter(Main_alti.this).formatPace(Main_alti.this, movingTime));
				}
				if (dataCaloriesTv != null) {
					dataCaloriesTv.setText("" + calories);
				}
			}
		});
	}

	/**
	 * Same as setLightTheme, but with theme 0 and BLACK. The containers turn black, the altitude
	 * text takes the light text color and the other labels keep the dark one. The same views must
	 * exist first.
	 */
	public final void setDarkTheme(SharedPreferences.Editor editor) {
		editor.putInt("theme", 0);
		ThemePreferences.setTheme(getApplicationContext(), Theme.BLACK);
		applyDarkTheme();
		if (stoppedContainer != null) {
			stoppedContainer.setBackgroundColor(getResources().getColor(R.color.PauseColorLight));
			stopButton.setBackground(getResources().getDrawable(R.drawable.stop));
		}
		if (altitudeService != null && SettingsStore.getInstance().started) {
			playButton.setBackground(getResources().getDrawable(R.drawable.pause));
			playMenuItem.setIcon(R.drawable.ic_toolbar_pause);
		} else {
			playButton.setBackground(getResources().getDrawable(R.drawable.play));
			playMenuItem.setIcon(R.drawable.ic_toolbar_play);
		}
		stopButton.setBackground(getResources().getDrawable(R.drawable.stop));
		reloadMenuItem.setIcon(R.drawable.ic_toolbar_reload);
		if (mainContainer != null) {
			mainContainer.setBackgroundColor(Color.BLACK);
		}
		findViewById(R.id.main_upper_layout).setBackgroundColor(Color.BLACK);
		if (altitudeLoaderImg != null) {
			altitudeLoaderImg.setBackgroundResource(R.drawable.gps_fix);
			if (altitudeTv != null && altitudeTv.getText().toString().equalsIgnoreCase("-")) {
				loaderAnimation = (AnimationDrawable) altitudeLoaderImg.getBackground();
				loaderAnimation.start();
			}
		}
		if (altitudeTv != null) altitudeTv.setTextColor(getResources().getColor(R.color.LightTextColor));

		if (bearingTv != null) bearingTv.setTextColor(getResources().getColor(R.color.DarkTextColor));
		if (findViewById(R.id.map_tv) != null) {
			((TextView) findViewById(R.id.map_tv)).setTextColor(getResources().getColor(R.color.DarkTextColor));
		}
		if (findViewById(R.id.map_data_tv) != null) {
			((TextView) findViewById(R.id.map_data_tv)).setTextColor(getResources().getColor(R.color.DarkTextColor));
		}
		if (lowestAltitudeTv != null) lowestAltitudeTv.setTextColor(getResources().getColor(R.color.DarkTextColor));
		if (highestAltitudeTv != null) highestAltitudeTv.setTextColor(getResources().getColor(R.color.DarkTextColor));

		if (mapButton != null) mapButton.setBackgroundResource(R.drawable.ic_map_gray);
		if (mapDataButton != null) mapDataButton.setBackgroundResource(R.drawable.ic_map_gray);
		if (compassImg != null) compassImg.setBackgroundResource(R.drawable.ic_compass);
		editor.commit();
	}

	/**
	 * The network icon is on only when on is true and location permission is granted. On: clears a
	 * "no signal" network reading, shows the network loader, and shows the main loader only if
	 * neither GPS nor barometer is active. Off: clears baroAverage and the network reading when
	 * the network is inactive. With GPS and barometer also off, it pauses with offReason;
	 * otherwise it shows the main loader only when gpsAltitude is unknown and the barometer is
	 * inactive.
	 */
	public void onTrackingStateChanged(boolean on, String offReason) {
		AltitudeFragment fragment = altitudeFragment;
		if (fragment != null && fragment.isAdded() && fragment.getActivity() != null) {
			if (on && ((Main_alti) fragment.getActivity()).hasLocationPermission()) {
				fragment.networkStatusImage.setBackgroundResource(R.drawable.status_on);
			} else {
				fragment.networkStatusImage.setBackgroundResource(R.drawable.status_off);
			}
			if (!on) {
				fragment.showNetworkValue();
			}
		}
		if (serviceBound && altitudeService != null) {
			AltitudeSamples samples = AltitudeSamples.getInstance();
			AppState appState = AppState.getInstance();
			if (on && hasLocationPermission()) {
				if (altitudeFragment != null && altitudeFragment.networkAltitudeText.getText().toString().equalsIgnoreCase(getString(R.string.no_signal))) {
					altitudeFragment.showNetworkAltitude(-9999.0);
				}
				if (altitudeFragment != null) {
					altitudeFragment.showNetworkLoading();
				}
				if (appState.isGpsActive() || appState.isBarometerActive()) {
					return;
				}
				if (altitudeTv == null) {
					return;
				}
			} else {
				if (!appState.isNetworkActive()) {
					samples.baroAverage = -9999.0;
					if (altitudeFragment != null) {
						altitudeFragment.showNetworkAltitude(-9999.0);
					}
				}
				if (!appState.isGpsActive() && !appState.isBarometerActive()) {
					AltitudeTracker.getInstance().pause();
					AltitudeTracker.getInstance().save();
					AltitudeTracker.getInstance().labels.add(new Label(0, offReason));
					AltitudeTracker.getInstance().pausedAt = System.currentTimeMillis();
					SettingsStore.getInstance().setStarted(false);
					if (altitudeService != null && serviceBound) {
						altitudeService.getSessionData().moving = false;
					}
					playButton.setBackground(getResources().getDrawable(R.drawable.play));
					playMenuItem.setTitle(getString(R.string.play));
					if (altitudeTv != null) {
						altitudeTv.setText("-");
						altitudeLoaderImg.clearAnimation();
						altitudeLoaderImg.setVisibility(View.GONE);
						altitudeTv.setVisibility(View.VISIBLE);
					}
					if (dataAltitudeTv != null) {
						dataAltitudeTv.setText("-");
					}
					if (analogDisplayTv != null) {
						analogDisplayTv.setText("-");
					}
					statusTv.setText(toSpannable(getString(R.string.press_to_continue_activity)));
					playButton.setBackground(getResources().getDrawable(R.drawable.play));
					if (ThemePreferences.getTheme(getApplicationContext()) == Theme.BLACK) {
						stoppedContainer.setBackgroundColor(getResources().getColor(R.color.PauseColorLight));
					} else {
						stoppedContainer.setBackgroundColor(getResources().getColor(R.color.PauseColorDark));
					}
					stoppedContainer.setVisibility(View.VISIBLE);
					return;
				}
				if (samples.gpsAltitude != -9999.0 || appState.isBarometerActive()) {
					return;
				}
				if (altitudeTv == null) {
					return;
				}
			}
			altitudeTv.setVisibility(View.INVISIBLE);
			altitudeLoaderImg.setVisibility(View.VISIBLE);
			loaderAnimation = (AnimationDrawable) altitudeLoaderImg.getBackground();
			loaderAnimation.start();
		}
	}

	/**
	 * Mirrors onTrackingStateChanged for GPS. On resume, it shows the GPS loader, and the main
	 * loader when neither network nor barometer is active. Otherwise it clears gpsAltitude. With
	 * the network off it pauses if the barometer is off too, and returns either way. With the
	 * network on, it shows the main loader only when baroAverage is unknown and the barometer is
	 * inactive.
	 */
	public void onGpsStateChanged(boolean resumeTracking) {
		if (altitudeFragment != null) {
			altitudeFragment.setGpsStatus(resumeTracking);
		}
		if (serviceBound && altitudeService != null) {
			AltitudeSamples samples = AltitudeSamples.getInstance();
			AppState appState = AppState.getInstance();
			if (resumeTracking && hasLocationPermission()) {
				if (altitudeFragment != null) {
					altitudeFragment.showGpsLoading();
				}
				if (appState.isNetworkActive() || appState.isBarometerActive()) {
					return;
				}
				if (altitudeTv == null) {
					return;
				}
			} else {
				samples.gpsAltitude = -9999.0;
				if (altitudeFragment != null) {
					altitudeFragment.setGpsStatus(false);
					altitudeFragment.showGpsAltitude(-9999.0, 0);
				}
				if (!appState.isNetworkActive()) {
					if (!appState.isBarometerActive()) {
						AltitudeTracker.getInstance().pause();
						AltitudeTracker.getInstance().save();
						AltitudeTracker.getInstance().addLabel(getString(R.string.pause));
						AltitudeTracker.getInstance().pausedAt = System.currentTimeMillis();
						SettingsStore.getInstance().setStarted(false);
						if (altitudeService != null && serviceBound) {
							altitudeService.getSessionData().moving = false;
						}
						playButton.setBackground(getResources().getDrawable(R.drawable.play));
						stopButton.setBackground(getResources().getDrawable(R.drawable.stop));
						playMenuItem.setTitle(getString(R.string.play));
						if (altitudeTv != null) {
							altitudeTv.setText("-");
							altitudeLoaderImg.clearAnimation();
							altitudeLoaderImg.setVisibility(View.GONE);
							altitudeTv.setVisibility(View.VISIBLE);
						}
						if (dataAltitudeTv != null) {
							dataAltitudeTv.setText("-");
						}
						if (analogDisplayTv != null) {
							analogDisplayTv.setText("-");
						}
						statusTv.setText(toSpannable(getString(R.string.press_to_continue_activity)));
						playButton.setBackground(getResources().getDrawable(R.drawable.play));
						if (ThemePreferences.getTheme(getApplicationContext()) == Theme.BLACK) {
							stoppedContainer.setBackgroundColor(getResources().getColor(R.color.PauseColorLight));
						} else {
							stoppedContainer.setBackgroundColor(getResources().getColor(R.color.PauseColorDark));
						}
						stoppedContainer.setVisibility(View.VISIBLE);
					}
					return;
				}
				if (samples.baroAverage != -9999.0 || appState.isBarometerActive()) {
					return;
				}
				if (altitudeTv == null) {
					return;
				}
			}
			altitudeTv.setVisibility(View.INVISIBLE);
			altitudeLoaderImg.setVisibility(View.VISIBLE);
			loaderAnimation = (AnimationDrawable) altitudeLoaderImg.getBackground();
			loaderAnimation.start();
		}
	}

	/**
	 * Formats each absolute value as degrees, minutes and whole seconds, and takes the hemisphere
	 * letter from the sign. For example, 48.8584 converts to 48:51:30.24, becomes 48°51'30.24, is
	 * cut to 48°51'30 and gets a closing ". So a latitude of -48.8584 is passed as 48°51'30" with
	 * "S".
	 */
	public void updateCoordinates(double lat, double lng) {
		int hour = (int) Math.round(3600.0 * lat) / 3600;
		String loc = Location.convert(Math.abs(lat), Location.FORMAT_SECONDS);
		String locb = Location.convert(Math.abs(lng), Location.FORMAT_SECONDS);
		loc = loc.replaceFirst(":", "\u00b0").replaceFirst(":", "'");
		try {
			// Location.convert writes the fraction with the default locale's decimal separator, so
			// the cut is made at a comma if present and otherwise at the dot. If neither is found,
			// substring throws and the catch keeps the full string.
			loc = loc.substring(0, loc.contains(",") ? loc.indexOf(',') : loc.indexOf('.'));
		} catch (Exception e) {
		}
		locb = locb.replaceFirst(":", "\u00b0").replaceFirst(":", "'");
		try {
			locb = locb.substring(0, locb.contains(",") ? locb.indexOf(',') : locb.indexOf('.'));
		} catch (Exception e) {
		}
		loc = loc + "\"";
		locb = locb + "\"";
		String latDirection = lat < 0.0 ? "S" : "N";
		String lngDirection = lng < 0.0 ? "W" : "E";
		if (altitudeFragment != null) {
			altitudeFragment.updateCoordinates(latDirection, lngDirection, loc, locb, lat, lng);
		}
	}

	/**
	 * Static entry point that opens the end-activity confirmation for code holding a reference to
	 * this activity.
	 */
	public static void requestEndActivity(Main_alti activity) {
		activity.showEndActivityDialog();
	}

	/**
	 * The overflow-key step is isolated so a failure there still lets the rest run. Then it finds
	 * the main-page views and configures the chart. It shows the loader if a source is on but the
	 * altitude is still a dash, and applies the theme (0 and 2 dark, 1 light, other values none).
	 */
	@Override
	public void onPagesReady() {
		try {
			hideOverflowMenuKey();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			mapButton = findViewById(R.id.map_btn);
			mapButton.setOnClickListener(this);
			compassImg = findViewById(R.id.compass_img);
			bearingTv = findViewById(R.id.bearing_tv);
			altitudeTv = findViewById(R.id.main_altitude_tv);
			altitudeLoaderImg = findViewById(R.id.main_altitude_loader_img);
			exaChartView = findViewById(R.id.exa_chart_view);
			exaChartView.setNumberOfFragments(prefs2.getInt("chart_scale", 1) * 60);
			exaChartView.setRange(prefs2.getInt("chart_scale", 1) * 60);
			exaChartView.setUnit(prefs2.getInt("units", 0));
			if (AppState.getInstance().hasAnySource() && altitudeTv.getText().toString().equalsIgnoreCase("-")) {
				altitudeTv.setVisibility(View.INVISIBLE);
				altitudeLoaderImg.setVisibility(View.VISIBLE);
				loaderAnimation = (AnimationDrawable) altitudeLoaderImg.getBackground();
				loaderAnimation.start();
			}
			exaChartView.applyTheme(ThemePreferences.getTheme(getApplicationContext()));
			SharedPreferences.Editor editor;
			if (prefs2.getInt("theme", 0) == 0) {
				editor = prefs2.edit();
			} else {
				if (prefs2.getInt("theme", 0) == 1) {
					setLightTheme(prefs2.edit());
					return;
				}
				if (prefs2.getInt("theme", 0) != 2) {
					return;
				}
				editor = prefs2.edit();
			}
			setDarkTheme(editor);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Applies the chart_scale preference again and redraws the chart.
	 */
	@Override
	public void onChartPageAdded() {
		exaChartView.setNumberOfFragments(prefs2.getInt("chart_scale", 1) * 60);
		exaChartView.setRange(prefs2.getInt("chart_scale", 1) * 60);
		exaChartView.invalidate();
	}

	@Override
	public void onSettingsChanged() {
		// Back from the settings (result 12), the chart takes the chosen scale at once.
		onChartPageAdded();
	}

	/**
	 * Either a fine or a coarse location grant counts as permission.
	 */
	public boolean hasLocationPermission() {
		int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
		int permissionState2 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
		return permissionState == PackageManager.PERMISSION_GRANTED || permissionState2 == PackageManager.PERMISSION_GRANTED;
	}

	public final int getAccentColor() {
		return getResources().getColor(R.color.ColorAccent);
	}

	/**
	 * Dismiss errors are ignored, and the field is cleared so showLoader always builds a new
	 * dialog.
	 */
	public void dismissLoader() {
		if (loaderDialog != null) {
			if (loaderDialog.isShowing()) {
				try {
					loaderDialog.dismiss();
				} catch (Exception ex) {
				}
			}
			loaderDialog = null;
		}
	}

	public void refreshArSensorStatus() {
	}

	@Override
	public void onDeclined() {
	}

	/**
	 * Posted to the UI thread because the call can arrive off it.
	 */
	@Override
	public void onNetworkAltitude(final double altitude) {
		if (altitudeFragment != null) {
			try {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						altitudeFragment.showNetworkAltitude(altitude);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Updates the text only when the direction string differs from the last one seen, differs from
	 * what is shown, and more than 1000 ms have passed since the last change. It rotates the
	 * compass image on every call while bearingTv exists.
	 */
	public void updateCompass(double azimuth, String currentDirection, long now) {
		if (bearingTv != null) {
			if (!currentDirection.equalsIgnoreCase(lastDirection)) {
				double heading = 360.0 - azimuth;
				String direction = compassDirection((float) heading);
				// lastDirection is updated below even when the one-second limit held the text
				// back, so that text is not tried again until the direction string changes.
				if (!direction.equals(bearingTv.getText().toString()) && now - lastAzimuthUpdate > 1000L) {
					bearingTv.setText(direction);
					lastAzimuthUpdate = now;
				}
				int degrees = (int) heading;
				new SpannableString(degrees + "\u00b0\n ")
						.setSpan(new RelativeSizeSpan(0.25F), (degrees + "\u00b0").length(), (degrees + "\u00b0\n ").length(), 0);
				lastDirection = currentDirection;
			}
			currentAzimuth = azimuth;
			// Rotates about the image centre from previousAzimuth to the new azimuth. A duration
			// of 0 with fillAfter leaves the image at the new angle at once.
			RotateAnimation ra = new RotateAnimation((float) previousAzimuth, (float) azimuth,
					Animation.RELATIVE_TO_SELF, 0.5F,
					Animation.RELATIVE_TO_SELF, 0.5F);
			ra.setDuration(0L);
			ra.setFillAfter(true);
			compassImg.startAnimation(ra);
		}
	}

	@Override
	public void onGpsAltitude(float altitude) {
		if (altitudeFragment != null) {
			altitudeFragment.showGpsAltitude(altitude, 0);
		}
	}

	/**
	 * Compresses to JPEG at quality 90 in memory, then writes the bytes over the same Uri through
	 * the content resolver. try-with-resources closes the stream even on failure. The bitmap is
	 * recycled afterwards, so the caller must not use it again.
	 */
	public void saveBitmapToUri(Bitmap b, Uri uri) throws IOException {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, byteStream);
		byte[] data = byteStream.toByteArray();
		try (OutputStream out = getContentResolver().openOutputStream(uri)) {
			out.write(data);
			out.flush();
		}
		b.recycle();
	}

	/**
	 * Pushes the text to every placed instance of AltimeterWidgetProvider; with none placed the
	 * loop does nothing. A tap opens this activity through one PendingIntent, request 1500 with
	 * FLAG_UPDATE_CURRENT, shared by all instances.
	 */
	public final void updateWidgets(SpannableString spannableString) {
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(getApplicationContext());
		for (int appWidgetId : widgetManager.getAppWidgetIds(new ComponentName(this, AltimeterWidgetProvider.class))) {
			RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_layout);
			remoteViews.setTextViewText(R.id.widget_alt_tv, spannableString);
			remoteViews.setOnClickPendingIntent(R.id.widget_layout,
					PendingIntent.getActivity(this, 1500, new Intent(this, Main_alti.class), PendingIntent.FLAG_UPDATE_CURRENT));
			widgetManager.updateAppWidget(appWidgetId, remoteViews);
		}
	}

	public void setAltitudeFragment(AltitudeFragment fragment) {
		altitudeFragment = fragment;
	}

	@Override
	public void onTrend(AltitudeReading previous, AltitudeReading current, float change) {
	}

	/**
	 * Writes the label on the first line at 0.75 size and the value on the second, with its unit
	 * part at half size. For example, "Lowest" with 1234.6 gives "1 235 m npm" in metric. In
	 * imperial, 1234.6 × 3.2808 ≈ 4050.5, which rounds to "4 050 ft npm". A null view or missing
	 * preferences is logged.
	 */
	public void setAltitudeText(String type, double value, TextView textView) {
		try {
			SpannableString ss;
			RelativeSizeSpan ssPrimary;
			int start;
			int end;
			if (prefs2.getInt("units", 0) == 0) {
				String units = formatThousands(Math.round(value));
				String full = type + "\n" + units + " " + getString(R.string.m) + " " + getString(R.string.npm);
				ss = new SpannableString(full);
				ss.setSpan(new RelativeSizeSpan(0.75F), 0, type.length(), 0);
				ssPrimary = new RelativeSizeSpan(0.5F);
				start = (type + "\n" + units).length();
				end = full.length();
			} else {
				String units = formatThousands(Math.round(metersToFeet(value)));
				String full = type + "\n" + units + " " + getString(R.string.ft) + " " + getString(R.string.npm);
				ss = new SpannableString(full);
				ss.setSpan(new RelativeSizeSpan(0.75F), 0, type.length(), 0);
				ssPrimary = new RelativeSizeSpan(0.5F);
				start = (type + "\n" + units).length();
				end = full.length();
			}
			ss.setSpan(ssPrimary, start, end, 0);
			textView.setText(ss);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the new samples and labels to the chart on the UI thread, passing the lists as given,
	 * then invalidates the chart so it redraws.
	 */
	@Override
	public void onSamplesChanged(final LinkedList<Integer> altitudeEntries, final ArrayList<Label> labels) {
		if (exaChartView != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					exaChartView.setAltitudeValues(altitudeEntries);
					exaChartView.setDividerPositions(labels);
					exaChartView.invalidate();
				}
			});
		}
	}

	/**
	 * Compares class names against the running-services list. On newer platforms that list holds
	 * only the caller's own services, which is enough for checking this app's service.
	 */
	public final boolean isServiceRunning(Class<?> serviceClass) {
		for (ActivityManager.RunningServiceInfo service : ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rows are indexed by display rotation 0 to 3 and hold {x sign, y sign, x source, y source}.
	 * Rotation 0 gives (x, −y, z) and rotation 1 gives (−y, −x, z). All zeros come back when
	 * windowManager has not been set.
	 */
	public float[] remapForDisplayRotation(float[] values) {
		float[] remappedValues = new float[3];
		int[][] mapping = new int[][]{{1, -1, 0, 1}, {-1, -1, 1, 0}, {-1, 1, 0, 1}, {1, 1, 1, 0}};
		WindowManager windowManager = this.windowManager;
		if (windowManager != null) {
			int[] map = mapping[windowManager.getDefaultDisplay().getRotation()];
			remappedValues[0] = map[0] * values[map[2]];
			remappedValues[1] = map[1] * values[map[3]];
			remappedValues[2] = values[2];
		}
		return remappedValues;
	}

	/**
	 * Moves each output value a fraction alpha toward the input, in place; with old 10, input 0
	 * and alpha 0.4 the result is 6. On the first call, output is null and the input array itself
	 * is returned, so the first sample is taken unfiltered.
	 */
	public float[] lowPassFilter(float[] input, float[] output, float alpha) {
		if (output == null) {
			return input;
		}
		for (int i = 0; i < input.length; i++) {
			output[i] = (input[i] - output[i]) * alpha + output[i];
		}
		return output;
	}

	/**
	 * Euclidean length of the first three components.
	 */
	public float vectorMagnitude(float[] values) {
		return (float) Math.sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]);
	}

	/**
	 * US digit style with spaces as group separators, so 1234567 becomes "1 234 567" and -1234
	 * becomes "-1 234".
	 */
	public final String formatThousands(long value) {
		DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
		DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
		symbols.setGroupingSeparator(' ');
		formatter.setDecimalFormatSymbols(symbols);
		return formatter.format(value);
	}

	@Override
	public void onAltitude(double altitude) {
	}

	@Override
	public void onAltitudeChanged(float altitude) {
		updateAltitude(altitude, false);
	}

	@Override
	public void onAddressFound(String address) {
	}

	/**
	 * 1 m = 3.2808 ft, so 100 m gives 328.08.
	 */
	public double metersToFeet(double meters) {
		return meters * 3.2808;
	}

	/**
	 * Wraps the text so it can be passed where a Spannable is expected.
	 */
	public Spannable toSpannable(String s) {
		SpannableStringBuilder content = new SpannableStringBuilder();
		content.append(s);
		return content;
	}

	/**
	 * A borderless, transparent, non-cancelable dialog. requestWindowFeature must come before
	 * setContentView. dismissLoader and onPause remove it.
	 */
	public void showLoader() {
		loaderDialog = new Dialog(this);
		loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loaderDialog.setCancelable(false);
		loaderDialog.setContentView(R.layout.loader_layout);
		loaderDialog.show();
	}

	/**
	 * Averages sine and cosine rather than angles so wrap-around works: 350° and 10° average to
	 * 0°, not 180°. The first 30 calls only store their sample and return the input unchanged.
	 * From the 31st call on, the result is the mean of the 29 newest stored samples plus the new
	 * one.
	 */
	public float smoothAzimuth(double azimuth) {
		double x = Math.sin(azimuth);
		double y = Math.cos(azimuth);
		int count = sampleCount;
		if (count >= 30) {
			double xSum = x;
			double ySum = y;
			for (int i = 1; i < 30; i++) {
				azimuthHistory[i - 1][0] = azimuthHistory[i][0];
				azimuthHistory[i - 1][1] = azimuthHistory[i][1];
				xSum += azimuthHistory[i][0];
				ySum += azimuthHistory[i][1];
			}
			azimuthHistory[29][0] = x;
			azimuthHistory[29][1] = y;
			azimuth = Math.atan2(xSum / 30.0, ySum / 30.0);
		} else {
			azimuthHistory[count][0] = x;
			sampleCount = count + 1;
			azimuthHistory[count][1] = y;
		}
		return (float) azimuth;
	}

	/**
	 * Bounds are inclusive and in degrees: 22 gives N, 22.5 gives NE, and anything above 337, or
	 * any negative value, gives N.
	 */
	public String compassDirection(float azimuth) {
		if (azimuth <= 22.0F) {
			return "N";
		}
		if (azimuth <= 67.0F) {
			return "NE";
		}
		if (azimuth <= 112.0F) {
			return "E";
		}
		if (azimuth <= 157.0F) {
			return "SE";
		}
		if (azimuth <= 202.0F) {
			return "S";
		}
		if (azimuth <= 247.0F) {
			return "SW";
		}
		if (azimuth <= 292.0F) {
			return "W";
		}
		if (azimuth <= 337.0F) {
			return "NW";
		}
		return "N";
	}

	/**
	 * Takes metres per second and shows at most one decimal, so 2.5 m/s shows as "9 km/h" and 3
	 * m/s as "10.8 km/h". The unit part is at half size. The decimal separator follows the default
	 * locale.
	 */
	public Spannable formatSpeed(float speed) {
		DecimalFormat df = new DecimalFormat("#.#");
		DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
		symbols.setGroupingSeparator(' ');
		df.setDecimalFormatSymbols(symbols);
		String full;
		String small;
		if (prefs2.getInt("units", 0) == 0) {
			small = df.format(kmhFromMs(speed));
			full = small + " " + getString(R.string.km_h);
		} else {
			small = df.format(mphFromMs(speed));
			full = small + " " + getString(R.string.mph);
		}
		SpannableString ss = new SpannableString(full);
		RelativeSizeSpan ssPrimary = new RelativeSizeSpan(0.5F);
		ss.setSpan(ssPrimary, small.length(), full.length(), 0);
		return ss;
	}

	/**
	 * 1 m/s = 3.6 km/h.
	 */
	public float kmhFromMs(float ms) {
		return ms * 3.6F;
	}

	/**
	 * 1 m/s ≈ 2.23704 mph, so 10 m/s gives about 22.4 mph.
	 */
	public float mphFromMs(float ms) {
		return ms * 2.23704F;
	}

	@Override
	public void onStarted() {
		if (altitudeFragment != null) {
			altitudeFragment.updateStatusIcons();
		}
		if (alertDialog != null) {
			refreshSensorStatus();
		}
	}

	@Override
	public void onFixAcquired() {
		if (altitudeFragment != null) {
			altitudeFragment.updateStatusIcons();
		}
		if (alertDialog != null) {
			refreshGpsStatus();
		}
	}

	@Override
	public void onGpsEnabled() {
	}

	@Override
	public void onGpsDisabled() {
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onClick(View view) {
	}

	/**
	 * Sets the window to fullscreen, then hands the rest of the setup, with the main content
	 * layout, to initActivity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initActivity(savedInstanceState, R.layout.activity_main_content, "", true, false, true, true, true, true, true, false, false);
	}

	/**
	 * The hardware menu key is consumed so it opens nothing; other keys go to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returning true keeps the menu shown as onCreateOptionsMenu built it.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * At most one SensorOrientationTask runs at a time. Events that arrive while one is busy are
	 * dropped, not queued.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (!sensorBusy) {
			new SensorOrientationTask().execute(event);
		}
	}

	/**
	 * Unbinds through the application context, as the bind did. serviceBound is cleared here
	 * because onServiceDisconnected is not called for a normal unbind.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (serviceBound && altitudeService != null) {
			getApplicationContext().unbindService(serviceConnection);
			serviceBound = false;
		}
	}

	@Override
	public void onTimeout() {
	}

	@Override
	public void onUpdate() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (altitudeService != null && serviceBound) {
					TrackRecorder rec = altitudeService.getRouteTracker();
					if (rec.segments.size() > 0) {
						updateAltitude(rec.segments.getLast().altitude, false);
						updateDistance(rec.segments.getLast().distance, false);
					} else {
						updateAltitude(0.0F, false);
						updateDistance(0.0F, false);
					}
				}
			}
		});
	}

	@Override
	public void onContinueConfirmed() {
		startRecording();
	}

	@Override
	public void onReset() {
		infoDialogOpen = false;
	}

	/**
	 * Has a single page. FragmentPagerAdapter calls getItem only when it holds no fragment for
	 * that position.
	 */
	public class MainPagerAdapter extends FragmentPagerAdapter {
		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Fragment getItem(int position) {
			return new AltitudeFragment();
		}
	}

	/**
	 * Shows a progress dialog, stamps the overlay onto the photo on a worker thread and writes it
	 * back over the same Uri, then triggers a media scan and offers the share dialog.
	 */
	public class SaveImageTask extends AsyncTask<Uri, Void, Uri> {
		public Main_alti activity = Main_alti.this;
		public ProgressDialog progressDialog;

		/**
		 * Any failure while decoding, drawing or writing returns null, which skips the scan and
		 * the share dialog.
		 */
		@Override
		public Uri doInBackground(Uri... params) {
			Uri result;
			try {
				saveBitmapToUri(loadPhotoWithOverlay(params[0]), params[0]);
				result = params[0];
			} catch (Exception ex) {
				ex.printStackTrace();
				result = null;
			}
			return result;
		}

		/**
		 * mediaScanPending is set on every result. On KitKat and later, a success asks the media
		 * scanner for the file and opens the share dialog. DismissDelayRunnable runs in both
		 * cases.
		 */
		@Override
		public void onPostExecute(Uri result) {
			super.onPostExecute(result);
			mediaScanPending = true;
			if (result != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
				} else {
					mediaScanPending = true;
				}
				showSharePhotoDialog(result);
			}
			new Thread(new DismissDelayRunnable(this)).start();
		}

		/**
		 * Runs on the UI thread before the background work. The dialog cannot be cancelled, so it
		 * stays until it is dismissed.
		 */
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Main_alti.this);
			progressDialog.setMessage(getString(R.string.saving_photo));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	/**
	 * Turns the filtered accelerometer and magnetometer vectors into a compass heading on a
	 * background thread. The result is null until both vectors exist and a rotation matrix can be
	 * built. onPostExecute passes the heading to updateCompass and reopens intake.
	 */
	private class SensorOrientationTask extends AsyncTask<SensorEvent, Void, Double> {
		@Override
		public Double doInBackground(SensorEvent... events) {
			Double result = null;
			try {
				sensorBusy = true;
				// An accelerometer event is taken only while intake is open; it updates the
				// filtered gravity, the tilt angles and the magnitude change.
				if (events[0].sensor.getType() == Sensor.TYPE_ACCELEROMETER && !accelerometerReady) {
					accelerometerReady = true;
					gravityValues = lowPassFilter(events[0].values.clone(), gravityValues, 0.4F);
					gravityVector = remapForDisplayRotation(events[0].values.clone());
					gravityMagnitude = vectorMagnitude(gravityVector);
					// Tilt angles in radians. A yAngle outside ±0.8 rad, about ±45.8°, selects the
					// upright path below.
					xAngle = (float) Math.asin(gravityVector[0] / gravityMagnitude);
					yAngle = (float) Math.asin(gravityVector[1] / gravityMagnitude);
					zAngle = (float) Math.asin(gravityVector[2] / gravityMagnitude);
					accelValues = events[0].values.clone();
					float accelX = accelValues[0];
					float accelY = accelValues[1];
					float accelZ = accelValues[2];
					previousMagnitude = currentMagnitude;
					// Total acceleration magnitude; accelDelta adds its change to 0.9 times the
					// old delta.
					currentMagnitude = (float) Math.sqrt(accelZ * accelZ + (accelY * accelY + accelX * accelX));
					float decayedDelta = accelDelta * 0.9F;
					accelDelta = currentMagnitude - previousMagnitude + decayedDelta;
				} else if (gravityValues != null && events[0].sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
					magneticValues = lowPassFilter(events[0].values.clone(), magneticValues, 0.4F);
					magneticMagnitude = vectorMagnitude(magneticValues);
				}
				// Both filtered vectors are needed. Until both exist, the task returns null and
				// reopens accelerometer intake.
				if (magneticValues == null || gravityValues == null) {
					accelerometerReady = false;
					return result;
				}
				float[] rotation = new float[9];
				float[] remapped = new float[9];
				float[] orientation = new float[3];
				// getRotationMatrix returns false when the vectors cannot give an orientation,
				// such as in free fall; then no heading is produced.
				if (!SensorManager.getRotationMatrix(rotation, new float[9], gravityValues, magneticValues)) {
					accelerometerReady = false;
					return result;
				}
				int screenRotation = windowManager.getDefaultDisplay().getRotation();
				switch (screenRotation) {
					case Surface.ROTATION_90:
						SensorManager.remapCoordinateSystem(rotation, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, remapped);
						SensorManager.remapCoordinateSystem(rotation, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_Y, remapped);
						SensorManager.remapCoordinateSystem(rotation, SensorManager.AXIS_Y, SensorManager.AXIS_X, remapped);
						break;
					case Surface.ROTATION_180:
						SensorManager.remapCoordinateSystem(rotation, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_Y, remapped);
						SensorManager.remapCoordinateSystem(rotation, SensorManager.AXIS_Y, SensorManager.AXIS_X, remapped);
						break;
					case Surface.ROTATION_270:
						SensorManager.remapCoordinateSystem(rotation, SensorManager.AXIS_Y, SensorManager.AXIS_X, remapped);
						break;
				}
				// AXIS_X with AXIS_Y is the identity mapping, so after this call remapped equals
				// rotation.
				SensorManager.remapCoordinateSystem(rotation, SensorManager.AXIS_X, SensorManager.AXIS_Y, remapped);
				if (!(yAngle < -0.8F) && !(yAngle > 0.8F)) {
					SensorManager.getOrientation(remapped, orientation);
				} else {
					// Device held upright: derive azimuth from an alternative axis mapping
					SensorManager.getOrientation(remapped, orientation);
					float pitch = orientation[1];
					float roll = orientation[2];
					SensorManager.remapCoordinateSystem(rotation, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_X, remapped);
					SensorManager.getOrientation(remapped, orientation);
					// Adds a quarter turn while keeping the result between −π and π: 1.0 rad
					// becomes 2.571, and 2.0 rad becomes 2.0 − 4.712 = −2.712, the same direction
					// as 3.571.
					if (orientation[0] > Math.PI / 2.0) {
						orientation[0] = (float) (orientation[0] - 3.0 * Math.PI / 2.0);
					} else {
						orientation[0] = (float) (orientation[0] + Math.PI / 2.0);
					}
					if (yAngle < -0.8F) {
						// The correction simplifies to twice xAngle, so a 0.1 rad tilt shifts the
						// azimuth by 0.2 rad. It is subtracted when yAngle is below −0.8 and added
						// when it is above 0.8.
						orientation[0] = orientation[0] - (float) (xAngle * 4.0F / Math.PI * Math.PI / 2.0);
					} else {
						orientation[0] = orientation[0] + (float) (xAngle * 4.0F / Math.PI * Math.PI / 2.0);
					}
					orientation[1] = pitch;
					orientation[2] = roll;
				}
				// The smoothed, axis-adjusted azimuth is stored in smoothedAzimuth. The value
				// returned below comes from the rotation matrix as it is.
				smoothedAzimuth = smoothAzimuth(orientation[0]);
				float[] baseOrientation = new float[3];
				SensorManager.getOrientation(rotation, baseOrientation);
				float azimuthRads = baseOrientation[0];
				// Converts to degrees with the sign flipped and wraps into 0 to 360: −1.0 rad
				// gives 57.3°, and 1.0 rad gives −57.3°, which becomes 302.7°.
				double azimuth = -azimuthRads * 360.0F / (2 * Math.PI);
				if (azimuth < 0.0) {
					azimuth += 360.0;
				}
				return azimuth;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return result;
		}

		@Override
		public void onPostExecute(Double value) {
			super.onPostExecute(value);
			if (value != null) {
				updateCompass(value, compassDirection((float) (360.0 - value)), System.currentTimeMillis());
				previousAzimuth = value;
				accelerometerReady = false;
			}
			sensorBusy = false;
		}
	}
}
