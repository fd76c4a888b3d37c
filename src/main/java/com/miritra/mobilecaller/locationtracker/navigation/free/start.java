/*
 * Home screen activity that shows a three-column grid of eleven cards, a navigation drawer, a
 * bouncing store-link image and a native ad. Rating state lives in the "itissaved" preferences
 * file: shouldPromptRate counts opens and reads israted, and saveRatedFlag sets israted. onCreate,
 * onBackPressed and the drawer's home item each build the same rateus_dialog layout with different
 * listener classes and store it in the shared rateDialog field. The privacy item hands file
 * reading to PrivacyLoader on a worker thread, and onActivityResult copies speech and place-picker
 * results into the input fields.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free;

import androidx.appcompat.app.AppCompatActivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.CardAdapter;
import app.menu.CardItem;
import app.menu.DismissClickListener;
import app.menu.LoginClickListener;
import app.menu.RatingFeedbackListener;
import app.menu.RatingHintListener;
import app.menu.RatingLabelListener;
import app.menu.RatingSubmitListener;
import app.menu.SaveNameClickListener;
import app.menu.ThemeStyle;
import app.menu.ViewFadeAnimationListener;
import app.menu.ViewSlideAnimationListener;
import app.menu.ViewSwapAnimationListener;
import app.ui.chart.anim.DampedCosineInterpolator;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class start extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

	// Prompt secara otomatis jika belum dirating
	public boolean shouldPromptRate() {
		// The file "itissaved" is shared with saveRatedFlag.
		SharedPreferences dataScore = getApplicationContext().getSharedPreferences(
				"itissaved", MODE_PRIVATE);
		// With no stored counter the default 2 makes the first call store 3; every call increments
		// and persists it, whatever it returns.
		int nVisits = dataScore.getInt("opennumber", 2);  // Berapa kali dibuka tanpa rating
		boolean isRated = dataScore.getBoolean("israted", false); // Sudah dirating?

		nVisits++;
		SharedPreferences.Editor editor = dataScore.edit();
		editor.putInt("opennumber", nVisits);
		// The write is asynchronous. Any int modulo 1 is 0, so the returned decision rests on
		// israted alone.
		editor.apply();

		// Tampilkan jika belum dirating
		return !isRated && nVisits % 1 == 0;
	}

	// Method untuk tandai sudah dirating (agar tidak muncul lagi)
	public final void saveRatedFlag() {
		// Within this class israted is only ever set to true, so after this runs shouldPromptRate
		// returns false.
		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("itissaved", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("israted", true);
		editor.apply();
	}

	// Method dipanggil dari luar Activity
	public static void markRated(start activity) {
		activity.saveRatedFlag();
	}

	public ImageView gifImage;
	/**
	 * Counts back presses made while the drawer is closed; it is never reset in this class, so it
	 * only grows for the life of this instance.
	 */
	public int backPressCount = 0;

	public DrawerLayout drawerLayout;

	public RecyclerView recyclerView;
	public RecyclerView.Adapter adapter;
	public RecyclerView.LayoutManager layoutManager;
	/**
	 * Filled once in onCreate, one CardItem per title and icon pair.
	 */
	public ArrayList<CardItem> items = new ArrayList<>();

	/**
	 * Parallel to titles: index i of each array forms one card, and both hold 11 entries, which
	 * the loop bound in onCreate depends on.
	 */
	public int[] iconResIds = {
			R.drawable.location,
			R.drawable.local,
			R.drawable.route_finder,
			R.drawable.std,
			R.drawable.isd,
			R.drawable.altitude,
			R.drawable.share_loc,
			R.drawable.fav_places,
			R.drawable.current,
			R.drawable.flashlight,
			R.drawable.ads
	};

	public String[] titles = {
			"Location Tracker", // 0
			"Local Transport", // 1
			"Find Route", // 2
			"STD Code", // 3
			"ISD Code", // 4
			"Altitude Meter", // 5
			"Share Location",  // 6
			"Favourite Places", // 7
			"Curret Locations", // 8
			"Flash Light", // 9
			"Ad"}; // 10

	public AutoCompleteTextView destinationInput;
	public EditText searchField;
	public String selectedPlace;
	/**
	 * Stores the chosen suggestion in selectedPlace and toggles the soft keyboard; the cast
	 * assumes the adapter's items are Strings.
	 */
	private AdapterView.OnItemClickListener myItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			selectedPlace = (String) adapterView.getItemAtPosition(i);
			InputMethodManager inputMethodManager = (InputMethodManager)
					getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		}
	};

	/**
	 * Matched in onActivityResult for the Places autocomplete result; speech results use the
	 * literal code 0, so the two codes must stay distinct.
	 */
	public int placePickerRequestCode = 1;
	public int spareCount = 0;
	/**
	 * Holds whichever rate dialog was built last; onCreate seeds it with an empty dialog so that
	 * onBackPressed can always dismiss it.
	 */
	public AlertDialog rateDialog;

	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item) {
		// Handle navigation view item clicks here.
		int id = item.getItemId();

		// The home item opens the rate-us dialog in its slide variant, with DismissClickListener
		// on the cancel button and RatingFeedbackListener on the stars.
		if (id == R.id.nav_home) {
			try {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				if(inflater !=null) {
					View layout = inflater.inflate(R.layout.rateus_dialog, null);
					AlertDialog.Builder AlertBuilder = new AlertDialog.Builder(this);
					// Non-cancelable, so the back key and outside taps do not close it.
					AlertBuilder.setCancelable(false);
					if (layout != null) {
						try {
							AlertBuilder.setView(layout);
							rateDialog = AlertBuilder.create();
							if(rateDialog.getWindow() != null) {
								// A transparent window background lets the layout's own shape show
								// in place of the default dialog frame.
								rateDialog.getWindow().setBackgroundDrawable(
										new ColorDrawable(Color.TRANSPARENT));
							}

							final ImageView logoImage = layout.findViewById(R.id.rateTop);
							// Raised above its siblings so the logo draws on top where the views
							// overlap.
							logoImage.bringToFront();

							final TextView rateButton = layout.findViewById(R.id.rateUsAllow);
							final TextView cancelButton = layout.findViewById(R.id.noThanks);

							final MaterialRatingBar ratingBar = layout.findViewById(R.id.rateStars);
							final LottieAnimationView starGif = layout.findViewById(R.id.lottieStars);
							starGif.addAnimatorListener(new ViewSlideAnimationListener(this, starGif, ratingBar));

							cancelButton.setOnClickListener(new DismissClickListener(this));
							ratingBar.setOnRatingChangeListener(new RatingFeedbackListener(this, rateButton));
							rateButton.setOnClickListener(new RatingSubmitListener(this, ratingBar));

							rateDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (id == R.id.nav_tools) {
			showPrivacyDialog();

		} else if (id == R.id.nav_share) {
			// Plain-text share sheet whose message ends with a store link built from this app's
			// package name.
			Intent sharingIntent = new Intent();
			sharingIntent.setAction(Intent.ACTION_SEND);
			sharingIntent.putExtra(Intent.EXTRA_TEXT,
					"Hey check out my app at: https://play.google.com/store/apps/details?id=" + getPackageName());
			sharingIntent.setType("text/plain");
			startActivity(sharingIntent);

		} else if (id == R.id.nav_send) {
			String packageName = getPackageName();
			try {
				// If no app can handle the view intent, the exception is logged and the drawer
				// still closes below.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
				startActivity(intent);
			} catch (android.content.ActivityNotFoundException anfe) {
				anfe.printStackTrace();
			}
		}

		// Runs for every item, unknown ids included; returning true marks the item as selected in
		// the NavigationView.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);

		return true;
	}

	/**
	 * Starts the asset read on a new thread before the dialog is built, so the dialog appears at
	 * once and its text fills in when PrivacyLoader's posted update runs.
	 */
	public void showPrivacyDialog() {

		AlertDialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = this.getLayoutInflater();
		View view = inflater.inflate(R.layout.privacy_dialog, null);

		builder.setView(view);

		final TextView myData = view.findViewById(R.id.privacyData);
		// Shared with the worker thread: the worker appends to it, and the main-thread updater
		// reads it only after the post.
		final StringBuilder text = new StringBuilder();
		final Thread t = new Thread(new PrivacyLoader(this, text, myData));
		t.start();

		try {
			dialog = builder.create();
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception e) {
			e.printStackTrace();
		}

		final TextView exitButton = view.findViewById(R.id.privacyButton);


		// A dialog fresh from create() is not showing yet, so this normally takes the show branch.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		} else {
			dialog.show();
		}

		// A final copy is needed because dialog is reassigned above, so the anonymous listener
		// cannot capture it directly.
		final AlertDialog finalDialog = dialog;
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finalDialog.dismiss();
			}
		});

	}

	/**
	 * Back first closes an open drawer without counting. Otherwise the first counted press shows
	 * the rate dialog or finishes at once, the second dismisses rateDialog and finishes, the third
	 * finishes, and later presses do nothing.
	 */
	@Override
	public void onBackPressed() {
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {

			SharedPreferences prefs = getSharedPreferences("LOC_TRACKER", MODE_PRIVATE);
			String restoredText = prefs.getString("name", "No name defined");
			int id1 = prefs.getInt("idName1", 0);

			backPressCount++;
			if (backPressCount == 1) {
				// shouldPromptRate also bumps the stored open counter, so each first back press
				// counts as a visit.
				if (shouldPromptRate()) {
					try {
						LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
						if (inflater != null) {
							View layout = inflater.inflate(R.layout.rateus_dialog, null);
							AlertDialog.Builder AlertBuilder = new AlertDialog.Builder(this);
							AlertBuilder.setCancelable(false);
							if (layout != null) {
								try {
									AlertBuilder.setView(layout);
									rateDialog = AlertBuilder.create();

									if(rateDialog.getWindow() != null) {
										rateDialog.getWindow().setBackgroundDrawable(
												new ColorDrawable(Color.TRANSPARENT));
									}

									final ImageView logoImage = layout.findViewById(R.id.rateTop);
									logoImage.bringToFront();

									final TextView rateButton = layout.findViewById(R.id.rateUsAllow);
									final TextView cancelButton = layout.findViewById(R.id.noThanks);

									final MaterialRatingBar ratingBar = layout.findViewById(R.id.rateStars);
									final LottieAnimationView starGif = layout.findViewById(R.id.lottieStars);
									// Swap variant: ViewSwapAnimationListener, LoginClickListener
									// on the cancel button and RatingLabelListener on the stars.
									starGif.addAnimatorListener(new ViewSwapAnimationListener(this, starGif, ratingBar));

									cancelButton.setOnClickListener(new LoginClickListener(this));
									ratingBar.setOnRatingChangeListener(new RatingLabelListener(this, rateButton));
									rateButton.setOnClickListener(new RatingSubmitListener(this, ratingBar));

									rateDialog.show();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					finish();
				}
			} else if (backPressCount == 2) {
				// rateDialog is non-null here because onCreate seeds it, and dismissing a dialog
				// that is not showing has no visible effect.
				rateDialog.dismiss();
				finish();
			} else if (backPressCount == 3) {
				finish();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the status bar for this window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_start);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ArrayList<Bitmap> bitmaps = new ArrayList<>();
		ArrayList<Integer> types = new ArrayList<>();

		String apiKey = getString(R.string.gps_api_key);
		// Places is initialised with the API key before a client is created; onActivityResult
		// repeats this before reading an autocomplete result.
		Places.initialize(getApplicationContext(), apiKey);
		PlacesClient placesClient = Places.createClient(this);

		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		// Placeholder that keeps rateDialog non-null until a real rate dialog replaces it.
		rateDialog = new AlertDialog.Builder(this).create();
		// Three columns: the 11 cards fill three rows of three plus a fourth row of two.
		layoutManager = new GridLayoutManager(this, 3);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new CardAdapter(getApplicationContext(), items);

		// The inclusive bound gives indices 0 to 10, one card per entry of the two 11-element
		// arrays, so both arrays and this bound must change together.
		for(int i=0;i<=10;i++){
			items.add(new CardItem(titles[i], iconResIds[i]));
		}

		recyclerView.setAdapter(adapter);
		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
						.setAction("Action", null).show();
			}
		});

		drawerLayout = findViewById(R.id.drawer_layout);

		NavigationView navigationView = findViewById(R.id.nav_view);
		// The activity itself handles drawer clicks in onNavigationItemSelected.
		navigationView.setNavigationItemSelectedListener(this);
		// A null tint list keeps the menu icons' own colours rather than the default tint.
		navigationView.setItemIconTintList(null);

		ImageView toolbarLogo = (ImageView) findViewById(R.id.Toolbar1);
		// The toolbar logo toggles the drawer open or closed.
		toolbarLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
					drawerLayout.closeDrawer(GravityCompat.START);
				} else {
					drawerLayout.openDrawer(GravityCompat.START);
				}
			}
		});

		gifImage = (ImageView) findViewById(R.id.gif);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce);
		DampedCosineInterpolator interpolator = new DampedCosineInterpolator(0.2, 50);
		animation.setInterpolator(interpolator);
		// The bounce repeats for as long as the view lives.
		animation.setRepeatCount(Animation.INFINITE);
		// Each bounce cycle lasts 4000 ms, shaped by the damped cosine interpolator.
		animation.setDuration(4000);
		gifImage.startAnimation(animation);
		gifImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens a store listing; if no app handles the intent, the exception is logged and
				// nothing else happens.
				try {
					Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.gpsroutefinder.navigation.routetracking.satellite.map");
					Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(myAppLinkToMarket);
				} catch (android.content.ActivityNotFoundException anfe) {
					anfe.printStackTrace();
				}
			}
		});

		SharedPreferences preferences = getSharedPreferences("hasLoggedIn1", MODE_PRIVATE);
		boolean previouslyStarted = preferences.getBoolean("hasLoggedIn", false);

		// This block runs only while hasLoggedIn is true and ends by writing it back to false, so
		// it runs once for each time the flag is set true.
		if(previouslyStarted) {

			SharedPreferences.Editor edit = getSharedPreferences("hasLoggedIn1", MODE_PRIVATE).edit();
			edit.putBoolean("hasLoggedIn", true);
			edit.commit();
			edit.apply();

			SharedPreferences prefs = getSharedPreferences("LOC_TRACKER", MODE_PRIVATE);
			String restoredText = prefs.getString("name", "No name defined");
			int id = prefs.getInt("idName", 0); //0 is the default value

			// idName 12 triggers a one-off rate dialog; idName is then rewritten to 13, so this
			// check fails on later starts.
			if (id==12) {
				try {
					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					if (inflater != null) {
						View layout = inflater.inflate(R.layout.rateus_dialog, null);
						AlertDialog.Builder AlertBuilder = new AlertDialog.Builder(this);
						AlertBuilder.setCancelable(false);
						if (layout != null) {
							try {
								AlertBuilder.setView(layout);
								rateDialog = AlertBuilder.create();

								if(rateDialog.getWindow() != null) {
									rateDialog.getWindow().setBackgroundDrawable(
											new ColorDrawable(Color.TRANSPARENT));
								}

								final ImageView logoImage = layout.findViewById(R.id.rateTop);
								logoImage.bringToFront();

								final TextView rateButton = (TextView) layout.findViewById(R.id.rateUsAllow);
								final TextView cancelButton = (TextView) layout.findViewById(R.id.noThanks);

								final MaterialRatingBar ratingBar = (MaterialRatingBar) layout.findViewById(R.id.rateStars);
								final LottieAnimationView starGif = (LottieAnimationView) layout.findViewById(R.id.lottieStars);
								// Fade variant: ViewFadeAnimationListener, SaveNameClickListener
								// on the cancel button and RatingHintListener on the stars.
								starGif.addAnimatorListener(new ViewFadeAnimationListener(this, starGif, ratingBar));

								cancelButton.setOnClickListener(new SaveNameClickListener(this));
								ratingBar.setOnRatingChangeListener(new RatingHintListener(this, rateButton));
								rateButton.setOnClickListener(new RatingSubmitListener(this, ratingBar));

								rateDialog.show();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Written whether or not the dialog could be built, so the one-off prompt never
				// repeats.
				SharedPreferences settings = getSharedPreferences("LOC_TRACKER", MODE_PRIVATE);
				edit = settings.edit();
				edit.putString("name", "Elena");
				edit.putInt("idName", 13);
				edit.apply();

				// Marks the app rated at once, before the user acts on the dialog.
				saveRatedFlag();
			}

			// Called for its side effect of bumping opennumber; its returned decision is not used
			// here.
			shouldPromptRate();

			// The login flag is reset in the file it is read from; the rated flag goes to "itissaved".
			SharedPreferences spLogin = getApplicationContext().getSharedPreferences(
					"hasLoggedIn1", MODE_PRIVATE);
			edit = spLogin.edit();
			saveRatedFlag();
			edit.putBoolean("hasLoggedIn", false);
			edit.commit();
			edit.apply();

		}


		// 0xFFFFFF has no alpha byte, so as an ARGB colour it is white with alpha 0 and draws
		// fully transparent.
		ColorDrawable background = new ColorDrawable(0xFFFFFF);
		String adUnitId = getString(R.string.admob_native);
		AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);
		// Runs when a native ad arrives, styling the TemplateView with that background and handing
		// it the ad.
		UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
				// Show the ad.
				ThemeStyle styles = new ThemeStyle();
				styles.background = background;
				TemplateView template = findViewById(R.id.my_template);
				template.setStyles(styles);
				template.setNativeAd(unifiedNativeAd);
			}
		};
		builder.forUnifiedNativeAd(listener);
		AdLoader adLoader = builder.build();
		// The load is asynchronous, and the template stays empty until the listener above fires.
		adLoader.loadAd(new AdRequest.Builder().build());
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.start, menu);
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 0 carries speech recognizer results; the first entry of EXTRA_RESULTS is taken as
		// the best match and written into searchField.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				ArrayList<String> result = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				String recognisedText = result.get(0);
				searchField.setText(recognisedText);
			}
		}
		// Autocomplete result: Places is initialised again, then the picked place's name is
		// written into destinationInput.
		if (requestCode == placePickerRequestCode) {
			if (resultCode == RESULT_OK) {
				String apiKey = getString(R.string.gps_api_key);
				Places.initialize(getApplicationContext(), apiKey);
				PlacesClient placesClient = Places.createClient(this);
				Place place = Autocomplete.getPlaceFromIntent(data);
				String placeName = place.getName();
				destinationInput.setText(placeName);
			} else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
				Autocomplete.getStatusFromIntent(data);
			}
		}

		// super runs last so the base class still sees every result, including ones handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
