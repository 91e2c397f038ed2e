// Stand-in for the Fanwei (tk.adsdk) ad SDK: the load callbacks.
package com.tk.adsdk.lib.provider;

import com.tk.adsdk.lib.interf.PtgRewardVideoAd;
import com.tk.adsdk.lib.interf.PtgSplashAd;
import com.tk.adsdk.lib.model.AdError;

public interface PtgAdNative {
    interface SplashAdListener {
        void onError(AdError adError);

        void onTimeout();

        void onSplashAdLoad(PtgSplashAd ad);
    }

    interface RewardVideoAdListener {
        void onError(AdError adError);

        void onRewardVideoAdLoad(PtgRewardVideoAd ad);

        void onRewardVideoCached(PtgRewardVideoAd ad);
    }
}
