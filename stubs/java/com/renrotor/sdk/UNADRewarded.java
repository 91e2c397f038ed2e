// Stand-in for the UNAD SDK's rewarded video: every request ends in "no fill", answered on the main
// thread after a network-like delay; so no ad is ever valid to show.
package com.renrotor.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.renrotor.sdk.download.DownloadConfirmHelper;
import com.renrotor.sdk.dto.AdItem;
import com.renrotor.sdk.dto.UnadError;

import java.util.Map;

public class UNADRewarded {
    public interface UNADRewardedListener {
        void onReward(Map map);

        void onVideoComplete();

        void onClose();

        void onADReceive();

        void onADError(UnadError error);

        void onADPresent();

        void onADClicked();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String unitId;
    private UNADRewardedListener listener;

    public UNADRewarded(Activity activity, String unitId, UNADRewardedListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    public void setADDate(AdItem adItem) {
    }

    public void setDownloadConfirmListener(DownloadConfirmHelper.DownloadConfirmListener confirmListener) {
    }

    public void loadAD() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("UNAD_SDK", "rewarded " + unitId + ": no fill");
                if (listener != null) {
                    listener.onADError(new UnadError(UnadError.NO_FILL, "no fill"));
                }
            }
        }, 1000);
    }

    public boolean isAdValid() {
        return false;
    }

    public void show(Activity activity) {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
