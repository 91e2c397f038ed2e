package com.dalvevel.tony.smarthouse.live;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.server.CloudServer;
import com.dalvevel.tony.smarthouse.activity.player.MultiScreenP2PVideoActivity;
import com.dalvevel.tony.smarthouse.bean.ListDeviceStatus;
import com.dalvevel.tony.smarthouse.tabview.CameraFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tony.netsdk.netapi;

/**
 * The four-camera view plays the first cameras of the list; the empty tiles say so.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiScreenTest {

    @Before
    public void setUp() throws Exception {
        LiveViewTest.setUpHost();
        CameraFragment.devicesList.clear();
    }

    @AfterClass
    public static void stopServer() {
        CloudServer.stop();
    }

    private static void listed(String uid, String password, String name) {
        netapi.addCamera(uid, password);
        ListDeviceStatus item = new ListDeviceStatus(uid, 1, null, 0, 100, name, null, 1);
        item.setDevicePassword(password);
        CameraFragment.devicesList.add(item);
    }

    @Test
    public void playsTwoCameras() throws Exception {
        listed("CAMA001", "passa1", "Hall");
        listed("CAMB001", "passb1", "Yard");
        MultiScreenP2PVideoActivity activity = Robolectric.buildActivity(MultiScreenP2PVideoActivity.class).setup().get();
        int[] tiles = {R.id.live_view_1, R.id.live_view_2, R.id.live_view_3, R.id.live_view_4};
        TextView[] status = new TextView[4];
        for (int i = 0; i < 4; i++) {
            status[i] = (TextView) activity.findViewById(tiles[i]).findViewById(R.id.status_tv);
        }
        LiveViewTest.waitFor(() -> status[0].getVisibility() == View.GONE && status[1].getVisibility() == View.GONE);
        assertEquals("Hall", ((TextView) activity.findViewById(R.id.live_view_1).findViewById(R.id.nickname_tv)).getText().toString());
        assertEquals(activity.getString(R.string.no_devices), status[2].getText().toString());
        assertEquals(activity.getString(R.string.no_devices), status[3].getText().toString());
    }
}
