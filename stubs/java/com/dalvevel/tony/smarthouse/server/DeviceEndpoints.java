/*
 * Stand-in endpoints of the camera list, part of the CloudServer stand-in: the devices
 * bound to the token's account (CloudServer.devices, filled by binding, sharing or a test's
 * addDevice), their details, names and servers, unbinding, and their online state, which is the
 * camera stand-in's (tony.netsdk.netapi): a camera that netapi does not know, or that is set
 * offline there, is offline.
 *
 * Codes: 100 parameter missing, 130 token not valid, 144 device not bound to this account,
 * 153 device has no shadow.
 */
package com.dalvevel.tony.smarthouse.server;

import static com.dalvevel.tony.smarthouse.server.CloudServer.devices;
import static com.dalvevel.tony.smarthouse.server.CloudServer.err;
import static com.dalvevel.tony.smarthouse.server.CloudServer.ok;
import static com.dalvevel.tony.smarthouse.server.CloudServer.on;
import static com.dalvevel.tony.smarthouse.server.CloudServer.user;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tony.netsdk.netapi;

final class DeviceEndpoints {

    private DeviceEndpoints() {
    }

    /** The token's bindings (device id -> fields), or null when the token is not valid. */
    private static Map<String, Map<String, Object>> bound(CloudServer.Req r) {
        String user = user(r);
        return user == null ? null : devices.getOrDefault(user, Collections.emptyMap());
    }

    private static Map<String, Object> device(Map<String, Object> fields) {
        Map<String, Object> d = new LinkedHashMap<>(fields);
        d.putIfAbsent("manage_type", 0);
        d.putIfAbsent("device_alias", "");
        return d;
    }

    private static int online(String deviceId) {
        netapi.Camera camera = netapi.camera(deviceId);
        return camera != null && camera.online ? 1 : 0;
    }

    private static Map<String, Object> status(String deviceId) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("device_id", deviceId);
        s.put("on_line_status", online(deviceId));
        return s;
    }

    /** The ids in "A,B" or "['A','B']". */
    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : (list == null ? "" : list).replaceAll("[\\[\\]' ]", "").split(",")) {
            if (!id.isEmpty()) ids.add(id);
        }
        return ids;
    }

    private static Map<String, Object> devicesReply(List<Map<String, Object>> list) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("devices", list);
        return ok(result);
    }

    static void register() {
        CloudServer.Handler all = r -> {
            Map<String, Map<String, Object>> mine = bound(r);
            if (mine == null) return err(130, "token not valid");
            List<Map<String, Object>> list = new ArrayList<>();
            mine.values().forEach(d -> list.add(device(d)));
            list.sort((a, b) -> String.valueOf(a.get("device_id")).compareTo(String.valueOf(b.get("device_id"))));
            return devicesReply(list);
        };
        on("dm/device_bind/get_all", all);
        on("dm/device_bind/get_all_device_infor", all);
        on("dm/device/get_device_infor", r -> {
            Map<String, Map<String, Object>> mine = bound(r);
            if (mine == null) return err(130, "token not valid");
            Map<String, Object> d = mine.get(r.p("device_id"));
            return d == null ? err(144, "device not bound to this account") : ok(device(d));
        });
        CloudServer.Handler aliases = r -> {
            Map<String, Map<String, Object>> mine = bound(r);
            if (mine == null) return err(130, "token not valid");
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : ids(r.p("device_ids"))) {
                Map<String, Object> d = mine.get(id);
                if (d == null) continue;
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("device_id", id);
                a.put("alias", device(d).get("device_alias"));
                list.add(a);
            }
            return devicesReply(list);
        };
        on("dm/device/get_device_alias", aliases);
        on("dm/v2/device/query_devices_alias", aliases);
        on("dm/device/set_device_alias", r -> {
            Map<String, Map<String, Object>> mine = bound(r);
            if (mine == null) return err(130, "token not valid");
            if (r.p("device_alias") == null) return err(100, "param not correct");
            Map<String, Object> d = mine.get(r.p("device_id"));
            if (d == null) return err(144, "device not bound to this account");
            d.put("device_alias", r.p("device_alias"));
            return ok(null);
        });
        on("um/device_bind/get_device_server", r -> {
            Map<String, Map<String, Object>> mine = bound(r);
            if (mine == null) return err(130, "token not valid");
            Map<String, Object> d = mine.get(r.p("device_id"));
            if (d == null) return err(144, "device not bound to this account");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("server", d.getOrDefault("device_server", "iot.cn.cloud.example"));
            return ok(result);
        });
        on("dm/device_bind/del_device", r -> {
            String user = user(r);
            if (user == null) return err(130, "token not valid");
            String id = r.p("device_id");
            Map<String, Map<String, Object>> mine = devices.get(user);
            Map<String, Object> d = mine == null ? null : mine.remove(id);
            if (d == null) return err(144, "device not bound to this account");
            if (((Number) device(d).get("manage_type")).intValue() == 0) {
                // the owner's unbinding ends the shares too
                devices.values().forEach(others -> others.remove(id));
            }
            return ok(null);
        });
        on("dm/device_operation/get_status", r -> {
            Map<String, Map<String, Object>> mine = bound(r);
            if (mine == null) return err(130, "token not valid");
            if (!mine.containsKey(r.p("device_id"))) return err(144, "device not bound to this account");
            return ok(status(r.p("device_id")));
        });
        on("dm/device_operation/get_multi_device_status", r -> {
            Map<String, Map<String, Object>> mine = bound(r);
            if (mine == null) return err(130, "token not valid");
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : ids(r.p("device_ids"))) {
                if (mine.containsKey(id)) list.add(status(id));
            }
            return devicesReply(list);
        });
        on("dm/device/get_device_shadow", r -> bound(r) == null ? err(130, "token not valid") : SimEndpoints.shadow(bound(r).get(r.p("device_id"))));
        on("dm/user/set_timezone", r -> user(r) == null ? err(130, "token not valid") : ok(null));
    }
}
