// Stand-in for the Beizi ad SDK: the privacy switches an app may answer.
package com.beizi.fusion;

public interface BeiZiCustomController {
    boolean isCanUseLocation();

    boolean isCanUsePhoneState();

    boolean isCanUseWifiState();

    boolean isCanUseOaid();

    boolean isCanUseAppList();

    boolean isCanUseAndroidId();

    boolean isCanUseGaid();

    boolean forbidSensor();
}
