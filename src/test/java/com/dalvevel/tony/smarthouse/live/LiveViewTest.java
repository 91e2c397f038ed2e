package com.dalvevel.tony.smarthouse.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.P2PVideoActivity;
import com.dalvevel.tony.smarthouse.server.CloudServer;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import tony.netsdk.netapi;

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

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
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

    @Test
    public void framesArriveAndSnapshotLandsInAlbum() throws Exception {
        netapi.addCamera("CAM0001", "pass01");
        ActivityController<P2PVideoActivity> controller =
                Robolectric.buildActivity(P2PVideoActivity.class, playIntent("CAM0001", "pass01")).setup();
        P2PVideoActivity activity = controller.get();
        View status = activity.findViewById(R.id.status_tv);
        waitFor(() -> status.getVisibility() == View.GONE);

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
}
