// Stand-in for the anythink Fanwei network adapter's init manager: starts at once, keeps the privacy
// controller the app sets.
package com.anythink.network.fanwei;

import android.content.Context;

import com.anythink.core.api.MediationInitCallback;
import com.tk.adsdk.lib.interf.PtgCustomController;

import java.util.Map;

public class FwATInitManager {
    private static final FwATInitManager INSTANCE = new FwATInitManager();
    private PtgCustomController customController;

    public static FwATInitManager getInstance() {
        return INSTANCE;
    }

    public int getAdapterBridgeVersion() {
        return 1;
    }

    public String getNetworkName() {
        return "FanWei";
    }

    public String getNetworkVersion() {
        return "stand-in";
    }

    public void initSDK(Context context, Map<String, Object> serverExtra, MediationInitCallback callback) {
        callback.onSuccess();
    }

    public void setFanWeiCustomController(PtgCustomController controller) {
        customController = controller;
    }
}
