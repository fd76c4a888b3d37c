/*
 * Shows altitude from three sources (GPS, network and device sensor) and the current coordinates,
 * each source as a formatted number or a loading bar, next to a status image. After the activity
 * is created, initViews finds every view through the host activity and fills them from the
 * AltitudeSamples singleton. It then sets the status icons, theme and click handlers, and tells
 * the Main_alti host that the page is ready. Later calls to refreshSources or the show*Altitude
 * methods read the "units" preference and AppState to choose between a number, a loading bar or a
 * status text. Most update methods return early when the fragment is not added, since the views
 * and the activity are only usable then.
 */
package altimeter.ui.fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.config.display.style.prefs.util.ThemePreferences;
import app.altitude.AltitudeSamples;
import app.altimeter.tracking.AppState;
import app.ui.Theme;

import com.common.util.text.StringBuilderFactory;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.Main_alti;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Displays the altitude overview.
 */
public class AltitudeFragment extends Fragment implements View.OnClickListener {

	/**
	 * Info buttons for the three sources; initViews makes this fragment their click listener, and
	 * onClick maps each id to an info dialog key.
	 */
	public LinearLayout gpsInfoButton;
	public LinearLayout networkInfoButton;
	public LinearLayout sensorInfoButton;
	

	/**
	 * Source icons, whose drawables applyTheme sets.
	 */
	public ImageView gpsIcon, networkIcon, deviceIcon;

	/**
	 * Status images stay null until initViews looks them up.
	 */
	public ImageView gpsStatusImage = null;
	public ImageView networkStatusImage = null;
	public ImageView sensorStatusImage = null;

	/**
	 * Each source has a text view and a loading bar that stand in for each other.
	 */
	public TextView gpsAltitudeText;
	public ProgressBar gpsLoadingBar;
	public TextView networkAltitudeText;
	public ProgressBar networkLoadingBar;
	public TextView deviceAltitudeText;
	public ProgressBar sensorLoadingBar;

	public TextView latitudeText;
	public TextView longitudeText;
	/**
	 * Last composed coordinate text, kept after updateCoordinates writes it to the views.
	 */
	public String latitudeValue;
	public String longitudeValue;

	public ImageView sunriseIcon;
	public TextView sunriseLabel;
	public TextView sunriseValue;
	public ImageView sunsetIcon;
	public TextView sunsetLabel;
	public TextView sunsetValueText;

	public Button arrowRightButton;

	/**
	 * Shows the GPS altitude, truncated toward zero and in the unit set by "units", with the
	 * sample count in parentheses when it is non-zero; e.g. val 1234.7, sampleCount 5 and units 0
	 * give "1 234 (5)". The two sentinel values show a loading bar while GPS is active and
	 * permitted, and a status text otherwise.
	 */
	public void showGpsAltitude(double val, int sampleCount) {
		if(!isAdded() || getActivity() == null) return;
		// Both catch blocks print and swallow errors, so a missing view or a host that is not
		// Main_alti never reaches the caller.
		try {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
			try{

				//-9999 means no value available, -9998 means no signal
				if(val==-9999.0||val==-9998.0){
					AppState as = AppState.getInstance();
					if(as.isGpsActive()&&((Main_alti) getActivity()).hasLocationPermission()){
						//Show progress bar here to notify that it is working and will display value shortly
						gpsAltitudeText.setVisibility(View.GONE);
						gpsLoadingBar.setVisibility(View.VISIBLE);
					}else{
						//Just show status as incorrect
						if(val==-9999.0){
							gpsAltitudeText.setText(getString(R.string.not_available));
						}else{
							gpsAltitudeText.setText(getString(R.string.no_signal));
						}

					}

				}else{


					//Disable loading bar
					gpsAltitudeText.setVisibility(View.VISIBLE);
					// A real reading always makes the text visible again, undoing any earlier
					// showGpsLoading.
					gpsLoadingBar.setVisibility(View.GONE);

					// A "units" value of 0 means meters; UnitsPreferenceListener writes 1 for any
					// other choice, which shows feet through the host's metersToFeet.
					if(sp.getInt("units", 0)==0){
						if(sampleCount!=0) {
							// The int cast truncates toward zero before formatting, so 99.9 shows
							// as 99 and -0.5 as 0.
							gpsAltitudeText.setText(new SpannableString(formatNumber((int)val)+" ("+sampleCount+")"));
						}else{
							gpsAltitudeText.setText(new SpannableString(""+formatNumber((int)val)));
						}
					}else{

						if(sampleCount!=0){
							gpsAltitudeText.setText(new SpannableString(formatNumber((int)((Main_alti) getActivity()).metersToFeet(val))+" ("+sampleCount+")"));
						}else{
							gpsAltitudeText.setText(new SpannableString(""+formatNumber((int)((Main_alti) getActivity()).metersToFeet(val))));
						}

					}
				}

			}catch (Exception e) {
				e.printStackTrace();
			}

		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the sensor altitude, or the not-available text for -9999. Unlike the GPS and network
	 * paths, no other sentinel is checked here, so any other value, negative ones included, is
	 * formatted as a number.
	 */
	public void showDeviceAltitude(double val) {

		if(!isAdded()) return;

		try{

			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
			if(val==-9999.0){
				deviceAltitudeText.setText(getString(R.string.not_available));
			}else{
				
				if(sp.getInt("units", 0)==0){
					deviceAltitudeText.setText(new SpannableString(""+formatNumber((int)val)));
				}else{
					deviceAltitudeText.setText(new SpannableString(""+formatNumber((int)((Main_alti) getActivity()).metersToFeet(val))));
				}
				
				// A value was set, so the loading bar gives way to the text.
				showDeviceValue();
				

				//Also update the status accuracy image
				if(sensorStatusImage!=null){
					// The status reads the shared AppState altitudeHolder rather than val; a value
					// of 0, -1 or -9999 there marks the reading as not accurate.
					if(AppState.getInstance().altitudeHolder.value==0||AppState.getInstance().altitudeHolder.value==-1||AppState.getInstance().altitudeHolder.value==-9999.0){
						sensorStatusImage.setBackgroundResource(R.drawable.status_not_accurate);
					}else{
						sensorStatusImage.setBackgroundResource(R.drawable.status_on);
					}
				}
			}
		
		}catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	/**
	 * Finds every view through the host activity, so it only works once the fragment layout is in
	 * place. Order matters: text views and loading bars are found before the first show calls, and
	 * status images, icons and sunrise/sunset views are found before updateStatusIcons and
	 * applyTheme use them.
	 */
	public final void initViews(){
		
		AltitudeSamples r = AltitudeSamples.getInstance();

        //Info popups
        gpsInfoButton = (LinearLayout)getActivity().findViewById(R.id.altitude_gps_info_btn);
        gpsInfoButton.setOnClickListener(this);
        networkInfoButton = (LinearLayout)getActivity().findViewById(R.id.altitude_network_info_btn);
        networkInfoButton.setOnClickListener(this);
        sensorInfoButton = (LinearLayout)getActivity().findViewById(R.id.altitude_sensor_info_btn);
        sensorInfoButton.setOnClickListener(this);
		
		//Progress bars
		gpsLoadingBar = (ProgressBar)getActivity().findViewById(R.id.gps_loading_bar);
        networkLoadingBar = (ProgressBar)getActivity().findViewById(R.id.network_loading_bar);
        sensorLoadingBar = (ProgressBar)getActivity().findViewById(R.id.sensor_loading_bar);
        
        gpsLoadingBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.gradient_bottom), PorterDuff.Mode.MULTIPLY);
        networkLoadingBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.gradient_bottom), PorterDuff.Mode.MULTIPLY);
        sensorLoadingBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.gradient_bottom), PorterDuff.Mode.MULTIPLY);
        
		//Main views
        gpsAltitudeText =  (TextView)getActivity().findViewById(R.id.altitude_gps_tv);
        networkAltitudeText =  (TextView)getActivity().findViewById(R.id.altitude_network_tv);      
        deviceAltitudeText =  (TextView)getActivity().findViewById(R.id.altitude_device_tv);

		// Network starts in the loading state. showNetworkAltitude below replaces it when a real
		// value is already stored, and for sentinel values updateStatusIcons later decides which
		// of the two views stays visible.
		showNetworkLoading();

        // Initial values come from the AltitudeSamples singleton, so the page shows the latest
        // stored readings right away.
        showGpsAltitude(r.gpsAltitude, r.sampleCount);
        showNetworkAltitude(r.baroAverage);
        showDeviceAltitude(r.lastAltitude);
        
        //Status views
        //Status icon
        gpsIcon = (ImageView)getActivity().findViewById(R.id.gps_ico_img);
        networkIcon = (ImageView)getActivity().findViewById(R.id.network_ico_img);
        deviceIcon = (ImageView)getActivity().findViewById(R.id.device_ico_img);
        
        gpsStatusImage = (ImageView)getActivity().findViewById(R.id.gps_status_img);
        networkStatusImage = (ImageView)getActivity().findViewById(R.id.network_status_img);
        sensorStatusImage = (ImageView)getActivity().findViewById(R.id.sensor_status_img);
        
        updateStatusIcons();
		//Refresh the status icons again after a short delay
		new Thread(new Runnable() {
		    public void run() {
		        try {
		        	Thread.sleep(2000L);
		        }catch (Exception e) {}
		        try {
		        	getActivity().runOnUiThread(new Runnable() { public void run() {
		        		updateStatusIcons();	
		        	}});
		        }catch (Exception e) {}
		    }
		}).start();
        
        //Detailed coordinates
        LinearLayout coordinatesLayout =  (LinearLayout)getActivity().findViewById(R.id.coordinates_layout);
        LinearLayout sunriseSunsetLayout =  (LinearLayout)getActivity().findViewById(R.id.sunrise_sunset_layout);

        latitudeText =  (TextView)getActivity().findViewById(R.id.latitude_tv);
        longitudeText =  (TextView)getActivity().findViewById(R.id.longitude_tv);
        
        sunriseIcon = (ImageView)getActivity().findViewById(R.id.sunrise_img_view);
        sunriseLabel = (TextView)getActivity().findViewById(R.id.sunrise_tv);
        sunriseValue =  (TextView)getActivity().findViewById(R.id.sunrise_value_tv);
        sunsetIcon = (ImageView)getActivity().findViewById(R.id.sunset_img_view);
        sunsetLabel = (TextView)getActivity().findViewById(R.id.sunset_tv);
        sunsetValueText = (TextView)getActivity().findViewById(R.id.sunset_value_tv);

        //Cur initial values
		updateCoordinates("-", "-", "-", "-",0,0);

		//Apply theme
		applyTheme(ThemePreferences.getTheme(getActivity()));

		//Settings
        arrowRightButton = (Button)getActivity().findViewById(R.id.arrow_right_btn);
        arrowRightButton.setOnClickListener(this);
        
        try{
    		((Main_alti)getActivity()).onChartPageReady();
    	}catch (Exception e) {
    		e.printStackTrace();
    	}
        
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Errors from initViews are printed so that a failed lookup does not crash the lifecycle
		// callback.
		try{
			initViews();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		try{
			((Main_alti)getActivity()).setAltitudeFragment(this);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_graph, container, false);
	}

	/**
	 * Hides the GPS text behind the spinner; updateStatusIcons calls this while a first value is
	 * still awaited.
	 */
	public void showGpsLoading(){
		if(!isAdded() || getActivity() == null) return;
		gpsAltitudeText.setVisibility(View.GONE);
		gpsLoadingBar.setVisibility(View.VISIBLE);
	}

	public void showNetworkLoading(){
		if(!isAdded() || getActivity() == null) return;
		networkAltitudeText.setVisibility(View.GONE);
		networkLoadingBar.setVisibility(View.VISIBLE);
	}

	public void showSensorLoading(){
		if(!isAdded() || getActivity() == null) return;
		deviceAltitudeText.setVisibility(View.GONE);
		sensorLoadingBar.setVisibility(View.VISIBLE);
	}

	
	/**
	 * Sets each source's status image from AppState and the location permission, and decides
	 * whether its text or its loading bar shows. A source that is on but still shows "-" gets its
	 * loading bar, while a disabled or unpermitted source gets its text shown and its bar hidden.
	 * Sensor status depends only on altitudeHolder.value: 0 or -9999 is not accurate, anything
	 * else is on.
	 */
	public void updateStatusIcons(){
		if(!isAdded() || getActivity() == null) return;
		AppState as = AppState.getInstance();
		//GPS
            if(as.isGpsActive()){
            
            	if(((Main_alti) getActivity()).hasLocationPermission()){
            		 Log.d("AltimeterV5", "STATUS ON");
                     gpsStatusImage.setBackgroundResource(R.drawable.status_on);
                     
                     if(gpsAltitudeText.getText().toString().equalsIgnoreCase("-")){
                    	 //No value shown yet, show the loading bar
                    	 showGpsLoading();			
                     }
            	}else{
            		 Log.d("AltimeterV5", "STATUS OFF");
            		 gpsStatusImage.setBackgroundResource(R.drawable.status_off);
            		 showGpsValue();
            	}
               
            }else{
            	 Log.d("AltimeterV5", "STATUS OFF 2");
            	 gpsStatusImage.setBackgroundResource(R.drawable.status_off);
       		 showGpsValue();
            }
        
        //Network
        if(!as.isNetworkLocationTrackingAllowed()){
        	Log.d("AltimeterV5", "STATUS OFF 4");
       	 	networkStatusImage.setBackgroundResource(R.drawable.status_off);
    		 showNetworkValue();
        }else{
        	if(((Main_alti) getActivity()).hasLocationPermission()){
        		 Log.d("AltimeterV5", "STATUS ON 2");
                 networkStatusImage.setBackgroundResource(R.drawable.status_on);
                 
                 if(networkAltitudeText.getText().toString().equalsIgnoreCase("-")){
                	 //No value shown yet, show the loading bar
                	 showNetworkLoading();		
                 }
        	}else{
        		 Log.d("AltimeterV5", "STATUS OFF 3");
        		 networkStatusImage.setBackgroundResource(R.drawable.status_off);
        		 showNetworkValue();
        	}
        	
        }
        
        //Device sensors
        if(as.isDeviceSensorTrackingAllowed()){
        	if(AppState.getInstance().altitudeHolder.value==0||AppState.getInstance().altitudeHolder.value==-9999.0){
        		Log.d("AltimeterV5", "STATUS NOT ACCURATE");
        		sensorStatusImage.setBackgroundResource(R.drawable.status_not_accurate);
        		
        		if(deviceAltitudeText.getText().toString().equalsIgnoreCase("-")){
               	 //No value shown yet, show the loading bar
        			showSensorLoading();			
        		}
        	}else{
					Log.d("AltimeterV5", "STATUS ON 3");
					sensorStatusImage.setBackgroundResource(R.drawable.status_on);

					if (deviceAltitudeText.getText().toString().equalsIgnoreCase("-")) {
						//No value shown yet, show the loading bar
						showSensorLoading();
					}
        	}
      
        }else{
        	Log.d("AltimeterV5", "STATUS OFF 5");
        	 sensorStatusImage.setBackgroundResource(R.drawable.status_off);
        	showDeviceValue();
        }
        
	}
	
    /**
     * Sources whose tracking is not allowed are left as they are. The GPS gate here is
     * isGpsTrackingAllowed, while showGpsAltitude itself uses isGpsActive to choose between the
     * loading bar and the status text.
     */
    public void refreshSources(){//Shows the last values of the sources that are tracked

		if(!isAdded() || getActivity() == null) return;

    	 AppState as = AppState.getInstance();
    	 AltitudeSamples r = AltitudeSamples.getInstance();
        if(as.isGpsTrackingAllowed()){
			showGpsAltitude(r.gpsAltitude, r.sampleCount);
        }
        
        //Update network
        if(as.isNetworkLocationTrackingAllowed()){
        	showNetworkAltitude(r.baroAverage);
        }

		if(as.isDeviceSensorTrackingAllowed()){
			showDeviceAltitude(r.lastAltitude);
		}

    }
    
    /**
     * Uses US formatting with a space as the grouping separator and no fraction digits for whole
     * numbers; e.g. 1234567 becomes "1 234 567" and -1500 becomes "-1 500". A new formatter is
     * built on every call.
     */
    public final String formatNumber(long number) {
    	String seperator = " ";

    	DecimalFormat formatter = (DecimalFormat)NumberFormat.getInstance(Locale.US);
    	DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();

    	symbols.setGroupingSeparator(seperator.charAt(0));
    	// getDecimalFormatSymbols returns a copy, so the changed symbols must be set back for the
    	// space to take effect.
    	formatter.setDecimalFormatSymbols(symbols);
        return formatter.format(number);
	}

	public void showNetworkAltitude(double networkUnitsVal) {//Shows the network altitude, a loading bar while waiting for it, or the status if there is none
		if(!isAdded() || getActivity() == null) return;
    	try {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
			try{
				
				// Any value at or below -9000 counts as missing, not just the two sentinels; e.g.
				// -9500 falls through and, when no loading bar is due, shows not available.
				if(networkUnitsVal!=-9999.0&&networkUnitsVal!=-9998.0&&networkUnitsVal>-9000.0){

					networkAltitudeText.setVisibility(View.VISIBLE);
					networkLoadingBar.setVisibility(View.GONE);
					
					if(sp.getInt("units", 0)==0){
						networkAltitudeText.setText(new SpannableString(""+formatNumber((int)networkUnitsVal)));
					}else{
						networkAltitudeText.setText(new SpannableString(""+formatNumber((int)((Main_alti) getActivity()).metersToFeet(networkUnitsVal))));
					}
					
					// Null during initViews' first call, because the status images are looked up
					// after the initial values are shown.
					if(networkStatusImage!=null){
						networkStatusImage.setBackgroundResource(R.drawable.status_on);
					}
				}
				else{

					AppState as = AppState.getInstance();
					if(as.isNetworkLocationTrackingAllowed()&&((Main_alti) getActivity()).hasLocationPermission()){
						//Show progress bar here to notify that it is working and will display value shortly
						networkAltitudeText.setVisibility(View.GONE);
						networkLoadingBar.setVisibility(View.VISIBLE);
					}else{
						//Just show status as incorrect
						if(networkUnitsVal==-9998.0){
							SpannableString ss=  new SpannableString(getString(R.string.no_signal));
							// The half-size span covers the whole no-signal text.
							ss.setSpan(new RelativeSizeSpan(0.5f), 0,getString(R.string.no_signal).length(), 0);

							networkAltitudeText.setText(ss);
						}else{
							networkAltitudeText.setText(getString(R.string.not_available));
						}
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only BLACK and LIGHT change anything, and the two differ only in the sunrise and sunset
	 * tint: white on BLACK, black on LIGHT. Any other Theme value leaves the views as they are.
	 */
	public void applyTheme(Theme theme) {

		if(!isAdded() || getActivity() == null) return;

		if (theme == Theme.BLACK) {
			StringBuilderFactory.setTextColor(this, R.color.DarkTextColor, gpsAltitudeText);
			StringBuilderFactory.setTextColor(this, R.color.DarkTextColor, networkAltitudeText);
			StringBuilderFactory.setTextColor(this, R.color.DarkTextColor, deviceAltitudeText);
			
			StringBuilderFactory.setTextColor(this, R.color.DarkTextColor, sunriseLabel);
			StringBuilderFactory.setTextColor(this, R.color.DarkTextColor, sunriseValue);
			StringBuilderFactory.setTextColor(this, R.color.DarkTextColor, sunsetLabel);
			StringBuilderFactory.setTextColor(this, R.color.DarkTextColor, sunsetValueText);
			StringBuilderFactory.setTextColor(this, R.color.DarkTextColor, latitudeText);
			StringBuilderFactory.setTextColor(this, R.color.DarkTextColor, longitudeText);
			
			gpsIcon.setBackgroundResource(R.drawable.ic_network);
			networkIcon.setBackgroundResource(R.drawable.ic_gps);
			deviceIcon.setBackgroundResource(R.drawable.ic_phone);
			
	        sunriseIcon.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
	        sunsetIcon.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

		} else if (theme == Theme.LIGHT) {
			StringBuilderFactory.setTextColor(this, R.color.DarkTextColor, gpsAltitudeText);
			StringBuilderFactory.setTextColor(this, R.color.DarkTextColor, networkAltitudeText);
			StringBuilderFactory.setTextColor(this, R.color.DarkTextColor, deviceAltitudeText);
			
			StringBuilderFactory.setTextColor(this, R.color.DarkTextColor, sunriseLabel);
			StringBuilderFactory.setTextColor(this, R.color.DarkTextColor, sunriseValue);
			StringBuilderFactory.setTextColor(this, R.color.DarkTextColor, sunsetLabel);
			StringBuilderFactory.setTextColor(this, R.color.DarkTextColor, sunsetValueText);
			
			StringBuilderFactory.setTextColor(this, R.color.DarkTextColor, latitudeText);
			StringBuilderFactory.setTextColor(this, R.color.DarkTextColor, longitudeText);

			gpsIcon.setBackgroundResource(R.drawable.ic_network);
			networkIcon.setBackgroundResource(R.drawable.ic_gps);
			deviceIcon.setBackgroundResource(R.drawable.ic_phone);
			
	        sunriseIcon.getDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
	        sunsetIcon.getDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
		}
		
	}

	/**
	 * A latitude or longitude of "-" means no fix; otherwise the hemisphere letter follows the
	 * coordinate text directly.
	 */
	public void updateCoordinates(String latDirection, String lngDirection, String latitude,String longitude, double latNum, double lonNum){
		// A null latitude or longitude throws inside the try and is only printed, leaving both
		// views unchanged.
		if(!isAdded()) return;
		try{
			
		//Latitude and longitude
		String space = "";
		
			if(!latitude.equalsIgnoreCase("-")){
				latitudeValue = latitude+
						space+latDirection;
			}else{
				latitudeValue = "-";
			}
			
			
			 if(!longitude.equalsIgnoreCase("-")){
				 longitudeValue = longitude+
						 space+lngDirection;
			}else{
				longitudeValue = "-";
			}
			latitudeText.setText(latitudeValue);
			longitudeText.setText(longitudeValue);

			//Sign of the latitude, not used further
			int latitudeSign = latNum > 0.0 ? 1 : latNum == 0.0 ? 0 : -1;
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turning the status off also shows the text in place of any loading bar; turning it on leaves
	 * visibility alone.
	 */
	public void setGpsStatus(boolean on){
		if(!isAdded() || getActivity() == null) return;
		if(on){
        	 gpsStatusImage.setBackgroundResource(R.drawable.status_on);
		}else{
			gpsStatusImage.setBackgroundResource(R.drawable.status_off);
			showGpsValue();
		}
	}
	
	/**
	 * Each show*Value hides its loading bar and each show*Loading hides its text, so these methods
	 * switch which view of a pair is visible.
	 */
	public void showGpsValue(){

		if(!isAdded() || getActivity() == null) return;


		gpsAltitudeText.setVisibility(View.VISIBLE);
		gpsLoadingBar.setVisibility(View.GONE);		
	}

	public void showNetworkValue(){
		if(!isAdded() || getActivity() == null) return;
		networkAltitudeText.setVisibility(View.VISIBLE);
		networkLoadingBar.setVisibility(View.GONE);
	}

	public void showDeviceValue(){
		if(!isAdded() || getActivity() == null) return;
		deviceAltitudeText.setVisibility(View.VISIBLE);
		sensorLoadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.altitude_gps_info_btn:{
				((Main_alti) getActivity()).showInfoDialog("gps");
				break;
			}
			case R.id.altitude_network_info_btn:{
				((Main_alti) getActivity()).showInfoDialog("network");
				break;
			}
			case R.id.altitude_sensor_info_btn:{
				((Main_alti) getActivity()).showInfoDialog("sensor");
				break;
			}
		}
	}
}
