/*
 * Stand-in for the SIM card side of 4G cameras, on CloudServer: the cloud's ICCID
 * look-up (api/iccid/query_card_info: the platform that serves a card, its purchase page and its
 * data; api/sim_bind_customer_manage/query_iccid_bind_customer_id) and the card platforms' own
 * queries on card.provider.example (iot/card/queryCardInfo, api/ssly/get_iccid_status,
 * api/v1/getChaxun, Card/cardInfo, api-v1/traffic/getDeviceStatus), each in the shape its bean
 * reads, all over one data balance per ICCID that tests set (insertCard). A camera holding a card
 * reports its ICCID in its device shadow (dm/device/get_device_shadow; DeviceEndpoints hands the
 * request here). The purchase pages (h5/recharge, app/h5/sim_flow) show a card's balance. Topping up
 * is a purchase, whose payment is not here: the stand-in never adds data by itself.
 *
 * Platform ids as the list routes them: 1 (its page is on wx.88iot.net), 3 ssly, 4 and 5 daxin /
 * dasheng, 6 sainuo, 7 yilian. Codes: 130 token not valid, 144 device not bound, 153 no shadow,
 * 521 card in another camera, 522 card not known, 404 (card platforms) card not known.
 */
package com.dalvevel.tony.smarthouse.server;

import static com.dalvevel.tony.smarthouse.server.CloudServer.err;
import static com.dalvevel.tony.smarthouse.server.CloudServer.ok;
import static com.dalvevel.tony.smarthouse.server.CloudServer.on;

import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SimEndpoints {
    private static final long DAY = 86400000L;

    /** A SIM card and its data plan (MB). */
    public static final class Card {
        public final String iccid;
        public final int platform;
        public volatile long totalMb, usedMb;
        public volatile long expiresAt = System.currentTimeMillis() + 30 * DAY;

        Card(String iccid, int platform, long totalMb, long usedMb) {
            this.iccid = iccid; this.platform = platform; this.totalMb = totalMb; this.usedMb = usedMb;
        }

        public boolean outOfData() {
            return usedMb >= totalMb || System.currentTimeMillis() >= expiresAt;
        }

        long remainingMb() {
            return Math.max(0, totalMb - usedMb);
        }
    }

    /** ICCID -> card */
    public static final Map<String, Card> cards = new ConcurrentHashMap<>();
    /** device id -> ICCID of the card in it */
    public static final Map<String, String> inCamera = new ConcurrentHashMap<>();

    private SimEndpoints() {
    }

    public static void reset() {
        cards.clear();
        inCamera.clear();
    }

    /** Puts a card with totalMb of data, usedMb of it used, into the camera deviceId. */
    public static Card insertCard(String deviceId, String iccid, int platform, long totalMb, long usedMb) {
        Card card = new Card(iccid, platform, totalMb, usedMb);
        cards.put(iccid, card);
        inCamera.put(deviceId, iccid);
        return card;
    }

    /** The device shadow of a bound camera (its fields, or null when not bound to the token's user). */
    static Object shadow(Map<String, Object> device) {
        if (device == null) return err(144, "device not bound to this account");
        String iccid = inCamera.get(String.valueOf(device.get("device_id")));
        if (iccid == null) return err(153, "device has no shadow");
        Map<String, Object> reported = new LinkedHashMap<>();
        reported.put("ccid", iccid);
        reported.put("_$4g_platform_id", cards.get(iccid).platform);
        reported.put("mobile_signal_level", 80);
        reported.put("bat_status", 1);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("state", Collections.singletonMap("reported", reported));
        return ok(result);
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    /** The purchase page of a card: its balance; buying data needs a payment. */
    private static String page(CloudServer.Req r) {
        String iccid = r.p("iccid");
        if (iccid == null && r.p("client") != null) {
            iccid = JsonParser.parseString(r.p("client")).getAsJsonObject().get("iccid").getAsString();
        }
        Card card = iccid == null ? null : cards.get(iccid);
        if (card == null) return "<html><body><p>Unknown SIM card</p></body></html>";
        return "<html><body><h1>SIM " + card.iccid + "</h1><p>" + card.remainingMb() + " MB left of " + card.totalMb
                + " MB, valid until " + date(card.expiresAt) + "</p><p>Top up: payment required</p></body></html>";
    }

    static void register() {
        on("api/iccid/query_card_info", r -> {
            Card card = cards.get(String.valueOf(r.p("iccid")));
            if (card == null) return err(522, "card not known");
            String host = card.platform == 1 ? "wx.88iot.net" : "card.provider.example";
            return ok(map("h5_url", "http://" + host + ":8080/h5/recharge?iccid={iccid}&username={username}&lang={lang}",
                    "platform_id", card.platform, "filed", card.outOfData() ? "stopped" : "active",
                    "totalTraffic", card.totalMb + "M", "remainingFlow", card.remainingMb() + "M",
                    "expiration_time", date(card.expiresAt)));
        });
        on("api/sim_bind_customer_manage/query_iccid_bind_customer_id", r -> {
            String iccid = r.p("iccid");
            if (!cards.containsKey(String.valueOf(iccid))) return err(522, "card not known");
            if (!iccid.equals(inCamera.get(String.valueOf(r.p("device_id"))))) return err(521, "card in another camera");
            return ok(map("customer_id", "OC-SN-ZY"));
        });
        on("h5/recharge", SimEndpoints::page);
        on("app/h5/sim_flow", SimEndpoints::page);

        // the card platforms
        on("iot/card/queryCardInfo", r -> {
            Card c = cards.get(String.valueOf(r.p("iccid")));
            if (c == null) return map("code", 404, "msg", "card not known");
            return map("code", 0, "msg", "success", "data", map("iccid", c.iccid, "statusCode", c.outOfData() ? 3 : 1,
                    "status", c.outOfData() ? "stopped" : "normal", "totalFlow", c.totalMb, "usedFlow", c.usedMb,
                    "residualFlow", c.remainingMb(), "endTime", date(c.expiresAt)));
        });
        on("api/ssly/get_iccid_status", r -> {
            Card c = cards.get(String.valueOf(r.p("iccid")));
            if (c == null) return err(404, "card not known");
            return ok(map("status", c.outOfData() ? "stopthemachine" : "normal"));
        });
        on("api/v1/getChaxun", r -> {
            Card c = cards.get(String.valueOf(r.p("iccid")));
            if (c == null) return map("code", 404, "msg", "card not known");
            return map("code", 0, "msg", "success", "data", map("iccid", c.iccid, "state", "00",
                    "offthenet", c.outOfData() ? "1#" : "", "used", c.usedMb, "surplus", c.remainingMb(), "expired_at", date(c.expiresAt)));
        });
        on("Card/cardInfo", r -> {
            // the JSON body {"params":{"iccid":...}}
            String params = r.p("params");
            Card c = params == null ? null : cards.get(JsonParser.parseString(params).getAsJsonObject().get("iccid").getAsString());
            if (c == null) return map("status", 0, "msg", "card not known");
            long now = System.currentTimeMillis() / 1000;
            return map("status", 1, "data", map("card_info", map("card_status", 1), "meal_info", Collections.singletonList(
                    map("threshold_flow_size", c.totalMb, "flow_size", c.totalMb, "used_flow_size", c.usedMb,
                            "begin_time", now - 10 * 86400, "end_time", c.expiresAt / 1000))));
        });
        on("api-v1/traffic/getDeviceStatus", r -> {
            Card c = cards.get(String.valueOf(r.p("iccid")));
            if (c == null) return map("code", 404, "msg", "card not known");
            long days = c.outOfData() ? 0 : (c.expiresAt - System.currentTimeMillis()) / DAY;
            return map("code", 0, "sim_status", 1, "remain_days", days);
        });
    }
}
