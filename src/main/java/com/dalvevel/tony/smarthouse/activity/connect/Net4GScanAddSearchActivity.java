/*
 * Walks a device through network configuration and account binding while showing a progress
 * screen. initData derives bulding_key from the Wi-Fi name, the password and the last octet of the
 * phone's address, and registers the time zone under that key with both configuration servers. It
 * can also play the credentials as sound, and it starts a thread that fills a progress ring for
 * about 80 s unless close stops it first. Server answers arrive in onSuccess and onFailure and are
 * turned into msgHandler messages, so control moves through registration, device-info polling,
 * MSG_CONFIG_RESULT, message 7, an optional cloud delete and re-add, add_device, set_device_infor,
 * and finally a naming screen or a result to the caller. UI state changes on the main thread
 * through msgHandler; receiveData is shared between the socket thread and the search thread, and
 * mReconnectCount is one retry budget used by every request chain.
 */
package com.dalvevel.tony.smarthouse.activity.connect;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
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

import org.json.JSONException;
import org.json.JSONObject;

import tony.netsdk.Device;
import tony.netsdk.IAVListener;
import tony.netsdk.NetStruct;
import tony.netsdk.ParamListener;
import tony.netsdk.netapi;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

/**
 * Implements three callback interfaces. HTTP results come back through onSuccess and onFailure and
 * are told apart by apiName. The device SDK reports connection events through CallBack_Event and
 * the outcome of parameter writes through setParamCB. Both paths hand UI work to the main thread,
 * either with runOnUiThread or by posting to msgHandler, because neither one runs view code
 * directly.
 */
public class Net4GScanAddSearchActivity extends BaseActivity implements HttpResponceCallback , IAVListener , ParamListener{

    /**
     * Builds the extra JSON passed to setDeviceInfor: an object with keys mac and funMark, for
     * example mac "A1:B2" with funMark 8 gives mac "A1:B2" and funMark 8. It returns null only if
     * building the JSON throws, and callers pass the result straight on.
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
     * Serves one accepted TCP connection on the ServerSocket handed in through setSocket.
     * setSocket must be called before start, because run uses that socket at once. Each read is
     * treated as one complete JSON message, and every reply is written back on the same socket.
     * The loop keeps going while the activity's isSearch flag stays true. It ends on end of stream
     * or on an IOException.
     */
    public class TcpClientThread extends Thread{
        private ServerSocket ss = null;
        private Socket socket = null;

        @Override
        public void run() {
            super.run();
            try {
                LogUtil.i("111111111111111111111111111");
                // Blocks until a peer connects. Only this first connection is served; no further
                // accept follows.
                socket = ss.accept();
                LogUtil.i("22222222222222222222222222");
                msgHandler.sendEmptyMessage(MSG_CONNECTED_DEVICE);
                LogUtil.e("new connection accepted" + socket.getPort() + "address = " + socket.getInetAddress().getHostAddress() + "phonePort = " + phonePort);
                LogFile.getInterface().writeLog("new connection accepted" + socket.getPort() + "address = " + socket.getInetAddress().getHostAddress() + "phonePort = " + phonePort);
                while(isSearch){
                    LogUtil.e("while isSearch=======================================================" + isSearch);
                    LogFile.getInterface().writeLog("while isSearch=======================================================" + isSearch);
                    is = socket.getInputStream();
                    // Each read is decoded on its own. The exchange therefore relies on one JSON
                    // message per read, of at most 10240 bytes.
                    byte[] buffer = new byte[10 * 1024];
                    int len = is.read(buffer);
                    // A negative count means the peer closed its side, which ends the session.
                    if (len < 0) {
                        break;
                    }
                    try{
                        // receiveData is static and volatile because the search thread in
                        // startSearch polls it. That thread ends its progress loop once the field
                        // holds a message with protocol_type 1.
                        receiveData = new String(buffer, 0, len);
                    }catch(Exception e){
                        LogUtil.e("receiveData e = " + e.getMessage());
                        LogFile.getInterface().writeLog("receiveData e = " + e.getMessage());
                    }
                    LogUtil.e("receiveData = " + receiveData + "len = " + len);
                    LogFile.getInterface().writeLog("receiveData = " + receiveData + "len = " + len);

                    JSONObject jsonContent = null;
                    try {
                        // Text that is not JSON, or that lacks protocol_type, lands in the
                        // JSONException handler, and the loop waits for the next read.
                        jsonContent = new JSONObject(receiveData);
                        switch(jsonContent.getInt("protocol_type")){
                            // protocol_type 0 is answered with protocol_type 1000, carrying
                            // region, time_zone and timezone_id. These are the same fields
                            // getSendZoneInfo builds, but here the reply is concatenated by hand.
                            case 0:
                                LogUtil.e("当前地区为:" + area);
                                TimeZone tz = TimeZone.getDefault();
                                GregorianCalendar cal = new GregorianCalendar(tz);
                                int zoneTime = tz.getOffset(cal.getTimeInMillis());
                                LogUtil.e("zoneTime: " + TimeZone.getDefault().getRawOffset() + ", m_timezoneOffset: : " + zoneTime);
                                LogFile.getInterface().writeLog("zoneTime: " + TimeZone.getDefault().getRawOffset() + ", m_timezoneOffset: : " + zoneTime);
                                int timeZone = 0;
                                if(zoneTime != 0){
                                    // The offset in milliseconds is divided by 3600, multiplied
                                    // back and then divided by 1000. For UTC+8 the offset 28800000
                                    // gives 8000, then 28800000, then 28800, so the reply carries
                                    // seconds.
                                    timeZone = zoneTime / 3600 * 3600 / 1000;
                                }
                                String timeZoneId = tz.getID();
                                // an unknown zone id falls back to the first zone with the same raw offset
                                boolean found = false;
                                // If the list contains the system zone ID, that ID is kept.
                                // Otherwise the second loop takes the first listed zone whose
                                // tzRawOffset equals the seconds value computed above. If neither
                                // loop matches, the system ID is sent unchanged.
                                for(NewTimeZoneInfo tzInfo : Utils.gNewZoneList){
                                    if(tzInfo.tzArea.equals(timeZoneId)){
                                        found = true;
                                        break;
                                    }
                                }
                                if(!found){
                                    for(NewTimeZoneInfo timeZoneInfo : Utils.gNewZoneList){
                                        if(timeZoneInfo.tzRawOffset == timeZone){
                                            timeZoneId = timeZoneInfo.tzArea;
                                            break;
                                        }
                                    }
                                }
                                String regionJson = "{\"ver\":1, \"protocol_type\":1000, \"msg_body\":{\"region\":" + area + ",\"time_zone\":"+ timeZone + ",\"timezone_id\": \"" + timeZoneId + "\"}}";
                                LogUtil.e("regionJson = " + regionJson);
                                LogFile.getInterface().writeLog("regionJson = " + regionJson);
                                os = socket.getOutputStream();
                                send(os, regionJson);
                                // Cleared after answering, so the search thread does not treat
                                // this exchange as completion. Only a protocol_type 1 message ends
                                // the search thread's loop.
                                receiveData = "";
                                break;
                            // protocol_type 1 is acknowledged with protocol_type 1001. receiveData
                            // is left holding this message, which is what lets the search thread
                            // jump its counter to 100.
                            case 1:
                                String upLoadJson =  "{\"ver\":1, \"protocol_type\":1001}";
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
                    continue;
                }
            } catch (IOException e) {
                LogUtil.e("e = " + e.getMessage());
                LogFile.getInterface().writeLog("e = " + e.getMessage());
                e.printStackTrace();
            }
        }

        /**
         * Supplies the listening socket that run accepts on, so this must be called before the
         * thread starts.
         */
        public void setSocket(ServerSocket ss) {
            this.ss = ss;
        }
    }

    static {
        // Loads the native voiceRecog library when the class is initialised. If the library is
        // absent, loading the class fails with UnsatisfiedLinkError before onCreate ever runs.
        System.loadLibrary("voiceRecog");
    }

    /**
     * Progress counter from 0 to 100. The search thread writes it and initData resets it. Each
     * step is one 800 ms tick, and reaching 100 ends the search.
     */
    private int i=0;
    private Intent intent;
    private AnimationDrawable animationDrawable;
    private ImageView searchIv;
    private List<NetStruct.sdk_search_info_t> list;
    /**
     * True while configuration is in progress: startSearch sets it and close clears it. The search
     * thread, the TCP loop and the 2 s polling retries all stop once it is false.
     */
    private boolean isSearch;
    private CircleProgressView circleProgressView;
    private DatagramSocket receiveSocket;
    /**
     * The phone's Wi-Fi address as WifiManager returns it, lowest byte first, or -1 when Wi-Fi is
     * not connected. Its last octet feeds bulding_key and the bind data sent to the device.
     */
    private int phoneIp;
    /**
     * Random listening port from 9000 to 9998, chosen anew by each initData. It is sent to the
     * device in the bind data and in the sound payload.
     */
    private int phonePort;
    private String deviceId, devicePassword;
    private String deviceUserName, deviceUrl, token;
    private String wifiName, wifiPassword;
    /**
     * SDK device for the deviceId taken from the intent. Each initData recreates it, and onDestroy
     * unregisters and destroys it.
     */
    private Device connectDevice = null;
    private boolean isClosed;
    private String platform_ip, platform_port;
    private int device_type;
    private String device_mac = null;
    private volatile static String receiveData;
    private final int MSG_START_CONFIG = 1;
    private final int MSG_CONNECTED_DEVICE = 2;
    private final int MSG_READ_DEVICE_INFO_SUCESSFUL = 3;
    private final int MSG_START_CONNECT_SERVER = 4;
    private final int MSG_BIND_SERVER_SUCESSFUL = 5;
    private final int MSG_CONNECT_SERVER_FIALED = 6;
    /**
     * Used as the request code of the screen opened on timeout, not as a message. onActivityResult
     * checks for it to decide between restarting and forwarding the result.
     */
    private final int MSG_CONNECT_TIMEOUT = 1000;
    private final int MSG_SEND_NET_INFO = 17;
    private final int MSG_GET_CONFIG_INFO = 18;
    private final int MSG_GET_OVERSEA_CONFIG_INFO = 19;
    private final int MSG_CONFIG_TIMEOUT = 20;
    private final int MSG_CONFIG_RESULT = 21;
    private final int MSG_DEVICE_OFFLINE = 22;
    /**
     * Retry budget loaded into mReconnectCount before each server request chain. onFailure retries
     * while the count is above zero, so one call can be tried up to 11 times.
     */
    private static final int DEFAULT_CRECONNECT_COUNT = 10;
    private final String manageType = "0";
    private long device_funMark = -1;
    private Handler handler = null;
    private final int interval = 8;
    private WeakReference<Net4GScanAddSearchActivity> mActivity;
    private ServerSocket ss = null;
    private final TcpClientThread tcpClientThread = null;
    private Socket socket = null;
    private InputStream is = null;
    private OutputStream os = null;
    /**
     * Created only when the VOICE extra is true. close stops it if it is still playing.
     */
    private VoicePlayer player = null;
    /**
     * Set when the device returned by the configuration server already has a row in the local
     * database. It makes message 7 and the set_device_infor success branch update that row instead
     * of adding a device.
     */
    private boolean isExistDevice = false;
    private TextView configNetProgrees1 = null, configNetProgrees2 = null, configNetProgrees3 = null,
            configNetProgrees4 = null, configNetProgrees5 = null;
    private final boolean mNewAddDeviceType = false;
    private final boolean mWlanNetAddDeviceType = true;
    /**
     * MD5 signature computed in initData. It is the key under which the zone info is registered
     * with, and the device info queried from, the configuration servers.
     */
    private String bulding_key = "";
    /**
     * Built on the main thread without an explicit Looper, so it uses the main Looper and every
     * case may touch views. SDK callbacks and worker threads post here instead of updating the UI
     * themselves. It always returns false.
     */
    private final Handler msgHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what){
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
                case MSG_SEND_NET_INFO:
                    // Registers the zone info under bulding_key with the domestic and the overseas
                    // configuration servers at the same time. The set_device_resitered_infor
                    // answer either starts device-info polling or, on failure, repeats this
                    // message after 3 s.
                    String zoneInfo = getConfigurationServerZoneInfo();

                    int value = int2bytes(phoneIp)[3] & 0XFF;

                    LogUtil.e("bulding: " + wifiName + value);
                    RequestApiDataUtils.getInstance().updateConfigurationDeviceNetInfo(zoneInfo, bulding_key,CommonReturnBean.class, Net4GScanAddSearchActivity.this);
                    RequestApiDataUtils.getInstance().updateOverseasConfigurationDeviceNetInfo(zoneInfo, bulding_key,CommonReturnBean.class, Net4GScanAddSearchActivity.this);
                    break;
                case MSG_GET_CONFIG_INFO:
                    LogUtil.e("MSG_GET_CONFIG_INFO bulding: " + bulding_key);
                    RequestApiDataUtils.getInstance().getConfigurationDeviceInfo(bulding_key,RegisterDeviceInfoBean.class, Net4GScanAddSearchActivity.this);
                    break;
                case MSG_GET_OVERSEA_CONFIG_INFO:
                    LogUtil.e("MSG_GET_OVERSEA_CONFIG_INFO bulding: " + bulding_key);
                    RequestApiDataUtils.getInstance().getOverseasConfigurationDeviceInfo(bulding_key,RegisterDeviceInfoBean.class, Net4GScanAddSearchActivity.this);
                    break;
                // The search thread sends this when its counter reaches 100 while isSearch is
                // still true. The screen opened depends on whether Utils.gConfigNetDeviceInfo is
                // set. Both screens are started for result with MSG_CONNECT_TIMEOUT, so
                // onActivityResult can restart the flow.
                case MSG_CONFIG_TIMEOUT:
                    if(Utils.gConfigNetDeviceInfo != null){
                        Intent intent = new Intent(Net4GScanAddSearchActivity.this , ConfigNetFailedActivity.class);
                        intent.putExtra("operator_type" , "1");
                        intent.putExtra("wifi_name", wifiName);
                        intent.putExtra("wifi_password", wifiPassword);
                        intent.putExtra("failedType", "0");
                        startActivityForResult(intent,MSG_CONNECT_TIMEOUT);
                    } else {
                        Intent intent = new Intent(Net4GScanAddSearchActivity.this , DeviceListActivity.class);
                        intent.putExtra("operator_type" , "1");
                        intent.putExtra("wifi_name", wifiName);
                        intent.putExtra("wifi_password", wifiPassword);
                        intent.putExtra("failedType", "0");
                        startActivityForResult(intent,MSG_CONNECT_TIMEOUT);
                    }
                    break;
                case MSG_CONFIG_RESULT:
                    // msg.obj is the result bean from a successful device-info query. String
                    // fields are trimmed and null stays null. An empty or missing func_mask
                    // becomes 0; otherwise it is parsed as a decimal long, for example "12" gives
                    // 12, and message 7 then tests it with Utils.checkBitData.
                    RegisterDeviceInfoBean.ResultBean result = (RegisterDeviceInfoBean.ResultBean)msg.obj;
                    device_type = result.getDevice_type();
                    deviceId = result.getDevice_id() == null ? null : result.getDevice_id().trim();
                    deviceUserName = result.getUsername() == null ? null : result.getUsername().trim();
                    devicePassword = result.getPasswd() == null ? null : result.getPasswd().trim();
                    device_mac = result.getMac() == null ? null : result.getMac().trim();
                    if(result.getFunc_mask() == null || result.getFunc_mask().length() <= 0) {
                        device_funMark = 0;
                    }else {
                        device_funMark = Long.parseLong(result.getFunc_mask());
                    }
                    LogUtil.e("device_type: "+device_type+", deviceId: "+deviceId+", deviceUserName: "+deviceUserName
                            + ", device_mac: "+device_mac + ", device_funMark: " + device_funMark);
                    // Without a device_id the flow stops here with a toast. Otherwise message 7
                    // performs the binding 300 ms later.
                    if(deviceId != null){
                        CameraDevice cd = DBManager.getInstance(Net4GScanAddSearchActivity.this).queryDevice(deviceId);
                        if(cd != null){//判断设备是否已经存在
                            isExistDevice = true;
                        }
                        LogUtil.e("isExistDevice : " + isExistDevice +  ", cd: " + cd);
                        msgHandler.sendEmptyMessageDelayed(7 , 300);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.getInstance().showToast(Net4GScanAddSearchActivity.this, "Recv Device err!");
                            }
                        });
                    }
                    break;
                case MSG_DEVICE_OFFLINE:
                    ToastUtils.getInstance().showToast(Net4GScanAddSearchActivity.this, R.string.off_line);
                    break;
                // Binding step. deviceUrl, token and deviceId must all be non-empty. The
                // non-short-circuit | evaluates all three checks, and any empty value drops the
                // message without feedback. An empty username or password defaults to admin before
                // any request is sent.
                case 7:
                    LogUtil.e("deviceUrl: " + deviceUrl + ", deviceId: " + deviceId + ", " + (TextUtils.isEmpty(deviceUrl) | TextUtils.isEmpty(token) | TextUtils.isEmpty(deviceId)));
                    if (TextUtils.isEmpty(deviceUrl) | TextUtils.isEmpty(token) | TextUtils.isEmpty(deviceId)) {
                        return false;
                    }else{
                        if (TextUtils.isEmpty(deviceUserName)) {
                            deviceUserName = "admin";
                        }
                        if (TextUtils.isEmpty(devicePassword)) {
                            devicePassword = "admin";
                        }
                        LogUtil.e("isExistDevice : " + isExistDevice);
                        msgHandler.sendEmptyMessage(MSG_START_CONNECT_SERVER);
                        // A known device only has its server-side info refreshed, using the
                        // nickname already stored locally. The answer arrives in onSuccess under
                        // set_device_infor. When a mac is known, the extra JSON from
                        // getExternJsonString is sent as well.
                        if (isExistDevice) {
                            CameraDevice cD = DBManager.getInstance(Net4GScanAddSearchActivity.this).queryDevice(deviceId);
                            if (cD != null) {
                                if(device_mac != null){
                                    String externJson = getExternJsonString(device_mac, device_funMark);
                                    // Every path refills the retry budget to 10 before its first
                                    // request, because onFailure counts down this shared field.
                                    mReconnectCount = DEFAULT_CRECONNECT_COUNT;
                                    RequestApiDataUtils.getInstance().setDeviceInfor(deviceUrl, token, deviceId, device_type + "", cD.getNickName(), deviceUserName, devicePassword, externJson, CommonReturnBean.class, Net4GScanAddSearchActivity.this);
                                }else{
                                    mReconnectCount = DEFAULT_CRECONNECT_COUNT;
                                    RequestApiDataUtils.getInstance().setDeviceInfor(deviceUrl, token, deviceId, device_type + "", cD.getNickName(), deviceUserName, devicePassword, CommonReturnBean.class, Net4GScanAddSearchActivity.this);
                                }
                            }
                        } else {
                            // For a new device with bit 3 set according to Utils.checkBitData,
                            // add_device is called directly. Otherwise, if both the app and this
                            // device support the cloud and a mac is known, the mac is
                            // force-deleted from the cloud first. onSuccess then re-adds it, and
                            // only after that calls add_device. Every remaining case calls
                            // add_device directly.
                            if(Utils.checkBitData(device_funMark, 3)){
                                LogFile.getInterface().writeLog("deviceUrl: " + deviceUrl + ", deviceId: " + deviceId + ", device_type: " + device_type);
                                mReconnectCount = DEFAULT_CRECONNECT_COUNT;
                                RequestApiDataUtils.getInstance().getAddDevice(deviceUrl,token,deviceId,
                                        "0", "1", BindAddDeviceBean.class, Net4GScanAddSearchActivity.this);
                            }else {
                                if(Utils.supportCloud(Net4GScanAddSearchActivity.this) && Utils.supportCloud(device_type, device_funMark) && device_mac != null){
                                    // Colons are removed from the mac for the cloud calls, for
                                    // example "A1:B2" becomes "A1B2".
                                    String mac = device_mac.replace(":", "");
                                    mReconnectCount = DEFAULT_CRECONNECT_COUNT;
                                    IVY_WebServiceAPI.delForceCloudDevice(mac, CloudCommBean.class, Net4GScanAddSearchActivity.this);
                                } else {
                                    LogFile.getInterface().writeLog("deviceUrl: " + deviceUrl + ", deviceId: " + deviceId + ", device_type: " + device_type);
                                    mReconnectCount = DEFAULT_CRECONNECT_COUNT;
                                    RequestApiDataUtils.getInstance().getAddDevice(deviceUrl,token,deviceId,
                                            "0", "1", BindAddDeviceBean.class, Net4GScanAddSearchActivity.this);
                                }
                            }
                        }
                    }
                    break;
            }
            return false;
        }
    });
    /**
     * initView must bind the views before initData, which resets them and starts the whole flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scan_4g_search);
        setStatusBar();
        setToolBar(0, R.string.search, 1);
        initView();
        initData();
    }

    Thread runnable = null;

    /**
     * Caches the intent and the views, then picks the device service base URL from the stored
     * area_type. The values 1, 0 and 99 each select their own host, and any other value falls back
     * to the host used for 0.
     */
    private void initView(){
        intent = getIntent();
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
        mActivity = new WeakReference<Net4GScanAddSearchActivity>(this);
        // The default is 0. This value is also sent as region in every zone payload.
        area = UserPreferenceUtils.read("area_type" , 0);
         if (1 == area) {//美国
            deviceUrl = "http://iot.usa.cloud.vendor.example:8080/";
        } else if (0 == area) {//中国
            deviceUrl = "http://iot.cn.cloud.vendor.example:8080/";
        } else if (99 == area) {
            deviceUrl = "http://iot.test.vendor.example:8080/";
        } else {
            deviceUrl = "http://iot.cn.cloud.vendor.example:8080/";
        }
     }

    private int area;
    /**
     * Prepares the sound encoder with 19 tones from 1500 to 4200 in steps of 150; index 18 gives
     * 1500 + 18 * 150 = 4200. The player is constructed with 24000 only once and is reused after a
     * restart.
     */
    private void init(){
        int[] freqs = new int[19];
        for(int i=0; i<19; i++){
            freqs[i] = 1500 + i * 150;
        }
        if(player == null){
            player = new VoicePlayer(24000);
        }
        player.setFreqs(freqs);
    }

    /**
     * Comes from the VOICE extra. When true, initData also plays the credentials as sound.
     */
    private boolean mVoice = false;
    /**
     * Builds the wrapped zone message: ver 1, protocol_type 1000, and msg_body holding region,
     * time_zone in seconds and timezone_id. The zone is resolved the same way as in the TCP reply,
     * but the message is built with JSONObject.
     */
    public String getSendZoneInfo() {
        TimeZone tz = TimeZone.getDefault();
        GregorianCalendar cal = new GregorianCalendar(tz);
        // getOffset includes any daylight saving in effect at this moment, while getRawOffset,
        // logged beside it, does not. The value that includes daylight saving is the one sent.
        int zoneTime = tz.getOffset(
                cal.getTimeInMillis());
        LogUtil.e("zoneTime: " + TimeZone.getDefault().getRawOffset() + ", m_timezoneOffset: : " + zoneTime);
        LogFile.getInterface().writeLog("zoneTime: " + TimeZone.getDefault().getRawOffset() + ", m_timezoneOffset: : " + zoneTime);
        if(zoneTime == 0){
            zoneTime = 0;
        }else{
            // For UTC+5:30 the offset 19800000 ms becomes 5500, then 19800000 again, then 19800
            // seconds. Dividing by 3600 before dividing by 1000 only drops a remainder below 3600
            // ms.
            zoneTime = (zoneTime / 3600) * 3600;
            zoneTime = zoneTime / 1000;
        }
        String zoneId = tz.getID();
        LogUtil.e("111zoneId: " + zoneId);
        // an unknown zone id falls back to the first zone with the same raw offset
        boolean found = false;
        for(NewTimeZoneInfo tzInfo : Utils.gNewZoneList){
            if(tzInfo.tzArea.equals(zoneId)){
                found = true;
                break;
            }
        }
        // The fallback compares against the value computed above, which includes daylight saving
        // when it is in effect.
        if(!found){
            for(NewTimeZoneInfo timeZoneInfo : Utils.gNewZoneList){
                if(timeZoneInfo.tzRawOffset == zoneTime){
                    zoneId = timeZoneInfo.tzArea;
                    break;
                }
            }
        }

        JSONObject js = new JSONObject();
        try {
            js.put("ver", 1);
            js.put("protocol_type", 1000);
            JSONObject msg_body = new JSONObject();
            msg_body.put("region", area);
            msg_body.put("time_zone", zoneTime);
            msg_body.put("timezone_id", zoneId);

            js.put("msg_body" , msg_body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return js.toString();
    }

    /**
     * Flat form with region, time_zone and timezone_id, sent to the configuration servers by
     * MSG_SEND_NET_INFO. It computes the offset and resolves the zone the same way as
     * getSendZoneInfo.
     */
    public String getConfigurationServerZoneInfo() {
        TimeZone tz = TimeZone.getDefault();
        GregorianCalendar cal = new GregorianCalendar(tz);
        int zoneTime = tz.getOffset(
                cal.getTimeInMillis());
        LogUtil.e("zoneTime: " + TimeZone.getDefault().getRawOffset() + ", m_timezoneOffset: : " + zoneTime + ", area: " + area);
        LogFile.getInterface().writeLog("zoneTime: " + TimeZone.getDefault().getRawOffset() + ", m_timezoneOffset: : " + zoneTime + ", area: " + area);
        if(zoneTime == 0){
            zoneTime = 0;
        }else{
            zoneTime = (zoneTime / 3600) * 3600;
            zoneTime = zoneTime / 1000;
        }
        String zoneId = tz.getID();
        LogUtil.e("222zoneId: " + zoneId);
        // an unknown zone id falls back to the first zone with the same raw offset
        boolean found = false;
        for(NewTimeZoneInfo tzInfo : Utils.gNewZoneList){
            if(tzInfo.tzArea.equals(zoneId)){
                found = true;
                break;
            }
        }
        if(!found){
            for(NewTimeZoneInfo timeZoneInfo : Utils.gNewZoneList){
                if(timeZoneInfo.tzRawOffset == zoneTime){
                    zoneId = timeZoneInfo.tzArea;
                    break;
                }
            }
        }

        JSONObject js = new JSONObject();
        try {
            js.put("region", area);
            js.put("time_zone", zoneTime);
            js.put("timezone_id", zoneId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return js.toString();
    }
    /**
     * Starts, or restarts, the whole configuration; onActivityResult calls it again after close
     * when the timeout screen returns OK. The global zone list is built only once per process.
     * Everything after that is reset on every call.
     */
    private void initData(){
        if(Utils.gNewZoneList == null){
            Utils.gNewZoneList = new ArrayList<>();
            // Entry i pairs name i from R.array.time_zone with zone ID i from timezone.json. The
            // asset array must therefore be at least as long as the resource array.
            String[] currentCountry = getResources().getStringArray(R.array.time_zone);
            String json = Utils.readAssetsRes(Net4GScanAddSearchActivity.this, "timezone.json");
            Gson gson = new Gson();
            String[] zoneAreas = gson.fromJson(json, String[].class);
            LogUtil.e("temp: " +zoneAreas.length+", zoneLists: " +currentCountry.length);
            String zoneJson = Utils.readAssetsRes(Net4GScanAddSearchActivity.this, "timezone_infor.json");
            for(int i = 0; i < currentCountry.length; i++){
                NewTimeZoneInfo tzInfo = new NewTimeZoneInfo();
                tzInfo.tzName = currentCountry[i];
                tzInfo.tzArea = zoneAreas[i];

                try {
                    // The details file is parsed again for every entry. A zone ID with no entry,
                    // or a missing key, throws JSONException. The entry is still added, but with
                    // only tzName and tzArea set.
                    JSONObject js = new JSONObject(zoneJson);
                    JSONObject jsonObject = js.getJSONObject(tzInfo.tzArea);
                    String utcOffset = jsonObject.getString("utc_offset");
                    String dstFrom = jsonObject.getString("dst_from");
                    long dstOffset = jsonObject.getLong("dst_offset");
                    boolean dst = jsonObject.getBoolean("dst");
                    String dstUntil = jsonObject.getString("dst_until");
                    long rawOffset = jsonObject.getLong("raw_offset");

                    tzInfo.tzUtcOffset = utcOffset;
                    tzInfo.tzDstFrom = dstFrom;
                    tzInfo.tzDstOffset = dstOffset;
                    tzInfo.tzDst = dst;
                    tzInfo.tzDstUntil = dstUntil;
                    tzInfo.tzRawOffset = rawOffset;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Utils.gNewZoneList.add(tzInfo);
            }
        }


        // Resets the ring, the counter and the shared receiveData, and hides all five lines, so a
        // restart begins from an empty screen.
        circleProgressView.setProgress(0);
        i=0;
        receiveData = "";
        configNetProgrees1.setVisibility(View.GONE);
        configNetProgrees2.setVisibility(View.GONE);
        configNetProgrees3.setVisibility(View.GONE);
        configNetProgrees4.setVisibility(View.GONE);
        configNetProgrees5.setVisibility(View.GONE);

        wifiName = intent.getStringExtra("wifi_name");
        wifiPassword = intent.getStringExtra("wifi_password");
        token = UserPreferenceUtils.read("deviceToken", "");
        mVoice = intent.getBooleanExtra("VOICE", false);
        if(mVoice){
            init();
        }

        deviceId = intent.getStringExtra("device_id");
        // Sends ten wake-up requests 100 ms apart on the main thread, which blocks it for about
        // one second. An interrupt during a sleep is rethrown as RuntimeException.
        for( int i = 0; i < 10; i++){
            RequestApiDataUtils.getInstance().wakeupV2Device(deviceId, CommonReturnBean.class, Net4GScanAddSearchActivity.this);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }

        // On a restart the previous SDK device is unregistered and destroyed before a new one is
        // created, so only the new instance stays registered with this activity.
        if(connectDevice != null){
            connectDevice.unregAVListener(this);
            connectDevice.unregParamListener(this);
            connectDevice.destroyDev();
        }
        connectDevice = new Device(deviceId);
        connectDevice.creatDev("DEVICE_KEY_PLACEHOLDER");
        // These registrations route the SDK's CallBack_Event and setParamCB callbacks to this
        // activity.
        connectDevice.regAVListener(this);
        connectDevice.regParamListener(this);


        handler = null;


        phoneIp = getIp(this);
        // Math.random lies in [0, 1), so the cast yields 9000 to 9998. For example, 0.5 gives 9000
        // + 499.5, which truncates to 9499.
        phonePort = (int) (9000 + 999 * (Math.random()));       //随机分配端口
        byte[] addr = int2bytes(phoneIp);
        int value = addr[3] & 0XFF;
        String port = phonePort+"";

        String zoneInfo = getConfigurationServerZoneInfo();
        LogUtil.e("bulding: " + wifiName + value);
        // Hashes the Wi-Fi name, the password, the last address octet and a fixed suffix. With
        // octet 23, the text "23" sits between the password and the suffix. A null wifi_name or
        // wifi_password extra is concatenated as the text null.
        bulding_key = SecretSignUtil.md5(wifiName + wifiPassword + value + "SIGN_SALT_PLACEHOLDER");
        LogUtil.e("bulding value: " + wifiName + value);
        mReconnectCount = DEFAULT_CRECONNECT_COUNT;
        // Registration with the configuration servers starts after 3 s.
        msgHandler.sendEmptyMessageDelayed(MSG_SEND_NET_INFO ,3000);

        // Dotted text of the four address bytes, lowest byte first, with a dot after every byte
        // including the last. It is only logged.
        String ip = "";
        for (int i=0; i<addr.length;i++) {
            LogUtil.e("i = " + (addr[i] & 0xff));
            ip += (addr[i] & 0xff);
            ip += ".";
        }
        LogUtil.e("ip: " + ip + ", port:" + phonePort);
        if(mVoice){
            port = phonePort+"";
            LogUtil.e("wifiName: " + wifiName + ", broadcast: " + port + ", phonePort: "+phonePort);
            // Encodes the SSID, the password, the four address bytes and phonePort for playback.
            // This runs only when VOICE was true, which is also the only case in which init
            // created the player.
            byte[] data = DataEncoder.encodeXYSSIDWiFi(wifiName, wifiPassword, addr, phonePort, "Z");
            player.play(data, 5, 1000);
        }
        // Starts the progress thread last, after the device, the key and the delayed registration
        // are in place.
        startSearch();
    }


    /**
     * Stops everything that runs during a search. Clearing isSearch ends the progress thread and
     * the TCP loop and blocks further polling retries. Then ConnDevService is stopped, the streams
     * and sockets are closed, and the animation and the sound stop. It runs when device info
     * arrives, before a restart, and once from onDestroy.
     */
    private void close(){
        if(tcpClientThread != null){
            tcpClientThread.interrupt();
        }
        if(runnable != null){
            runnable.interrupt();
        }
        isSearch = false;
        stopSendMsg();
        closeSocket();
        if(animationDrawable != null && animationDrawable.isRunning())
            animationDrawable.stop();
        isSearch = false;
        if(player != null && !player.isStopped()){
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



    /**
     * The isSearch guard makes a second call do nothing while a search runs. The thread advances
     * the counter by one every 800 ms, so an undisturbed search lasts 100 * 800 ms = 80 s before
     * MSG_CONFIG_TIMEOUT.
     */
    private void startSearch(){
        if(isSearch) return;
        isSearch = true;
        if(animationDrawable != null && !animationDrawable.isRunning())
            animationDrawable.start();
       runnable = new Thread(){
            public void run() {
                while(i<100 && isSearch){
                    LogUtil.e("runnable isSearch = " + isSearch);
                    i++;
                    LogUtil.e("runnable isSearch = " + isSearch +", index: "+i);
                    // The posted Runnable reads the counter when it runs, so the ring can show a
                    // slightly later value than this tick.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            circleProgressView.setProgress(i);
                        }
                    });
                    try {
                        Thread.sleep(800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A protocol_type 1 message in receiveData, stored there by the TCP thread,
                    // jumps the counter to 100 and ends the loop after this tick.
                    if(!TextUtils.isEmpty(receiveData)) {
                        JSONObject jsonContent = null;
                        try {
                            jsonContent = new JSONObject(receiveData);
                            if(jsonContent.getInt("protocol_type") == 1){
                                i=100;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Only a search that close did not stop reaches the timeout message. A successful
                // device-info query calls close first, so it never gets here.
                if(isSearch){
                    if(i<100){
                        msgHandler.sendEmptyMessage(MSG_READ_DEVICE_INFO_SUCESSFUL);
                    }
                    if(msgHandler != null) msgHandler.sendEmptyMessage(MSG_CONFIG_TIMEOUT);
                }
            };
       };
        runnable.start();
    }

    /**
     * isClosed keeps close from running twice. Removing all callbacks and messages stops delayed
     * polling, retries and message 7 from reaching the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(!isClosed){
            close();
            isClosed = true;
        }
        if(connectDevice != null){
            connectDevice.unregAVListener(this);
            connectDevice.unregParamListener(this);
            connectDevice.destroyDev();
            connectDevice = null;
        }
        msgHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Closes the output stream, the input stream, the socket and the server socket in that order,
     * all inside one try. An exception from one close therefore skips the ones after it.
     */
    private void closeSocket(){
        try {
            if(os != null){
                os.close();
                os = null;
            }
            if(is != null){
                is.close();
                is = null;
            }
            if(socket != null){
                socket.close();
                socket = null;
            }
            if(ss != null){
                ss.close();
                ss = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on apiName, on the UI thread. Success answers move the flow forward: registration
     * starts polling, a polled result feeds MSG_CONFIG_RESULT, the cloud delete leads to the cloud
     * add, the cloud add leads to add_device, add_device leads to set_device_infor, and
     * set_device_infor ends the screen.
     */
    @Override
    public void onSuccess(String apiName, String resultBase, Object result) {
        LogFile.getInterface().writeLog("onSuccess apiName: " + apiName + ", base: " + resultBase);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if("dm/device/set_device_infor".equals(apiName) && result != null
                        && result instanceof CommonReturnBean){
                    CommonReturnBean child = (CommonReturnBean) result;
                    LogFile.getInterface().writeLog("1111 onSuccess apiName: " + apiName + ", bean.getRet_code(): " + child.getRet_code());
                    if(child.getRet_code() == 0 ){

                        msgHandler.sendEmptyMessage(MSG_BIND_SERVER_SUCESSFUL);
                        // For a known device, the new password is saved on the row found in
                        // MSG_CONFIG_RESULT. The activity then ends with RESULT_OK and the device
                        // fields; mac and funmark are added only when a mac is known.
                        if(isExistDevice){
                            CameraDevice cD = DBManager.getInstance(Net4GScanAddSearchActivity.this).queryDevice(deviceId);
                            cD.setDevicePassword(devicePassword);
                            LogUtil.e("devicePassword updated");
                            LogFile.getInterface().writeLog("devicePassword updated");
                            DBManager.getInstance(Net4GScanAddSearchActivity.this).updateDevice(cD);
                            LogUtil.e("save devicePassword done");
                            ToastUtils.getInstance().showToast(Net4GScanAddSearchActivity.this, R.string.device_add_success);
                            if(msgHandler != null){
                                msgHandler.removeCallbacksAndMessages(null);
                            }

                            Intent data = new Intent();
                            data.putExtra("device_id" , deviceId);
                            data.putExtra("device_passwd" , devicePassword);
                            data.putExtra("device_type" , device_type);
                            if(device_mac != null){
                                data.putExtra("device_mac" , device_mac);
                                data.putExtra("device_funmark" , device_funMark);
                            }

                            // When R.string.language_info is not kr, the activity finishes at
                            // once. For kr it first asks the server to switch the access password
                            // off, and finishes however that request ends.
                            if(!getString(R.string.language_info).equals("kr")){
                                setResult(RESULT_OK, data);
                                finish();
                                return;
                            }
                            RequestApiDataUtils.getInstance().setDeviceAccessPassword(token,deviceId, false, "",CommonReturnBean.class, new HttpResponceCallback() {
                                @Override
                                public void onSuccess(String apiName, String resultBase, Object result) {
                                    LogFile.getInterface().writeLog("关闭密码验证成功");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setResult(RESULT_OK, data);
                                            finish();
                                        }
                                    });
                                }

                                @Override
                                public void onLoading(String url, long count, long current) {

                                }

                                @Override
                                public void onResponceStart(String url) {

                                }

                                @Override
                                public void onFailure(String apiName, Throwable t, int errorNo, String errorMsg) {
                                    LogFile.getInterface().writeLog("关闭密码验证失败: " + errorMsg);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setResult(RESULT_OK, data);
                                            finish();
                                        }
                                    });
                                }
                            });
                        }else{
                            // For a new device, the row inserted by the add_device branch gets its
                            // default nickname: Camera for IPC types and battery_door otherwise.
                            // Then the naming screen opens for result.
                            CameraDevice cD = DBManager.getInstance(Net4GScanAddSearchActivity.this).queryDevice(deviceId);
                            String nickName = getString(R.string.battery_door);
                            if(Utils.isIPC(device_type)){
                                nickName = getString(R.string.Camera);
                            }
                            cD.setNickName(nickName);
                            LogUtil.e("nickName: " + nickName);
                            LogFile.getInterface().writeLog("nickName: " + nickName);
                            DBManager.getInstance(Net4GScanAddSearchActivity.this).updateDevice(cD);

                            // For kr the password switch-off is sent without waiting for it; its
                            // outcome is only logged.
                            if(getString(R.string.language_info).equals("kr")){
                                RequestApiDataUtils.getInstance().setDeviceAccessPassword(token, deviceId, false, "",CommonReturnBean.class, new HttpResponceCallback() {
                                    @Override
                                    public void onSuccess(String apiName, String resultBase, Object result) {
                                        LogFile.getInterface().writeLog("关闭密码验证成功");
                                    }

                                    @Override
                                    public void onLoading(String url, long count, long current) {

                                    }

                                    @Override
                                    public void onResponceStart(String url) {

                                    }

                                    @Override
                                    public void onFailure(String apiName, Throwable t, int errorNo, String errorMsg) {
                                        LogFile.getInterface().writeLog("关闭密码验证失败: " + errorMsg);
                                    }
                                });
                            }
                            Intent intent1 = new Intent(Net4GScanAddSearchActivity.this,
                                    SetNameActivity.class);
                            intent1 = new Intent(Net4GScanAddSearchActivity.this,
                                    NewSetNameActivity.class);
                            // Gives the naming screen the service URL, under a fixed extra key,
                            // together with the token and the device fields. mac and funmark are
                            // added only when a mac is known.
                            intent1.putExtra("iot.cn.cloud.aiall.top:8080",deviceUrl);
                            intent1.putExtra("token",token);
                            intent1.putExtra("device_id", deviceId);
                            intent1.putExtra("device_type",device_type);
                            intent1.putExtra("device_passwd",devicePassword);
                            if(device_mac != null){
                                intent1.putExtra("device_mac" , device_mac);
                                intent1.putExtra("device_funmark" , device_funMark);
                            }
                            LogUtil.e("device_type: "+device_type);
                            // Request code 0 differs from MSG_CONNECT_TIMEOUT, so onActivityResult
                            // forwards this screen's result to the caller and finishes.
                            startActivityForResult(intent1,0);
                            if(msgHandler != null){
                                msgHandler.removeCallbacksAndMessages(null);
                            }
                        }
                    } else if(child.getRet_code() == 130) {
                        ToastUtils.getInstance().showToast(Net4GScanAddSearchActivity.this,R.string.token_is_outogdate_login_again);
                        Intent i = new Intent(Net4GScanAddSearchActivity.this, NewLoginActivity.class);
                        startActivity(i);
                        ScreenManagerUtils.getInstance().popAllActivityExceptOne(null);
                        finish();
                    }else {
                        ToastUtils.getInstance().showToast(Net4GScanAddSearchActivity.this,R.string.device_add_failed);
                        finish();
                    }
                } else if("dm/device_bind/add_device".equals(apiName)){
                    ThreadPoolProxyFactory.getNormalThreadPoolProxy().remove(tcpClientThread);
                    if(result != null && result instanceof BindAddDeviceBean){
                        BindAddDeviceBean bd = (BindAddDeviceBean) result;
                        LogFile.getInterface().writeLog("2222 onSuccess apiName: " + apiName + ", bean.getRet_code(): " + bd.getRet_code());
                        // ret_code 0 stores the device locally as online with a default nickname.
                        // set_device_infor then pushes the same name, plus the extra JSON when a
                        // mac is known.
                        if(bd.getRet_code() == 0){
                            CameraDevice cD = new CameraDevice();
                            cD.setDeviceId(deviceId);
                            cD.setDevicePassword(devicePassword);
                            cD.setDeviceType(device_type+"");
                            String nickName = getString(R.string.battery_door);
                            if(Utils.isIPC(device_type)){
                                nickName = getString(R.string.Camera);
                            }
                            cD.setNickName(nickName+"");
                            cD.setOnLineStatus(1);
                            DBManager.getInstance(Net4GScanAddSearchActivity.this).insertDevice(cD);
                            LogFile.getInterface().writeLog("deviceUrl: " + deviceUrl + ", deviceId: " + deviceId + ", device_type: " + device_type);

                            if(device_mac != null){
                                String extra = getExternJsonString(device_mac, device_funMark);
                                RequestApiDataUtils.getInstance().setDeviceInfor(deviceUrl, token, deviceId, device_type+"", nickName, deviceUserName, devicePassword, extra, CommonReturnBean.class, Net4GScanAddSearchActivity.this);
                            }else{
                                RequestApiDataUtils.getInstance().setDeviceInfor(deviceUrl, token, deviceId, device_type+"", nickName, deviceUserName, devicePassword, CommonReturnBean.class, Net4GScanAddSearchActivity.this);
                            }
                        } else if(bd.getRet_code() == 131) {
                            ToastUtils.getInstance().showToast(Net4GScanAddSearchActivity.this,R.string.full_device_bind);
                            finish();
                        } else if(bd.getRet_code() == 126) {
                            ToastUtils.getInstance().showToast(Net4GScanAddSearchActivity.this,R.string.db_operation_error);
                            finish();
                        }else if(bd.getRet_code() == 132) {
                            ToastUtils.getInstance().showToast(Net4GScanAddSearchActivity.this,R.string.add_device_already_exist);
                            finish();
                        }else if(bd.getRet_code() == 140) {
                            ToastUtils.getInstance().showToast(Net4GScanAddSearchActivity.this,R.string.device_is_not_active_in_any_server);
                            finish();
                        } else if(bd.getRet_code() == 143) {
                            // Masks the owner's name. For an email, the first character, four
                            // stars and everything from the character before @ onward are kept.
                            // Any other name keeps its first three and last three characters, so
                            // 12345678901 becomes 123****901, and such a name needs at least three
                            // characters.
                            String name = bd.getResult().getUsername();
                            String userName = null;
                            if(PhoneFormatCheckUtils.isEmail(bd.getResult().getUsername())){
                                userName = "" + name.charAt(0) + "****" + name.substring(name.indexOf("@") - 1);
                            } else {
                                userName = name.substring(0,3) + "****" + name.substring(name.length()-3);
                            }
                            String message = getText(R.string.device_is_bind_a_user) + "!  [" + deviceId + "]" + getText(R.string.username) + userName;
                            DialogUtils.getInstance().showDialog(Net4GScanAddSearchActivity.this, getString(R.string.device_add_failed), message, getString(R.string.ensure), new DialogUtils.CancelDialogCallback() {
                                @Override
                                public void exectCancel() {
                                    finish();
                                }
                            });
                        } else if(bd.getRet_code() == 130) {
                            ToastUtils.getInstance().showToast(Net4GScanAddSearchActivity.this,R.string.token_is_outogdate_login_again);
                            Intent i = new Intent(Net4GScanAddSearchActivity.this, NewLoginActivity.class);
                            startActivity(i);
                            ScreenManagerUtils.getInstance().popAllActivityExceptOne(null);
                            finish();
                        } else {
                            ToastUtils.getInstance().showToast(Net4GScanAddSearchActivity.this,R.string.device_add_failed);
                            finish();
                        }
                    }
                } else if("/gateway?service=user_ipc_setting_v2_0.addOemDevice".equals(apiName) && result != null
                        && result instanceof CloudCommBean){
                    CloudCommBean ccb = (CloudCommBean) result;
                    if(result != null){
                        LogUtil.e("cloud ccb.getErrorCode(): " + ccb.getErrorCode());
                        if(ccb.getErrorCode().equals("") || ccb.getErrorCode().equals("020040")){
                            RequestApiDataUtils.getInstance().getAddDevice(deviceUrl, token, deviceId, "0", "1", BindAddDeviceBean.class, Net4GScanAddSearchActivity.this);
                        }else if(ccb.getErrorCode().equals("020042")){
                            String msg = getString(R.string.device_is_bind_a_user) +  "[" + deviceId + "]";
                            DialogUtils.getInstance().showDialog(Net4GScanAddSearchActivity.this, getString(R.string.device_add_failed), msg, getString(R.string.ensure), new DialogUtils.CancelDialogCallback() {
                                @Override
                                public void exectCancel() {
                                    finish();
                                }
                            });
                        }else{
                            String errMsg = getString(R.string.Other_errors_in_cloud_storage_devices) + "(" + ccb.getFailureDetails() + ")";
                            DialogUtils.getInstance().showDialog(Net4GScanAddSearchActivity.this, getString(R.string.device_add_failed), errMsg, getString(R.string.ensure), new DialogUtils.CancelDialogCallback() {
                                @Override
                                public void exectCancel() {
                                    finish();
                                }
                            });
                        }
                    }
                } else if("/gateway?service=user_ipc_setting_v2_0.delOemDeviceForce".equals(apiName)){
                    // The cloud add follows the forced delete whatever error code came back. The
                    // cloud nickname is Camera for IPC types and battery_door otherwise.
                    // device_mac is set here because message 7 takes this path only when a mac is
                    // known.
                    CloudCommBean ccb = (CloudCommBean) result;
                    LogUtil.e("CLOUD_FORCE_DEL_DEVICE cloud ccb.getErrorCode(): " + ccb.getErrorCode());
                    String mac = device_mac.replace(":","");
                    String nickName = getString(R.string.battery_door);
                    IVY_WebServiceAPI.addCloudDevice(mac, Utils.isIPC(device_type)? getString(R.string.Camera): nickName, CloudCommBean.class, Net4GScanAddSearchActivity.this);
                } else if("cms/device_app_bind/v1/set_device_resitered_infor".equals(apiName)){
                    // Answer to the registration sent by MSG_SEND_NET_INFO. A non-zero ret_code
                    // opens the failure screen with failedType 5 and the message followed by the
                    // code, so err_msg x with code 7 gives x[7]. On 0, device-info polling starts
                    // after 2 s, but only when resultBase is null.
                    CommonReturnBean crb = (CommonReturnBean) result;
                    if(crb.getRet_code() != 0){
                        if(Utils.gConfigNetDeviceInfo != null){
                            Intent intent1 = new Intent(Net4GScanAddSearchActivity.this, ConfigNetFailedActivity.class);
                            intent1.putExtra("operator_type" , "1");
                            intent1.putExtra("wifi_name", wifiName);
                            intent1.putExtra("wifi_password", wifiPassword);
                            intent1.putExtra("failedType", "5");
                            intent1.putExtra("failedMsg", crb.getErr_msg() + "["+crb.getRet_code()+"]");
                            startActivity(intent1);
                        }else{
                            Intent intent1 = new Intent(Net4GScanAddSearchActivity.this, DeviceListActivity.class);
                            intent1.putExtra("operator_type" , "1");
                            intent1.putExtra("wifi_name", wifiName);
                            intent1.putExtra("wifi_password", wifiPassword);
                            intent1.putExtra("failedType", "5");
                            intent1.putExtra("failedMsg", crb.getErr_msg() + "["+crb.getRet_code()+"]");
                            startActivity(intent1);
                        }
                        finish();
                    } else {
                        if(resultBase == null){
                            msgHandler.sendEmptyMessageDelayed(MSG_GET_CONFIG_INFO ,2000);
                        }
                    }
                } else if("cms/device_app_bind/v1/get_device_infor?".equals(apiName)){
                    RegisterDeviceInfoBean rdib = (RegisterDeviceInfoBean) result;
                    if(rdib.getRet_code() != 0){
                        if(rdib.getRet_code() == 201){
                            if(isSearch){
                                msgHandler.sendEmptyMessageDelayed(MSG_GET_OVERSEA_CONFIG_INFO ,2000);
                            }
                        } else {
                            Intent intent = null;
                            if(Utils.gConfigNetDeviceInfo != null){
                                intent = new Intent(Net4GScanAddSearchActivity.this, ConfigNetFailedActivity.class);
                            }else{
                                intent = new Intent(Net4GScanAddSearchActivity.this, DeviceListActivity.class);
                            }
                            intent.putExtra("operator_type" , "1");
                            intent.putExtra("wifi_name", wifiName);
                            intent.putExtra("wifi_password", wifiPassword);
                            intent.putExtra("failedType", "5");
                            intent.putExtra("failedMsg", rdib.getErr_msg());
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        close();
                        Message msg = new Message();
                        msg.what = MSG_CONFIG_RESULT;
                        msg.obj = rdib.getResult();
                        msgHandler.sendMessage(msg);
                        msgHandler.sendEmptyMessage(MSG_CONNECTED_DEVICE);
                    }
                } else if("/cms/device_app_bind/v1/get_device_infor?".equals(apiName)){
                    // Handled the same way as the apiName without the leading slash, except that
                    // ret_code 201 schedules MSG_GET_CONFIG_INFO instead of the overseas query.
                    RegisterDeviceInfoBean rdib = (RegisterDeviceInfoBean) result;
                    if(rdib.getRet_code() != 0){
                        if(rdib.getRet_code() == 201){
                            if(isSearch){
                                msgHandler.sendEmptyMessageDelayed(MSG_GET_CONFIG_INFO ,2000);
                            }
                        } else {
                            Intent intent = null;
                            if(Utils.gConfigNetDeviceInfo != null){
                                intent = new Intent(Net4GScanAddSearchActivity.this, ConfigNetFailedActivity.class);
                            }else{
                                intent = new Intent(Net4GScanAddSearchActivity.this, DeviceListActivity.class);
                            }
                            intent.putExtra("operator_type" , "1");
                            intent.putExtra("wifi_name", wifiName);
                            intent.putExtra("wifi_password", wifiPassword);
                            intent.putExtra("failedType", "5");
                            intent.putExtra("failedMsg", rdib.getErr_msg());
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        close();
                        Message msg = new Message();
                        msg.what = MSG_CONFIG_RESULT;
                        msg.obj = rdib.getResult();
                        msgHandler.sendMessage(msg);
                        msgHandler.sendEmptyMessage(MSG_CONNECTED_DEVICE);
                    }
                }
            }
        });
    }

    /**
     * Each failed request of a bind chain is reissued while mReconnectCount is above zero, and
     * each retry decrements it. Once the budget is spent, the failure screen opens with a
     * failedType for the step that failed: 1 for add_device, 2 for set_device_infor, 3 for the
     * cloud add, 4 for the cloud delete and 5 for registration.
     */
    @Override
    public void onFailure(String apiName, Throwable t, int errorNo, String errorMsg) {
        LogFile.getInterface().writeLog("onFailure apiName: " + apiName + ", errorNo: " + errorNo + ", errorMsg: " + errorMsg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if("dm/device_bind/add_device".equals(apiName)){
                    if(mReconnectCount > 0){
                        RequestApiDataUtils.getInstance().getAddDevice(deviceUrl, token, deviceId, "0", "1", BindAddDeviceBean.class, Net4GScanAddSearchActivity.this);
                        mReconnectCount --;
                    } else {
                        msgHandler.sendEmptyMessage(MSG_CONNECT_SERVER_FIALED);
                        Intent intent = null;
                        if(Utils.gConfigNetDeviceInfo != null){
                            intent = new Intent(Net4GScanAddSearchActivity.this, ConfigNetFailedActivity.class);
                        }else{
                            intent = new Intent(Net4GScanAddSearchActivity.this, DeviceListActivity.class);
                        }
                        intent.putExtra("operator_type" , "1");
                        intent.putExtra("wifi_name", wifiName);
                        intent.putExtra("wifi_password", wifiPassword);
                        intent.putExtra("failedType", "1");
                        intent.putExtra("failedMsg", errorMsg);
                        startActivity(intent);
                        finish();
                    }
                } else if("dm/device/set_device_infor".equals(apiName)){
                    if(mReconnectCount > 0){
                        // The retry reuses the stored nickname when the device is already in the
                        // database, and otherwise the default name for its type.
                        String nickName = getString(R.string.battery_door);
                        CameraDevice cD = DBManager.getInstance(Net4GScanAddSearchActivity.this).queryDevice(deviceId);
                        if(Utils.isIPC(device_type)){
                            nickName = getString(R.string.Camera);
                        }
                        if(cD != null){
                            nickName = cD.getNickName();
                        }
                        if(device_mac != null){
                            String extra = getExternJsonString(device_mac, device_funMark);
                            RequestApiDataUtils.getInstance().setDeviceInfor(deviceUrl, token, deviceId, device_type + "", nickName, deviceUserName, devicePassword, extra, CommonReturnBean.class, Net4GScanAddSearchActivity.this);
                        }else{
                            RequestApiDataUtils.getInstance().setDeviceInfor(deviceUrl, token, deviceId, device_type + "", nickName, deviceUserName, devicePassword, CommonReturnBean.class, Net4GScanAddSearchActivity.this);
                        }
                        mReconnectCount --;
                    } else {
                        msgHandler.sendEmptyMessage(MSG_CONNECT_SERVER_FIALED);
                        Intent intent = null;
                        if(Utils.gConfigNetDeviceInfo != null){
                            intent = new Intent(Net4GScanAddSearchActivity.this, ConfigNetFailedActivity.class);
                        }else{
                            intent = new Intent(Net4GScanAddSearchActivity.this, DeviceListActivity.class);
                        }
                        intent.putExtra("operator_type" , "1");
                        intent.putExtra("wifi_name", wifiName);
                        intent.putExtra("wifi_password", wifiPassword);
                        intent.putExtra("failedType", "2");
                        intent.putExtra("failedMsg", errorMsg);
                        startActivity(intent);
                        finish();
                    }
                } else if("/gateway?service=user_ipc_setting_v2_0.addOemDevice".equals(apiName)){
                    if(mReconnectCount > 0){
                        String mac = device_mac.replace(":","");
                        String nickName = getString(R.string.battery_door);
                        IVY_WebServiceAPI.addCloudDevice(mac, Utils.isIPC(device_type)? getString(R.string.Camera): nickName, CloudCommBean.class, Net4GScanAddSearchActivity.this);
                        mReconnectCount --;
                    } else {
                        msgHandler.sendEmptyMessage(MSG_CONNECT_SERVER_FIALED);
                        Intent intent = null;
                        if(Utils.gConfigNetDeviceInfo != null){
                            intent = new Intent(Net4GScanAddSearchActivity.this, ConfigNetFailedActivity.class);
                        }else{
                            intent = new Intent(Net4GScanAddSearchActivity.this, DeviceListActivity.class);
                        }
                        intent.putExtra("operator_type" , "1");
                        intent.putExtra("wifi_name", wifiName);
                        intent.putExtra("wifi_password", wifiPassword);
                        intent.putExtra("failedType", "3");
                        intent.putExtra("failedMsg", errorMsg);
                        startActivity(intent);
                        finish();
                    }
                } else if("/gateway?service=user_ipc_setting_v2_0.delOemDeviceForce".equals(apiName)){
                    if(mReconnectCount > 0){
                        String mac = device_mac.replace(":","");
                        IVY_WebServiceAPI.delForceCloudDevice(mac, CloudCommBean.class, Net4GScanAddSearchActivity.this);
                        mReconnectCount --;
                    } else {
                        msgHandler.sendEmptyMessage(MSG_CONNECT_SERVER_FIALED);
                        Intent intent = null;
                        if(Utils.gConfigNetDeviceInfo != null){
                            intent = new Intent(Net4GScanAddSearchActivity.this, ConfigNetFailedActivity.class);
                        }else{
                            intent = new Intent(Net4GScanAddSearchActivity.this, DeviceListActivity.class);
                        }
                        intent.putExtra("operator_type" , "1");
                        intent.putExtra("wifi_name", wifiName);
                        intent.putExtra("wifi_password", wifiPassword);
                        intent.putExtra("failedType", "4");
                        intent.putExtra("failedMsg", errorMsg);
                        startActivity(intent);
                        finish();
                    }
                } else if("cms/device_app_bind/v1/set_device_resitered_infor".equals(apiName)){
                    // A failed registration is retried through MSG_SEND_NET_INFO after 3 s, which
                    // registers with both servers again.
                    if(mReconnectCount > 0){
                        msgHandler.sendEmptyMessageDelayed(MSG_SEND_NET_INFO, 3000);
                        mReconnectCount --;
                    } else {
                        Intent intent = null;
                        if(Utils.gConfigNetDeviceInfo != null){
                            intent = new Intent(Net4GScanAddSearchActivity.this, ConfigNetFailedActivity.class);
                        }else{
                            intent = new Intent(Net4GScanAddSearchActivity.this, DeviceListActivity.class);
                        }
                        intent.putExtra("operator_type" , "1");
                        intent.putExtra("wifi_name", wifiName);
                        intent.putExtra("wifi_password", wifiPassword);
                        intent.putExtra("failedType", "5");
                        intent.putExtra("failedMsg", errorMsg);
                        startActivity(intent);
                        finish();
                    }
                } else if("cms/device_app_bind/v1/get_device_infor?".equals(apiName)){
                    // A failed device-info query is retried after 2 s for as long as isSearch
                    // holds, with no count of its own; only close or the 80 s timeout ends it.
                    if(isSearch){
                        msgHandler.sendEmptyMessageDelayed(MSG_GET_CONFIG_INFO ,2000);
                    }
                }
            }
        });
    }

    @Override
    public void onLoading(String url, long count, long current) {

    }

    @Override
    public void onResponceStart(String url) {

    }

    @Override
    public void downloadDataCB(long userId, byte[] pDataBuf, int nSize) {

    }

    @Override
    public void AudioDataCB(long userId, byte[] pDataBuf, int nSize) {

    }

    @Override
    public void SearchDevice(byte[] pDataBuf, int nSize) {

    }

    @Override
    public void CallBack_Event(long userId, long nEventID) {
        LogUtil.e("userId: " + userId + ", type: " + nEventID);
        if(nEventID == 100L){
            msgHandler.sendEmptyMessage(MSG_CONNECTED_DEVICE);
            NetStruct.sdk_app_user_bind_device_infor_t data = new NetStruct.sdk_app_user_bind_device_infor_t();
            System.arraycopy(wifiName.getBytes(), 0, data.main_key, 0, wifiName.getBytes().length);
            LogUtil.e("bulding_key length: " + wifiPassword.length());
            System.arraycopy(wifiPassword.getBytes(), 0, data.sub_key, 0, wifiPassword.getBytes().length);
            // Octet 23, for example, is sent as the two characters "23".
            int value = int2bytes(phoneIp)[3] & 0XFF;
            String ip = value + "";
            System.arraycopy(ip.getBytes(), 0, data.ip, 0, ip.getBytes().length);
            LogUtil.e("bulding ip: " + new String(data.ip));
            data.port = phonePort;
            // The struct is serialised into a buffer of structSize bytes and written as
            // SDK_CMD_APP_USER_BIND_DEVICE_INFOR. The outcome arrives in setParamCB.
            byte[] netInfoArray =  new byte[NetStruct.sdk_app_user_bind_device_infor_t.structSize()];
            data.copt_data_to_array(netInfoArray);
            LogUtil.e("bulding send data length: " + netInfoArray.length);
            // push the bind info to the device
            netapi.SetParam(connectDevice.getCameraHandle(), NetStruct.SDK_CMD_APP_USER_BIND_DEVICE_INFOR, 1, netInfoArray, NetStruct.sdk_app_user_bind_device_infor_t.structSize());
        }
    }

    @Override
    public void VideoDataCB(long userId, byte[] pDataBuf) {

    }

    /**
     * Only logs; this screen reads no parameters.
     */
    @Override
    public void getParamCB(long userId, int nParamID, int index, byte[] pDataBuf, int nSize, int nRetCode) {
        LogUtil.e("getParamCB handle: " + userId + ", type: " + nParamID + ", subType: " + index + ", result: " + nRetCode);
    }

    @Override
    public void setParamCB(long userId, int nParamID, int index, int nRetCode) {
        LogUtil.e("setParamCB handle: " + userId + ", type: " + nParamID + ", subType: " + index + ", result: " + nRetCode);
        if(nRetCode == 0){

            msgHandler.sendEmptyMessage(MSG_READ_DEVICE_INFO_SUCESSFUL);
        }else if(nRetCode == -50){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.getInstance().showToast(Net4GScanAddSearchActivity.this, getString(R.string.bind_4g_camera_failed_tip));
                    finish();
                }
            });
        }
    }

    /**
     * Reads the lowest byte first, matching WifiManager's order: 0x04030201 gives 1.2.3.4.
     */
    public static String long2Ip(long ip) {
        StringBuilder sb = new StringBuilder();
        sb.append(ip & 0xFF).append(".");
        sb.append((ip >> 8) & 0xFF).append(".");
        sb.append((ip >> 16) & 0xFF).append(".");
        sb.append((ip >> 24) & 0xFF);
        return sb.toString();
    }

    /**
     * Returns the Wi-Fi address as an int with the first octet in the lowest byte. It returns -1
     * when Wi-Fi is not connected or when the active network is not Wi-Fi, and the second case
     * also shows a toast. With -1, int2bytes yields four 0xFF bytes, so the last octet reads as
     * 255.
     */
    public int getIp(Context context) {

        int mIp = -1;
        boolean flag = false;
        NetworkUtils util = new NetworkUtils(context);
        flag = util.isWifiConnected();
        if (flag) {

            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                mIp = wifiManager.getConnectionInfo().getIpAddress();
            } else {
                Toast.makeText(context, "请连接wifi,再重试", Toast.LENGTH_LONG).show();
            }
        }
        return mIp;
    }

    /**
     * Splits the int lowest byte first, so 0x04030201 gives {1, 2, 3, 4}. Index 3 is therefore the
     * last octet of an address from WifiManager.
     */
    public static byte[] int2bytes(int num) {
        byte[] byteNum = new byte[4];
        for (int ix = 0; ix < 4; ++ix) {
            int offset = ix * 8;
            byteNum[ix] = (byte) ((num >>> offset) & 0xff);
        }
        return byteNum;
    }

    /**
     * Writes the string in the platform default charset and flushes. An IOException is logged and
     * not rethrown, so callers cannot tell whether the write succeeded.
     */
    public void send(OutputStream os, String data) {
        try {
            os.write(data.getBytes());
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e("send io exception ================================= " + e.getMessage() + "," +"phonePort" + phonePort );
        }
    }

    /**
     * Sends one datagram from a fresh socket, which the finally block always closes. Socket, host
     * and I/O errors are logged and swallowed.
     */
    public void send(InetAddress addr, int port, String data) {
        DatagramSocket socket1 = null;
        try {
            socket1 = new DatagramSocket();
            byte message[] = data.getBytes();
            DatagramPacket packet = new DatagramPacket(message, message.length, addr, port);
            socket1.send(packet);
            LogUtil.e("send pack= " + message.length +"address = " + addr+"port = " + port);
            LogFile.getInterface().writeLog("send pack= " + message.length +"address = " + addr+"port = " + port);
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
            if (socket1 != null) {
                socket1.close();
            }
        }
    }

    /**
     * Stops ConnDevService; stopService does nothing when the service is not running.
     */
    private void stopSendMsg(){
        Intent intent = new Intent(this, ConnDevService.class);
        stopService(intent);
    }

    /**
     * Sets the music stream to half its maximum, truncated, so a maximum of 15 gives 7. Flag 0
     * means the system volume UI is not shown.
     */
    public void autoSetAudioVolumn() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // 得到最大音量
        int maxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // 设置最大音量的50%
        int setVolumn = (int) (maxVolumn * 0.5);

        am.setStreamVolume(AudioManager.STREAM_MUSIC, setVolumn, 0);
    }

    /**
     * Request code MSG_CONNECT_TIMEOUT comes from the timeout screen: RESULT_OK stops everything
     * and restarts the configuration, and any other result is passed to the caller. Every other
     * request code, such as the naming screen's 0, logs the extras and forwards the result before
     * finishing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("requestCode : " + requestCode +", resultCode : " + resultCode +", data : " + data);
        if(requestCode == MSG_CONNECT_TIMEOUT) {
            if(RESULT_OK == resultCode) {
                close();
                initData();
            } else {
                setResult(resultCode, data);
                finish();
            }
        } else {
            if(null != data){
                Bundle bundle = data.getExtras();
                if(null != bundle){
                    for (String key: bundle.keySet())
                    {
                        LogUtil.e("AddSearchActivity Bundle Content","Key=" + key + ", content=" + bundle.getString(key));
                    }
                }
            }
            setResult(resultCode, data);
            finish();
        }
    }

    private Timer mGetDeviceInfoTimer = null;
    private TimerTask mGetDeviceInfoTask = null;
    /**
     * Retry budget shared by every request chain. It is refilled to DEFAULT_CRECONNECT_COUNT
     * before each chain starts and decremented by each retry in onFailure.
     */
    private int mReconnectCount = DEFAULT_CRECONNECT_COUNT;
    /**
     * Creates the Timer and the TimerTask lazily and keeps existing ones. The task's run body is
     * empty, and nothing here schedules it.
     */
    private void startTimer(){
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
     * Cancels and clears both, so the next startTimer builds new ones; a cancelled Timer cannot be
     * scheduled again.
     */
    private void stopTimer(){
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
