/*
 * Hosts a tab strip bound to a ViewPager whose pages come from TrackingPagerAdapter, together with
 * a native ad shown in a template view and a back button that finishes the screen. onCreate builds
 * everything in order: the layout, the static context, the pager and its adapter, the ad request,
 * and then the tabs, which setupWithViewPager links to the pager. The static context field exposes
 * the live instance, and onDestroy clears it only when the instance being destroyed is the one it
 * holds.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.favorites.TrackingPagerAdapter;
import app.menu.Marker2;
import app.menu.ThemeStyle;
import app.ui.anim.SwipeTransition;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.tabs.TabLayout;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;
import com.miritra.mobilecaller.locationtracker.navigation.free.TemplateView;

/**
 * Tabbed screen backed by TrackingPagerAdapter, with a native ad loaded into my_template.
 */
public class areacal_test extends AppCompatActivity implements Marker2 {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TrackingPagerAdapter pagerAdapter;
    public static Context context;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_tracker);
        // The static field holds this activity until it is replaced by a new instance or destroyed.
        areacal_test.context = this;

        backButton = findViewById(R.id.backPress);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new TrackingPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // fully transparent white background for the native ad template
        final ColorDrawable background = new ColorDrawable(0x00FFFFFF);

        String adUnitId = getString(R.string.admob_native);

        // The listener runs only after the ad has loaded, so the template is looked up at that
        // point. No failure listener is set, so when loading fails the template is left as laid
        // out.
        AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);
        
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                ThemeStyle styles = new ThemeStyle();
                styles.background = background;
                TemplateView template = findViewById(R.id.my_template);
                template.setStyles(styles);
                template.setNativeAd(unifiedNativeAd);

            }
        });

        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());

        tabLayout = (TabLayout)findViewById(R.id.tabLayout);
        // setupWithViewPager creates the tabs from the adapter's pages and keeps the selected tab
        // in step with swipes.
        tabLayout.setupWithViewPager(viewPager);

        // Selecting or reselecting a tab moves the pager to that tab's page.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });

    }

    /**
     * Starts a new instance, plays the swipe transition and finishes this one. The last line acts
     * on this finishing instance's pager, not on the new one's.
     */
    public void restart(){
        startActivity(new Intent(this,areacal_test.class));
        SwipeTransition.swipeLeft(this);
        finish();
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The new instance started by restart may already have set context before this one is
        // destroyed; comparing first keeps that live reference from being cleared.
        if (areacal_test.context == this) areacal_test.context = null;
        super.onDestroy();
    }
}
