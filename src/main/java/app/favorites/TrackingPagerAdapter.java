package app.favorites;

import a.k.a.d_2;
import a.k.a.i;
import a.k.a.r;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.miritra.mobilecaller.locationtracker.navigation.free.loc_tracker.MapActivity;
import com.miritra.mobilecaller.locationtracker.navigation.free.loc_tracker.TrackingHistoryActivity;

/**
 * Two fixed pages. Fragments are looked up by tag, so one still held by the fragment manager is
 * reused instead of recreated.
 */
public class TrackingPagerAdapter extends a.y.a.a_2 {

    public String[] titles;

    public final i fragmentManager;
    public r transaction = null;
    public d_2 currentFragment = null;

    public TrackingPagerAdapter(i fragmentManager) {
        this.fragmentManager = fragmentManager;
        titles = new String[]{"Location Tracker","Map History"};
    }

    @Override
    public int a() {
        return titles.length;
    }

    @Override
    public Object a(ViewGroup container, int position) {
        // One transaction is shared by the calls that add and remove pages and committed once when
        // the update finishes.
        if (transaction == null)
            transaction = fragmentManager.a();
        final long itemId = getItemId(position);

        // Container id 7 and position 1 give "android:switcher:7:1".
        String name = makeFragmentTag(container.getId(), itemId);
        d_2 fragment = fragmentManager.a(name);
        if (fragment != null)
            transaction.a(fragment);
        else {
            fragment = getItem(position);
            // adds the new fragment to the container under its tag
            ((a.k.a.a_2) transaction).a(container.getId(), fragment, makeFragmentTag(container.getId(), itemId), 1);
        }
        // Pages other than the current one start with menu and user-visible hint off; the current
        // page gets them turned on below.
        if (fragment != currentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }
    @Override
    public void a(ViewGroup container, int position, Object object) {
        if (transaction == null)
            transaction = fragmentManager.a();
        transaction.b((d_2) object);
    }

    @Override
    public void a(Parcelable parcelable, ClassLoader loader) {}

    @Override
    public Parcelable d() {
        return null;
    }

    @Override
    public boolean a(View view, Object object) {
        return ((d_2) object).getView() == view;
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
        d_2 fragment = (d_2) object;
        // Switches menu visibility and user-visible hint from the old current page to this one.
        if  (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            currentFragment = fragment;
        }
    }

    @Override
    public void a(ViewGroup container) {
        if (transaction != null) {
            // Commits once and clears, so the next call starts a fresh transaction.
            transaction.c();
            transaction = null;
        }
    }

    @Override
    public CharSequence a(int position) {
        return titles[position];
    }

    /**
     * Item id equals position, so each page keeps the same tag.
     */
    private long getItemId(int position){
        return position;
    }

    public static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:"+viewId+":"+id;
    }

    @Override
    public void b(ViewGroup container) {
        // Tags embed the container id, so a container without one is rejected.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException(
                    "ViewPager with adapter " + this + " requires a view id");
        }
    }
    private d_2 getItem(int i){

        d_2 fragment=null;

        // Positions other than 0 and 1 yield null.
        switch (i) {
            case 0:
                fragment = new MapActivity();
                break;
            case 1:
                fragment = new TrackingHistoryActivity();
                break;
        }

        return fragment;
    }
}
