/*
 * Gathers location from the Play services fused provider, the platform GPS and network providers,
 * and NMEA data through GpsAltitudeTracker, and turns each fix into app events. The constructor
 * calls startTracking, which connects the GoogleApiClient and registers the native listeners.
 * onConnected then runs checkLocationSettings, and its success path calls startUpdates to add
 * fused updates. Each onLocationChanged restarts the fix timeout, may feed the SpeedWindow trend
 * buffer, reports the location and altitude, and may start a reverse-geocode lookup. The
 * registration flags, the shared TrackingSample and the AppState and PositionState singletons
 * carry state between these calls.
 */
package app.altimeter.tracking;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import app.altimeter.model.AltitudeReading;
import app.location.interval.AccuracyLevel;
import app.location.interval.FilterLevel;
import app.location.interval.SmoothingLevel;
import app.location.interval.UpdateInterval;
import app.location.listener.AddressListener;
import app.location.listener.ProviderListener;
import app.location.listener.ResolutionListener;
import app.location.listener.SpeedListener;
import app.location.listener.TrackingListener;
import app.location.listener.TrendListener;
import app.net.handshake.NmeaParser;
import app.track.data.TrackingSample;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.SettingsApi;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class GpsTracker implements
		com.google.android.gms.location.LocationListener, // fused location updates
		GoogleApiClient.ConnectionCallbacks, // onConnected
		GoogleApiClient.OnConnectionFailedListener, // onConnectionFailed
		SpeedWindow.TrendCallback,
		GpsAltitudeTracker.AltimeterOwner,
        LocationListener,
        AddressListener {

	/**
	 * Must be true before onLocationChanged collects speed trend samples.
	 */
	public boolean fixed;
	public Context context;
	public TrackingSample sample;
	/**
	 * Wall-clock time in ms of the last GPS altitude handed to the averager; the next one must
	 * wait accuracyConfig seconds after it.
	 */
	public long lastPointTime;
	// Sensitivity tuners
	public SmoothingLevel intervalConfig;
	public FilterLevel smoothingConfig;
	public AccuracyLevel accuracyConfig;
	public UpdateInterval addressInterval;
	public AverageFilter averager;
	public SpeedListener speedListener;
	public TrackingListener trackingListener;
	public ProviderListener providerListener;
	public ResolutionListener resolutionListener;
	public AddressResolver addressResolver;
	public TrendListener trendListener;
	public AddressListener addressListener;

	public SpeedWindow speedWindow;
	public GoogleApiClient apiClient;
	public LocationRequest locationRequest;
	public LocationManager locationManager;

	public GpsAltitudeTracker fixTracker;
	/**
	 * Wall-clock ms of the last delivered address. It starts at 0, so the first location with an
	 * idle resolver always starts a lookup.
	 */
	public long lastAddressTime;
	/**
	 * These three flags stop startTracking and startUpdates, which share the registration code,
	 * from registering the same listener twice.
	 */
	public boolean gpsRegistered;
	public boolean networkRegistered;
	public boolean nmeaRegistered;
	/**
	 * Created on the first location and replaced each time a location with altitude arrives; its
	 * task runs on the Timer's own thread.
	 */
	public Timer timeoutTimer;

	public GpsTracker(Context context, TrackingSample sample, AverageFilter averager,
			SmoothingLevel intervalConfig, FilterLevel smoothingConfig, AccuracyLevel accuracyConfig,
			UpdateInterval addressInterval,
			SpeedListener speedListener, TrackingListener trackingListener,
			ProviderListener providerListener, ResolutionListener resolutionListener,
			TrendListener trendListener, AddressListener addressListener) {
		this.context = context;
        this.sample = sample;
        this.averager = averager;
		this.intervalConfig = intervalConfig;
		this.smoothingConfig = smoothingConfig;
		this.accuracyConfig = accuracyConfig;
		this.addressInterval = addressInterval;
		this.speedListener = speedListener;
		this.trackingListener = trackingListener;
		this.providerListener = providerListener;
		this.resolutionListener = resolutionListener;
		this.trendListener = trendListener;
		this.addressListener = addressListener;
		// Built before startTracking, which registers the NMEA listeners through it.
		this.fixTracker = new GpsAltitudeTracker(this.smoothingConfig.value, 15, 6, this);
		startTracking();
        this.speedWindow = new SpeedWindow(this);
        this.addressResolver = new AddressResolver(context, this);
    }

	public final void checkLocationSettings() {

		locationRequest = new LocationRequest();
		// Seconds are converted to ms and used for both the interval and the fastest interval:
		// SmoothingLevel NORMAL (5) gives 5000 ms.
		locationRequest.setInterval(intervalConfig.value * 1000);
		locationRequest.setFastestInterval(intervalConfig.value * 1000);
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		SettingsApi settingsApi = LocationServices.SettingsApi;
		ArrayList<LocationRequest> requests = new ArrayList<>();
		if (locationRequest != null) {
			requests.add(locationRequest);
		}

		// The check is asynchronous. Only SUCCESS, RESOLUTION_REQUIRED and 8502 are handled; any
		// other status code does nothing.
		settingsApi.checkLocationSettings(apiClient, new LocationSettingsRequest.Builder().addAllLocationRequests(requests).build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {
			@Override
			public void onResult(LocationSettingsResult result) {
				Status status = result.getStatus();
				switch (status.getStatusCode()) {
					case CommonStatusCodes.SUCCESS:
						startUpdates();
						break;
					case CommonStatusCodes.RESOLUTION_REQUIRED:
						// The listener receives the Status needing resolution; no updates are
						// started on this path.
						resolutionListener.onResolution(status);
						break;
					case 8502: // settings change unavailable
						if (!isGpsEnabled()) {
							// GPS is off, so a broadcast is sent instead of starting updates.
							context.sendBroadcast(new Intent("com.exatools.skitracker.NO_GPS_DIALOG"));
						} else {
							// Still kick in updaters.
							startUpdates();
						}
						break;
				}
			}
		});
	}

	/**
	 * Called from the constructor. It connects the client, whose fused part continues in
	 * onConnected, and, with permission, registers the native GPS, network and NMEA listeners
	 * straight away.
	 */
	public void startTracking() {
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
		builder.addConnectionCallbacks(this);
		builder.addOnConnectionFailedListener(this);
		builder.addApi(LocationServices.API);
		apiClient = builder.build();
		apiClient.connect();

		if (hasLocationPermission()) {
			// and native API
            if (locationManager == null) {
                locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            }
            // Register for updates from each available provider
			if (!gpsRegistered) {
				if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
					// minTime is the SmoothingLevel in ms and minDistance is 0, so updates are not
					// filtered by distance moved: FAST (2) asks for one every 2000 ms.
					locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, intervalConfig.value * 1000, 0, this);
					gpsRegistered = true;
				}
			}
			if (!networkRegistered) {
                if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER, intervalConfig.value * 1000, 0, this);

					networkRegistered = true;
                }
            }

            // and NMEA listeners
            if (!nmeaRegistered) {
                fixTracker.addNmeaListener(locationManager);
				fixTracker.start(locationManager);
            	nmeaRegistered = true;
            }

            // Mirrors provider state into the app-wide altimeter state; without permission both
            // flags are forced to false.
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            AppState.getInstance().altimeter.position.active = gpsEnabled;
            AppState.getInstance().altimeter.toggle.enabled = networkEnabled;

        } else {
            AppState.getInstance().altimeter.position.active = false;
            AppState.getInstance().altimeter.toggle.enabled = false;

        }

		// Runs whether or not permission was granted; isGpsEnabled fetches the LocationManager
		// itself if it is needed.
		if (isGpsEnabled()) {
			PositionState.getInstance().active = true;
		} else {
			PositionState.getInstance().active = false;
		}

	}

	/**
	 * Reached from a successful or unavailable settings check and from onConnectionFailed. Fused
	 * updates are requested only once checkLocationSettings has built locationRequest; otherwise
	 * only the native providers are registered.
	 */
	public void startUpdates() {
		if (hasLocationPermission()) {
			if (apiClient != null && locationRequest != null) {
				LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
			}

            // And native API.
            if (locationManager == null) {
                locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            }

            // Register for updates from each available provider
			if (!gpsRegistered) {
				if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
					locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, intervalConfig.value * 1000, 0, this);
					gpsRegistered = true;
				}
			}
			if (!networkRegistered) {
                if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER, intervalConfig.value * 1000, 0, this);
					networkRegistered = true;
				}
            }

            // and NMEA listeners
            if (!nmeaRegistered) {
                fixTracker.addNmeaListener(locationManager);
				fixTracker.start(locationManager);
            	nmeaRegistered = true;
            }

			// Notified on every call that passes the permission check, even when all listeners
			// were already registered.
			if (resolutionListener != null) {
				resolutionListener.onStarted();
			}

			boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			AppState.getInstance().altimeter.position.active = gpsEnabled;
			AppState.getInstance().altimeter.toggle.enabled = networkEnabled;

		} else {

            AppState.getInstance().altimeter.position.active = false;
            AppState.getInstance().altimeter.toggle.enabled = false;

        }

	}

	@Override
	public void onLocationChanged(Location location) {
		// Wall-clock time shared by every interval test below, all in ms.
		long now = System.currentTimeMillis();

        // Each location with altitude cancels the pending countdown, and the next block starts a
        // new 12 s one. Locations without altitude leave a running countdown alone, so 12 s with
        // no altitude lets TimeoutTask call onTimeout.
        if (location.hasAltitude()) {
            // There's fix. Cancel inactive timer if any.
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
            trackingListener.onFixAcquired();
        }

        if (timeoutTimer == null) {
            // Start inactive timer.
            timeoutTimer = new Timer();
            timeoutTimer.schedule(new TimeoutTask(this), 12000L);
        }

		if (location.hasSpeed()) {
			if (location.hasAccuracy()) {
				if (location.getAccuracy() <= 30.0F) {
					// Speed trends are only collected with a trusted fix while moving
                    if ((fixTracker.lastDilution <= 6.0 || now - fixTracker.getLastFixTime() >= 20000L)
                            && fixTracker.nmeaCount > 15
							&& fixed
                            && (sample.moving && !sample.paused)) {
                        // Collection also needs dilution of at most 6 or no NMEA fix for 20 s,
                        // more than 15 NMEA counts, fixed set, and the sample moving and not
                        // paused. Each speed is written into the window's circular sample buffer.
                        SpeedWindow speeds = speedWindow;
                        // Speed from the platform Location, in m/s, paired with its arrival time.
                        AltitudeReading reading = new AltitudeReading(location.getSpeed(), now);
                        AltitudeReading[] samples = speeds.samples;
                        int index = speeds.sampleIndex;
                        samples[index] = reading;
                        speeds.sampleIndex = index + 1;
                        // Once the buffer is full its mean goes into the history of averages
                        if (speeds.sampleIndex >= samples.length) {
                            // The index wraps to 0 so the next cycle overwrites the oldest
                            // readings. Value and time are both averaged; for example, speeds 2, 4
                            // and 6 in a three-slot buffer append an average of 4 at the mean
                            // timestamp.
                            speeds.sampleIndex = 0;
                            float valueSum = 0.0F;
                            long timeSum = 0L;
                            for (AltitudeReading sampled : samples) {
                                valueSum += sampled.value;
                                timeSum += sampled.time;
                            }
                            speeds.averages.add(new AltitudeReading(valueSum / speeds.samples.length,
                                    timeSum / speeds.samples.length));
                            // Peak is the highest average in the whole history, and movingAverage
                            // is the mean of all averages; for example, averages 4 and 6 give peak
                            // 6 and movingAverage 5.
                            AltitudeReading peak = speeds.emptyReading();
                            double total = 0.0;
                            for (AltitudeReading average : speeds.averages) {
                                total += average.value;
                                if (average.value > peak.value) {
                                    peak = average;
                                }
                            }
                            // count is at least 1 here because an average was just appended, so
                            // the division is defined.
                            double count = speeds.averages.size();
                            speeds.peak = peak;
                            speeds.movingAverage = (float) (total / count);
                            // The trend is reported through the GpsTracker held as the window's
                            // callback.
                            SpeedWindow.TrendCallback callback = speeds.callback;
                            AltitudeReading latest;
                            if (speeds.averages.size() > 0) {
                                List<AltitudeReading> averages = speeds.averages;
                                latest = averages.get(averages.size() - 1);
                            } else {
                                latest = speeds.emptyReading();
                            }
                            ((GpsTracker) callback).trendListener.onTrend(latest, speeds.peak, speeds.movingAverage);
                        }
                    }
                }
            }
        }

		if (trackingListener != null) {
			// Listener failures are caught and printed so the summary, altitude and address steps
			// still run.
			try {
				trackingListener.onLocation(location);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Without a recent NMEA fix the location itself supplies the altitude summary
			if (now - fixTracker.getLastFixTime() >= 20000L) {
				// Needs accuracy within 30 m and an altitude; when a parser exists, its clock is
				// zeroed before the location is converted.
				if (location.hasAccuracy() && location.getAccuracy() <= 30.0F && location.hasAltitude()) {
					NmeaParser parser = fixTracker.nmeaParser;
					if (parser != null) {
						parser.clock.setTime(0L);
					}
					trackingListener.onSummary(fixTracker.convertLocation(location));
				}

			}

			// GPS altitude points start once fixTracker is not below its threshold and 20 s have
			// passed since its startTime. After that they come at most every accuracyConfig
			// seconds: NORMAL (10) allows one per 10000 ms.
			if (!fixTracker.belowThreshold && now - fixTracker.startTime >= 20000L) {
				if (now - lastPointTime >= accuracyConfig.getValue() * 1000) {
					if (AppState.getInstance().isGpsTrackingAllowed()
                            && location.hasAccuracy() && location.getAccuracy() <= 30.0F
                            && location.hasAltitude()) {

                        // Negative altitudes are clamped to 0. The same value goes into
                        // sample.longitude, which AverageFilter reads as its middle input, before
                        // apply runs.
                        speedListener.onGpsAltitude((float)location.getAltitude() < 0 ? 0 : (float)location.getAltitude());
                        sample.longitude = (float)location.getAltitude() < 0 ? 0 : (float)location.getAltitude();
                        averager.apply(sample);
                        // Only an accepted point moves this clock, so rejected locations do not
                        // delay the next one.
                        lastPointTime = now;
					}
				}
			}

        }

		// EVERY_LOCATION_CHANGE (0) tries on each location. lastAddressTime advances only when an
		// address is delivered, so failed lookups are retried on the following locations.
		if (now - lastAddressTime >= addressInterval.seconds * 1000) {
			AddressResolver resolver = addressResolver;
			LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
			// Skipping while busy keeps this resolver to one lookup at a time.
			if (!resolver.busy) {
				resolver.new ReverseGeocodeTask().execute(latLng);
			}
		}

	}

	@Override
	public void onAddressFound(String address) {
		// The label is stored in the sample even without a listener, but the address timer
		// advances only when a listener is set.
		sample.name = address;
		if (addressListener != null) {
			lastAddressTime = System.currentTimeMillis();
			addressListener.onAddressFound(address);
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// Falls back to the native providers. locationRequest is built only in
		// checkLocationSettings, so fused updates are skipped here unless an earlier settings
		// check built it.
		if (isGpsEnabled()) {
			startUpdates();
		}
	}

	/**
	 * Either fine or coarse permission is enough. Each failing check sends a broadcast requesting
	 * permission, so every caller that checks triggers one.
	 */
	public final boolean hasLocationPermission() {
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {

			// No permission - start the permissions requester.
			context.sendBroadcast(new Intent("com.exatools.skitracker.REQUEST_GPS_PERMISSION"));
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// The settings check builds locationRequest and, on success, starts fused updates; it
		// needs the connected client.
		checkLocationSettings();
	}

	@Override
	public void onConnectionSuspended(int i) {
		// Unused.
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Provider names other than GPS and network are ignored.
		if (provider.equals(LocationManager.GPS_PROVIDER) && providerListener != null) {
			providerListener.onGpsDisabled();
		}
		if (provider.equals(LocationManager.NETWORK_PROVIDER) && providerListener != null) {
			providerListener.onNetworkDisabled();
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		if (provider.equals(LocationManager.GPS_PROVIDER) && providerListener != null) {
			providerListener.onGpsEnabled();
		}
		if (provider.equals(LocationManager.NETWORK_PROVIDER) && providerListener != null) {
			providerListener.onNetworkEnabled();
		}
	}

	public boolean isGpsEnabled() {
        // Fetched lazily so this works before startTracking has set the manager.
        if (locationManager == null) {
            locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        }

		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Unused
	}

}
