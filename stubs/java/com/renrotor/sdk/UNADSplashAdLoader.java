/* Stand-in for the UNAD ad SDK (not served, an ad service): a splash request always ends in "no fill". */
package com.renrotor.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.renrotor.sdk.download.DownloadConfirmHelper;
import com.renrotor.sdk.dto.UnadError;

public class UNADSplashAdLoader {

    public interface UNADSplashADListener {
        void onADPresent();

        void onADClicked();

        void onADTick(long millisUntilFinished);

        void onADReceive(long expireTimestamp);

        void onADDismissed();

        void onADError(UnadError error);
    }

    private UNADSplashADListener listener;

    public UNADSplashAdLoader(Activity activity, String unitId, ViewGroup container, int fetchDelay,
                              boolean fullScreen, int logoRes, int logoHeight, UNADSplashADListener listener) {
        this.listener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmHelper.DownloadConfirmListener confirmListener) {
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADError(new UnadError(UnadError.NO_FILL, "no fill"));
                }
            }
        });
    }

    public void showAD() {
    }

    public void destroy() {
        listener = null;
    }
}
