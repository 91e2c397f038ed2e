/* Stand-in for the hjq Toaster library (not served): shows the text as a plain Android toast. */
package com.hjq.newtoast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class Toaster {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void showLong(final CharSequence text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application, text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
