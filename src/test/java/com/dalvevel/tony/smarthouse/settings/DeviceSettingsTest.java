package com.dalvevel.tony.smarthouse.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.DeviceSettingsActivity;
import com.dalvevel.tony.smarthouse.activity.player.P2PVideoActivity;
import com.dalvevel.tony.smarthouse.activity.settings.AddPlanActivity;
import com.dalvevel.tony.smarthouse.activity.settings.AlarmModeActivity;
import com.dalvevel.tony.smarthouse.activity.settings.AudioSettingsActivity;
import com.dalvevel.tony.smarthouse.activity.settings.CameraLEDSettingsActivity;
import com.dalvevel.tony.smarthouse.activity.settings.CatchNumActivity;
import com.dalvevel.tony.smarthouse.activity.settings.CloudManagerActivity;
import com.dalvevel.tony.smarthouse.activity.settings.DeviceInfoActivity;
import com.dalvevel.tony.smarthouse.activity.settings.IndicatorLightSettingsActivity;
import com.dalvevel.tony.smarthouse.activity.settings.AreaLayoutActivity;
import com.dalvevel.tony.smarthouse.activity.settings.DectionPlanActivity;
import com.dalvevel.tony.smarthouse.activity.settings.NewTimeZoneActivity;
import com.dalvevel.tony.smarthouse.activity.settings.NightModeActivity;
import com.dalvevel.tony.smarthouse.activity.settings.RecordStrategy;
import com.dalvevel.tony.smarthouse.activity.settings.RecordTimeActivity;
import com.dalvevel.tony.smarthouse.activity.settings.SecuritySettingsActivity;
import com.dalvevel.tony.smarthouse.activity.settings.SmartBodyDefiActivity;
import com.dalvevel.tony.smarthouse.activity.settings.StorageManageActivity;
import com.dalvevel.tony.smarthouse.activity.settings.VideoSettingsActivity;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.server.CloudServer;
import com.dalvevel.tony.smarthouse.server.SettingsEndpoints;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.view.TableView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import tony.netsdk.Common;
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
        SettingsEndpoints.FIRMWARE.clear();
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

    @AfterClass
    public static void stopServer() {
        CloudServer.stop();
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

    /** As waitFor, with the screen's clock a second on each time (the upgrade's progress is asked once a second). */
    static void waitTicking(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(50);
        }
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

    @Test
    public void motionSensitivityReachesTheCamera() throws Exception {
        netapi.Camera camera = netapi.camera(CAM);
        ActivityController<DeviceSettingsActivity> settings = openSettings(0, 0);
        ActivityController<SmartBodyDefiActivity> detection = open(settings.get(), R.id.device_move_test_layout, SmartBodyDefiActivity.class);
        detection.get().findViewById(R.id.smart_body_layout).performClick();
        detection.get().findViewById(R.id.five_rb).performClick();
        back(settings.get(), detection.get());
        // five_rb is the middle level, 2
        waitFor(() -> camera.param(8201) != null && new NetStruct.sdk_mcu_param_t(camera.param(8201)).pir_enable == 2);
        settings.pause().stop().destroy();
    }

    /** Live view of CAM, as the camera list opens it; the settings opened from it use its connection. */
    static ActivityController<P2PVideoActivity> openLiveView() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), P2PVideoActivity.class);
        intent.putExtra("device_id", CAM);
        intent.putExtra("manage_type", 0);
        intent.putExtra("device_passwd", "pass07");
        intent.putExtra("device_type", 20001);
        intent.putExtra("device_funmark", 0L);
        intent.putExtra("device_alias", "Hall");
        ActivityController<P2PVideoActivity> live = Robolectric.buildActivity(P2PVideoActivity.class, intent).setup();
        waitFor(() -> P2PVideoActivity.m_curCamera != null && P2PVideoActivity.m_curCamera.getCameraStatus() == 1);
        return live;
    }

    @Test
    public void detectionPlanSavesTheHourMasks() throws Exception {
        netapi.Camera camera = netapi.camera(CAM);
        ActivityController<P2PVideoActivity> live = openLiveView();
        // bit 18: the camera keeps a detection plan
        ActivityController<DeviceSettingsActivity> settings = openSettings(1L << 18, 1);
        ActivityController<SmartBodyDefiActivity> detection = open(settings.get(), R.id.device_move_test_layout, SmartBodyDefiActivity.class);
        assertEquals(View.GONE, detection.get().findViewById(R.id.auto_alarm_layout).getVisibility()); // it leads to no screen
        ActivityController<DectionPlanActivity> plan = open(detection.get(), R.id.custom_dection_plan_tv, DectionPlanActivity.class);
        ActivityController<AddPlanActivity> add = open(plan.get(), R.id.add_btn, AddPlanActivity.class);

        // Monday and Wednesday, 08:00 to 17:00
        add.get().findViewById(R.id.monday_rb).performClick();
        add.get().findViewById(R.id.wednesday_rb).performClick();
        add.get().findViewById(R.id.start_time_tv).performClick();
        Dialog hours = ShadowDialog.getLatestDialog();
        ((TimePicker) hours.findViewById(R.id.start_time)).setCurrentHour(8);
        ((TimePicker) hours.findViewById(R.id.end_time)).setCurrentHour(17);
        hours.findViewById(R.id.ensure).performClick();
        add.get().findViewById(R.id.top_toolbar_tv).performClick();
        assertTrue(add.get().isFinishing());
        int hours8to17 = 0x1FF00;
        waitFor(() -> camera.param(12292) != null);
        NetStruct.sdk_detection_time_plan_t saved = new NetStruct.sdk_detection_time_plan_t(camera.param(12292));
        assertEquals(hours8to17, saved.mon);
        assertEquals(hours8to17, saved.wed);
        assertEquals(0, saved.sun);
        assertEquals(0, saved.tues);

        // the plan screen asks the camera again when it is opened again
        plan.pause().stop().destroy();
        assertFalse(Common.m_paramlistener.contains(plan.get())); // no longer called back
        ActivityController<DectionPlanActivity> again = open(detection.get(), R.id.custom_dection_plan_tv, DectionPlanActivity.class);
        TableView table = again.get().findViewById(R.id.dection_tableview);
        table.layout(0, 0, 1080, 1300);
        List<Integer> tapped = new ArrayList<>();
        table.setListener((day, mask) -> tapped.add(mask));
        // 1080 wide: columns 90 px wide, 50 px apart, the first (Sunday) at x = 110; Monday at 250
        waitFor(() -> {
            table.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 280, 100, 0));
            return tapped.get(tapped.size() - 1) == hours8to17;
        });
        again.pause().stop().destroy();
        settings.pause().stop().destroy();
        live.pause().stop().destroy();
    }

    @Test
    public void formattingTheSdCardReportsTheEmptyCard() throws Exception {
        netapi.Camera camera = netapi.camera(CAM);
        camera.addRecording("20240101120000.mp4", System.currentTimeMillis(), 10, new byte[20 << 20]);
        ActivityController<DeviceSettingsActivity> settings = openSettings(0, 0);
        ActivityController<StorageManageActivity> storage = open(settings.get(), R.id.storage_manage_layout, StorageManageActivity.class);
        TextView rate = storage.get().findViewById(R.id.storage_rate);
        assertEquals("0.02G/30G", rate.getText().toString());

        // the camera is not reached: the card and its figures stay
        camera.online = false;
        storage.get().findViewById(R.id.next_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertEquals(storage.get().getString(R.string.format_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("0.02G/30G", rate.getText().toString());
        assertEquals(20, DBManager.getInstance(RuntimeEnvironment.getApplication()).queryDevice(CAM).getDiskUseSpace());
        camera.online = true;

        storage.get().findViewById(R.id.next_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        waitFor(camera.recordings::isEmpty);
        assertEquals("0G/30G", rate.getText().toString());
        assertEquals(storage.get().getString(R.string.format_success), ShadowToast.getTextOfLatestToast());
        storage.get().onBackPressed();
        settings.pause().stop().destroy();

        // the card as the camera reports it when the settings open again
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        CameraDevice stored = db.queryDevice(CAM);
        stored.setDiskUseSpace(20);
        db.updateDevice(stored);
        ActivityController<DeviceSettingsActivity> again = openSettings(0, 0);
        waitFor(() -> db.queryDevice(CAM).getDiskUseSpace() == 0);
        ActivityController<StorageManageActivity> storageAgain = open(again.get(), R.id.storage_manage_layout, StorageManageActivity.class);
        assertEquals("0G/30G", ((TextView) storageAgain.get().findViewById(R.id.storage_rate)).getText().toString());
        again.pause().stop().destroy();
    }

    @Test
    public void theTimeZoneChoiceIsStoredOnTheCamera() throws Exception {
        netapi.Camera camera = netapi.camera(CAM);
        // bit 14: the camera takes an area time zone (8211)
        ActivityController<DeviceSettingsActivity> settings = openSettings(1L << 14, 0);
        ActivityController<NewTimeZoneActivity> zones = open(settings.get(), R.id.device_area_layout, NewTimeZoneActivity.class);
        ((SearchView) zones.get().findViewById(R.id.searchView)).setQuery("Tokyo", false);
        RecyclerView list = zones.get().findViewById(R.id.newTimeZoneRv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(zones.get().isFinishing());
        shadowOf(settings.get()).receiveResult(zones.get().getIntent(), shadowOf(zones.get()).getResultCode(), shadowOf(zones.get()).getResultIntent());
        waitFor(() -> camera.param(8211) != null
                && "Asia/Tokyo".equals(new String(new NetStruct.sdk_timezone_area_cfg_t(camera.param(8211)).timezone_area).trim()));
        TextView zone = settings.get().findViewById(R.id.time_zone_tv);
        waitFor(() -> "(UTC+09:00) Tokyo".equals(zone.getText().toString()));
        settings.pause().stop().destroy();

        ActivityController<DeviceSettingsActivity> again = openSettings(1L << 14, 0);
        TextView zoneAgain = again.get().findViewById(R.id.time_zone_tv);
        waitFor(() -> "(UTC+09:00) Tokyo".equals(zoneAgain.getText().toString()));
        again.pause().stop().destroy();

        // a camera without area zones takes the offset in hours (8204)
        ActivityController<DeviceSettingsActivity> offsets = openSettings(0, 0);
        ActivityController<AreaLayoutActivity> areas = open(offsets.get(), R.id.device_area_layout, AreaLayoutActivity.class);
        ListView areaList = areas.get().findViewById(R.id.area_lv);
        areaList.performItemClick(null, 1, 1);
        shadowOf(offsets.get()).receiveResult(areas.get().getIntent(), shadowOf(areas.get()).getResultCode(), shadowOf(areas.get()).getResultIntent());
        waitFor(() -> camera.param(8204) != null && new NetStruct.sdk_date_t(camera.param(8204)).tzone == -5 * 3600);
        offsets.pause().stop().destroy();
        ActivityController<DeviceSettingsActivity> offsetsAgain = openSettings(0, 0);
        TextView offsetZone = offsetsAgain.get().findViewById(R.id.time_zone_tv);
        waitFor(() -> "GMT-05:00 Eastern Time".equals(offsetZone.getText().toString()));
        offsetsAgain.pause().stop().destroy();
    }

    @Test
    public void otherRowsOpenTheirScreens() throws Exception {
        netapi.Camera camera = netapi.camera(CAM);
        // bits 4 log upload, 5 indicator light, 9 record strategy, 17 cloud upload
        ActivityController<DeviceSettingsActivity> settings = openSettings(1L << 4 | 1L << 5 | 1L << 9 | 1L << 17, 0);
        Activity screen = settings.get();

        // the picture flipped vertically: stored by the video settings, sent to the camera on return
        ActivityController<VideoSettingsActivity> video = open(screen, R.id.device_video_layout, VideoSettingsActivity.class);
        video.get().findViewById(R.id.revert_pic_layout).performClick();
        back(screen, video.get());
        waitFor(() -> camera.param(8202) != null && new NetStruct.sdk_mirror_flip_t(camera.param(8202)).flip == 1);

        ActivityController<IndicatorLightSettingsActivity> light = open(screen, R.id.setting_led_layout, IndicatorLightSettingsActivity.class);
        back(screen, light.get());
        ActivityController<RecordStrategy> strategy = open(screen, R.id.record_mode_layout, RecordStrategy.class);
        back(screen, strategy.get());
        ActivityController<CloudManagerActivity> cloud = open(screen, R.id.cloud_manager_layout, CloudManagerActivity.class);
        back(screen, cloud.get());
        open(screen, R.id.device_LED_layout, CameraLEDSettingsActivity.class).pause().stop().destroy();
        open(screen, R.id.device_info_layout, DeviceInfoActivity.class).pause().stop().destroy();
        open(screen, R.id.security_layout, SecuritySettingsActivity.class).pause().stop().destroy();
        ActivityController<SmartBodyDefiActivity> detection = open(screen, R.id.device_move_test_layout, SmartBodyDefiActivity.class);
        ActivityController<AlarmModeActivity> alarm = open(detection.get(), R.id.alarm_mode_layout, AlarmModeActivity.class);
        back(detection.get(), alarm.get());
        ActivityController<CatchNumActivity> catchNum = open(detection.get(), R.id.catch_pic_layout, CatchNumActivity.class);
        back(detection.get(), catchNum.get());
        back(screen, detection.get());
        Robolectric.buildActivity(AudioSettingsActivity.class, new Intent().putExtra("device_id", CAM)).setup().pause().stop().destroy();
        settings.pause().stop().destroy();
    }

    @Test
    public void theOfferedFirmwareIsDownloadedAndInstalled() throws Exception {
        SettingsEndpoints.FIRMWARE.put("20001", new String[]{"V1.0.1", "Fixes"});
        ActivityController<DeviceSettingsActivity> settings = openSettings(0, 0);
        DeviceSettingsActivity screen = settings.get();
        waitFor(() -> screen.findViewById(R.id.update_dots).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.device_system_update_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ensure_btn).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // downloaded: the screen asks whether to install it now
        waitTicking(() -> ShadowDialog.getLatestDialog() != progress);
        ShadowDialog.getLatestDialog().findViewById(R.id.ensure_btn).performClick();
        waitTicking(() -> !progress.isShowing());
        assertEquals(screen.getString(R.string.update_complete_restart), ShadowToast.getTextOfLatestToast());
        assertEquals(screen.getString(R.string.the_latest_version), ((TextView) screen.findViewById(R.id.update_device_version)).getText().toString());
        settings.pause().stop().destroy();

        // the camera runs the new version
        ActivityController<DeviceSettingsActivity> again = openSettings(0, 0);
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        waitFor(() -> "V1.0.1".equals(db.queryDevice(CAM).getDeviceVersion()));
        ActivityController<DeviceInfoActivity> info = open(again.get(), R.id.device_info_layout, DeviceInfoActivity.class);
        assertEquals("V1.0.1", ((TextView) info.get().findViewById(R.id.firmwear_version_tv)).getText().toString());
        again.pause().stop().destroy();
    }

    @Test
    public void newerFirmwareIsOfferedAndRemovingUnbindsTheCamera() throws Exception {
        SettingsEndpoints.FIRMWARE.put("20001", new String[]{"V1.0.1", "Fixes"});
        ActivityController<DeviceSettingsActivity> settings = openSettings(0, 0);
        DeviceSettingsActivity screen = settings.get();
        View dot = screen.findViewById(R.id.update_dots);
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.have_update_version), ((TextView) screen.findViewById(R.id.update_device_version)).getText().toString());
        screen.findViewById(R.id.device_system_update_layout).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("V1.0.1", ((TextView) offer.findViewById(R.id.upgrade_version)).getText().toString());
        offer.findViewById(R.id.cancel_btn).performClick();

        screen.findViewById(R.id.setting_device_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(CloudServer.devices.get(USER).isEmpty());
        settings.pause().stop().destroy();
    }
}
