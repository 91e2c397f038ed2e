/*
 * Drives the phone side of putting a new device on Wi-Fi and binding it to the user's account.
 * initData sends the Wi-Fi name, password, phone address and a random listening port to the
 * device, either as sound through VoicePlayer or over a Bluetooth RFCOMM link. It then opens a
 * ServerSocket that TcpClientThread answers with region and time-zone JSON, and at the same time
 * polls two configuration servers keyed by an MD5 bulding_key. Whichever path yields the device
 * details reaches handler as message 5, 8 or 9, which fills the device fields and posts message 7
 * to start the server bind calls. Their replies come back through onSuccess and onFailure as a
 * chain (optional cloud delete and add, then add_device, then set_device_infor), and each failure
 * is retried while mReconnectCount lasts. The static receiveData, the flag isSearch and the
 * counter i are shared between the UI thread, the progress thread and the TCP thread.
 */
package com.dalvevel.tony.smarthouse.activity.connect;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import tony.netsdk.Device;
import tony.netsdk.NetStruct;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

public class Net4GAddSearchActivity extends BaseActivity implements HttpResponceCallback {
    /**
     * Retry budget for the server call chain. Each chain start resets mReconnectCount to this
     * value, and every retry in onFailure takes one, so one failing call is retried up to 10 times
     * before the failure screen. The count is shared by all calls of a chain.
     */
    private static final int DEFAULT_CRECONNECT_COUNT = 10;
    /**
     * These codes are read by both handlers with different effects. msgHandler only reveals
     * progress lines. handler drives the flow: 3 stops ConnDevService, 4 starts the TCP thread and
     * 5 parses receiveData. The bare codes 7, 8 and 9 are known only to handler.
     */
    private static final int MSG_START_CONFIG = 0x01;
    private static final int MSG_READ_DEVICE_INFO_SUCESSFUL = 0x03;
    private static final int MSG_CONNECTED_DEVICE = 0x02;
    private static final int MSG_START_CONNECT_SERVER = 0x04;
    private static final int MSG_BIND_SERVER_SUCESSFUL = 0x05;
    private static final int MSG_CONNECT_SERVER_FIALED = 0x06;
    /**
     * Last text read by TcpClientThread. It is volatile and static because the TCP thread writes
     * it while the progress thread and handler read it. It is set to "" in initData and after each
     * protocol_type 0 exchange, so only a later message, such as protocol_type 1, stays visible to
     * the other threads.
     */
    private static volatile String receiveData;
    private CircleProgressView circleProgressView;
    /**
     * Progress value from 0 to 100. The progress thread increments it and posts it to the view;
     * once it reaches 100 the search loop ends. initData resets it for every attempt.
     */
    private int i = 0;
    private ImageView searchIv;
    /**
     * True while a pairing attempt runs. The progress loop, the TCP read loop and the server polls
     * check it on every pass, and close() clears it so they all stop.
     */
    private boolean isSearch;
    private AnimationDrawable animationDrawable;
    private String deviceId;
    private String devicePassword;
    /**
     * MD5 key that both configuration servers use to match this phone's upload to the device's
     * report. It is built in initData and rebuilt when a zone upload is retried.
     */
    private String bulding_key = "";
    private Intent intent;
    private String wifiName;
    private String wifiPassword;
    private WeakReference<Net4GAddSearchActivity> mActivity;
    private boolean isClosed;
    private String token;
    private List<NetStruct.sdk_search_info_t> list;
    private String deviceUrl;
    private String deviceUserName;
    private String platform_ip;
    private String platform_port;
    /**
     * Device MAC from the pairing reply, trimmed. While it is null the cloud branch of message 7
     * is skipped, and setDeviceInfor is sent without the extra mac/funMark JSON.
     */
    private String device_mac = null;
    private final String manageType = "0";
    /**
     * Function mask reported by the device. It stays -1 until a reply is parsed, and case 9 sets
     * it to 0 when no mask arrives. Message 7 tests it with Utils.checkBitData and
     * Utils.supportCloud to choose the bind path.
     */
    private long device_funMark = -1;
    private int device_type;
    private Handler handler = null;
    private Device connectDevice;
    /**
     * Set when the device id is already in the local DB. Message 7 then only updates the server
     * record instead of adding the device, and a successful set_device_infor returns straight to
     * the caller instead of opening the naming screen.
     */
    private boolean isExistDevice;
    /**
     * Region from preferences under "area_type". It chooses deviceUrl in initView and is sent as
     * "region" in every time-zone JSON.
     */
    private int area;
    private final int interval = 8;
    /**
     * Listening socket whose port the device is told to connect back to. closeSocket closes it,
     * which makes a pending accept() in TcpClientThread throw and end that thread.
     */
    private ServerSocket ss = null;
    private TcpClientThread tcpClientThread = null;
    private DatagramSocket receiveSocket;
    private Socket socket = null;
    /**
     * TcpClientThread writes these streams so that closeSocket can close them from the UI thread.
     */
    private InputStream is = null;
    private OutputStream os = null;
    /**
     * Created once in init() and reused when the attempt restarts; it plays the encoded Wi-Fi
     * details as sound.
     */
    private VoicePlayer player = null;

    /**
     * Five progress lines. initData hides all of them, and msgHandler reveals them one by one as
     * the steps complete.
     */
    private TextView configNetProgrees1 = null;
    private TextView configNetProgrees2 = null;
    private TextView configNetProgrees3 = null;
    private TextView configNetProgrees4 = null;
    private TextView configNetProgrees5 = null;
    private final boolean mNewAddDeviceType = false;
    private final boolean mWlanNetAddDeviceType = true;
    private Timer mGetDeviceInfoTimer = null;
    private TimerTask mGetDeviceInfoTask = null;
    /**
     * Retries left for the current server call chain; see DEFAULT_CRECONNECT_COUNT for how it is
     * reset and spent.
     */
    private int mReconnectCount = DEFAULT_CRECONNECT_COUNT;

    /**
     * Builds the extra JSON sent with setDeviceInfor. For example, mac "X" and funMark 5 give
     * {"mac":"X","funMark":5}. It returns null only if JSONObject.put throws, and the caller then
     * passes that null on.
     */
    public static String getExternJsonString(String mac, long funMark) {
        JSONObject js = new JSONObject();
        try {
            js.put("mac", mac);
            js.put("funMark", funMark);
            LogUtil.e("json: ", js.toString());
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * phonePort is the random listening port, in the range 9000 to 9998. phoneIp is the Wi-Fi
     * address from getIp in WifiInfo byte order, or -1 when the phone is not on Wi-Fi.
     */
    private int phonePort;
    private int phoneIp;

    private static final int MSG_CONNECT_TIMEOUT = 1000;


    static {
        // Loads the native library voiceRecog once, when the class is first initialized, so it is
        // in place before onCreate runs.
        System.loadLibrary("voiceRecog");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData uses the views, the intent and
        // deviceUrl that initView sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_4g_search);
        setStatusBar();
        setToolBar(0, R.string.search, 1);

        initView();
        initData();

    }

    /**
     * Reads the launching intent, binds the views, and takes the search animation from the image
     * background. It also picks deviceUrl from area: 1, 0 and 99 each map to their own server
     * base, and any other value falls back to the same base as 0.
     */
    private void initView() {
        intent = this.getIntent();
        circleProgressView = findViewById(R.id.circle_view);
        searchIv = findViewById(R.id.search_iv);
        searchIv.setBackgroundResource(R.drawable.search_anim);
        animationDrawable = (AnimationDrawable) searchIv.getBackground();
        configNetProgrees1 = findViewById(R.id.configNetProgrees1);
        configNetProgrees2 = findViewById(R.id.configNetProgrees2);
        configNetProgrees3 = findViewById(R.id.configNetProgrees3);
        configNetProgrees4 = findViewById(R.id.configNetProgrees4);
        configNetProgrees5 = findViewById(R.id.configNetProgrees5);

        list = new ArrayList<>();
        mActivity = new WeakReference<Net4GAddSearchActivity>(this);

        area = UserPreferenceUtils.read("area_type", 0);

        if (1 == area) {
            deviceUrl = "http://us-server.vendor.example:8080/";
        } else if (0 == area) {
            deviceUrl = "http://cn-server.vendor.example:8080/";
        } else if (99 == area) {
            deviceUrl = "http://test-server.vendor.example:8080/";
        } else {
            deviceUrl = "http://cn-server.vendor.example:8080/";
        }
    }

    /**
     * Sets up the 19 tone values for the sound encoder as 1500 + 150*j, so j=0 gives 1500 and j=18
     * gives 4200. The player is created only when missing, but its table is set again on every
     * attempt.
     */
    private void init() {
        int[] freq = new int[19];
        int j;
        for (j = 0; j < freq.length; j++) {
            freq[j] = (1500 + 150 * j);
        }
        if (player == null) {
            player = new VoicePlayer(24000);
        }
        player.setFreqs(freq);
    }

    /**
     * Returns the region and time-zone message in the device protocol wrapper,
     * {"ver":1,"protocol_type":1000,"msg_body":{region,time_zone,timezone_id}}. This is the same
     * shape that TcpClientThread builds as text when it answers protocol_type 0.
     */
    public String getSendZoneInfo() {
        TimeZone tz = TimeZone.getDefault();
        long zoneTime = tz.getRawOffset();
        GregorianCalendar cal = new GregorianCalendar(tz);
        // getOffset includes daylight saving at the current instant, unlike getRawOffset, so the
        // value sent follows the clock currently in use rather than the standard offset.
        int m_timezoneOffset = tz.getOffset(cal.getTimeInMillis());

        LogUtil.e("zoneTime: " + TimeZone.getDefault().getRawOffset() + ", m_timezoneOffset: : " + m_timezoneOffset);
        LogFile.getInterface().writeLog("zoneTime: " + TimeZone.getDefault().getRawOffset() + ", m_timezoneOffset: : " + m_timezoneOffset);

        if (m_timezoneOffset == 0) {
            zoneTime = 0;
        } else {
            // Converts the millisecond offset to whole seconds. For UTC+8, 28,800,000 ms / 3600 =
            // 8000, * 3600 = 28,800,000, and / 1000 = 28,800. Integer division first drops any
            // remainder below 3600 ms.
            zoneTime = ((m_timezoneOffset / 3600) * 3600) / 1000;
        }

        String zoneId = tz.getID();
        LogUtil.e("111zoneId: " + zoneId);
        // an unknown zone id is replaced by the first known zone with the same offset
        boolean isKnownZone = false;
        // The first pass checks whether the system zone id is in the cached table. Only a miss
        // runs the second pass, which takes the first entry whose tzRawOffset equals zoneTime, so
        // list order decides ties. If nothing matches, the system id is sent unchanged.
        for (NewTimeZoneInfo newZoneInfo : Utils.gNewZoneList) {
            String clientTimeZone = newZoneInfo.tzArea;
            if (clientTimeZone.equals(zoneId)) {
                isKnownZone = true;
                break;
            }
        }
        if (!isKnownZone) {
            for (NewTimeZoneInfo timeZoneInfoBean : Utils.gNewZoneList) {
                long timeZone = timeZoneInfoBean.tzRawOffset;
                if (timeZone == zoneTime) {
                    zoneId = timeZoneInfoBean.tzArea;
                    break;
                }
            }
        }

        JSONObject js = new JSONObject();
        try {
            js.put("ver", 1);
            js.put("protocol_type", 1000);


            JSONObject js1 = new JSONObject();
            js1.put("region", area);
            // The cast is lossless, because an offset in seconds is always below a day.
            js1.put("time_zone", (int) zoneTime);
            js1.put("timezone_id", zoneId);

            js.put("msg_body", js1);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return js.toString();
    }


    /**
     * Resolves the zone the same way as getSendZoneInfo, but returns the flat
     * {"region","time_zone","timezone_id"} object. initData and the upload retry send this object
     * to both configuration servers.
     */
    public String getConfigurationServerZoneInfo() {
        TimeZone tz = TimeZone.getDefault();
        long zoneTime = tz.getRawOffset();
        GregorianCalendar cal = new GregorianCalendar(tz);
        int m_timezoneOffset = tz.getOffset(cal.getTimeInMillis());

        LogUtil.e("zoneTime: " + TimeZone.getDefault().getRawOffset() + ", m_timezoneOffset: : " + m_timezoneOffset + ", area: " + area);
        LogFile.getInterface().writeLog("zoneTime: " + TimeZone.getDefault().getRawOffset() + ", m_timezoneOffset: : " + m_timezoneOffset + ", area: " + area);

        if (m_timezoneOffset == 0) {
            zoneTime = 0;
        } else {
            zoneTime = ((m_timezoneOffset / 3600) * 3600) / 1000;
        }

        String zoneId = tz.getID();
        LogUtil.e("222zoneId: " + zoneId);
        // an unknown zone id is replaced by the first known zone with the same offset
        boolean isKnownZone = false;
        for (NewTimeZoneInfo newZoneInfo : Utils.gNewZoneList) {
            String clientTimeZone = newZoneInfo.tzArea;
            if (clientTimeZone.equals(zoneId)) {
                isKnownZone = true;
                break;
            }
        }
        if (!isKnownZone) {
            for (NewTimeZoneInfo timeZoneInfoBean : Utils.gNewZoneList) {
                long timeZone = timeZoneInfoBean.tzRawOffset;
                if (timeZone == zoneTime) {
                    zoneId = timeZoneInfoBean.tzArea;
                    break;
                }
            }
        }

        JSONObject js = new JSONObject();
        try {
            js.put("region", area);

            js.put("time_zone", (int) zoneTime);

            js.put("timezone_id", zoneId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return js.toString();
    }

    /**
     * Starts or restarts a whole pairing attempt. It resets progress and shared state, builds a
     * fresh handler and TCP thread, uploads the zone info to both servers, opens the listening
     * socket, sends the Wi-Fi details to the device and starts the progress thread.
     * onActivityResult calls it again after close() to retry.
     */
    private void initData() {

        // Utils.gNewZoneList is a static cache built only on the first call. Names from
        // R.array.time_zone and ids from assets/timezone.json are parallel arrays matched by
        // index, so timezone.json needs at least as many entries as the resource array.
        if (Utils.gNewZoneList == null) {
            Utils.gNewZoneList = new ArrayList<NewTimeZoneInfo>();
            String[] zoneLists = this.getResources().getStringArray(R.array.time_zone);
            String zoneJsonData = Utils.readAssetsRes(this, "timezone.json");
            Gson gson = new Gson();
            String[] zoneAreas = gson.fromJson(zoneJsonData, String[].class);
            LogUtil.e("temp: " + zoneAreas.length + ", zoneLists: " + zoneLists.length);

            String zoneInfoData = Utils.readAssetsRes(this, "timezone_infor.json");
            for (int i = 0; i < zoneLists.length; i++) {
                NewTimeZoneInfo newZoneInfo = new NewTimeZoneInfo();
                newZoneInfo.tzName = zoneLists[i];
                newZoneInfo.tzArea = zoneAreas[i];

                try {
                    // timezone_infor.json is parsed again on every pass. An id with no entry, or a
                    // missing key, throws JSONException, which is caught, so that zone is still
                    // added with default detail fields and takes part in the offset match with
                    // them.
                    JSONObject js = new JSONObject(zoneInfoData);
                    JSONObject timeZoneInfor = js.getJSONObject(newZoneInfo.tzArea);
                    String utcOffset = timeZoneInfor.getString("utc_offset");
                    String dstFrom = timeZoneInfor.getString("dst_from");
                    long dstOffset = timeZoneInfor.getLong("dst_offset");
                    boolean dst = timeZoneInfor.getBoolean("dst");
                    String dstUntil = timeZoneInfor.getString("dst_until");
                    long rawOffset = timeZoneInfor.getLong("raw_offset");

                    newZoneInfo.tzUtcOffset = utcOffset;
                    newZoneInfo.tzDstFrom = dstFrom;
                    newZoneInfo.tzDstOffset = dstOffset;
                    newZoneInfo.tzDst = dst;
                    newZoneInfo.tzDstUntil = dstUntil;
                    newZoneInfo.tzRawOffset = rawOffset;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Utils.gNewZoneList.add(newZoneInfo);
            }
        }

        circleProgressView.setProgress(0);
        init();
        i = 0;
        // Clearing the shared reply keeps data from an earlier attempt from ending the new
        // progress loop at once.
        receiveData = "";
        configNetProgrees1.setVisibility(View.GONE);
        configNetProgrees2.setVisibility(View.GONE);
        configNetProgrees3.setVisibility(View.GONE);
        configNetProgrees4.setVisibility(View.GONE);
        configNetProgrees5.setVisibility(View.GONE);

        wifiName = intent.getStringExtra("wifi_name");
        wifiPassword = intent.getStringExtra("wifi_password");
        token = UserPreferenceUtils.read("deviceToken", "");

        handler = null;
        // Flow handler, built on the UI thread. It is replaced on every initData and set to null
        // once binding succeeds; later code checks for null before posting to it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_READ_DEVICE_INFO_SUCESSFUL:
                        // Posted 20 s after the attempt starts; it only stops ConnDevService.
                        stopSendMsg();
                        break;
                    case MSG_START_CONNECT_SERVER:
                        // Starts the thread that waits for the device's TCP connection on ss.
                        tcpClientThread.start();
                        break;
                    case MSG_BIND_SERVER_SUCESSFUL:
                        LogUtil.e("Receive Message 0x05, receiveData = " + receiveData);
                        LogFile.getInterface().writeLog("Receive Message 0x05, receiveData = " + receiveData);

                        // Message 5: the progress loop ended while still searching. A non-empty
                        // receiveData is the device's pairing JSON, and its msg_body gives the
                        // type, id, login, platform address, MAC and function mask. An empty value
                        // means no reply came in time, so DeviceListActivity opens with request
                        // code 1000.
                        if (!TextUtils.isEmpty(receiveData)) {
                            try {
                                LogUtil.e("receiveData" + receiveData);
                                LogFile.getInterface().writeLog("receiveData = " + receiveData);
                                JSONObject jsonObject = new JSONObject(receiveData);
                                JSONObject jsonObject1 = jsonObject.getJSONObject("msg_body");
                                device_type = jsonObject1.getInt("device_type");
                                deviceId = jsonObject1.getString("device_id").trim();
                                deviceUserName = jsonObject1.getString("username").trim();
                                devicePassword = jsonObject1.getString("passwd").trim();
                                platform_ip = jsonObject1.getString("platform_ip").trim();
                                platform_port = jsonObject1.getString("platform_port").trim();
                                device_mac = jsonObject1.getString("device_mac");
                                // A missing key throws JSONException, which is caught after
                                // logging. Fields parsed before that key keep their new values,
                                // and the rest keep whatever they held before.
                                device_funMark = jsonObject1.getLong("device_func");

                                if (device_mac != null) {
                                    device_mac = device_mac.trim();
                                }
                                LogUtil.e("device_type: " + device_type);

                            } catch (JSONException e) {
                                LogUtil.e("handler sendEmptyMessage " + e.getMessage() + "," + e.getCause());
                                LogFile.getInterface().writeLog("handler sendEmptyMessage " + e.getMessage() + "," + e.getCause());
                                e.printStackTrace();
                            }
                            if (deviceId != null) {
                                // An id containing "000000" anywhere, such as "AB000000123", is
                                // treated as invalid. A dialog shows it, closing the dialog
                                // finishes the activity, and no bind call is made.
                                if (deviceId.indexOf("000000") >= 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String info = getString(R.string.invalid_deviceId) + deviceId;
                                            DialogUtils.getInstance().showDialog(Net4GAddSearchActivity.this, info, new DialogUtils.DialogCallback() {
                                                @Override
                                                public void exectEvent() {
                                                    finish();
                                                }
                                            });
                                        }
                                    });
                                    return;
                                }

                                CameraDevice cd = DBManager.getInstance(Net4GAddSearchActivity.this).queryDevice(deviceId);
                                if (cd != null) {
                                    isExistDevice = true;
                                }

                                // The bind step runs 300 ms later as message 7 on this same
                                // handler.
                                handler.sendEmptyMessageDelayed(7, 300);
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.getInstance().showToast(Net4GAddSearchActivity.this, "Recv Device err!");
                                    }
                                });
                            }

                        } else {
                            isSearch = false;
                            closeSocket();
                            Intent intent = new Intent(Net4GAddSearchActivity.this, DeviceListActivity.class);
                            intent.putExtra("operator_type", "1");
                            intent.putExtra("wifi_name", wifiName);
                            intent.putExtra("wifi_password", wifiPassword);
                            intent.putExtra("failedType", "0");     //没有接到配对返回信息
                            startActivityForResult(intent, 1000);
                        }
                        break;

                    case 7:
                        // Message 7 is the bind step. It needs deviceUrl, token and deviceId; if
                        // any of them is empty it returns and the attempt goes no further. The
                        // non-short-circuit | evaluates all three checks, which matters only for
                        // the log line.
                        LogUtil.e("deviceUrl: " + deviceUrl + ", deviceId: " + deviceId + ", " + (TextUtils.isEmpty(deviceUrl) | TextUtils.isEmpty(token) | TextUtils.isEmpty(deviceId)));
                        if (TextUtils.isEmpty(deviceUrl) | TextUtils.isEmpty(token) | TextUtils.isEmpty(deviceId)) {
                            return;
                        }

                        // Empty credentials default to "admin"/"admin" before any server call uses
                        // them.
                        if (TextUtils.isEmpty(deviceUserName)) {
                            deviceUserName = "admin";
                        }
                        if (TextUtils.isEmpty(devicePassword)) {
                            devicePassword = "admin";
                        }
                        LogUtil.e("isExistDevice : " + isExistDevice);

                        msgHandler.sendEmptyMessage(MSG_START_CONNECT_SERVER);

                        // Known device: its server record is updated through setDeviceInfor,
                        // keeping the local nickname. The mac/funMark extra JSON is added only
                        // when a MAC was reported.
                        if (isExistDevice) {
                            CameraDevice cd = DBManager.getInstance(Net4GAddSearchActivity.this).queryDevice(deviceId);
                            if (cd != null) {
                                String extraData = null;
                                if (device_mac != null) {
                                    extraData = getExternJsonString(device_mac, device_funMark);
                                    mReconnectCount = DEFAULT_CRECONNECT_COUNT;
                                    RequestApiDataUtils.getInstance().setDeviceInfor(deviceUrl, token, deviceId, device_type + "", cd.getNickName(), deviceUserName, devicePassword, extraData, CommonReturnBean.class, Net4GAddSearchActivity.this);
                                } else {
                                    mReconnectCount = DEFAULT_CRECONNECT_COUNT;
                                    RequestApiDataUtils.getInstance().setDeviceInfor(deviceUrl, token, deviceId, device_type + "", cd.getNickName(), deviceUserName, devicePassword, CommonReturnBean.class, Net4GAddSearchActivity.this);
                                }
                            }
                        } else {
                            // New device. When Utils.checkBitData(device_funMark, 3) is true, or
                            // when the cloud tests don't both pass, the flow goes straight to
                            // add_device. Otherwise, with cloud support on both app and device and
                            // a known MAC, the MAC is first force-deleted from the cloud; that
                            // reply triggers addCloudDevice and then add_device.
                            if (Utils.checkBitData(device_funMark, 3)) {
                                LogFile.getInterface().writeLog("deviceUrl: " + deviceUrl + ", deviceId: " + deviceId + ", device_type: " + device_type);
                                mReconnectCount = DEFAULT_CRECONNECT_COUNT;
                                RequestApiDataUtils.getInstance().getAddDevice(deviceUrl, token, deviceId, "0", "1", BindAddDeviceBean.class, Net4GAddSearchActivity.this);
                                // 是否支持云存储
                            } else if (Utils.supportCloud(Net4GAddSearchActivity.this) && Utils.supportCloud(device_type, device_funMark) && device_mac != null) {
                                // The cloud API takes the MAC without colons, so "AA:BB:CC"
                                // becomes "AABBCC".
                                String formatMac = device_mac.replace(":", "");
                                mReconnectCount = DEFAULT_CRECONNECT_COUNT;
                                IVY_WebServiceAPI.delForceCloudDevice(formatMac, CloudCommBean.class, Net4GAddSearchActivity.this);
                            } else {
                                LogFile.getInterface().writeLog("deviceUrl: " + deviceUrl + ", deviceId: " + deviceId + ", device_type: " + device_type);
                                mReconnectCount = DEFAULT_CRECONNECT_COUNT;
                                RequestApiDataUtils.getInstance().getAddDevice(deviceUrl, token, deviceId, "0", "1", BindAddDeviceBean.class, Net4GAddSearchActivity.this);
                            }
                        }

                        break;

                    // Message 8 parses the same fields as message 5, but the JSON comes in
                    // msg.obj, and the sound, the search flag and the sockets are stopped first.
                    // The local receiveData here hides the static field. An empty payload opens
                    // DeviceListActivity for request code 1000.
                    case 8:
                        String receiveData = (String) msg.obj;
                        LogUtil.e("Receive Message 0x05, receiveData = " + receiveData);
                        LogFile.getInterface().writeLog("Receive Message 0x05, receiveData = " + receiveData);

                        if (player != null && !player.isStopped()) {
                            player.stop();
                        }

                        isSearch = false;
                        closeSocket();

                        if (!TextUtils.isEmpty(receiveData)) {
                            try {
                                LogUtil.e("receiveData" + receiveData);
                                LogFile.getInterface().writeLog("receiveData = " + receiveData);
                                JSONObject jsonObject = new JSONObject(receiveData);
                                JSONObject jsonObject1 = jsonObject.getJSONObject("msg_body");
                                device_type = jsonObject1.getInt("device_type");
                                deviceId = jsonObject1.getString("device_id").trim();
                                deviceUserName = jsonObject1.getString("username").trim();
                                devicePassword = jsonObject1.getString("passwd").trim();
                                platform_ip = jsonObject1.getString("platform_ip").trim();
                                platform_port = jsonObject1.getString("platform_port").trim();
                                device_mac = jsonObject1.getString("device_mac");
                                device_funMark = jsonObject1.getLong("device_func");

                                if (device_mac != null) {
                                    device_mac = device_mac.trim();
                                }
                                LogUtil.e("device_type: " + device_type);

                            } catch (JSONException e) {
                                LogUtil.e("handler sendEmptyMessage " + e.getMessage() + "," + e.getCause());
                                LogFile.getInterface().writeLog("handler sendEmptyMessage " + e.getMessage() + "," + e.getCause());
                                e.printStackTrace();
                            }

                            if (deviceId != null) {
                                if (deviceId.indexOf("000000") >= 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String info = getString(R.string.invalid_deviceId) + deviceId;
                                            DialogUtils.getInstance().showDialog(Net4GAddSearchActivity.this, info, new DialogUtils.DialogCallback() {
                                                @Override
                                                public void exectEvent() {
                                                    finish();
                                                }
                                            });
                                        }
                                    });
                                    return;
                                }

                                CameraDevice cd = DBManager.getInstance(Net4GAddSearchActivity.this).queryDevice(deviceId);
                                if (cd != null) {
                                    isExistDevice = true;
                                }

                                handler.sendEmptyMessageDelayed(7, 300);
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.getInstance().showToast(Net4GAddSearchActivity.this, "Recv Device err!");
                                    }
                                });
                            }
                        } else {
                            Intent intent = new Intent(Net4GAddSearchActivity.this, DeviceListActivity.class);
                            intent.putExtra("operator_type", "1");
                            intent.putExtra("wifi_name", wifiName);
                            intent.putExtra("wifi_password", wifiPassword);
                            intent.putExtra("failedType", "0");     //没有接到配对返回信息
                            startActivityForResult(intent, 1000);
                        }
                        break;

                    // Message 9 carries device details from the configuration server's
                    // RegisterDeviceInfoBean, posted by onSuccess after close(). Null strings stay
                    // null instead of being trimmed, and a null id leads to the "Recv Device err!"
                    // toast.
                    case 9:
                        RegisterDeviceInfoBean.ResultBean result = (RegisterDeviceInfoBean.ResultBean) msg.obj;
                        device_type = result.getDevice_type();
                        deviceId = result.getDevice_id() == null ? null : result.getDevice_id().trim();
                        deviceUserName = result.getUsername() == null ? null : result.getUsername().trim();
                        devicePassword = result.getPasswd() == null ? null : result.getPasswd().trim();
                        device_mac = result.getMac() == null ? null : result.getMac().trim();

                        // func_mask arrives as a decimal string, so "12" gives 12 and a null or
                        // empty value gives 0. A non-numeric string makes Long.parseLong throw
                        // NumberFormatException.
                        if (result.getFunc_mask() != null && result.getFunc_mask().length() > 0) {
                            device_funMark = Long.parseLong(result.getFunc_mask());
                        } else {
                            device_funMark = 0;
                        }

                        LogUtil.e("device_type: " + device_type + ", deviceId: " + deviceId + ", deviceUserName: " + deviceUserName + ", device_mac: " + device_mac + ", device_funMark: " + device_funMark);

                        if (deviceId != null) {
                            if (deviceId.indexOf("000000") >= 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String info = getString(R.string.invalid_deviceId) + deviceId;
                                        DialogUtils.getInstance().showDialog(Net4GAddSearchActivity.this, info, new DialogUtils.DialogCallback() {
                                            @Override
                                            public void exectEvent() {
                                                finish();
                                            }
                                        });
                                    }
                                });
                                return;
                            }

                            CameraDevice cd = DBManager.getInstance(Net4GAddSearchActivity.this).queryDevice(deviceId);
                            if (cd != null) {
                                isExistDevice = true;
                            }
                            LogUtil.e("isExistDevice : " + isExistDevice + ", cd: " + cd);

                            handler.sendEmptyMessageDelayed(7, 300);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.getInstance().showToast(Net4GAddSearchActivity.this, "Recv Device err!");
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }

            }
        };

        // A new thread is made for every attempt, because a Thread can be started only once.
        tcpClientThread = new TcpClientThread();

        //获取手机ip
        phoneIp = getIp(this);

        String areaInfo = getConfigurationServerZoneInfo();

        byte[] address = int2bytes(phoneIp);
        int digtle = address[3] & 0xFF;
        LogUtil.e("bulding: " + wifiName + digtle);
        bulding_key = SecretSignUtil.md5(wifiName + wifiPassword + digtle + "YOUR_BULDING_SALT");
        // The domestic and overseas configuration servers get the same zone info and key. Both
        // replies come back to onSuccess under set_device_resitered_infor, and that branch starts
        // the device-info polling.
        mReconnectCount = DEFAULT_CRECONNECT_COUNT;
        RequestApiDataUtils.getInstance().updateConfigurationDeviceNetInfo(areaInfo, bulding_key, CommonReturnBean.class, Net4GAddSearchActivity.this);
        RequestApiDataUtils.getInstance().updateOverseasConfigurationDeviceNetInfo(areaInfo, bulding_key, CommonReturnBean.class, Net4GAddSearchActivity.this);

        // The port is Math.random()*999 + 9000 truncated, so it lies in 9000..9998. Up to three
        // random ports are tried in turn; if all three fail to bind, ss stays null.
        phonePort = (int) (Math.random() * 999 + 9000);
        try {
            ss = new ServerSocket(phonePort);
            LogUtil.e("getLocalPort1 : " + ss.getLocalPort());
        } catch (Exception e) {
            //随机一个端口号
            phonePort = (int) (Math.random() * 999 + 9000);
            LogUtil.e("error socket!1");
            try {
                ss = new ServerSocket(phonePort);
                LogUtil.e("getLocalPort2 : " + ss.getLocalPort());
            } catch (IOException e1) {
                LogUtil.e("error socket!2");
                LogFile.getInterface().writeLog("error socket!2");
                phonePort = (int) (Math.random() * 999 + 9000);
                try {
                    ss = new ServerSocket(phonePort);
                    LogUtil.e("getLocalPort3 : " + ss.getLocalPort());
                } catch (IOException e2) {
                    LogUtil.e("error socket!3");
                }
            }
        }

        if (tcpClientThread != null) {
            // The thread keeps its own reference to the listening socket, which it uses for
            // accept().
            tcpClientThread.setSocket(ss);
        }

        String ip = "";
        address = int2bytes(phoneIp);
        // Builds the dotted text of the phone address from the low-byte-first bytes, with a dot
        // after every octet, for example "192.168.1.23.". This text goes over Bluetooth together
        // with the port.
        for (int i = 0; i < address.length; i++) {
            int a = address[i] & 0xFF;
            LogUtil.e("i = " + a);
            ip += (address[i] & 0xFF);
            ip += ".";
        }

        LogFile.getInterface().writeLog("ip: " + ip + ", port:" + phonePort);

        // If a Bluetooth device was chosen earlier (Utils.gConfigNetBd), the details go over
        // RFCOMM on a background thread, since connect() blocks. Otherwise the Wi-Fi name,
        // password, address bytes and port are encoded and played as sound.
        if (Utils.gConfigNetBd != null) {
            final String btIp = ip;
            final int btPort = phonePort;
            new Thread() {
                @Override
                public void run() {
                    startBluetoothConfig(btIp, btPort);
                }
            }.start();
        } else {
            player.play(DataEncoder.encodeXYSSIDWiFi(wifiName, wifiPassword, address, phonePort, "Z"), 0x05, 1000);
        }
        msgHandler.sendEmptyMessage(MSG_START_CONFIG);
        startSearch();

        // The TCP thread is started through handler message 4, and message 3 follows 20 s later to
        // stop ConnDevService.
        handler.sendEmptyMessage(MSG_START_CONNECT_SERVER);
        handler.sendEmptyMessageDelayed(MSG_READ_DEVICE_INFO_SUCESSFUL, 20 * 1000);
    }

    /**
     * Ends an attempt. It interrupts both threads and clears isSearch so their loops stop at the
     * next check, stops ConnDevService, and closes the sockets so a blocked accept or read throws.
     * It also stops the animation and the sound. Called before a restart, when device info arrives
     * from the server, and once from onDestroy.
     */
    private void close() {
        tcpClientThread.interrupt();
        runnable.interrupt();
        isSearch = false;
        stopSendMsg();
        closeSocket();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        isSearch = false;

        if (!player.isStopped()) {
            player.stop();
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


    private void startSearch() {
        // The isSearch guard makes a second call during a search do nothing, so only one progress
        // thread runs.
        if (isSearch) {
            return;
        }
        isSearch = true;

        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }

        runnable = null;
        // The progress thread adds 1 to i every 800 ms, so a full run takes about 80 s. It stops
        // early when receiveData parses with protocol_type 1, by setting i to 100.
        runnable = new Thread() {
            @Override
            public void run() {
                while (i < 100 && isSearch) {
                    LogUtil.e("runnable isSearch = " + isSearch);
                    ++i;

                    LogUtil.e("runnable isSearch = " + isSearch + ", index: " + i);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads i when the UI thread runs, so the view can show a value newer
                            // than the one posted.
                            circleProgressView.setProgress(i);
                        }
                    });
                    try {
                        sleep(800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // receiveData can hold a partial read or text that is not JSON; the
                    // JSONException is caught and the loop goes on.
                    if (!TextUtils.isEmpty(receiveData)) {
                        try {
                            JSONObject json = new JSONObject(receiveData);
                            int protocolType = json.getInt("protocol_type");
                            if (1 == protocolType) {
                                i = 100;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Only a run that ended while still searching reports to handler, as message 5,
                // which then parses receiveData or opens the failure screen. After close(),
                // isSearch is false and nothing is posted.
                if (isSearch) {
                    if (i < 100) {
                        msgHandler.sendEmptyMessage(MSG_READ_DEVICE_INFO_SUCESSFUL);
                    }

                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_BIND_SERVER_SUCESSFUL);
                    }
                }
            }
        };
        runnable.start();
    }

    Thread runnable = null;

    /**
     * Connects an RFCOMM socket to Utils.gConfigNetBd on a fixed service UUID and writes
     * "wr,<ssid>,<password>,<ip>,<port>", for example "wr,Home,pw,192.168.1.23.,9123". Up to 16
     * bytes of reply are read, trimmed and only logged, so the answer doesn't change the flow. All
     * exceptions are caught, and the socket is closed again in finally.
     */
    public void startBluetoothConfig(String ip, int port) {
        String uuid = "01B2C3D4-B678-C0AB-CDEF-1234567890AB";
        UUID id = UUID.fromString(uuid);
        BluetoothSocket bluetoothSocket = null;
        OutputStream outStream = null;
        InputStream inputStream = null;
        try {
            bluetoothSocket = Utils.gConfigNetBd.createRfcommSocketToServiceRecord(id);
            bluetoothSocket.connect();
            outStream = bluetoothSocket.getOutputStream();
            inputStream = bluetoothSocket.getInputStream();

            String sendBd = wifiName + "," + wifiPassword + "," + ip + "," + port;
            String writeBd = "wr," + sendBd;
            outStream.write(writeBd.getBytes());
            outStream.flush();

            byte[] responseData = new byte[16];
            inputStream.read(responseData);
            String strInfo = new String(responseData);
            strInfo = strInfo.trim();
            LogUtil.e("read data: " + strInfo);
            outStream.close();
            bluetoothSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bluetoothSocket != null) {
                try {
                    bluetoothSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // isClosed makes close() run at most once for this instance.
        if (!isClosed) {
            close();
            isClosed = true;
        }

        if (connectDevice != null) {
            // Releases the connected device object, if one was set, and drops the reference.
            connectDevice.destroyDev();
            connectDevice = null;
        }
    }

    private final Handler msgHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECTED_DEVICE:
                    configNetProgrees2.setVisibility(View.VISIBLE);
                    break;
                case MSG_READ_DEVICE_INFO_SUCESSFUL:
                    configNetProgrees3.setVisibility(View.VISIBLE);
                    break;
                case MSG_START_CONNECT_SERVER:
                    configNetProgrees4.setVisibility(View.VISIBLE);
                    break;
                case MSG_BIND_SERVER_SUCESSFUL:
                    configNetProgrees5.setText(R.string.bindDeviceSucessful);
                    configNetProgrees5.setVisibility(View.VISIBLE);
                    break;
                case MSG_CONNECT_SERVER_FIALED:
                    configNetProgrees5.setText(R.string.connectServerFialed);
                    configNetProgrees5.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    /**
     * Closes the streams first, then the client socket, then the listening socket, nulling each
     * one. A single try covers all of them, so an exception on an early close skips the later
     * ones.
     */
    private void closeSocket() {
        try {
            if (os != null) {
                os.close();
                os = null;
            }

            if (is != null) {
                is.close();
                is = null;
            }

            if (socket != null) {
                socket.close();
                socket = null;
            }

            if (ss != null) {
                ss.close();
                ss = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(final String apiName, String base, final Object object) {
        LogFile.getInterface().writeLog("onSuccess apiName: " + apiName + ", base: " + base);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // set_device_infor is the last bind step. ret_code 0 reveals the success line, 130
                // sends the user to login and pops the other activities, and any other code shows
                // add-failed and finishes.
                if ("dm/device/set_device_infor".equals(apiName)) {
                    if (object != null && object instanceof CommonReturnBean) {
                        CommonReturnBean crb = (CommonReturnBean) object;
                        LogFile.getInterface().writeLog("1111 onSuccess apiName: " + apiName + ", bean.getRet_code(): " + crb.getRet_code());
                        if (crb.getRet_code() == 0) {
                            msgHandler.sendEmptyMessage(MSG_BIND_SERVER_SUCESSFUL);
                            // Known device: the new password is stored locally and the activity
                            // finishes with the device details. When language_info is "kr",
                            // setDeviceAccessPassword(false, "") is called first, and the finish
                            // happens in either of its callbacks.
                            if (isExistDevice) {
                                CameraDevice cd = DBManager.getInstance(Net4GAddSearchActivity.this).queryDevice(deviceId);
                                cd.setDevicePassword(devicePassword);
                                DBManager.getInstance(Net4GAddSearchActivity.this).updateDevice(cd);
                                ToastUtils.getInstance().showToast(Net4GAddSearchActivity.this, R.string.device_add_success);
                                // Removing queued messages drops any pending message 3 or 7. The
                                // null handler also stops later server replies from posting
                                // message 9.
                                handler.removeCallbacksAndMessages(null);
                                handler = null;
                                Intent intent = new Intent();
                                intent.putExtra("device_id", deviceId);
                                intent.putExtra("device_passwd", devicePassword);
                                intent.putExtra("device_type", device_type);
                                if (device_mac != null) {
                                    intent.putExtra("device_mac", device_mac);
                                    intent.putExtra("device_funmark", device_funMark);
                                }

                                if (!getString(R.string.language_info).equals("kr")) {
                                    Net4GAddSearchActivity.this.setResult(RESULT_OK, intent);
                                    Net4GAddSearchActivity.this.finish();
                                } else {
                                    RequestApiDataUtils.getInstance().setDeviceAccessPassword(token, deviceId, false, "", CommonReturnBean.class, new HttpResponceCallback() {
                                        @Override
                                        public void onResponceStart(String apiKey) {

                                        }

                                        @Override
                                        public void onSuccess(String apiName, String base, Object object) {
                                            LogFile.getInterface().writeLog("关闭密码验证成功");

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Net4GAddSearchActivity.this.setResult(RESULT_OK, intent);
                                                    Net4GAddSearchActivity.this.finish();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure(String apiName, Throwable error, int significance, String errorMsg) {
                                            LogFile.getInterface().writeLog("关闭密码验证失败: " + errorMsg);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Net4GAddSearchActivity.this.setResult(RESULT_OK, intent);
                                                    Net4GAddSearchActivity.this.finish();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onLoading(String key, long total, long current) {

                                        }
                                    });
                                }
                                return;
                            } else {
                                // New device: it is named Camera when Utils.isIPC is true,
                                // otherwise battery_door, then saved. NewSetNameActivity opens for
                                // request code 0, and onActivityResult passes its result up. The
                                // add_device step inserted this row, so queryDevice reads it back
                                // here.
                                CameraDevice cd = DBManager.getInstance(Net4GAddSearchActivity.this).queryDevice(deviceId);
                                String nickName = getString(R.string.battery_door);
                                if (Utils.isIPC(device_type)) {
                                    nickName = getString(R.string.Camera);
                                }
                                cd.setNickName(nickName);
                                LogUtil.e("nickName: " + nickName);
                                LogFile.getInterface().writeLog("nickName: " + nickName);
                                DBManager.getInstance(Net4GAddSearchActivity.this).updateDevice(cd);

                                if (getString(R.string.language_info).equals("kr")) {
                                    RequestApiDataUtils.getInstance().setDeviceAccessPassword(token, deviceId, false, "", CommonReturnBean.class, new HttpResponceCallback() {
                                        @Override
                                        public void onResponceStart(String apiKey) {

                                        }

                                        @Override
                                        public void onSuccess(String apiName, String base, Object object) {
                                            LogFile.getInterface().writeLog("关闭密码验证成功");
                                        }

                                        @Override
                                        public void onFailure(String apiName, Throwable error, int significance, String errorMsg) {
                                            LogFile.getInterface().writeLog("关闭密码验证失败: " + errorMsg);
                                        }

                                        @Override
                                        public void onLoading(String key, long total, long current) {

                                        }
                                    });
                                }

                                Intent intentSetName = new Intent(Net4GAddSearchActivity.this, SetNameActivity.class);
                                // Only this second Intent is started; the first is replaced before
                                // any use.
                                intentSetName = new Intent(Net4GAddSearchActivity.this, NewSetNameActivity.class);

                                intentSetName.putExtra("iot.cn.cloud.aiall.top:8080", deviceUrl);
                                intentSetName.putExtra("token", token);
                                intentSetName.putExtra("device_id", deviceId);
                                intentSetName.putExtra("device_type", device_type);
                                intentSetName.putExtra("device_passwd", devicePassword);

                                if (device_mac != null) {
                                    intentSetName.putExtra("device_mac", device_mac);
                                    intentSetName.putExtra("device_funmark", device_funMark);
                                }

                                LogUtil.e("device_type: " + device_type);

                                Net4GAddSearchActivity.this.startActivityForResult(intentSetName, 0);
                            }
                            handler.removeCallbacksAndMessages(null);
                            handler = null;
                            return;
                        } else if (crb.getRet_code() == 130) {
                            ToastUtils.getInstance().showToast(Net4GAddSearchActivity.this, R.string.token_is_outogdate_login_again);
                            Intent it = new Intent(Net4GAddSearchActivity.this, NewLoginActivity.class);
                            Net4GAddSearchActivity.this.startActivity(it);
                            ScreenManagerUtils.getInstance().popAllActivityExceptOne(null);
                            finish();
                            return;
                        }
                        ToastUtils.getInstance().showToast(Net4GAddSearchActivity.this, R.string.device_add_failed);
                        finish();

                    }
                } else if (apiName.equals("dm/device_bind/add_device")) {
                    // add_device: ret_code 0 inserts the device locally as online, with a nickname
                    // chosen by type, then sends set_device_infor. Codes 131, 126, 132 and 140
                    // each show their own message and finish. Code 143 shows a dialog naming the
                    // account that holds the device.
                    ThreadPoolProxyFactory.getNormalThreadPoolProxy().remove(tcpClientThread);

                    if (object != null && object instanceof BindAddDeviceBean) {
                        BindAddDeviceBean crb = (BindAddDeviceBean) object;
                        LogFile.getInterface().writeLog("2222 onSuccess apiName: " + apiName + ", bean.getRet_code(): " + crb.getRet_code());
                        if (crb.getRet_code() == 0) {
                            CameraDevice cd = new CameraDevice();
                            cd.setDeviceId(deviceId);
                            cd.setDevicePassword(devicePassword);
                            cd.setDeviceType(device_type + "");
                            String nickName = getString(R.string.battery_door);
                            if (Utils.isIPC(device_type)) {
                                nickName = getString(R.string.Camera);
                            }
                            cd.setNickName(nickName + "");
                            // The new row is marked online before the server confirms the device
                            // info.
                            cd.setOnLineStatus(1);
                            DBManager.getInstance(Net4GAddSearchActivity.this).insertDevice(cd);

                            LogFile.getInterface().writeLog("deviceUrl: " + deviceUrl + ", deviceId: " + deviceId + ", device_type: " + device_type);

                            // The same mac/funMark extra JSON is included as in message 7, but
                            // only when a MAC was reported.
                            if (device_mac != null) {
                                String extraData = getExternJsonString(device_mac, device_funMark);
                                RequestApiDataUtils.getInstance().setDeviceInfor(deviceUrl, token, deviceId, device_type + "", nickName, deviceUserName, devicePassword, extraData, CommonReturnBean.class, Net4GAddSearchActivity.this);
                            } else {
                                RequestApiDataUtils.getInstance().setDeviceInfor(deviceUrl, token, deviceId, device_type + "", nickName, deviceUserName, devicePassword, CommonReturnBean.class, Net4GAddSearchActivity.this);
                            }
                        } else if (crb.getRet_code() == 131) {
                            ToastUtils.getInstance().showToast(Net4GAddSearchActivity.this, R.string.full_device_bind);
                            finish();
                            // 数据库操作失败
                        } else if (crb.getRet_code() == 126) {
                            ToastUtils.getInstance().showToast(Net4GAddSearchActivity.this, R.string.db_operation_error);
                            finish();
                        } else if (crb.getRet_code() == 132) {
                            ToastUtils.getInstance().showToast(Net4GAddSearchActivity.this, R.string.add_device_already_exist);
                            finish();
                        } else if (crb.getRet_code() == 140) {
                            // 云平台上不在线
                            ToastUtils.getInstance().showToast(Net4GAddSearchActivity.this, R.string.device_is_not_active_in_any_server);
                            finish();

                        } else if (crb.getRet_code() == 143) {
                            //  设备被其他用户绑定
                            String userName = crb.getResult().getUsername();

                            if (PhoneFormatCheckUtils.isEmail(crb.getResult().getUsername())) {
                                userName = userName.charAt(0) + "****" + userName.substring(userName.indexOf("@") - 1);
                            } else {
                                userName = userName.substring(0, 3) + "****" + userName.substring(userName.length() - 3);
                            }

                            String showInfo = getText(R.string.device_is_bind_a_user) + "!  [" + deviceId + "]" + getText(R.string.username) + userName;
                            DialogUtils.getInstance().showDialog(Net4GAddSearchActivity.this, getString(R.string.device_add_failed), showInfo, getString(R.string.ensure), new DialogUtils.CancelDialogCallback() {
                                @Override
                                public void exectCancel() {
                                    finish();
                                }
                            });
                        } else {
                            ToastUtils.getInstance().showToast(Net4GAddSearchActivity.this, R.string.device_add_failed);
                            finish();
                        }
                    }

                } else if ("/gateway?service=user_ipc_setting_v2_0.addOemDevice".equals(apiName)) {
                    if (object != null && object instanceof CloudCommBean) {
                        CloudCommBean ccb = (CloudCommBean) object;
                        LogUtil.e("cloud ccb.getErrorCode(): " + ccb.getErrorCode());

                        // addOemDevice reply: error code "" or "020040" continues to add_device,
                        // and "020042" shows the bound-to-another-user dialog. Any other code
                        // shows the cloud failure details. Each dialog finishes the activity when
                        // dismissed.
                        if (ccb.getErrorCode().equals("") || ccb.getErrorCode().equals("020040")) {
                            RequestApiDataUtils.getInstance().getAddDevice(deviceUrl, token, deviceId, "0", "1", BindAddDeviceBean.class, Net4GAddSearchActivity.this);
                        } else if (ccb.getErrorCode().equals("020042")) {
                            String showInfo = getString(R.string.device_is_bind_a_user) + "[" + deviceId + "]";
                            DialogUtils.getInstance().showDialog(Net4GAddSearchActivity.this, getString(R.string.device_add_failed), showInfo, getString(R.string.ensure), new DialogUtils.CancelDialogCallback() {
                                @Override
                                public void exectCancel() {
                                    finish();
                                }
                            });
                        } else {
                            String showInfo = getString(R.string.Other_errors_in_cloud_storage_devices) + "(" + ccb.getFailureDetails() + ")";
                            DialogUtils.getInstance().showDialog(Net4GAddSearchActivity.this, getString(R.string.device_add_failed), showInfo, getString(R.string.ensure), new DialogUtils.CancelDialogCallback() {
                                @Override
                                public void exectCancel() {
                                    finish();
                                }
                            });
                        }
                    }

                } else if ("/gateway?service=user_ipc_setting_v2_0.delOemDeviceForce".equals(apiName)) {
                    // delOemDeviceForce reply: whatever its error code, the flow goes on to
                    // addCloudDevice with the colon-free MAC and the type-based nickname.
                    CloudCommBean ccb = (CloudCommBean) object;
                    LogUtil.e("CLOUD_FORCE_DEL_DEVICE cloud ccb.getErrorCode(): " + ccb.getErrorCode());

                    String formatMac = device_mac.replace(":", "");
                    String nickName = getString(R.string.battery_door);
                    if (Utils.isIPC(device_type)) {
                        nickName = getString(R.string.Camera);
                    }

                    IVY_WebServiceAPI.addCloudDevice(formatMac, nickName, CloudCommBean.class, Net4GAddSearchActivity.this);
                } else if ("cms/device_app_bind/v1/set_device_resitered_infor".equals(apiName)) {
                    // Zone upload reply: a non-zero code opens DeviceListActivity with failedType
                    // "5" and the server message plus code. On success, polling of
                    // get_device_infor starts only when base is null.
                    CommonReturnBean ccb = (CommonReturnBean) object;
                    if (ccb.getRet_code() != 0) {
                        Intent intent = new Intent(Net4GAddSearchActivity.this, DeviceListActivity.class);
                        intent.putExtra("operator_type", "1");
                        intent.putExtra("wifi_name", wifiName);
                        intent.putExtra("wifi_password", wifiPassword);
                        intent.putExtra("failedType", "5");     //调用配置服务器接口失败
                        intent.putExtra("failedMsg", ccb.getErr_msg() + "[" + ccb.getRet_code() + "]");
                        Net4GAddSearchActivity.this.startActivity(intent);
                        finish();
                        return;
                    }

                    if (base == null) {
                        RequestApiDataUtils.getInstance().getConfigurationDeviceInfo(bulding_key, RegisterDeviceInfoBean.class, Net4GAddSearchActivity.this);
                    }
                } else if ("cms/device_app_bind/v1/get_device_infor?".equals(apiName)) {
                    // Domestic device-info poll. Code 0, while still searching, ends the attempt
                    // with close() and passes the result on as message 9. Code 201 polls the
                    // overseas server now and the domestic one again after 5 s on the pool, both
                    // only while searching. Any other code opens the failure screen.
                    RegisterDeviceInfoBean rddb = (RegisterDeviceInfoBean) object;
                    if (rddb.getRet_code() == 0) {
                        if (!isSearch || handler == null) {
                            return;
                        }
                        // close() runs before message 9 is posted, so the sound, the sockets and
                        // both loops stop before the bind step starts.
                        close();
                        Message msg = new Message();
                        msg.what = 9;
                        msg.obj = rddb.getResult();
                        handler.sendMessage(msg);
                        msgHandler.sendEmptyMessage(MSG_CONNECTED_DEVICE);
                    } else if (rddb.getRet_code() == 201) {
                        if (isSearch) {
                            RequestApiDataUtils.getInstance().getOverseasConfigurationDeviceInfo(bulding_key, RegisterDeviceInfoBean.class, Net4GAddSearchActivity.this);
                            ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(5000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    RequestApiDataUtils.getInstance().getConfigurationDeviceInfo(bulding_key, RegisterDeviceInfoBean.class, Net4GAddSearchActivity.this);
                                }
                            });
                        }
                    } else {
                        Intent intent = new Intent(Net4GAddSearchActivity.this, DeviceListActivity.class);
                        intent.putExtra("operator_type", "1");
                        intent.putExtra("wifi_name", wifiName);
                        intent.putExtra("wifi_password", wifiPassword);
                        intent.putExtra("failedType", "5");     //调用配置服务器接口失败
                        intent.putExtra("failedMsg", rddb.getErr_msg());
                        Net4GAddSearchActivity.this.startActivity(intent);
                        finish();
                    }
                } else if ("/cms/device_app_bind/v1/get_device_infor?".equals(apiName)) {
                    // Overseas poll reply: code 0 takes the same path as the domestic one, and
                    // other non-201 codes also open the failure screen.
                    RegisterDeviceInfoBean rddb = (RegisterDeviceInfoBean) object;
                    if (rddb.getRet_code() == 0) {
                        if (!isSearch || handler == null) {
                            return;
                        }
                        close();
                        Message msg = new Message();
                        msg.what = 9;
                        msg.obj = rddb.getResult();
                        handler.sendMessage(msg);
                        msgHandler.sendEmptyMessage(MSG_CONNECTED_DEVICE);
                    } else if (rddb.getRet_code() == 201) {
                        // the next request is scheduled when the domestic reply arrives
                    } else {
                        Intent intent = new Intent(Net4GAddSearchActivity.this, DeviceListActivity.class);
                        intent.putExtra("operator_type", "1");
                        intent.putExtra("wifi_name", wifiName);
                        intent.putExtra("wifi_password", wifiPassword);
                        intent.putExtra("failedType", "5");     //调用配置服务器接口失败
                        intent.putExtra("failedMsg", rddb.getErr_msg());
                        Net4GAddSearchActivity.this.startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onLoading(String url, long bytesRead, long totalSize) {

    }

    @Override
    public void onResponceStart(String url) {

    }

    /**
     * Failure callback. While mReconnectCount > 0 the same call is repeated and the count drops by
     * one. At 0 the failure line is shown and DeviceListActivity opens with failedType 1 to 5,
     * naming the failed step. Starting from 10, failures one to ten are retried and the eleventh
     * gives up.
     */
    @Override
    public void onFailure(final String apiName, Throwable error, final int significance, final String errorMsg) {
        LogFile.getInterface().writeLog("onFailure apiName: " + apiName + ", errorNo: " + significance + ", errorMsg: " + errorMsg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("dm/device_bind/add_device".equals(apiName)) {
                    if (mReconnectCount > 0) {
                        RequestApiDataUtils.getInstance().getAddDevice(deviceUrl, token, deviceId, "0", "1", BindAddDeviceBean.class, Net4GAddSearchActivity.this);
                        mReconnectCount -= 1;
                        return;
                    }
                    msgHandler.sendEmptyMessage(MSG_CONNECT_SERVER_FIALED);
                    Intent intent = new Intent(Net4GAddSearchActivity.this, DeviceListActivity.class);
                    intent.putExtra("operator_type", "1");
                    intent.putExtra("wifi_name", wifiName);
                    intent.putExtra("wifi_password", wifiPassword);
                    intent.putExtra("failedType", "1");     //调用bind/add_device接口失败
                    intent.putExtra("failedMsg", errorMsg);
                    Net4GAddSearchActivity.this.startActivity(intent);
                    finish();
                } else if ("dm/device/set_device_infor".equals(apiName)) {
                    if (mReconnectCount > 0) {
                        // The retry keeps the local nickname when the device is in the DB, and
                        // otherwise uses one chosen by type.
                        String nickNmae = getString(R.string.battery_door);
                        CameraDevice cd = DBManager.getInstance(Net4GAddSearchActivity.this).queryDevice(deviceId);
                        if (Utils.isIPC(device_type)) {
                            nickNmae = getString(R.string.Camera);
                        }

                        if (cd != null) {
                            nickNmae = cd.getNickName();
                        }

                        String extraData = null;
                        if (device_mac != null) {
                            extraData = getExternJsonString(device_mac, device_funMark);
                            RequestApiDataUtils.getInstance().setDeviceInfor(deviceUrl, token, deviceId, device_type + "", nickNmae, deviceUserName, devicePassword, extraData, CommonReturnBean.class, Net4GAddSearchActivity.this);
                        } else {
                            RequestApiDataUtils.getInstance().setDeviceInfor(deviceUrl, token, deviceId, device_type + "", nickNmae, deviceUserName, devicePassword, CommonReturnBean.class, Net4GAddSearchActivity.this);
                        }
                        mReconnectCount -= 1;
                        return;
                    }
                    msgHandler.sendEmptyMessage(MSG_CONNECT_SERVER_FIALED);
                    Intent intent = new Intent(Net4GAddSearchActivity.this, DeviceListActivity.class);
                    intent.putExtra("operator_type", "1");
                    intent.putExtra("wifi_name", wifiName);
                    intent.putExtra("wifi_password", wifiPassword);
                    intent.putExtra("failedType", "2");     //调用set_device_infor接口失败
                    intent.putExtra("failedMsg", errorMsg);
                    Net4GAddSearchActivity.this.startActivity(intent);
                    finish();
                } else if ("/gateway?service=user_ipc_setting_v2_0.addOemDevice".equals(apiName)) {
                    if (mReconnectCount > 0) {
                        String formatMac = device_mac.replace(":", "");
                        String nickName = getString(R.string.battery_door);
                        if (Utils.isIPC(device_type)) {
                            nickName = getString(R.string.Camera);
                        }
                        IVY_WebServiceAPI.addCloudDevice(formatMac, nickName, CloudCommBean.class, Net4GAddSearchActivity.this);
                        mReconnectCount -= 1;
                        return;
                    }
                    msgHandler.sendEmptyMessage(MSG_CONNECT_SERVER_FIALED);
                    Intent intent = new Intent(Net4GAddSearchActivity.this, DeviceListActivity.class);
                    intent.putExtra("operator_type", "1");
                    intent.putExtra("wifi_name", wifiName);
                    intent.putExtra("wifi_password", wifiPassword);
                    intent.putExtra("failedType", "3");     //调用addCloudDevice接口失败
                    intent.putExtra("failedMsg", errorMsg);
                    Net4GAddSearchActivity.this.startActivity(intent);
                    finish();
                } else if ("/gateway?service=user_ipc_setting_v2_0.delOemDeviceForce".equals(apiName)) {
                    if (mReconnectCount > 0) {
                        String formatMac = device_mac.replace(":", "");
                        IVY_WebServiceAPI.delForceCloudDevice(formatMac, CloudCommBean.class, Net4GAddSearchActivity.this);
                        mReconnectCount -= 1;
                        return;
                    }
                    msgHandler.sendEmptyMessage(MSG_CONNECT_SERVER_FIALED);
                    Intent intent = new Intent(Net4GAddSearchActivity.this, DeviceListActivity.class);
                    intent.putExtra("operator_type", "1");
                    intent.putExtra("wifi_name", wifiName);
                    intent.putExtra("wifi_password", wifiPassword);
                    intent.putExtra("failedType", "4");     //调用delOemDeviceForce接口失败
                    intent.putExtra("failedMsg", errorMsg);
                    Net4GAddSearchActivity.this.startActivity(intent);
                    finish();
                } else if ("cms/device_app_bind/v1/set_device_resitered_infor".equals(apiName)) {
                    if (mReconnectCount > 0) {
                        // The zone upload retry rebuilds the key from phoneIp and sends to both
                        // servers again. Both uploads draw on the same counter, so every failed
                        // reply costs one retry.
                        String areaInfo = getConfigurationServerZoneInfo();
                        byte[] address = int2bytes(phoneIp);
                        int digtle = address[3] & 0xFF;
                        LogUtil.e("bulding: " + wifiName + digtle);
                        bulding_key = SecretSignUtil.md5(wifiName + wifiPassword + digtle + "YOUR_BULDING_SALT");

                        RequestApiDataUtils.getInstance().updateConfigurationDeviceNetInfo(areaInfo, bulding_key, CommonReturnBean.class, Net4GAddSearchActivity.this);
                        RequestApiDataUtils.getInstance().updateOverseasConfigurationDeviceNetInfo(areaInfo, bulding_key, CommonReturnBean.class, Net4GAddSearchActivity.this);

                        mReconnectCount -= 1;
                        return;
                    }

                    Intent intent = new Intent(Net4GAddSearchActivity.this, DeviceListActivity.class);
                    intent.putExtra("operator_type", "1");
                    intent.putExtra("wifi_name", wifiName);
                    intent.putExtra("wifi_password", wifiPassword);
                    intent.putExtra("failedType", "5");     //调用配置服务器接口失败
                    intent.putExtra("failedMsg", errorMsg);
                    Net4GAddSearchActivity.this.startActivity(intent);
                    finish();
                } else if ("cms/device_app_bind/v1/get_device_infor?".equals(apiName)) {
                    // A failed poll is repeated after 1 s on the pool. Its only limit is isSearch,
                    // which is checked both before and after the sleep.
                    if (isSearch) {
                        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                if (isSearch) {
                                    RequestApiDataUtils.getInstance().getConfigurationDeviceInfo(bulding_key, RegisterDeviceInfoBean.class, Net4GAddSearchActivity.this);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns the short display name of the default zone in standard time, ignoring daylight
     * saving.
     */
    private String getTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * Parses the hour from text such as "GMT+08:00". It keeps the part before the first ':' and
     * parses its last three chars, so "GMT+08" gives "+08", which gives 8. Fewer than three chars
     * before ':' throw StringIndexOutOfBoundsException.
     */
    private int getTime(String str) {
        String time = str.split(":")[0];
        String timeZone = time.substring(time.length() - 3);
        int t = Integer.parseInt(timeZone);
        LogUtil.e("getTimeZone = " + t);
        return t;
    }

    public static String long2Ip(long ip) {

        StringBuffer sb = new StringBuffer("");

        sb.append(String.valueOf(ip & 0xff));

        sb.append(".");

        sb.append(String.valueOf((ip >> 8) & 0xff));

        sb.append(".");

        sb.append(String.valueOf((ip >> 16) & 0xff));

        sb.append(".");

        sb.append(String.valueOf((ip >> 24) & 0xff));

        return sb.toString();

    }

    /**
     * Returns the WifiInfo address only when NetworkUtils reports Wi-Fi and the active network is
     * Wi-Fi. When those two disagree, a toast asks the user to connect. Every other case returns
     * -1.
     */
    public int getIp(Context context) {
        NetworkUtils networkUtils = new NetworkUtils(context);
        if (networkUtils.isWifiConnected()) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                return wifiInfo.getIpAddress();
            } else {
                Toast.makeText(context, "请连接wifi,再重试", Toast.LENGTH_LONG).show();
            }
        }
        return (-1);
    }

    /**
     * Splits the int low byte first, so 0x1701A8C0 gives 192, 168, 1, 23 in that order. Java bytes
     * are signed, which is why callers mask with & 0xFF. -1 gives four 0xFF bytes.
     */
    public static byte[] int2bytes(int address) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (address & 0xff);
        bytes[1] = (byte) (address >>> 8 & 0xff);
        bytes[2] = (byte) (address >>> 16 & 0xff);
        bytes[3] = (byte) (address >>> 24 & 0xff);
        return bytes;
    }

    /**
     * Writes the text in the platform default charset and flushes. An IOException is only logged.
     */
    public void send(OutputStream os, String data) {
        try {
            os.write(data.getBytes());
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e("send io exception ================================= " + e.getMessage() + ",phonePort" + phonePort);
        }
    }

    /**
     * Sends one datagram from a new socket on an ephemeral port and closes it in finally. Each
     * failure type is logged separately.
     */
    public void send(InetAddress address, int port, String data) {
        //创建发送方的套接字，IP默认为本地，端口号随机
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            //创建发送类型的数据报：
            byte[] buf = data.getBytes();
            DatagramPacket packet = new DatagramPacket(buf, buf.length, address, port);
            //通过套接字发送数据：
            socket.send(packet);
            LogUtil.e("send pack= " + buf.length + "address = " + address + "port = " + port);
            LogFile.getInterface().writeLog("send pack= " + buf.length + "address = " + address + "port = " + port);
        } catch (SocketException e) {
            e.printStackTrace();
            LogUtil.e("SocketException e = " + e.getMessage());
            LogFile.getInterface().writeLog("SocketException e = " + e.getMessage());
        } catch (UnknownHostException e) {
            e.printStackTrace();
            LogUtil.e("unknowHost = " + e.getMessage());
            LogFile.getInterface().writeLog("unknowHost = " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e("IOException e = " + e.getMessage());
            LogFile.getInterface().writeLog("IOException e = " + e.getMessage());
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * Waits in accept() for the device to connect to the port it was told, then reads while
     * isSearch holds. Each read of up to 10240 bytes is treated as one whole JSON message.
     * protocol_type 0 gets the region and time-zone reply; 1 gets a type 1001 acknowledgement and
     * stays in receiveData for the progress loop.
     */
    public class TcpClientThread extends Thread {
        private ServerSocket ss = null;
        private Socket socket = null;

        public void setSocket(ServerSocket ss) {
            this.ss = ss;
        }

        @Override
        public void run() {
            super.run();
            try {
                LogUtil.i("111111111111111111111111111");
                socket = ss.accept();
                LogUtil.i("22222222222222222222222222");
                msgHandler.sendEmptyMessage(MSG_CONNECTED_DEVICE);
                LogUtil.e("new connection accepted" + socket.getPort() + "address = " + socket.getInetAddress().getHostAddress() + "phonePort = " + phonePort);
                LogFile.getInterface().writeLog("new connection accepted" + socket.getPort() + "address = " + socket.getInetAddress().getHostAddress() + "phonePort = " + phonePort);

                while (isSearch) {
                    LogUtil.e("while isSearch=======================================================" + isSearch);
                    LogFile.getInterface().writeLog("while isSearch=======================================================" + isSearch);
                    is = socket.getInputStream();
                    byte[] receive = new byte[1024 * 10];
                    int len = is.read(receive);
                    // A read of -1 means the device closed the stream, which ends the loop. An
                    // IOException, such as the one after closeSocket, ends the thread through the
                    // outer catch.
                    if (len < 0) {
                        break;
                    }
                    try {
                        receiveData = new String(receive, 0, len);
                    } catch (Exception e) {
                        LogUtil.e("receiveData e = " + e.getMessage());
                        LogFile.getInterface().writeLog("receiveData e = " + e.getMessage());
                    }

                    LogUtil.e("receiveData = " + receiveData + "len = " + len);
                    LogFile.getInterface().writeLog("receiveData = " + receiveData + "len = " + len);

                    try {

                        JSONObject jsonObject = new JSONObject(receiveData);
                        // A reply without protocol_type throws JSONException, which is caught; the
                        // loop then reads the next message.
                        int protocolType = jsonObject.getInt("protocol_type");

                        switch (protocolType) {
                            case 0:
                                // 获取设备区域信息
                                LogUtil.e("当前地区为:" + area);

                                TimeZone tz = TimeZone.getDefault();
                                long zoneTime = tz.getRawOffset();
                                GregorianCalendar cal = new GregorianCalendar(tz);
                                int m_timezoneOffset = tz.getOffset(cal.getTimeInMillis());

                                LogUtil.e("zoneTime: " + TimeZone.getDefault().getRawOffset() + ", m_timezoneOffset: : " + m_timezoneOffset);
                                LogFile.getInterface().writeLog("zoneTime: " + TimeZone.getDefault().getRawOffset() + ", m_timezoneOffset: : " + m_timezoneOffset);

                                if (m_timezoneOffset == 0) {
                                    zoneTime = 0;
                                } else {
                                    zoneTime = ((m_timezoneOffset / 3600) * 3600) / 1000;
                                }

                                String zoneId = tz.getID();

                                boolean isKnownZone = false;
                                for (NewTimeZoneInfo newZoneInfo : Utils.gNewZoneList) {
                                    String clientTimeZone = newZoneInfo.tzArea;
                                    if (clientTimeZone.equals(zoneId)) {
                                        isKnownZone = true;
                                        break;
                                    }
                                }
                                if (!isKnownZone) {
                                    for (NewTimeZoneInfo timeZoneInfoBean : Utils.gNewZoneList) {
                                        long timeZone = timeZoneInfoBean.tzRawOffset;
                                        if (timeZone == zoneTime) {
                                            zoneId = timeZoneInfoBean.tzArea;
                                            break;
                                        }
                                    }
                                }

                                // Same body as getSendZoneInfo, built as text here, with zoneId
                                // quoted.
                                String regionJson = "{\"ver\":1, \"protocol_type\":1000, \"msg_body\":{\"region\":" + area + ",\"time_zone\":" + (int) zoneTime + ",\"timezone_id\": \"" + zoneId + "\"}}";
                                LogUtil.e("regionJson = " + regionJson);
                                LogFile.getInterface().writeLog("regionJson = " + regionJson);
                                os = socket.getOutputStream();
                                send(os, regionJson);
                                // Clearing the shared text keeps this exchange from the progress
                                // loop, which only acts on protocol_type 1.
                                receiveData = "";

                                break;
                            case 1:
                                String upLoadJson = "{\"ver\":1, \"protocol_type\":1001}";
                                LogUtil.e("upLoadJson = " + upLoadJson);
                                LogFile.getInterface().writeLog("upLoadJson = " + upLoadJson);
                                os = socket.getOutputStream();
                                send(os, upLoadJson);
                                break;
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.e("JsonException = " + e.getMessage());
                        LogFile.getInterface().writeLog("JsonException = " + e.getMessage());
                    }
                }
            } catch (IOException e) {
                LogUtil.e("e = " + e.getMessage());
                LogFile.getInterface().writeLog("e = " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops ConnDevService; called from message 3 and from close().
     */
    private void stopSendMsg() {
        Intent intent = new Intent(Net4GAddSearchActivity.this, ConnDevService.class);
        stopService(intent);
    }

    /**
     * Sets the music stream to half its maximum, truncated, so a maximum of 15 gives 7. Flags 0
     * means no volume UI is shown.
     */
    public void autoSetAudioVolumn() {
        AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.5), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("requestCode : " + requestCode + ", resultCode : " + resultCode + ", data : " + data);
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                close();
                initData();
                return;
            }

            this.setResult(resultCode, data);
            finish();
        } else {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        LogUtil.e("AddSearchActivity Bundle Content", "Key=" + key + ", content=" + bundle.getString(key));
                    }
                }
            }

            this.setResult(resultCode, data);
            finish();
        }
    }

    private void startTimer() {
        if (mGetDeviceInfoTimer == null) {
            mGetDeviceInfoTimer = new Timer();
        }

        if (mGetDeviceInfoTask == null) {
            mGetDeviceInfoTask = new TimerTask() {
                @Override
                public void run() {
                }
            };
        }
    }

    /**
     * A cancelled Timer can't take new tasks, so both fields are nulled and startTimer builds
     * fresh ones next time.
     */
    private void stopTimer() {
        if (mGetDeviceInfoTimer != null) {
            mGetDeviceInfoTimer.cancel();
            mGetDeviceInfoTimer = null;
        }

        if (mGetDeviceInfoTask != null) {
            mGetDeviceInfoTask.cancel();
            mGetDeviceInfoTask = null;
        }
    }
}
