package app.altimeter.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.viewpager.widget.ViewPager;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.Main_alti;

public class PageIndicatorListener implements ViewPager.f_2 {
    public final Main_alti activity;

    public PageIndicatorListener(Main_alti activity) {
        this.activity = activity;
    }

    @Override
    public void a(int arg0) {

    }

    @Override
    public void a(int arg0, float arg1, int arg2) {

    }

    /**
     * Runs when a new page is selected; positions 0 to 2 each light one of the three indicators.
     */
    @Override
    public void b(int positiona) {
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(activity.getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        // Positions outside 0 to 2 leave every indicator image as it was.
        switch (positiona) {
            case 0:
                activity.pageIndicators[0].setImageResource(R.drawable.page_indicator_enabled);
                activity.pageIndicators[1].setImageResource(R.drawable.page_indicator_disabled);
                activity.pageIndicators[2].setImageResource(R.drawable.page_indicator_disabled);
                break;
            case 1:
                activity.pageIndicators[0].setImageResource(R.drawable.page_indicator_disabled);
                activity.pageIndicators[1].setImageResource(R.drawable.page_indicator_enabled);
                activity.pageIndicators[2].setImageResource(R.drawable.page_indicator_disabled);
                break;
            case 2:
                activity.pageIndicators[0].setImageResource(R.drawable.page_indicator_disabled);
                activity.pageIndicators[1].setImageResource(R.drawable.page_indicator_disabled);
                activity.pageIndicators[2].setImageResource(R.drawable.page_indicator_enabled);
                break;
        }
        // The editor holds no changes, so this commit writes nothing.
        editor.commit();

        // The checks must run before currentPage is overwritten, since they compare the new page
        // with the previous one.
        if (positiona == 1 && activity.currentPage == 2) {
                activity.onLeftLastPage();
        } else if (positiona == 1 && activity.currentPage == 0) {
                activity.onLeftFirstPage();
        }
        // Store the new page so the next selection can tell which page was left.
        activity.currentPage = positiona;
    }
}
