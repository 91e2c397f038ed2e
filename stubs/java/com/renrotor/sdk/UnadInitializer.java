// Stand-in for the UNAD SDK's start of its ad networks, once per process: the Taku mediation's privacy
// switches, then Tanx.
package com.renrotor.sdk;

import android.content.Context;

import com.renrotor.sdk.core.adn.TakuAdManager;
import com.renrotor.sdk.core.adn.TanxAdManager;

public class UnadInitializer {
    private static boolean initialized;

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        TakuAdManager.initTaku(!UNAD.unadConfig.getDisablePersonalRecommend());
        TanxAdManager.initTanx(context);
    }
}
