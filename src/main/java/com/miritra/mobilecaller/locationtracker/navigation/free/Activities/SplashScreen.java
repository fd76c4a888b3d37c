/*
 * Shows a fullscreen splash, starts loading an interstitial ad, and after a 5000 ms delay either
 * shows the ad or opens start and finishes. Closing a shown ad also opens start and finishes. When
 * fine location is missing on API 23 or later, the screen asks for it, first through an
 * explanation dialog when the system says a rationale is due. A grant returned with request code
 * 99 schedules the same delayed step. The handler holds the pending steps, and onDestroy removes
 * them along with the ad listener.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.Activities;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import app.callbacks2.DelayedStartTask;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;
import com.miritra.mobilecaller.locationtracker.navigation.free.start;

public class SplashScreen extends AppCompatActivity {
	/**
	 * Created in onCreate and read by the ad listener and the delayed steps. onDestroy clears its
	 * listener.
	 */
	public InterstitialAd interstitialAd;
	// Holds the delayed step to start, so onDestroy can drop it.
	public final Handler handler = new Handler();


	/**
	 * Sends a plain request. The delayed step's isLoaded check tells whether it finished within
	 * the 5 seconds.
	 */
	public void loadAd(){
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));

			loadAd();
			// Once the ad is shown, only this listener moves on to start. The delayed step leaves
			// navigation to it.
			interstitialAd.setAdListener(new AdListener() {
				public void onAdClosed() {
					startActivity(new Intent(SplashScreen.this, start.class));
					SplashScreen.this.finish();
				}

			});

		// If the permission is already granted, the else branch below schedules the ad-or-start
		// step at once. If not, the request flow runs first.
		if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){

		if (Build.VERSION.SDK_INT >= 23){
			boolean hasLocationPermission = ContextCompat.checkSelfPermission(this,
					ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED;
			if (!hasLocationPermission){
				// This is true after the user has declined once without blocking further requests,
				// so the explanation dialog comes before the system prompt.
				if (ActivityCompat.shouldShowRequestPermissionRationale(this,ACCESS_FINE_LOCATION)){

					new AlertDialog.Builder(this)
							.setTitle("Permission needed")
							.setMessage("location permission is needed to access current location")
							.setCancelable(false)
							.setPositiveButton("OK", (dialog, which) -> {
								if (Build.VERSION.SDK_INT >= 23) {
									// 99 is the code onRequestPermissionsResult matches before
									// acting.
									requestPermissions(new String[]{ACCESS_FINE_LOCATION}, 99);
								}
							})
							.setNegativeButton("Cancel", (dialog, which) -> {
								dialog.dismiss();
								// Cancel leaves the app without opening start or scheduling
								// anything.
								SplashScreen.this.finish();
							})
							.create()
							.show();
				}else {
					if (Build.VERSION.SDK_INT >= 23) {
						this.requestPermissions(new String[]{ACCESS_FINE_LOCATION}, 99);
					}
 				}
			}
			else {
				 handler.postDelayed(new DelayedStartTask(SplashScreen.this), 5000);
			}
		}

		} else {
				// After 5000 ms, a loaded ad is shown. Otherwise start opens directly and the
				// splash finishes.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						if (interstitialAd.isLoaded()) {
							interstitialAd.show();
						} else {
							Intent mainIntent = new Intent(SplashScreen.this, start.class);
							SplashScreen.this.startActivity(mainIntent);
							SplashScreen.this.finish();
						}
					}
				}, 5000);
		}

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		// Without this, closing an ad after the splash is gone would still start the next
		// activity.
		if (interstitialAd != null) {
			interstitialAd.setAdListener(null);
		}
		// Likewise the delayed step, when the splash is left before its 5 seconds are up.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 99){
			// An interrupted request gives an empty array, hence the length check. A denial
			// schedules nothing.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
 				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						if (interstitialAd.isLoaded()) {
							interstitialAd.show();
						} else {
							Intent mainIntent = new Intent(SplashScreen.this, start.class);
							SplashScreen.this.startActivity(mainIntent);
							SplashScreen.this.finish();
						}
					}
				}, 5000);
			}
		}
	}
}
