/* Stand-in for the UNAD ad SDK (not served, an ad service): initialising succeeds; no ad is ever served. */
package com.renrotor.sdk;

import android.content.Context;

import com.renrotor.sdk.dto.UNADConfig;
import com.renrotor.sdk.dto.UnadError;

public class UNAD {
    public static boolean DEBUGLOG = false;

    public static UNADConfig unadConfig;

    // The device's OAID; none is read here.
    public static String oaid = "";

    public interface InitCallback {
        void onSuccess();

        void onError(UnadError unadError);
    }

    public static void initialize(UNADConfig unadConfig, String appId, Context context, InitCallback callback) {
        UNAD.unadConfig = unadConfig;
        DEBUGLOG = unadConfig.debug;
        UnadInitializer.init(context);
        callback.onSuccess();
    }
}
