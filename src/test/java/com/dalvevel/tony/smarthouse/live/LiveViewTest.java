package com.dalvevel.tony.smarthouse.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.QuerySDcardActivity;
import com.dalvevel.tony.smarthouse.activity.player.P2PVideoActivity;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.server.CloudServer;
import com.dalvevel.tony.smarthouse.tabview.CameraFragment;
import com.dalvevel.tony.smarthouse.tabview.RadioPageActivity;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import tony.netsdk.NetStruct;
import tony.netsdk.Packet;
import tony.netsdk.netapi;

import static org.robolectric.Shadows.shadowOf;

/**
 * Live view of a simulated camera, started as the camera list starts it: the video, a snapshot
 * into the album folder, talk.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    static void setUpHost() throws Exception {
        CloudServer.start();
        CloudServer.reset();
        netapi.reset();
        P2PVideoActivity.m_curCamera = null;
        UserPreferenceUtils.ensureIntializePreference().edit().clear().commit();
        HostDecoder.install();
    }

    @Before
    public void setUp() throws Exception {
        setUpHost();
    }

    @AfterClass
    public static void stopServer() {
        CloudServer.stop();
    }

    /** Waits up to 20 s: long enough for a request whose first try timed out to be sent again. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The main screen of a user who has bound the camera uid (its fields as the cloud keeps them). */
    static ActivityController<RadioPageActivity> mainScreen(String uid, Map<String, Object> fields) {
        CameraFragment.devicesList.clear();
        DBManager.getInstance(RuntimeEnvironment.getApplication()).deleteAllList();
        CloudServer.addUser("user@mail.example", "secret1");
        CloudServer.addDevice("user@mail.example", uid, fields);
        UserPreferenceUtils.save("deviceToken", CloudServer.newToken("user@mail.example"));
        return Robolectric.buildActivity(RadioPageActivity.class).setup();
    }

    /** Taps the camera in the list; returns the screen the list starts. */
    public static Intent tapCamera(RadioPageActivity page) throws Exception {
        RecyclerView list = page.findViewById(R.id.device_list_rv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                && list.getLayoutManager().findViewByPosition(0) != null);
        list.getLayoutManager().findViewByPosition(0).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).getNextStartedActivity();
    }

    /** The extras CameraFragment.play sends. */
    static Intent playIntent(String uid, String password) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, P2PVideoActivity.class);
        intent.putExtra("device_id", uid);
        intent.putExtra("manage_type", 1);
        intent.putExtra("device_passwd", password);
        intent.putExtra("isApMode", false);
        intent.putExtra("device_type", 20001);
        intent.putExtra("device_funmark", 0L);
        intent.putExtra("device_alias", "Front door");
        intent.putExtra("device_mac", "00:11:22:33:44:55");
        intent.putExtra("Cloud_vip", 0);
        intent.putExtra("Check_pwd_enable", 0);
        return intent;
    }

    /** What the phone's GL thread does for the view: set up its surface and draw one frame. */
    static void drawOneFrame(GLSurfaceView view) throws Exception {
        Field field = view.getClass().getDeclaredField("renderer");
        field.setAccessible(true);
        GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) field.get(view);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 64, 36);
        renderer.onDrawFrame(null);
    }

    /** Opens the live view and waits until the camera's video shows. */
    static ActivityController<P2PVideoActivity> liveView(Intent play) throws InterruptedException {
        ActivityController<P2PVideoActivity> controller = Robolectric.buildActivity(P2PVideoActivity.class, play).setup();
        View status = controller.get().findViewById(R.id.status_tv);
        waitFor(() -> status.getVisibility() == View.GONE);
        return controller;
    }

    @Test
    public void framesArriveAndSnapshotLandsInAlbum() throws Exception {
        netapi.addCamera("CAM0001", "pass01");
        ActivityController<P2PVideoActivity> controller = liveView(playIntent("CAM0001", "pass01"));
        P2PVideoActivity activity = controller.get();

        activity.findViewById(R.id.capture_tv).performClick();
        drawOneFrame(activity.findViewById(R.id.monitor_view));
        File[] shots = new File(CommonUtil.getSnapPath(), "CAM0001").listFiles();
        assertNotNull(shots);
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().endsWith(".jpg") && shots[0].length() > 0);
        // talk: the phone's microphone sound reaches the camera
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        netapi.Camera camera = netapi.camera("CAM0001");
        activity.findViewById(R.id.transmitter_tv).performClick();
        waitFor(() -> camera.talkBytes.get() > 0);
        controller.pause().stop().destroy();
    }

    @Test
    public void leavingRightAfterAllowingTheMicrophoneStartsNoTalk() throws Exception {
        netapi.addCamera("CAM0001", "pass01");
        ActivityController<P2PVideoActivity> controller = liveView(playIntent("CAM0001", "pass01"));
        P2PVideoActivity activity = controller.get();
        activity.findViewById(R.id.transmitter_tv).performClick(); // asks for the microphone
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_GRANTED });
        controller.pause().stop().destroy(); // within the second before talk would start
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertEquals(0, netapi.camera("CAM0001").talkBytes.get());
    }

    @Test
    public void loudTalkFromASamsungPhoneIsClipped() throws Exception {
        netapi.Camera camera = netapi.addCamera("CAM0001", "pass01");
        ShadowBuild.setBrand("samsung"); // the live view raises talk by 1.3 there
        ActivityController<P2PVideoActivity> controller = liveView(playIntent("CAM0001", "pass01"));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                for (int i = offset; i + 1 < offset + size; i += 2) { // 30000, little-endian
                    data[i] = 0x30;
                    data[i + 1] = 0x75;
                }
                return size;
            }
        });
        Shadows.shadowOf(controller.get().getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        controller.get().findViewById(R.id.transmitter_tv).performClick();
        waitFor(() -> camera.lastTalk != null);
        assertEquals(Short.MAX_VALUE, Packet.byteArrayToShort_Little(camera.lastTalk, 0));
        ShadowAudioRecord.clearSource();
        controller.pause().stop().destroy();
    }

    private static void tapMenu(P2PVideoActivity activity, String text) {
        RecyclerView menu = activity.findViewById(R.id.preview_meun_rv);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((TextView) menu.getChildAt(i).findViewById(R.id.menu_tv)).getText().toString().equals(text)) {
                menu.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no menu entry " + text);
    }

    @Test
    public void menuTurnsTheCameraAndOpensItsRecordings() throws Exception {
        Calendar early = Calendar.getInstance(); // a recording early today
        early.set(Calendar.HOUR_OF_DAY, 0);
        early.set(Calendar.MINUTE, 0);
        early.set(Calendar.SECOND, 10);
        netapi.addCamera("CAM0003", "pass03").addRecording(String.format(Locale.ROOT, "%1$tY%1$tm%1$td%1$tH%1$tM%1$tS1.mp4", early),
                early.getTimeInMillis(), 4, new byte[1000]);
        Map<String, Object> fields = new HashMap<>();
        fields.put("device_type", 20001);
        fields.put("device_passwd", "pass03");
        fields.put("manage_type", 0);
        fields.put("funMark", (1L << 1) | (1L << 12)); // SD-card recordings, PTZ
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<RadioPageActivity> main = mainScreen("CAM0003", fields);
        ActivityController<P2PVideoActivity> controller = liveView(tapCamera(main.get()));
        P2PVideoActivity activity = controller.get();

        // PTZ: a press on the pad's left side turns the camera left until it is let go
        tapMenu(activity, "PTZ");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the pad is laid out
        View pad = activity.findViewById(R.id.ptz_control_iv);
        assertTrue(pad.isShown() && pad.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, pad.getHeight() / 2f, 0));
        netapi.Camera camera = netapi.camera("CAM0003");
        waitFor(() -> camera.param(NetStruct.SDK_CMD_PTZ_CONTROL) != null);
        assertEquals(P2PVideoActivity.PTZ_LEFT, Packet.byteArrayToInt_Little(camera.param(NetStruct.SDK_CMD_PTZ_CONTROL), 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 2, pad.getHeight() / 2f, 0));
        waitFor(() -> camera.param(NetStruct.SDK_CMD_PTZ_STOP) != null);

        // playback: the camera's SD-card recordings over the live view's connection
        activity.findViewById(R.id.ptz_return_iv).performClick();
        Thread.sleep(1000); // the menu takes no second press within a second
        tapMenu(activity, "Playback");
        Intent playback = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, playback.getIntExtra("FromView", 0));
        QuerySDcardActivity list = Robolectric.buildActivity(QuerySDcardActivity.class, playback).setup().get();
        ListView recordings = list.findViewById(R.id.sdcard_lv);
        waitFor(() -> recordings.getAdapter() != null && recordings.getAdapter().getCount() == 1);
        controller.pause().stop().destroy();
        main.pause().stop().destroy();
    }
}
