// Stand-in for the anythink (Taku) mediation SDK: what every custom network adapter shares, and the
// host's side of it (the mediation SDK hands the listeners in, then loads or asks for a bid).
package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

public abstract class ATCustomAdapter {
    public interface LoadListener {
        void onAdCacheLoaded();

        void onAdLoadError(String code, String message);
    }

    protected LoadListener mLoadListener;
    protected ATBiddingListener mBiddingListener;

    public abstract int baseOnAdapterBridgeVersion();

    public abstract void destory();

    public abstract String getNetworkName();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public abstract boolean isAdReady();

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener);

    public Map<String, Object> getNetworkInfoMap() {
        return null;
    }

    public void loadAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, LoadListener listener) {
        mLoadListener = listener;
        loadCustomNetworkAd(context, serverExtra, localExtra);
    }

    public boolean bid(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener listener) {
        mBiddingListener = listener;
        return startBiddingRequest(context, serverExtra, localExtra, listener);
    }

    // A failed load of a bid request is a failed bid.
    public void notifyATLoadFail(String code, String message) {
        if (mBiddingListener != null) {
            mBiddingListener.onC2SBidResult(ATBiddingResult.fail(code + ":" + message));
        } else if (mLoadListener != null) {
            mLoadListener.onAdLoadError(code, message);
        }
    }
}
