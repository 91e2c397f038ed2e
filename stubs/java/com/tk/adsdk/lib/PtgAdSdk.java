// Stand-in for the Fanwei (tk.adsdk) ad SDK: every ad request answers no fill.
package com.tk.adsdk.lib;

import android.content.Context;

import com.tk.adsdk.lib.model.AdError;
import com.tk.adsdk.lib.model.AdSlot;
import com.tk.adsdk.lib.provider.PtgAdNative;

public class PtgAdSdk {
    private static final PtgAdSdk INSTANCE = new PtgAdSdk();

    public static PtgAdSdk get() {
        return INSTANCE;
    }

    public void loadSplashAd(Context context, AdSlot adSlot, PtgAdNative.SplashAdListener listener) {
        listener.onError(new AdError(-1, "no fill: " + adSlot.slotId));
    }

    public void loadRewardVideoAd(Context context, AdSlot adSlot, PtgAdNative.RewardVideoAdListener listener) {
        listener.onError(new AdError(-1, "no fill: " + adSlot.slotId));
    }
}
