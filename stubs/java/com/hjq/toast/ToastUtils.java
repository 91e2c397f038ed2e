/* Stand-in for the hjq toast library (not served): shows the text as a plain Android toast. */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private static Application application;
    private static Toast toast;

    public static void init(Application app) {
        application = app;
    }

    public static void show(final CharSequence text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cancel();
                toast = Toast.makeText(application, text, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
