/*
 * Handles MiPush callbacks. A successful register result saves the registration id under
 * "push_token" and hands it to PushListenerManager. Pass-through messages and notification clicks
 * both check that MainActivity.isHandler accepts the top running activity. They then start
 * MainActivity with a "pushMsg" bundle built from the message's extra map, and the click path adds
 * push_notify. Each message's topic or alias is kept in fields for logging, and two helpers
 * inspect the app's running processes and tasks.
 */
package com.dalvevel.tony.smarthouse.receiver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalvevel.tony.smarthouse.activity.MainActivity;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.PushListenerManager;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

public class MIReceiver extends PushMessageReceiver {
    /**
     * Registration id, topic and alias last seen by this instance start empty. mTopic and mAlias
     * are only logged, while mRegId is saved and announced.
     */
    private String mRegId = "";
    private  String mTopic = "";
    private  String mAlias = "";
    @SuppressWarnings("FieldCanBeLocal")
    private final NotificationManager mNotificationMananger = null;

    public MIReceiver() {

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        LogUtil.e("onReceiveRegisterResult" + message.toString());

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Takes the first command argument, or null when the list is null or empty; the register
        // branch uses it as the registration id.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // Result code 0 is the success case; with any other code the id is neither stored nor
            // announced.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                UserPreferenceUtils.save("push_token", mRegId);
                LogUtil.e(this, "mRegId = " + mRegId);
                PushListenerManager.updateToken(mRegId);


            }
        }

    }

    /**
     * 以下两个方法用于判断当前应用程序的运行状态
     */
    public boolean isProcessRunning(Context context) {
        // Returns true only when a running process name equals the package name exactly, so a
        // process named like "pkg:remote" does not count; a null list gives false.
        Context c = context.getApplicationContext();
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = c.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if(processInfos == null){
            return false;
        }
        for(ActivityManager.RunningAppProcessInfo appProcessInfo:processInfos){
            if(appProcessInfo.processName.equals(packageName)){
                return true;
            }
        }
        return false;
    }
    public boolean isBackGroundRunning(Context context){

        Context c = context.getApplicationContext();
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = c.getPackageName();
        // Scans up to 100 tasks and returns false as soon as one has this package as its top or
        // base activity, true when none do. A null or empty list also returns false.
        List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(100);
        if(taskInfos == null ||  taskInfos.size() == 0){
            return false;
        }
        for(ActivityManager.RunningTaskInfo taskInfo:taskInfos){
            if(taskInfo.topActivity.getPackageName().equals(packageName)||
                    taskInfo.baseActivity.getPackageName().equals(packageName)){
                return false;
            }
        }
        return true;
    }

    /*
     * 接收服务器推送的透传消息
     * @param context
     * @param message
     * @return void
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceivePassThroughMessage(context, miPushMessage);

        LogUtil.e(this, "onReceivePassThroughMessage  miPushMessage = "+ miPushMessage.toString());
        // Topic takes precedence: the alias is recorded only when the topic is empty.
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic=miPushMessage.getTopic();
            LogUtil.e(this, "miTopic = "+  mTopic);
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias=miPushMessage.getAlias();
            LogUtil.e(this, "mAlias = "+  mAlias);
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no running task there is no top activity to check, so the message is not delivered.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks.isEmpty())
            return;
        ComponentName cn = tasks.get(0).topActivity;

        LogUtil.e("cn.getClassName(): " + cn.getClassName());

        // The message is dropped after logging unless MainActivity.isHandler accepts the top
        // activity's class name.
        if (!MainActivity.isHandler(cn.getClassName()))
            return;

        Intent intent = new Intent();
        Map<String, String> pushData = miPushMessage.getExtra();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle extras = new Bundle();
        // msg_type is copied as-is and may be null, but device_id and push_time use string
        // concatenation, so a missing key becomes the text "null". For example, extras without
        // time_stamp give push_time "null".
        extras.putString("msg_type", pushData.get("msg_type"));
        extras.putString("device_id", "" + pushData.get("device_id"));
        extras.putString("push_time", "" + pushData.get("time_stamp"));
        LogUtil.e("msgType" + pushData.get("msg_type") + ",deviceId = " + pushData.get("device_id"));
        intent.putExtra("pushMsg", extras);
        context.startActivity(intent);

    }


    /**
     * 当用户点击通知后回调的方法
     */

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        LogUtil.e(this, "onNotificationMessageClicked  miPushMessage = "+ miPushMessage.toString());
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks.isEmpty())
            return;
        ComponentName cn = tasks.get(0).topActivity;

        LogUtil.e("cn.getClassName(): " + cn.getClassName());
        // Here the activity check runs before topic and alias are recorded, so a click while the
        // app is not in front leaves those fields unchanged.
        if (!MainActivity.isHandler(cn.getClassName()))
            return;
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic=miPushMessage.getTopic();
            LogUtil.e(this, "miTopic = "+  mTopic);
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias=miPushMessage.getAlias();
            LogUtil.e(this, "mAlias = "+  mAlias);
        }

        Intent intent = new Intent();
        Map<String, String> pushData = miPushMessage.getExtra();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle extras = new Bundle();
        extras.putString("msg_type", pushData.get("msg_type"));
        extras.putString("device_id", "" + pushData.get("device_id"));
        extras.putString("push_time", "" + pushData.get("time_stamp"));
        // push_notify marks a bundle that came from a notification tap rather than a pass-through
        // message.
        extras.putString("push_notify", "true");
        LogUtil.e("msgType" + pushData.get("msg_type") + ",deviceId = " + pushData.get("device_id"));
        intent.putExtra("pushMsg", extras);
        context.startActivity(intent);

    }


    /**
     * 客户端上报给服务器的命令消息回调，比如发送别名，设置标签的请求结果
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        LogUtil.e(this,"onCommandResult is called "+ message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // Parses the same way as onReceiveRegisterResult, but a successful id is only kept in
        // mRegId and logged. It is neither saved nor passed to listeners.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                LogUtil.e(this, "Register push success." + mRegId);
            } else {
                LogUtil.e(this, "Register push fail.");
            }
        }
    }


    /**
     * 当小米服务器向用户推送通知消息时回调这个函数
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        LogUtil.e("onNotificationMessageArried" + miPushMessage.toString());
    }
}
