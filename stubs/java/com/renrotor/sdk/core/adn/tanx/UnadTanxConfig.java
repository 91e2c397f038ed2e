// Stand-in for the UNAD SDK: the Tanx app id and key taken from the server configuration.
package com.renrotor.sdk.core.adn.tanx;

import java.util.Map;

public class UnadTanxConfig {
    public static String appId;
    public static String appKey;

    public static void setConfig(Map<String, String> tanx) {
        appId = tanx.get("appId");
        appKey = tanx.get("appKey");
    }
}
