/*
 * Handles data push messages in the same way as the compatible callback. If the top activity
 * passes MainActivity.isHandler, the JSON content is turned into a pushMsg bundle and MainActivity
 * is started. Type 1 carries device_id and time_stamp, the latter as push_time. Type 101 carries
 * an empty device_id. Other types are ignored. JSON failures and an empty running-task list are
 * caught and printed.
 */
package com.dalvevel.tony.smarthouse.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;
import com.dalvevel.tony.smarthouse.activity.MainActivity;
import com.dalvevel.tony.smarthouse.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDataMessageCallbackService extends DataMessageCallbackService {
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        if(dataMessage != null){
            String msg = dataMessage.getContent();
            LogUtil.e(msg, "MyDataMessageCallbackService onPushMsg..." + msg);
            String className = "";
            try {
                // "activity" is the string value of Context.ACTIVITY_SERVICE. get(0) on an empty
                // task list throws IndexOutOfBoundsException, which the catch below handles.
                ComponentName cn = ((ActivityManager) context
                        .getSystemService("activity")).getRunningTasks(1)
                        .get(0).topActivity;
                className = cn.getClassName();
                LogUtil.e("cn.getClassName(): " + className);
                if(MainActivity.isHandler(className)){
                    // Parsing happens only after the foreground check passes, so messages that
                    // arrive while another screen is on top are never parsed.
                    JSONObject msg_ret = new JSONObject(msg);
                    int msgType = msg_ret.getInt("msg_type");
                    Intent intent = new Intent();
                    intent.setClass(context, MainActivity.class);
                    // A non-activity context needs NEW_TASK to start an activity. CLEAR_TOP reuses
                    // an existing MainActivity and closes the activities stacked above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                            Intent.FLAG_ACTIVITY_CLEAR_TOP); //如果App正处于前台且当前Activity属于目标MainActivity，就让当前App界面切到最前。
                    Bundle bundle = new Bundle();
                    if(msgType == 1){
                        // A missing device_id or time_stamp throws JSONException before
                        // startActivity, so nothing is opened.
                        String device_id = msg_ret.getString("device_id");
                        String time_stamp = msg_ret.getString("time_stamp");
                        bundle.putString("msg_type", "1");
                        bundle.putString("device_id", device_id);
                        bundle.putString("push_time", time_stamp);
                        intent.putExtra("pushMsg", bundle);
                        context.startActivity(intent);
                    } else if(msgType == 101){
                        //启动页面响应
                        bundle.putString("msg_type", "101");
                        // The key is written even for this type, so the bundle always contains
                        // device_id.
                        bundle.putString("device_id", "");
                        intent.putExtra("pushMsg", bundle);
                        context.startActivity(intent);
                    }
                }
            }catch (JSONException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }
}
