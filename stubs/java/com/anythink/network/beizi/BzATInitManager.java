// Stand-in for the anythink Beizi network adapter's init manager: keeps the privacy settings the app sets.
package com.anythink.network.beizi;

import com.beizi.fusion.BeiZiCustomController;

public class BzATInitManager {
    private static final BzATInitManager INSTANCE = new BzATInitManager();
    private BeiZiCustomController customController;

    public static BzATInitManager getInstance() {
        return INSTANCE;
    }

    public void setBeiZiCustomController(BeiZiCustomController value) {
        customController = value;
    }
}
