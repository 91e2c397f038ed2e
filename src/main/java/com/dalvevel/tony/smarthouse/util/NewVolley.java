package com.dalvevel.tony.smarthouse.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Builds the app's Volley request queue.
 */
public class NewVolley {

    public static RequestQueue newRequestQueue(Context context) {
        return Volley.newRequestQueue(context.getApplicationContext());
    }
}
