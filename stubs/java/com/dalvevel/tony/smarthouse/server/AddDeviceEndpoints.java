/*
 * Stand-in endpoints for adding a camera, part of the CloudServer stand-in: binding a
 * camera to the account (kept in CloudServer.devices, which the camera list reads), its details,
 * its server, and the configuration server ("cms") where a camera being set up registers and the
 * phone asks for what registered under its building key.
 *
 * The app makes the building key from the network name, password, the phone's address and a salt
 * that the camera firmware knows too: a camera registers (cms/device_app_bind/v1/device_register,
 * sent by the camera stand-in) under the key it makes from what the phone gave it, and
 * get_device_infor answers a key the phone announced with set_device_resitered_infor only with
 * the camera registered under that same key.
 *
 * Codes: 130 token not valid, 132 already bound to this account, 143 bound to another account
 * (result.username names it), 144 not bound to this account, 201 nothing registered yet.
 */
package com.dalvevel.tony.smarthouse.server;

import static com.dalvevel.tony.smarthouse.server.CloudServer.devices;
import static com.dalvevel.tony.smarthouse.server.CloudServer.err;
import static com.dalvevel.tony.smarthouse.server.CloudServer.ok;
import static com.dalvevel.tony.smarthouse.server.CloudServer.on;
import static com.dalvevel.tony.smarthouse.server.CloudServer.user;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AddDeviceEndpoints {

    private static final Gson GSON = new Gson();
    /** building key -> the phone's region and time zone (server_infor) */
    private static final Map<String, String> announced = new ConcurrentHashMap<>();
    /** building key -> the device a camera registered */
    private static final Map<String, Map<String, Object>> registered = new ConcurrentHashMap<>();

    private AddDeviceEndpoints() {
    }

    /** Forgets the set-ups in progress (bindings live in CloudServer.devices). */
    public static void reset() {
        announced.clear();
        registered.clear();
    }

    /** The account that owns a device (not one it is shared with), or null. */
    public static String owner(String deviceId) {
        for (Map.Entry<String, Map<String, Map<String, Object>>> e : devices.entrySet()) {
            Map<String, Object> binding = e.getValue().get(deviceId);
            if (binding != null && !"1".equals(String.valueOf(binding.get("manage_type")))) return e.getKey();
        }
        return null;
    }

    static void register() {
        on("dm/device_bind/add_device", r -> {
            String user = user(r);
            if (user == null) return err(130, "token not valid");
            String id = r.p("device_id");
            if (id == null || id.isEmpty()) return err(-1, "device_id missing");
            synchronized (devices) {
                String owner = owner(id);
                if (user.equals(owner)) return err(132, "device already bound to this account");
                if (owner != null) {
                    Map<String, Object> reply = err(143, "device is bound to another account");
                    reply.put("result", Collections.singletonMap("username", owner));
                    return reply;
                }
                Map<String, Object> fields = new LinkedHashMap<>();
                fields.put("manage_type", 0);
                fields.put("device_alias", "");
                CloudServer.addDevice(user, id, fields);
            }
            return ok(null);
        });
        on("dm/device/set_device_infor", r -> {
            Map<String, Object> device = own(r);
            if (device == null) return user(r) == null ? err(130, "token not valid") : err(144, "device not bound to this account");
            device.put("device_type", Integer.parseInt(r.params.getOrDefault("device_type", "0")));
            device.put("device_alias", r.p("device_alias"));
            device.put("device_username", r.p("device_username"));
            device.put("device_passwd", r.p("device_passwd"));
            String extern = r.params.getOrDefault("device_extern", "");
            device.put("device_extern", extern);
            if (extern.startsWith("{")) {
                Map<String, Object> e = GSON.fromJson(extern, new TypeToken<Map<String, Object>>() {}.getType());
                device.put("mac", e.get("mac"));
                device.put("funMark", e.get("funMark") == null ? 0L : ((Number) e.get("funMark")).longValue());
            }
            return ok(null);
        });
        on("um/device_bind/set_device_server", r -> {
            Map<String, Object> device = own(r);
            if (device == null) return user(r) == null ? err(130, "token not valid") : err(144, "device not bound to this account");
            device.put("device_server", r.p("device_server"));
            return ok(null);
        });
        on("dm/v2/device_operation/wakeup_device", r -> ok(null));

        // the configuration server
        on("cms/device_app_bind/v1/set_device_resitered_infor", r -> {
            String key = r.p("bulding_key");
            if (key == null || key.isEmpty()) return err(-1, "bulding_key missing");
            announced.put(key, r.params.getOrDefault("server_infor", ""));
            return ok(null);
        });
        on("cms/device_app_bind/v1/device_register", r -> {
            if (r.p("bulding_key") == null) return err(-1, "bulding_key missing");
            registered.put(r.p("bulding_key"), GSON.fromJson(r.p("device"), new TypeToken<Map<String, Object>>() {}.getType()));
            return ok(null);
        });
        on("cms/device_app_bind/v1/get_device_infor", r -> {
            String key = r.p("bulding_key");
            Map<String, Object> device = key == null || !announced.containsKey(key) ? null : registered.get(key);
            if (device == null) return err(201, "no device registered yet");
            Map<String, Object> result = new HashMap<>();
            result.put("device_type", ((Number) device.get("device_type")).intValue());
            result.put("device_id", device.get("device_id"));
            result.put("username", device.get("username"));
            result.put("passwd", device.get("passwd"));
            result.put("mac", device.get("device_mac"));
            result.put("func_mask", String.valueOf(((Number) device.get("device_func")).longValue()));
            return ok(result);
        });
    }

    /** The request's device when it is bound to the token's account. */
    private static Map<String, Object> own(CloudServer.Req r) {
        String user = user(r);
        Map<String, Map<String, Object>> mine = user == null ? null : devices.get(user);
        return mine == null ? null : mine.get(r.p("device_id"));
    }
}
