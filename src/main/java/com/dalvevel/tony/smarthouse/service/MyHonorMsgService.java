/*
 * Receives push tokens and pass-through data messages. A new token is saved as push_token in user
 * preferences and passed to PushListenerManager. A data message is parsed only while the top
 * activity passes MainActivity.isHandler. msg_type 1, with its device_id and time_stamp, or 101
 * then brings MainActivity forward with a pushMsg bundle. The application instance serves as the
 * context for system services and for starting the activity.
 */
package com.dalvevel.tony.smarthouse.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;
import com.dalvevel.tony.smarthouse.SmartApplication;
import com.dalvevel.tony.smarthouse.activity.MainActivity;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.PushListenerManager;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class MyHonorMsgService extends HonorMessageService {
    @Override
    public void onNewToken(String token) {
        LogUtil.e("HWReceiver onToken" + token);
        UserPreferenceUtils.save("push_token", token); //update token
        PushListenerManager.updateToken(token);
    }

    @Override
    public void onMessageReceived(HonorPushDataMsg msg) {
        LogUtil.e("MyHonorMsgService msgId: " + msg.getMsgId() + ", data: " + msg.getData());
        // getData() is called on the message here, before the try block, to log its length.
        LogUtil.e("MyHonorMsgService 触发透传回调事件 data = " + msg.getData().length());
        String msgData = msg.getData();
        LogUtil.e(msgData,"MyHonorMsgService onPushMsg..." + msgData);
        String className = "";
        try {
            // Unlike a get(0) on an empty list, the isEmpty check leaves className as "" when no
            // task is returned, and that empty name is then passed to isHandler.
            List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) (SmartApplication.getInstance()).getSystemService("activity")).getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName cn = tasks.get(0).topActivity;
                className = cn.getClassName();
            }
            LogUtil.e("cn.getClassName(): " + className);
            // Only JSONException is caught below, so parsing and dispatch happen solely when the
            // check passes.
            if(MainActivity.isHandler(className)){
                JSONObject msg_ret = new JSONObject(msgData);
                int msgType = msg_ret.getInt("msg_type");
                Intent intent = new Intent();
                // The application instance is not an activity, so the NEW_TASK flag added below is
                // needed for startActivity to work from it.
                intent.setClass(SmartApplication.getInstance(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                        Intent.FLAG_ACTIVITY_CLEAR_TOP); //如果App正处于前台且当前Activity属于目标MainActivity，就让当前App界面切到最前。
                Bundle bundle = new Bundle();
                if(msgType == 1){
                    // A missing device_id or time_stamp throws JSONException here, so the activity
                    // is not started.
                    String device_id = msg_ret.getString("device_id");
                    String time_stamp = msg_ret.getString("time_stamp");
                    bundle.putString("msg_type", "1");
                    bundle.putString("device_id", device_id);
                    // The message's time_stamp string is passed through unchanged as push_time.
                    bundle.putString("push_time", time_stamp);
                    intent.putExtra("pushMsg", bundle);
                    SmartApplication.getInstance().startActivity(intent);
                } else if(msgType == 101){
                    //启动页面响应
                    bundle.putString("msg_type", "101");
                    // The key is kept present with an empty value for type 101 as well.
                    bundle.putString("device_id", "");
                    intent.putExtra("pushMsg", bundle);
                    SmartApplication.getInstance().startActivity(intent);
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
