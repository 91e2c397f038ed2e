/* Stand-in for Firebase JobDispatcher's Google Play driver (not served): only holds the context. */
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {
    public GooglePlayDriver(Context context) {
    }
}
