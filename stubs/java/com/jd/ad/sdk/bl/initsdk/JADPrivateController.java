// Stand-in for the JD ad SDK: the privacy switches an app may answer.
package com.jd.ad.sdk.bl.initsdk;

public interface JADPrivateController {
    boolean isCanUseLocation();

    String getOaid();

    boolean isCanUseIP();
}
