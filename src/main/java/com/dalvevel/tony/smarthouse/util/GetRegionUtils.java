package com.dalvevel.tony.smarthouse.util;

import android.content.Context;

import java.util.Locale;

/**
 * Works out the user's region from the phone's locale: 0 for China (国内), 1 for elsewhere (北美).
 */
public class GetRegionUtils {

    public static int getRegion(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return "CN".equalsIgnoreCase(locale.getCountry()) ? 0 : 1;
    }
}
