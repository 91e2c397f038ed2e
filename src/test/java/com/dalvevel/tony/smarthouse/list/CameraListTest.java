package com.dalvevel.tony.smarthouse.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.connect.AutoConfigDeviceGuideActivity;
import com.dalvevel.tony.smarthouse.activity_new.NewAddDeviceGuideActivity;
import com.dalvevel.tony.smarthouse.activity_new.NewLoginActivity;
import com.dalvevel.tony.smarthouse.activity_new.NewSetNameActivity;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.server.CloudServer;
import com.dalvevel.tony.smarthouse.server.IvyEndpoints;
import com.dalvevel.tony.smarthouse.tabview.CameraFragment;
import com.dalvevel.tony.smarthouse.tabview.RadioPageActivity;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.google.zxing.activity.CaptureActivity;

import tony.netsdk.netapi;

/**
 * The camera list of the main screen against the cloud server stand-in, with the online state
 * from the camera stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraListTest {

    private static final String USER = "owner@mail.example";
    private static final String DOOR = "CAMA-000111-AAAAA";
    private static final String GARDEN = "CAMA-000222-BBBBB";

    private ActivityController<RadioPageActivity> controller;

    @Before
    public void setUp() throws Exception {
        CloudServer.start();
        CloudServer.reset();
        netapi.reset();
        CameraFragment.devicesList.clear();
        DBManager.getInstance(RuntimeEnvironment.getApplication()).deleteAllList();
        UserPreferenceUtils.ensureIntializePreference().edit().clear().commit();
        CloudServer.addUser(USER, "abc123");
        bind(DOOR, "Door", 11005);
        bind(GARDEN, "Garden", 11003); // a type of the set-up list (assets/iot_devices_config.json)
        netapi.addCamera(DOOR, "pw1");
        netapi.addCamera(GARDEN, "pw2").online = false;
        UserPreferenceUtils.save("username", USER);
        UserPreferenceUtils.save("deviceToken", CloudServer.newToken(USER));
        controller = Robolectric.buildActivity(RadioPageActivity.class).setup();
    }

    /** The list and the local table are kept for the whole process: leave them empty. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        CameraFragment.devicesList.clear();
        DBManager.getInstance(RuntimeEnvironment.getApplication()).deleteAllList();
    }

    @AfterClass
    public static void stopServer() {
        CloudServer.stop();
    }

    private static void bind(String deviceId, String alias, int type) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("device_alias", alias);
        fields.put("device_type", type);
        fields.put("device_passwd", "pw");
        fields.put("manage_type", 0);
        CloudServer.addDevice(USER, deviceId, fields);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Each row of the list: name -> its state text ("" online, "Offline" offline). */
    private Map<String, String> rows() {
        RecyclerView list = controller.get().findViewById(R.id.device_list_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        Map<String, String> rows = new TreeMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.device_nick_name);
            if (name != null) {
                rows.put(name.getText().toString(), ((TextView) row.findViewById(R.id.dev_status_tv)).getText().toString());
            }
        }
        return rows;
    }

    /** The list as loaded, with the online states that arrive 4 s after the first load. */
    private Map<String, String> loadedRows(int count) throws InterruptedException {
        waitFor(() -> CameraFragment.devicesList.size() == count && CameraFragment.devicesList.stream().allMatch(d -> d.getNickName() != null));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        waitFor(() -> CameraFragment.devicesList.stream().allMatch(d -> d.getStatus() != -1));
        return rows();
    }

    private String localName(String deviceId) {
        return DBManager.getInstance(controller.get()).queryDevice(deviceId).getNickName();
    }

    @Test
    public void showsBoundCamerasWithTheirStateAndRenamesOne() throws Exception {
        Map<String, String> expected = new TreeMap<>();
        expected.put("Door", "");
        expected.put("Garden", "Offline");
        assertEquals(expected, loadedRows(2));
        assertEquals("Garden", localName(GARDEN));

        // renaming, as after adding a camera; the list reloads when the main screen comes back
        controller.pause().stop();
        Intent intent = new Intent().putExtra("token", UserPreferenceUtils.read("deviceToken", ""))
                .putExtra("device_id", GARDEN).putExtra("device_type", 11005);
        NewSetNameActivity setName = Robolectric.buildActivity(NewSetNameActivity.class, intent).setup().get();
        ((EditText) setName.findViewById(R.id.device_name_et)).setText("Backyard");
        setName.findViewById(R.id.start_using_btn).performClick();
        waitFor(setName::isFinishing);
        assertEquals("Backyard", CloudServer.devices.get(USER).get(GARDEN).get("device_alias"));
        assertEquals("Backyard", localName(GARDEN));

        controller.restart().resume();
        waitFor(() -> CameraFragment.devicesList.stream().anyMatch(d -> "Backyard".equals(d.getNickName())));
        expected.remove("Garden");
        expected.put("Backyard", "Offline");
        assertEquals(expected, loadedRows(2));
    }

    /** Long press on the camera's row, Delete in its menu, Confirm. */
    private void deleteDoor() throws Exception {
        RecyclerView list = controller.get().findViewById(R.id.device_list_rv);
        View door = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Door".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.device_nick_name)).getText())) {
                door = list.getChildAt(i);
            }
        }
        door.performLongClick();
        // the long-press menu (a PopupWindow the fragment keeps)
        Field popup = CameraFragment.class.getDeclaredField("mTipPopupWindow");
        popup.setAccessible(true);
        ((PopupWindow) popup.get(controller.get().getSupportFragmentManager().getFragments().get(0)))
                .getContentView().findViewById(R.id.delete_dev_tv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_exit).performClick();
        waitFor(() -> CameraFragment.devicesList.size() == 1);
    }

    @Test
    public void deletesACameraFromTheServerAndTheList() throws Exception {
        loadedRows(2);
        deleteDoor();
        assertNull(CloudServer.devices.get(USER).get(DOOR));
        assertNull(DBManager.getInstance(controller.get()).queryDevice(DOOR));
        assertEquals(java.util.Collections.singleton("Garden"), rows().keySet());
    }

    @Test
    public void deletesACloudCameraFromBothClouds() throws Exception {
        tearDown();
        CloudServer.devices.get(USER).get(DOOR).put("device_extern", "{\"mac\":\"AA:BB:CC:00:11:22\",\"funMark\":8}");
        IvyEndpoints.reset();
        IvyEndpoints.addDevice(USER, "AABBCC001122");
        // the login opens the account's session on the IVY cloud too
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.pwd_et)).setText("abc123");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        controller = Robolectric.buildActivity(RadioPageActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        loadedRows(2);

        deleteDoor();
        assertNull(CloudServer.devices.get(USER).get(DOOR));
        assertTrue(IvyEndpoints.devices.get(USER).isEmpty());
    }

    @Test
    public void pullToRefreshLoadsACameraBoundMeanwhile() throws Exception {
        loadedRows(2);
        bind("CAMA-000333-CCCCC", "Hall", 11005);
        netapi.addCamera("CAMA-000333-CCCCC", "pw3");

        SwipeRefreshLayout refresh = controller.get().findViewById(R.id.swipeRefreshLayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();

        waitFor(() -> CameraFragment.devicesList.size() == 3);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> CameraFragment.devicesList.stream().allMatch(d -> d.getStatus() != -1));
        assertEquals("", rows().get("Hall"));
    }

    @Test
    public void anExpiredLoginLeadsBackToTheLoginScreen() throws Exception {
        tearDown();
        UserPreferenceUtils.save("deviceToken", "expired");
        controller = Robolectric.buildActivity(RadioPageActivity.class).setup();
        RadioPageActivity main = controller.get();
        waitFor(main::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The add menu that the given control opens. */
    private static View addMenu(RadioPageActivity main, View control) {
        control.performClick();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews();
        return windows.get(windows.size() - 1);
    }

    @Test
    public void theAddButtonOpensTheAddMenuWithCamerasBound() throws Exception {
        loadedRows(2);
        RadioPageActivity main = controller.get();
        addMenu(main, main.findViewById(R.id.add_camera_iv)).findViewById(R.id.hand_add_tv).performClick();
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(NewAddDeviceGuideActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aScannedCodeOpensTheSetUpOfItsCameraType() throws Exception {
        tearDown();
        CloudServer.devices.clear();
        controller = Robolectric.buildActivity(RadioPageActivity.class).setup();
        RadioPageActivity main = controller.get();
        RecyclerView list = main.findViewById(R.id.device_list_rv);
        // an account without cameras gets the add card, which opens the add menu
        waitFor(() -> {
            rows();
            return list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.add_device_iv) != null;
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        addMenu(main, list.getChildAt(0).findViewById(R.id.add_device_iv)).findViewById(R.id.scan_add_tv).performClick();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        // a camera type of the set-up list (assets/iot_devices_config.json) leads to its guide
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("qr_scan_result", "AZ,1,0,11003,CAMA-000444-DDDDD"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AutoConfigDeviceGuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("INDEX", -1));
        assertEquals("CAMA-000444-DDDDD", next.getStringExtra("device_id"));
    }
}
