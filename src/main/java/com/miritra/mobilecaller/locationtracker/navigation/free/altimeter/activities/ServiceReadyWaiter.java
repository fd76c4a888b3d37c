package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities;

import app.altimeter.tracking.AppState;

/**
 * Waits on the activity's lock until it reports the service as ready, then updates the UI.
 */
public class ServiceReadyWaiter implements Runnable {

    public final AppState state;
    public final Main_alti activity;

    public ServiceReadyWaiter(Main_alti activity, AppState state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void run() {
        // The wait has to hold serviceLock, and whoever sets serviceBound must notify on the same
        // lock.
        synchronized (this.activity.serviceLock) {
            while (!this.activity.serviceBound) {
                try {
                    this.activity.serviceLock.wait();
                } catch (InterruptedException ex) {
                }
            }

            // The UI work is posted to the UI thread while the lock is still held; it runs later,
            // without the lock.
            this.activity.runOnUiThread(new ServiceReadyUiTask(this));
        }
    }
}
