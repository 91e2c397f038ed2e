/*
 * Interstitial event listener for the anythink SDK that only writes log lines, and only while
 * UNAD.DEBUGLOG is true. It keeps no state and makes no decisions, so registering it changes
 * nothing about ad behaviour.
 */
package com.renrotor.sdk.core.adn.taku;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialExListener;
import com.renrotor.sdk.UNAD;

public class ATInterstitialExListenerImpl implements ATInterstitialExListener {
    /**
     * All log lines share this tag, so interstitial events can be filtered together in logcat.
     */
    private String tag = "ATInterstitialEx";


    @Override
    public void onInterstitialAdLoaded() {
        if (UNAD.DEBUGLOG) {
            Log.i(tag, "onInterstitialAdLoaded");
        }
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        if (UNAD.DEBUGLOG) {
            // Failure callbacks log getFullErrorInfo, while the other callbacks log the ad info
            // through toString.
            Log.i(tag, "onInterstitialAdLoadFail:\n" + adError.getFullErrorInfo());
        }
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo entity) {
        if (UNAD.DEBUGLOG) {
            Log.i(tag, "onInterstitialAdClicked:\n" + entity.toString());
        }

    }

    @Override
    public void onInterstitialAdShow(ATAdInfo entity) {
        if (UNAD.DEBUGLOG) {
            Log.i(tag, "onInterstitialAdShow:\n" + entity.toString());
        }
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo entity) {
        if (UNAD.DEBUGLOG) {
            Log.i(tag, "onInterstitialAdClose:\n" + entity.toString());
        }
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo entity) {
        if (UNAD.DEBUGLOG) {
            Log.i(tag, "onInterstitialAdVideoStart:\n" + entity.toString());
        }
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo entity) {
        if (UNAD.DEBUGLOG) {
            Log.i(tag, "onInterstitialAdVideoEnd:\n" + entity.toString());
        }
    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        if (UNAD.DEBUGLOG) {
            Log.i(tag, "onInterstitialAdVideoError:\n" + adError.getFullErrorInfo());
        }
    }

    /**
     * The reward callback has no body, so rewards are not logged.
     */
    @Override
    public void onInterstitialAdReward(ATAdInfo entity) {

    }

    @Override
    public void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess) {
        // isSuccess is appended after the ad info so the deeplink outcome appears on the same log
        // line.
        if (UNAD.DEBUGLOG) {
            Log.i(tag,  "onDeeplinkCallback:" + entity.toString() + "--status:" + isSuccess);
        }
    }

    /**
     * The network confirm info is ignored. Only the ad info is logged, and nothing here confirms
     * or cancels the download.
     */
    @Override
    public void onDownloadConfirm(Context context,
                                  ATAdInfo entity, ATNetworkConfirmInfo networkConfirmInfo) {
        if (UNAD.DEBUGLOG) {
            Log.i(tag,  "onDownloadConfirm: adInfo=" + entity.toString());
        }
    }

}
