/*
 * Adapts the same SDK's splash ads to the mediation framework's custom splash adapter contract.
 * loadCustomNetworkAd checks app_id and unit_id, which also stores unitId, then initialises the
 * SDK. After init succeeds, loadSplashAd2 works out the accepted size and requests the ad. The
 * loaded ad goes into splashAd and is reported either as a bid price or as a cache load, depending
 * on biddingRequest. show() maps SDK callbacks to the impression listener and sets mDismissType
 * before each dismiss. showFail() also sets it before reporting a show failure.
 */
package com.anythink.network.fanwei;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.tk.adsdk.lib.PtgAdSdk;
import com.tk.adsdk.lib.interf.PtgSplashAd;
import com.tk.adsdk.lib.model.AdError;
import com.tk.adsdk.lib.model.AdSlot;
import com.tk.adsdk.lib.model.PtgAdLoadType;
import com.tk.adsdk.lib.provider.PtgAdNative;

import java.util.Map;

/**
 * 丰为开屏广告适配器
 */
public class FwATSplashAdapter extends CustomSplashAdapter {
    private final String tag = getClass().getSimpleName();
    /**
     * Empty until checkParams stores the "unit_id" server extra; used as slot id and placement id.
     */
    private String unitId = "";
    private PtgSplashAd splashAd;
    /**
     * Set by startBiddingRequest and never cleared here; it picks the bid-result branch in the
     * load callback.
     */
    boolean biddingRequest = false;
    /**
     * Passed into every AdSlot; nothing shown here changes it from LOAD.
     */
    PtgAdLoadType loadType = PtgAdLoadType.LOAD;

    @Override
    public int baseOnAdapterBridgeVersion() {
        return FwATInitManager.getInstance().getAdapterBridgeVersion();
    }

    @Override
    public void destory() {
        // SDK destroy errors are swallowed so teardown never throws; the reference is dropped only
        // when destroy returns normally.
        try {
            if (splashAd != null) {
                splashAd.destroy();
                splashAd = null;
            }
        } catch (Throwable e) {
            //ignore
        }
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
        return splashAd != null && splashAd.isReady();
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, final Map<String, Object> localExtra) {
        // checkParams has a side effect: it assigns unitId even when validation then fails.
        if (!checkParams(serverExtra, localExtra)) {
            notifyATLoadFail("", "app_id or slot_id is empty!");
            return;
        }
        // The load uses the application context, while init receives the caller's context.
        final Context appContext = context.getApplicationContext();
        FwATInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                loadSplashAd2(appContext, localExtra);
            }

            @Override
            public void onFail(String message) {
                notifyATLoadFail("", message);
            }
        });
    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup) {
        try {
            // Routes through showFail, so the framework gets a show failure followed by a dismiss.
            if (splashAd == null || !splashAd.isReady()) {
                showFail("mSplashAd is null or is not ready");
                return;
            }
            // Each dismiss path sets mDismissType before notifying: skip 2, time-over 3, onDismiss
            // 1. The listener therefore reads the right value inside onSplashAdDismiss.
            splashAd.setSplashInteractionListener(new PtgSplashAd.AdInteractionListener() {
                @Override
                public void onRenderSuccess() {
                }

                @Override
                public void onRenderError(AdError error) {
                    if (error != null) {
                        showFail(error.getErrorCode() + ":" + error.getMessage());
                    } else {
                        showFail("onError adError is null");
                    }
                }

                @Override
                public void onAdShow() {
                    if (mImpressionListener != null) mImpressionListener.onSplashAdShow();
                }

                @Override
                public void onAdClicked() {
                    if (mImpressionListener != null) mImpressionListener.onSplashAdClicked();
                }

                @Override
                public void onAdSkip() {
                    mDismissType = 2;
                    if (mImpressionListener != null) mImpressionListener.onSplashAdDismiss();
                }

                @Override
                public void onAdTimeOver() {
                    mDismissType = 3;
                    if (mImpressionListener != null) mImpressionListener.onSplashAdDismiss();
                }

                @Override
                public void onDismiss(int skipTime) {
                    mDismissType = 1;
                    if (mImpressionListener != null) mImpressionListener.onSplashAdDismiss();
                }
            });
            // The SDK renders into the given container; render errors come back through
            // onRenderError, which calls showFail.
            splashAd.showAd(viewGroup, activity);
        } catch (Throwable e) {
            // Exceptions during show are handled like render errors, giving a failure plus a
            // dismiss.
            showFail(e.getMessage());
        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        // Same pattern as a normal load; the price arrives later via mBiddingListener, and true
        // only means the request started.
        biddingRequest = true;
        loadCustomNetworkAd(context, serverExtra, localExtra);
        return true;
    }

    private void loadSplashAd2(Context context, Map<String, Object> localExtra) {
        try {
            Thread.currentThread().getName();
            int acceptHeight = mFetchAdTimeout;
            int w = 0, h = 0;
            // Sizes come from the "key_width"/"key_height" local extras as dp values parsed from
            // toString(); a missing key or a bad value leaves 0.
            try {
                if (localExtra.containsKey("key_width")) {
                    int width = Integer.parseInt(localExtra.get("key_width").toString());
                    w = dpToPx(context, width);
                }
            } catch (Throwable throwable) {
                //ignore
            }
            try {
                if (localExtra.containsKey("key_height")) {
                    int height = Integer.parseInt(localExtra.get("key_height").toString());
                    h = dpToPx(context, height);
                }
            } catch (Throwable throwable) {
                //ignore
            }
            // A zero or negative size falls back to the display pixel dimension through dpToPx,
            // for example 1080 at density 3 gives 360.
            if (w <= 0) w = dpToPx(context, context.getResources().getDisplayMetrics().widthPixels);
            if (h <= 0) h = dpToPx(context, context.getResources().getDisplayMetrics().heightPixels);
            AdSlot adSlot = new AdSlot.Builder()
                    .setPtgSlotId(unitId)
                    .setAdLoadType(loadType)
                    .setExpressViewAcceptedDpSize(w, h)
                    .build();

            // Load errors and timeouts from the SDK both become load failures with an empty code
            // for timeouts.
            PtgAdSdk.get().loadSplashAd(context, adSlot, new PtgAdNative.SplashAdListener() {
                @Override
                public void onError(AdError adError) {
                    if (adError != null) {
                        notifyATLoadFail(String.valueOf(adError.getErrorCode()), adError.getMessage());
                    } else {
                        notifyATLoadFail("", "onError adError is null");
                    }
                }

                //开屏广告加载超时回调
                @Override
                public void onTimeout() {
                    notifyATLoadFail("", "onTimeout");
                }

                @Override
                public void onSplashAdLoad(PtgSplashAd ad) {
                    if (ad == null) {
                        notifyATLoadFail("", "mSplashAd is null");
                        return;
                    }
                    // Stored before branching so isAdReady() and show() work after either path.
                    splashAd = ad;
                    if (biddingRequest) {
                        if (mBiddingListener != null) {
                            splashAd.getEcpm();
                            long ecpm = splashAd.getEcpm();
                            // A non-positive price fails the bid; a positive one is reported in
                            // RMB cents with a timestamp token and a notice wrapping the ad.
                            if (ecpm <= 0) {
                                mBiddingListener.onC2SBidResult(ATBiddingResult.fail("error price: " + ecpm));
                            } else {
                                FwATBiddingNotice biddingNotice = new FwATBiddingNotice(splashAd);
                                mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(ecpm,
                                        "" + System.currentTimeMillis(), biddingNotice, ATAdConst.CURRENCY.RMB_CENT), null);
                            }
                        }
                    } else {
                        if (mLoadListener != null) mLoadListener.onAdCacheLoaded();
                    }
                }
            });
        } catch (Throwable e) {
            notifyATLoadFail("", e.getMessage());
        }
    }

    /**
     * Divides by density and adds 0.5 before truncating, rounding half up for positive input. A
     * density of 0 or less is treated as 1. Example: 1080 at density 2.75 gives 392.7 + 0.5, which
     * truncates to 393.
     */
    private static int dpToPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0) {
            density = 1f;
        }
        return (int) (dpValue / density + 0.5f);
    }

    /**
     * Sets mDismissType to 99 even without a listener. When a listener exists, it reports error
     * "4006" with the message and then a dismiss, in that order.
     */
    private void showFail(final String msg) {
        mDismissType = 99;
        if (mImpressionListener != null) {
            mImpressionListener.onSplashAdShowFail(
                    ErrorCode.getErrorCode("4006", "", msg));
            mImpressionListener.onSplashAdDismiss();
        }
    }

    /**
     * Requires both app_id and unit_id to be non-empty; only unitId is kept, and app_id is left to
     * the init manager via serverExtra.
     */
    private boolean checkParams(Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        String appId = ATInitMediation.getStringFromMap(serverExtra, "app_id");
        unitId = ATInitMediation.getStringFromMap(serverExtra, "unit_id");
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(unitId);
    }
}
