/*
 * Gates the app behind a one-time acceptance, stored as the boolean "isprivacyview" in the private
 * "route_finder" preferences. On first use it shows the terms layout. Ticking the checkbox sets
 * termsAccepted and swaps the start button's background. getStartedClicked acts only once that
 * flag is set: it initialises the Mobile Ads SDK, records acceptance and moves on to SplashScreen.
 * Later launches initialise ads and forward at once. policyClicked and termsClicked both open the
 * same page in a browser.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.Activities;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;

public class TermsAndConditionsActivity extends AppCompatActivity {

 	/**
 	 * Starts false on each creation. Only the checkbox listener changes it.
 	 */
 	public boolean termsAccepted = false;
	/**
	 * Set in onCreate before either branch or getStartedClicked reads it.
	 */
	public PreferencesHolder preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		// Must run before any layout is set, which happens only in the else branch.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		preferences = new PreferencesHolder(this);

		// Only getStartedClicked writes "isprivacyview". After the first acceptance, this screen
		// initialises the ads library and forwards straight to SplashScreen without ever setting a
		// layout.
		if (preferences.prefs.getBoolean("isprivacyview",false)){
			// The empty callback means nothing waits for initialisation to complete. SplashScreen
			// starts straight away.
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
				}


			});

			Intent i = new Intent(this,SplashScreen.class);
			startActivity(i);
			finish();
		}else {

			setContentView(R.layout.term_and_conditions);
			final Button startButton = (Button) findViewById(R.id.btn_start);
			final CheckBox chkTerms = (CheckBox) findViewById(R.id.checkbox);

			chkTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					// termsAccepted changes the button background here; getStartedClicked goes on
					// only when it is set.
					termsAccepted = isChecked;

					if (termsAccepted)
						startButton.setBackgroundResource(R.drawable.unselected);
					else
						startButton.setBackgroundResource(R.drawable.prime_unselected);
				}
			});

		}

	}

	public void getStartedClicked(View view){
		// A tap before the box is ticked does nothing.
		if (!termsAccepted) return;
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}


		});

		SharedPreferences.Editor editor = preferences.prefs.edit();
		editor.putBoolean("isprivacyview", true);
		// apply updates the in-memory value at once and writes to disk in the background, so the
		// next launch sees true.
		editor.apply();
		Intent intent = new Intent(this, SplashScreen.class);
		startActivity(intent);
		// Finishing removes this screen, so Back from the splash does not return here.
		finish();
	}

	public void policyClicked(View view){
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/policy.html"));
		startActivity(browserIntent);
	}
	public void termsClicked(View view){
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/policy.html"));
		startActivity(browserIntent);
	}

	/**
	 * Each instance opens the "route_finder" file in private mode. All reads and the single write
	 * go through prefs.
	 */
	public class PreferencesHolder
	{
		public PreferencesHolder(Context context)
		{
			prefs = context.getSharedPreferences("route_finder", Context.MODE_PRIVATE);
		}

		public SharedPreferences prefs;
	}
}
