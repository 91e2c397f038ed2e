package com.dalvevel.tony.smarthouse.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.DeviceSettingsActivity;
import com.dalvevel.tony.smarthouse.activity.player.P2PVideoActivity;
import com.dalvevel.tony.smarthouse.activity.settings.NightModeActivity;
import com.dalvevel.tony.smarthouse.activity.settings.RecordTimeActivity;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.server.CloudServer;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import tony.netsdk.NetStruct;
import tony.netsdk.netapi;

/**
 * The camera's settings screen (DeviceSettingsActivity, opened from the camera list) against the
 * camera stand-in: a change made on a settings screen reaches the camera and is read back from it
 * when the settings are opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {
    static final String SERVER = "http://iot.cn.cloud.example:8080/";
    static final String USER = "user@mail.example";
    static final String CAM = "CAM0007";
    /** bit 13: the camera has the colour night mode */
    static final long NIGHT_MODE = 1L << 13;

    static void setUpHost() throws Exception {
        CloudServer.start();
        CloudServer.reset();
        netapi.reset();
        P2PVideoActivity.m_curCamera = null;
        UserPreferenceUtils.ensureIntializePreference().edit().clear().commit();
        CloudServer.addUser(USER, "secret1");
        UserPreferenceUtils.save("username", USER);
        UserPreferenceUtils.save("deviceToken", CloudServer.newToken(USER));
        Map<String, Object> fields = new HashMap<>();
        fields.put("device_passwd", "pass07");
        fields.put("device_type", 20001);
        fields.put("manage_type", 0);
        CloudServer.addDevice(USER, CAM, fields);
        netapi.addCamera(CAM, "pass07").deviceType = 20001;
        // the camera as the list stored it on the phone
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        db.deleteAllList();
        CameraDevice stored = new CameraDevice();
        stored.setDeviceId(CAM);
        stored.setDeviceType("20001");
        stored.setDevicePassword("pass07");
        db.saveDevice(stored);
    }

    @Before
    public void setUp() throws Exception {
        setUpHost();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The settings of CAM as the camera list opens them; waits until the camera's values are read. */
    static ActivityController<DeviceSettingsActivity> openSettings(long funMark, int fromView) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingsActivity.class);
        intent.putExtra("device_id", CAM);
        intent.putExtra("device_server", SERVER);
        intent.putExtra("manage_type", 0);
        intent.putExtra("FromView", fromView);
        intent.putExtra("device_passwd", "pass07");
        intent.putExtra("device_type", 20001);
        intent.putExtra("device_funmark", funMark);
        ActivityController<DeviceSettingsActivity> controller = Robolectric.buildActivity(DeviceSettingsActivity.class, intent).setup();
        View wait = controller.get().findViewById(R.id.wait_dialog);
        waitFor(() -> wait.getVisibility() == View.GONE);
        return controller;
    }

    /** Clicks a row and starts the screen it asks for. */
    static <T extends Activity> ActivityController<T> open(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup();
    }

    /** The child leaves with back; its result reaches the screen that started it. */
    static void back(Activity parent, Activity child) {
        Intent started = child.getIntent();
        child.onBackPressed();
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_sure).performClick();
    }

    @Test
    public void nightModeAndRecordTimeReachTheCameraAndReadBack() throws Exception {
        netapi.Camera camera = netapi.camera(CAM);
        ActivityController<DeviceSettingsActivity> settings = openSettings(NIGHT_MODE, 0);
        TextView nightMode = settings.get().findViewById(R.id.night_mode_tv);
        assertEquals(settings.get().getString(R.string.Black_and_white_Mode), nightMode.getText().toString());

        // night mode: colour
        ActivityController<NightModeActivity> night = open(settings.get(), R.id.night_mode_layout, NightModeActivity.class);
        night.get().findViewById(R.id.color_mode_layout).performClick();
        confirm();
        back(settings.get(), night.get());
        waitFor(() -> camera.param(8209) != null && new NetStruct.sdk_night_vision_mode_t(camera.param(8209)).mode == 1);
        waitFor(() -> settings.get().getString(R.string.Color_Mode).equals(nightMode.getText().toString()));

        // record time: 20 s around an alarm
        ActivityController<RecordTimeActivity> record = open(settings.get(), R.id.record_time_layout, RecordTimeActivity.class);
        record.get().findViewById(R.id.twenty_layout).performClick();
        waitFor(() -> camera.param(8198) != null && new NetStruct.sdk_record_cfg_t(camera.param(8198)).alarm_times == 20);
        record.get().onBackPressed();
        settings.pause().stop().destroy();

        // the phone forgets what it stored; the camera's values come back when the settings reopen
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        CameraDevice stored = db.queryDevice(CAM);
        stored.setRecordMode(0);
        stored.setRecordAlarmTime(0);
        db.updateDevice(stored);
        ActivityController<DeviceSettingsActivity> again = openSettings(NIGHT_MODE, 0);
        TextView nightAgain = again.get().findViewById(R.id.night_mode_tv);
        waitFor(() -> again.get().getString(R.string.Color_Mode).equals(nightAgain.getText().toString()));
        ActivityController<RecordTimeActivity> recordAgain = open(again.get(), R.id.record_time_layout, RecordTimeActivity.class);
        assertEquals(View.VISIBLE, recordAgain.get().findViewById(R.id.twenty_iv).getVisibility());
        assertEquals(View.GONE, recordAgain.get().findViewById(R.id.close_iv).getVisibility());
        again.pause().stop().destroy();
    }
}
