/*
 * Pages between two fragments, MapActivity and TrackingHistoryActivity, titled "Location Tracker"
 * and "Map History". All calls in one pager update share a single FragmentTransaction.
 * instantiateItem re-attaches a fragment found by its tag or adds a new one, destroyItem detaches
 * a fragment, and finishUpdate commits the transaction and clears it. setPrimaryItem tracks
 * currentFragment so that only the front page has its menu and user-visible hint switched on.
 */
package app.favorites;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.miritra.mobilecaller.locationtracker.navigation.free.loc_tracker.MapActivity;
import com.miritra.mobilecaller.locationtracker.navigation.free.loc_tracker.TrackingHistoryActivity;

public class TrackingPagerAdapter extends PagerAdapter {

    public String[] titles;

    public final FragmentManager fragmentManager;
    /**
     * This is opened by the first instantiateItem or destroyItem of an update and set back to null
     * after finishUpdate commits it.
     */
    public FragmentTransaction transaction = null;
    public Fragment currentFragment = null;

    public TrackingPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        titles = new String[]{"Location Tracker","Map History"};
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null)
            transaction = fragmentManager.beginTransaction();
        final long itemId = getItemId(position);

        // Tags take the form android:switcher:<containerId>:<position>, so container 42 and
        // position 1 give android:switcher:42:1, and the same tag finds a detached fragment again.
        String name = makeFragmentTag(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null)
            transaction.attach(fragment);
        else {
            fragment = getItem(position);
            // adds the new fragment to the container under its tag
            transaction.add(container.getId(), fragment, makeFragmentTag(container.getId(), itemId));
        }
        // A new or re-attached page starts hidden, and setPrimaryItem switches visibility on for
        // the current page.
        if (fragment != currentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null)
            transaction = fragmentManager.beginTransaction();
        transaction.detach((Fragment) object);
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader loader) {}

    @Override
    public Parcelable saveState() {
        // Nothing is saved and restoreState ignores its input; fragments are found again through
        // their tags in the FragmentManager.
        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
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
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // commitNow runs the attach, add and detach steps immediately instead of queuing them.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    private long getItemId(int position){
        return position;
    }

    public static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:"+viewId+":"+id;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Fragment tags include the container id, so a pager without an id fails here before any
        // fragment is added.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException(
                    "ViewPager with adapter " + this + " requires a view id");
        }
    }
    private Fragment getItem(int i){

        Fragment fragment=null;

        // getCount limits positions to 0 and 1, the only two cases handled here.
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
