package com.dalvevel.tony.smarthouse.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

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

    // push messages

    /**
     * Opens the system page where the user lets the app start by itself (the app's details page,
     * which every maker has), so that pushes arrive while the app is closed.
     */
    public static void jumpStartInterface(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("OpenAutoStartUtil", "no settings page: " + e);
        }
    }
}
