// Stand-in for the anythink GTM adapter: the privacy switches an app may answer.
package com.anythink.network.gtm;

public interface GTMATCustomController {
    boolean getAuthorityDeviceID();

    boolean getAuthorityGeneralData();

    boolean getAuthoritySerialID();
}
