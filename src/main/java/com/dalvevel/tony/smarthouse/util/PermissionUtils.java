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
 * Runtime permission helpers: check a set of permissions and report through
 * PermissionCheckCallBack, ask for them, or open the app's settings page.
 */
public class PermissionUtils {

    /** Result of checkMorePermissions. */
    public interface PermissionCheckCallBack {
        /** Every permission is granted. */
        void onHasPermission();

        /** These were refused before; the system would still ask again. */
        void onUserHasAlreadyTurnedDown(String... permission);

        /** These are not granted and the system gives no reason to show (never asked, or "don't ask again"). */
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the system would show a rationale for permission (refused once, not "don't ask again"). */
    public static boolean judgePermission(Context context, String permission) {
        return context instanceof Activity && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }

    public static void checkMorePermissions(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callBack.onHasPermission();
            return;
        }
        String[] missing = denied.toArray(new String[0]);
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
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
