package com.dalvevel.tony.smarthouse.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;


import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.MainActivity;
import com.dalvevel.tony.smarthouse.activity.connect.APConnectGuideActivity;
import com.dalvevel.tony.smarthouse.activity.connect.AddSearchActivity;
import com.dalvevel.tony.smarthouse.activity.connect.AutoConfigDeviceGuideActivity;
import com.dalvevel.tony.smarthouse.activity.connect.ConnGuideActivity;
import com.dalvevel.tony.smarthouse.activity.connect.ConnWifiActivity;
import com.dalvevel.tony.smarthouse.activity.connect.Net4GScanAddSearchActivity;
import com.dalvevel.tony.smarthouse.activity.connect.NewConnAutoWifiActivity;
import com.dalvevel.tony.smarthouse.activity_new.NewAddDeviceGuideActivity;
import com.dalvevel.tony.smarthouse.activity_new.NewConnWifiActivity;
import com.dalvevel.tony.smarthouse.activity_new.NewSetNameActivity;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.server.AddDeviceEndpoints;
import com.dalvevel.tony.smarthouse.server.CloudServer;
import com.dalvevel.tony.smarthouse.tabview.CameraFragment;
import com.dalvevel.tony.smarthouse.tabview.RadioPageActivity;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;
import com.google.zxing.activity.CaptureActivity;

import org.json.JSONObject;
import org.junit.After;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import tony.netsdk.netapi;

/**
 * Adding a camera through the app's screens. The Wi-Fi, LAN and 4G paths end with the camera bound to
 * the account on the cloud server stand-in and in the phone's store; the hotspot path pairs it with
 * the phone only (on the camera's own Wi-Fi the app makes no cloud call). The camera is the netapi
 * stand-in's simulated camera in config mode (robolectric.properties instruments the screens' package, so
 * their System.loadLibrary of the sound-wave library is skipped).
 */
@RunWith(RobolectricTestRunner.class)
public class AddCameraTest {

    private static final String USER = "owner@mail.example";
    private static final String UID = "ZCAMA12345BCDEF";
    private static final String CAMERA_PASSWORD = "cam678";

    private netapi.Camera camera;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        CloudServer.start();
        CloudServer.reset();
        AddDeviceEndpoints.reset();
        netapi.reset();
        UserPreferenceUtils.ensureIntializePreference().edit().clear().commit();
        CloudServer.addUser(USER, "abc123");
        UserPreferenceUtils.save("username", USER);
        UserPreferenceUtils.save("deviceToken", CloudServer.newToken(USER));

        DBManager.getInstance(RuntimeEnvironment.getApplication()).deleteAllList();
        Utils.gConfigNetDeviceInfo = null;
        CommonUtil.setDeviceConfigBean(null);
        camera = netapi.addCamera(UID, CAMERA_PASSWORD);
        camera.deviceType = 11001;
        camera.configMode = true;

        // the phone: on the home Wi-Fi, location on and allowed (Android reads the Wi-Fi name with it)
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        joinWifi("HomeWiFi");
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Ends the screens (their sound, sockets and threads) so none reaches the next test's camera. */
    @After
    public void tearDown() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        netapi.reset();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static void joinWifi(String ssid) {
        Context context = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(ssid);
        shadowOf(wifi).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    /** Runs the main looper (its clock too: the screens post delayed steps) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(expected, intent);
    }

    /** The started NewSetNameActivity, once the bind is through. */
    private static Intent setNameStartedBy(Activity search) throws InterruptedException {
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(NewSetNameActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private void assertBound(Intent setName, String alias) {
        assertEquals(UID, setName.getStringExtra("device_id"));
        Map<String, Object> bound = CloudServer.devices.get(USER).get(UID);
        assertNotNull("not bound on the server", bound);
        assertEquals(camera.deviceType, bound.get("device_type"));
        assertEquals(alias, bound.get("device_alias"));
        assertEquals(CAMERA_PASSWORD, bound.get("device_passwd"));
        assertEquals(CAMERA_PASSWORD, DBManager.getInstance(RuntimeEnvironment.getApplication())
                .queryDevice(UID).getDevicePassword());
    }

    @Test
    public void wifiConfigBySoundWave() throws Exception {
        ConnGuideActivity guide = open(ConnGuideActivity.class, null);
        ((CheckBox) guide.findViewById(R.id.set_devices_box)).setChecked(true);
        guide.findViewById(R.id.conn_guide_btn).performClick();

        ConnWifiActivity wifi = next(guide, ConnWifiActivity.class);
        assertEquals("HomeWiFi", ((EditText) wifi.findViewById(R.id.conn_wifi_name)).getText().toString());
        ((EditText) wifi.findViewById(R.id.conn_wifi_password)).setText("wifi-secret");
        wifi.nextStep(null);

        AddSearchActivity search = next(wifi, AddSearchActivity.class);
        assertBound(setNameStartedBy(search), "Camera");
    }

    @Test
    public void lanAutoConfigFromTheDeviceGuide() throws Exception {
        // where RadioPageActivity.gotoAutoConfigNet(configIndex, uid) leads for a scanned Wi-Fi camera
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AutoConfigDeviceGuideActivity.class)
                .putExtra("INDEX", 0).putExtra("device_id", UID);
        AutoConfigDeviceGuideActivity guide = open(AutoConfigDeviceGuideActivity.class, start);
        assertEquals("Power on the camera", ((TextView) guide.findViewById(R.id.title_tv)).getText().toString());
        for (int step = 0; step < 2; step++) {
            ((CheckBox) guide.findViewById(R.id.select_cb)).setChecked(true);
            guide.findViewById(R.id.next_setup_btn).performClick();
        }

        NewConnAutoWifiActivity wifi = next(guide, NewConnAutoWifiActivity.class);
        assertEquals("HomeWiFi", ((EditText) wifi.findViewById(R.id.wifi_essid_et)).getText().toString());
        ((EditText) wifi.findViewById(R.id.wifi_pwd_et)).setText("wifi-secret");
        wifi.findViewById(R.id.next_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();

        AddSearchActivity search = next(wifi, AddSearchActivity.class);
        assertBound(setNameStartedBy(search), "Camera");
    }

    @Test
    public void aGuideStepWithoutACheckboxNeedsNoTick() throws Exception {
        // a newer device config on the phone, whose first step has no checkbox text
        JSONObject config;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("iot_devices_config.json")) {
            config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JSONObject result = config.getJSONObject("result");
        result.put("version", result.getInt("version") + 1);
        JSONObject radio = result.getJSONArray("devices").getJSONObject(0).getJSONObject("binding")
                .getJSONArray("start_guides").getJSONObject(0).getJSONObject("radio");
        for (Iterator<String> language = radio.keys(); language.hasNext(); ) {
            radio.put(language.next(), "");
        }
        Files.write(Paths.get(CommonUtil.getStoragePath() + ".deviceConfig"), config.toString().getBytes(StandardCharsets.UTF_8));

        Intent start = new Intent(RuntimeEnvironment.getApplication(), AutoConfigDeviceGuideActivity.class)
                .putExtra("INDEX", 0).putExtra("device_id", UID);
        AutoConfigDeviceGuideActivity guide = open(AutoConfigDeviceGuideActivity.class, start);
        CheckBox box = guide.findViewById(R.id.select_cb);
        assertEquals(View.GONE, box.getVisibility());
        guide.findViewById(R.id.next_setup_btn).performClick();
        assertEquals("Get ready", ((TextView) guide.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setChecked(true);
        guide.findViewById(R.id.next_setup_btn).performClick();
        next(guide, NewConnAutoWifiActivity.class);
    }

    @Test
    public void hotspotPairsTheCameraFoundOnItsOwnWifi() throws Exception {
        ConnGuideActivity guide = open(ConnGuideActivity.class, new Intent().putExtra("opeatorType", 1));
        ((CheckBox) guide.findViewById(R.id.set_devices_box)).setChecked(true);
        guide.findViewById(R.id.conn_guide_btn).performClick();
        APConnectGuideActivity ap = next(guide, APConnectGuideActivity.class);
        assertTrue(MainActivity.APPage);

        ap.findViewById(R.id.apconn_guide_btn).performClick();
        waitFor(() -> shadowOf(ap).peekNextStartedActivity() != null);
        Intent settings = shadowOf(ap).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
        joinWifi("IPCam-" + UID); // the user joins the camera's hotspot and comes back
        shadowOf(ap).receiveResult(settings, Activity.RESULT_CANCELED, null);

        waitFor(ap::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ap).getResultCode());
        assertFalse(MainActivity.APPage);
        CameraDevice stored = DBManager.getInstance(ap).queryDevice(UID);
        assertNotNull(stored);
        assertEquals(CAMERA_PASSWORD, stored.getDevicePassword());
        assertNull(CloudServer.devices.get(USER)); // paired with the phone, not bound in the cloud
    }

    @Test
    public void fourGCameraByItsQrCode() throws Exception {
        camera.deviceType = 100001;
        camera.cellular = true;
        CameraFragment.devicesList.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<RadioPageActivity> mainScreen = Robolectric.buildActivity(RadioPageActivity.class).setup();
        opened.add(mainScreen);
        RadioPageActivity main = mainScreen.get();

        // the main screen's add button, scan in its menu
        main.findViewById(R.id.add_camera_iv).performClick();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews();
        windows.get(windows.size() - 1).findViewById(R.id.scan_add_tv).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        CaptureActivity scanner = open(CaptureActivity.class, scan);
        scanner.onScanned("AZ,1,,100001," + UID);
        assertTrue(scanner.isFinishing());
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());

        mainScreen.pause().stop();
        Net4GScanAddSearchActivity search = next(main, Net4GScanAddSearchActivity.class);
        Intent setName = setNameStartedBy(search);
        assertBound(setName, "Battery door"); // the name the code gives a non-IPC type
        NewSetNameActivity named = open(NewSetNameActivity.class, setName);
        named.findViewById(R.id.start_using_btn).performClick();
        waitFor(named::isFinishing);

        // back on the main screen, the list shows it
        mainScreen.restart().resume();
        waitFor(() -> CameraFragment.devicesList.stream().anyMatch(d -> UID.equals(d.getDeviceId())));
    }

    @Test
    public void cameraBoundToAnotherAccountIsRefused() throws Exception {
        Map<String, Object> fields = new HashMap<>();
        fields.put("manage_type", 0);
        CloudServer.addDevice("other.person@mail.example", UID, fields);

        NewAddDeviceGuideActivity guide = open(NewAddDeviceGuideActivity.class, null);
        ((CheckBox) guide.findViewById(R.id.dev_red_len_cb)).setChecked(true);
        guide.findViewById(R.id.conn_guide_btn).performClick();
        NewConnWifiActivity wifi = next(guide, NewConnWifiActivity.class);
        ((EditText) wifi.findViewById(R.id.wifi_pwd_et)).setText("wifi-secret");
        wifi.findViewById(R.id.next_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        AddSearchActivity search = next(wifi, AddSearchActivity.class);

        String expected = search.getString(R.string.device_is_bind_a_user) + "!  [" + UID + "]"
                + search.getString(R.string.username) + "o****n@mail.example";
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView content = dialog == null ? null : dialog.findViewById(R.id.content);
            return content != null && expected.equals(content.getText().toString());
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(search.isFinishing());
        assertEquals("other.person@mail.example", AddDeviceEndpoints.owner(UID));
        assertNull(CloudServer.devices.get(USER));
        assertNull(DBManager.getInstance(search).queryDevice(UID));
    }
}
