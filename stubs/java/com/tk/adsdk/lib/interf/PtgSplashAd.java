// Stand-in for the Fanwei (tk.adsdk) ad SDK: a loaded splash ad (never made: no fill).
package com.tk.adsdk.lib.interf;

import android.app.Activity;
import android.view.ViewGroup;

import com.tk.adsdk.lib.model.AdError;

public interface PtgSplashAd {
    interface AdInteractionListener {
        void onRenderSuccess();

        void onRenderError(AdError error);

        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdTimeOver();

        void onDismiss(int skipTime);
    }

    boolean isReady();

    long getEcpm();

    void setSplashInteractionListener(AdInteractionListener listener);

    void showAd(ViewGroup container, Activity activity);

    void destroy();
}
