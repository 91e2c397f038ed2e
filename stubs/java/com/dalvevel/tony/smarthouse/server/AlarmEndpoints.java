/*
 * Stand-in for the cloud's message side, on CloudServer: dm/push_msg/* keeps each user's
 * do-not-disturb hours for alarm messages, dm/3rd_push/* the token of the phone maker's push service
 * that the phone reported. raiseAlarm is a camera's alarm reaching the cloud: it is published as the
 * cloud does, to the camera's MQTT topic /iot/<device id>/push_msg on the cloud's broker (a paho
 * client; tests start a broker on mqtt.test.vendor.example:1883), unless an owner of the camera
 * has do-not-disturb on for the current hour.
 */
package com.dalvevel.tony.smarthouse.server;

import static com.dalvevel.tony.smarthouse.server.CloudServer.err;
import static com.dalvevel.tony.smarthouse.server.CloudServer.ok;
import static com.dalvevel.tony.smarthouse.server.CloudServer.on;
import static com.dalvevel.tony.smarthouse.server.CloudServer.user;

import com.google.gson.Gson;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AlarmEndpoints {
    public static final String BROKER = "tcp://mqtt.test.vendor.example:1883";

    /** user name -> enable, start_time, end_time (hours) */
    public static final Map<String, Map<String, Integer>> msgCloseConfig = new ConcurrentHashMap<>();
    /** user name -> push_token, phone_brand */
    public static final Map<String, Map<String, String>> thirdPush = new ConcurrentHashMap<>();
    private static MqttClient publisher;

    public static void reset() {
        msgCloseConfig.clear();
        thirdPush.clear();
    }

    static void register() {
        on("dm/push_msg/get_msg_close_config", r -> {
            String user = user(r);
            if (user == null) return err(130, "token not valid");
            return ok(msgCloseConfig.getOrDefault(user, config(0, 8, 20)));
        });
        on("dm/push_msg/set_msg_close_config", r -> {
            String user = user(r);
            if (user == null) return err(130, "token not valid");
            int start = Integer.parseInt(r.p("start_time")), end = Integer.parseInt(r.p("end_time"));
            if (start < 0 || start > 23 || end < 0 || end > 23) return err(101, "hour out of range");
            msgCloseConfig.put(user, config("1".equals(r.p("enable")) ? 1 : 0, start, end));
            return ok(null);
        });
        on("dm/3rd_push/get", r -> {
            String user = user(r);
            if (user == null) return err(130, "token not valid");
            return ok(thirdPush.get(user));
        });
        on("dm/3rd_push/set", r -> {
            String user = user(r);
            if (user == null) return err(130, "token not valid");
            Map<String, String> push = new LinkedHashMap<>();
            push.put("push_token", r.p("push_token"));
            push.put("phone_brand", r.p("phone_brand"));
            thirdPush.put(user, push);
            return ok(null);
        });
    }

    private static Map<String, Integer> config(int enable, int start, int end) {
        Map<String, Integer> config = new LinkedHashMap<>();
        config.put("enable", enable);
        config.put("start_time", start);
        config.put("end_time", end);
        return config;
    }

    /** Whether hour falls in the quiet hours start..end (which may run past midnight). */
    private static boolean quiet(Map<String, Integer> config, int hour) {
        if (config == null || config.get("enable") != 1) return false;
        int start = config.get("start_time"), end = config.get("end_time");
        return start <= end ? hour >= start && hour < end : hour >= start || hour < end;
    }

    /**
     * A camera's alarm of the given push type (0 motion, 1 doorbell, 2 low battery) at timestamp
     * (seconds): published to the camera's topic; false when an owner's quiet hours hold it back.
     */
    public static synchronized boolean raiseAlarm(String deviceId, String msgType, long timestamp) throws MqttException {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        for (Map.Entry<String, Map<String, Map<String, Object>>> owner : CloudServer.devices.entrySet()) {
            if (owner.getValue().containsKey(deviceId) && quiet(msgCloseConfig.get(owner.getKey()), hour)) return false;
        }
        if (publisher == null || !publisher.isConnected()) {
            publisher = new MqttClient(BROKER, "cloud-alarm-publisher", new MemoryPersistence());
            publisher.connect();
        }
        Map<String, Object> alarm = new LinkedHashMap<>();
        alarm.put("push_msg", msgType);
        alarm.put("device_id", deviceId);
        alarm.put("timestamp", String.valueOf(timestamp));
        publisher.publish("/iot/" + deviceId + "/push_msg", new Gson().toJson(alarm).getBytes(), 1, false);
        return true;
    }
}
