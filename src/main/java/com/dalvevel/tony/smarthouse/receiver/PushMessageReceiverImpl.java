/*
 * Handles vivo push callbacks. A received registration id is saved under "push_token" and passed
 * to PushListenerManager. Pass-through messages are read from their parameter map and, when
 * MainActivity.isHandler accepts the top running activity, start MainActivity with a "pushMsg"
 * bundle. Notification clicks are only logged.
 */
package com.dalvevel.tony.smarthouse.receiver;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dalvevel.tony.smarthouse.activity.MainActivity;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.PushListenerManager;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    public static final String TAG = "PushMessageReceiverImpl";

    public PushMessageReceiverImpl() {
    }

    /**
     * 透传消息到达的回调
     */
    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage unvarnishedMessage) {
        Log.e(TAG, "getMessage: " + unvarnishedMessage.getMessage() + ", param:" + unvarnishedMessage.getParams().toString());
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // An empty task list makes get(0) throw, and the catch below swallows it, so nothing
            // is delivered in that case.
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            LogUtil.e("cn.getClassName(): " + cn.getClassName());

            if (!MainActivity.isHandler(cn.getClassName()))
                return;

            // A missing or non-numeric msg_type makes parseInt throw; the broad catch prints the
            // stack trace and no activity is started.
            int msgType = Integer.parseInt(unvarnishedMessage.getParams().get("msg_type"));
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle extras = new Bundle();
            switch (msgType) {
                // Type 101 sends an empty device_id and no push_time.
                case 101:
                    extras.putString("msg_type", "101");
                    extras.putString("device_id", "");
                    intent.putExtra("pushMsg", extras);
                    context.startActivity(intent);
                    break;
                // device_id and time_stamp are copied directly from the map, so an absent key puts
                // a null value into the bundle instead of aborting.
                case 1:
                    String deviceId = unvarnishedMessage.getParams().get("device_id");
                    String timeStamp = unvarnishedMessage.getParams().get("time_stamp");
                    extras.putString("msg_type", "1");
                    extras.putString("device_id", deviceId);
                    extras.putString("push_time", timeStamp);
                    intent.putExtra("pushMsg", extras);
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 消息点击的回调
     */
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {

        // Clicks are only logged; this callback starts no activity.
        String customContent = upsNotificationMessage.getSkipContent();
        String notifyString = "通知点击 msgId " + upsNotificationMessage.getMsgId() + " ;customContent=" + customContent;
        Log.d(TAG, notifyString);
    }


    /**
     * 获取客户端id的状态回调
     */
    @Override
    public void onReceiveRegId(Context context, String regId) {
        LogUtil.e(TAG, "onReceiveRegId regId = " + regId);
        // The other receivers use the same "push_token" key, so whichever registration arrives
        // last overwrites the stored token.
        UserPreferenceUtils.save("push_token", regId);
        PushListenerManager.updateToken(regId);
    }
}
