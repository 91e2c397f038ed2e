package com.dalvevel.tony.smarthouse.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.ShareDeviceActivity;
import com.dalvevel.tony.smarthouse.activity.ShareManagerActivity;
import com.dalvevel.tony.smarthouse.activity.settings.TransferActivity;
import com.dalvevel.tony.smarthouse.activity_new.NewShareActivity;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.server.CloudServer;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Sharing and transferring a camera through the share screens against the cloud server stand-in;
 * what each account owns is read back from the server's device list (dm/device_bind/get_all).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static final String SERVER = "http://iot.cn.cloud.example:8080/";
    private static final String OWNER = "owner@mail.example";
    private static final String FRIEND = "friend@mail.example";
    private static final String CAM = "CAMA-000123-ABCDE";

    private String ownerToken;
    private String friendToken;

    @Before
    public void setUp() throws Exception {
        CloudServer.start();
        CloudServer.reset();
        UserPreferenceUtils.ensureIntializePreference().edit().clear().commit();
        CloudServer.addUser(OWNER, "abc123");
        CloudServer.addUser(FRIEND, "abc123");
        ownerToken = CloudServer.newToken(OWNER);
        friendToken = CloudServer.newToken(FRIEND);
        Map<String, Object> fields = new HashMap<>();
        fields.put("device_alias", "Door");
        fields.put("manage_type", 0);
        CloudServer.addDevice(OWNER, CAM, fields);
        UserPreferenceUtils.save("username", OWNER);
        UserPreferenceUtils.save("deviceToken", ownerToken);
    }

    @AfterClass
    public static void tearDown() {
        CloudServer.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The manage_type of each device the server's device list gives the token's account. */
    private static Map<String, Integer> deviceList(String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + "dm/device_bind/get_all?token=" + token).openConnection();
        try (InputStream in = connection.getInputStream()) {
            JsonObject reply = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            assertEquals(0, reply.get("ret_code").getAsInt());
            Map<String, Integer> listed = new HashMap<>();
            for (JsonElement device : reply.getAsJsonObject("result").getAsJsonArray("devices")) {
                JsonObject d = device.getAsJsonObject();
                listed.put(d.get("device_id").getAsString(), d.has("manage_type") ? d.get("manage_type").getAsInt() : 0);
            }
            return listed;
        }
    }

    private NewShareActivity openShareScreen() throws Exception {
        Intent intent = new Intent().putExtra("device_id", CAM).putExtra("device_alias", "Door").putExtra("device_server", SERVER);
        return Robolectric.buildActivity(NewShareActivity.class, intent).setup().get();
    }

    /** Reads the text of the QR image that ShareDeviceActivity shows. */
    private static String scan(ShareDeviceActivity activity) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.share_iv)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** The second account adds the shared camera the way the camera list does with a scanned code. */
    private int addShared(String token, String shareCode) throws Exception {
        AtomicReference<CommonReturnBean> reply = new AtomicReference<>();
        RequestApiDataUtils.getInstance().addShareDevice(SERVER, token, shareCode, CommonReturnBean.class, new HttpResponceCallback() {
            @Override public void onResponceStart(String apiName) {}
            @Override public void onLoading(String apiName, long count, long current) {}
            @Override public void onSuccess(String apiName, String arg, Object object) { reply.set((CommonReturnBean) object); }
            @Override public void onFailure(String apiName, Throwable t, int code, String msg) { reply.set(new CommonReturnBean()); }
        });
        waitFor(() -> reply.get() != null);
        return reply.get().getRet_code();
    }

    @Test
    public void sharedCameraShowsInTheSecondAccountsList() throws Exception {
        NewShareActivity share = openShareScreen();
        waitFor(() -> "0".equals(text(share, R.id.already_share_tv)));
        assertEquals("8", text(share, R.id.shareable_tv));

        share.findViewById(R.id.share_Btn).performClick();
        Intent next = shadowOf(share).getNextStartedActivity();
        assertEquals(ShareDeviceActivity.class.getName(), next.getComponent().getClassName());
        ShareDeviceActivity qr = Robolectric.buildActivity(ShareDeviceActivity.class, next).setup().get();
        waitFor(() -> ((ImageView) qr.findViewById(R.id.share_iv)).getDrawable() instanceof BitmapDrawable);
        String code = scan(qr);

        assertEquals(0, addShared(friendToken, code));
        assertEquals(Integer.valueOf(1), deviceList(friendToken).get(CAM));
        assertEquals(Integer.valueOf(0), deviceList(ownerToken).get(CAM));
        // the same code a second time, and by the owner itself
        assertEquals(1005, addShared(friendToken, code));
        assertEquals(132, addShared(ownerToken, code));
    }

    @Test
    public void onlyTheOwnerGetsAShareCode() throws Exception {
        Map<String, Object> shared = new HashMap<>();
        shared.put("manage_type", 1);
        CloudServer.addDevice(FRIEND, CAM, shared);
        UserPreferenceUtils.save("deviceToken", friendToken);
        Intent intent = new Intent().putExtra("device_id", CAM).putExtra("device_server", SERVER);
        ShareDeviceActivity qr = Robolectric.buildActivity(ShareDeviceActivity.class, intent).setup().get();
        waitFor(() -> qr.getString(R.string.user_permission_denied).equals(toast()));
        assertNull(((ImageView) qr.findViewById(R.id.share_iv)).getDrawable());
    }

    @Test
    public void ownerRemovesAShareUser() throws Exception {
        Map<String, Object> shared = new HashMap<>();
        shared.put("manage_type", 1);
        CloudServer.addDevice(FRIEND, CAM, shared);
        assertTrue(deviceList(friendToken).containsKey(CAM));

        NewShareActivity share = openShareScreen();
        waitFor(() -> "1".equals(text(share, R.id.already_share_tv)));
        assertEquals("7", text(share, R.id.shareable_tv));
        RecyclerView rows = share.findViewById(R.id.shared_recycleView);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals(FRIEND, ((TextView) rows.getChildAt(0).findViewById(R.id.user_tv)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.delete_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        waitFor(() -> "0".equals(text(share, R.id.already_share_tv)));
        assertTrue(ShadowToast.showedToast(share.getString(R.string.delete_share_user_successd)));
        assertEquals(share.getString(R.string.no_share_user), toast());
        assertTrue(deviceList(friendToken).isEmpty());
        assertTrue(deviceList(ownerToken).containsKey(CAM));
    }

    @Test
    public void shareManagerListsAndRemovesAShareUser() throws Exception {
        Map<String, Object> shared = new HashMap<>();
        shared.put("manage_type", 1);
        CloudServer.addDevice(FRIEND, CAM, shared);
        Intent intent = new Intent().putExtra("device_id", CAM).putExtra("device_server", SERVER);
        ShareManagerActivity manager = Robolectric.buildActivity(ShareManagerActivity.class, intent).setup().get();
        waitFor(() -> "1".equals(text(manager, R.id.have_share_tv)));
        assertEquals("7", text(manager, R.id.have_add_tv));

        ListView rows = manager.findViewById(R.id.share_users_lv);
        waitFor(() -> rows.getChildCount() == 1);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        waitFor(() -> "0".equals(text(manager, R.id.have_share_tv)));
        assertTrue(deviceList(friendToken).isEmpty());

        manager.findViewById(R.id.manager_share_frame).performClick();
        assertEquals(ShareDeviceActivity.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void transferMovesTheCameraToTheOtherAccount() throws Exception {
        Intent intent = new Intent().putExtra("device_id", CAM).putExtra("device_server", SERVER);
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class, intent).setup().get();

        ((EditText) transfer.findViewById(R.id.input_user)).setText(OWNER);
        transfer.findViewById(R.id.transfer_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        waitFor(() -> transfer.getString(R.string.not_transfer_to_self).equals(toast()));

        ((EditText) transfer.findViewById(R.id.input_user)).setText("nobody@mail.example");
        transfer.findViewById(R.id.transfer_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        waitFor(() -> transfer.getString(R.string.username_is_not_exist).equals(toast()));
        assertTrue(deviceList(ownerToken).containsKey(CAM));

        ((EditText) transfer.findViewById(R.id.input_user)).setText(FRIEND);
        transfer.findViewById(R.id.transfer_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        waitFor(transfer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(transfer).getResultCode());
        assertEquals(CAM, shadowOf(transfer).getResultIntent().getStringExtra("device_id"));
        assertTrue(deviceList(ownerToken).isEmpty());
        assertEquals(Integer.valueOf(0), deviceList(friendToken).get(CAM));
    }
}
