/*
 * Ends a download on screen: it closes the shared wait dialog, shows the success toast for 5000 ms
 * and tells the activity's adapter that any of its rows may have changed.
 */
package com.dalvevel.tony.smarthouse.activity;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;

class DownloadCompleteRunnable implements Runnable {
    private final NewQuerySDcardActivity activity;

    DownloadCompleteRunnable(NewQuerySDcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DialogUtils.getInstance().hideDialog();
        ToastUtils.getInstance().showToast(activity, activity.getString(R.string.download_successful), 5000);
        activity.mDataAdapter.notifyDataSetChanged();
    }
}
