/*
 * Stand-in for com.solvodor.util.LogUtils, the vendor player library's logger (com.solvodor stays
 * out of the build): the one call the app makes, written to the app's log.
 */
package com.solvodor.util;

import android.util.Log;

public class LogUtils {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
