/*
 * Adapts a third-party rewarded-video SDK to the mediation framework's custom rewarded-video
 * adapter contract. The flow runs from loadCustomNetworkAd, which checks the unit id and
 * initialises the SDK through FwATInitManager, to loadRewardAd, which builds an AdSlot and
 * requests the ad. The loaded ad goes into rewardVideoAd. The biddingRequest flag then picks where
 * the result goes: a price to mBiddingListener, or a plain cache-loaded signal to mLoadListener.
 * show() registers an interaction listener that turns SDK playback and reward events into
 * mImpressionListener calls. The reward bundle is stored in networkInfo.
 */
package com.anythink.network.fanwei;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.tk.adsdk.lib.PtgAdSdk;
import com.tk.adsdk.lib.interf.PtgRewardVideoAd;
import com.tk.adsdk.lib.model.AdError;
import com.tk.adsdk.lib.model.AdSlot;
import com.tk.adsdk.lib.provider.PtgAdNative;

import java.util.HashMap;
import java.util.Map;

/**
 * 丰为激励视频广告适配器
 */
public class FwATRewardAdapter extends CustomRewardVideoAdapter {
    public static final String TAG = "FwATRewardAdapter";
    /**
     * Read from the "unit_id" server extra on each load; used as the SDK slot id and returned as
     * the placement id.
     */
    private String unitId;
    /**
     * Stays null until the first reward-verify callback creates it; callers of getNetworkInfoMap
     * must handle null.
     */
    private Map<String, Object> networkInfo;
    /**
     * Set only by a successful load callback and cleared by destory(), so isAdReady() and show()
     * read it.
     */
    private PtgRewardVideoAd rewardVideoAd;
    /**
     * Set by startBiddingRequest and not reset anywhere here, so every later load on this instance
     * also reports through the bidding path.
     */
    private boolean biddingRequest = false;

    @Override
    public int baseOnAdapterBridgeVersion() {
        return FwATInitManager.getInstance().getAdapterBridgeVersion();
    }

    @Override
    public void destory() {
        // Destroys the SDK ad and drops the reference, so repeat calls do nothing and isAdReady()
        // returns false afterwards.
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }
    }

    @Override
    public Map<String, Object> getNetworkInfoMap() {
        return networkInfo;
    }

    @Override
    public String getNetworkName() {
        return FwATInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return FwATInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public boolean isAdReady() {
        return rewardVideoAd != null && rewardVideoAd.isReady();
    }

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtra, final Map<String, Object> localExtra) {
        unitId = ATInitMediation.getStringFromMap(serverExtra, "unit_id");
        // Fails before SDK init when the unit id is empty or the context is null; the error code
        // is empty.
        if (TextUtils.isEmpty(unitId) || context == null) {
            notifyATLoadFail("", "FanWei: unit_id or context is empty"); return;
        }
        // The application context, not the caller's, is what reaches both SDK init and the ad
        // request.
        final Context appContext = context.getApplicationContext();
        // The ad request starts only after init succeeds; an init failure is forwarded unchanged
        // as a load failure.
        FwATInitManager.getInstance().initSDK(appContext, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                loadRewardAd(appContext, localExtra);
            }

            @Override
            public void onFail(String message) {
                notifyATLoadFail("", message);
            }
        });
    }

    @Override
    public void show(Activity activity) {
        try {
            // Reports a play failure and stops instead of showing an ad that is missing or no
            // longer ready.
            if (rewardVideoAd == null || !rewardVideoAd.isReady()) {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayFailed("", "mRewardVideoAd is null or is not ready");
                }
                return;
            }
            // The listener is attached right before showing, so each show routes SDK events to the
            // current mImpressionListener; start, pause, resume, skip and progress events are
            // dropped.
            rewardVideoAd.setRewardAdInteractionListener(new PtgRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoComplete() {
                    if (mImpressionListener != null) mImpressionListener.onRewardedVideoAdPlayEnd();
                }

                @Override
                public void onVideoError(int errorCode, String errorInfo) {
                    if (mImpressionListener != null)
                        mImpressionListener.onRewardedVideoAdPlayFailed(String.valueOf(errorCode), errorInfo);
                }

                @Override
                public void onSkippedVideo() {

                }

                @Override
                public void onAdVideoBarClick() {
                    if (mImpressionListener != null) mImpressionListener.onRewardedVideoAdPlayClicked();
                }

                @Override
                public void onAdShow() {
                    if (mImpressionListener != null) mImpressionListener.onRewardedVideoAdPlayStart();
                }

                @Override
                public void onAdClose() {
                    if (mImpressionListener != null) mImpressionListener.onRewardedVideoAdClosed();
                }

                @Override
                public void onVideoProgressUpdate(long cur, long total) {

                }

                @Override
                public void onRenderError(AdError error) {//广告渲染失败
                    if (mImpressionListener != null) {
                        if (error != null) {
                            mImpressionListener.onRewardedVideoAdPlayFailed(String.valueOf(error.getErrorCode()), error.getMessage());
                        } else {
                            mImpressionListener.onRewardedVideoAdPlayFailed("", "onRenderError adError is null");
                        }
                    }
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, Bundle bundle) {
                    // Reward info is stored before onReward/onRewardFailed fires, so networkInfo
                    // already holds the bundle when the framework reacts.
                    saveRewardInfo(bundle);
                    if (mImpressionListener != null) {
                        if (rewardVerify) {
                            mImpressionListener.onReward();
                        } else {
                            mImpressionListener.onRewardFailed();
                        }
                    }
                }
            });
            rewardVideoAd.showRewardVideoAd(activity);
        } catch (Throwable e) {
            if (mImpressionListener != null) {
                mImpressionListener.onRewardedVideoAdPlayFailed("", "mRewardVideoAd show exception:" + e.getMessage());
            }
        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        // Marks the instance as bidding and reuses the normal load path; the price is reported
        // later through mBiddingListener, not through the biddingListener argument.
        biddingRequest = true;
        loadCustomNetworkAd(context, serverExtra, localExtra);
        return true;
    }

    private void loadRewardAd(Context context, Map<String, Object> localExtra) {
        try {
            Thread.currentThread().getName();
            String rewardName = ATInitMediation.getStringFromMap(localExtra, "reward_name");
            // reward_name and reward_amount come from local extras; a missing amount is passed to
            // the SDK as -1.
            int rewardAmount = ATInitMediation.getIntFromMap(localExtra, "reward_amount", -1);
            // The slot also carries the framework's mUserId and mUserData, so the SDK receives
            // user id and custom data with the request.
            AdSlot adSlot = new AdSlot.Builder()
                    .setPtgSlotId(unitId)
                    .setRewardAmount(rewardAmount)//奖励信息
                    .setRewardName(rewardName)
                    .setUserID(mUserId)
                    .setMediaExtra(mUserData)
                    .build();
            PtgAdSdk.get().loadRewardVideoAd(context, adSlot, new PtgAdNative.RewardVideoAdListener() {

                @Override
                public void onError(AdError adError) {
                    if (adError != null) {
                        notifyATLoadFail(String.valueOf(adError.getErrorCode()), adError.getMessage());
                    } else {
                        notifyATLoadFail("", "onError adError is null");
                    }
                }

                @Override
                public void onRewardVideoAdLoad(PtgRewardVideoAd ad) {
                    if (ad == null) {
                        notifyATLoadFail("", "rewardVideoAd is null");
                        return;
                    }
                    // Stored before branching, so both the bidding and non-bidding paths leave a
                    // showable ad.
                    rewardVideoAd = ad;
                    if (biddingRequest) {
                        if (mBiddingListener != null) {
                            rewardVideoAd.getEcpm();
                            long ecpm = rewardVideoAd.getEcpm();
                            // A non-positive price fails the bid, for example 0 gives "error
                            // price: 0"; a price of 150 is reported as 150 RMB cents with the
                            // current time as the token.
                            if (ecpm <= 0) {
                                mBiddingListener.onC2SBidResult(ATBiddingResult.fail("error price: " + ecpm));
                            } else {
                                // The bidding notice wraps the loaded ad so win/loss notifications
                                // can reach it.
                                FwATBiddingNotice biddingNotice = new FwATBiddingNotice(rewardVideoAd);
                                mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(ecpm,
                                        "" + System.currentTimeMillis(), biddingNotice, ATAdConst.CURRENCY.RMB_CENT), null);
                            }
                        }
                    } else {
                        // Outside bidding, success is just the cache-loaded signal; no price is
                        // reported.
                        if (mLoadListener != null) {
                            mLoadListener.onAdCacheLoaded();
                        }
                    }
                }

                @Override
                public void onRewardVideoCached(PtgRewardVideoAd ad) {
                }
            });
        } catch (Throwable e) {
            // Exceptions raised while building the slot or calling the SDK are reported as load
            // failures.
            notifyATLoadFail("", "FanWei startLoadAd exception:" + e.getMessage());
        }
    }

    /**
     * Creates networkInfo lazily and replaces "at_reward_info" with a fresh map on each call. A
     * null bundle stores an empty map. Exceptions are only printed, so reward delivery still
     * continues.
     */
    private void saveRewardInfo(Bundle bundle) {
        try {
            if (networkInfo == null) {
                networkInfo = new HashMap<>();
            }
            Map<String, Object> saveMap = new HashMap<>(4);
            if (bundle != null) saveMap.put("fw_bundle", bundle);
            networkInfo.put("at_reward_info", saveMap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
