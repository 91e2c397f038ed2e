/*
 * Shows text toasts through one Toast cached behind a soft reference. A non-null context builds
 * and caches a new Toast from its application context on each call; a null context reuses the
 * cached one if still reachable, otherwise the message is only logged.
 */
package com.dalvevel.tony.smarthouse.advertisement;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.lang.ref.SoftReference;

public final class TToast {

    private static SoftReference<Toast> sToast = null;

    public static void show(Context context, String msg) {
        // Duration 0 equals Toast.LENGTH_SHORT.
        show(context, msg, 0);
    }

    public static void show(Context context, String msg, int duration) {
        Toast toast = getToast(context);
        if (toast != null) {
            toast.setDuration(duration);
            // String.valueOf turns a null message into the text "null".
            toast.setText(String.valueOf(msg));
            toast.show();
        } else {
            Log.i("TToast", "toast msg: " + msg);
        }
    }

    private static Toast getToast(Context context) {
        if (context == null) {
            if (sToast != null) {
                return sToast.get();
            }
            return null;
        }

        sToast = new SoftReference<>(Toast.makeText(context.getApplicationContext(),
                "", Toast.LENGTH_SHORT));

        return sToast.get();
    }

    public static void reset() {
        sToast = null;
    }
}
