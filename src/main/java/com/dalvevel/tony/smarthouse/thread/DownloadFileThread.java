/*
 * Keeps its own copy of a download list and loops in run while flag is true.
 */
package com.dalvevel.tony.smarthouse.thread;

import java.util.ArrayList;

import tony.netsdk.Device;

public class DownloadFileThread extends Thread {
    private ArrayList mDownloadArrayList = new ArrayList();
    private boolean flag = true;
    private Device mDevice = null;

    public DownloadFileThread() {
        super();
    }

    /**
     * Clearing then adding replaces earlier data, and later changes to the caller's list do not
     * reach this thread's list.
     */
    public void setData(ArrayList arrayList) {
        mDownloadArrayList.clear();
        mDownloadArrayList.addAll(arrayList);
    }

    @Override
    public void run() {
        super.run();
        while (flag) {

        }
    }
}
