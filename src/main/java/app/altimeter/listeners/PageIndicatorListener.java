/*
 * Keeps Main_alti's three page indicator images in step with the ViewPager's selected page and
 * records that page on the activity. Only page selection is handled, because the scroll callbacks
 * are empty. On a selection of page 0, 1 or 2, the matching entry of mainPageIndicators shows the
 * enabled drawable and the other two show the disabled one. After that the activity's selectedPage
 * field is set to the new position.
 */
package app.altimeter.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.viewpager.widget.ViewPager;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.Main_alti;

public class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    /**
     * The activity owns both the indicator image array and the selectedPage field that this
     * listener writes.
     */
    public final Main_alti activity;

    public PageIndicatorListener(Main_alti activity) {
        this.activity = activity;
    }

    /**
     * Scroll state changes need no handling here; only the settled selection drives the
     * indicators.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(activity.getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        // Positions 0 to 2 map to indicator slots 0 to 2. For example, selecting page 1 sets slot
        // 1 to enabled and slots 0 and 2 to disabled. Any other position leaves all three images
        // unchanged, but selectedPage is still updated.
        switch (position) {
            case 0:
                activity.mainPageIndicators[0].setImageResource(R.drawable.page_indicator_enabled);
                activity.mainPageIndicators[1].setImageResource(R.drawable.page_indicator_disabled);
                activity.mainPageIndicators[2].setImageResource(R.drawable.page_indicator_disabled);
                break;
            case 1:
                activity.mainPageIndicators[0].setImageResource(R.drawable.page_indicator_disabled);
                activity.mainPageIndicators[1].setImageResource(R.drawable.page_indicator_enabled);
                activity.mainPageIndicators[2].setImageResource(R.drawable.page_indicator_disabled);
                break;
            case 2:
                activity.mainPageIndicators[0].setImageResource(R.drawable.page_indicator_disabled);
                activity.mainPageIndicators[1].setImageResource(R.drawable.page_indicator_disabled);
                activity.mainPageIndicators[2].setImageResource(R.drawable.page_indicator_enabled);
                break;
        }
        editor.commit();

        // Store the new page.
        activity.selectedPage = position;
    }
}
