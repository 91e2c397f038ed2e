// Stand-in for the Fanwei (tk.adsdk) ad SDK: a loaded rewarded video (never made: no fill).
package com.tk.adsdk.lib.interf;

import android.app.Activity;
import android.os.Bundle;

import com.tk.adsdk.lib.model.AdError;

public interface PtgRewardVideoAd {
    interface RewardAdInteractionListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoComplete();

        void onVideoError(int errorCode, String errorInfo);

        void onSkippedVideo();

        void onAdVideoBarClick();

        void onAdShow();

        void onAdClose();

        void onVideoProgressUpdate(long cur, long total);

        void onRenderError(AdError error);

        void onRewardVerify(boolean rewardVerify, Bundle bundle);
    }

    boolean isReady();

    long getEcpm();

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    void destroy();
}
