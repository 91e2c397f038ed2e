package com.dalvevel.tony.smarthouse.settings;

import static com.dalvevel.tony.smarthouse.settings.DeviceSettingsTest.CAM;
import static com.dalvevel.tony.smarthouse.settings.DeviceSettingsTest.open;
import static com.dalvevel.tony.smarthouse.settings.DeviceSettingsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.DeviceSettingsActivity;
import com.dalvevel.tony.smarthouse.activity.NewDeviceSettingsActivity;
import com.dalvevel.tony.smarthouse.activity.newsettings.NewBaseSetActivity;
import com.dalvevel.tony.smarthouse.activity.newsettings.NewBatteryInfoMainActivity;
import com.dalvevel.tony.smarthouse.activity.newsettings.NewDeviceInfoActivity;
import com.dalvevel.tony.smarthouse.activity.newsettings.NewMdSetActivity;
import com.dalvevel.tony.smarthouse.activity.newsettings.NewNetworkInfoActivity;
import com.dalvevel.tony.smarthouse.activity.newsettings.NewRecordStroageSetActivity;
import com.dalvevel.tony.smarthouse.activity.newsettings.NewStorageInfoActivity;
import com.dalvevel.tony.smarthouse.activity.newsettings.NewVideoSetActivity;
import com.dalvevel.tony.smarthouse.activity.newsettings.PirMDSetActivity;
import com.dalvevel.tony.smarthouse.activity.player.NewP2PVideoActivity;
import com.dalvevel.tony.smarthouse.activity.settings.NewTimeZoneActivity;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.server.CloudServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tony.netsdk.NetStruct;
import tony.netsdk.netapi;

/**
 * The settings of a camera of the new protocol (NewDeviceSettingsActivity), opened from its live
 * view, whose connection and parameter set (NewP2PVideoActivity.mDevParamInfo) they use.
 */
@RunWith(RobolectricTestRunner.class)
public class NewDeviceSettingsTest {

    @AfterClass
    public static void stopServer() {
        CloudServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        DeviceSettingsTest.setUpHost();
        NewP2PVideoActivity.mDevParamInfo = null;
        netapi.camera(CAM).funcMark = 1L << 28;
    }

    /** The live view of CAM, once it has the camera's parameter set. */
    static ActivityController<NewP2PVideoActivity> openLive() throws Exception {
        Intent play = new Intent(RuntimeEnvironment.getApplication(), NewP2PVideoActivity.class);
        play.putExtra("device_id", CAM);
        play.putExtra("device_passwd", "pass07");
        play.putExtra("device_type", 20001);
        play.putExtra("device_funmark", 1L << 28);
        play.putExtra("device_alias", "Hall");
        ActivityController<NewP2PVideoActivity> live = Robolectric.buildActivity(NewP2PVideoActivity.class, play).setup();
        waitFor(() -> NewP2PVideoActivity.mDevParamInfo != null);
        return live;
    }

    @Test
    public void aCameraWithoutACardSaysSoAndNoStorageOpens() throws Exception {
        netapi.camera(CAM).sdCardMb = 0;
        ActivityController<NewP2PVideoActivity> live = openLive();
        ActivityController<NewDeviceSettingsActivity> settings = open(live.get(), R.id.set_iv, NewDeviceSettingsActivity.class);
        ActivityController<NewStorageInfoActivity> storage = open(settings.get(), R.id.storage_info_rl, NewStorageInfoActivity.class);
        waitFor(() -> storage.get().findViewById(R.id.sd_tv).getVisibility() == View.VISIBLE);
        storage.pause().stop().destroy();
        settings.pause().stop().destroy();
        live.pause().stop().destroy();

        // the phone still remembers the card; the older settings hear there is none and refuse its screen
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        CameraDevice stored = db.queryDevice(CAM);
        stored.setDiskTotal(30000);
        db.updateDevice(stored);
        ActivityController<DeviceSettingsActivity> older = DeviceSettingsTest.openSettings(0, 0);
        waitFor(() -> db.queryDevice(CAM).getDiskTotal() == 0);
        older.get().findViewById(R.id.storage_manage_layout).performClick();
        assertEquals(older.get().getString(R.string.sd_card_exist), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(older.get()).getNextStartedActivity());
        older.pause().stop().destroy();
    }

    @Test
    public void videoFlipReachesTheCameraAndReadsBack() throws Exception {
        netapi.Camera camera = netapi.camera(CAM);
        camera.addRecording("20240101120000.mp4", System.currentTimeMillis(), 10, new byte[20 << 20]);
        ActivityController<NewP2PVideoActivity> live = openLive();

        // the live view's settings button opens them with the parameter set it fetched
        ActivityController<NewDeviceSettingsActivity> settings = open(live.get(), R.id.set_iv, NewDeviceSettingsActivity.class);

        ActivityController<NewVideoSetActivity> video = open(settings.get(), R.id.video_set_rl, NewVideoSetActivity.class);
        CheckBox flip = video.get().findViewById(R.id.portrit_switch_cb);
        waitFor(flip::isEnabled);
        assertTrue(!flip.isChecked());
        flip.performClick();
        waitFor(() -> camera.param(8202) != null && new NetStruct.sdk_mirror_flip_t(camera.param(8202)).flip == 1);
        video.pause().stop().destroy();

        ActivityController<NewVideoSetActivity> videoAgain = open(settings.get(), R.id.video_set_rl, NewVideoSetActivity.class);
        CheckBox flipAgain = videoAgain.get().findViewById(R.id.portrit_switch_cb);
        waitFor(flipAgain::isEnabled);
        assertTrue(flipAgain.isChecked());
        videoAgain.pause().stop().destroy();

        // the SD card as the camera reports it
        ActivityController<NewStorageInfoActivity> storage = open(settings.get(), R.id.storage_info_rl, NewStorageInfoActivity.class);
        TextView total = storage.get().findViewById(R.id.storage_total);
        waitFor(() -> total.getText().length() > 0);
        assertEquals("30G", total.getText().toString());
        assertEquals("29.98G", ((TextView) storage.get().findViewById(R.id.storage_left)).getText().toString());
        storage.pause().stop().destroy();

        // the other rows show the camera's parameter set
        ActivityController<NewBaseSetActivity> base = open(settings.get(), R.id.base_set_rl, NewBaseSetActivity.class);
        assertEquals("(UTC+08:00) Beijing", ((TextView) base.get().findViewById(R.id.time_zone_tv)).getText().toString());
        open(base.get(), R.id.time_zone_rl, NewTimeZoneActivity.class).pause().stop().destroy();
        base.pause().stop().destroy();
        ActivityController<NewMdSetActivity> md = open(settings.get(), R.id.md_set_rl, NewMdSetActivity.class);
        open(md.get(), R.id.pir_md_rl, PirMDSetActivity.class).pause().stop().destroy();
        md.pause().stop().destroy();
        open(settings.get(), R.id.record_storage_set_rl, NewRecordStroageSetActivity.class).pause().stop().destroy();
        open(settings.get(), R.id.dev_info_rl, NewDeviceInfoActivity.class).pause().stop().destroy();
        open(settings.get(), R.id.network_info_rl, NewNetworkInfoActivity.class).pause().stop().destroy();
        open(settings.get(), R.id.battery_info_rl, NewBatteryInfoMainActivity.class).pause().stop().destroy();
        settings.pause().stop().destroy();
        live.pause().stop().destroy();
    }
}
