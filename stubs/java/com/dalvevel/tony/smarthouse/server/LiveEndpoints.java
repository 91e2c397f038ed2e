/*
 * Stand-in cloud endpoint of the live view: waking a bound camera
 * (dm/device_operation/wakeup_device). The device record and the newer wake call are
 * DeviceEndpoints' and AddDeviceEndpoints'.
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
        CloudServer.on("dm/device_operation/wakeup_device", r -> {
            if (CloudServer.user(r) == null) return err(130, "token not valid");
            return device(r) == null ? err(140, "device not bound") : ok(null);
        });
    }
}
