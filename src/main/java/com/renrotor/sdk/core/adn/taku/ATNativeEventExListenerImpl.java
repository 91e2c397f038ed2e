/*
 * Native ad event listener for the anythink SDK that logs impressions, clicks and video progress
 * under one tag while UNAD.DEBUGLOG is true. It stores nothing and takes no action, and both
 * reward callbacks are left empty.
 */
package com.renrotor.sdk.core.adn.taku;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.renrotor.sdk.UNAD;

public class ATNativeEventExListenerImpl implements ATNativeEventExListener {

    /**
     * A shared logcat tag for every native event from this listener.
     */
    private String tag = "ATNativeEventE";



    @Override
    public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo adInfo) {
        if (UNAD.DEBUGLOG) {
            // The native view parameter is never used. Only the ad info is logged.
            Log.i(tag, "native ad onAdImpressed:\n" + adInfo.toString());
        }
    }

    @Override
    public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo adInfo) {
        if (UNAD.DEBUGLOG) {
            Log.i(tag, "native ad onAdClicked:\n" + adInfo.toString());
        }

    }

    @Override
    public void onAdVideoStart(ATNativeAdView atNativeAdView) {
        if (UNAD.DEBUGLOG) {
            Log.i(tag, "native ad onAdVideoStart");
        }

    }

    /**
     * A line is written for every progress callback, so this can produce many log lines during
     * playback when DEBUGLOG is on.
     */
    @Override
    public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {
        if (UNAD.DEBUGLOG) {
            Log.i(tag, "native ad onAdVideoProgress:" + progress);
        }

    }

    @Override
    public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
        if (UNAD.DEBUGLOG) {
            Log.i(tag, "native ad onAdVideoEnd");
        }

    }

    /**
     * Neither reward callback has a body, so reward status codes and successes are not logged.
     */
    @Override
    public void onAdActReward(ATAdInfo atAdInfo, int statusCode) {

    }

    @Override
    public void onAdActRewardSuccess(ATAdInfo atAdInfo) {

    }

    @Override
    public void onDeeplinkCallback(ATNativeAdView atNativeAdView,
                                   ATAdInfo entity, boolean isSuccess) {
        if (UNAD.DEBUGLOG) {
            // The deeplink outcome is logged together with the ad info, the same way as in the
            // interstitial listener.
            Log.i(tag,  "onDeeplinkCallback:" + entity.toString() + "--status:" + isSuccess);
        }
    }


}
