package app.altimeter.listeners;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.altitude.AltitudeTracker;
import app.altitude.callback.TimeListener;

import com.google.android.material.tabs.TabLayout;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.HistoryActivity;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.Main_alti;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.SettingsActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * <h1>AltimeterActivity</h1>
 *
 * This is the base {@link Activity} for the Altimeter logic.
 * It handles common tasks such as:
 * <ul>
 *     <li>Loading a "splash"/dots animation</li>
 *     <li>Inflating the main layout</li>
 *     <li>Managing time/distance display</li>
 *     <li>Adjusting screen brightness (battery saving features)</li>
 *     <li>Handling units (metric vs. imperial)</li>
 * </ul>
 * <p>
 * Subclasses can override certain hooks (such as
 * {@link #onLayoutReady()}, {@link #onUnitsChangedToMetric()},
 * or {@link #onSettingsChanged()}) to customize behaviors in their
 * own code.
 * </p>
 */
public class AltimeterActivity extends AppCompatActivity implements TimeListener {

    /**
     * This flag is set by initActivity before setupContent is called; it decides whether the
     * layout is inflated straight away or swapped in behind the dots overlay.
     */
    public boolean splashEnabled;      // indicates whether a "splash" or loading animation is used
    public boolean timerEnabled;       // true if time display is enabled
    public boolean batterySave;        // if true, reduces screen brightness after a delay
    /**
     * When this is set, the time and distance updates only take effect if the caller passes
     * override as true.
     */
    public boolean isRestricted;       // if true, time/distance updates are skipped unless forced

    public Toolbar toolbar;            // optional action bar toolbar
    public int layoutRes;             // layout resource for the main content
    /**
     * 0 means metric and any other value means imperial; onResume compares this against the
     * "units" preference.
     */
    public int units;                 // tracks current display units (metric vs. imperial)
    public boolean distanceEnabled;    // indicates whether distance is displayed

    public SharedPreferences.Editor prefsEditor;
    public Button historyButton;
    public Button altitudeButton;
    public LinearLayout altiLine;
    public LinearLayout historyLine;
    public SharedPreferences prefs;


    /** TextView displaying the time in a 00:00 format. */
    public TextView timeText;

    /** TextView displaying the distance traveled (optional). */
    public TextView distanceText;

    /** For measuring if we have paused the Activity, ignoring brightness adjustments while paused. */
    public boolean paused;

    /** Used to dim screen brightness after a delay. */
    public Timer brightnessTimer;

    /** The level of screen brightness before we started auto-dimming. */
    public float savedBrightness;

    /** Tracks the "dots" step for the splash screen. */
    public int dotsStep;

    /** Timer for the "dots" animation displayed on a loading overlay. */
    public Timer dotsTimer;

    /** Overlay view that covers the UI until layout is ready. */
    public RelativeLayout loadingOverlay;

    /** Indicates whether the content has already been set up once. */
    public boolean splashShown = false;

    /**
     * Receives a broadcast to close this Activity
     * (for example, from other parts of the app).
     */
    public BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This action string must match both the IntentFilter registered in setupContent and
            // the broadcast sent by CloseAppConfirmListener.
            if (intent.getAction().equals(
                    "com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.CLOSE_ACTIVITY")) {
                AltimeterActivity.this.finish();
            }
        }
    };

    /**
     * Sets up the content for this Activity, optionally deferring the layout
     * inflation if {@code splashEnabled == true}. If splash is used, it shows animated
     * dots in a loading overlay, then swaps in the main layout via a background thread.
     */
    public final void setupContent() {
        // The flag is set first so that onWindowFocusChanged does not run setupContent a second
        // time.
        splashShown = true;
        int splashContent = layoutRes;
        if (splashEnabled) {
            // Start dots animation on the loading overlay
            dotsStep = 0;
            TextView dotsTV = (TextView) findViewById(R.id.splash_dots_tv);
            int first = getResources().getColor(R.color.SplashDotsColor);
            int second = getResources().getColor(R.color.SplashDots1Color);
            int third = getResources().getColor(R.color.SplashDots2Color);
            String dots = getString(R.string.splash_dots);

            // Each color span covers one character, at offsets 0, 3 and 6, so the splash_dots
            // string has to be at least 7 characters long.
            Spannable text0 = new SpannableString(dots);
            text0.setSpan(new ForegroundColorSpan(first), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text0.setSpan(new ForegroundColorSpan(second), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text0.setSpan(new ForegroundColorSpan(third), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // text0 is shown right away, then the timer cycles through text1, text2 and text0, so
            // each dot's color moves along by one position on every tick.
            dotsTV.setText(text0);

            Spannable text1 = new SpannableString(dots);
            text1.setSpan(new ForegroundColorSpan(third), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text1.setSpan(new ForegroundColorSpan(first), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text1.setSpan(new ForegroundColorSpan(second), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            Spannable text2 = new SpannableString(dots);
            text2.setSpan(new ForegroundColorSpan(second), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text2.setSpan(new ForegroundColorSpan(third), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text2.setSpan(new ForegroundColorSpan(first), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Timer to run the color rotation
            dotsTimer = new Timer();
            // The first tick fires after 200 ms and then every 200 ms; the timer is only stopped
            // by LayoutSwapTask.
            dotsTimer.schedule(new DotsAnimationTask(AltimeterActivity.this,
                            dotsTV,
                            text1,
                            text2,
                            text0),
                    200L,
                    200L);

            // Load real content via a background thread
            new Thread(new LayoutSwapTask(this, splashContent)).start();

        } else {
            // If no splash, simply inflate now
            ViewGroup parent = (ViewGroup) findViewById(R.id.activity_layout_container);
            parent.removeAllViewsInLayout();
            getLayoutInflater().inflate(splashContent, parent, true);
            onLayoutReady();
            if (loadingOverlay != null) {
                loadingOverlay.setVisibility(View.GONE);
            }
        }

        // Register broadcast receiver to close activity if needed
        registerReceiver(closeReceiver,
                new IntentFilter("com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.CLOSE_ACTIVITY"));

        // Time display setup
        timeText = (TextView) findViewById(R.id.activity_time_tv);
        timeText.setTypeface(Typeface.createFromAsset(getAssets(), "RobotoCondensed_Regular.ttf"));

        // Distance display setup
        distanceText = (TextView) findViewById(R.id.activity_distance_tv);
        distanceText.setTypeface(Typeface.createFromAsset(getAssets(), "RobotoCondensed_Regular.ttf"));

        // The editor and the prefs read below both use "MyPrefsFile", so values written through
        // the editor are seen by later prefs.getInt calls.
        prefsEditor = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();

        // Find the button in layout
        historyButton =  (Button) findViewById(R.id.history);

        // alti_line View
        altiLine = (LinearLayout) findViewById(R.id.alti_line);
        historyLine = (LinearLayout) findViewById(R.id.history_line);

        // Read data from prefs
        prefs = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

        String name = prefs.getString("name", "No name defined");//"No name defined" is the default value.
        // idName is 1 for the history view and 2 for the altitude view; with the default 0, both
        // lines stay as they are in the layout.
        int idName = prefs.getInt("idName", 0); //0 is the default value.


        switch (idName) {
            case 1:
                //History view
                altiLine.setVisibility(View.GONE);
                historyLine.setVisibility(View.VISIBLE);
                break;

            case 2:
                //Altitude view
                altiLine.setVisibility(View.VISIBLE);
                historyLine.setVisibility(View.GONE);
                break;

            default:
                break;
        }

        // Button's click event handler
        historyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The value is read again on each click, so changes made by an earlier click or by
                // another activity are picked up.
                int idName = prefs.getInt("idName", 0);

                switch (idName) {
                    case 1:
                        //History view
                        altiLine.setVisibility(View.GONE);
                        historyLine.setVisibility(View.VISIBLE);
                        break;

                    case 2:
                        //Altitude view
                        altiLine.setVisibility(View.VISIBLE);
                        historyLine.setVisibility(View.GONE);
                        // move from Altitude view to History view
                        Intent i = new Intent(v.getContext(), HistoryActivity.class);
                        // When already on the altitude view, this button moves to HistoryActivity
                        // and records idName 1 so the next screen starts on the history view.
                        startActivity(i);
                        ((Activity) v.getContext())
                                .overridePendingTransition(R.anim.animate_swipe_left_enter, R.anim.animate_swipe_left_exit);

                        finish();
                        prefsEditor.putInt("idName", 1);
                        prefsEditor.apply();
                        finish();
                        break;

                    default:
                        //Altitude view
                        prefsEditor.putInt("idName", 2);
                        prefsEditor.apply();
                        break;
                }

            }
        });

        //--------------------------------------------------------------------------------------

        // Find the button in layout
        altitudeButton =  (Button) findViewById(R.id.altitude);

        // Button's click event handler
        altitudeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int idName = prefs.getInt("idName", 0);

                switch (idName) {
                    case 1:
                        //History view
                        altiLine.setVisibility(View.GONE);
                        historyLine.setVisibility(View.VISIBLE);
                        // move from history view to Altitude view
                        Intent i = new Intent(v.getContext(), Main_alti.class);
                        // The altitude button mirrors the history button: from the history view it
                        // opens Main_alti and stores idName 2.
                        startActivity(i);
                        ((Activity) v.getContext())
                                .overridePendingTransition(R.anim.animate_swipe_right_enter, R.anim.animate_swipe_right_exit);
                        prefsEditor.putInt("idName", 2);
                        prefsEditor.apply();
                        finish();
                        break;

                    case 2:
                        //Altitude view
                        altiLine.setVisibility(View.VISIBLE);
                        historyLine.setVisibility(View.GONE);
                        break;

                    default:
                        // History view
                        prefsEditor.putInt("idName", 1);
                        prefsEditor.apply();
                        break;
                }

            }
        });




    }

    /**
     * Dims the screen brightness 5 seconds
     * after the last interaction with the screen.
     */
    public void startDimTimer() {
        // The brightness is captured on every restart, so it must be read before the timer dims
        // it, or the dimmed level would be saved.
        savedBrightness = getWindow().getAttributes().screenBrightness;
        // Cancelling first keeps only one pending dim task; that makes the null check below always
        // true.
        cancelDimTimer();
        if (brightnessTimer == null) {
            brightnessTimer = new Timer();
            brightnessTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The dim is skipped if the activity was paused during the 5-second wait.
                    if (paused == false) {
                        // 0.01 is set instead of 0 so the screen is very dim without being fully
                        // dark.
                        setScreenBrightness(0.01f);
                    }
                }
            }, 5000L);
        }
    }

    /**
     * Marks the activity as paused, restores the brightness when battery
     * save is on, stops listening for time updates and lets the screen turn off.
     */
    @Override
    public void onPause() {
        try {
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        paused = true;
        // The brightness is restored before the timer is cancelled so that leaving the activity
        // does not leave the window dimmed.
        if (batterySave) {
            // Set the brightness back to the level it was on resume. It dims automatically based on a timer.
            setScreenBrightness(savedBrightness);
            cancelDimTimer();
        }

        //dont care about the time anymore
        AltitudeTracker.getInstance().timeListener = null;

        allowScreenOff();
    }

    /**
     * Called whenever the code returns to this Activity.
     * <p/>
     * We check the current units and compare with the options, if they changed, we call
     * the onUnits... methods.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        paused = false;
        try {
            // A local units value that differs from the preference flips the local value to the
            // other unit; this relies on only 0 and 1 being used.
            if (units != PreferenceManager.getDefaultSharedPreferences(this).getInt("units", 0)) {
                if (units == 0) {
                    units = 1;
                    onUnitsChangedToImperial();
                } else {
                    units = 0;
                    onUnitsChangedToMetric();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // battery_save is read again on every resume, so a change made in settings takes effect
        // right away.
        batterySave = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("battery_save", false);
        if (batterySave) {
            startDimTimer();
        }
        AltitudeTracker.getInstance().timeListener = this;
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("keep_screen_on", false)) {
            keepScreenOn();
        }
    }

    /**
     * Called when (probably because we've been dimmed)
     * the user presses a button. Allow screen to be full brightness again.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each interaction brings back the saved brightness and restarts the 5-second countdown.
        if (batterySave) {
            // Set the brightness back to the level it was on resume. It dims automatically based on a timer.
            setScreenBrightness(savedBrightness);
            startDimTimer();
        }
    }

    /**
     * Cleans up the timer if it's set.
     */
    public void cancelDimTimer() {
        if (brightnessTimer != null) {
            brightnessTimer.cancel();
            brightnessTimer = null;
        }
    }

    /**
     * Override to do something when a units change occurs.
     */
    public void onUnitsChangedToImperial() {

    }

    /**
     * Override to do something when a units change occurs.
     */
    public void onUnitsChangedToMetric() {

    }

    /**
     * Called when the layer is inflated into the view.
     *
     * You can put code in here that relies on the layout's being done.
     */
    public void onLayoutReady() {

    }

    /**
     * This is so the screen doesn't turn off.
     */
    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * This is so the screen can turn off.
     */
    public void allowScreenOff() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Sets the text, images in time, distance to
     * dark theme.
     */
    public void applyDarkTheme() {
        timeText.setTextColor(getResources().getColor(R.color.DarkTextColor));
        ImageView timeClock = (ImageView) findViewById(R.id.activity_time_img_view);
        timeClock.setColorFilter(getResources().getColor(R.color.DarkTextColor),
                PorterDuff.Mode.MULTIPLY);
        if(distanceText != null) {
            distanceText.setTextColor(getResources().getColor(R.color.DarkTextColor));
        }

    }

    /**
     * Called when settings change, use this to force something
     * to your view without having to call it every round.
     */
    public void onSettingsChanged() {

    }

    /**
     * Sets the text, images in time, distance to
     * light theme. You will have to override
     * in the subclass to apply additional changes.
     */
    public void applyLightTheme() {
        timeText.setTextColor(Color.BLACK);
        ImageView timeClock = (ImageView) findViewById(R.id.activity_time_img_view);
        timeClock.setColorFilter(Color.BLACK,
                PorterDuff.Mode.MULTIPLY);
        if(distanceText != null) {
            distanceText.setTextColor(Color.BLACK);
        }
    }

    /**
     * Updates the distance text
     *
     * @param elapsed the distance in meters
     */
    public void updateDistance(float elapsed, boolean override) {
        if (!override && isRestricted) {
            return;
        }
        if (distanceText == null) {
            return;
        }
        if (units == 0) {//metric (km)
            // Both the km and mile values are truncated, not rounded, to one decimal: 1999 m shows
            // 1.9 km, and 1609 m is about 0.9998 mi, which shows 0.9.
            float metricDistance = (elapsed / 1000F);
            BigDecimal r = new BigDecimal(Float.toString(metricDistance)).setScale(1, RoundingMode.DOWN);
            // String.format follows the default locale, so the decimal separator can be '.' or
            // ','; both are searched for below.
            String d = String.format("%.1f", r);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(d + " " + getString(R.string.km));
            StyleSpan boldStyleSpan = new StyleSpan(Typeface.NORMAL);
            StyleSpan kmStyleSpan = new StyleSpan(Typeface.NORMAL);
            int decimalIndex = d.indexOf(".");
            if (decimalIndex == -1) {
                decimalIndex = d.indexOf(",");//for locales that use , as decimal separator.
            }
            if (decimalIndex == -1) {
                // With no separator found, the whole number gets the integer style and the unit
                // suffix stays smaller.
                decimalIndex = d.length();
            }

            ssb.setSpan(boldStyleSpan, 0, decimalIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(kmStyleSpan, decimalIndex, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan rss = new RelativeSizeSpan(0.5f);
            // The fraction and the unit are drawn at half size; for "12.3 km", only "12" stays
            // full size.
            ssb.setSpan(rss, decimalIndex, ssb.length(), 0);
            distanceText.setText(ssb);
        } else {//this is mi (imperial)
            // This is the number of miles in one meter, so 1000 m gives about 0.621 mi.
            double milesPerMeter = 0.000621371192;
            double distanceMiles = elapsed * milesPerMeter;
            BigDecimal r = BigDecimal.valueOf(distanceMiles).setScale(1,RoundingMode.DOWN);
            String d = String.format("%.1f", r);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(d).append(' ').append(getString(R.string.mi));
            StyleSpan boldStyleSpan = new StyleSpan(Typeface.NORMAL);
            StyleSpan kmStyleSpan = new StyleSpan(Typeface.NORMAL);
            int decimalIndex = d.indexOf(".");
            if (decimalIndex == -1) {
                decimalIndex = d.indexOf(",");//for locales that use , as decimal separator.
            }
            if (decimalIndex == -1) {
                decimalIndex = d.length();
            }
            ssb.setSpan(boldStyleSpan, 0, decimalIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(kmStyleSpan, decimalIndex, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan rss = new RelativeSizeSpan(0.5f);
            ssb.setSpan(rss, decimalIndex, ssb.length(), 0);
            distanceText.setText(ssb);
        }
    }

    @Override
    public void onTime(long time) {
        // onTime may be called from a non-UI thread, so the update is posted; the final copy is
        // there so the inner runnable can use it.
        final long milliTime = time;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateTimeDisplay(milliTime, false);
            }
        });
    }

    /**
     * Updates the time text
     *
     * @param milliseconds the time difference in milliseconds
     */
    public void updateTimeDisplay(long milliseconds, boolean override) {
        if (!timerEnabled) {
            return;
        }
        if (isRestricted && !override) {
            return;
        }
        // From one hour (3,600,000 ms) onward, the format changes to H:MM:SS; for example,
        // 3,723,000 ms shows "01:02:03".
        if (milliseconds >= 3600000) {
            String time = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(milliseconds),
                    TimeUnit.MILLISECONDS.toMinutes(milliseconds) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(milliseconds) % TimeUnit.MINUTES.toSeconds(1)
            );
            if (timeText != null) {
                timeText.setText(time);
            }
        } else {
            // Below one hour the format is MM:SS; for example, 125,000 ms shows "02:05".
            String time = String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(milliseconds) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(milliseconds) % TimeUnit.MINUTES.toSeconds(1)
            );
            if (timeText != null) {
                timeText.setText(time);
            }
        }
    }

    /**
     * Builds the view.
     *
     * @param mainContent   a layout id to be set to R.id.activity_layout_container.
     */
    public void initActivity(Bundle savedInstanceState, int mainContent,
                                String title, boolean appLevelD, boolean tutorial,
                                boolean hasSettings, boolean hasThemedMenu,
                                boolean timerEnabled, boolean distanceEnabled,
                                boolean splashEnabled, boolean isRestricted,
                                boolean includeBackground) {
        // super.onCreate is called here, so subclasses call initActivity from their own onCreate
        // instead of calling super.onCreate themselves.
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.activity_parent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar7);
        setSupportActionBar(toolbar);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);


        this.timerEnabled = timerEnabled;
        this.isRestricted = isRestricted;
        this.splashEnabled = splashEnabled;
        this.distanceEnabled = distanceEnabled;
        layoutRes = mainContent;
        // setupContent reads the flags set just above, so the assignments have to come before this
        // call.
        setupContent();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Sets the enabled state for battery save.
     *
     * @param enabled true if enabled, false if not.
     */
    public void setBatterySaveEnabled(boolean enabled) {
        batterySave = enabled;
    }

    /**
     * Called when the user presses back.
     *
     * @param view view is ignored.
     */
    public void back(View view) {
        finish();
    }




    /**
     * Sets the screen's brightness according to float
     * value.
     *
     * @param brightness screen brightness level.
     */
    public void setScreenBrightness(final float brightness) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Brightness is written through the window attributes on the UI thread, because
                // the dim timer calls this from a Timer thread.
                WindowManager.LayoutParams mLayoutParams = getWindow().getAttributes();
                mLayoutParams.screenBrightness = brightness;
                getWindow().setAttributes(mLayoutParams);
            }
        });
    }



    /**
     * The toolbar's settings item opens the settings for result 12, handled in onActivityResult.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivityForResult(new Intent(this, SettingsActivity.class), 12);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            // Request code 14 only acts on RESULT_OK, and it rebinds the distance views only when
            // distance display is enabled.
            if (requestCode == 14) {
                if (resultCode != RESULT_OK) {
                    return;
                }
               if (distanceEnabled) {
                    findViewById(R.id.distance_container).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getApplicationContext(), HistoryActivity.class));
                        }
                    });
                    distanceText = (TextView) findViewById(R.id.activity_distance_tv);
                    getSupportActionBar().setDisplayShowTitleEnabled(false);
                   distanceText.setTypeface(Typeface.createFromAsset(getAssets(), "RobotoCondensed_Regular.ttf"));
                }
                return;
            }

            if (requestCode == 12) {
                // Request code 12 sends the units callback without updating the units field, so
                // onResume may detect the change again and call the callback a second time.
                int units = PreferenceManager.getDefaultSharedPreferences(this).getInt("units", 0);
                if (units == 0) {
                    onUnitsChangedToMetric();
                } else {
                    onUnitsChangedToImperial();
                }
                onSettingsChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (closeReceiver != null) {
                // Exceptions are caught because unregistering a receiver that was never registered
                // throws IllegalArgumentException.
                unregisterReceiver(closeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The content is built on the first focus only when splash is on and setupContent has not
        // run yet; otherwise super is not called.
        if(hasFocus && !splashShown && splashEnabled){
            setupContent();
            super.onWindowFocusChanged(hasFocus);
        }
    }
}
