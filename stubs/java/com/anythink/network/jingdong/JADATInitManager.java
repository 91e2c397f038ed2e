// Stand-in for the anythink JD network adapter's init manager: keeps the privacy settings the app sets.
package com.anythink.network.jingdong;

import com.jd.ad.sdk.bl.initsdk.JADPrivateController;

public class JADATInitManager {
    private static final JADATInitManager INSTANCE = new JADATInitManager();
    private JADPrivateController customController;

    public static JADATInitManager getInstance() {
        return INSTANCE;
    }

    public void setJADPrivateController(JADPrivateController value) {
        customController = value;
    }
}
