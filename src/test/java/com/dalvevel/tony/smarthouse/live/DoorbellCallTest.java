package com.dalvevel.tony.smarthouse.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.CallingUpActivity;
import com.dalvevel.tony.smarthouse.activity.player.P2PVideoActivity;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.server.CloudServer;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import tony.netsdk.Common;
import tony.netsdk.netapi;

/**
 * A doorbell rings (the push opens CallingUpActivity); answering it opens the live view with the
 * camera the call connected.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorbellCallTest {

    @Before
    public void setUp() throws Exception {
        LiveViewTest.setUpHost();
    }

    @AfterClass
    public static void stopServer() {
        CloudServer.stop();
    }

    /** A doorbell camera bound to the logged-in account, reachable with its password. */
    private static void bindDoorbell(String id, String password) {
        CloudServer.addUser("user@mail.example", "secret1");
        UserPreferenceUtils.save("deviceToken", CloudServer.newToken("user@mail.example"));
        Map<String, Object> fields = new HashMap<>();
        fields.put("device_passwd", password);
        fields.put("device_type", 10001);
        CloudServer.addDevice("user@mail.example", id, fields);
        netapi.addCamera(id, password);
    }

    @Test
    public void acceptedCallOpensLiveView() throws Exception {
        bindDoorbell("BELL0001", "bell01");
        CameraDevice row = new CameraDevice();
        row.setDeviceId("BELL0001");
        row.setNickName("Door");
        row.setDeviceType("10001");
        row.setManageType(1);
        DBManager.getInstance(RuntimeEnvironment.getApplication()).insertDevice(row);

        // what the push hands over (CameraFragment, page "calling up")
        Intent call = new Intent(RuntimeEnvironment.getApplication(), CallingUpActivity.class);
        call.putExtra("device_id", "BELL0001");
        call.putExtra("manage_type", 1);
        call.putExtra("device_type", 10001);
        call.putExtra("device_funmark", 0L);
        call.putExtra("device_alias", "Door");
        call.putExtra("device_mac", "00:11:22:33:44:66");
        CallingUpActivity calling = Robolectric.buildActivity(CallingUpActivity.class, call).setup().get();
        // the camera's password comes from the server, then the call connects to it
        LiveViewTest.waitFor(() -> Common.m_listener.contains(calling));

        calling.findViewById(R.id.call_on_iv).performClick();
        assertTrue(calling.isFinishing());
        Intent live = shadowOf(calling).getNextStartedActivity();
        assertNotNull(live);
        assertEquals(P2PVideoActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("bell01", live.getStringExtra("device_passwd"));
        assertTrue(live.getBooleanExtra("default_open_sound", false));
        assertNotNull(P2PVideoActivity.m_curCamera);

        Object callDevice = P2PVideoActivity.m_curCamera;
        P2PVideoActivity video = Robolectric.buildActivity(P2PVideoActivity.class, live).setup().get();
        assertSame(callDevice, P2PVideoActivity.m_curCamera);
        View status = video.findViewById(R.id.status_tv);
        LiveViewTest.waitFor(() -> status.getVisibility() == View.GONE);
        // answered calls start with the sound on
        assertTrue(video.findViewById(R.id.clear_voice_tv).isSelected());
    }

    @Test
    public void aCallFromACameraNotStoredOnThePhoneCanBeAnswered() throws Exception {
        bindDoorbell("BELL0002", "bell02");

        Intent call = new Intent(RuntimeEnvironment.getApplication(), CallingUpActivity.class);
        call.putExtra("device_id", "BELL0002");
        call.putExtra("manage_type", 1);
        call.putExtra("device_type", 10001);
        CallingUpActivity calling = Robolectric.buildActivity(CallingUpActivity.class, call).setup().get();
        LiveViewTest.waitFor(() -> Common.m_listener.contains(calling));

        calling.findViewById(R.id.call_on_iv).performClick();
        Intent live = shadowOf(calling).getNextStartedActivity();
        assertEquals(P2PVideoActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(10001, live.getIntExtra("device_type", 0));
        assertEquals("bell02", live.getStringExtra("device_passwd"));
    }
}
