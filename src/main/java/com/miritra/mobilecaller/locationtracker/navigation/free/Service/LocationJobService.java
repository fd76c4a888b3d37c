package com.miritra.mobilecaller.locationtracker.navigation.free.Service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.location.Location;

import app.location.ContextHolder;

import java.util.ArrayList;

/**
 * Job side of the route recorder: holds the context and the queue of points not yet uploaded that
 * its LocationResultHandler uses. Nothing schedules it.
 */
public class LocationJobService extends JobService {

    public ContextHolder contextHolder = new ContextHolder(this);
    public ArrayList<Location> pendingLocations = new ArrayList<>();

    @Override
    public boolean onStartJob(JobParameters params) {
        // Returning false means no work continues after this call, so the job counts as finished
        // at once.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means a stopped job is not rescheduled.
        return false;
    }
}
