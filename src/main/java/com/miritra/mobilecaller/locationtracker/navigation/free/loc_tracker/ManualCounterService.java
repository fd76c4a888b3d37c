package com.miritra.mobilecaller.locationtracker.navigation.free.loc_tracker;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.tracking.map.TrackingUtils;
import app.tracking.model.TrackingHistoryEntry;
import app.tracking.prefs.TrackingPreferences;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miritra.mobilecaller.locationtracker.navigation.free.Activities.areacal_test;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@SuppressWarnings("deprecation")
public class ManualCounterService extends Service {

	/**
	 * Set only in onStartCommand, so resetStats, the timer thread and the listener all need
	 * onStartCommand to have run before they touch it.
	 */
	public static TrackingPreferences prefs;
	/**
	 * Counts up by 1000 per timer tick, and only while tracking on the map is on. It is formatted
	 * as a UTC clock, so 3725000 shows as "01:02:05".
	 */
	public static long elapsedMillis = 0;
	public static String elapsedTimeText = "00:00:00";
	/**
	 * Kept in metres per second, as the fix gives it, whatever unit speedUnit shows.
	 */
	public static double maxSpeed = 0.0;
	public static String speedUnit = "M";
	public static boolean trackingEnabled;
	public static ManualCounterService instance;
	/**
	 * This is the mean of the successive new maxima, not of every reading. Maxima 5 then 8 give (5
	 * + 8) / 2 = 6.5.
	 */
	public static double avgSpeed = 0;

	/**
	 * Created in onCreate. resetStats and drawRoute dereference it, so it must not be used before
	 * the service has been created.
	 */
	public static ArrayList<LatLng> routePoints;
	/**
	 * Reference point for updateDistance. Null means the next fix becomes the start, so the first
	 * measured step is 0.
	 */
	public static Location lastLocation=null;
	public static float totalDistance=0;
	public static String distanceUnit="M";
	public static String distanceText="0";

	public double speedSum;
	public double speedCount=0;
	public boolean gpsEnabled = false;
	public GpsListener locationListener;
	public LocationManager locationManager;
	public boolean isRunning = true;
	public NotificationCompat.Builder notificationBuilder;
	public NotificationManager notificationManager;
	public boolean showSpeedInNotification = false;
	public static MediaPlayer alarmPlayer;
	
	public ManualCounterService() {
		super();

		// Test runnable feeding increasing speeds; it is created but never run.
		new Runnable() {
			@Override
			public void run() {
				while (true) {
					if (tickCount >= 100)
						break;

					currentSpeed = tickCount;

					updateSpeed(lastLocation);
					tickCount++;

					try {

						Thread.sleep(1000);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
				}
			}
		};
	}

	/**
	 * Clears the in-memory trip totals and writes "0" to the stored keys. The unit key is
	 * rewritten with the current unit rather than cleared.
	 */
	static public void resetStats() {
		elapsedMillis = 0;
		maxSpeed = 0.0;
		//-------------------MaxSpeed---------------====
		 // Saving string
        SharedPreferences.Editor prefsPrivateEditor = prefs.preferences.edit();
        prefsPrivateEditor.putString("SericeMaxSpeed", "" + 0);
        prefsPrivateEditor.commit();
        
        
      //-------------------avgSpeed---------------====
        SharedPreferences.Editor prefsPrivateEditorAvgSpeed = prefs.preferences.edit();
        prefsPrivateEditorAvgSpeed.putString("SericeAvgSpeed", "" + 0);
        prefsPrivateEditorAvgSpeed.commit();
        
      //-------------------TotalTime---------------====
        SharedPreferences.Editor prefsPrivateEditorTotalTime = prefs.preferences.edit();
        prefsPrivateEditorTotalTime.putString("SericeTotalTime", "" + 0);
        prefsPrivateEditorTotalTime.commit();
        
       //-------------------DistanceCovered---------------====
        SharedPreferences.Editor prefsPrivateEditorDistanceCovered = prefs.preferences.edit();
        prefsPrivateEditorDistanceCovered.putString("SericeDistanceCovered", "" + 0);
        prefsPrivateEditorDistanceCovered.commit();
        
        //-------------------UnitType---------------====
        SharedPreferences.Editor prefsPrivateEditorUnitType = prefs.preferences.edit();
        prefsPrivateEditorUnitType.putString("SericeUnitType", "" + speedUnit);
        prefsPrivateEditorUnitType.commit();
        
        
		avgSpeed = 0;
		// Assumes onCreate has already built the list; otherwise this throws.
		routePoints.clear();
		
		lastLocation=null;
		totalDistance=0;

	}
	
	public double currentSpeed = 0.0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
        Log.i("StepCounter", "Service onCreate");
    instance = this;

    LocalBroadcastManager.getInstance(this);
    // Built here, before any fix can arrive, because the listener and drawRoute add to and read
    // from this list.
    routePoints=new ArrayList<LatLng>();

    // The timer thread starts at creation, but it reads prefs, which stays null until
    // onStartCommand runs.
    startTimer();

//------------------------------------prepare the alarm sound---------------------=========

        try {
            alarmPlayer = new MediaPlayer();
            // The file is read from the APK assets. An IOException only leaves the player
            // unprepared, and creation still goes on.
            AssetFileDescriptor descriptor = getAssets().openFd("sound/alaram.mp3");
            alarmPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();

            alarmPlayer.prepare();
            alarmPlayer.setVolume(1f, 1f);

        } catch (IOException e) {
            e.printStackTrace();
            Log.i("StepCounter","Error "+e.getMessage());
        }
	}


	@Override
	public void onDestroy() {

		// When tracking on the map, the finished trip is appended to the JSON array under "list"
		// in the "loc_tracker" preferences. This happens before the player and the listener are
		// released.
		if(prefs.isTrackingOnMap())
		{

			ArrayList<TrackingHistoryEntry> tracks = new ArrayList<TrackingHistoryEntry>();
			SharedPreferences mPrefs = getSharedPreferences("loc_tracker", Context.MODE_PRIVATE);

			// A missing or empty value starts a new list. Anything else must parse as a list of
			// TrackingHistoryEntry.
			if (mPrefs.getString("list", null) != null && !mPrefs.getString("list", null).equals("") ) {
				Gson gson = new Gson();
				String json = mPrefs.getString("list", null);
				Type type = new TypeToken<List<TrackingHistoryEntry>>() {}.getType();
				tracks = gson.fromJson(json, type);
				Log.i("StepCounter","List Size "+tracks.size());
			}


			TrackingHistoryEntry entry=new TrackingHistoryEntry();


			// Each field holds the value assigned here, not what its name suggests. date holds the
			// average speed, distance the max speed, endTime the distance with the unit,
			// averageSpeed the elapsed time, duration the unit and maxAltitude the track title.
			// Readers of "list" depend on this mapping.
			entry.date=new DecimalFormat("###").format(avgSpeed);
			entry.distance=new DecimalFormat("###").format(maxSpeed);


			entry.startTime= TrackingUtils.getCurrentDate();

			entry.endTime=distanceText+" "+distanceUnit;

			entry.averageSpeed=elapsedTimeText;
			entry.duration=speedUnit;
			entry.maxAltitude="Track_"+ TrackingUtils.getCurrentTime();

			// The live list is stored by reference, and Gson serialises it just below.
			if(routePoints!=null)
			entry.route=routePoints;


			tracks.add(entry);

      Gson gson = new Gson();

      //json formatted string from arraylist
      String json = gson.toJson(tracks);

      SharedPreferences.Editor editor = mPrefs.edit();
      editor.putString("list", json);
      editor.commit();
		}


		isRunning = false;
		Log.i("StepCounter", "Service onDestroy");
		// The player is stopped and released only if it is still playing.
		if (alarmPlayer.isPlaying()) {
			alarmPlayer.stop();
			alarmPlayer.release();
		}
		// unregister listener
		if(locationListener!=null) {
			// Without either location permission the method returns early, so the listener stays
			// registered.
			if (ContextCompat.checkSelfPermission(ManualCounterService.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ManualCounterService.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				// GPS permission is not granted.
				return ;
			}
			locationManager.removeUpdates(locationListener);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("StepCounter", "Service onStartCommand");
  // Created again on every start command, replacing the static instance the timer thread and the
  // listener read.
  prefs=new TrackingPreferences(this);
    locationManager = (LocationManager) getApplicationContext().getSystemService(
            Context.LOCATION_SERVICE);

    // Everything below, including the foreground notification, runs only when the GPS provider is
    // enabled at start time.
    gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    if (!gpsEnabled) {
        // GPS is off: nothing is tracked

    } else {

        // GPS IS ALREADY on

        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				// GPS permission is not granted: nothing is tracked
				return START_STICKY;
			}

                // One listener for the service's life; requesting again with it replaces the
                // earlier request, so a second start command does not add another.
                if (locationListener == null) locationListener = new GpsListener();
                // Minimum interval of 5 ms and minimum move of 1 m, so updates arrive about as
                // fast as the provider reports them.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        5, 1, locationListener);

        Log.i("StepCounter", "Gps is ON");
        Log.i("iamianfd"," speed  = Gps is ON  "+currentSpeed);
//----------------------notification

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

		Intent resultIntent = new Intent(this, areacal_test.class);

		// The back stack built from the manifest parents means that leaving areacal_test from the
		// notification returns to its parent screens.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addNextIntentWithParentStack(resultIntent);
		PendingIntent resultPendingIntent =
		    stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

				Notification.Builder builder = new Notification.Builder(getBaseContext());
				String CHENNEL_ID = "track_marty";
				builder.setContentIntent(resultPendingIntent);
				Notification notification=null;
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
					builder.setSmallIcon(R.mipmap.ic_launcher)
							.setTicker("Tracking")
							.setWhen(0)
							.setAutoCancel(false)
							.setCategory(Notification.EXTRA_BIG_TEXT)
							.setContentTitle("Tracking")
							.setContentText("Your trip in progress")
							.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
							.setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimaryDark))
							.setStyle(new Notification.BigTextStyle()
											.bigText("Track in progress"))

							.setChannelId(CHENNEL_ID);

					notification = builder
							.setShowWhen(true)
							.setOngoing(true)
							.build();
				}
				  else if(android.os.Build.VERSION.SDK_INT<21){

				  }


				  else if(android.os.Build.VERSION.SDK_INT<=26){
					  builder.setSmallIcon(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP ? R.drawable.quantum_ic_art_track_grey600_48 : R.mipmap.ic_launcher)
							.setTicker("Tracking")
							.setWhen(0)
							.setAutoCancel(false)
							.setCategory(Notification.EXTRA_BIG_TEXT)
							.setContentTitle("Tracking")
							.setContentText("Track in progress")
							.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
							.setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimaryDark))
							.setStyle(new Notification.BigTextStyle()
											.bigText("Track in progress"))
							.setPriority(Notification.PRIORITY_HIGH)
							.setShowWhen(true)
							.setOngoing(true);
					notification=builder.build();
				  }


		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// The channel must exist before startForeground posts a notification on it from API 26 up.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //Check if using API 26 or higher
				notificationManager.createNotificationChannel(new NotificationChannel(CHENNEL_ID, "Track",NotificationManager.IMPORTANCE_HIGH)); //Register channel
	  }
	// Keeps the service in the foreground with notification id 1, the same notification posted
	// above.
	startForeground(1, notification);
		// A polyline needs at least two points. This requires three before drawing and otherwise
		// shows a wait message.
		if(MapActivity.googleMap!=null&& routePoints.size()>2)
		{
			drawRoute(ManualCounterService.routePoints);
			MapActivity.progressBar.setVisibility(View.GONE);
		}
		else
		{
			Toast.makeText(ManualCounterService.instance, "PLEASE WAIT ROUTE IS DRAWING", Toast.LENGTH_SHORT).show();
		}

		}

//----------------------------
    }
		
		// Asks the system to recreate the service after it is killed. The recreated service gets a
		// null intent and runs this method again.
		return START_STICKY;
	}

	public void startTimer() {
		try {
			new Thread(new Runnable() {

			public void run() {
                // Runs until onDestroy clears isRunning. Each pass sleeps about one second, so
                // elapsedMillis tracks wall time only roughly.
                while (isRunning) {
                    Log.i("iaminsf", "while  serive is runing");
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }

                    if(prefs.isTrackingOnMap())
                    {

                    	TimeZone timeZone = TimeZone.getTimeZone("UTC");
						// The UTC zone makes the millisecond count format as a duration without a
						// local offset. Past 24 hours the text wraps back to "00:00:00".
						SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
						df.setTimeZone(timeZone);
						elapsedTimeText = df.format(new Date(elapsedMillis));

                		//-------------------TotalTime---------------====
        		        SharedPreferences.Editor prefsPrivateEditorTotalTime = prefs.preferences.edit();
        		        prefsPrivateEditorTotalTime.putString("SericeTotalTime", "" + elapsedTimeText);
        		        prefsPrivateEditorTotalTime.commit();

                elapsedMillis += 1000;
                    }
                }
            }
        }).start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	class GpsListener implements LocationListener {
	    @Override
		public void onLocationChanged(Location location) {
	    	try {
			    	// The first fix becomes the reference point, so its distance step is 0.
			    	if(lastLocation==null)
			    	{
			    		lastLocation=location;
			    	}

                // Location.getSpeed() is in metres per second and is 0 when the fix has no speed.
                currentSpeed = location.getSpeed();
                if(speedUnit.isEmpty())
            	{
            		speedUnit="M";
            	}
                // saving string
                SharedPreferences.Editor prefsPrivateEditor = prefs.preferences.edit();
                prefsPrivateEditor.putString("SericeUnitType", "" + speedUnit);
                prefsPrivateEditor.commit();
               
                  Log.i("iamianfd"," GpsTacker Update Ui = "+currentSpeed);
               
				// The live speed is updated only while "isplay" is true, which is also its
				// default.
				if(prefs.preferences.getBoolean("isplay",true)) {
					try {
						updateSpeed(location);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			 if(prefs.isTrackingOnMap())	
	    	{
				 
				 
				 // Points are added only while tracking on the map, so the stored route covers
				 // just that time.
				 routePoints.add(new LatLng(location.getLatitude(),location.getLongitude()));
				    if(MapActivity.googleMap!=null&&routePoints.size()>2)
				{
					drawRoute(routePoints);
					MapActivity.progressBar.setVisibility(View.GONE);
				}
				 
				 
				 
			try {

							MapActivity.maxSpeedTextView.setText(new DecimalFormat("###").format(maxSpeed) + " " + speedUnit);
							MapActivity.avgSpeedTextView.setText(new DecimalFormat("###").format(avgSpeed) + " " + speedUnit);
							MapActivity.distanceTextView.setText(updateDistance(location) + distanceUnit);
						}
						 catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				
				else
				{
					MapActivity.progressBar.setVisibility(View.VISIBLE);
				}
	    	}
	    	 catch (Exception e3) {
				e3.printStackTrace();
			}
	    }

	    @Override
	    public void onProviderDisabled(String provider) {
	    } 

	    @Override
	    public void onProviderEnabled(String provider) {
	    }

	    @Override
	    public void onStatusChanged(String provider, int status, Bundle extras) {
	    }

	}
	public int tickCount = 0;
	/*
	converts the current speed to the selected unit and shows it on the map screen
	*/

	public void updateSpeed(Location location) {

			// A new maximum is the only time the average is recomputed and both values are written
			// to preferences.
			if (currentSpeed > maxSpeed) {
				maxSpeed = currentSpeed;
				 // Saving string
	            SharedPreferences.Editor prefsPrivateEditor = prefs.preferences.edit();
	            prefsPrivateEditor.putString("SericeMaxSpeed", "" + maxSpeed);
	            prefsPrivateEditor.commit();
	            
				speedSum+=maxSpeed;
				speedCount+=1;
				 // Saving string
	            avgSpeed=speedSum/speedCount;

		        SharedPreferences.Editor prefsPrivateEditorAvgSpeed = prefs.preferences.edit();
		        prefsPrivateEditorAvgSpeed.putString("SericeAvgSpeed", "" + avgSpeed);
		        prefsPrivateEditorAvgSpeed.commit();

			}

		// The string values are case-sensitive. Any value other than "knot" or "mph", including
		// the initial "M", takes the default branch.
		switch (speedUnit) {

			/**
			 * If Selector Selected To Set Unit to KNOT then change Unit to KNOT
			 */
		case "knot":

						SharedPreferences sharedPreferences2 = getSharedPreferences("loc_tracker", Context.MODE_PRIVATE);
						float alarmSpeed2 = sharedPreferences2.getInt("speedLimit", 70);

						String AlarmUnit2 = sharedPreferences2.getString("SpeedLimitUnit", "Kmph");
						if (AlarmUnit2.equals("Kmph")) {

                        } else if (AlarmUnit2.equals("Mph")) {

                        } else if (AlarmUnit2.equals("Knot")) {

                        }
						// every limit unit is converted the same way
						currentSpeed = currentSpeed * (1.943856f);

						Log.i("iamianfd"," isShowSpeedInNotification = false   "+sharedPreferences2.getBoolean("notificationServiceSpeed", false));
						
						if(sharedPreferences2.getBoolean("notificationServiceSpeed", false)&& showSpeedInNotification)
						{
							String speedText=new DecimalFormat("###").format(currentSpeed);
						notificationBuilder.setSmallIcon(R.drawable.ic_audiotrack_dark);
						notificationBuilder.setContentText(speedText+" "+speedUnit);

						notificationManager.notify(0, notificationBuilder.build());

						}

			Log.i("iamianfd"," speed  = "+currentSpeed);
						if(MapActivity.speedTextView!=null&&sharedPreferences2.getBoolean("isplay",true)) {
							// Readings of 0.8 or less display as "0" to hide GPS jitter while
							// standing still.
							if(currentSpeed>0.8)
							{
								MapActivity.speedTextView.setText(new DecimalFormat("###").format(currentSpeed));
							}
							else {
								MapActivity.speedTextView.setText("0");
							}
						}
						else
						{
							MapActivity.speedTextView.setText(new DecimalFormat("###").format(currentSpeed));
							if(sharedPreferences2.getBoolean("trackingOnMap", false))
							{

								MapActivity.maxSpeedTextView.setText(new DecimalFormat("###").format(maxSpeed) + " " + speedUnit);
								MapActivity.avgSpeedTextView.setText(new DecimalFormat("###").format(avgSpeed) + " " + speedUnit);
								String distance = updateDistance(location) + distanceUnit;
								MapActivity.distanceTextView.setText(distance);
                                Toast.makeText(ManualCounterService.instance,""+distance,Toast.LENGTH_SHORT).show();
							}
							 
						   MapActivity.speedUnitTextView.setText(" " + speedUnit);
						}

            break;

			
			/**
			 * Unit MPH: the speed is converted to miles per hour, then the default handling runs as well
			 */
		case "mph":

						SharedPreferences sharedPreferences1 = getSharedPreferences("loc_tracker", Context.MODE_PRIVATE);
						float alarmSpeed1 = sharedPreferences1.getInt("speedLimit", 70);
						String AlarmUnit1 = sharedPreferences1.getString("SpeedLimitUnit", "Kmph");
						if (AlarmUnit1.equals("Knot")) {

						}
						// A factor of 2.236936 turns metres per second into miles per hour, so 10
						// m/s becomes 22.
						currentSpeed=currentSpeed*2.236936f;

						Log.i("iamianfd"," isShowSpeedInNotification = false   "+sharedPreferences1.getBoolean("notificationServiceSpeed", false));
						if(sharedPreferences1.getBoolean("notificationServiceSpeed", false))
						{

						}
						Log.i("iamianfd", " speed  = " + currentSpeed);
						Log.i("imain", " isSpeedAlaram = false speed = "+currentSpeed+" alarmSpeed = "+alarmSpeed1);
			// no break: falls through to the default handling

		default:

						SharedPreferences sharedPreferences = getSharedPreferences("loc_tracker", Context.MODE_PRIVATE);
						try {
							// This branch displays the speed before the multiplication below.
							MapActivity.speedTextView.setText(new DecimalFormat("###").format(currentSpeed));
							if (sharedPreferences.getBoolean("trackingOnMap", false)) {

								MapActivity.maxSpeedTextView.setText(new DecimalFormat("###").format(maxSpeed) + " " + speedUnit);
								MapActivity.avgSpeedTextView.setText(new StringBuilder().append(new DecimalFormat("###").format(avgSpeed)).append(" ").append(speedUnit).toString());
								MapActivity.distanceTextView.setText(updateDistance(location) + distanceUnit);
							}

							MapActivity.speedUnitTextView.setText(" " + speedUnit);
						} catch (Exception e) {
							e.printStackTrace();
						}

						SharedPreferences sharedPreferences3 = getSharedPreferences("loc_tracker", Context.MODE_PRIVATE);
						float alarmSpeed = sharedPreferences3.getInt("speedLimit", 70);
						String AlarmUnit = sharedPreferences3.getString("SpeedLimitUnit", "Kmph");
						if (AlarmUnit.equals("Knot")) {

						}
						// The factor of 3.6 applied here comes after the display above, so it
						// affects only later uses of currentSpeed.
						currentSpeed=currentSpeed*3.6f;

			Log.i("iamianfd"," isShowSpeedInNotification = false   "+sharedPreferences3.getBoolean("notificationServiceSpeed", false));
            if(sharedPreferences3.getBoolean("notificationServiceSpeed", false))
            {
            	
            }

						try {
							Log.i("iamianfd", " speed  = " + currentSpeed);
							Log.i("imain", " isSpeedAlaram = false speed = "+currentSpeed+" alarmSpeed = "+alarmSpeed);
						} catch (Exception e) {
							e.printStackTrace();
						}

		}
	}

	/**
	 * Adds the step from lastLocation and moves the reference to the new fix. lastLocation must
	 * already be set, which onLocationChanged does first.
	 */
	public String updateDistance(Location location) {

				totalDistance+=location.distanceTo(lastLocation);
				lastLocation=location;
				String metresText=new DecimalFormat("###.#").format(totalDistance);
				distanceUnit = "M";
				// Above 1000 m the text switches to kilometres with one decimal, so 1234.5 m
				// becomes "1.2" KM. At or below 1000 m, 850.25 m becomes "850.2" M. DecimalFormat
				// uses half-even rounding and omits a zero decimal.
				if(totalDistance>1000)
				{
					distanceUnit="KM";
					 distanceText=new DecimalFormat("###.#").format(totalDistance/1000f);
					prefs.setDistanceCovered(""+ distanceText);
					
				}
				else
				{
					distanceText = "" + metresText;
					prefs.setDistanceCovered(""+distanceText);
				}
	
	return distanceText;
	}
	
	public void drawRoute(ArrayList<LatLng> currentRoute) {

        PolylineOptions polylineOptions;

        // Needs at least two points for a line and for separate start and end pins.
        if(currentRoute.size()>1) {

        	// Clears everything on the map, including other markers, before redrawing the whole
        	// route each time.
        	MapActivity.googleMap.clear();

            polylineOptions = new PolylineOptions();
            polylineOptions.color(Color.RED);
            polylineOptions.width(8);
            polylineOptions.addAll(currentRoute);
         MapActivity.googleMap.addPolyline(polylineOptions);

              final MarkerOptions startMarker = new MarkerOptions();
              final MarkerOptions endMarker = new MarkerOptions();

              startMarker.position(currentRoute.get(0));
              endMarker.position(currentRoute.get(currentRoute.size()-1));

             startMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_start));
              endMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_stop));

              startMarker.title("Start");
              endMarker.title("End");

            MapActivity.googleMap.addMarker(startMarker);
              MapActivity.googleMap.addMarker(endMarker);
        }
}

	 @Override
	    public void onTaskRemoved(Intent rootIntent){
	     Intent restartServiceIntent = new Intent(getApplicationContext(),ManualCounterService.class);
	        restartServiceIntent.setPackage(getPackageName());

	        // FLAG_ONE_SHOT lets this PendingIntent be used once. Request code 1 keeps it apart
	        // from other service PendingIntents.
	        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
	        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
	        // ELAPSED_REALTIME does not wake the device, so a sleeping device restarts the service
	        // only when it next wakes. Otherwise the restart comes about 100 ms after the task is
	        // removed.
	        alarmService.set(
	                AlarmManager.ELAPSED_REALTIME,
	                SystemClock.elapsedRealtime() + 100,
	                restartServicePendingIntent);
	    }
}
