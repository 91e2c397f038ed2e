/*
 * Handles the card-information response for the fragment. A zero return code with a result stores
 * the H5 URL and platform id on the fragment, and if a URL came back, ShowBuySimFlowTask is posted
 * to the UI thread. Failures are logged and a network-error toast is posted to the UI thread.
 */
package com.dalvevel.tony.smarthouse.tabview;

import com.dalvevel.tony.smarthouse.bean.QueryIccidCardInforBean;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;

class IccidCardCallback
    implements HttpResponceCallback
{
    IccidCardCallback(final CameraFragment fragment)
    {
        this.fragment= fragment;
    }

    final CameraFragment fragment;

    @Override
    public void onResponceStart(String apiName)
    {
    }

    @Override
    public void onLoading(String apiName, long total, long current)
    {

    }

    @Override
    public void onSuccess(String apiName, String title, Object obj)
    {
        // The cast requires obj to be a QueryIccidCardInforBean, and obj must not be null for the
        // getters below.
        QueryIccidCardInforBean result= (QueryIccidCardInforBean) obj;
        if(result.getRet_code() == 0 && result.getResult() != null)
        {
            fragment.h5Url=result.getResult().getH5_url();
            fragment.platform_id=result.getResult().getPlatform_id();
            if(fragment.h5Url != null)
            {
                fragment.activity.runOnUiThread(new ShowBuySimFlowTask(this));
            }
        }
    }

    @Override
    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg)
    {
        LogUtil.e("CameraFragment", "apiName: " + apiName+", errorNo: " + errorNo+", errorMsg: " +strMsg);
        fragment.activity.runOnUiThread(new ShowNetworkErrorTask(this));
    }
}
