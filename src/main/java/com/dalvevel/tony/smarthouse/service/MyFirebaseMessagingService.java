/*
 * Turns push data messages into notifications, and for some of them into an opened screen, but
 * only while MainActivity.isHandler accepts the top activity. The data map becomes a pushMsg
 * bundle, and the local database supplies the device nickname used as notification text. msg_type
 * 0 and 2 only notify. msg_type 1 also opens MainActivity and records the receipt time on the
 * device, unless its time_stamp is more than 20 seconds old. onMessageReceived writes the static
 * lastTime under this instance's lock, and sendNotification reads it.
 */
package com.dalvevel.tony.smarthouse.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.MainActivity;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.util.LogUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Set at the start of every data or notification delivery. sendNotification measures elapsed
     * time against it.
     */
    public static long lastTime = 0L;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Locking on this service instance makes messages delivered to it run one at a time,
        // including the lastTime update.
        synchronized(MyFirebaseMessagingService.this) {
            System.out.println("From: " + remoteMessage.getFrom());
            lastTime = System.currentTimeMillis();

            // A message without a data payload only updates lastTime.
            if (remoteMessage.getData().size() > 0) {
                List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1);
                // An empty task list ends handling here instead of failing on get(0).
                if (tasks.isEmpty()) {
                    return;
                }
                ComponentName cn = tasks.get(0).topActivity;
                String className = cn.getClassName();
                if (!MainActivity.isHandler(className)) {
                    return;
                }
                System.out.println("Message data payload: " + remoteMessage.getData());

                Intent intent = new Intent();
                Map<String, String> map = remoteMessage.getData();

                intent.setClass(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_TASK_ON_HOME); //如果App正处于前台且当前Activity属于目标MainActivity，就让当前App界面切到最前。
                Bundle bundle = new Bundle();
                bundle.putString("msg_type", map.get("msg_type"));
                // Concatenating with "" turns a missing key into the text "null" rather than a
                // null value; msg_type on the line above is not treated this way and can be null.
                bundle.putString("device_id", "" + map.get("device_id"));
                bundle.putString("push_time", "" + map.get("time_stamp"));
                intent.putExtra("pushMsg", bundle);

                Set<String> keys = map.keySet();
                for (String key : keys) {
                    LogUtil.e("key: " + key + ", value: " + map.get(key));
                }
                String title = "";
                // The lookup uses the raw device_id, which may be null. With no matching device
                // the title stays empty, so the notification text is an empty string rather than a
                // bracketed name.
                CameraDevice dev = DBManager.getInstance(getApplicationContext()).queryDevice(map.get("device_id"));
                if (dev != null) {
                    title = dev.getNickName();
                }

                String pushTime = map.get("time_stamp");
                // time_stamp is in seconds and may have a fraction. For example, "1000.5" becomes
                // 1000, and multiplying by 1000 gives 1000000 ms. A missing time_stamp makes
                // Double.valueOf throw.
                long pushTimeLong = Double.valueOf(pushTime).longValue();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis((pushTimeLong) * 1000);
                // Changing the time zone after setting the millis leaves getTimeInMillis
                // unchanged, so time is simply pushTimeLong * 1000.
                calendar.setTimeZone(TimeZone.getDefault());
                long time = calendar.getTimeInMillis();
                LogUtil.e("2222222222222222: " + time + ", curTime: " + System.currentTimeMillis() + ",  time: " +
                        (System.currentTimeMillis() - time) / 1000);

                // 判断是否走Notification
                if (map.get("msg_type").equals("0")) {
                    sendNotification(getResources().getString(R.string.sb_moved), TextUtils.isEmpty(title) ? "" : "【" + title + "】", bundle);
                } else if (map.get("msg_type").equals("2")) {
                    sendNotification(getResources().getString(R.string.power_lower), TextUtils.isEmpty(title) ? "" : "【" + title + "】", bundle);
                } else if (map.get("msg_type").equals("1")) {
                    // A doorbell push sent 25 s earlier gives 25000 > 20000, so it returns without
                    // opening the screen, notifying or updating the device.
                    if (System.currentTimeMillis() - time > (1000 * 20)) {
                        return;
                    }
                    // The screen is opened before the notification is posted, using the intent
                    // that carries the NEW_TASK, CLEAR_TOP and TASK_ON_HOME flags.
                    getApplicationContext().startActivity(intent);

                    sendNotification(getResources().getString(R.string.press_the_doorbell), TextUtils.isEmpty(title) ? "" : "【" + title + "】", bundle);

                    if (dev != null) {
                        // Stores the phone's receipt time, not the push's time_stamp.
                        dev.setPushTime(System.currentTimeMillis());
                        DBManager.getInstance(getApplicationContext()).updateDevice(dev);
                    }
                }
            }
        }
    }

    private void scheduleJob() {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    private void handleNow() {
        LogUtil.e("MyFirebaseMsgService", "Short lived task is done.");
    }

    /**
     * Adds push_notify=true to the caller's bundle, so the same bundle object is changed, and
     * posts a notification under the fixed id 0. On API 26 and above the notification has a tap
     * intent that opens MainActivity and a full-screen intent, and the service is promoted to
     * foreground with the same notification.
     */
    private void sendNotification(String title, String content, Bundle bundle) {
        long curTime = System.currentTimeMillis();
        // Returns without notifying when fewer than 3 ms have passed since lastTime was set in
        // onMessageReceived.
        if (curTime - lastTime < 3) {
            return;
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        bundle.putString("push_notify", "true");
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("pushMsg", bundle);

        PendingIntent pendingIntent;
        // API 31 and above require an explicit mutability flag. UPDATE_CURRENT with request code 0
        // replaces the extras of an earlier matching PendingIntent with this bundle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0 , intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }else {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(),0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            System.out.println("sendNotification 1111111");

            // On API 26 and above the notification is shown only if a channel with id "1" exists.
            Notification.Builder builder = new Notification.Builder(this, "1")
                    .setSmallIcon(R.drawable.google_push_icon).setContentTitle(title)
                    .setContentText(content).setAutoCancel(true).setWhen(System.currentTimeMillis())
                    .setSound(defaultSoundUri).setContentIntent(pendingIntent);
            builder.setPriority(Notification.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_CALL)
                    .setFullScreenIntent(pendingIntent, true);// 发送全屏 intent

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Because the id is always 0, each new notification replaces the previous one.
            notificationManager.notify(0, builder.build());
            // The foreground notification id is the millisecond clock cast to int, so it is
            // separate from the id 0 used by notify above.
            int notification_id = (int) System.currentTimeMillis();
            // API 34 and above need a foreground service type, here REMOTE_MESSAGING.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(notification_id, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_REMOTE_MESSAGING);

            } else {
                startForeground(notification_id, builder.build());
            }
        } else {

            // Below API 26 only a plain notification is posted, with no full-screen intent and no
            // foreground promotion.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.app_icon).setContentTitle(title)
                    .setContentText(content).setAutoCancel(true).setWhen(System.currentTimeMillis())
                    .setSound(defaultSoundUri);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(0, notificationBuilder.build());
        }
    }
}
