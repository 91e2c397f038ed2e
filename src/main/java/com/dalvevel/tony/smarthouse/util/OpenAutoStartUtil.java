package com.dalvevel.tony.smarthouse.util;

import android.os.Build;

/**
 * Phone maker checks (some makers' phones need their own audio source or auto-start settings).
 */
public class OpenAutoStartUtil {

    /**
     * The phone's maker as the system names it, e.g. "samsung".
     */
    public static String getMobileType() {
        return Build.MANUFACTURER;
    }
}
