/*
 * Keeps one MQTT connection open for the app and turns pushed device messages into launches of
 * MainActivity. startService leads to onStartCommand, which calls init. init releases the old
 * client, builds a new one for HOST using the device serial or Android ID as client ID, sets a
 * will, and connects through doClientConnection. On a successful connect the listener sets
 * connectStatus and subscribes every device ID in subscribeList, while failures and lost
 * connections trigger reconnects. The client, the list and the status are static, so the static
 * helpers share them with the running instance, and setServerArea only takes effect at the next
 * init.
 */
package com.dalvevel.tony.smarthouse.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.dalvevel.tony.smarthouse.activity.MainActivity;
import com.dalvevel.tony.smarthouse.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;

public class MyMqttService extends Service {
    public final String TAG = MyMqttService.class.getSimpleName();
    /**
     * Shared by the static publish and subscribe helpers; null until the first init and replaced
     * by each later init.
     */
    private static MqttAndroidClient mqttAndroidClient;
    private MqttConnectOptions mMqttConnectOptions;
    /**
     * Device IDs whose push topics should be subscribed; the list outlives reconnects, so the
     * connect-success callback can resubscribe all of them.
     */
    private static final ArrayList<String> subscribeList = new ArrayList<>();
    /**
     * Set true only in the connect-success callback and cleared on release, stop, failure and
     * loss; subscribe calls reach the broker only while it is true.
     */
    public static boolean connectStatus = false;

    //连接基本信息
    public static String HOST = "tcp://mqtt.test.vendor.example:1883";
    public String USERNAME = "MQTT_USERNAME_PLACEHOLDER";
    public String PASSWORD = "MQTT_PASSWORD_PLACEHOLDER";
    /**
     * Filled in onCreate, which runs before onStartCommand calls init.
     */
    public String CLIENTID;
    /**
     * Used both for publish and as the topic of the will message.
     */
    public static String PUBLISH_TOPIC = "/iot/LBC-000136-VVXFC/push_msg";
    public static String RESPONSE_TOPIC = "message_arrived";

    /**
     * Cached so that stopService targets the same intent that startService used.
     */
    public static Intent serverIntent = null;

    private static final String TEST_SERVER = "tcp://mqtt.test.vendor.example:1883";
    private static final String DOMESTIC_SERVER = "tcp://mqtt.cn.vendor.example:1883";
    private static final String OVERSEAS_SERVER = "tcp://mqtt.usa.vendor.example:1883";

    /**
     * Maps area codes to servers: 0 is domestic, 1 is overseas, and anything else, such as 2 or
     * -1, is the test server. HOST is read only in init, so an existing connection keeps its
     * server until the service is started again.
     */
    public static void setServerArea(int area) {
        if (area == 0) {
            HOST = DOMESTIC_SERVER;
        } else if (area == 1) {
            HOST = OVERSEAS_SERVER;
        } else {
            HOST = TEST_SERVER;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CLIENTID = readClientId();
    }

    private String readClientId() {
        try {
            // Build.getSerial is used from API 26 on and can throw SecurityException; when it
            // does, ANDROID_ID serves as the client ID.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (SecurityException e) {
            return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    //释放旧的客户端连接
    private void releaseClient() {
        // Cleared first so the static helpers stop sending subscribe calls while the old client is
        // torn down.
        connectStatus = false;
        if (mqttAndroidClient == null) return;
        try {
            // Disconnect is attempted only when connected, but close and unregisterResources run
            // whenever a client exists.
            if (mqttAndroidClient.isConnected())
                mqttAndroidClient.disconnect();
        } catch (MqttException e) {
            e.printStackTrace();
        }
        mqttAndroidClient.close();
        mqttAndroidClient.unregisterResources();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.e("intent: " + intent + ", flags: " + flags + ", startId: " + startId);
        // Every start, including a repeated startService call, rebuilds the client from scratch.
        init();
        return super.onStartCommand(intent, flags, startId);
    }

    public static void startService(Context ctx) {
        // The intent is created once and reused; startService on a running service only delivers
        // another onStartCommand, which reconnects.
        if (serverIntent == null) {
            serverIntent = new Intent(ctx, MyMqttService.class);
        }
        ctx.startService(serverIntent);
    }

    public static void stopService(Context ctx) {
        // Cleared at once so the static helpers stop subscribing; onDestroy then releases the
        // client.
        connectStatus = false;
        if (serverIntent != null) {
            ctx.stopService(serverIntent);
        }
    }

    //发布
    public static void publish(String msg) {
        // Sends at QoS 2 without retain; init must already have created the client.
        String topic = PUBLISH_TOPIC;
        Integer qos = 2;
        Boolean retained = false;
        try {
            mqttAndroidClient.publish(topic, msg.getBytes(), qos.intValue(), retained.booleanValue());
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acknowledgement sent to RESPONSE_TOPIC for each arriving message, at QoS 2 without retain.
     */
    public void response(String msg) {
        String topic = RESPONSE_TOPIC;
        Integer qos = 2;
        Boolean retained = false;
        try {
            mqttAndroidClient.publish(topic, msg.getBytes(), qos.intValue(), retained.booleanValue());
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        String serverURI = HOST; //服务器地址（协议+地址+端口号）
        // Releasing first means only one client is active at a time.
        releaseClient();
        mqttAndroidClient = new MqttAndroidClient(this, serverURI, CLIENTID);
        mqttAndroidClient.setCallback(mqttCallback); //设置监听订阅消息的回调
        mMqttConnectOptions = new MqttConnectOptions();
        // With a clean session the broker keeps no subscriptions between connections, which is why
        // the success callback resubscribes the whole list.
        mMqttConnectOptions.setCleanSession(true); //设置是否清除缓存
        mMqttConnectOptions.setConnectionTimeout(10); //设置超时时间，单位：秒
        mMqttConnectOptions.setKeepAliveInterval(20); //设置心跳包发送间隔，单位：秒
        mMqttConnectOptions.setUserName(USERNAME); //设置用户名
        mMqttConnectOptions.setPassword(PASSWORD.toCharArray()); //设置密码

        // With client ID ABC123 the payload is {"terminal_uid":"ABC123"}; the broker publishes it
        // to PUBLISH_TOPIC if the connection drops without a normal disconnect.
        String message = "{\"terminal_uid\":\"" + CLIENTID + "\"}";
        String topic = PUBLISH_TOPIC;
        Integer qos = 2;
        Boolean retained = false;
        if ((!message.equals("")) || (!topic.equals(""))) {
            try {
                // 添加遗嘱  异常掉线
                LogUtil.e("aaaaaa init");
                mMqttConnectOptions.setWill(topic, message.getBytes(), qos.intValue(), retained.booleanValue());
            } catch (Exception e) {
                Log.i(TAG, "Exception Occured", e);
                // Sends a will setup error into the same path as a failed connect, which retries
                // doClientConnection after 5 seconds.
                iMqttActionListener.onFailure(null, e);
                return;
            }
        }
        doClientConnection();
    }

    //连接MQTT服务器
    private void doClientConnection() {
        LogUtil.e("aaaaaa doClientConnection: " + mqttAndroidClient.isConnected());
        // Skips connect when already connected, so repeated retries do not open a second session.
        if (!mqttAndroidClient.isConnected()) {
            try {
                // The outcome arrives asynchronously in iMqttActionListener.
                mqttAndroidClient.connect(mMqttConnectOptions, null, iMqttActionListener);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    //判断网络是否连接
    private boolean isConnectIsNomarl() {
        LogUtil.e("aaaaaa isConnectIsNomarl");
        // When no network is active, a connect attempt is posted for 3 seconds later and false is
        // returned.
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        LogUtil.e("info: " + info);
        if (info != null && info.isAvailable()) {
            String name = info.getTypeName();
            Log.i(TAG, "aaaaa 当前网络名称：" + name);
            return true;
        } else {
            Log.i(TAG, "aaaaa 没有可用网络");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doClientConnection();
                }
            }, 3 * 1000);
            return false;
        }
    }

    //MQTT是否连接成功的监听
    private final IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            Log.i(TAG, "连接成功 ");
            LogUtil.e("Subscribe onSuccess");
            // Subscribes only on the change from disconnected to connected, so a repeated success
            // does not subscribe twice. The status must be set first, because allSubscribe skips
            // every ID while it is false.
            if (!connectStatus) {
                connectStatus = true;
                allSubscribe(true);
            }
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            exception.printStackTrace();
            Log.i(TAG, "连接失败 ");
            connectStatus = false;
            // 连接失败，重连
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doClientConnection();
                }
            }, 5 * 1000);  //重连时间间隔
        }
    };

    //订阅主题的回调
    private final MqttCallback mqttCallback = new MqttCallback() {

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            String payload = new String(message.getPayload());
            Log.i(TAG, "收到消息： " + payload);
            // The acknowledgement is sent before the foreground check, so every message gets one,
            // even those that are not acted on.
            response("message arrived");
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top activity of the most recent task is checked, and MainActivity.isHandler
            // decides whether the message is handled.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
            String topActivityClassName = runningTaskInfos.get(0).topActivity.getClassName();
            if (!MainActivity.isHandler(topActivityClassName)) return;

            // The payload must be JSON with push_msg, device_id and timestamp fields; a missing
            // key throws JSONException out of this callback.
            JSONObject json = new JSONObject(payload);
            String msgType = json.getString("push_msg");
            String deviceId = json.getString("device_id");
            String pushTime = json.getString("timestamp");

            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), MainActivity.class);
            // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP brings an
            // existing MainActivity forward instead of stacking another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putString("msg_type", msgType);
            bundle.putString("device_id", deviceId);
            bundle.putString("push_time", pushTime);
            // The three fields travel in one bundle under "pushMsg", with keys msg_type, device_id
            // and push_time.
            intent.putExtra("pushMsg", bundle);
            LogUtil.e("putExtra msgType = " + msgType + ",deviceId = " + deviceId);
            getApplicationContext().startActivity(intent);
        }


        //连接丢失的回调
        @Override
        public void connectionLost(Throwable cause) {
            Log.i(TAG, "连接断开 ");
            // Clearing the status lets the next success resubscribe the list. The reconnect is
            // immediate, and if it fails, the 5-second retry takes over.
            connectStatus = false;
            doClientConnection();
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    };

    public static void registerSubscribe(String deviceId) {
        try {
            // Device X1 becomes /iot/X1/push_msg, subscribed at QoS 1; nothing happens before a
            // client exists.
            String topic = "/iot/" + deviceId + "/push_msg";
            LogUtil.e("registerSubscribe: " + topic);
            if (mqttAndroidClient != null)
                mqttAndroidClient.subscribe(topic, 1);//订阅主题，参数：主题、服务质量
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public static void unregisterSubscribe(String deviceId) {
        try {
            // Same topic format as registerSubscribe; nothing happens before a client exists.
            String topic = "/iot/" + deviceId + "/push_msg";
            LogUtil.e("unregisterSubscribe: " + topic);
            if (mqttAndroidClient != null)
                mqttAndroidClient.unsubscribe(topic);//取消订阅主题
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public static void allSubscribe(boolean subscribe) {
        // The connectStatus check sits inside the loop, so while disconnected every ID is skipped
        // and the list is left unchanged.
        for (String deviceId : subscribeList) {
            if (connectStatus) {
                if (subscribe) {
                    registerSubscribe(deviceId);
                } else {
                    unregisterSubscribe(deviceId);
                }
            }
        }
    }

    public static void addsubScribe(String deviceId) {
        // Each ID is added once. It is subscribed at once when connected; otherwise it waits in
        // the list for the next successful connect.
        if (!subscribeList.contains(deviceId)) {
            LogUtil.e("addSubscribe: " + deviceId + ", subscribeList: " + subscribeList.size());
            if (connectStatus) {
                registerSubscribe(deviceId);
            }
            subscribeList.add(deviceId);
        }
    }

    public static void removeSubscribe(String deviceId) {
        // Unsubscribes only when connected, but removes the ID from the list either way, so it is
        // not resubscribed later.
        if (subscribeList.contains(deviceId)) {
            if (connectStatus) {
                unregisterSubscribe(deviceId);
            }
            subscribeList.remove(deviceId);
        }
    }

    public static void clearAllSubscribe() {
        // Unsubscribes first, when connected, and then empties the list, so later connects
        // subscribe nothing.
        allSubscribe(false);
        subscribeList.clear();
    }

    @Override
    public void onDestroy() {
        // The client is released before the service itself is torn down.
        releaseClient();
        super.onDestroy();
    }
}
