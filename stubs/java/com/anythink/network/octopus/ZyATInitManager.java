// Stand-in for the anythink Octopus network adapter's init manager: keeps the privacy settings the app sets.
package com.anythink.network.octopus;

import com.octopus.ad.OctopusAdSdkController;

public class ZyATInitManager {
    private static final ZyATInitManager INSTANCE = new ZyATInitManager();
    private OctopusAdSdkController customController;

    public static ZyATInitManager getInstance() {
        return INSTANCE;
    }

    public void setOctopusAdSdkController(OctopusAdSdkController value) {
        customController = value;
    }
}
