/*
 * Runnable that opens the fragment's recharge URL in one fixed browser package first, then in any
 * app that handles a view intent, and finally in BuySimFlowActivity with the URL as the data
 * extra.
 */
package com.dalvevel.tony.smarthouse.tabview;

import android.content.Intent;
import android.net.Uri;

import com.dalvevel.tony.smarthouse.activity.BuySimFlowActivity;
import com.dalvevel.tony.smarthouse.util.LogUtil;

class OpenRechargeUrlTask
    implements Runnable
{
    OpenRechargeUrlTask(final RechargeUrlCallback callback)
    {
        this.callback= callback;
    }

    final RechargeUrlCallback callback;

    @Override
    public void run() {
        final Intent intent= new Intent(callback.outer.fragment.getActivity(), BuySimFlowActivity.class);

        // startActivity throws when the pinned package is absent, which drops to the next attempt;
        // the return skips the fallbacks once a launch succeeds.
        try {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(callback.outer.fragment.h5Url));
            viewIntent.setPackage("com.huawei.browser");
            callback.outer.fragment.startActivity(viewIntent);
            LogUtil.e("CameraFragment", "open com.huawei.browser");
            return;
        } catch (Exception e) {
        }
        try {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(callback.outer.fragment.h5Url));
            callback.outer.fragment.startActivity(viewIntent);
            LogUtil.e("CameraFragment", "open other");
        } catch (Exception e) {
            intent.putExtra("data", callback.outer.fragment.h5Url);
            callback.outer.fragment.startActivity(intent);
        }
    }
}
