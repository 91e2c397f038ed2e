/*
 * A job service that only logs and reports no work in progress: false from onStartJob marks the
 * job finished at once, and false from onStopJob asks for no rescheduling.
 */
package com.dalvevel.tony.smarthouse.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.dalvevel.tony.smarthouse.util.LogUtil;

public class MyJobService extends JobService {

    private static final String TAG = "MyJobService";

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        LogUtil.e(TAG, "Performing long running task in scheduled job");
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
