// Stand-in for the anythink Kuaishou network adapter's init manager: keeps the privacy settings the app sets.
package com.anythink.network.ks;

public class KSATInitManager {
    private static final KSATInitManager INSTANCE = new KSATInitManager();
    private KSATCustomController customController;

    public static KSATInitManager getInstance() {
        return INSTANCE;
    }

    public void setKSATCustomController(KSATCustomController value) {
        customController = value;
    }
}
