// Stand-in for the anythink Tanx network adapter's init manager: keeps the privacy settings the app sets.
package com.anythink.network.tanx;

public class TanxATInitManager {
    private static final TanxATInitManager INSTANCE = new TanxATInitManager();
    private TanxATCustomController customController;

    public static TanxATInitManager getInstance() {
        return INSTANCE;
    }

    public void setCustomController(TanxATCustomController value) {
        customController = value;
    }
}
