/* Stand-in for the GDT ad SDK's global settings (not served, an ad service). */
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
    private static boolean collectAppInstallStatus = true;
    private static Map<String, Boolean> convOptimizeInfo;

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
        convOptimizeInfo = info;
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        collectAppInstallStatus = enable;
    }
}
