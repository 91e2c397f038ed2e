/*
 * Runnable, posted to the UI thread after a failed card query, that shows the not-connected toast
 * in the fragment's activity.
 */
package com.dalvevel.tony.smarthouse.tabview;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.util.ToastUtils;

class ShowNetworkErrorTask
    implements Runnable
{
    ShowNetworkErrorTask(final IccidCardCallback outer)
    {
        this.outer= outer;
    }

    final IccidCardCallback outer;

    @Override
    public void run() {
        ToastUtils.getInstance().showToast(outer.fragment.activity,
            R.string.network_not_connected);
    }
}
