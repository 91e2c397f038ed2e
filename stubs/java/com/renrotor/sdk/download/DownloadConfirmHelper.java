/* Stand-in for the UNAD ad SDK (not served): the download confirmation hook; no ad asks to download. */
package com.renrotor.sdk.download;

public class DownloadConfirmHelper {

    public interface DownloadConfirmListener {
        void onDownloadConfirm(String appName, Runnable confirm);
    }

    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(String appName, Runnable confirm) {
            confirm.run();
        }
    };
}
