// Stand-in for the anythink GTM network adapter's init manager: keeps the privacy settings the app sets.
package com.anythink.network.gtm;

public class GTMATInitManager {
    private static final GTMATInitManager INSTANCE = new GTMATInitManager();
    private GTMATCustomController customController;

    public static GTMATInitManager getInstance() {
        return INSTANCE;
    }

    public void setGTMATCustomerController(GTMATCustomController value) {
        customController = value;
    }
}
