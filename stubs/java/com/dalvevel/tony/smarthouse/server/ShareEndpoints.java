/*
 * Stand-in for the cloud's share and transfer endpoints (dm/share_device/*, dm/device_bind/device_transfer),
 * on CloudServer's accounts and bindings. A device's entry in CloudServer.devices under a user is that
 * user's binding: manage_type 0 (or none) for the owner, 1 for an account it is shared with, so the
 * device list (dm/device_bind/get_all) shows shared devices too. A share code ties a device to the
 * owner that asked for it; adding it binds the device to the second account as shared; transfer
 * moves the owner's binding to another account.
 * Codes: 100 missing parameter, 130 token not valid, 155 no such device, 154 not the owner,
 * 1001 unknown share code, 1002 share list full, 1003 shared device gone, 1004 not a share user,
 * 1005 already added, 132 the owner's own device, 122 no such user, 163 transfer to oneself.
 */
package com.dalvevel.tony.smarthouse.server;

import static com.dalvevel.tony.smarthouse.server.CloudServer.devices;
import static com.dalvevel.tony.smarthouse.server.CloudServer.err;
import static com.dalvevel.tony.smarthouse.server.CloudServer.ok;
import static com.dalvevel.tony.smarthouse.server.CloudServer.on;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ShareEndpoints {
    /** As many accounts as the share screens count slots for. */
    static final int MAX_SHARE_USERS = 8;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** share code -> {owner, device id} */
    private static final Map<String, String[]> shareCodes = new ConcurrentHashMap<>();

    private ShareEndpoints() {}

    private static boolean owned(Map<String, Object> device) {
        Object type = device == null ? null : device.get("manage_type");
        return device != null && (type == null || Double.parseDouble(type.toString()) == 0);
    }

    private static Map<String, Object> binding(String user, String deviceId) {
        Map<String, Map<String, Object>> bound = devices.get(user);
        return bound == null ? null : bound.get(deviceId);
    }

    /** The accounts that hold deviceId as shared, sorted. */
    private static List<String> shareUsers(String deviceId) {
        List<String> names = new ArrayList<>();
        devices.forEach((user, bound) -> {
            Map<String, Object> device = bound.get(deviceId);
            if (device != null && !owned(device)) names.add(user);
        });
        Collections.sort(names);
        return names;
    }

    private static void bind(String user, Map<String, Object> device, int manageType) {
        Map<String, Object> copy = new LinkedHashMap<>(device);
        copy.put("manage_type", manageType);
        devices.computeIfAbsent(user, u -> new ConcurrentHashMap<>()).put((String) device.get("device_id"), copy);
    }

    /** Null when the request's user owns its device_id, else the error reply. */
    private static Map<String, Object> checkOwner(String user, String deviceId) {
        if (user == null) return err(130, "token not valid");
        if (deviceId == null || deviceId.isEmpty()) return err(100, "param not correct");
        Map<String, Object> device = binding(user, deviceId);
        if (device == null) return err(155, "device not found");
        if (!owned(device)) return err(154, "permission denied");
        return null;
    }

    static void register() {
        on("dm/share_device/main_user_request_share_device", r -> {
            String user = CloudServer.user(r);
            Map<String, Object> error = checkOwner(user, r.p("device_id"));
            if (error != null) return error;
            String code = String.format("%016x", RANDOM.nextLong());
            shareCodes.put(code, new String[] {user, r.p("device_id")});
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("share_code", code);
            return ok(result);
        });
        on("dm/share_device/get_shared_users", r -> {
            Map<String, Object> error = checkOwner(CloudServer.user(r), r.p("device_id"));
            if (error != null) return error;
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("share_users", shareUsers(r.p("device_id")));
            return ok(result);
        });
        on("dm/share_device/main_user_delete_share_user", r -> {
            Map<String, Object> error = checkOwner(CloudServer.user(r), r.p("device_id"));
            if (error != null) return error;
            Map<String, Object> shared = binding(r.p("share_user"), r.p("device_id"));
            if (shared == null || owned(shared)) return err(1004, "not a share user");
            devices.get(r.p("share_user")).remove(r.p("device_id"));
            return ok(null);
        });
        on("dm/share_device/share_device_add_share_user", r -> {
            String user = CloudServer.user(r);
            if (user == null) return err(130, "token not valid");
            if (r.p("share_code") == null || r.p("share_code").isEmpty()) return err(100, "param not correct");
            String[] share = shareCodes.get(r.p("share_code"));
            if (share == null) return err(1001, "share code not valid");
            Map<String, Object> device = binding(share[0], share[1]);
            if (!owned(device)) return err(1003, "share device not exist");
            if (user.equals(share[0])) return err(132, "device already bound");
            if (binding(user, share[1]) != null) return err(1005, "share user exists");
            if (shareUsers(share[1]).size() >= MAX_SHARE_USERS) return err(1002, "share list full");
            bind(user, device, 1);
            return ok(null);
        });
        on("dm/device_bind/device_transfer", r -> {
            String user = CloudServer.user(r);
            Map<String, Object> error = checkOwner(user, r.p("device_id"));
            if (error != null) return error;
            String to = r.p("user");
            if (to == null || to.isEmpty()) return err(100, "param not correct");
            if (to.equals(user)) return err(163, "can not transfer to self");
            if (!CloudServer.users.containsKey(to)) return err(122, "user not exist");
            bind(to, devices.get(user).remove(r.p("device_id")), 0);
            return ok(null);
        });
    }
}
