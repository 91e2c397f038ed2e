// Stand-in for the anythink Kuaishou adapter: the privacy switches an app may answer.
package com.anythink.network.ks;

import com.kwad.sdk.api.KsCustomController;

public interface KSATCustomController {
    KsCustomController getKsCustomeController();

    boolean getCanReadMacAddress();

    boolean getCanReadICCID();

    boolean getCanReadNearbyWifiList();
}
