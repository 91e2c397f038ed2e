package com.dalvevel.tony.smarthouse.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Run-time permission helpers: check, ask and send the user to the app's settings page.
 */
public class PermissionUtils {

    /**
     * Answer of checkMorePermissions: all granted; some refused before (the system would explain
     * why they are needed); or some refused with no explanation to show (never asked, or "don't
     * ask again").
     */
    public interface PermissionCheckCallBack {
        void onHasPermission();

        void onUserHasAlreadyTurnedDown(String... permission);

        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    /** True when the permission is granted. */
    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the user refused the permission before and may be asked again with a reason. */
    public static boolean judgePermission(Context context, String permission) {
        return context instanceof Activity
                && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }

    public static void checkMorePermissions(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> refused = new ArrayList<String>();
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                refused.add(permission);
            }
        }
        if (refused.isEmpty()) {
            callBack.onHasPermission();
            return;
        }
        String[] missing = refused.toArray(new String[0]);
        for (String permission : missing) {
            if (judgePermission(context, permission)) {
                callBack.onUserHasAlreadyTurnedDown(missing);
                return;
            }
        }
        callBack.onUserHasAlreadyTurnedDownAndDontAsk(missing);
    }

    /** Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult. */
    public static void requestMorePermissions(Context context, String[] permissions, int requestCode) {
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }
    }

    /** Opens this app's page in the system settings. */
    public static void toAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
