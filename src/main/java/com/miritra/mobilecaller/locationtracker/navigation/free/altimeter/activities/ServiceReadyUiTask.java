/*
 * Runs on the UI thread once ServiceReadyWaiter sees the service bound, switching the info
 * dialog's primary state on when the tracker for its location source is active.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities;

import app.dialogs.InfoDialog;

/**
 * Updates the status elements on the UI thread once the service is ready.
 */
public class ServiceReadyUiTask implements Runnable {
    public final ServiceReadyWaiter owner;

    public ServiceReadyUiTask(ServiceReadyWaiter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity.infoDialog.source == InfoDialog.LocationSource.NETWORK) {
            // The NETWORK source checks the altimeter itself, while GPS checks its position
            // instead.
            if (owner.state.altimeter.isActive()) {
                owner.activity.infoDialog.applyPrimaryState(true);
            }
        } else if (owner.activity.infoDialog.source == InfoDialog.LocationSource.GPS) {
            if (owner.state.altimeter.position.active) {
                owner.activity.infoDialog.applyPrimaryState(true);
            }
        }

        // Status refreshes are skipped while altitudeService is null.
        if (owner.activity.altitudeService != null) {
            owner.activity.refreshGpsStatus();
            owner.activity.refreshSensorStatus();
        }
    }
}
