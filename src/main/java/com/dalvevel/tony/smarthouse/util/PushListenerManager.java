package com.dalvevel.tony.smarthouse.util;

import android.os.Build;
import android.text.TextUtils;

import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;

/**
 * Hands the push token that a phone maker's push service gave this phone to the cloud
 * (dm/3rd_push/set), so that the server can push alarms through that service. Without a session
 * the token stays only in the "push_token" preference that the receivers save.
 */
public class PushListenerManager {

    private static final HttpResponceCallback callback = new HttpResponceCallback() {
        @Override
        public void onResponceStart(String apiName) {
        }

        @Override
        public void onLoading(String apiName, long total, long current) {
        }

        @Override
        public void onSuccess(String apiName, String arg, Object object) {
            LogUtil.e("PushListenerManager", "push token sent");
        }

        @Override
        public void onFailure(String apiName, Throwable exception, int errorNo, String strMsg) {
            LogUtil.e("PushListenerManager", "push token not sent: " + errorNo + " " + strMsg);
        }
    };

    public static void updateToken(String pushToken) {
        String token = UserPreferenceUtils.read("deviceToken", "");
        if (TextUtils.isEmpty(pushToken) || TextUtils.isEmpty(token)) {
            return;
        }
        RequestApiDataUtils.getInstance().setThirdPushParam(token, pushToken, Build.MANUFACTURER,
                CommonReturnBean.class, callback);
    }
}
