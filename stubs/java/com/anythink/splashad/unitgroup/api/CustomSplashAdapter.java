// Stand-in for the anythink (Taku) mediation SDK: the base of a custom splash adapter.
package com.anythink.splashad.unitgroup.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.api.ATCustomAdapter;
import com.anythink.core.api.AdError;

public abstract class CustomSplashAdapter extends ATCustomAdapter {
    public interface EventListener {
        void onSplashAdShow();

        void onSplashAdClicked();

        void onSplashAdDismiss();

        void onSplashAdShowFail(AdError error);
    }

    protected EventListener mImpressionListener;
    protected int mFetchAdTimeout = 5000;
    public int mDismissType;

    public abstract void show(Activity activity, ViewGroup viewGroup);

    public void show(Activity activity, ViewGroup viewGroup, EventListener listener) {
        mImpressionListener = listener;
        show(activity, viewGroup);
    }
}
