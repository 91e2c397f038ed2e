/*
 * Stand-in cloud endpoints of the live view (issue 5): waking a camera and the server's record of
 * a bound camera (dm/device/get_device_infor), read from CloudServer.devices.
 */
package com.dalvevel.tony.smarthouse.server;

import java.util.Map;

import static com.dalvevel.tony.smarthouse.server.CloudServer.err;
import static com.dalvevel.tony.smarthouse.server.CloudServer.ok;

final class LiveEndpoints {
    private LiveEndpoints() {
    }

    /** The device of that id bound to the request's user, or null. */
    static Map<String, Object> device(CloudServer.Req r) {
        String user = CloudServer.user(r);
        Map<String, Map<String, Object>> bound = user == null ? null : CloudServer.devices.get(user);
        return bound == null ? null : bound.get(r.p("device_id"));
    }

    static void register() {
        // Codes: 130 token not valid, 140 device not bound to the user.
        CloudServer.on("dm/device/get_device_infor", r -> {
            if (CloudServer.user(r) == null) return err(130, "token not valid");
            Map<String, Object> device = device(r);
            return device == null ? err(140, "device not bound") : ok(device);
        });
        CloudServer.on("dm/device_operation/wakeup_device", r -> {
            if (CloudServer.user(r) == null) return err(130, "token not valid");
            return device(r) == null ? err(140, "device not bound") : ok(null);
        });
        CloudServer.on("dm/v2/device_operation/wakeup_device", r -> ok(null));
    }
}
