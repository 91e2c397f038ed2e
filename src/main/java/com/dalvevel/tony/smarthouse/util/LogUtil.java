package com.dalvevel.tony.smarthouse.util;

import android.util.Log;

/**
 * The app's log helper: one tag for plain messages, the given tag, or the caller's class name.
 */
public class LogUtil {

    private static final String TAG = "smarthouse";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Object caller, String msg) {
        Log.e(caller.getClass().getSimpleName(), String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
