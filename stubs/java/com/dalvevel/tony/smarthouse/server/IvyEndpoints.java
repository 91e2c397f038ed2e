/*
 * Stand-in for the IVY cloud service that cloud/norvomex/IVY_WebServiceAPI calls (its api, pay and
 * record hosts), part of the CloudServer stand-in, reached through MeEndpoints' https front: the
 * IVY session of an account that logged in to CloudServer (sso/authorize_by_token with the app's
 * session token), the account's cloud devices by MAC, its server info, its grants (permission.*),
 * and the record server (stream?service=record.*) with each recording's playlist and video.
 *
 * A grant is a plan purchase. The store pages take no payment, so an account has none and nothing
 * here activates one unless a test put it into `grants` (grantStatus 1: bought, not active yet; 0:
 * active until endTime, in ms). A camera's recordings are kept only while it has an active grant.
 * The record calls name no account: their sessionToken is md5(subtoken + timestamp), with a
 * subtoken that center.getServerInfo handed out to the account that has the camera.
 *
 * Tests: addDevice(user, mac), grant(user, mac, days), addRecord(mac, startSecond, video), reset()
 * (sessions stay, as the app keeps its token). Codes (errorCode): 030041 token not valid, 020040
 * MAC in another account, 020041 MAC not in this account, 010001 sign not valid, 040001 no such
 * grant, 040002 recording not kept.
 */
package com.dalvevel.tony.smarthouse.server;

import static com.dalvevel.tony.smarthouse.server.CloudServer.on;

import com.dalvevel.tony.smarthouse.util.SecretSignUtil;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class IvyEndpoints {
    /** The record server that center.getServerInfo names (stubs/hosts and the certificate have it). */
    private static final String STORE = "https://sandboxt-api.ivyiot.io";
    /** The OEM's key for forced deletes, which the app signs them with. */
    private static final String DEL_KEY = "YOUR_DEL_KEY";
    private static final String[] DEVICE_FIELDS = {"macAddr", "deviceName", "username", "password", "hasusertag",
            "supportStore", "supportRichMedia", "productName", "oemCode"};
    private static final AtomicInteger grantIds = new AtomicInteger(1000);

    /** access token -> user; store subtoken -> user */
    private static final Map<String, String> sessions = new ConcurrentHashMap<>(), subtokens = new ConcurrentHashMap<>();
    /** user -> MAC -> its cloud device (the fields addOemDevice sent) */
    public static final Map<String, Map<String, Map<String, Object>>> devices = new ConcurrentHashMap<>();
    /** user -> its grants */
    public static final Map<String, List<Map<String, Object>>> grants = new ConcurrentHashMap<>();
    /** MAC -> start (s) -> video */
    private static final Map<String, NavigableMap<Long, byte[]>> records = new ConcurrentHashMap<>();

    private IvyEndpoints() {
    }

    public static void reset() {
        devices.clear();
        grants.clear();
        records.clear();
    }

    public static void addDevice(String user, String mac) {
        Map<String, Object> device = new LinkedHashMap<>();
        device.put("macAddr", mac);
        mine(user).put(mac, device);
    }

    /** An active grant of `days` for the camera: what the store would sell (a test's only). */
    public static void grant(String user, String mac, int days) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("grantId", grantIds.incrementAndGet());
        g.put("ipcMac", mac);
        g.put("permissionValue", days);
        g.put("grantStatus", 0);
        g.put("streamId", UUID.randomUUID().toString());
        g.put("belongServer", "STORE");
        g.put("startTime", System.currentTimeMillis());
        g.put("endTime", System.currentTimeMillis() + days * 86400000L);
        grants.computeIfAbsent(user, u -> new CopyOnWriteArrayList<>()).add(g);
    }

    /** A recording the camera uploaded, starting at startSecond. */
    public static void addRecord(String mac, long startSecond, byte[] video) {
        records.computeIfAbsent(mac, m -> new ConcurrentSkipListMap<>()).put(startSecond, video);
    }

    private static Map<String, Map<String, Object>> mine(String user) {
        return devices.computeIfAbsent(user, u -> new ConcurrentHashMap<>());
    }

    private static String openId(String user) {
        return UUID.nameUUIDFromBytes(user.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    private static Map<String, Object> reply(String errorCode, String details, String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errorCode", errorCode);
        m.put("failureDetails", details);
        m.put("sysDate", System.currentTimeMillis());
        if (value != null) m.put(key, value);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return reply("", "", "data", data);
    }

    private static Map<String, Object> fail(String errorCode, String details) {
        return reply(errorCode, details, null, null);
    }

    /** The user of the request's openId and access token, or null. */
    private static String account(CloudServer.Req r) {
        String user = sessions.get(String.valueOf(r.p("accessToken")));
        return user != null && openId(user).equals(r.p("openId")) ? user : null;
    }

    private static boolean active(Map<String, Object> g) {
        return ((Number) g.get("grantStatus")).intValue() == 0 && ((Number) g.get("endTime")).longValue() > System.currentTimeMillis();
    }

    private static List<Map<String, Object>> grantsOf(String user, boolean notActiveOnly) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> g : grants.getOrDefault(user, Collections.emptyList())) {
            boolean bought = ((Number) g.get("grantStatus")).intValue() == 1;
            if (bought || (!notActiveOnly && active(g))) list.add(g);
        }
        return list;
    }

    /** The camera's recordings: none without an active grant. */
    private static NavigableMap<Long, byte[]> kept(String mac) {
        for (List<Map<String, Object>> list : grants.values()) {
            for (Map<String, Object> g : list) {
                if (mac.equals(g.get("ipcMac")) && active(g)) return records.getOrDefault(mac, new ConcurrentSkipListMap<>());
            }
        }
        return new ConcurrentSkipListMap<>();
    }

    /** Whether a record call's sessionToken is that of a subtoken whose account has the camera. */
    private static boolean signed(CloudServer.Req r, String mac) throws Exception {
        for (Map.Entry<String, String> e : subtokens.entrySet()) {
            if (SecretSignUtil.md5(e.getKey() + r.p("timestamp")).equals(r.p("sessionToken")) && mine(e.getValue()).containsKey(mac)) return true;
        }
        return false;
    }

    private static Object gateway(CloudServer.Req r) throws Exception {
        String service = String.valueOf(r.p("service"));
        if (service.equals("user_ipc_setting_v2_0.delOemDeviceForce")) {
            String mac = String.valueOf(r.p("mac"));
            if (!SecretSignUtil.md5(mac + r.p("timeStamp") + DEL_KEY).equals(r.p("sign"))) return fail("010001", "sign not valid");
            devices.values().forEach(d -> d.remove(mac));
            return ok(null);
        }
        String user = account(r);
        if (user == null) return fail("030041", "token not valid");
        String mac = r.p("macAddr");
        switch (service) {
            case "user_ipc_setting_v2_0.getOemDeviceByUser":
                return ok(new ArrayList<>(mine(user).values()));
            case "user_ipc_setting_v2_0.addOemDevice":
            case "user_ipc_setting_v2_0.updateOemDevice":
                synchronized (devices) {
                    for (Map.Entry<String, Map<String, Map<String, Object>>> e : devices.entrySet()) {
                        if (!e.getKey().equals(user) && e.getValue().containsKey(mac)) return fail("020040", "device is in another account");
                    }
                    if (service.contains("update") && !mine(user).containsKey(mac)) return fail("020041", "device not in this account");
                    Map<String, Object> device = new LinkedHashMap<>();
                    for (String field : DEVICE_FIELDS) device.put(field, r.p(field));
                    mine(user).put(mac, device);
                }
                return ok(null);
            case "user_ipc_setting_v2_0.delOemDeviceByMac":
                return mine(user).remove(mac) == null ? fail("020041", "device not in this account") : ok(null);
            case "center.getServerInfo":
                String subtoken = UUID.randomUUID().toString().replace("-", "");
                subtokens.put(subtoken, user);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("storeUrl", STORE);
                info.put("storeTag", SecretSignUtil.md5("store" + openId(user)));
                info.put("subtoken", subtoken);
                return ok(info);
            case "permission.query_user_ipcs_valid":
                return ok(grantsOf(user, false));
            case "permission.query_user_not_active":
                return ok(grantsOf(user, true));
            case "permission.active":
                for (Map<String, Object> g : grantsOf(user, true)) {
                    if (String.valueOf(g.get("grantId")).equals(r.p("grantId"))) {
                        g.put("ipcMac", r.p("ipcMac"));
                        g.put("grantStatus", 0);
                        g.put("startTime", System.currentTimeMillis());
                        g.put("endTime", System.currentTimeMillis() + ((Number) g.get("permissionValue")).intValue() * 86400000L);
                        return ok(null);
                    }
                }
                return fail("040001", "no such grant");
            default:
                return fail("-1", "no such service: " + service);
        }
    }

    private static Object stream(CloudServer.Req r) throws Exception {
        String mac = String.valueOf(r.p("devId"));
        if (!signed(r, mac)) return fail("030041", "session not valid");
        NavigableMap<Long, byte[]> kept = kept(mac);
        switch (String.valueOf(r.p("service"))) {
            case "record.query":
                List<List<Long>> list = new ArrayList<>();
                for (long start : kept.subMap(Long.parseLong(r.p("recordSt")), true, Long.parseLong(r.p("recordEt")), false).keySet()) {
                    list.add(Collections.singletonList(start));
                }
                return reply("", "", "recordList", list);
            case "record.date.query":
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                day.setTimeZone(TimeZone.getTimeZone("UTC"));
                TreeSet<String> dates = new TreeSet<>();
                for (long start : kept.keySet()) dates.add(day.format(start * 1000));
                return reply("", "", "dateList", dates);
            case "record.play":
                long start = (long) Double.parseDouble(r.p("recordSt"));
                if (!kept.containsKey(start)) return fail("040002", "record not kept");
                return reply("", "", "secureUrl", STORE + "/stream/record.m3u8?devId=" + mac + "&recordSt=" + start);
            default:
                return fail("-1", "no such service");
        }
    }

    static void register() {
        on("sso/authorize_by_token", r -> {
            String user = CloudServer.user(r);
            if (user == null) return fail("030041", "token not valid");
            String token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, user);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("openId", openId(user));
            data.put("access_token", token);
            return ok(data);
        });
        on("gateway", IvyEndpoints::gateway);
        on("stream", IvyEndpoints::stream);
        // the play path: a playlist of the one recording, and its video (while the recording is kept)
        on("stream/record.m3u8", r -> kept(String.valueOf(r.p("devId"))).containsKey(Long.parseLong(r.p("recordSt")))
                ? "#EXTM3U\n#EXT-X-TARGETDURATION:60\n#EXTINF:60,\nrecord.ts?devId=" + r.p("devId") + "&recordSt=" + r.p("recordSt") + "\n#EXT-X-ENDLIST\n"
                : fail("040002", "record not kept"));
        on("stream/record.ts", r -> {
            byte[] video = kept(String.valueOf(r.p("devId"))).get(Long.parseLong(r.p("recordSt")));
            return video != null ? video : fail("040002", "record not kept");
        });
        // the store pages (BuyCloudActivity): they show the plans but take no payment
        CloudServer.Handler store = r -> "<html><body><h3>Cloud storage for " + r.p("ipcName") + "</h3>"
                + "<p>7 or 30 days of cloud recordings.</p><p>Payment is not available.</p></body></html>";
        on("mobile/store_product", store);
        on("mobile/store_product_cn", store);
    }
}
