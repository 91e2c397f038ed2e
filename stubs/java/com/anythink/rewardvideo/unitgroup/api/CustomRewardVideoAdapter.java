// Stand-in for the anythink (Taku) mediation SDK: the base of a custom rewarded-video adapter.
package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATCustomAdapter;

public abstract class CustomRewardVideoAdapter extends ATCustomAdapter {
    public interface EventListener {
        void onRewardedVideoAdPlayStart();

        void onRewardedVideoAdPlayEnd();

        void onRewardedVideoAdPlayFailed(String code, String message);

        void onRewardedVideoAdPlayClicked();

        void onRewardedVideoAdClosed();

        void onReward();

        void onRewardFailed();
    }

    protected EventListener mImpressionListener;
    protected String mUserId;
    protected String mUserData;

    public abstract void show(Activity activity);

    public void show(Activity activity, EventListener listener) {
        mImpressionListener = listener;
        show(activity);
    }
}
