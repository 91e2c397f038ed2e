// Stand-in for the Octopus ad SDK: the privacy switches an app may answer.
package com.octopus.ad;

public interface OctopusAdSdkController {
    boolean isCanUseLocation();

    boolean isCanUsePhoneState();

    boolean isCanShake();

    boolean isCanUseAppList();

    boolean isCanUseAndroidId();

    boolean isCanUseOaid();
}
