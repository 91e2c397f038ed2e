package com.dalvevel.tony.smarthouse.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvevel.tony.smarthouse.activity.MainActivity;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.server.AlarmEndpoints;
import com.dalvevel.tony.smarthouse.server.CloudServer;
import com.dalvevel.tony.smarthouse.service.MyMqttService;
import com.dalvevel.tony.smarthouse.tabview.CameraFragment;
import com.dalvevel.tony.smarthouse.tabview.RadioPageActivity;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Alarm messages: a camera's alarm raised on the cloud reaches the phone over MQTT, or through a
 * phone maker's push service, and opens the app at that camera.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final String USER = "owner@mail.example";
    private static final String CAMERA = "CAM-000136-PUSH";
    private Application app;

    @Before
    public void setUp() throws Exception {
        CloudServer.start();
        CloudServer.reset();
        AlarmEndpoints.reset();
        MqttBroker.start();
        app = RuntimeEnvironment.getApplication();
        UserPreferenceUtils.ensureIntializePreference().edit().clear().commit();
        UserPreferenceUtils.save("deviceToken", CloudServer.newToken(USER));
        CloudServer.addDevice(USER, CAMERA, Collections.singletonMap("device_alias", "Door"));
        // the phone shows the app's main screen
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, RadioPageActivity.class);
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void alarmRaisedOnTheCloudOpensTheAppAtTheCamera() throws Exception {
        // the system runs paho's MQTT service for the client that MyMqttService makes
        MqttService mqttService = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                mqttService.onBind(new Intent(app, MqttService.class)));
        // the main screen, as a login leaves it: it starts the push service and subscribes its list's cameras
        ActivityController<RadioPageActivity> mainScreen = Robolectric.buildActivity(RadioPageActivity.class).setup();
        Robolectric.buildService(MyMqttService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> MqttBroker.subscribed.contains("/iot/" + CAMERA + "/push_msg"));

        assertTrue(AlarmEndpoints.raiseAlarm(CAMERA, "0", System.currentTimeMillis() / 1000));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        Bundle pushMsg = intent.getBundleExtra("pushMsg");
        assertEquals(CAMERA, pushMsg.getString("device_id"));
        assertEquals("0", pushMsg.getString("msg_type"));

        // MainActivity hands the message to the main screen, which opens that camera
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(RadioPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CAMERA, next.getBundleExtra("pushMsg").getString("device_id"));
        mainScreen.pause().stop().destroy();
        CameraFragment.devicesList.clear(); // the list and the local table are kept for the whole process
        DBManager.getInstance(app).deleteAllList();
    }

    @Test
    public void xiaomiPushTakesTheSamePath() throws Exception {
        // Xiaomi's service reports this phone's registration: the token goes to the cloud
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(app.getPackageName()).putExtra("type", "register")
                .putExtra("message", new MiPushCommandMessage("register", Collections.singletonList("mi-token-1"), 0L, null)));
        waitFor(() -> AlarmEndpoints.thirdPush.containsKey(USER));
        assertEquals("mi-token-1", AlarmEndpoints.thirdPush.get(USER).get("push_token"));

        Map<String, String> alarm = new HashMap<>();
        alarm.put("msg_type", "0");
        alarm.put("device_id", CAMERA);
        alarm.put("time_stamp", String.valueOf(System.currentTimeMillis() / 1000));
        Intent push = new Intent(PushMessageReceiver.ACTION).setPackage(app.getPackageName()).putExtra("type", "pass_through")
                .putExtra("message", new MiPushMessage(null, null, alarm));
        // not while the hotspot setup page is open
        MainActivity.APPage = true;
        app.sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        MainActivity.APPage = false;
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(push);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(CAMERA, intent.getBundleExtra("pushMsg").getString("device_id"));
        assertEquals("0", intent.getBundleExtra("pushMsg").getString("msg_type"));
    }
}
