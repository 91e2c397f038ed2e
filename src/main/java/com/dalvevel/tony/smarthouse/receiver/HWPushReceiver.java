/*
 * Handles HMS push callbacks. A new token is saved under "push_token" and passed to
 * PushListenerManager. A pass-through message is decoded as UTF-8 JSON and, when the top running
 * activity passes MainActivity.isHandler, starts MainActivity with a "pushMsg" bundle. Click
 * events and connection state are only logged.
 */
package com.dalvevel.tony.smarthouse.receiver;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.dalvevel.tony.smarthouse.activity.MainActivity;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.PushListenerManager;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***************************************************
 * 此类继承自{@link PushReceiver}，处理华为推送的回调
 ***************************************************/
public class HWPushReceiver extends PushReceiver {

    /**
     * 接收Push Token (onToken)，保存并通知监听者
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {

        LogUtil.e("HWReceiver onToken" + token);
        // The other receivers save their ids under the same "push_token" key, so the last channel
        // to register overwrites the stored value.
        UserPreferenceUtils.save("push_token", token);
        PushListenerManager.updateToken(token);


    }

    /**
     * Returns false on every path, even after an activity was started; malformed JSON only prints
     * a stack trace.
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {

        LogUtil.e("HWReceiver 触发透传回调事件 data = " + msg.length);
        try {
            String data = new String(msg, StandardCharsets.UTF_8);
            LogUtil.e(data, "HWReceiver onPushMsg" + "..." + data);


            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // With no running task there is no top activity to check, so the message is not forwarded.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks.isEmpty())
                return false;
            ComponentName cn = tasks.get(0).topActivity;
            LogUtil.e("cn.getClassName(): " + cn.getClassName());

            // Forwarding happens only while MainActivity.isHandler accepts the top activity's
            // class name; otherwise the JSON is never parsed.
            if (!MainActivity.isHandler(cn.getClassName()))
                return false;


            JSONObject jsonObject;
            jsonObject = new JSONObject(data);
            // getInt throws JSONException when "msg_type" is missing or not numeric, which jumps
            // to the catch block so no activity is started.
            int msgType = jsonObject.getInt("msg_type");
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP clears
            // activities above an existing MainActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle extras = new Bundle();

            switch (msgType) {
                case 101:
                    extras.putString("msg_type", "101");
                    extras.putString("device_id", "");
                    intent.putExtra("pushMsg", extras);
                    context.startActivity(intent);
                    break;
                // Type 1 needs both device_id and time_stamp, and getString throws if either is
                // missing. Type 101 sends an empty device_id, and other types are ignored.
                case 1:
                    String deviceId = jsonObject.getString("device_id");
                    String timeStamp = jsonObject.getString("time_stamp");
                    extras.putString("msg_type", "1");
                    extras.putString("device_id", deviceId);
                    extras.putString("push_time", timeStamp);
                    intent.putExtra("pushMsg", extras);
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        LogUtil.e("HWReceiver 触发点击推送事件" + event + ", isRun: ");
    }


    /**
     * 推送连接状态回调
     *
     * @param context 上下文
     * @param pushState 连接状态， true：连接上， false：断开连接
     */
    @Override
    public void onPushState(Context context, boolean pushState) {

        LogUtil.e("pushState = "+pushState);
    }

}
