/*
 * Runs the phone side of putting a new device on Wi-Fi and binding it to the user's account,
 * updating five progress labels and a progress ring as it goes. initData sends the Wi-Fi name,
 * password, the phone's last IP octet and a listening TCP port to the device, either as sound
 * through VoicePlayer or as Bluetooth LE writes. At the same time it posts the network details,
 * filed under a hashed building key, to two configuration servers. The device then reports back in
 * one of two ways: over TCP, where TcpClientThread answers it and leaves its report in the shared
 * static receiveData, or through the servers, which are polled by the building key until they know
 * the device. Both paths feed the main-thread workflow handler, which checks the device id and
 * starts a chain of binding calls whose replies arrive in onSuccess and onFailure. A search thread
 * bounds a round to about 80 seconds, and close() stops the threads, sockets, GATT link and sound
 * on exit or before a restart.
 */
package com.dalvevel.tony.smarthouse.activity.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cloud.norvomex.CloudCommBean;
import cloud.norvomex.IVY_WebServiceAPI;

import com.google.gson.Gson;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity_new.NewLoginActivity;
import com.dalvevel.tony.smarthouse.activity_new.NewSetNameActivity;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.bean.BindAddDeviceBean;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.bean.NewTimeZoneInfo;
import com.dalvevel.tony.smarthouse.bean.RegisterDeviceInfoBean;
import com.dalvevel.tony.smarthouse.db.DBManager;
import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.manager.ThreadPoolProxyFactory;
import com.dalvevel.tony.smarthouse.service.ConnDevService;
import com.dalvevel.tony.smarthouse.util.CommonUtil;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogFile;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.NetworkUtils;
import com.dalvevel.tony.smarthouse.util.PhoneFormatCheckUtils;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ScreenManagerUtils;
import com.dalvevel.tony.smarthouse.util.SecretSignUtil;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;
import com.dalvevel.tony.smarthouse.view.CircleProgressView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import tony.netsdk.Device;
import tony.netsdk.NetStruct;
import tony.netsdk.Packet;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

/**
 * Acts as the HttpResponceCallback for every request it makes, so onSuccess and onFailure can tell
 * replies apart only by API name. Its state lives in instance fields that are written from the
 * main thread, the search thread, the TCP thread, the Bluetooth thread and the request callbacks.
 */
public class AddSearchActivity extends BaseActivity implements HttpResponceCallback {
    /**
     * Retry budget for the binding and registration calls. Call sites set mReconnectCount to this
     * value, and each failure in onFailure spends one retry, so with no reset in between a request
     * goes out at most 11 times: once plus ten retries.
     */
    private static final int DEFAULT_CRECONNECT_COUNT = 10;
    /**
     * Message codes shared by two handlers that give them different meanings. msgHandler uses them
     * only to reveal progress labels. For handler, 3 stops ConnDevService, 4 starts the TCP thread
     * and 5 parses receiveData, while the literals 7, 8 and 9 mark the other workflow steps.
     */
    private static final int MSG_BIND_SERVER_SUCESSFUL = 5;
    private static final int MSG_CONNECTED_DEVICE = 2;
    private static final int MSG_CONNECT_SERVER_FIALED = 6;
    private static final int MSG_CONNECT_TIMEOUT = 1000;
    private static final int MSG_READ_DEVICE_INFO_SUCESSFUL = 3;
    private static final int MSG_START_CONFIG = 1;
    private static final int MSG_START_CONNECT_SERVER = 4;
    private static final String TAG = "AddSearchActivity";
    /**
     * Latest text read from the device's TCP connection. It is static and volatile because the TCP
     * thread writes it while the search thread and the main handler read it. initData empties it,
     * and the TCP thread empties it again after answering a protocol_type 0 message, so a
     * non-empty value normally holds the device's protocol_type 1 report.
     */
    private static volatile String receiveData = null;
    private AnimationDrawable animationDrawable;
    /**
     * Region taken from the area_type preference, 0 by default. It picks deviceUrl and is sent as
     * region to both the device and the servers.
     */
    private int area;
    private CircleProgressView circleProgressView;
    private Device connectDevice;
    private String deviceId;
    private String devicePassword;
    private String deviceUrl;
    private String deviceUserName;
    private int device_type;
    private Intent intent;
    /**
     * Makes onDestroy run close() only once.
     */
    private boolean isClosed;
    /**
     * True while a configuration round runs. startSearch sets it, and the search, TCP and
     * Bluetooth loops and the server poll all stop once it turns false. It is cleared by close(),
     * by the failure paths in the handler and by a successful set_device_infor.
     */
    private boolean isSearch;
    private List<NetStruct.sdk_search_info_t> list;
    private WeakReference<AddSearchActivity> mActivity;
    private BluetoothGattCharacteristic mBluetoothCharacteristic;
    private BluetoothGatt mBluetoothGatt;
    private int phoneIp;
    /**
     * Port of the listening socket. It is sent to the device by sound or Bluetooth so the device
     * knows where to connect back.
     */
    private int phonePort;
    private String platform_ip;
    private String platform_port;
    private DatagramSocket receiveSocket;
    private ImageView searchIv;
    private String token;
    private String wifiName;
    private String wifiPassword;
    /**
     * Progress counter, 0 to 100, advanced by the search thread and shown on the ring. Setting it
     * to 100 ends that thread's loop early.
     */
    private int i = 0;
    private String device_mac = null;
    private final String manageType = "0";
    /**
     * Function mask the device reports (device_func over TCP, or func_mask from the server), and
     * -1 until it arrives. It picks the binding path in message 7 and goes into the extern JSON.
     */
    private long device_funMark = -1;
    /**
     * Workflow handler built anew by initData. It is set to null once set_device_infor succeeds,
     * and the search thread checks for null before posting to it.
     */
    private Handler handler = null;
    private final int interval = 8;
    /**
     * Listening socket for the device's TCP connection, shared with TcpClientThread. closeSocket
     * closes it, which makes a pending accept() throw and ends that thread.
     */
    private ServerSocket ss = null;
    private TcpClientThread tcpClientThread = null;
    private Socket socket = null;
    private InputStream is = null;
    private OutputStream os = null;
    private VoicePlayer player = null;
    /**
     * Set when the device id is already in the local database. Message 7 then only updates the
     * server record instead of adding the device, and a successful update keeps the stored
     * nickname.
     */
    private boolean isExistDevice = false;
    private TextView configNetProgrees1 = null;
    private TextView configNetProgrees2 = null;
    private TextView configNetProgrees3 = null;
    private TextView configNetProgrees4 = null;
    private TextView configNetProgrees5 = null;
    private final boolean mNewAddDeviceType = false;
    private final boolean mWlanNetAddDeviceType = true;
    /**
     * Key under which both servers file the Wi-Fi details, and by which the poll asks about the
     * device. initData and the registration retry in onFailure build it from the same inputs, so
     * they get the same key.
     */
    private String bulding_key = "";
    private Timer mGetDeviceInfoTimer = null;
    private TimerTask mGetDeviceInfoTask = null;
    /**
     * Shared by every retried call. A call that succeeds does not restore it, so a later step in
     * the chain starts with whatever is left unless its caller resets it.
     */
    private int mReconnectCount = DEFAULT_CRECONNECT_COUNT;
    /**
     * Reveals the progress labels only. Each case shows one label, and during Bluetooth
     * configuration (Utils.gConfigNetBd set) it also puts that step's text into the first label.
     * Every case returns false, so the Handler's own handleMessage runs afterwards and does
     * nothing more.
     */
    private final Handler msgHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_START_CONFIG:
                    if (Utils.gConfigNetBd != null) {
                        AddSearchActivity.this.configNetProgrees1.setText(R.string.The_phone_has_successfully_connected_to_the_device);
                    }
                    AddSearchActivity.this.configNetProgrees1.setVisibility(View.VISIBLE);
                    return false;

                case MSG_CONNECTED_DEVICE:
                    if (Utils.gConfigNetBd != null) {
                        AddSearchActivity.this.configNetProgrees1.setText(R.string.Information_transmission_to_the_device_was_successful);
                    }
                    AddSearchActivity.this.configNetProgrees2.setVisibility(View.VISIBLE);
                    return false;

                case MSG_READ_DEVICE_INFO_SUCESSFUL:
                    if (Utils.gConfigNetBd != null) {
                        AddSearchActivity.this.configNetProgrees1.setText(R.string.The_device_has_been_successfully_connected_and_bound);
                    }
                    AddSearchActivity.this.configNetProgrees3.setVisibility(View.VISIBLE);
                    return false;

                case MSG_START_CONNECT_SERVER:
                    AddSearchActivity.this.configNetProgrees4.setVisibility(View.VISIBLE);
                    return false;

                case MSG_BIND_SERVER_SUCESSFUL:
                    AddSearchActivity.this.configNetProgrees5.setText(R.string.bindDeviceSucessful);
                    AddSearchActivity.this.configNetProgrees5.setVisibility(View.VISIBLE);
                    return false;

                case MSG_CONNECT_SERVER_FIALED:
                    AddSearchActivity.this.configNetProgrees5.setText(R.string.connectServerFialed);
                    AddSearchActivity.this.configNetProgrees5.setVisibility(View.VISIBLE);
                    return false;

                default:
                    return false;

            }
        }
    });
    /**
     * Bluetooth callbacks for the GATT link. A connection stores the handle and starts service
     * discovery, discovery stores the writable characteristic, and a disconnect releases the
     * handle. The thread in startBluetoothConfig writes only once both of these are non-null.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LogUtil.e("onConnectionStateChange : " + gatt + ", status: " + status + ", newState: " + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                AddSearchActivity.this.mBluetoothGatt = gatt;
                // Shows the first progress step as soon as the link is up; the sound path shows it
                // right after playback starts instead.
                AddSearchActivity.this.msgHandler.sendEmptyMessage(MSG_START_CONFIG);
                // Service discovery needs the link to be up first; its result arrives in
                // onServicesDiscovered.
                gatt.discoverServices();
                return;
            }
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // closeGatt disconnects, closes and clears the handle under the activity lock, so
                // the Bluetooth thread then sees null and stops writing.
                AddSearchActivity.this.closeGatt();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            LogUtil.e("onServicesDiscovered gatt: " + gatt + ", status: " + status);
            List<BluetoothGattService> services = gatt.getServices();
            // If discovery fails nothing is stored, so the writer thread keeps finding a null
            // characteristic and sends nothing.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                for (BluetoothGattService bgs : services) {
                    LogUtil.e("sendData", "uuid: " + bgs.getUuid() + ", bgs: " + bgs.getType());
                    // Only one fixed service UUID is searched, and inside it only one fixed
                    // characteristic UUID.
                    if (bgs.getUuid().toString().equals("00001910-0000-1000-8000-00805f9b34fb")) {
                        for (BluetoothGattCharacteristic gattCharacteristic : gatt.getService(bgs.getUuid()).getCharacteristics()) {

                            UUID charUuid = gattCharacteristic.getUuid();
                            LogUtil.e("sendData", "charUuid: " + charUuid.toString());
                            if (charUuid.toString().equals("00002b11-0000-1000-8000-00805f9b34fb")) {
                                int properties = gattCharacteristic.getProperties();
                                // A characteristic is kept only if it declares PROPERTY_WRITE; one
                                // that offers only write-without-response is logged but not
                                // stored.
                                if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
                                    LogUtil.e("sendData", "特征值 " + charUuid + " 可写（需响应）");

                                    // 执行写特征值操作
                                    AddSearchActivity.this.mBluetoothCharacteristic = gattCharacteristic;
                                    // break leaves only the characteristic loop. The service loop
                                    // goes on, so a later matching service would replace the
                                    // stored characteristic.
                                    break;

                                } else if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                                    LogUtil.e("特征值 " + charUuid + " 可写（无响应）");
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic gattCharacteristic) {
            // Notifications from the device are only logged and decoded as UTF-8; nothing here
            // acts on them.
            byte[] value = gattCharacteristic.getValue();
            Log.d("sendData", "收到数据: " + new String(value, StandardCharsets.UTF_8));
        }
    };
    Thread runnable = null;
    Thread mBluetoothThread = null;

    static {
        // Loads the native voiceRecog library once, when the class is first used. If the library
        // is missing, class loading fails with UnsatisfiedLinkError.
        System.loadLibrary("voiceRecog");
    }

    @Override
    public void onResponceStart(String fn) {
    }

    @Override
    public void onLoading(String fn, long count, long current) {
    }

    /**
     * Builds the extra JSON sent with set_device_infor. For example, mac "AA:BB:CC:DD:EE:FF" and
     * funMark 9 give {"mac":"AA:BB:CC:DD:EE:FF","funMark":9}. It returns null if JSONObject
     * rejects a value.
     */
    public static String getExternJsonString(String mac, long funMark) {
        JSONObject object = new JSONObject();
        try {
            object.put("mac", mac);
            object.put("funMark", funMark);
            LogUtil.e("json: ", object.toString());
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run before initData, because initData reads the intent and the label
        // views that initView stores.
        setContentView(R.layout.activity_add_search);
        setStatusBar();
        setToolBar(0, R.string.search, 1);
        initView();
        initData();
    }

    /**
     * Looks up the views and starts the search animation frames. It hides the info text on the
     * Bluetooth path and picks the server base URL from the saved region.
     */
    private void initView() {
        this.intent = getIntent();
        this.circleProgressView = findViewById(R.id.circle_view);
        ImageView imageView = findViewById(R.id.search_iv);
        this.searchIv = imageView;
        imageView.setBackgroundResource(R.drawable.search_anim);
        // The animation is only prepared here; startSearch starts it and close() stops it.
        this.animationDrawable = (AnimationDrawable) this.searchIv.getBackground();
        this.configNetProgrees1 = findViewById(R.id.configNetProgrees1);
        this.configNetProgrees2 = findViewById(R.id.configNetProgrees2);
        this.configNetProgrees3 = findViewById(R.id.configNetProgrees3);
        this.configNetProgrees4 = findViewById(R.id.configNetProgrees4);
        this.configNetProgrees5 = findViewById(R.id.configNetProgrees5);
        if (Utils.gConfigNetBd != null) {
            TextView tv_info = findViewById(R.id.info_tv);
            tv_info.setVisibility(View.GONE);
        }
        this.list = new ArrayList();
        this.mActivity = new WeakReference<>(this);
        int areaType = UserPreferenceUtils.read("area_type", 0);
        this.area = areaType;
        // area_type 1, 0 and 99 each have their own server base, and any other value falls back to
        // the same base as 0.
        if (1 == areaType) {
            this.deviceUrl = "http://iot.usa.cloud.example:8080/";
        } else if (areaType == 0) {
            this.deviceUrl = "http://iot.cn.cloud.example:8080/";
        } else if (99 == areaType) {
            this.deviceUrl = "http://iot.test.example:8080/";
        } else {
            this.deviceUrl = "http://iot.cn.cloud.example:8080/";
        }
    }

    /**
     * Sets the 19 tone frequencies for VoicePlayer, from 1500 rising by 150 to 1500 + 18 × 150 =
     * 4200. The player is created only once and reused when initData runs again for a retry.
     */
    private void init() {
        int[] freqs = new int[19];
        for (int i = 0; i < 19; i++) {
            freqs[i] = ((i * 150) + 1500) ;

        }
        if (this.player == null) {
            this.player = new VoicePlayer(24000);
        }
        this.player.setFreqs(freqs);
    }

    /**
     * Builds the full time-zone message {ver 1, protocol_type 1000, msg_body {region, time_zone,
     * timezone_id}}, the same shape TcpClientThread writes out by hand when it answers a
     * protocol_type 0 message.
     */
    public String getSendZoneInfo() {
        TimeZone tz = TimeZone.getDefault();
        // getOffset includes daylight saving at the current moment and is given in milliseconds.
        int zoneTime = tz.getOffset(GregorianCalendar.getInstance(tz).getTimeInMillis());
        LogUtil.e("zoneTime: " + TimeZone.getDefault().getRawOffset() + ", m_timezoneOffset: : " + zoneTime);
        LogFile.getInterface().writeLog("zoneTime: " + TimeZone.getDefault().getRawOffset() + ", m_timezoneOffset: : " + zoneTime);
        if (zoneTime == 0) {
            zoneTime = 0;
        } else {
            // Converts to seconds after rounding down to a multiple of 3600 ms. For example, +8:00
            // gives 28800000 → 28800 and +5:30 gives 19800000 → 19800. Integer division truncates
            // toward zero for negative offsets.
            zoneTime = ((zoneTime / 3600) * 3600) / 1000;
        }
        String zoneId = tz.getID();
        LogUtil.e("111zoneId: " + zoneId);
        // Keep the zone id if it is known, otherwise take the first zone with the same raw offset
        Iterator<NewTimeZoneInfo> it = Utils.gNewZoneList.iterator();
        while (true) {
            if (it.hasNext()) {
                NewTimeZoneInfo zoneInfo = it.next();
                if (zoneInfo.tzArea.equals(zoneId)) {
                    break;
                }
            } else {
                Iterator<NewTimeZoneInfo> it2 = Utils.gNewZoneList.iterator();
                while (true) {
                    if (it2.hasNext()) {
                        NewTimeZoneInfo sameOffsetZone = it2.next();
                        // This compares the seconds value just computed with tzRawOffset as read
                        // from timezone_infor.json. If nothing matches, the phone's own zone id is
                        // sent unchanged.
                        if (sameOffsetZone.tzRawOffset == zoneTime) {
                            zoneId = sameOffsetZone.tzArea;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                break;
            }
        }
        JSONObject object = new JSONObject();
        try {
            object.put("ver", 1);
            object.put("protocol_type", 1000);
            JSONObject body = new JSONObject();
            body.put("region", this.area);
            body.put("time_zone", zoneTime);
            body.put("timezone_id", zoneId);
            object.put("msg_body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Runs the same time-zone lookup as getSendZoneInfo but returns only the msg_body part
     * (region, time_zone, timezone_id). initData and the registration retry post this to both
     * configuration servers.
     */
    public String getConfigurationServerZoneInfo() {
        TimeZone tz = TimeZone.getDefault();
        int zoneTime = tz.getOffset(GregorianCalendar.getInstance(tz).getTimeInMillis());
        LogUtil.e("zoneTime: " + TimeZone.getDefault().getRawOffset() + ", m_timezoneOffset: : " + zoneTime + ", area: " + this.area);
        LogFile.getInterface().writeLog("zoneTime: " + TimeZone.getDefault().getRawOffset() + ", m_timezoneOffset: : " + zoneTime + ", area: " + this.area);
        if (zoneTime == 0) {
            zoneTime = 0;
        } else {
            zoneTime = ((zoneTime / 3600) * 3600) / 1000;
        }
        String zoneId = tz.getID();
        LogUtil.e("222zoneId: " + zoneId);
        // Keep the zone id if it is known, otherwise take the first zone with the same raw offset
        Iterator<NewTimeZoneInfo> it = Utils.gNewZoneList.iterator();
        while (true) {
            if (it.hasNext()) {
                NewTimeZoneInfo zoneInfo = it.next();
                if (zoneInfo.tzArea.equals(zoneId)) {
                    break;
                }
            } else {
                Iterator<NewTimeZoneInfo> it2 = Utils.gNewZoneList.iterator();
                while (true) {
                    if (it2.hasNext()) {
                        NewTimeZoneInfo sameOffsetZone = it2.next();
                        if (sameOffsetZone.tzRawOffset == zoneTime) {
                            zoneId = sameOffsetZone.tzArea;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                break;
            }
        }
        // If a put fails the exception is only printed, and whatever fields were already added are
        // still returned.
        JSONObject body = new JSONObject();
        try {
            body.put("region", this.area);
            body.put("time_zone", zoneTime);
            body.put("timezone_id", zoneId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    /**
     * Starts one full configuration round. onActivityResult also calls it again after close(), so
     * all per-round state is rebuilt here: progress, receiveData, labels, the handler, the TCP
     * thread, the listening socket, the building key and the retry counter.
     */
    private void initData() {
        //初始化时区
        if (Utils.gNewZoneList == null) {
            Utils.gNewZoneList = new ArrayList<>();
            String[] zoneLists = getResources().getStringArray(R.array.time_zone);

            String zoneJsonData = Utils.readAssetsRes(this, "timezone.json");
            String[] zoneLists1 = new Gson().fromJson(zoneJsonData, String[].class);
            LogUtil.e("temp: " + zoneLists1.length + ", zoneLists: " + zoneLists.length);
            String zoneInfoData = Utils.readAssetsRes(this, "timezone_infor.json");
            // Names and ids are paired by index, so timezone.json must hold at least as many ids
            // as the string array has names.
            for (int i = 0; i < zoneLists.length; i++) {
                NewTimeZoneInfo zoneInfo = new NewTimeZoneInfo();
                zoneInfo.tzName = zoneLists[i];
                zoneInfo.tzArea = zoneLists1[i];
                try {
                    JSONObject object = new JSONObject(zoneInfoData).getJSONObject(zoneInfo.tzArea);
                    String utcOffset = object.getString("utc_offset");
                    String dstFrom = object.getString("dst_from");
                    long dstOffset = object.getLong("dst_offset");
                    boolean dst = object.getBoolean("dst");
                    String dstUntil = object.getString("dst_until");
                    long rawOffset = object.getLong("raw_offset");
                    zoneInfo.tzUtcOffset = utcOffset;
                    zoneInfo.tzDstFrom = dstFrom;
                    zoneInfo.tzDstOffset = dstOffset;
                    zoneInfo.tzDst = dst;
                    zoneInfo.tzDstUntil = dstUntil;
                    zoneInfo.tzRawOffset = rawOffset;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Utils.gNewZoneList.add(zoneInfo);
            }
        }
        this.circleProgressView.setProgress(0);
        init();
        this.i = 0;
        // Emptied so data left over from an earlier round cannot end the new search or be parsed
        // as this round's report.
        receiveData = "";
        this.configNetProgrees1.setVisibility(View.GONE);
        this.configNetProgrees2.setVisibility(View.GONE);
        this.configNetProgrees3.setVisibility(View.GONE);
        this.configNetProgrees4.setVisibility(View.GONE);
        this.configNetProgrees5.setVisibility(View.GONE);
        this.wifiName = this.intent.getStringExtra("wifi_name");
        this.wifiPassword = this.intent.getStringExtra("wifi_password");
        this.token = UserPreferenceUtils.read("deviceToken", "");
        this.handler = null;
        // Workflow handler, created here on the main thread. Message 3 stops ConnDevService after
        // 20 s and 4 starts the TCP thread. Message 5 comes from the search thread and parses
        // receiveData, 8 parses a string in msg.obj, and 9 takes a server result. 7 is posted 300
        // ms after any of those succeeds and picks the binding call.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_READ_DEVICE_INFO_SUCESSFUL:
                        AddSearchActivity.this.stopSendMsg();
                        return;
                    case MSG_START_CONNECT_SERVER:
                        // A Thread object can be started only once, which is why initData builds a
                        // new TcpClientThread for each round.
                        AddSearchActivity.this.tcpClientThread.start();
                        return;
                    case MSG_BIND_SERVER_SUCESSFUL:
                        LogUtil.e("Receive Message 0x05, receiveData = " + AddSearchActivity.receiveData);
                        LogFile.getInterface().writeLog("Receive Message 0x05, receiveData = " + AddSearchActivity.receiveData);
                        // Empty data after the search ends means the device never reported. The
                        // round is stopped and a failure screen opens with request code 1000, and
                        // onActivityResult restarts the round if that screen returns RESULT_OK.
                        // ConfigNetFailedActivity is used when Utils.gConfigNetDeviceInfo is set,
                        // otherwise DeviceListActivity.
                        if (TextUtils.isEmpty(AddSearchActivity.receiveData)) {
                            AddSearchActivity.this.isSearch = false;
                            AddSearchActivity.this.closeSocket();
                            if (Utils.gConfigNetDeviceInfo != null) {
                                Intent intent = new Intent(AddSearchActivity.this, ConfigNetFailedActivity.class);
                                intent.putExtra("wifi_name", AddSearchActivity.this.wifiName);
                                intent.putExtra("wifi_password", AddSearchActivity.this.wifiPassword);
                                intent.putExtra("failedType", "0");
                                AddSearchActivity.this.startActivityForResult(intent, 1000);
                                return;
                            }
                            Intent intent2 = new Intent(AddSearchActivity.this, DeviceListActivity.class);
                            intent2.putExtra("wifi_name", AddSearchActivity.this.wifiName);
                            intent2.putExtra("wifi_password", AddSearchActivity.this.wifiPassword);
                            intent2.putExtra("failedType", "0");
                            AddSearchActivity.this.startActivityForResult(intent2, 1000);
                            return;
                        }
                        try {
                            LogUtil.e("receiveData" + AddSearchActivity.receiveData);
                            LogFile.getInterface().writeLog("receiveData = " + AddSearchActivity.receiveData);
                            // msg_body must carry all eight fields. A missing field throws
                            // JSONException, which is only logged: the fields read before it are
                            // set and the rest keep their old values, so deviceId may be null and
                            // lead to the error toast below.
                            JSONObject object = new JSONObject(AddSearchActivity.receiveData).getJSONObject("msg_body");
                            AddSearchActivity.this.device_type = object.getInt("device_type");
                            AddSearchActivity.this.deviceId = object.getString("device_id").trim();
                            AddSearchActivity.this.deviceUserName = object.getString("username").trim();
                            AddSearchActivity.this.devicePassword = object.getString("passwd").trim();
                            AddSearchActivity.this.platform_ip = object.getString("platform_ip").trim();
                            AddSearchActivity.this.platform_port = object.getString("platform_port").trim();
                            AddSearchActivity.this.device_mac = object.getString("device_mac");
                            AddSearchActivity.this.device_funMark = object.getLong("device_func");
                            if (AddSearchActivity.this.device_mac != null) {
                                AddSearchActivity.this.device_mac = AddSearchActivity.this.device_mac.trim();
                            }
                            LogUtil.e("device_type: " + AddSearchActivity.this.device_type);
                        } catch (JSONException e) {
                            LogUtil.e("handler sendEmptyMessage " + e.getMessage() + "," + e.getCause());
                            LogFile.getInterface().writeLog("handler sendEmptyMessage " + e.getMessage() + "," + e.getCause());
                            e.printStackTrace();
                        }
                        if (AddSearchActivity.this.deviceId != null) {
                            // Any device id containing six zeros in a row is refused. The dialog's
                            // confirm button closes the activity and no binding call is made.
                            if (AddSearchActivity.this.deviceId.indexOf("000000") >= 0) {
                                AddSearchActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String str = AddSearchActivity.this.getString(R.string.invalid_deviceId) + AddSearchActivity.this.deviceId;
                                        DialogUtils.getInstance().showDialog(AddSearchActivity.this, str, new DialogUtils.DialogCallback() {
                                            @Override
                                            public void exectEvent() {
                                                AddSearchActivity.this.finish();
                                            }
                                        });
                                    }
                                });
                                return;
                            }
                            // A device already in the local database is only updated on the server
                            // in message 7, not added again.
                            CameraDevice cd = DBManager.getInstance(AddSearchActivity.this).queryDevice(AddSearchActivity.this.deviceId);
                            if (cd != null) {
                                AddSearchActivity.this.isExistDevice = true;
                            }
                            // Posted with a 300 ms delay; message 7 reads the fields set above.
                            AddSearchActivity.this.handler.sendEmptyMessageDelayed(7, 300L);
                            return;
                        }
                        AddSearchActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.getInstance().showToast(AddSearchActivity.this, "Recv Device err!");
                            }
                        });
                        return;
                    case 8:
                        break;
                    case 7:
                        // The non-short-circuit | runs all three emptiness checks. If deviceUrl,
                        // token or deviceId is empty, the round stops silently here with the
                        // search already ended.
                        LogUtil.e("deviceUrl: " + AddSearchActivity.this.deviceUrl + ", deviceId: " + AddSearchActivity.this.deviceId + ", " + (TextUtils.isEmpty(AddSearchActivity.this.deviceUrl) | TextUtils.isEmpty(AddSearchActivity.this.token) | TextUtils.isEmpty(AddSearchActivity.this.deviceId)));
                        if (TextUtils.isEmpty(AddSearchActivity.this.deviceUrl) | TextUtils.isEmpty(AddSearchActivity.this.token) | TextUtils.isEmpty(AddSearchActivity.this.deviceId)) {
                            return;
                        }
                        // Empty credentials default to admin/admin, and those values are then sent
                        // to the server and saved locally.
                        if (TextUtils.isEmpty(AddSearchActivity.this.deviceUserName)) {
                            AddSearchActivity.this.deviceUserName = "admin";
                        }
                        if (TextUtils.isEmpty(AddSearchActivity.this.devicePassword)) {
                            AddSearchActivity.this.devicePassword = "admin";
                        }
                        LogUtil.e("isExistDevice : " + AddSearchActivity.this.isExistDevice);
                        AddSearchActivity.this.msgHandler.sendEmptyMessage(MSG_START_CONNECT_SERVER);
                        // Known device: only set_device_infor is sent, keeping the nickname
                        // already stored for it.
                        if (AddSearchActivity.this.isExistDevice) {
                            CameraDevice cd2 = DBManager.getInstance(AddSearchActivity.this).queryDevice(AddSearchActivity.this.deviceId);
                            if (cd2 != null) {
                                // When the MAC is known, the extra JSON holding MAC and function
                                // mask is sent as well; otherwise the overload without it is used.
                                if (AddSearchActivity.this.device_mac != null) {
                                    String extent = AddSearchActivity.getExternJsonString(AddSearchActivity.this.device_mac, AddSearchActivity.this.device_funMark);
                                    AddSearchActivity.this.mReconnectCount = DEFAULT_CRECONNECT_COUNT;
                                    RequestApiDataUtils.getInstance().setDeviceInfor(AddSearchActivity.this.deviceUrl, AddSearchActivity.this.token, AddSearchActivity.this.deviceId, "" + AddSearchActivity.this.device_type, cd2.getNickName(), AddSearchActivity.this.deviceUserName, AddSearchActivity.this.devicePassword, extent, CommonReturnBean.class, AddSearchActivity.this);
                                    return;
                                }
                                AddSearchActivity.this.mReconnectCount = DEFAULT_CRECONNECT_COUNT;
                                RequestApiDataUtils.getInstance().setDeviceInfor(AddSearchActivity.this.deviceUrl, AddSearchActivity.this.token, AddSearchActivity.this.deviceId, "" + AddSearchActivity.this.device_type, cd2.getNickName(), AddSearchActivity.this.deviceUserName, AddSearchActivity.this.devicePassword, CommonReturnBean.class, AddSearchActivity.this);
                                return;
                            }
                            // If the database no longer returns the device at this point, no
                            // request is sent.
                            return;
                        } else if (Utils.checkBitData(AddSearchActivity.this.device_funMark, 3)) {
                            LogFile.getInterface().writeLog("deviceUrl: " + AddSearchActivity.this.deviceUrl + ", deviceId: " + AddSearchActivity.this.deviceId + ", device_type: " + AddSearchActivity.this.device_type);
                            AddSearchActivity.this.mReconnectCount = DEFAULT_CRECONNECT_COUNT;
                            RequestApiDataUtils.getInstance().getAddDevice(AddSearchActivity.this.deviceUrl, AddSearchActivity.this.token, AddSearchActivity.this.deviceId, "0", "1", BindAddDeviceBean.class, AddSearchActivity.this);
                            return;
                        } else if (Utils.supportCloud(AddSearchActivity.this) && Utils.supportCloud(AddSearchActivity.this.device_type, AddSearchActivity.this.device_funMark) && AddSearchActivity.this.device_mac != null) {
                            String macStr = AddSearchActivity.this.device_mac.replace(":", "");
                            AddSearchActivity.this.mReconnectCount = DEFAULT_CRECONNECT_COUNT;
                            IVY_WebServiceAPI.delForceCloudDevice(macStr, CloudCommBean.class, AddSearchActivity.this);
                            return;
                        } else {
                            LogFile.getInterface().writeLog("deviceUrl: " + AddSearchActivity.this.deviceUrl + ", deviceId: " + AddSearchActivity.this.deviceId + ", device_type: " + AddSearchActivity.this.device_type);
                            AddSearchActivity.this.mReconnectCount = DEFAULT_CRECONNECT_COUNT;
                            RequestApiDataUtils.getInstance().getAddDevice(AddSearchActivity.this.deviceUrl, AddSearchActivity.this.token, AddSearchActivity.this.deviceId, "0", "1", BindAddDeviceBean.class, AddSearchActivity.this);
                            return;
                        }
                    case 9:
                        // msg.obj is the result of a successful get_device_infor poll, sent by
                        // onSuccess after close() has already ended the search. Each string field
                        // is trimmed and may be null.
                        RegisterDeviceInfoBean.ResultBean result2 = (RegisterDeviceInfoBean.ResultBean) msg.obj;
                        AddSearchActivity.this.device_type = result2.getDevice_type();
                        AddSearchActivity.this.deviceId = result2.getDevice_id() == null ? null : result2.getDevice_id().trim();
                        AddSearchActivity.this.deviceUserName = result2.getUsername() == null ? null : result2.getUsername().trim();
                        AddSearchActivity.this.devicePassword = result2.getPasswd() == null ? null : result2.getPasswd().trim();
                        AddSearchActivity.this.device_mac = result2.getMac() == null ? null : result2.getMac().trim();
                        // A missing or empty func_mask counts as 0. Any other text must parse as a
                        // long, for example "9" → 9, or parseLong throws.
                        if (result2.getFunc_mask() == null || result2.getFunc_mask().length() <= 0) {
                            AddSearchActivity.this.device_funMark = 0;
                        } else {
                            AddSearchActivity.this.device_funMark = Long.parseLong(result2.getFunc_mask());
                        }
                        LogUtil.e("device_type: " + AddSearchActivity.this.device_type
                                + ", deviceId: " + AddSearchActivity.this.deviceId
                                + ", deviceUserName: " + AddSearchActivity.this.deviceUserName
                                + ", device_mac: " + AddSearchActivity.this.device_mac
                                + ", device_funMark: " + AddSearchActivity.this.device_funMark);
                        // The same id checks as for message 5 follow, and then message 7 after 300
                        // ms.
                        if (AddSearchActivity.this.deviceId != null) {
                            if (AddSearchActivity.this.deviceId.indexOf("000000") >= 0) {
                                AddSearchActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String str = AddSearchActivity.this.getString(R.string.invalid_deviceId) + AddSearchActivity.this.deviceId;
                                        DialogUtils.getInstance().showDialog(AddSearchActivity.this, str, new DialogUtils.DialogCallback() {
                                            @Override
                                            public void exectEvent() {
                                                AddSearchActivity.this.finish();
                                            }
                                        });
                                    }
                                });
                                return;
                            }
                            CameraDevice cd3 = DBManager.getInstance(AddSearchActivity.this).queryDevice(AddSearchActivity.this.deviceId);
                            if (cd3 != null) {
                                AddSearchActivity.this.isExistDevice = true;
                            }
                            LogUtil.e("isExistDevice : " + AddSearchActivity.this.isExistDevice + ", cd: " + cd3);
                            AddSearchActivity.this.handler.sendEmptyMessageDelayed(7, 300L);
                            return;
                        }
                        AddSearchActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.getInstance().showToast(AddSearchActivity.this, "Recv Device err!");
                            }
                        });
                        return;
                    default:
                        return;
                }
                // Only message 8 reaches this point. Its msg.obj string is handled like
                // receiveData in message 5, except that here the sound is stopped and the round is
                // ended even when the string is not empty.
                String str = (String) msg.obj;
                LogUtil.e("Receive Message 0x05, receiveData = " + str);
                LogFile.getInterface().writeLog("Receive Message 0x05, receiveData = " + str);
                // The sound stops first. Clearing isSearch then ends the search, TCP and Bluetooth
                // loops, and closeSocket unblocks the TCP thread.
                if (AddSearchActivity.this.player != null && !AddSearchActivity.this.player.isStopped()) {
                    AddSearchActivity.this.player.stop();
                }
                AddSearchActivity.this.isSearch = false;
                AddSearchActivity.this.closeSocket();
                if (TextUtils.isEmpty(str)) {
                    if (Utils.gConfigNetDeviceInfo != null) {
                        Intent data = new Intent(AddSearchActivity.this, ConfigNetFailedActivity.class);
                        data.putExtra("wifi_name", AddSearchActivity.this.wifiName);
                        data.putExtra("wifi_password", AddSearchActivity.this.wifiPassword);
                        data.putExtra("failedType", "0");
                        AddSearchActivity.this.startActivityForResult(data, 1000);
                        return;
                    }
                    Intent data2 = new Intent(AddSearchActivity.this, DeviceListActivity.class);
                    data2.putExtra("wifi_name", AddSearchActivity.this.wifiName);
                    data2.putExtra("wifi_password", AddSearchActivity.this.wifiPassword);
                    data2.putExtra("failedType", "0");
                    AddSearchActivity.this.startActivityForResult(data2, 1000);
                    return;
                }
                try {
                    LogUtil.e("receiveData" + str);
                    LogFile.getInterface().writeLog("receiveData = " + str);
                    JSONObject object2 = new JSONObject(str).getJSONObject("msg_body");
                    AddSearchActivity.this.device_type = object2.getInt("device_type");
                    AddSearchActivity.this.deviceId = object2.getString("device_id").trim();
                    AddSearchActivity.this.deviceUserName = object2.getString("username").trim();
                    AddSearchActivity.this.devicePassword = object2.getString("passwd").trim();
                    AddSearchActivity.this.platform_ip = object2.getString("platform_ip").trim();
                    AddSearchActivity.this.platform_port = object2.getString("platform_port").trim();
                    AddSearchActivity.this.device_mac = object2.getString("device_mac");
                    AddSearchActivity.this.device_funMark = object2.getLong("device_func");
                    if (AddSearchActivity.this.device_mac != null) {
                        AddSearchActivity.this.device_mac = AddSearchActivity.this.device_mac.trim();
                    }
                    LogUtil.e("device_type: " + AddSearchActivity.this.device_type);
                } catch (JSONException e2) {
                    LogUtil.e("handler sendEmptyMessage " + e2.getMessage() + "," + e2.getCause());
                    LogFile.getInterface().writeLog("handler sendEmptyMessage " + e2.getMessage() + "," + e2.getCause());
                    e2.printStackTrace();
                }
                if (AddSearchActivity.this.deviceId != null) {
                    if (AddSearchActivity.this.deviceId.indexOf("000000") >= 0) {
                        AddSearchActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String str2 = AddSearchActivity.this.getString(R.string.invalid_deviceId) + AddSearchActivity.this.deviceId;
                                DialogUtils.getInstance().showDialog(AddSearchActivity.this, str2, new DialogUtils.DialogCallback() {
                                    @Override
                                    public void exectEvent() {
                                        AddSearchActivity.this.finish();
                                    }
                                });
                            }
                        });
                        return;
                    }
                    CameraDevice cd4 = DBManager.getInstance(AddSearchActivity.this).queryDevice(AddSearchActivity.this.deviceId);
                    if (cd4 != null) {
                        AddSearchActivity.this.isExistDevice = true;
                    }
                    AddSearchActivity.this.handler.sendEmptyMessageDelayed(7, 300L);
                    return;
                }
                AddSearchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstance().showToast(AddSearchActivity.this, "Recv Device err!");
                    }
                });
            }
        };
        this.tcpClientThread = null;
        this.tcpClientThread = new TcpClientThread();
        // WifiInfo.getIpAddress keeps the first octet in the low byte, so int2bytes yields the
        // octets in dotted order. getIp returns -1 when there is no Wi-Fi.
        this.phoneIp = getIp(this);
        String serverInfo = getConfigurationServerZoneInfo();
        int ipLastByte = int2bytes(this.phoneIp)[3] & 255;
        LogUtil.e("bulding: " + this.wifiName + ipLastByte);
        // The key is a hash of the Wi-Fi name, password, last IP octet and a fixed salt, so the
        // same inputs always give the same key. The poll in onSuccess asks the server by this key.
        this.bulding_key = SecretSignUtil.md5(this.wifiName + this.wifiPassword + ipLastByte + "BULDING_KEY_SALT");
        this.mReconnectCount = DEFAULT_CRECONNECT_COUNT;
        // Both servers receive the same details, and the poll begins once a registration reply
        // arrives in onSuccess.
        RequestApiDataUtils.getInstance().updateConfigurationDeviceNetInfo(serverInfo, this.bulding_key, CommonReturnBean.class, this);
        RequestApiDataUtils.getInstance().updateOverseasConfigurationDeviceNetInfo(serverInfo, this.bulding_key, CommonReturnBean.class, this);
        // Picks a random port from 9000 to 9998: Math.random() is below 1, so the added part stays
        // below 999. A new port is drawn for each of up to three bind attempts.
        int random = (int) ((Math.random() * 999.0d) + 9000.0d);
        this.phonePort = random;
        try {
            this.ss = new ServerSocket(random);
            LogUtil.e("getLocalPort1 : " + this.ss.getLocalPort());
        } catch (Exception e) {
            int random2 = (int) ((Math.random() * 999.0d) + 9000.0d);
            this.phonePort = random2;
            LogUtil.e("error socket!1");
            try {
                this.ss = new ServerSocket(random2);
                LogUtil.e("getLocalPort2 : " + this.ss.getLocalPort());
            } catch (IOException e1) {
                LogUtil.e("error socket!2");
                LogFile.getInterface().writeLog("error socket!2");
                int random3 = (int) ((Math.random() * 999.0d) + 9000.0d);
                this.phonePort = random3;
                try {
                    this.ss = new ServerSocket(random3);
                    LogUtil.e("getLocalPort3 : " + this.ss.getLocalPort());
                } catch (IOException e2) {
                    LogUtil.e("error socket!3");
                }
            }
        }
        // The socket must be handed over before message 4 starts the thread, because run() accepts
        // on the socket given here.
        TcpClientThread tcpClientThread = this.tcpClientThread;
        if (tcpClientThread != null) {
            tcpClientThread.setSocket(this.ss);
        }
        // Dotted text of the phone's address with a trailing dot, for example "192.168.1.23.". It
        // is logged and passed to startBluetoothConfig.
        byte[] addrByte = int2bytes(this.phoneIp);
        String ip = "";
        for (int i2 = 0; i2 < addrByte.length; i2++) {
            LogUtil.e("i = " + (addrByte[i2] & 255));
            ip = ip + (addrByte[i2] & 255);
            ip = ip + ".";
        }

        LogUtil.e("", "gConfigNetBd: " + Utils.gConfigNetBd);
        LogFile.getInterface().writeLog("ip: " + ip + ", port:" + this.phonePort + ", gConfigNetBd: " + Utils.gConfigNetBd);
        //区分音频和蓝牙配网
        if (Utils.gConfigNetBd != null) {
            // Bluetooth path: Utils.gConfigNetBd is the BluetoothDevice to configure, and
            // startBluetoothConfig writes the details to it over GATT.
            startBluetoothConfig(ip, this.phonePort);
        } else {
            // Sound path: DataEncoder packs the SSID, password, the four address bytes and the
            // port, and VoicePlayer plays them. The first label is shown right away, while the
            // Bluetooth path shows it only when the link comes up.
            byte[] array = DataEncoder.encodeXYSSIDWiFi(this.wifiName, this.wifiPassword, addrByte, this.phonePort, "Z");
            this.player.play(array, 5, 1000);
            this.msgHandler.sendEmptyMessage(MSG_START_CONFIG);
        }
        // startSearch sets isSearch before message 4 starts the TCP thread, and the TCP loop
        // depends on that flag after accept. Message 3 stops ConnDevService 20 s later.
        startSearch();
        this.handler.sendEmptyMessage(MSG_START_CONNECT_SERVER);
        this.handler.sendEmptyMessageDelayed(MSG_READ_DEVICE_INFO_SUCESSFUL, 20000L);
    }

    /**
     * Tears down a round. Interrupting the threads does not unblock accept() or read(); clearing
     * isSearch and closing the sockets is what ends those loops. It is called from onDestroy, from
     * onActivityResult before a restart, and when the server poll finds the device.
     */
    private void close() {
        this.tcpClientThread.interrupt();
        this.runnable.interrupt();
        this.isSearch = false;
        stopSendMsg();
        closeSocket();
        AnimationDrawable animationDrawable = this.animationDrawable;
        if (animationDrawable != null && animationDrawable.isRunning()) {
            this.animationDrawable.stop();
        }
        this.isSearch = false;
        closeGatt();

        // The sound is stopped last and only while it is still playing.
        if (!this.player.isStopped()) {
            this.player.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Starts the animation and a thread that drives the progress ring. A second call while
     * isSearch is true does nothing.
     */
    private void startSearch() {
        if (this.isSearch) {
            return;
        }
        this.isSearch = true;
        AnimationDrawable animationDrawable = this.animationDrawable;
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            this.animationDrawable.start();
        }
        this.runnable = null;
        this.runnable = new Thread() {
            @Override
            public void run() {
                // Advances one step every 800 ms, so 100 steps take about 80 seconds, unless the
                // device's protocol_type 1 message arrives first and sets i to 100.
                while (AddSearchActivity.this.i < 100 && AddSearchActivity.this.isSearch) {
                    LogUtil.e("runnable isSearch = " + AddSearchActivity.this.isSearch);
                    AddSearchActivity.this.i++;
                    LogUtil.e("runnable isSearch = " + AddSearchActivity.this.isSearch + ", index: " + AddSearchActivity.this.i);
                    AddSearchActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The progress view is touched only on the UI thread.
                            AddSearchActivity.this.circleProgressView.setProgress(AddSearchActivity.this.i);
                        }
                    });
                    try {
                        Thread.sleep(800);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                    // Only protocol_type 1 ends the search early. A protocol_type 0 message has
                    // already been answered and cleared by the TCP thread, and text that fails to
                    // parse is just printed.
                    if (!TextUtils.isEmpty(AddSearchActivity.receiveData)) {
                        try {
                            int cmdType = new JSONObject(AddSearchActivity.receiveData).getInt("protocol_type");
                            if (cmdType == 1) {
                                AddSearchActivity.this.i = 100;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
                // If the loop ends while still searching, message 5 tells the workflow handler to
                // parse whatever receiveData holds, and empty data there counts as failure. If
                // close() or a successful binding has already cleared isSearch, nothing is posted.
                if (AddSearchActivity.this.isSearch) {
                    if (AddSearchActivity.this.i < 100) {
                        AddSearchActivity.this.msgHandler.sendEmptyMessage(MSG_READ_DEVICE_INFO_SUCESSFUL);
                    }
                    if (AddSearchActivity.this.handler != null) {
                        AddSearchActivity.this.handler.sendEmptyMessage(MSG_BIND_SERVER_SUCESSFUL);
                    }
                }
            }
        };
        this.runnable.start();
    }

    /**
     * Synchronized on the activity, which is the same lock the Bluetooth thread holds while
     * writing, so the handle is never closed in the middle of a send. Setting it to null makes
     * later write rounds skip.
     */
    public void closeGatt() {
        synchronized (this) {
            if (this.mBluetoothGatt != null) {
                this.mBluetoothGatt.disconnect();
                this.mBluetoothGatt.close();
                this.mBluetoothGatt = null;
            }
        }
    }

    /**
     * Sends "wr,<ssid>,<password>,<last IP octet>,<port>" as UTF-8, in packets that each start
     * with a 5-byte header: 2 id bytes, 2 bytes for the whole payload's length, and 1 sequence
     * byte. The id is nextInt() % 1000, so it lies in -999..999, and all packets of one send share
     * it.
     */
    public void sendData(BluetoothGattCharacteristic characteristic, String data) {
        int ipLastByte = int2bytes(this.phoneIp)[3] & 255;
        String bluetoothInfo = this.wifiName + "," + this.wifiPassword + "," + ipLastByte + "," + this.phonePort;
        LogUtil.e("sendData", "write info length: " + bluetoothInfo.length());
        bluetoothInfo.length();
        String data1 = "wr," + bluetoothInfo;
        LogUtil.e("sendData", "write info length: " + data1.length());
        byte[] data1Byte = data1.getBytes(StandardCharsets.UTF_8);
        Random random = new Random(System.currentTimeMillis());
        short id = (short) (random.nextInt() % 1000);
        byte[] idByte = Packet.shortToByteArray_Little(id);
        byte[] lenByte = Packet.shortToByteArray_Little((short) data1Byte.length);
        // Packets carry a 5-byte header (id, total length, sequence) and at most 15 payload bytes
        if (data1Byte.length > 15) {
            // Ceiling division: a 40-byte payload gives (40 + 14) / 15 = 3 packets carrying 15, 15
            // and 10 bytes. With the header they are 20, 20 and 15 bytes long, with sequence
            // numbers 0, 1 and 2.
            int count = ((data1Byte.length + 15) - 1) / 15;
            LogUtil.e("sendData", "data1.length ： " + data1Byte.length + ", count: " + count);
            for (int i = 0; i < count; i++) {
                int sendLen = 15;
                // The last packet carries only the bytes that remain.
                if (data1Byte.length - (i * 15) < 15) {
                    sendLen = data1Byte.length - (i * 15);
                }
                LogUtil.e("sendData", "sendLen: " + sendLen);
                byte[] sendData = new byte[sendLen + 5];
                sendData[0] = idByte[0];
                sendData[1] = idByte[1];
                // Every packet carries the length of the whole payload here, not the size of its
                // own chunk.
                sendData[2] = lenByte[0];
                sendData[3] = lenByte[1];
                // The sequence byte is the packet index; it stays positive up to 127, which covers
                // payloads of up to 1920 bytes.
                sendData[4] = (byte) i;
                System.arraycopy(data1Byte, i * 15, sendData, 5, sendLen);
                boolean value = characteristic.setValue(sendData);
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                LogUtil.e("sendData", "value: " + value + ", len: " + sendData.length + ", id: " + ((int) Packet.byteArrayToShort_Little(sendData, 0)) + ", total: " + ((int) Packet.byteArrayToShort_Little(sendData, 2)) + ", seq: " + ((int) sendData[4]));
                boolean resultSend = this.mBluetoothGatt.writeCharacteristic(characteristic);
                LogUtil.e("sendData", "value: " + resultSend);
                // Each write is followed by a one-second pause before the characteristic's value
                // is replaced with the next packet. The activity lock is held for the whole send.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            return;
        }
        // A payload of 15 bytes or less goes out in a single packet with sequence 0.
        byte[] sendData2 = new byte[data1Byte.length + 5];
        sendData2[0] = idByte[0];
        sendData2[1] = idByte[1];
        sendData2[2] = lenByte[0];
        sendData2[3] = lenByte[1];
        sendData2[4] = 0;
        System.arraycopy(data1Byte, 0, sendData2, 5, data1Byte.length);
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        boolean value2 = characteristic.setValue(sendData2);
        LogUtil.e("sendData", "value: " + value2 + ", len: " + sendData2.length);
        LogUtil.e("sendData", "mBluetoothGatt: " + this.mBluetoothGatt + ", characteristic: " + characteristic);
        boolean resultSend2 = this.mBluetoothGatt.writeCharacteristic(characteristic);
        LogUtil.e("sendData", "value: " + resultSend2);
    }

    /**
     * Runs on its own thread. It connects over LE with autoConnect off and waits 5 s for the
     * callbacks to store the GATT handle and the characteristic. It then makes up to five write
     * rounds, 10 s apart, while the search runs. A round sends nothing if either handle is still
     * null, and the thread closes the link and stops as soon as isSearch is false.
     */
    public void startBluetoothConfig(final String ip, final int port) {
        this.mBluetoothThread = null;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(AddSearchActivity.TAG, "start startBluetoothConfig");

                AddSearchActivity.this.mBluetoothGatt = Utils.gConfigNetBd.connectGatt(AddSearchActivity.this, false, AddSearchActivity.this.gattCallback, BluetoothDevice.TRANSPORT_LE);
                try {
                    Thread.sleep(5000L);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                for (int i = 0; i < 5; i++) {
                    // The check and the write happen under the activity lock, so closeGatt on
                    // another thread cannot clear the handle between them.
                    synchronized (AddSearchActivity.this) {
                        if (AddSearchActivity.this.mBluetoothGatt != null) {
                            if (AddSearchActivity.this.mBluetoothCharacteristic != null) {
                                AddSearchActivity.this.sendData(AddSearchActivity.this.mBluetoothCharacteristic, null);
                            }
                        }
                    }
                    if (!AddSearchActivity.this.isSearch) {
                        AddSearchActivity.this.closeGatt();
                        break;
                    } else {
                        try {
                            Thread.sleep(10000L);
                        } catch (InterruptedException e2) {
                            throw new RuntimeException(e2);
                        }
                    }
                }
                LogUtil.e(AddSearchActivity.TAG, "end startBluetoothConfig");
            }
        });
        this.mBluetoothThread = thread;
        thread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // close() runs at most once, even if it has already run before a restart.
        if (!this.isClosed) {
            close();
            this.isClosed = true;
        }
        // connectDevice is released only if something has set it.
        if (this.connectDevice != null) {
            this.connectDevice.destroyDev();
            this.connectDevice = null;
        }
    }

    /**
     * Closes the TCP output and input streams, the accepted socket and the listening socket,
     * setting each to null. An exception stops the rest of the sequence and is only printed.
     * Closing the listening socket makes a blocked accept() throw, and closing the input stream
     * ends a blocked read.
     */
    private void closeSocket() {
        try {
            if (this.os != null) {
                this.os.close();
                this.os = null;
            }
            if (this.is != null) {
                this.is.close();
                this.is = null;
            }
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
            if (this.ss != null) {
                this.ss.close();
                this.ss = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches replies by apiName. The binding chain is delOemDeviceForce → addOemDevice →
     * add_device → set_device_infor, and message 7 enters it at different steps. The configuration
     * chain is set_device_resitered_infor, which starts the get_device_infor poll; a found device
     * from either the default or the overseas reply goes to message 9.
     */
    @Override
    public void onSuccess(final String apiName, String base, Object object) {
        LogFile.getInterface().writeLog("onSuccess apiName: " + apiName + ", base: " + base);
        if ("dm/device/set_device_infor".equals(apiName)) {
            // A reply of the wrong type is dropped with no failure screen.
            if (object == null || !(object instanceof CommonReturnBean)) {
                return;
            }
            final CommonReturnBean setDeviceInfo = (CommonReturnBean) object;
            LogFile.getInterface().writeLog("1111 onSuccess apiName: " + apiName + ", bean.getRet_code(): " + setDeviceInfo.getRet_code());
            // Ret code 0 stops the search and shows the success label. An existing device gets its
            // new password saved and the activity ends with the device in the result. A new device
            // gets a default nickname and moves on to NewSetNameActivity.
            if (setDeviceInfo.getRet_code() == 0) {
                this.isSearch = false;
                this.msgHandler.sendEmptyMessage(MSG_BIND_SERVER_SUCESSFUL);
                if (this.isExistDevice) {
                    CameraDevice cd = DBManager.getInstance(this).queryDevice(this.deviceId);
                    cd.setDevicePassword(this.devicePassword);
                    LogUtil.e("devicePassword updated");
                    LogFile.getInterface().writeLog("devicePassword updated");
                    DBManager.getInstance(this).updateDevice(cd);
                    LogUtil.e("save devicePassword: " + (DBManager.getInstance(this).queryDevice(this.deviceId).getDevicePassword() != null));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.getInstance().showToast(AddSearchActivity.this, R.string.device_add_success);
                            // The workflow handler is cleared and dropped, so pending messages
                            // such as 3 can no longer run after success.
                            AddSearchActivity.this.handler.removeCallbacksAndMessages(null);
                            AddSearchActivity.this.handler = null;
                            final Intent intent = new Intent();
                            intent.putExtra("device_id", AddSearchActivity.this.deviceId);
                            intent.putExtra("device_passwd", AddSearchActivity.this.devicePassword);
                            intent.putExtra("device_type", AddSearchActivity.this.device_type);
                            if (AddSearchActivity.this.device_mac != null) {
                                intent.putExtra("device_mac", AddSearchActivity.this.device_mac);
                                intent.putExtra("device_funmark", AddSearchActivity.this.device_funMark);
                            }
                            // Records the device id with the current time in milliseconds as text;
                            // removing it first replaces any older entry.
                            CommonUtil.mAddDevMap.remove(AddSearchActivity.this.deviceId);
                            CommonUtil.mAddDevMap.put(AddSearchActivity.this.deviceId, "" + System.currentTimeMillis());

                            String lType = AddSearchActivity.this.getString(R.string.language_info);
                            // Only when the language_info resource is "kr" is the device's access
                            // password turned off first. The result is returned whether that call
                            // succeeds or fails.
                            if (!lType.equals("kr")) {
                                AddSearchActivity.this.setResult(RESULT_OK, intent);
                                AddSearchActivity.this.finish();
                                return;
                            }
                            RequestApiDataUtils.getInstance().setDeviceAccessPassword(AddSearchActivity.this.token, AddSearchActivity.this.deviceId, false, "", CommonReturnBean.class, new HttpResponceCallback() {
                                @Override
                                public void onSuccess(String s, String s1, Object o) {
                                    Log.e(AddSearchActivity.TAG, "关闭密码验证成功");
                                    AddSearchActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AddSearchActivity.this.setResult(RESULT_OK, intent);
                                            AddSearchActivity.this.finish();
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(String s, Throwable throwable, int i, String s1) {
                                    Log.e(AddSearchActivity.TAG, "关闭密码验证失败: " + s1);
                                    AddSearchActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AddSearchActivity.this.setResult(RESULT_OK, intent);
                                            AddSearchActivity.this.finish();
                                        }
                                    });
                                }

                                @Override
                                public void onResponceStart(String s) {
                                }

                                @Override
                                public void onLoading(String s, long l, long l1) {
                                }
                            });
                        }
                    });
                    return;
                }
                // cd2 is the row that the add_device success branch inserted. Its nickname becomes
                // the Camera string for IPC types and the battery_door string otherwise.
                CameraDevice cd2 = DBManager.getInstance(this).queryDevice(this.deviceId);
                String nickName = getString(R.string.battery_door);
                if (Utils.isIPC(this.device_type)) {
                    nickName = getString(R.string.Camera);
                }
                cd2.setNickName(nickName);
                LogUtil.e("nickName: " + nickName);
                LogFile.getInterface().writeLog("nickName: " + nickName);
                DBManager.getInstance(this).updateDevice(cd2);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String lType = AddSearchActivity.this.getString(R.string.language_info);
                        // For "kr" the access password is turned off in the background, and only
                        // the outcome is logged; the set-name screen opens either way.
                        if (lType.equals("kr")) {
                            RequestApiDataUtils.getInstance().setDeviceAccessPassword(AddSearchActivity.this.token, AddSearchActivity.this.deviceId, false, "", CommonReturnBean.class, new HttpResponceCallback() {
                                @Override
                                public void onSuccess(String s, String s1, Object o) {
                                    LogFile.getInterface().writeLog("关闭密码验证成功");
                                }

                                @Override
                                public void onFailure(String s, Throwable throwable, int i, String s1) {
                                    LogFile.getInterface().writeLog("关闭密码验证失败: " + s1);
                                }

                                @Override
                                public void onResponceStart(String s) {
                                }

                                @Override
                                public void onLoading(String s, long l, long l1) {
                                }
                            });
                        }
                        Intent setNameIntent = new Intent(AddSearchActivity.this, NewSetNameActivity.class);
                        setNameIntent.putExtra("iot.cn.cloud.aiall.top:8080", AddSearchActivity.this.deviceUrl);
                        setNameIntent.putExtra("token", AddSearchActivity.this.token);
                        setNameIntent.putExtra("device_id", AddSearchActivity.this.deviceId);
                        setNameIntent.putExtra("device_type", AddSearchActivity.this.device_type);
                        setNameIntent.putExtra("device_passwd", AddSearchActivity.this.devicePassword);
                        if (AddSearchActivity.this.device_mac != null) {
                            setNameIntent.putExtra("device_mac", AddSearchActivity.this.device_mac);
                            setNameIntent.putExtra("device_funmark", AddSearchActivity.this.device_funMark);
                        }
                        CommonUtil.mAddDevMap.remove(AddSearchActivity.this.deviceId);
                        CommonUtil.mAddDevMap.put(AddSearchActivity.this.deviceId, "" + System.currentTimeMillis());
                        LogUtil.e("device_type: " + AddSearchActivity.this.device_type);
                        // The result from the set-name screen (request code 0) is passed back
                        // through onActivityResult, which then finishes this activity.
                        AddSearchActivity.this.startActivityForResult(setNameIntent, 0);
                    }
                });
                // Runs on the callback thread; the Runnable above does not use the handler.
                this.handler.removeCallbacksAndMessages(null);
                this.handler = null;
                return;
            } else if (setDeviceInfo.getRet_code() == 130) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstance().showToast(AddSearchActivity.this, R.string.token_is_outogdate_login_again);
                        Intent intent = new Intent(AddSearchActivity.this, NewLoginActivity.class);
                        AddSearchActivity.this.startActivity(intent);
                        ScreenManagerUtils.getInstance().popAllActivityExceptOne(null);
                        AddSearchActivity.this.finish();
                    }
                });
                return;
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstance().showToast(AddSearchActivity.this, R.string.device_add_failed);
                        AddSearchActivity.this.finish();
                    }
                });
                return;
            }
        } else if (apiName.equals("dm/device_bind/add_device")) {
            // add_device reply; the TCP thread is taken out of the normal thread pool first.
            ThreadPoolProxyFactory.getNormalThreadPoolProxy().remove(this.tcpClientThread);
            if (object == null || !(object instanceof BindAddDeviceBean)) {
                return;
            }
            BindAddDeviceBean bindAddDeviceBean = (BindAddDeviceBean) object;
            LogFile.getInterface().writeLog("2222 onSuccess apiName: " + apiName + ", bean.getRet_code(): " + bindAddDeviceBean.getRet_code());
            // Ret code 0 saves the device locally as online with the default nickname for its
            // type. set_device_infor then sends the type, nickname and credentials, and its
            // success lands in the branch above with isExistDevice false.
            if (bindAddDeviceBean.getRet_code() == 0) {
                CameraDevice newCd = new CameraDevice();
                newCd.setDeviceId(this.deviceId);
                newCd.setDevicePassword(this.devicePassword);
                newCd.setDeviceType("" + this.device_type);
                String nickName2 = getString(R.string.battery_door);
                if (Utils.isIPC(this.device_type)) {
                    nickName2 = getString(R.string.Camera);
                }
                newCd.setNickName("" + nickName2);
                newCd.setOnLineStatus(1);
                DBManager.getInstance(this).insertDevice(newCd);
                LogFile.getInterface().writeLog("deviceUrl: " + this.deviceUrl + ", deviceId: " + this.deviceId + ", device_type: " + this.device_type);
                if (this.device_mac != null) {
                    String externStr = getExternJsonString(this.device_mac, this.device_funMark);
                    RequestApiDataUtils.getInstance().setDeviceInfor(this.deviceUrl, this.token, this.deviceId, "" + this.device_type, nickName2, this.deviceUserName, this.devicePassword, externStr, CommonReturnBean.class, this);
                    return;
                }
                RequestApiDataUtils.getInstance().setDeviceInfor(this.deviceUrl, this.token, this.deviceId, "" + this.device_type, nickName2, this.deviceUserName, this.devicePassword, CommonReturnBean.class, this);
                return;
            } else if (bindAddDeviceBean.getRet_code() == 131) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstance().showToast(AddSearchActivity.this, R.string.full_device_bind);
                        AddSearchActivity.this.finish();
                    }
                });
                return;
            } else if (bindAddDeviceBean.getRet_code() == 126) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstance().showToast(AddSearchActivity.this, R.string.db_operation_error);
                        AddSearchActivity.this.finish();
                    }
                });
                return;
            } else if (bindAddDeviceBean.getRet_code() == 132) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstance().showToast(AddSearchActivity.this, R.string.add_device_already_exist);
                        AddSearchActivity.this.finish();
                    }
                });
                return;
            } else if (bindAddDeviceBean.getRet_code() == 140) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstance().showToast(AddSearchActivity.this, R.string.device_is_not_active_in_any_server);
                        AddSearchActivity.this.finish();
                    }
                });
                return;
            } else if (bindAddDeviceBean.getRet_code() == 143) {
                // Code 143 names the user the device is already bound to, with the middle of the
                // name masked.
                String tmpusername = bindAddDeviceBean.getResult().getUsername();
                // Mask the middle of the bound user's name or e-mail
                String username = PhoneFormatCheckUtils.isEmail(bindAddDeviceBean.getResult().getUsername()) ? tmpusername.charAt(0) + "****" + tmpusername.substring(tmpusername.indexOf("@") - 1) : tmpusername.substring(0, 3) + "****" + tmpusername.substring(tmpusername.length() - 3, tmpusername.length());
                final String err_msg = getText(R.string.device_is_bind_a_user) + "!  [" + this.deviceId + "]" + getText(R.string.username) + username;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.getInstance().showDialog(AddSearchActivity.this, AddSearchActivity.this.getString(R.string.device_add_failed), err_msg, AddSearchActivity.this.getString(R.string.ensure), new DialogUtils.CancelDialogCallback() {
                            @Override
                            public void exectCancel() {
                                AddSearchActivity.this.finish();
                            }
                        });
                    }
                });
                return;
            } else if (bindAddDeviceBean.getRet_code() == 130) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstance().showToast(AddSearchActivity.this, R.string.token_is_outogdate_login_again);
                        Intent intent = new Intent(AddSearchActivity.this, NewLoginActivity.class);
                        AddSearchActivity.this.startActivity(intent);
                        ScreenManagerUtils.getInstance().popAllActivityExceptOne(null);
                        AddSearchActivity.this.finish();
                    }
                });
                return;
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstance().showToast(AddSearchActivity.this, R.string.device_add_failed);
                        AddSearchActivity.this.finish();
                    }
                });
                return;
            }
        } else if ("/gateway?service=user_ipc_setting_v2_0.addOemDevice".equals(apiName)) {
            if (object == null || !(object instanceof CloudCommBean)) {
                return;
            }
            CloudCommBean ccb = (CloudCommBean) object;
            LogUtil.e("cloud ccb.getErrorCode(): " + ccb.getErrorCode());
            // An empty error code or 020040 continues to add_device. 020042 shows the
            // bound-to-a-user dialog with the device id. Any other code shows the cloud error with
            // its failure details. Every dialog finishes the activity when confirmed.
            if (ccb.getErrorCode().equals("") || ccb.getErrorCode().equals("020040")) {
                RequestApiDataUtils.getInstance().getAddDevice(this.deviceUrl, this.token, this.deviceId, "0", "1", BindAddDeviceBean.class, this);
                return;
            } else if (ccb.getErrorCode().equals("020042")) {
                final String err_msg2 = getString(R.string.device_is_bind_a_user) + "[" + this.deviceId + "]";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.getInstance().showDialog(AddSearchActivity.this, AddSearchActivity.this.getString(R.string.device_add_failed), err_msg2, AddSearchActivity.this.getString(R.string.ensure), new DialogUtils.CancelDialogCallback() {
                            @Override
                            public void exectCancel() {
                                AddSearchActivity.this.finish();
                            }
                        });
                    }
                });
                return;
            } else {
                final String err_msg3 = getString(R.string.Other_errors_in_cloud_storage_devices) + "(" + ccb.getFailureDetails() + ")";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.getInstance().showDialog(AddSearchActivity.this, AddSearchActivity.this.getString(R.string.device_add_failed), err_msg3, AddSearchActivity.this.getString(R.string.ensure), new DialogUtils.CancelDialogCallback() {
                            @Override
                            public void exectCancel() {
                                AddSearchActivity.this.finish();
                            }
                        });
                    }
                });
                return;
            }
        } else if ("/gateway?service=user_ipc_setting_v2_0.delOemDeviceForce".equals(apiName)) {
            // The error code is only logged. Whatever the delete returns, the MAC without colons
            // (AA:BB:CC:DD:EE:FF → AABBCCDDEEFF) is added to the cloud service with the default
            // nickname.
            CloudCommBean ccb2 = (CloudCommBean) object;
            LogUtil.e("CLOUD_FORCE_DEL_DEVICE cloud ccb.getErrorCode(): " + ccb2.getErrorCode());
            String macStr = this.device_mac.replace(":", "");
            String nickName3 = getString(R.string.battery_door);
            if (Utils.isIPC(this.device_type)) {
                nickName3 = getString(R.string.Camera);
            }
            IVY_WebServiceAPI.addCloudDevice(macStr, nickName3, CloudCommBean.class, this);
            return;
        } else if ("cms/device_app_bind/v1/set_device_resitered_infor".equals(apiName)) {
            // A non-zero ret code opens DeviceListActivity with failedType 5 and the server's
            // message followed by the code in brackets.
            final CommonReturnBean crb = (CommonReturnBean) object;
            if (crb.getRet_code() != 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(AddSearchActivity.this, DeviceListActivity.class);
                        intent.putExtra("wifi_name", AddSearchActivity.this.wifiName);
                        intent.putExtra("wifi_password", AddSearchActivity.this.wifiPassword);
                        intent.putExtra("failedType", "5");
                        intent.putExtra("failedMsg", crb.getErr_msg() + "[" + crb.getRet_code() + "]");
                        AddSearchActivity.this.startActivity(intent);
                        AddSearchActivity.this.finish();
                    }
                });
                return;
            } else if (base == null) {
                RequestApiDataUtils.getInstance().getConfigurationDeviceInfo(this.bulding_key, RegisterDeviceInfoBean.class, this);
                return;
            } else {
                return;
            }
        } else if ("cms/device_app_bind/v1/get_device_infor?".equals(apiName)) {
            // Ret code 0 means the server knows the device. close() ends the sound, sockets and
            // threads, message 9 takes over with the result, and the second label is shown.
            final RegisterDeviceInfoBean rdib = (RegisterDeviceInfoBean) object;
            if (rdib.getRet_code() == 0) {
                close();
                Message mg = new Message();
                mg.what = 9;
                mg.obj = rdib.getResult();
                this.handler.sendMessage(mg);
                this.msgHandler.sendEmptyMessage(MSG_CONNECTED_DEVICE);
                return;
            } else if (rdib.getRet_code() == 201) {
                // Not registered yet: ask the overseas server now and poll the default server again later
                if (this.isSearch) {
                    // While the device is still unregistered, each 201 reply asks the overseas
                    // server now and the default server again 5 s later on a pool thread. The loop
                    // ends at the first 201 reply that arrives after isSearch has turned false.
                    RequestApiDataUtils.getInstance().getOverseasConfigurationDeviceInfo(this.bulding_key, RegisterDeviceInfoBean.class, this);
                    ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(5000L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            RequestApiDataUtils.getInstance().getConfigurationDeviceInfo(AddSearchActivity.this.bulding_key, RegisterDeviceInfoBean.class, AddSearchActivity.this);
                        }
                    });
                    return;
                }
                return;
            } else {
                // Any other ret code opens DeviceListActivity with failedType 5 and the server's
                // message, then finishes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(AddSearchActivity.this, DeviceListActivity.class);
                        intent.putExtra("wifi_name", AddSearchActivity.this.wifiName);
                        intent.putExtra("wifi_password", AddSearchActivity.this.wifiPassword);
                        intent.putExtra("failedType", "5");
                        intent.putExtra("failedMsg", rdib.getErr_msg());
                        AddSearchActivity.this.startActivity(intent);
                        AddSearchActivity.this.finish();
                    }
                });
                return;
            }
        } else if ("/cms/device_app_bind/v1/get_device_infor?".equals(apiName)) {
            // Overseas poll reply: ret code 0 is handled exactly like the default reply, and other
            // codes except 201 open the same failure screen.
            final RegisterDeviceInfoBean rdib2 = (RegisterDeviceInfoBean) object;
            if (rdib2.getRet_code() == 0) {
                close();
                Message mg2 = new Message();
                mg2.what = 9;
                mg2.obj = rdib2.getResult();
                this.handler.sendMessage(mg2);
                this.msgHandler.sendEmptyMessage(MSG_CONNECTED_DEVICE);
                return;
            } else if (rdib2.getRet_code() == 201) {
                // The default server poll asks the overseas server again each round
                return;
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(AddSearchActivity.this, DeviceListActivity.class);
                        intent.putExtra("wifi_name", AddSearchActivity.this.wifiName);
                        intent.putExtra("wifi_password", AddSearchActivity.this.wifiPassword);
                        intent.putExtra("failedType", "5");
                        intent.putExtra("failedMsg", rdib2.getErr_msg());
                        AddSearchActivity.this.startActivity(intent);
                        AddSearchActivity.this.finish();
                    }
                });
                return;
            }
        } else {
            return;
        }
    }

    /**
     * Runs the handling on the main thread. Each failure of the binding or registration calls is
     * retried while mReconnectCount > 0, which counts it down. When the count reaches 0, the fifth
     * label shows the server failure (not for registration), and DeviceListActivity opens with the
     * error message and a failedType: 1 for add_device, 2 set_device_infor, 3 addOemDevice, 4
     * delOemDeviceForce, 5 registration.
     */
    @Override
    public void onFailure(final String apiName, Throwable throwable, int errorNo, final String errorMsg) {
        LogFile.getInterface().writeLog("onFailure apiName: " + apiName + ", errorNo: " + errorNo + ", errorMsg: " + errorMsg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("dm/device_bind/add_device".equals(apiName)) {
                    if (AddSearchActivity.this.mReconnectCount > 0) {
                        RequestApiDataUtils.getInstance().getAddDevice(AddSearchActivity.this.deviceUrl, AddSearchActivity.this.token, AddSearchActivity.this.deviceId, "0", "1", BindAddDeviceBean.class, AddSearchActivity.this);
                        AddSearchActivity.this.mReconnectCount--;
                        return;
                    }
                    AddSearchActivity.this.msgHandler.sendEmptyMessage(MSG_CONNECT_SERVER_FIALED);
                    Intent intent = new Intent(AddSearchActivity.this, DeviceListActivity.class);
                    intent.putExtra("wifi_name", AddSearchActivity.this.wifiName);
                    intent.putExtra("wifi_password", AddSearchActivity.this.wifiPassword);
                    intent.putExtra("failedType", "1");
                    intent.putExtra("failedMsg", errorMsg);
                    AddSearchActivity.this.startActivity(intent);
                    AddSearchActivity.this.finish();
                } else if ("dm/device/set_device_infor".equals(apiName)) {
                    if (AddSearchActivity.this.mReconnectCount > 0) {
                        // The retry keeps the stored nickname if the device is in the database,
                        // and otherwise uses the default for its type.
                        String newDevNickName = AddSearchActivity.this.getString(R.string.battery_door);
                        CameraDevice cdTmp = DBManager.getInstance(AddSearchActivity.this).queryDevice(AddSearchActivity.this.deviceId);
                        if (Utils.isIPC(AddSearchActivity.this.device_type)) {
                            newDevNickName = AddSearchActivity.this.getString(R.string.Camera);
                        }
                        String newDevNickName2 = cdTmp != null ? cdTmp.getNickName() : newDevNickName;
                        if (AddSearchActivity.this.device_mac != null) {
                            String externStr = AddSearchActivity.getExternJsonString(AddSearchActivity.this.device_mac, AddSearchActivity.this.device_funMark);
                            RequestApiDataUtils.getInstance().setDeviceInfor(AddSearchActivity.this.deviceUrl, AddSearchActivity.this.token, AddSearchActivity.this.deviceId, "" + AddSearchActivity.this.device_type, newDevNickName2, AddSearchActivity.this.deviceUserName, AddSearchActivity.this.devicePassword, externStr, CommonReturnBean.class, AddSearchActivity.this);
                        } else {
                            RequestApiDataUtils.getInstance().setDeviceInfor(AddSearchActivity.this.deviceUrl, AddSearchActivity.this.token, AddSearchActivity.this.deviceId, "" + AddSearchActivity.this.device_type, newDevNickName2, AddSearchActivity.this.deviceUserName, AddSearchActivity.this.devicePassword, CommonReturnBean.class, AddSearchActivity.this);
                        }
                        AddSearchActivity.this.mReconnectCount--;
                        return;
                    }
                    AddSearchActivity.this.msgHandler.sendEmptyMessage(MSG_CONNECT_SERVER_FIALED);
                    Intent intent2 = new Intent(AddSearchActivity.this, DeviceListActivity.class);
                    intent2.putExtra("wifi_name", AddSearchActivity.this.wifiName);
                    intent2.putExtra("wifi_password", AddSearchActivity.this.wifiPassword);
                    intent2.putExtra("failedType", "2");
                    intent2.putExtra("failedMsg", errorMsg);
                    AddSearchActivity.this.startActivity(intent2);
                    AddSearchActivity.this.finish();
                } else if ("/gateway?service=user_ipc_setting_v2_0.addOemDevice".equals(apiName)) {
                    if (AddSearchActivity.this.mReconnectCount > 0) {
                        // The MAC with its colons removed is what the cloud service is given.
                        String macStr = AddSearchActivity.this.device_mac.replace(":", "");
                        String nickName = AddSearchActivity.this.getString(R.string.battery_door);
                        if (Utils.isIPC(AddSearchActivity.this.device_type)) {
                            nickName = AddSearchActivity.this.getString(R.string.Camera);
                        }
                        IVY_WebServiceAPI.addCloudDevice(macStr, nickName, CloudCommBean.class, AddSearchActivity.this);
                        AddSearchActivity.this.mReconnectCount--;
                        return;
                    }
                    AddSearchActivity.this.msgHandler.sendEmptyMessage(MSG_CONNECT_SERVER_FIALED);
                    Intent intent3 = new Intent(AddSearchActivity.this, DeviceListActivity.class);
                    intent3.putExtra("wifi_name", AddSearchActivity.this.wifiName);
                    intent3.putExtra("wifi_password", AddSearchActivity.this.wifiPassword);
                    intent3.putExtra("failedType", "3");
                    intent3.putExtra("failedMsg", errorMsg);
                    AddSearchActivity.this.startActivity(intent3);
                    AddSearchActivity.this.finish();
                } else if ("/gateway?service=user_ipc_setting_v2_0.delOemDeviceForce".equals(apiName)) {
                    if (AddSearchActivity.this.mReconnectCount > 0) {
                        IVY_WebServiceAPI.delForceCloudDevice(AddSearchActivity.this.device_mac.replace(":", ""), CloudCommBean.class, AddSearchActivity.this);
                        AddSearchActivity.this.mReconnectCount--;
                        return;
                    }
                    AddSearchActivity.this.msgHandler.sendEmptyMessage(MSG_CONNECT_SERVER_FIALED);
                    Intent intent4 = new Intent(AddSearchActivity.this, DeviceListActivity.class);
                    intent4.putExtra("wifi_name", AddSearchActivity.this.wifiName);
                    intent4.putExtra("wifi_password", AddSearchActivity.this.wifiPassword);
                    intent4.putExtra("failedType", "4");
                    intent4.putExtra("failedMsg", errorMsg);
                    AddSearchActivity.this.startActivity(intent4);
                    AddSearchActivity.this.finish();
                } else if ("cms/device_app_bind/v1/set_device_resitered_infor".equals(apiName)) {
                    if (AddSearchActivity.this.mReconnectCount > 0) {
                        // The registration retry rebuilds the zone info and the building key from
                        // the current state and posts to both servers again, using up one count
                        // for the pair.
                        String serverInfo = AddSearchActivity.this.getConfigurationServerZoneInfo();
                        int ipLastByte = AddSearchActivity.int2bytes(AddSearchActivity.this.phoneIp)[3] & 255;
                        LogUtil.e("bulding: " + AddSearchActivity.this.wifiName + ipLastByte);
                        AddSearchActivity.this.bulding_key = SecretSignUtil.md5(AddSearchActivity.this.wifiName + AddSearchActivity.this.wifiPassword + ipLastByte + "BULDING_KEY_SALT");
                        RequestApiDataUtils.getInstance().updateConfigurationDeviceNetInfo(serverInfo, AddSearchActivity.this.bulding_key, CommonReturnBean.class, AddSearchActivity.this);
                        RequestApiDataUtils.getInstance().updateOverseasConfigurationDeviceNetInfo(serverInfo, AddSearchActivity.this.bulding_key, CommonReturnBean.class, AddSearchActivity.this);
                        AddSearchActivity.this.mReconnectCount--;
                        return;
                    }
                    Intent intent5 = new Intent(AddSearchActivity.this, DeviceListActivity.class);
                    intent5.putExtra("wifi_name", AddSearchActivity.this.wifiName);
                    intent5.putExtra("wifi_password", AddSearchActivity.this.wifiPassword);
                    intent5.putExtra("failedType", "5");
                    intent5.putExtra("failedMsg", errorMsg);
                    AddSearchActivity.this.startActivity(intent5);
                    AddSearchActivity.this.finish();
                } else if ("cms/device_app_bind/v1/get_device_infor?".equals(apiName)) {
                    // A failed get_device_infor poll is retried after 1 s, only while the search
                    // runs and without touching the counter.
                    AddSearchActivity.this.msgHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (AddSearchActivity.this.isSearch) {
                                RequestApiDataUtils.getInstance().getConfigurationDeviceInfo(AddSearchActivity.this.bulding_key, RegisterDeviceInfoBean.class, AddSearchActivity.this);
                            }
                        }
                    }, 1000L);
                }
            }
        });
    }

    /**
     * Returns the short display name of the default zone without daylight saving.
     */
    private String getTimeZone() {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * Reads the hour from a name shaped like "GMT+08:00": the text before the first colon is
     * "GMT+08", and its last three characters "+08" parse to 8, while "GMT-05:30" gives -5. A name
     * such as "CST" with no sign and digits throws NumberFormatException.
     */
    private int getTime(String timeZonStr) {
        String[] strs = timeZonStr.split(":");
        String str = strs[0].substring(strs[0].length() - 3);
        int time_zone = Integer.parseInt(str);
        LogUtil.e("getTimeZone = " + time_zone);
        return time_zone;
    }

    /**
     * Formats an address stored low byte first: 0x1701A8C0 gives 192.168.1.23. Only the low 32
     * bits are used.
     */
    public static String long2Ip(long IpL) {
        int b1 = (int) (IpL & 255);
        int b2 = (int) ((65280 & IpL) >> 8);
        int b3 = (int) ((16711680 & IpL) >> 16);
        int b4 = (int) ((IpL & 4278190080L) >> 24);
        return b1 + "." + b2 + "." + b3 + "." + b4;
    }

    /**
     * Returns the Wi-Fi address as WifiInfo reports it. It returns -1 when NetworkUtils finds no
     * Wi-Fi, or when the active network is not Wi-Fi, in which case a long toast asks the user to
     * connect to Wi-Fi first.
     */
    public int getIp(Context context) {
        NetworkUtils networkUtils = new NetworkUtils(context);
        if (networkUtils.isWifiConnected()) {
            ConnectivityManager connectMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            int netType = connectMan.getActiveNetworkInfo().getType();
            if (netType != ConnectivityManager.TYPE_WIFI) {
                Toast.makeText(context, "请连接wifi,再重试", Toast.LENGTH_LONG).show();
                return -1;
            }
            WifiInfo wifiInfo = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            return wifiInfo.getIpAddress();
        }
        return -1;
    }

    /**
     * Splits the int low byte first: 0x1701A8C0 → {0xC0, 0xA8, 0x01, 0x17}, which is 192, 168, 1,
     * 23 once each byte is masked with 255. For a WifiInfo address this is dotted order.
     */
    public static byte[] int2bytes(int i) {
        byte[] arry = new byte[4];
        arry[0] = (byte) ((i >> 0) & 255);
        arry[1] = (byte) ((i >> 8) & 255);
        arry[2] = (byte) ((i >> 16) & 255);
        arry[3] = (byte) ((i >> 24) & 255);
        return arry;
    }

    /**
     * Writes the string in the platform default charset and flushes. An IOException is logged and
     * not thrown, so TcpClientThread keeps reading.
     */
    public void send(OutputStream os, String sendStr) {
        try {
            os.write(sendStr.getBytes());
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e("send io exception ================================= " + e.getMessage() + ",phonePort" + this.phonePort);
        }
    }

    /**
     * Sends the string as one UDP datagram from a new socket, which is closed in finally. Errors
     * are logged and swallowed.
     */
    public void send(InetAddress address, int port, String sendStr) {
        DatagramSocket dgsoc = null;
        try {
            dgsoc = new DatagramSocket();
            byte[] sendBytes = sendStr.getBytes();
            DatagramPacket sendPackage = new DatagramPacket(sendBytes, sendBytes.length, address, port);
            dgsoc.send(sendPackage);
            LogUtil.e("send pack= " + sendBytes.length + "address = " + address + "port = " + port);
            LogFile.getInterface().writeLog("send pack= " + sendBytes.length + "address = " + address + "port = " + port);
        } catch (SocketException e1) {
            e1.printStackTrace();
            LogUtil.e("SocketException e = " + e1.getMessage());
            LogFile.getInterface().writeLog("SocketException e = " + e1.getMessage());
        } catch (UnknownHostException e2) {
            e2.printStackTrace();
            LogUtil.e("unknowHost = " + e2.getMessage());
            LogFile.getInterface().writeLog("unknowHost = " + e2.getMessage());
        } catch (IOException e3) {
            e3.printStackTrace();
            LogUtil.e("IOException e = " + e3.getMessage());
            LogFile.getInterface().writeLog("IOException e = " + e3.getMessage());
        } finally {
            if (dgsoc != null) {
                dgsoc.close();
            }
        }
    }

    /**
     * Stops ConnDevService; message 3 calls this 20 s into a round, and close() calls it too.
     */
    private void stopSendMsg() {
        Intent serviceIntent = new Intent(this, ConnDevService.class);
        stopService(serviceIntent);
    }

    /**
     * Sets the music stream to half its maximum, rounded down (a maximum of 15 gives 7). It passes
     * no flags, so no volume panel appears.
     */
    public void autoSetAudioVolumn() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (max * 0.5d), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("requestCode : " + requestCode + ", resultCode : " + resultCode + ", data : " + data);
        // Request code 1000 comes from the failure screens. RESULT_OK restarts the whole round
        // with close() and then initData; any other result is passed back and this activity ends.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                close();
                initData();
                return;
            } else {
                setResult(resultCode, data);
                finish();
                return;
            }
        }
        // For other requests, such as 0 from NewSetNameActivity, the String extras are logged and
        // the result is passed through before this activity finishes.
        if (data != null) {
            Bundle bd = data.getExtras();
            if (bd != null) {
                Set<String> worlds = bd.keySet();
                for (String key : worlds) {
                    if (bd.get(key).getClass() == String.class) {
                        LogUtil.e("AddSearchActivity Bundle Content", "Key=" + key + ", content=" + bd.getString(key));
                    }
                }
            }
        }
        setResult(resultCode, data);
        finish();
    }

    private void startTimer() {
        if (this.mGetDeviceInfoTimer == null) {
            this.mGetDeviceInfoTimer = new Timer();
        }
        if (this.mGetDeviceInfoTask == null) {
            this.mGetDeviceInfoTask = new TimerTask() {
                @Override
                public void run() {
                }
            };
        }
    }

    /**
     * Cancels and drops the timer and its task. A cancelled Timer cannot be scheduled again, so
     * startTimer builds new ones whenever the fields are null.
     */
    private void stopTimer() {
        if (this.mGetDeviceInfoTimer != null) {
            this.mGetDeviceInfoTimer.cancel();
            this.mGetDeviceInfoTimer = null;
        }
        if (this.mGetDeviceInfoTask != null) {
            this.mGetDeviceInfoTask.cancel();
            this.mGetDeviceInfoTask = null;
        }
    }

    /**
     * Serves the single TCP connection the device makes back to the phone. After accepting, it
     * shows the second label and then reads messages while isSearch holds. A protocol_type 0
     * message gets the region and time-zone reply (1000) and receiveData is emptied. A
     * protocol_type 1 message gets 1001 and is left in receiveData for the search thread.
     */
    public class TcpClientThread extends Thread {
        private ServerSocket ss = null;
        private Socket socket = null;

        public TcpClientThread() {
        }

        public void setSocket(ServerSocket ss) {
            this.ss = ss;
        }

        @Override
        public void run() {
            super.run();
            try {
                LogUtil.i("111111111111111111111111111");
                // Blocks until the device connects. If closeSocket closes the listening socket
                // first, this throws, and the IOException handler ends the thread.
                this.socket = this.ss.accept();
                LogUtil.i("22222222222222222222222222");
                AddSearchActivity.this.msgHandler.sendEmptyMessage(MSG_CONNECTED_DEVICE);
                LogUtil.e("new connection accepted" + this.socket.getPort() + "address = " + this.socket.getInetAddress().getHostAddress() + "phonePort = " + AddSearchActivity.this.phonePort);
                LogFile.getInterface().writeLog("new connection accepted" + this.socket.getPort() + "address = " + this.socket.getInetAddress().getHostAddress() + "phonePort = " + AddSearchActivity.this.phonePort);
                while (AddSearchActivity.this.isSearch) {
                    LogUtil.e("while isSearch=======================================================" + AddSearchActivity.this.isSearch);
                    LogFile.getInterface().writeLog("while isSearch=======================================================" + AddSearchActivity.this.isSearch);
                    // The streams are stored on the activity so closeSocket can close them and end
                    // a blocked read.
                    AddSearchActivity.this.is = this.socket.getInputStream();
                    // Each read is taken as one whole message of at most 10240 bytes. A message
                    // split across reads, or two messages in one read, fails JSON parsing and is
                    // only logged.
                    byte[] buffer = new byte[10240];
                    int len = AddSearchActivity.this.is.read(buffer);
                    // A result of -1 means the device closed the connection, which ends the loop.
                    if (len < 0) {
                        break;
                    }
                    try {
                        // Decoded with the platform default charset.
                        AddSearchActivity.receiveData = new String(buffer, 0, len);
                    } catch (Exception e) {
                        LogUtil.e("receiveData e = " + e.getMessage());
                        LogFile.getInterface().writeLog("receiveData e = " + e.getMessage());
                    }
                    LogUtil.e("receiveData = " + AddSearchActivity.receiveData + "len = " + len);
                    LogFile.getInterface().writeLog("receiveData = " + AddSearchActivity.receiveData + "len = " + len);
                    try {
                        JSONObject object = new JSONObject(AddSearchActivity.receiveData);
                        switch (object.getInt("protocol_type")) {
                            case 0:
                                LogUtil.e("当前地区为:" + AddSearchActivity.this.area);
                                TimeZone tz = TimeZone.getDefault();
                                int zoneTime = tz.getOffset(GregorianCalendar.getInstance(tz).getTimeInMillis());
                                LogUtil.e("zoneTime: " + TimeZone.getDefault().getRawOffset() + ", m_timezoneOffset: : " + zoneTime);
                                LogFile.getInterface().writeLog("zoneTime: " + TimeZone.getDefault().getRawOffset() + ", m_timezoneOffset: : " + zoneTime);
                                if (zoneTime == 0) {
                                    zoneTime = 0;
                                } else {
                                    // Converts milliseconds to seconds in the same way as
                                    // getSendZoneInfo, for example 28800000 → 28800.
                                    zoneTime = ((zoneTime / 3600) * 3600) / 1000;
                                }
                                String zoneId = tz.getID();
                                // A known zone id is kept, otherwise the first zone with the same raw offset is taken
                                boolean knownZone = false;
                                Iterator<NewTimeZoneInfo> it = Utils.gNewZoneList.iterator();
                                while (it.hasNext()) {
                                    NewTimeZoneInfo zoneInfo = it.next();
                                    if (zoneInfo.tzArea.equals(zoneId)) {
                                        knownZone = true;
                                        break;
                                    }
                                }
                                if (!knownZone) {
                                    Iterator<NewTimeZoneInfo> it2 = Utils.gNewZoneList.iterator();
                                    while (it2.hasNext()) {
                                        NewTimeZoneInfo sameOffsetZone = it2.next();
                                        if (sameOffsetZone.tzRawOffset == zoneTime) {
                                            zoneId = sameOffsetZone.tzArea;
                                            break;
                                        }
                                    }
                                }
                                // Has the same shape as the output of getSendZoneInfo, but is
                                // built here as plain text.
                                String regionJson = "{\"ver\":1, \"protocol_type\":1000, \"msg_body\":{\"region\":" + AddSearchActivity.this.area + ",\"time_zone\":" + zoneTime + ",\"timezone_id\": \"" + zoneId + "\"}}";
                                LogUtil.e("regionJson = " + regionJson);
                                LogFile.getInterface().writeLog("regionJson = " + regionJson);
                                AddSearchActivity.this.os = this.socket.getOutputStream();
                                AddSearchActivity.this.send(AddSearchActivity.this.os, regionJson);
                                // Emptied after the reply, so if no protocol_type 1 message
                                // follows, message 5 finds no data and reports failure.
                                AddSearchActivity.receiveData = "";
                                break;
                            case 1:
                                String upLoadJson = "{\"ver\":1, \"protocol_type\":1001}";
                                LogUtil.e("upLoadJson = " + upLoadJson);
                                LogFile.getInterface().writeLog("upLoadJson = " + upLoadJson);
                                AddSearchActivity.this.os = this.socket.getOutputStream();
                                // receiveData is left holding this message. The search thread sees
                                // protocol_type 1 and ends, and message 5 then reads its msg_body.
                                AddSearchActivity.this.send(AddSearchActivity.this.os, upLoadJson);
                                break;
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        LogUtil.e("JsonException = " + e2.getMessage());
                        LogFile.getInterface().writeLog("JsonException = " + e2.getMessage());
                    }
                }
            } catch (IOException e3) {
                LogUtil.e("e = " + e3.getMessage());
                LogFile.getInterface().writeLog("e = " + e3.getMessage());
                e3.printStackTrace();
            }
        }
    }
}
