/*
 * Receives the recharge-URL response. On a zero code it overwrites the fragment's h5Url with the
 * recharge URL and posts OpenRechargeUrlTask to the UI thread, which reads that field. Failures
 * and progress events are ignored.
 */
package com.dalvevel.tony.smarthouse.tabview;

import com.dalvevel.tony.smarthouse.bean.YiLianIccidRechargeUrl;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;

class RechargeUrlCallback implements HttpResponceCallback {
    RechargeUrlCallback(final IccidCardCallback outer)
    {
        this.outer= outer;
    }

    final IccidCardCallback outer;

    @Override
    public void onSuccess(String apiName, String data, Object obj) {
        // instanceof is false for null, so a null obj is ignored here.
        if (obj instanceof YiLianIccidRechargeUrl) {
            YiLianIccidRechargeUrl result = (YiLianIccidRechargeUrl) obj;
            if (result != null && result.getCode() == 0 ) {
                outer.fragment.h5Url = result.getRecharge_url();
                outer.fragment.activity.runOnUiThread(new  OpenRechargeUrlTask(this));
            }
        }
    }

    @Override
    public void onResponceStart(String apiName) {
    }

    @Override
    public void onLoading(String apiName, long total, long current) {

    }

    @Override
    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {

    }
}
