/*
 * Shows a Google map with the user's position, runs a start/stop recording flow and draws tracks.
 * Start clears the map, starts LocationService and the ClockTicker, and saves "rec" and the start
 * time in the "gpstracker" preferences, which onCreateView reads to resume the timer when the view
 * is rebuilt. During recording, broadcasts of "lat,lng" strings and a distance extend the red
 * track line and distance text and are kept in fields. Stop halts the service and ticker and
 * writes those fields as a new numbered slot, the slots HistoryFragment lists.
 */
package app.tracker.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;
import com.miritra.mobilecaller.locationtracker.navigation.free.Service.LocationService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMapClickListener,GoogleMap.OnMyLocationButtonClickListener, LocationSource, LocationListener {
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    /**
     * Assigned in onCreateView and again on each refreshLastLocation; onMapReady, onResume,
     * enableMyLocation and onDestroy use it.
     */
    public LocationManager manager;
    /**
     * Static, so every instance shares the map last delivered to onMapReady; the receivers and
     * onLocationChanged draw on it directly.
     */
    public static GoogleMap googleMap;
    /**
     * Distance in metres from the latest track broadcast; the stop button saves it as the slot's
     * distance.
     */
    public int lastDistance=0;
    public BroadcastReceiver broadcastReceiver;
    public BroadcastReceiver pointsReceiver;
    public View rootview;
    /**
     * Both start false; the start button and the view restore register broadcastReceiver only
     * while jobStatus is false.
     */
    public boolean jobStatus=false,jobDispatched=false;
    /**
     * Queue on which ClockTicker reposts itself each second; removeCallbacks on stop ends the
     * loop.
     */
    public final Handler handler = new Handler();
    public ImageView sharebtn;
    /**
     * Null until onCreateView creates it; broadcastReceiver clears and refills it from each
     * broadcast.
     */
    public ArrayList<LatLng> points=null;
    /**
     * One polyline style shared across broadcasts: each broadcast appends only the final point and
     * adds a new polyline from all points gathered so far.
     */
    public PolylineOptions polylineOptions;
    public TextView timetxt, distancetxt;
    public Button startbtn, stopbtn;
    public Runnable runnable;
    /**
     * Raw "lat,lng" strings from the latest track broadcast; the stop button joins them with
     * colons for storage.
     */
    public ArrayList<String>jobpoints=null;
    /**
     * Last fix from getLastKnownLocation; onMapReady and onResume re-centre the camera only once
     * it is non-null.
     */
    public Location lastLocation=null;
    /**
     * Set once the GPS-disabled dialog is shown, so later provider-off callbacks show no further
     * dialogs.
     */
    public boolean startAlert=false;

    /**
     * Elapsed recording time in milliseconds; ClockTicker shows and advances it, onCreateView
     * restores it, and stop resets it to 0.
     */
    public long MillisecondTime = 0;

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview=inflater.inflate(R.layout.map_layout,null);
        startbtn=(Button) rootview.findViewById(R.id.start);
        stopbtn=(Button) rootview.findViewById(R.id.stop);
        timetxt=(TextView) rootview.findViewById(R.id.mTimeTotal);
        distancetxt=(TextView) rootview.findViewById(R.id.mDistance);
        sharebtn=(ImageView) rootview.findViewById(R.id.mShareApp);
        // Created before the restore branch below, which may post it.
        runnable = new ClockTicker(this);
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        SharedPreferences persistHolder=getContext().getSharedPreferences("gpstracker", Context.MODE_PRIVATE);
        // A recording left running (rec true) swaps the buttons and restarts the timer from the
        // saved start time.
        if(persistHolder.getBoolean("rec",false)==true)
        {
            startbtn.setVisibility(View.GONE);
            stopbtn.setVisibility(View.VISIBLE);
            // 12-hour pattern with AM/PM marker, the same one the start button used to save
            // startrectime, so both sides parse alike.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
            String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
            try
            {
                // Both times parse onto the same epoch day, so the difference is the elapsed time:
                // start 09:15:00 AM and now 09:17:30 AM give 150000 ms, which the ticker shows as
                // 00:02:30.
                MillisecondTime = (sdf.parse(currentDateandTime).getTime())-
                                  (sdf.parse(persistHolder.getString("startrectime","")).getTime());
                // First tick after 50 ms; ClockTicker then reposts every 1000 ms.
                handler.postDelayed( runnable, 50);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        // Request code 0 is also used by onMapReady, onResume and enableMyLocation.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);

        }
        final HistoryFragment historyfragment = new HistoryFragment();
        // Any active network selects updates from both the GPS and network providers with no
        // minimum time or distance; with none, only GPS is used at the coarser rate below.
        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if(netInfo != null)
        {
            boolean isEnabled_GDS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isEnabled_Network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
            }

        }
        else
        {
            try {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    // Without a network, updates come at most every 30 s or 50 m.
                    manager.requestLocationUpdates(manager.GPS_PROVIDER, 30 * 1000, 50, this);
                }
            }
            catch (Exception e)
            {
                // Any exception from the GPS request, such as a device without that provider, is
                // shown as a toast instead of ending view creation.
                Toast.makeText(getActivity(),"GPS not Found",Toast.LENGTH_LONG).show();
            }

        }
        // Fresh lists and polyline style for this view; the receivers below fill them.
        points=new ArrayList<LatLng>();
        jobpoints=new ArrayList<String>();
        polylineOptions = new PolylineOptions();
        polylineOptions.color(Color.RED);
        polylineOptions.width(5);

        // Track receiver: the intent carries a "points" list of "lat,lng" strings and a "distance"
        // in metres.
        this.broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // points is rebuilt from scratch on each broadcast, and jobpoints is then replaced
                // by the intent's own list.
                points.clear();
                jobpoints.clear();
                ArrayList<String>pointTexts=intent.getStringArrayListExtra("points");
                jobpoints=intent.getStringArrayListExtra("points");
                int distanceM=intent.getIntExtra("distance",0);

                for(int i=0;i<pointTexts.size();i++)
                {
                    String[] arrays = pointTexts.get(i).split(",");
                    // Each entry splits on the comma into latitude then longitude, so "51.5,-0.12"
                    // becomes LatLng(51.5, -0.12).
                    points.add(new LatLng(Double.parseDouble(arrays[0]),Double.parseDouble(arrays[1])));

                }
                String[] lastarrays = pointTexts.get(pointTexts.size()-1).split(",");

                polylineOptions.add(new LatLng(Double.parseDouble(lastarrays[0]),Double.parseDouble(lastarrays[1])));
                googleMap.addPolyline(polylineOptions);

                // Under 1000 m shows metres; from 1000 m it shows whole kilometres by integer
                // division, so 2500 reads "2Km".
                if(distanceM<1000) {distancetxt.setText(String.valueOf(distanceM)+"m");}
                else distancetxt.setText(String.valueOf(distanceM/1000)+"Km");
                lastDistance=distanceM;

            }
        };

        // A recording still running when the view is recreated gets its track again.
        if(jobStatus==false&&persistHolder.getBoolean("rec",false)) {
            IntentFilter filter = new IntentFilter("jobStateChanged");
            filter.addAction("locAcquired");
            getActivity().registerReceiver(broadcastReceiver, filter);
        }


        // Receiver for a saved track: "point" holds colon-terminated "lat,lng" pairs, the format
        // the stop button stores.
        this.pointsReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent) {

                ArrayList<LatLng> redPoints = new ArrayList<>();
                String poinnts=intent.getStringExtra("point");
                // Strings of length 0 or 1 draw nothing; otherwise the trailing colon is cut
                // before splitting, so "1.5,2.5:3.0,4.0:" yields two points.
                if(poinnts.length()>1)
                {
                    poinnts=poinnts.substring(0,poinnts.length()-1);
                    String[] arrays = poinnts.split(":");
                    for(String indivisualpoint:arrays)
                    {
                        String[] indiCoordinates = indivisualpoint.split(",");
                        redPoints.add(new LatLng(Double.parseDouble(indiCoordinates[0]),Double.parseDouble(indiCoordinates[1])));

                    }

                    PolylineOptions polynew = new PolylineOptions();
                    polynew.color(Color.RED);
                    polynew.width(5);
                    polynew.addAll(redPoints);
                    googleMap.addPolyline(polynew);

                    // Start pin at the first point, stop pin at the last; with one point both pins
                    // share its position.
                    MarkerOptions options1Start = new MarkerOptions();
                    MarkerOptions options2End = new MarkerOptions();
                    options1Start.position(redPoints.get(0));
                    options2End.position(redPoints.get(redPoints.size()-1));
                    options1Start.icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.pin_start));
                    options2End.icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.pin_stop));

                    options1Start.title("Start");
                    options2End.title("End");
                    googleMap.addMarker(options1Start);
                    googleMap.addMarker(options2End);
                }
            }
        };
        // From API 33 the receiver is registered as not exported, so only this app's broadcasts
        // reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(this.pointsReceiver, new IntentFilter("points"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(this.pointsReceiver, new IntentFilter("points"));
        }

        startbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Removes the previous track and pins before a new recording; skipped until the
                // map is ready.
                if(googleMap!=null) {
                    googleMap.clear();
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Registers the track receiver for both "jobStateChanged" and "locAcquired",
                    // only on Android O and later.
                    if(jobStatus==false) {
                        IntentFilter filter = new IntentFilter("jobStateChanged");
                        filter.addAction("locAcquired");
                        getActivity().registerReceiver(broadcastReceiver, filter);
                    }
                    JobScheduler jobScheduler = (JobScheduler) getActivity().getSystemService(Context.JOB_SCHEDULER_SERVICE);
                }
                // Starts LocationService on every Android version.
                getActivity().startService(new Intent(getContext(), LocationService.class));

  ///Time
                handler.postDelayed( runnable, 50);
                startbtn.setVisibility(View.GONE);
                stopbtn.setVisibility(View.VISIBLE);
                // Saved in the 12-hour pattern that the restore branch in onCreateView parses.
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
                String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
    ////shared pref to hold state on screen change////////
                getContext();
                SharedPreferences.Editor editor = getContext().getSharedPreferences("gpstracker", Context.MODE_PRIVATE).edit();
                editor.putBoolean("rec",true);
                editor.putString("startrectime",currentDateandTime);
                // commit writes synchronously, so "rec" is stored before a rotation can rebuild
                // the view.
                editor.commit();
            }
        });


        stopbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On Android O and later the service is asked to stop through a local
                // "actionStopJob" broadcast; earlier versions stop it directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopLocationService(MapFragment.this);
                }else  getActivity().stopService(new Intent(getContext(), LocationService.class));
                 // Stops the ClockTicker loop; timetxt keeps the last shown value, which is saved
                 // below.
                 handler.removeCallbacks( runnable );

                getContext();
                SharedPreferences sharedPrefs = getContext().getSharedPreferences("gpstracker", Context.MODE_PRIVATE);
                getContext();
                SharedPreferences.Editor editor = getContext().getSharedPreferences("gpstracker", Context.MODE_PRIVATE).edit();

                // Slots are numbered from 1: with "size" 2 stored, this recording goes into keys
                // ending in 3 and "size" becomes 3, which HistoryFragment reads back in order.
                int size = sharedPrefs.getInt("size",0)+1;
                editor.putInt("size",size);
                editor.putInt("distance"+size,lastDistance);
                // One timestamp serves as both name and date; its yyyyMMdd_HHmmss pattern sorts by
                // time as text.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.getDefault());
                String date = simpleDateFormat.format(new Date());
                editor.putString("name"+size,date);
                editor.putString("date"+size,date);
                String coordinates="";
                // Each point gets a colon after it, so ["1.5,2.5", "3.0,4.0"] becomes
                // "1.5,2.5:3.0,4.0:", the form pointsReceiver parses by dropping the last
                // character.
                for(int i=0;i<jobpoints.size();i++)
                {
                    coordinates=coordinates+jobpoints.get(i)+":";
                }
                editor.putString("points"+size,coordinates);
                // Stores the displayed HH:mm:ss text rather than MillisecondTime.
                editor.putString("time"+size,timetxt.getText().toString());
                // Clearing "rec" keeps a later onCreateView from restarting the timer.
                editor.putBoolean("rec",false);
                editor.commit();

                // Resets the counter so the next start counts from zero.
                MillisecondTime=0;
                startbtn.setVisibility(View.VISIBLE);
                stopbtn.setVisibility(View.GONE);

                historyfragment.setRetainInstance(true);

            }
        });



        ///////////////map oncreate////////////////////////////////////////////
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs once the child map fragment's GoogleMap is available.
        mapFragment.getMapAsync(this);
        /////////////share app button/////////////////
        sharebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "Download this Application from https://play.google.com/store/apps/details?id=com.example.routelog";
                String shareSub = "Personal Tracker GPS";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                getActivity().startActivity(Intent.createChooser(sharingIntent, "Share App"));
            }
        });
//////////////current location click event///////////////
        ImageView startrecord = (ImageView) rootview.findViewById(R.id.current);
        // Re-reads last known positions, then re-checks permission and requests GPS updates.
        startrecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                refreshLastLocation();
                enableMyLocation();

            }
        });
        return  rootview;
    }

    /**
     * Static wrapper that forwards to broadcastStopJob on the given instance.
     */
    public static void stopLocationService(MapFragment mapFragment) {
        mapFragment.broadcastStopJob();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.O)
    public void onLocationChanged(Location location)
    {
        LatLng myCoordinates = new LatLng(location.getLatitude(), location.getLongitude());

        // On Android O and later the camera follows a fix only when jobStatus is false and
        // jobDispatched is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(jobStatus==false&&jobDispatched==true) {
                IntentFilter filter = new IntentFilter("jobStateChanged");
                filter.addAction("locAcquired");
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()),15));
            }

        }
        else  {
            ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            boolean exist = false;
            // Below O the camera follows a fix only while LocationService appears among the
            // running services, matched by class name.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (LocationService.class.getName().equals(service.service.getClassName())) {
                    exist = true;
                    break;
                }
            }

            // Centres on the fix at zoom 15; the map null check covers fixes that arrive before
            // onMapReady.
            if(exist && googleMap != null){
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()),15));
            }
        }


        // A local, never registered, so the field keeps the receiver that onDestroy unregisters.
        BroadcastReceiver pointsReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent) {

                ArrayList<LatLng> redPoints = new ArrayList<>();
                String poinnts=intent.getStringExtra("point");
                if(poinnts.length()>1)
                {
                    poinnts=poinnts.substring(0,poinnts.length()-1);
                    String[] arrays = poinnts.split(":");
                    for(String indivisualpoint:arrays)
                    {
                        String[] indiCoordinates = indivisualpoint.split(",");
                        redPoints.add(new LatLng(Double.parseDouble(indiCoordinates[0]),Double.parseDouble(indiCoordinates[1])));

                    }

                    PolylineOptions polynew = new PolylineOptions();
                    polynew.color(Color.RED);
                    polynew.width(5);
                    polynew.addAll(redPoints);
                    googleMap.addPolyline(polynew);

                    MarkerOptions options1Start = new MarkerOptions();
                    MarkerOptions options2End = new MarkerOptions();
                    options1Start.position(redPoints.get(0));
                    options2End.position(redPoints.get(redPoints.size()-1));
                    options1Start.icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.pin_start));
                    options2End.icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.pin_stop));

                    options1Start.title("Start");
                    options2End.title("End");
                    googleMap.addMarker(options1Start);
                    googleMap.addMarker(options2End);
                }
            }
        };

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores into the static field, replacing any map a previous instance set.
        this.googleMap = googleMap;
        this.googleMap.setOnMyLocationButtonClickListener(this);
       this.googleMap.setOnMapClickListener(this);
       // Both run before the permission check below; enableMyLocation requests permission itself
       // when it is missing.
       enableMyLocation();
       refreshLastLocation();
        if (googleMap != null) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Permission to access the location is missing; request it
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                }
            }
            else {
                // Same steps as onResume: show the my-location layer and request GPS fixes every 5
                // s or 100 m while GPS is on.
                if (this.googleMap != null) {
                    /////////// Access to the location has been granted to the app.
                    this.googleMap.setMyLocationEnabled(true);

                    boolean isEnabled_GDS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean isEnabled_Network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                    if(isEnabled_GDS)
                        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 100, this);


                    // Only when refreshLastLocation has already found a fix is the GPS last-known
                    // position fetched and the camera moved to zoom 18.
                    if(lastLocation!=null)
                    {
                        lastLocation = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if(lastLocation!=null)
                        {
                            this.googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())));
                            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()),18));
                        }
                    }
                }
            }
        }


    }
    @Override
    public void onResume() {
        super.onResume();
        // Before onMapReady there is no map, so nothing is done; onMapReady performs the same
        // steps itself.
        if (googleMap == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            // Permission to access the location is missing; request it
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            }
        }
        else {
            if (googleMap != null) {
                // Access to the location has been granted to the app.
                googleMap.setMyLocationEnabled(true);

                boolean isEnabled_GDS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean isEnabled_Network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                if(isEnabled_GDS)
                    manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 100, this);

                if(lastLocation!=null)
                {
                    lastLocation = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if(lastLocation!=null)
                    {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())));
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()),18));
                    }
                }
            }
        }
    }





    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops all updates this fragment registered, from both providers.
        manager.removeUpdates(this);

        // Each unregister has its own try: broadcastReceiver is registered only on some paths, and
        // unregistering a receiver that is not registered throws, which must not skip
        // unregistering pointsReceiver.
        try {
            getActivity().unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().unregisterReceiver(pointsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Shows the tapped coordinates as text.
        Toast.makeText(getActivity(), String.valueOf(latLng) ,Toast.LENGTH_SHORT).show();

    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false lets the map run its default centre-on-location behaviour.
        return false;
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

        try {
            // startAlert is set before showing, so at most one dialog appears per fragment
            // instance; both buttons only close it.
            if (!startAlert) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                startAlert = true;
                builder.setMessage("GPS is not Enable\n" + "Enable GPS for Proper Functioning")
                        .setPositiveButton("Enable GPS in Settings", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
                final AlertDialog alert = builder.create();
                alert.show();
            }
        } catch (Exception e) {
        }
    }
    /**
     * Asks for fine location when it is missing, only on M and later where runtime requests exist;
     * otherwise, once the map is ready, shows the my-location layer and requests GPS updates every
     * 5000 ms or 100 m if GPS is enabled. Needs manager set first, which onCreateView does.
     */
    public final void enableMyLocation() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            // Permission to access the location is missing; request it
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            }
        }
        else {
            if (googleMap != null) {
                // Access to the location has been granted to the app.
                googleMap.setMyLocationEnabled(true);

                boolean isEnabled_GDS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean isEnabled_Network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                if(isEnabled_GDS)
                    manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 100, this);

            }
        }
    }
    @SuppressLint("MissingPermission")
    public void refreshLastLocation() {
        boolean isEnabled_GDS;
        boolean isEnabled_Network;
        // Re-fetches the LocationManager on each call.
        manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        isEnabled_GDS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isEnabled_Network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Network off: only a toast, then the GPS step below. Network on: without fine or coarse
        // permission the method returns; otherwise the network last-known fix goes through
        // onLocationChanged.
        if(!isEnabled_Network){

            Toast.makeText(getActivity(), "Keep Network ON for Location Accuracy...!", Toast.LENGTH_SHORT).show();}
        else
        {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            lastLocation = manager.getLastKnownLocation(manager.NETWORK_PROVIDER);

            if (lastLocation != null) {
                onLocationChanged(lastLocation);
                // A network fix forces the GPS step too, so with network on and GPS off a found
                // fix skips the warning toast and still tries the GPS last-known position.
                isEnabled_GDS=true;

            }
        }
        if(!isEnabled_GDS)
        {
            Toast.makeText(getActivity(), "Keep on GPS/Network for Better Working...!", Toast.LENGTH_SHORT).show();}
        else
        {
            lastLocation = manager.getLastKnownLocation(manager.GPS_PROVIDER);

            if (lastLocation != null) {
                onLocationChanged(lastLocation);}

        }

    }

    public final void broadcastStopJob()
    {
        Log.d("registered", " on stop service");

        // LocalBroadcastManager delivers only to receivers registered through it in this process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent stopService = new Intent("actionStopJob");
            LocalBroadcastManager.getInstance(this.getActivity().getBaseContext()).sendBroadcast(stopService);
        }
        else
        {
            // Below O only a toast appears; the stop button calls this only on O and later.
            Toast.makeText(getActivity(),"yet to be coded - stop service",Toast.LENGTH_SHORT).show();
        }
    }



    /** Marker interface implemented by HistoryFragment. */
    public interface MapCallbacks {
    }
}
