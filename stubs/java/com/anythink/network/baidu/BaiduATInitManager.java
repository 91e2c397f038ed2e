// Stand-in for the anythink Baidu network adapter's init manager: keeps the privacy settings the app sets.
package com.anythink.network.baidu;

import com.baidu.mobads.sdk.api.BDAdConfig;

public class BaiduATInitManager {
    private static final BaiduATInitManager INSTANCE = new BaiduATInitManager();
    private BDAdConfig.Builder configBuilder;
    private BaiduATCustomController customController;

    public static BaiduATInitManager getInstance() {
        return INSTANCE;
    }

    public void setBDAdConfigBuilder(BDAdConfig.Builder value) {
        configBuilder = value;
    }

    public void setBaiduATCustomController(BaiduATCustomController value) {
        customController = value;
    }
}
