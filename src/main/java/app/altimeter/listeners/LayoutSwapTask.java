package app.altimeter.listeners;

import android.view.View;
import android.view.ViewGroup;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.util.Timer;

/**
 * Runnable that swaps the main layout of {@link AltimeterActivity}
 * to a new layout identified by {@code layoutId}.
 * <p>
 * This is typically launched on a background thread, then invokes
 * UI modifications on the main thread.
 */
public class LayoutSwapTask implements Runnable {

    /** Reference to the AltimeterActivity to manipulate its layout. */
    public final AltimeterActivity activity;
    /** The resource ID of the new layout to inflate. */
    public final int layoutId;

    /**
     * Creates a new LayoutSwapTask.
     *
     * @param activity The AltimeterActivity on which to perform the layout swap.
     * @param layoutId The resource ID of the layout to inflate.
     */
    public LayoutSwapTask(AltimeterActivity activity, int layoutId) {
        this.activity = activity;
        this.layoutId = layoutId;
    }

    /**
     * Posts the layout swap to the main thread of
     * {@link AltimeterActivity}.
     * Once the swap is complete, it stops any dots-animation and hides
     * a loading overlay (if present).
     */
    @Override
    public void run() {
        // run() itself may run on a background thread, but view inflation and removal have to
        // happen on the UI thread, so the whole swap is posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Remove existing views and inflate the new layout
                ViewGroup container = activity.findViewById(R.id.activity_layout_container);
                // All existing children are removed before inflating, so the container only ever
                // holds the new layout, not the old one plus the new one.
                container.removeAllViewsInLayout();
                activity.getLayoutInflater()
                        .inflate(layoutId, container, true);

                // Notify the activity that its layout is ready
                activity.onLayoutReady();

                // If there's a loading overlay, stop any dots animation and hide the overlay
                if (activity.loadingOverlay != null) {
                    // The dots timer is only stopped when an overlay exists; without one, the
                    // timer keeps running.
                    Timer dotsTimer = activity.dotsTimer;
                    if (dotsTimer != null) {
                        dotsTimer.cancel();
                    }
                    activity.loadingOverlay.setVisibility(View.GONE);
                }
            }
        });
    }
}
