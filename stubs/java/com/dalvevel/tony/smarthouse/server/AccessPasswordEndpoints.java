/*
 * Stand-in cloud endpoints of a camera's access password (dm/device/access_password/*): the
 * password is kept in the bound device's fields as "access_password" (none or empty: off).
 */
package com.dalvevel.tony.smarthouse.server;

import java.util.HashMap;
import java.util.Map;

import static com.dalvevel.tony.smarthouse.server.CloudServer.err;
import static com.dalvevel.tony.smarthouse.server.CloudServer.ok;

final class AccessPasswordEndpoints {
    private AccessPasswordEndpoints() {
    }

    static void register() {
        // Codes: 130 token not valid, 140 device not bound to the user, 141 wrong access password,
        // 121 no password given to turn it on.
        CloudServer.on("dm/device/access_password/check_enabled", r -> {
            if (CloudServer.user(r) == null) return err(130, "token not valid");
            Map<String, Object> device = LiveEndpoints.device(r);
            if (device == null) return err(140, "device not bound");
            Map<String, Object> result = new HashMap<>();
            result.put("is_enabled", isSet(device) ? 1 : 0);
            return ok(result);
        });
        // enabled "1" with access_password turns it on or changes it; anything else turns it off
        CloudServer.on("dm/device/access_password/set_enabled", r -> {
            if (CloudServer.user(r) == null) return err(130, "token not valid");
            Map<String, Object> device = LiveEndpoints.device(r);
            if (device == null) return err(140, "device not bound");
            if ("1".equals(r.p("enabled"))) {
                String password = r.p("access_password");
                if (password == null || password.isEmpty()) return err(121, "password empty");
                device.put("access_password", password);
            } else {
                device.remove("access_password");
            }
            return ok(null);
        });
        CloudServer.on("dm/device/access_password/verify", r -> {
            if (CloudServer.user(r) == null) return err(130, "token not valid");
            Map<String, Object> device = LiveEndpoints.device(r);
            if (device == null) return err(140, "device not bound");
            return !isSet(device) || device.get("access_password").equals(r.p("password")) ? ok(null) : err(141, "wrong access password");
        });
    }

    private static boolean isSet(Map<String, Object> device) {
        Object password = device.get("access_password");
        return password != null && !password.toString().isEmpty();
    }
}
