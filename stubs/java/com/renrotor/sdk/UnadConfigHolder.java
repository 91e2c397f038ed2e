// Stand-in for the UNAD SDK: holds the ad configuration the UNAD server sends for the app. There is no
// such server here, so none is ever held.
package com.renrotor.sdk;

import java.util.Map;

public class UnadConfigHolder {
    public static class UnadConfig {
        private String appname;
        private Map<String, String> tanx;

        public String getAppname() {
            return appname;
        }

        public Map<String, String> getTanx() {
            return tanx;
        }
    }

    private static UnadConfig unadConfig;

    public static UnadConfig getUnadConfig() {
        return unadConfig;
    }
}
