/*
 * Stand-in for the cloud storage side of the vendor's cloud, part of the CloudServer
 * stand-in: the aicloud/* endpoints over each camera's cloud recordings, and the files they point
 * to (each recording's video and thumbnail, at download URLs on this server).
 *
 * A cloud plan is a purchase and this stand-in sells none (its store page cannot take a payment),
 * so no camera has one: get_cam_plus_status answers 0, and the recordings of a camera without a
 * plan are not kept (the lists are empty, the download URLs refused). Only a test gives a camera a
 * plan, by putting it into `plans` itself.
 *
 * A recording is named yyyyMMddHHmmss + its type digit + its AI event mask (the app reads the day,
 * time, type and mask from the name). Tests: addRecord(deviceId, name, video, image), reset().
 * Codes: 130 token not valid, 144 device not bound to this account, 2011 recording not kept.
 */
package com.dalvevel.tony.smarthouse.server;

import static com.dalvevel.tony.smarthouse.server.CloudServer.devices;
import static com.dalvevel.tony.smarthouse.server.CloudServer.err;
import static com.dalvevel.tony.smarthouse.server.CloudServer.ok;
import static com.dalvevel.tony.smarthouse.server.CloudServer.on;
import static com.dalvevel.tony.smarthouse.server.CloudServer.user;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

public final class CloudEndpoints {
    /** The server the download URLs name (stubs/hosts maps it here). */
    private static final String FILES = "http://aic-cn.example:8080/aicloud/cloud_storage/file?";

    /** device id -> end of its cloud plan (seconds). Empty: nothing here puts an entry. */
    public static final Map<String, Long> plans = new ConcurrentHashMap<>();
    /** device id -> recording name -> its files, in name (time) order. */
    public static final Map<String, Map<String, Record>> records = new ConcurrentHashMap<>();

    public static final class Record {
        final byte[] video, image;

        Record(byte[] video, byte[] image) {
            this.video = video;
            this.image = image;
        }
    }

    private CloudEndpoints() {
    }

    /** A recording the camera uploaded: the video (an mp4) and its thumbnail (a picture). */
    public static void addRecord(String deviceId, String name, byte[] video, byte[] image) {
        records.computeIfAbsent(deviceId, d -> new ConcurrentSkipListMap<>()).put(name, new Record(video, image));
    }

    public static void reset() {
        plans.clear();
        records.clear();
    }

    private static boolean hasPlan(String deviceId) {
        Long end = plans.get(deviceId);
        return end != null && end > System.currentTimeMillis() / 1000;
    }

    /** The recordings the cloud keeps for the device: none without a plan. */
    private static Map<String, Record> kept(String deviceId) {
        return hasPlan(deviceId) ? records.getOrDefault(deviceId, Collections.emptyMap()) : Collections.emptyMap();
    }

    /** An error reply when the token is not valid or its account does not have the device, else null. */
    private static Map<String, Object> refused(CloudServer.Req r) {
        String user = user(r);
        if (user == null) return err(130, "token not valid");
        if (!devices.getOrDefault(user, Collections.emptyMap()).containsKey(r.p("device_id"))) {
            return err(144, "device not bound to this account");
        }
        return null;
    }

    private static int num(CloudServer.Req r, String name) {
        return Integer.parseInt(r.p(name));
    }

    /** "yyyyMM" of the asked month, and "yyyyMMdd" with the asked day. */
    private static String month(CloudServer.Req r) {
        return String.format("%04d%02d", num(r, "year"), num(r, "month"));
    }

    private static String day(CloudServer.Req r) {
        return month(r) + String.format("%02d", num(r, "day"));
    }

    /** {name: URL of its video or image}, for a kept recording of the asked day. */
    private static Object downloadUrl(CloudServer.Req r, String kind) {
        Map<String, Object> refused = refused(r);
        if (refused != null) return refused;
        String name = r.p("file_name");
        if (name == null || !name.startsWith(day(r)) || !kept(r.p("device_id")).containsKey(name)) {
            return err(2011, "record not kept");
        }
        Map<String, String> result = new LinkedHashMap<>();
        result.put(name, FILES + "kind=" + kind + "&device_id=" + URLEncoder.encode(r.p("device_id"), StandardCharsets.UTF_8)
                + "&file_name=" + URLEncoder.encode(name, StandardCharsets.UTF_8));
        return ok(result);
    }

    static void register() {
        on("aicloud/store/app/v1/query_device_cloud_vip_limit", r -> {
            Map<String, Object> refused = refused(r);
            if (refused != null) return refused;
            Map<String, Object> limits = new LinkedHashMap<>();
            limits.put("cloud_vip_life_days", 30);
            limits.put("cloud_vip_record_interval", 0);
            limits.put("cloud_vip_record_length", 60);
            limits.put("non_vip_life_days", 0);
            limits.put("non_vip_record_interval", 0);
            limits.put("non_vip_record_length", 0);
            return ok(limits);
        });
        on("aicloud/store/app/v1/get_cam_plus_status", r -> {
            Map<String, Object> refused = refused(r);
            if (refused != null) return refused;
            boolean plan = hasPlan(r.p("device_id"));
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("cam_plus_status", plan ? 1 : 0);
            status.put("expire_timestamp", plan ? plans.get(r.p("device_id")) : 0);
            return ok(status);
        });
        on("aicloud/cloud_storage/app/v1/query_record", r -> {
            Map<String, Object> refused = refused(r);
            if (refused != null) return refused;
            List<String> list = new ArrayList<>();
            for (String name : kept(r.p("device_id")).keySet()) {
                if (name.startsWith(day(r))) list.add(name);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("record_list", list);
            return ok(result);
        });
        on("aicloud/cloud_storage/app/v1/query_month_record", r -> {
            Map<String, Object> refused = refused(r);
            if (refused != null) return refused;
            Map<String, Integer> days = new LinkedHashMap<>();
            for (String name : kept(r.p("device_id")).keySet()) {
                if (name.startsWith(month(r))) days.put(String.valueOf(Integer.parseInt(name.substring(6, 8))), 1);
            }
            return ok(days);
        });
        on("aicloud/cloud_storage/app/v1/get_image_download_url", r -> downloadUrl(r, "image"));
        on("aicloud/cloud_storage/app/v1/get_record_download_url", r -> downloadUrl(r, "record"));
        on("aicloud/cloud_storage/app/v1/delete_record", r -> {
            Map<String, Object> refused = refused(r);
            if (refused != null) return refused;
            String name = r.p("file_name");
            if (name == null || !name.startsWith(day(r)) || kept(r.p("device_id")).remove(name) == null) {
                return err(2011, "record not kept");
            }
            return ok(null);
        });
        // the download URLs: a link handed out above, valid while the recording is kept
        on("aicloud/cloud_storage/file", r -> {
            Record record = kept(String.valueOf(r.p("device_id"))).get(String.valueOf(r.p("file_name")));
            if (record == null) return err(2011, "record not kept");
            return "image".equals(r.p("kind")) ? record.image : record.video;
        });
        // the store page (ZLHTBuyVipActivity): it shows the plans but takes no payment
        on("store", r -> "<html><body><h3>Cloud VIP</h3><p>30 days of cloud recordings.</p>"
                + "<p>Payment is not available.</p></body></html>");
    }
}
