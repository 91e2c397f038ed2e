/*
 * Runs on the UI thread after the card query and fills the placeholders in the fragment's h5Url
 * template with the selected card's ICCID, the encoded user name and the language string. It then
 * opens the result the same way as the recharge flow: a fixed browser package, then any viewer,
 * then BuySimFlowActivity.
 */
package com.dalvevel.tony.smarthouse.tabview;

import android.content.Intent;
import android.net.Uri;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.BuySimFlowActivity;
import com.dalvevel.tony.smarthouse.util.LogUtil;

class ShowBuySimFlowTask
    implements Runnable
{
    ShowBuySimFlowTask(final IccidCardCallback outer)
    {
        this.outer= outer;
    }

    final IccidCardCallback outer;

    @Override
    public void run() {
        final Intent intent= new Intent(outer.fragment.getActivity(), BuySimFlowActivity.class);

        // Each replace writes back to the fragment field, so the filled URL stays stored there. A
        // placeholder that is absent leaves the string unchanged, and mSelectItem must be set
        // before this runs.
        outer.fragment.h5Url = outer.fragment.h5Url.replace("{iccid}", outer.fragment.mSelectItem.getIccid());
        outer.fragment.h5Url = outer.fragment.h5Url.replace("{username}", Uri.encode(outer.fragment.userName));
        outer.fragment.h5Url = outer.fragment.h5Url.replace("{lang}", outer.fragment.getString(R.string.language_info));
        // A URL ending in an empty buyerEmail= parameter gets the encoded user name appended, e.g.
        // "...&buyerEmail=" becomes "...&buyerEmail=" + Uri.encode(userName).
        if(outer.fragment.h5Url.endsWith("buyerEmail="))
        {
            outer.fragment.h5Url += Uri.encode(outer.fragment.userName);
        }
        // This runs after the suffix check, so a template with both forms has each one filled. The
        // user name is encoded so characters such as @ or spaces stay inside the parameter value.
        outer.fragment.h5Url = outer.fragment.h5Url.replace("{buyerEmail}", Uri.encode(outer.fragment.userName));
        LogUtil.e("CameraFragment", "get4GFowUrl: " + outer.fragment.h5Url + "\n Sim_bind_customer_id: " + outer.fragment.mSelectItem.getSim_bind_customer_id());
        try {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(outer.fragment.h5Url));
            viewIntent.setPackage("com.huawei.browser");
            outer.fragment.startActivity(viewIntent);
            LogUtil.e("CameraFragment", "open com.huawei.browser");
            return;
        } catch (Exception e) {
        }
        try {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(outer.fragment.h5Url));

            outer.fragment.startActivity(viewIntent);
            LogUtil.e("CameraFragment", "open other");
        } catch (Exception e) {
            intent.putExtra("data", outer.fragment.h5Url);
            outer.fragment.startActivity(intent);
        }
    }
}
