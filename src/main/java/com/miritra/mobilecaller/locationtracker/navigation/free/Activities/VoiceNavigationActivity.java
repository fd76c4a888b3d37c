/*
 * Shows a Google map whose look and controls depend on a mode string passed as the "satellite"
 * extra ("sate", "traffic", "myloc" or "voice") and kept across recreation. An address can come
 * from three places: speech recognition (request code 0), a Places autocomplete result (request
 * code 1), or the text typed into the search field and used by the Done action or the search
 * method. Each address becomes a LatLng, gets a scaled drawable marker and is animated to by
 * moveCamera. Location permission is checked in onCreate or requested with code 1234. Once it is
 * granted, initMap asks for the map again, so onMapReady enables the location layer and
 * getDeviceLocation centres on the last known fix. The map, marker and permission flag are shared
 * fields, so the marker and camera methods need onMapReady to have set map first.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.Activities;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The LocationListener callbacks are left empty; the position is read instead from the fused
 * provider in getDeviceLocation.
 */
public class VoiceNavigationActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.SnapshotReadyCallback,LocationListener {

    public GoogleMap map;
    /**
     * Last position picked by speech or autocomplete; updateMarker reads it, so it must be
     * non-null before that call.
     */
    public LatLng location;

    /**
     * Set only after both fine and coarse location are granted; it gates getDeviceLocation and the
     * map's location layer.
     */
    public Boolean permissionGranted = false;
    /**
     * Last known fix as decimal text written by getDeviceLocation's callback, e.g. a latitude of
     * 12.5 is stored as "12.5".
     */
    public String latitude;
    public String longitude;
    public FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Marker placed by updateMarker, the Done action or search; updateMarker removes the one held
     * here before adding its own.
     */
    public Marker marker;

    public EditText searchField;
    public ImageView screenshotView;
    public ImageView speakButton,bottomImage;
    /**
     * mapMode holds "sate", "traffic", "myloc" or "voice", or null when no extra was passed; any
     * other value matches no case in the switches below.
     */
    public String mapMode,searchQuery = "";
    public TextView statusText;
    public Bitmap screenshotBitmap;
    /**
     * While this is empty, getDeviceLocation moves the camera to the device fix; any other value
     * leaves the camera where it is.
     */
    public String pendingAddress = "";

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Handles the two launched flows by request code. Every path that does not reach a break
     * returns early, so updateMarker only runs after a new non-null location has been stored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {

            case 0:
                if (resultCode == RESULT_OK) {
                    // The first entry of the recognizer's result list is used as the spoken
                    // phrase.
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String spokenText = result.get(0);
                    searchField.setText(spokenText);
                    searchQuery = spokenText;
                    // Geocoding gives null when nothing matches or the lookup fails; the toast is
                    // shown and the old marker stays.
                    location = getLatLngFromAddress(getApplicationContext(),searchQuery);
                    if (location == null) {
                        Toast.makeText(this,"Invalid Address try again..",Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    return;
                }
                break;

            case 1:
                if (resultCode == RESULT_OK) {
                    // Autocomplete already supplies coordinates, so no geocoding step is needed
                    // here.
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    location = place.getLatLng();
                    searchQuery = place.getName();
                    searchField.setText(place.getName());
                }
                else {
                    // result code 2: autocomplete reported an error
                    if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                        Log.i("RouteFinder", Autocomplete.getStatusFromIntent(data).getStatusMessage());
                    }
                    return;
                }
                break;

            default:
                // Unknown request codes must not reach updateMarker.
                return;
        }

        updateMarker();

    }

    /**
     * Replaces the tracked marker with one at location, drawn with the start_blue drawable scaled
     * to 100 by 100 pixels, then animates the camera there. Both map and location must be
     * non-null.
     */
    public void updateMarker(){
        if(marker != null){
            marker.remove();
        }
        Bitmap bitmap = getMarkerBitmap("start_blue",100,100);
        marker = map.addMarker(new MarkerOptions()
                .title("Current Location")
                .snippet("Check out this place.")
                .position(location)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        moveCamera(location);
    }

    /**
     * Starts free-form speech recognition under request code 0, which onActivityResult matches.
     */
    public void speak(View view) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        startActivityForResult(intent, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_voice_navigation);

        // getMapAsync hands the map over later in onMapReady, so map stays null until that
        // callback runs.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.voiceMapFragment);
        mapFragment.getMapAsync(this);

        screenshotView = findViewById(R.id.screenshot);

        searchField = findViewById(R.id.voiceSearch);

        speakButton = findViewById(R.id.speak);

        statusText = findViewById(R.id.text);

        bottomImage = findViewById(R.id.bottom);

        String apiKey = getString(R.string.gps_api_key);

        // With an empty key string, onCreate stops here, before the mode labels, listeners and
        // permission check are set up.
        if (apiKey.isEmpty()) {
            return;
        }

        // Places is initialised once per process; later creations of this activity skip it.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), apiKey);
        }

        // A fresh launch reads the mode from the intent extra; a recreated activity reads what
        // onSaveInstanceState stored under the same key.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                mapMode= null;
            } else {
                mapMode= extras.getString("satellite");
            }
        } else {
            mapMode= (String) savedInstanceState.getSerializable("satellite");
        }



        try {

            // Switching on a null mapMode throws NullPointerException, which the catch absorbs so
            // the label keeps its layout default; "voice" has no case here and also keeps the
            // default.
            switch (mapMode){

                case "sate":
                    statusText.setText("SATELLITE MAP");
                    break;
                case "traffic":
                    statusText.setText("LIVE TRAFFIC AREA");
                    screenshotView.setVisibility(View.GONE);
                    break;
                case "myloc":
                    statusText.setText("MY LOCATION");
                    screenshotView.setVisibility(View.GONE);
                    break;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        Places.createClient(this);

        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action geocodes the typed text; other actions return false so the
                // field handles them as usual.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    try{
                        //gets the location, gets the latitude and longitude of the address
                        LatLng latLng = getLatLngFromAddress(VoiceNavigationActivity.this, searchField.getText().toString());
                        //creates the marker with the coordinates
                        Bitmap smallMarker = getMarkerBitmap("start_blue", 100, 100);
                        marker = map.addMarker(new MarkerOptions()
                                .title("Current Location")
                                .snippet("Check out this place.")
                                .position(latLng)
                                .icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
                        //moves the camera to the marker
                        moveCamera(latLng);
                    }catch (Exception e){
                        // Reached when the address geocodes to null: using that null position in
                        // the marker or camera step throws.
                        Toast.makeText(VoiceNavigationActivity.this,"Invalid Address try again..",Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }

                return false;
            }
        });


        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                mapMode= null;
            } else {
                mapMode= extras.getString("satellite");

            }
        } else {
            mapMode= (String) savedInstanceState.getSerializable("satellite");

        }

        // Runs only if the map is already set; onResume repeats the same per-mode switch.
        if(map != null){
            switch (mapMode) {

                case "sate":
                    map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    speakButton.setVisibility(View.GONE);
                    bottomImage.setVisibility(View.GONE);
                    break;
                case "traffic":
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    speakButton.setVisibility(View.GONE);
                    bottomImage.setVisibility(View.VISIBLE);
                    screenshotView.setVisibility(View.GONE);
                    break;
                case "myloc":
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    speakButton.setVisibility(View.GONE);
                    bottomImage.setVisibility(View.GONE);
                    screenshotView.setVisibility(View.GONE);
                    break;
                case "voice":
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    speakButton.setVisibility(View.VISIBLE);
                    bottomImage.setVisibility(View.GONE);
                    screenshotView.setVisibility(View.GONE);
                    break;
            }
        }

        // The current-location button recentres the map through restartMapLookup.
        ImageView currentLocation = (ImageView) findViewById(R.id.current);
        currentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VoiceNavigationActivity.restartMapLookup(VoiceNavigationActivity.this);
            }
        });



        Log.d("VoiceNavigation", "getLocationPermission: getting location permissions");
        String[] permissions = new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};

        // Both fine and coarse must already be granted to skip the request; otherwise the answer
        // arrives in onRequestPermissionsResult under code 1234.
        if(ContextCompat.checkSelfPermission(
                getApplicationContext(),
                ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                getApplicationContext(),
                ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){

            permissionGranted = true;

            // Asks for the map again so that onMapReady sees permissionGranted as true.
            initMap();

        }else{

            ActivityCompat.requestPermissions(
                    VoiceNavigationActivity.this,
                    permissions,
                    1234);

        }



    }

    /**
     * Static entry point that only runs getDeviceLocation on the given activity.
     */
    public static void restartMapLookup(VoiceNavigationActivity activity) {
        activity.getDeviceLocation();
    }



    @Override
    public void onLocationChanged(Location location) {

    }

    public void screenshot(View view) {


    }

    /**
     * Does nothing while permissionGranted is false. Otherwise it asks the fused provider for the
     * last known location. The listener runs later: it stores the fix in latitude and longitude
     * and, while pendingAddress is empty, animates to it. A null result, meaning no cached fix, or
     * a failed task shows a toast instead.
     */
    public final void getDeviceLocation(){
        Log.d("VoiceNavigation", "getDeviceLocation: getting the devices current location");

        // A new client is fetched on every call.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        try{
            if(permissionGranted) {

                final Task location = fusedLocationProviderClient.getLastLocation();
                location.addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            Log.d("VoiceNavigation", "onComplete: found location!");
                            Location currentLocation = (Location) task.getResult();
                            double dbLat= currentLocation.getLatitude();
                            latitude = Double.toString(dbLat);
                            double dbLang= currentLocation.getLongitude();
                            longitude = Double.toString(dbLang);
                            if (pendingAddress.equals("")){
                                moveCamera(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
                            }
                        } else {
                            Log.d("VoiceNavigation", "onComplete: current location is null");
                            Toast.makeText(VoiceNavigationActivity.this,"unable to get current location",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }catch (SecurityException e){
            // Thrown if the platform refuses the location call despite the flag being set; the
            // failure is only logged.
            Log.e("VoiceNavigation", "getDeviceLocation: SecurityException: " + e.getMessage() );
        }


    }


    /**
     * Calls getMapAsync once more, so onMapReady runs again and reapplies the map settings with
     * the current permissionGranted.
     */
    public final void initMap(){
        Log.d("VoiceNavigation", "initMap: initializing map");
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.voiceMapFragment);

        mapFragment.getMapAsync(this);

    }


    /**
     * Looks up a drawable by resource name in this package, decodes it and scales it to exactly x
     * by y pixels without filtering; for example "start_blue", 100, 100 gives a 100x100 bitmap
     * whatever the source size.
     */
    public Bitmap getMarkerBitmap(String iconName, int x, int y) {

        Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(),
                getResources().getIdentifier(iconName, "drawable", getPackageName()));

        return Bitmap.createScaledBitmap(imageBitmap, x, y, false);
    }

    /**
     * Asks the Geocoder for up to 5 matches and returns the first one. It returns null when there
     * is no match, or when the lookup throws IOException, because latLng then keeps its initial
     * null.
     */
    public LatLng getLatLngFromAddress(Context context, String inputtedAddress) {
        LatLng latLng = null;



        Geocoder geocoder = new Geocoder(context);
        List<Address> addresses;

        try {
            addresses = geocoder.getFromLocationName(inputtedAddress,5);
            /* No match for the address */
            if (addresses.size() == 0) {
                return null;
            }

            Address location = addresses.get(0);
            /* Getting the new latitude and longitude */
            latLng = new LatLng(location.getLatitude(), location.getLongitude());

        } catch (IOException e1) {
            e1.printStackTrace();



        }

        return latLng;


    }

    /**
     * Animates the camera rather than jumping. map must already be set, and a null latLng throws
     * at the log line before the camera is touched.
     */
    public final void moveCamera(LatLng latLng){
        Log.d("VoiceNavigation", "moveCamera: moving the camera to: lat: " + latLng.latitude + ", lng: " + latLng.longitude );
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)      // Sets the center of the map to location user
                .zoom(15)                   // Sets the zoom
                .bearing(67)                // Sets the orientation of the camera
                .tilt(45)                   // Sets the tilt of the camera to 45 degrees
                .build();                   // Creates a CameraPosition from the builder
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Same steps as the Done action on the search field; an address that geocodes to null ends in
     * the catch and its toast.
     */
    public void search(View view){
        //gets the location, gets the latitude and longitude of the address
        try{
            LatLng latLng = getLatLngFromAddress(VoiceNavigationActivity.this, searchField.getText().toString());
            //creates the marker with the coordinates
            Bitmap smallMarker = getMarkerBitmap("start_blue", 100, 100);
            marker = map.addMarker(new MarkerOptions()
                    .title("Current Location")
                    .snippet("Check out this place.")
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
            //moves the camera to the marker
            moveCamera(latLng);
        }catch (Exception e){
            Toast.makeText(VoiceNavigationActivity.this,"Invalid Address try again..",Toast.LENGTH_SHORT).show();
        }
    }

    public void back(View view){
        finish();
    }

    /**
     * imgFileStr names a file in the app's private files directory. An empty string means saving
     * failed, and only a toast is shown. Otherwise the file is shared through a chooser by a
     * content Uri of the app's FileProvider, which the receiver is allowed to read.
     */
    public void shareImage(String imgFileStr) {
        File sdFile = getFileStreamPath(imgFileStr);
        Uri imageCollection;

        if (!imgFileStr.equals("")) {
            // getUriForFile maps the private file to a content Uri under the authority formed from
            // the package name plus ".fileprovider".
            imageCollection = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", sdFile);


            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageCollection);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        }else{
            Toast.makeText(getBaseContext(), "Se pelo" , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called once for each getMapAsync call, and both onCreate and initMap make one. It stores the
     * map and turns on zoom controls, traffic and 3D buildings. With permission, it also centres
     * on the device and hides the built-in location button. Finally it registers a snapshot to be
     * taken after the map loads.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.map = googleMap;

        this.map.getUiSettings().setZoomControlsEnabled(true);

        // The location layer needs the permission; once it is granted, initMap brings the map here
        // again.
        this.map.setMyLocationEnabled(permissionGranted);
        this.map.setTrafficEnabled(true);
        this.map.setBuildingsEnabled(true);

        if (permissionGranted) {
            getDeviceLocation();

            // Checks the grant again where the layer is enabled; if neither fine nor coarse is
            // granted, it returns early and also skips registering the map-load snapshot.
            if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            this.map.setMyLocationEnabled(true);
            this.map.setTrafficEnabled(true);
            this.map.getUiSettings().setMyLocationButtonEnabled(false);



        }

        // After the tiles finish loading, a snapshot is written to saved_images/Image-test.jpg
        // under the external storage root. Any earlier file of that name is replaced, and write
        // failures are only printed.
        this.map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {


                map.snapshot(new GoogleMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        screenshotBitmap = null;
                        screenshotBitmap = bitmap;

                        String path=Environment.getExternalStorageDirectory().getAbsolutePath();
                        File file = new File(path+"/saved_images");
                        Log.i("Directory", "=="+file);
                        // mkdirs does nothing if the folder already exists.
                        file.mkdirs();
                        final File imageFile = new File(file,"Image-test.jpg");
                        if (imageFile.exists()){
                            imageFile.delete();
                        }
                        try{
                            FileOutputStream output = new FileOutputStream(imageFile);
                            // JPEG quality runs from 0 to 100; 10 trades image detail for a small
                            // file.
                            final int quality = 10;
                            screenshotBitmap.compress(Bitmap.CompressFormat.JPEG,quality,output);
                            output.flush();
                            output.close();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });

            }
        });


    }

    /**
     * Builds a shareable image. A bitmap the size of the content view gets the map snapshot drawn
     * first, then the window's drawing cache on top at the origin, so the on-screen controls
     * overlay the map. The result is saved in private app files at quality 90, named by the
     * current milliseconds plus ".jpeg", and passed to shareImage.
     */
    public void onSnapshotReady(Bitmap snapshot) {

        try {
            String imgFile="";
            View content = getWindow().getDecorView().findViewById(android.R.id.content);
            // Drawing cache must be enabled for getDrawingCache to return the rendered content
            // view, which rootView looks up again below.
            content.setDrawingCacheEnabled(true);

            View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
            Bitmap screen = rootView.getDrawingCache();

            Bitmap fullbitmap = Bitmap.createBitmap(screen.getWidth (), screen.getHeight (), screen.getConfig () );

            Canvas canvas = new Canvas(fullbitmap);
            // An identity matrix draws the snapshot unscaled from the top-left corner.
            canvas.drawBitmap(snapshot, new Matrix(), null );
            canvas.drawBitmap(screen, 0, 0, null);

            try {

                imgFile= System.currentTimeMillis()+".jpeg";
                FileOutputStream out = openFileOutput(imgFile,MODE_PRIVATE);
                fullbitmap.compress(Bitmap.CompressFormat.JPEG,90,out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                Log.d("ImageCapture","FileNotFoundException");
                Log.d("ImageCapture", e.getMessage());
                // An empty name tells shareImage that saving failed, so it only shows a toast.
                imgFile="";
            } catch(IOException e){
                Log.d("ImageCapture","IOException");
                Log.d("ImageCapture", e.getMessage());
                imgFile="";
            }

            shareImage(imgFile);

        }catch (Exception e){
            // Any other failure, such as a null drawing cache, is only printed and nothing is
            // shared.
            e.printStackTrace();
        }
    }



    /**
     * Resets the flag first, so a denied or cancelled request leaves it false. An empty
     * grantResults array, as from an interrupted request, grants nothing, and a single denied
     * entry returns at once. Only when every entry is granted does it set the flag and call
     * initMap, so onMapReady runs with permission. Other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("VoiceNavigation", "onRequestPermissionsResult: called.");
        permissionGranted = false;

        switch(requestCode){
            case 1234:{
                if(grantResults.length > 0){
                    for(int i = 0; i < grantResults.length; i++){
                        if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                            permissionGranted = false;
                            Log.d("VoiceNavigation", "onRequestPermissionsResult: permission failed");
                            return;
                        }
                    }
                    Log.d("VoiceNavigation", "onRequestPermissionsResult: permission granted");
                    permissionGranted = true;
                    //initialize our map
                    initMap();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // By now map is set after the first load, so the per-mode map type and control visibility
        // are applied here. With no mode (no "satellite" extra) the screen keeps its defaults.
        if(map != null && mapMode != null){
            switch (mapMode) {

                case "sate":
                    map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    map.setTrafficEnabled(true);
                    speakButton.setVisibility(View.GONE);
                    bottomImage.setVisibility(View.GONE);
                    break;
                case "traffic":
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    map.setTrafficEnabled(true);
                    speakButton.setVisibility(View.GONE);
                    bottomImage.setVisibility(View.VISIBLE);
                    screenshotView.setVisibility(View.GONE);
                    break;
                case "myloc":
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    speakButton.setVisibility(View.GONE);
                    bottomImage.setVisibility(View.GONE);
                    screenshotView.setVisibility(View.GONE);
                    break;
                case "voice":
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    speakButton.setVisibility(View.VISIBLE);
                    bottomImage.setVisibility(View.GONE);
                    screenshotView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when the activity is recreated.
        outState.putString("satellite", mapMode);
    }

}
