package app.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import altimeter.ui.mode.ChartViewMode;
import altimeter.ui.mode.ViewMode;
import app.altitude.callback.TrackerCallback;

/**
 * Pager over either ViewMode or ChartViewMode pages; extended picks the set for the whole life of
 * the adapter, so count, titles and layouts must all read the same enum.
 */
public class TabPagerAdapter extends PagerAdapter
{
    public Context context;
    public TrackerCallback listener;
    /**
     * Set once the listener has been told about the first update pass; it is never cleared, so
     * onPagesReady fires at most once per adapter.
     */
    public boolean notified;

    public boolean extended = false;

    public TabPagerAdapter(Context mContext, TrackerCallback listener, boolean extended)
    {
        this.context = mContext;
        this.extended = extended;
        this.listener = listener;
    }


    @Override
    public int getCount()
    {
        // Page count is the number of enum constants, so adding a constant adds a page and it
        // needs titleRes and layoutRes.
        if(extended) {
            return ViewMode.values().length;
        }
        else {
            return ChartViewMode.values().length;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Pages are the inflated layouts themselves, as instantiateItem returns the view it added.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        if (extended) {
            return context.getString(ViewMode.values()[position].titleRes);
        }

        return context.getString(ChartViewMode.values()[position].titleRes);
    }

    /**
     * Runs after every batch of page changes, once the pages exist, so without the flag the
     * listener would be called on each swipe.
     */
    @Override
    public void finishUpdate(ViewGroup instantiateContainer)
    {
        if(notified) {
            return;
        }

        // Notify the listener only once
        if(listener!=null) {
            notified = true;
            listener.onPagesReady();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ViewGroup layout;
        if(extended) {
            // attachToRoot is false and the view is added by hand, so the returned object is the
            // layout itself and not the container.
            layout = (ViewGroup) LayoutInflater.from(context).inflate(ViewMode.values()[position].layoutRes, container, false);
            container.addView(layout);

            // Page positions 0, 1 and 2 map to onChartPageAdded, onDataPageReady and
            // onAnalogPageReady; reordering ViewMode changes which callback each page triggers.
            if(position==0 && listener!=null) {
                listener.onChartPageAdded();
            }

            // These calls happen when the pager creates a page, which can be ahead of the page
            // being shown, since neighbours are built in advance.
            if(position==2) {
                if(listener!=null) {
                    listener.onAnalogPageReady();
                }
            }

            if(position==1 && listener!=null) {
                listener.onDataPageReady();
            }
        }
        else {
            layout = (ViewGroup) LayoutInflater.from(context).inflate(ChartViewMode.values()[position].layoutRes, container, false);
            container.addView(layout);
        }


        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Matches instantiateItem, which returns the added view, so the cast holds.
        container.removeView((View) object);
    }

}
