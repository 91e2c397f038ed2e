package com.dalvevel.tony.smarthouse.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.BuySimFlowActivity;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.server.CloudServer;
import com.dalvevel.tony.smarthouse.server.SimEndpoints;
import com.dalvevel.tony.smarthouse.tabview.CameraFragment;
import com.dalvevel.tony.smarthouse.tabview.RadioPageActivity;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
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

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import tony.netsdk.netapi;

/**
 * The SIM data of 4G cameras in the camera list, against the card platforms of the cloud server
 * stand-in (SimEndpoints).
 */
@RunWith(RobolectricTestRunner.class)
public class SimDataTest {

    private static final String USER = "owner4g@mail.example";
    private static final int TYPE_4G = 100001;

    private ActivityController<RadioPageActivity> controller;

    @Before
    public void setUp() throws Exception {
        CloudServer.start();
        CloudServer.reset();
        SimEndpoints.reset();
        netapi.reset();
        CameraFragment.devicesList.clear();
        DBManager.getInstance(RuntimeEnvironment.getApplication()).deleteAllList();
        UserPreferenceUtils.ensureIntializePreference().edit().clear().commit();
        CloudServer.addUser(USER, "abc123");
        UserPreferenceUtils.save("username", USER);
        UserPreferenceUtils.save("deviceToken", CloudServer.newToken(USER));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
        CameraFragment.devicesList.clear();
        DBManager.getInstance(RuntimeEnvironment.getApplication()).deleteAllList();
    }

    @AfterClass
    public static void stopServer() {
        CloudServer.stop();
    }

    /** A 4G camera bound to USER (function bit 8: battery and signal shown), on or off line. */
    private static void bind4G(String deviceId, String alias, boolean online) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("device_alias", alias);
        fields.put("device_type", TYPE_4G);
        fields.put("device_passwd", "pw");
        fields.put("manage_type", 0);
        fields.put("device_extern", "{\"mac\":\"00:11:22:33:44:55\",\"funMark\":256}");
        CloudServer.addDevice(USER, deviceId, fields);
        netapi.addCamera(deviceId, "pw").online = online;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The app goes to the background and comes back: a new app open for the popup's rule. */
    private static void appReopened() {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    /** Opens the main screen and waits until the camera's card has been read (SIM state known). */
    private RadioPageActivity openList(String deviceId) throws InterruptedException {
        controller = Robolectric.buildActivity(RadioPageActivity.class).setup();
        waitFor(() -> CameraFragment.devicesList.size() == 1);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        waitFor(() -> CameraFragment.devicesList.get(0).getStatus() != -1
                && CameraFragment.devicesList.get(0).getSim_info_status() >= 0);
        return controller.get();
    }

    private View row() {
        RecyclerView list = controller.get().findViewById(R.id.device_list_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.sim_info) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no camera row");
    }

    /** The address loaded by the SIM page that the list opens (the card's query comes first). */
    private Uri simPage() throws InterruptedException {
        waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BuySimFlowActivity.class.getName(), next.getComponent().getClassName());
        BuySimFlowActivity page = Robolectric.buildActivity(BuySimFlowActivity.class, next).setup().get();
        return Uri.parse(shadowOf((WebView) page.findViewById(R.id.buySimWeb)).getLastLoadedUrl());
    }

    @Test
    public void aCameraWithDataLeftShowsItsBalance() throws Exception {
        String camera = "CAMA-000444-DDDDD";
        bind4G(camera, "Barn", true);
        SimEndpoints.insertCard(camera, "89860000000000000444", 6, 3072, 1024);
        openList(camera);

        assertEquals(0, CameraFragment.devicesList.get(0).getSim_info_status());
        View row = row();
        TextView sim = row.findViewById(R.id.sim_info);
        assertEquals(View.VISIBLE, sim.getVisibility());
        assertEquals("", ((TextView) row.findViewById(R.id.dev_status_tv)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // its data: the cloud's card look-up, shown by the purchase page
        sim.performClick();
        JSONObject client = new JSONObject(simPage().getQueryParameter("client"));
        assertEquals(0, client.getInt("ret"));
        assertEquals("89860000000000000444", client.getString("iccid"));
        assertEquals("2048M", client.getString("remainingFlow"));
        assertEquals("3072M", client.getString("totalTraffic"));
    }

    @Test
    public void aCameraOutOfDataWarnsOncePerOpenAndOpensTheRechargePage() throws Exception {
        String camera = "CAMA-000555-EEEEE";
        String iccid = "89860000000000000555";
        bind4G(camera, "Gate", false);
        SimEndpoints.insertCard(camera, iccid, 7, 1024, 1024);
        appReopened();
        openList(camera);

        assertEquals(3, CameraFragment.devicesList.get(0).getSim_info_status());
        TextView flow = row().findViewById(R.id.item_flow_status);
        assertEquals(View.VISIBLE, flow.getVisibility());
        assertEquals(controller.get().getString(R.string.excessive_shutdown), flow.getText().toString());

        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        assertEquals("Gate", ((TextView) popup.findViewById(R.id.flow_expire_device_name)).getText().toString());
        assertEquals(iccid, ((TextView) popup.findViewById(R.id.flow_expire_sim_number)).getText().toString());
        popup.findViewById(R.id.flow_expire_later_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());

        // back on the main screen in the same open: no second popup
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertSame(popup, ShadowDialog.getLatestDialog());

        // the next open (within 3 days of the first popup): shown again; recharge opens the page
        appReopened();
        controller.pause().stop().restart().start().resume();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != popup && again.isShowing());
        again.findViewById(R.id.flow_expire_recharge_btn).performClick();
        assertFalse(again.isShowing());

        Uri loaded = simPage();
        assertEquals("/app/h5/sim_flow", loaded.getPath());
        JSONObject client = new JSONObject(loaded.getQueryParameter("client"));
        assertEquals(iccid, client.getString("iccid"));
        assertEquals(USER, client.getString("account"));
        // buying data is a purchase: nothing was added to the card
        assertTrue(SimEndpoints.cards.get(iccid).outOfData());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void afterTheFirstThreeDaysThePopupWaitsThreeDaysBetweenShows() throws Exception {
        String camera = "CAMA-000666-FFFFF";
        bind4G(camera, "Shed", false);
        SimEndpoints.insertCard(camera, "89860000000000000666", 3, 1024, 1024);
        long day = 86400000L, now = System.currentTimeMillis();
        UserPreferenceUtils.save("flow_expire_first_detect_time_" + camera, now - 5 * day);
        UserPreferenceUtils.save("flow_expire_last_show_time_" + camera, now - 3 * day + 3600000L);
        appReopened();
        openList(camera);
        assertEquals(3, CameraFragment.devicesList.get(0).getSim_info_status());
        assertNull(ShadowDialog.getLatestDialog());

        UserPreferenceUtils.save("flow_expire_last_show_time_" + camera, now - 3 * day);
        appReopened();
        controller.pause().stop().restart().start().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
