// Stand-in for the UNAD SDK's start of the Taku (anythink) mediation: sets every network's privacy
// switches (AdPermissionConfigurator is reachable only from this package).
package com.renrotor.sdk.core.adn;

public abstract class TakuAdManager {
    public static void initTaku(boolean isPermissionGranted) {
        AdPermissionConfigurator.applyPermissions(isPermissionGranted);
    }
}
