package app.callbacks2;

import com.google.android.material.tabs.TabLayout;
import com.miritra.mobilecaller.locationtracker.navigation.free.Activities.Tracker;

public class TabSelectedListener implements TabLayout.c_2 {

    public final Tracker tracker;

    public TabSelectedListener(Tracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Only this callback acts, passing the tab's d value to selectTab; the other two ignore tabs.
     */
    @Override
    public void c(TabLayout.f_2 tab) {
        tracker.selectTab(tab.d);
    }
    @Override
    public void a(TabLayout.f_2 tab) {
    }
    @Override
    public void b(TabLayout.f_2 tab) {
    }
}
