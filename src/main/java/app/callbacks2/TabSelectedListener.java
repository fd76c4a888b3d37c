package app.callbacks2;

import com.google.android.material.tabs.TabLayout;
import com.miritra.mobilecaller.locationtracker.navigation.free.Activities.Tracker;

public class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final Tracker tracker;

    public TabSelectedListener(Tracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Only this callback acts, passing the tab's position to selectTab; the other two ignore tabs.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tracker.selectTab(tab.getPosition());
    }
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}
