/*
 * Shows download progress from the activity's fields in the shared wait dialog; the float cast
 * avoids integer division, so 51200 of 204800 bytes reads "25% (50 KB/200 KB)" when packHead.total
 * is also 204800.
 */
package com.dalvevel.tony.smarthouse.activity;

import com.dalvevel.tony.smarthouse.util.DialogUtils;

class DownloadProgressRunnable implements Runnable {
    private final NewQuerySDcardActivity activity;

    DownloadProgressRunnable(NewQuerySDcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DialogUtils.getInstance().showWaitDialog(activity, (int) ((float) activity.recv_len / activity.total_len * 100) + "% (" + activity.recv_len / 1024 + " KB/" + activity.packHead.total / 1024 + " KB)");
    }
}
