/*
 * Stand-in endpoints of the camera settings, part of the CloudServer stand-in: the
 * firmware server's answers (ota/check_need_upgrade, ota/query_upgrade_firmware). The newest
 * firmware of each device type is kept in FIRMWARE (tests put entries there); a type with no
 * entry has nothing newer.
 *
 * Codes: 100 parameter missing, 160 no firmware for this device type.
 */
package com.dalvevel.tony.smarthouse.server;

import static com.dalvevel.tony.smarthouse.server.CloudServer.err;
import static com.dalvevel.tony.smarthouse.server.CloudServer.ok;
import static com.dalvevel.tony.smarthouse.server.CloudServer.on;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SettingsEndpoints {

    /** device type -> {version, description} of its newest firmware */
    public static final Map<String, String[]> FIRMWARE = new ConcurrentHashMap<>();

    private SettingsEndpoints() {
    }

    static void register() {
        on("ota/check_need_upgrade", r -> {
            if (r.p("device_type") == null || r.p("version") == null) return err(100, "param not correct");
            String[] newest = FIRMWARE.get(r.p("device_type"));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("need_upgrade", newest != null && newest[0].compareTo(r.p("version")) > 0 ? 1 : 0);
            return ok(result);
        });
        on("ota/query_upgrade_firmware", r -> {
            if (r.p("device_type") == null) return err(100, "param not correct");
            String[] newest = FIRMWARE.get(r.p("device_type"));
            if (newest == null) return err(160, "no firmware for this device type");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("firmware_verion", newest[0]);
            result.put("descript", newest[1]);
            return ok(result);
        });
    }
}
