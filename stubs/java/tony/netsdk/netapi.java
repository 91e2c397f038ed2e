/*
 * Stand-in for tony.netsdk.netapi, the camera SDK's JNI class (a native P2P library): a registry of
 * simulated cameras. Tests and the start example add cameras with addCamera(uid, password). The
 * SDK calls are answered as Device and the screens read them, on one "netapi" thread, through the
 * NetCallback given to SetCallBack / SetSearchCallBack:
 * Start -> event 100 (online), 1 (password refused) or 10 (camera offline or unknown);
 * GetParam/SetParam keep each parameter struct per camera and message type (a set is read back by
 * the next get, and by the JSON parameter set 0x1050); 4118 reports the camera's own SD card
 * (sdCardMb, 0: none); 4101 upgrades its firmware from the firmware server; replies come a network
 * round trip after the call; StartStream/StartAudio send live frames until stopped;
 * SearchRecordFile (an error while busyQueries lasts), DownloadFile and the playback commands
 * serve the camera's recordings; talk data is counted.
 * A camera in config mode (being added) is set up by the phone's sound wave (soundWave, played by
 * the VoicePlayer stand-in) or by the binding data SetParam 4167 pushes to it.
 */
package tony.netsdk;

import android.graphics.Bitmap;

import com.dalvevel.tony.smarthouse.util.SecretSignUtil;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class netapi {

    public static final int EVENT_ONLINE = 100, EVENT_PASSWORD_ERROR = 1, EVENT_OFFLINE = 10;
    private static final int FPS = 15;
    private static final int CONNECT_MILLIS = 200;
    /** What a reply takes over the network (P2P) from the camera to the phone. */
    private static final int ROUND_TRIP_MILLIS = 100;
    /** A firmware download or installation moves on by a fifth each step. */
    private static final int UPGRADE_STEP_MILLIS = 100;
    /** The firmware server the cameras upgrade from. */
    static final String FIRMWARE_SERVER = "http://iot.cn.cloud.example:8080/";

    /** A simulated camera. */
    public static class Camera {
        public final String uid;
        public volatile String password;
        public volatile int deviceType;
        public volatile boolean online = true;
        /**
         * Waiting for its network setup: a LAN search shows its password instead of "******", it
         * takes a binding connection whatever key it is given, and it listens for the phone's
         * sound wave (soundWave).
         */
        public volatile boolean configMode;
        /** A 4G camera: it reaches the cloud over its own SIM instead of the phone's LAN. */
        public volatile boolean cellular;
        public volatile String mac = "00:11:22:33:44:55";
        /** Function mask reported when it is set up (bit 3: bind directly, no cloud storage step). */
        public volatile long funcMark = 8;
        public final List<Recording> recordings = new CopyOnWriteArrayList<>();
        /** Size of its SD card in MB; 0: no card. */
        public volatile int sdCardMb = 30000;
        /** How many of the next record queries it answers with an error (its card busy). */
        public final AtomicInteger busyQueries = new AtomicInteger();
        /** Its firmware version; an upgrade installs the firmware server's newest. */
        public volatile String firmware = "V1.0.0";
        /** Progress of a firmware download and of its installation (-1: none or failed). */
        volatile int download = -1, install = -1;
        volatile String downloaded;
        volatile ScheduledFuture<?> upgrading;
        /** Bytes of talk (phone to camera) sound received. */
        public final AtomicLong talkBytes = new AtomicLong();
        /** The last packet of talk sound received. */
        public volatile byte[] lastTalk;
        final Map<Integer, byte[]> params = new ConcurrentHashMap<>();

        Camera(String uid, String password) {
            this.uid = uid;
            this.password = password;
        }

        /** The struct last set for this message type, or null. */
        public byte[] param(int type) {
            return params.get(type);
        }

        public Recording addRecording(String name, long startMillis, int seconds, byte[] data) {
            Recording r = new Recording(name, startMillis, seconds, data);
            recordings.add(r);
            return r;
        }

        Recording recording(String name) {
            for (Recording r : recordings) {
                if (r.name.equals(name)) return r;
            }
            return null;
        }
    }

    /** A recording on a camera's SD card. */
    public static class Recording {
        public final String name;
        public final long startMillis;
        public final int seconds;
        public final byte[] data;

        Recording(String name, long startMillis, int seconds, byte[] data) {
            this.name = name;
            this.startMillis = startMillis;
            this.seconds = seconds;
            this.data = data;
        }
    }

    private static class Session {
        final String uid, password;
        volatile boolean connected, paused, downloading;
        volatile int speed = 1;
        Recording described;
        ScheduledFuture<?> video, audio, playback;

        Session(String uid, String password) {
            this.uid = uid;
            this.password = password;
        }

        Camera camera() {
            return cameras.get(uid);
        }
    }

    private static final Map<String, Camera> cameras = new ConcurrentHashMap<>();
    private static final Map<Long, Session> sessions = new ConcurrentHashMap<>();
    private static final List<Long> pending = new ArrayList<>();
    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static volatile NetCallback callback, searchCallback;
    private static volatile boolean searching;
    private static final ScheduledExecutorService sdk = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "netapi");
        t.setDaemon(true);
        return t;
    });

    // ---- for tests and the start example ----

    public static Camera addCamera(String uid, String password) {
        Camera c = new Camera(uid, password);
        cameras.put(uid, c);
        return c;
    }

    public static Camera camera(String uid) {
        return cameras.get(uid);
    }

    /** Forgets all cameras and sessions (their streams stop). */
    public static void reset() {
        for (Long h : new ArrayList<>(sessions.keySet())) DestroyInstance(h);
        cameras.clear();
        synchronized (pending) {
            pending.clear();
        }
        callback = null;
        searchCallback = null;
        searching = false;
    }

    // ---- the SDK calls ----

    public static int InitLib(String key) {
        return 0;
    }

    public static int UnInitLib() {
        return 0;
    }

    public static long CreateInstance(String user, String password, String ip, int port, String uid, int mode) {
        long handle = nextHandle.getAndIncrement();
        sessions.put(handle, new Session(uid, password));
        return handle;
    }

    /** Connects in the background; the result comes as an event once a callback is set. */
    public static int Start(long handle) {
        if (!sessions.containsKey(handle)) return -1;
        synchronized (pending) {
            pending.add(handle);
        }
        flushPending();
        return 0;
    }

    public static void SetCallBack(NetCallback cb) {
        callback = cb;
        flushPending();
    }

    public static int DestroyInstance(long handle) {
        Session s = sessions.remove(handle);
        if (s != null) {
            s.connected = false;
            s.downloading = false;
            cancel(s.video, s.audio, s.playback);
        }
        return 0;
    }

    public static int StartStream(long handle, int main, int sub) {
        Session s = connected(handle);
        if (s == null) return -1;
        cancel(s.video);
        // sub stream 640x352: a 640x360 picture sends DecodeVideoRunnable to the native decoder,
        // which the JVM does not have
        final int w = main == 1 ? 1280 : 640, h = main == 1 ? 720 : 352;
        final int[] no = {0};
        s.video = sdk.scheduleAtFixedRate(() -> {
            NetCallback cb = callback;
            if (cb == null) return;
            byte[] frame = h264Frame(no[0] % FPS == 0);
            ByteBuffer b = le(36 + frame.length);
            b.put(3, (byte) (no[0] % FPS == 0 ? 1 : 2)).putInt(4, frame.length).putInt(8, no[0]);
            long now = System.currentTimeMillis();
            b.putInt(12, (int) (now / 1000)).putInt(16, (int) (now % 1000 * 1000)).putLong(20, now);
            b.put(31, (byte) FPS).putShort(32, (short) w).putShort(34, (short) h);
            System.arraycopy(frame, 0, b.array(), 36, frame.length);
            no[0]++;
            cb.CallBack_VideoData(handle, b.array(), 0, b.capacity());
        }, 0, 1000 / FPS, TimeUnit.MILLISECONDS);
        return 0;
    }

    public static int StopStream(long handle) {
        Session s = sessions.get(handle);
        if (s != null) cancel(s.video);
        return 0;
    }

    /** Sends 40 ms of PCM (640 bytes, a quiet tone) every 40 ms. */
    public static int StartAudio(long handle, int channel) {
        Session s = connected(handle);
        if (s == null) return -1;
        cancel(s.audio);
        final byte[] pcm = new byte[640];
        for (int i = 0; i < 320; i++) {
            short v = (short) (800 * Math.sin(2 * Math.PI * 440 * i / 8000.0));
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        s.audio = sdk.scheduleAtFixedRate(() -> {
            NetCallback cb = callback;
            if (cb != null) cb.callBackAudioData(handle, pcm.clone(), pcm.length);
        }, 0, 40, TimeUnit.MILLISECONDS);
        return 0;
    }

    public static int StopAudio(long handle) {
        Session s = sessions.get(handle);
        if (s != null) cancel(s.audio);
        return 0;
    }

    public static int StartTalk(long handle) {
        return connected(handle) == null ? -1 : 0;
    }

    public static int StopTalk(long handle) {
        return 0;
    }

    /** Takes the sound at the camera's play rate (8000 Hz, 16 bit: 16 bytes a millisecond). */
    public static int SendTalkData(long handle, byte[] data, int len) {
        Session s = connected(handle);
        Camera c = s == null ? null : s.camera();
        if (c == null) return -1;
        c.talkBytes.addAndGet(len);
        c.lastTalk = Arrays.copyOf(data, len);
        try {
            Thread.sleep(len / 16);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return 0;
    }

    /** Replies through CallBack_GetParam (thumbnails through CallBack_DownloadFileData). */
    public static int GetParam(long handle, int type, int subType, byte[] data, int len) {
        Session s = connected(handle);
        Camera c = s == null ? null : s.camera();
        if (c == null) return -1;
        byte[] reply = new byte[0];
        int result = 0;
        switch (type) {
            case 4118: // SD card: total, free, used (MB), state 0 = ready; no card: result -17
                long used = 0;
                for (Recording r : c.recordings) used += r.data.length;
                int usedMb = c.sdCardMb == 0 ? 0 : (int) ((used + (1 << 20) - 1) >> 20);
                reply = le(16).putInt(0, c.sdCardMb).putInt(4, c.sdCardMb - usedMb).putInt(8, usedMb).array();
                result = c.sdCardMb == 0 ? -17 : 0;
                break;
            case 4101:
                reply = upgrade(c, subType, data);
                break;
            case 4123: { // a recording's thumbnail
                Recording r = c.recording(cString(data, 20));
                if (r == null) return -1;
                byte[] jpg = thumbnail();
                ByteBuffer b = le(48 + jpg.length);
                byte[] name = r.name.replace(".mp4", ".jpg").getBytes(StandardCharsets.UTF_8);
                b.put(name, 0, Math.min(32, name.length));
                b.putInt(32, jpg.length).putInt(36, 1).putInt(40, 0).putInt(44, jpg.length);
                System.arraycopy(jpg, 0, b.array(), 48, jpg.length);
                post(() -> callback.CallBack_DownloadFileData(handle, b.array(), b.capacity()));
                return 0;
            }
            case 4124: // describe a recording; 12 bytes = cannot be played
                s.described = c.recording(cString(data, 20));
                if (s.described == null) {
                    reply = new byte[12];
                } else {
                    int n = s.described.seconds * FPS;
                    reply = le(NetStruct.sdk_file_desribe_t.structSize()).putInt(4, 1280).putInt(8, 720)
                            .putInt(12, FPS).putInt(16, s.described.seconds).putInt(20, n)
                            .putInt(24, 8000).putInt(28, 1).array();
                }
                break;
            case 4125: // start playing the described recording with the request's session id
                startPlayback(handle, s, data == null ? 0 : Packet.byteArrayToInt_Little(data));
                break;
            case 4126:
                cancel(s.playback);
                break;
            case 4127:
                s.speed = data == null ? 1 : Packet.byteArrayToInt_Little(data);
                break;
            case 4128:
                reply = le(NetStruct.sdk_fss_speed_t.structSize()).putInt(0, s.speed).array();
                break;
            case 4129:
            case 4130:
                s.paused = type == 4129;
                break;
            case 4133: // delete a recording
                result = c.recordings.remove(c.recording(cString(data, 32))) ? 0 : -1;
                break;
            default:
                reply = held(c, type).clone();
        }
        final byte[] r = reply;
        final int res = result;
        post(() -> callback.CallBack_GetParam(handle, type, subType, r, r.length, res));
        return 0;
    }

    /** Keeps the struct for the next GetParam of the same type; 4117 formats the SD card. -1: not connected or offline. */
    public static int SetParam(long handle, int type, int subType, byte[] data, int len) {
        Session s = connected(handle);
        Camera c = s == null ? null : s.camera();
        if (c == null || !c.online) return -1;
        if (type == 4167 && c.configMode) { // NetStruct.sdk_app_user_bind_device_infor_t: bind it
            NetStruct.sdk_app_user_bind_device_infor_t bind = new NetStruct.sdk_app_user_bind_device_infor_t(data);
            setUp(c, cString(bind.main_key, 32), cString(bind.sub_key, 32), cString(bind.ip, 32), bind.port, P2P_BINDING_SALT);
        }
        if (type == 4117) {
            c.recordings.clear();
        } else if (data != null) {
            c.params.put(type, Arrays.copyOf(data, Math.min(len, data.length)));
        }
        post(() -> callback.CallBack_SetParam(handle, type, subType, 0));
        return 0;
    }

    /** Answers as GetParam type 4113: a 12-byte NetStruct.sdk_query_head_t and 44 bytes a file. */
    public static int SearchRecordFile(long handle, int year, int mon, int day, int hour, int min, int sec,
                                       int year2, int mon2, int day2, int hour2, int min2, int sec2) {
        Session s = connected(handle);
        Camera c = s == null ? null : s.camera();
        if (c == null) return -1;
        if (c.busyQueries.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            post(() -> callback.CallBack_GetParam(handle, 4113, 0, new byte[12], 12, -1));
            return 0;
        }
        Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
        from.clear();
        from.set(year, mon - 1, day, hour, min, sec);
        to.clear();
        to.set(year2, mon2 - 1, day2, hour2, min2, sec2);
        List<Recording> found = new ArrayList<>();
        for (Recording r : c.recordings) { // the end minute counts whole (callers ask up to 23:59:00)
            if (r.startMillis >= from.getTimeInMillis() && r.startMillis <= to.getTimeInMillis() + 59999) found.add(r);
        }
        ByteBuffer b = le(12 + 44 * found.size());
        b.putInt(0, found.size()).putShort(4, (short) 0).putShort(6, (short) found.size()).put(8, (byte) 1);
        for (int i = 0; i < found.size(); i++) {
            Recording r = found.get(i);
            int at = 12 + 44 * i;
            byte[] name = r.name.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(name, 0, b.array(), at, Math.min(20, name.length));
            putTime(b, at + 20, r.startMillis);
            putTime(b, at + 28, r.startMillis + r.seconds * 1000L);
            b.putInt(at + 36, r.data.length).putInt(at + 40, 0);
        }
        post(() -> callback.CallBack_GetParam(handle, 4113, 0, b.array(), b.capacity(), 0));
        return 0;
    }

    /** Sends the file in packets of a 16-byte NetStruct.pack_head_t and up to 32 KB of data. */
    public static int DownloadFile(long handle, String name) {
        Session s = connected(handle);
        Camera c = s == null ? null : s.camera();
        Recording r = c == null ? null : c.recording(name);
        if (r == null) return -1;
        s.downloading = true;
        post(() -> {
            int size = 32 * 1024, count = Math.max(1, (r.data.length + size - 1) / size);
            for (int no = 0; no < count && s.downloading; no++) {
                int n = Math.min(size, r.data.length - no * size);
                ByteBuffer b = le(16 + n).putInt(0, r.data.length).putInt(4, count).putInt(8, no).putInt(12, n);
                System.arraycopy(r.data, no * size, b.array(), 16, n);
                callback.callBackDownloadData(handle, b.array(), b.capacity());
            }
        });
        return 0;
    }

    public static int StopDownloadFile(long handle) {
        Session s = sessions.get(handle);
        if (s != null) s.downloading = false;
        return 0;
    }

    public static int SearchDeviceInit() {
        searching = true;
        return 0;
    }

    public static void SetSearchCallBack(NetCallback cb) {
        searchCallback = cb;
    }

    /** Reports each online camera as a NetStruct.sdk_search_info_t while the search is on. */
    public static int SearchDevice() {
        if (!searching) return -1;
        sdk.execute(() -> {
            for (Camera c : cameras.values()) {
                NetCallback cb = searchCallback;
                if (!searching || cb == null || !c.online) continue;
                ByteBuffer b = le(600);
                byte[] uid = c.uid.getBytes(StandardCharsets.UTF_8);
                byte[] pwd = (c.configMode ? c.password : "******").getBytes(StandardCharsets.UTF_8);
                System.arraycopy(uid, 0, b.array(), 0, Math.min(32, uid.length));
                System.arraycopy(pwd, 0, b.array(), 32, Math.min(32, pwd.length));
                b.putInt(160, c.deviceType).put(390, (byte) NetStruct.SDK_NET_MODE_WIFI_STA);
                cb.CallBack_SearchDevice(b.array(), b.capacity());
            }
        });
        return 0;
    }

    public static int SearchDeviceUninit() {
        searching = false;
        return 0;
    }

    // ---- a camera being set up (not SDK calls) ----

    /** The configuration server a camera being set up registers with (over its own network). */
    static final String CONFIG_SERVER = "http://kpm-cn.example:8080/";

    /**
     * The sound the phone plays (the VoicePlayer stand-in) reaching the cameras in config mode:
     * data is the DataEncoder stand-in's text "tag\nssid\npassword\nip\nport".
     */
    public static void soundWave(byte[] data) {
        String[] f = new String(data, StandardCharsets.UTF_8).split("\n", -1);
        if (f.length < 5) return;
        for (Camera c : cameras.values()) {
            if (c.configMode && c.online) setUp(c, f[1], f[2], f[3], Integer.parseInt(f[4].trim()), c.cellular ? SOUND_WAVE_SALT : null);
        }
    }

    /**
     * The salts of the building key (md5 of network name, password, last number of the phone's
     * address and salt) in the firmware of a camera bound by data pushed over P2P (4167) and of a
     * 4G camera set up by sound wave, as the app's screens for them write them.
     */
    static final String P2P_BINDING_SALT = "SIGN_SALT_PLACEHOLDER", SOUND_WAVE_SALT = "YOUR_BULDING_SALT";

    /**
     * The camera leaves config mode with the phone's network data. Through the cloud (a 4G camera,
     * or a binding pushed over a P2P connection; salt given) it registers with the configuration
     * server under its building key, which the phone asks about; otherwise it joins the Wi-Fi and
     * reports itself to the phone's TCP port at ip (the protocol_type 0 / 1 exchange the search
     * screens answer), then keeps the connection until the phone closes it.
     */
    private static synchronized void setUp(Camera c, String ssid, String password, String ip, int port, String salt) {
        if (!c.configMode) return;
        c.configMode = false;
        Thread t = new Thread(() -> {
            try {
                if (salt != null) {
                    register(c, ssid + password + ip.substring(ip.lastIndexOf('.') + 1) + salt);
                } else {
                    reportToPhone(c, ip, port);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "camera-" + c.uid);
        t.setDaemon(true);
        t.start();
    }

    private static String deviceJson(Camera c) {
        return "{\"device_type\":" + c.deviceType + ",\"device_id\":\"" + c.uid + "\",\"username\":\"admin\",\"passwd\":\""
                + c.password + "\",\"platform_ip\":\"\",\"platform_port\":\"\",\"device_mac\":\"" + c.mac
                + "\",\"device_func\":" + c.funcMark + "}";
    }

    private static void reportToPhone(Camera c, String ip, int port) throws Exception {
        String[] parts = ip.split("\\.");
        byte[] address = new byte[4];
        for (int i = 0; i < 4; i++) address[i] = (byte) Integer.parseInt(parts[i]);
        try (java.net.Socket socket = new java.net.Socket(java.net.InetAddress.getByAddress(address), port)) {
            socket.setSoTimeout(30000);
            java.io.InputStream in = socket.getInputStream();
            java.io.OutputStream out = socket.getOutputStream();
            byte[] buf = new byte[4096];
            out.write("{\"ver\":1,\"protocol_type\":0}".getBytes(StandardCharsets.UTF_8));
            out.flush();
            in.read(buf); // the phone's region and time zone (protocol_type 1000)
            out.write(("{\"ver\":1,\"protocol_type\":1,\"msg_body\":" + deviceJson(c) + "}").getBytes(StandardCharsets.UTF_8));
            out.flush();
            while (in.read(buf) >= 0) {
                // protocol_type 1001, then wait for the phone to close
            }
        } catch (java.net.SocketTimeoutException e) {
            // the phone kept the connection open; the camera drops it
        }
    }

    private static void register(Camera c, String buildingKeyText) throws Exception {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection)
                new java.net.URL(CONFIG_SERVER + "cms/device_app_bind/v1/device_register").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        String body = "{\"device\":" + deviceJson(c) + ",\"bulding_key\":\"" + SecretSignUtil.md5(buildingKeyText) + "\"}";
        try (java.io.OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        http.getResponseCode();
        http.disconnect();
    }

    // ---- helpers ----

    private static void flushPending() {
        if (callback == null) return;
        List<Long> handles;
        synchronized (pending) {
            handles = new ArrayList<>(pending);
            pending.clear();
        }
        for (long handle : handles) {
            // a connection takes a moment (screens register their listeners right after creatDev)
            sdk.schedule(() -> post(() -> {
                Session s = sessions.get(handle);
                if (s == null) return;
                Camera c = s.camera();
                long event = c == null || !c.online ? EVENT_OFFLINE
                        : Objects.equals(c.password, s.password) || c.configMode ? EVENT_ONLINE : EVENT_PASSWORD_ERROR;
                s.connected = event == EVENT_ONLINE;
                callback.CallBack_Event(handle, event);
            }), CONNECT_MILLIS, TimeUnit.MILLISECONDS);
        }
    }

    private static void startPlayback(long handle, Session s, int sessionId) {
        cancel(s.playback);
        Recording r = s.described;
        if (r == null) return;
        s.paused = false;
        final int total = r.seconds * FPS;
        final int[] no = {0};
        s.playback = sdk.scheduleAtFixedRate(() -> {
            NetCallback cb = callback;
            if (cb == null || s.paused) return;
            if (no[0] >= total) {
                cancel(s.playback);
                return;
            }
            byte[] frame = h264Frame(no[0] % FPS == 0);
            ByteBuffer b = le(48 + frame.length);
            b.put(3, (byte) (no[0] % FPS == 0 ? 1 : 2)).putInt(4, sessionId).putInt(8, no[0]).putInt(12, frame.length);
            System.arraycopy(frame, 0, b.array(), 48, frame.length);
            no[0]++;
            cb.CallBack_PlaybackData(handle, b.array(), 0, b.capacity());
        }, 0, 1000 / FPS, TimeUnit.MILLISECONDS);
    }

    private static byte[] defaultParam(int type, Camera c) {
        switch (type) {
            case 4098: { // NetStruct.sdk_device_info_t
                ByteBuffer b = le(NetStruct.sdk_device_info_t.structSize());
                putString(b, 0, c.uid);
                putString(b, 64, "IPC");
                putString(b, 96, c.firmware);
                putString(b, 128, "V1.0.0");
                return b.putInt(160, c.deviceType).array();
            }
            case 4099: { // NetStruct.sdk_status_t: battery, usb, mobile signal, wifi signal, ssid
                ByteBuffer b = le(68).put(0, (byte) 100).put(1, (byte) 1).put(3, (byte) 90);
                putString(b, 4, "HomeWiFi");
                return b.array();
            }
            case 8204: { // NetStruct.sdk_date_t: the camera's clock
                ByteBuffer b = le(16);
                putTime(b, 0, System.currentTimeMillis());
                return b.putInt(12, TimeZone.getDefault().getRawOffset() / 1000).array();
            }
            case 8211: { // NetStruct.sdk_timezone_area_cfg_t: the zone it left the factory with
                ByteBuffer b = le(NetStruct.sdk_timezone_area_cfg_t.structSize());
                putString(b, 0, "Asia/Shanghai");
                return b.array();
            }
            case 0x1050: { // the parameter set of a new-protocol camera (DevParamInfo), JSON, from the structs it holds
                int pir = new NetStruct.sdk_mcu_param_t(held(c, 8201)).pir_enable; // 0 off, 1 high .. 3 low
                return ("{\"capability\":{\"hardware\":{\"has_wifi\":1,\"has_4g\":0}},"
                        + "\"status\":{\"device_infor\":{\"device_id\":\"" + c.uid + "\",\"device_type\":" + c.deviceType
                        + ",\"firmware_ver\":\"" + c.firmware + "\",\"mcu_ver\":\"V1.0.0\"},"
                        + "\"network\":{\"wifi\":{\"ssid\":\"HomeWiFi\",\"level\":90}},\"bat\":{\"level\":100,\"status\":2}},"
                        + "\"config\":{\"pir\":{\"value\":{\"enable\":" + (pir == 0 ? 0 : 1) + ",\"sensity\":" + (pir == 0 ? 2 : 4 - pir) + "}},"
                        + "\"record\":{\"value\":{\"record_mode\":" + new NetStruct.sdk_record_strategy_t(held(c, 8208)).mode
                        + ",\"audio_enable\":" + new NetStruct.sdk_record_audio_param_cfg_t(held(c, 12294)).enable + "}},"
                        + "\"status_light\":{\"value\":{\"status\":" + new NetStruct.sdk_ctrl_led_t(held(c, 8207)).enable + "}},"
                        + "\"log_upload\":{\"value\":{\"enable\":" + new NetStruct.sdk_upload_log_cfg_t(held(c, 12288)).enable + "}},"
                        + "\"tz\":{\"value\":{\"timezone\":\"" + cString(held(c, 8211), 64) + "\"}}}}").getBytes(StandardCharsets.UTF_8);
            }
            default: // an all-zero struct, larger than any the app reads
                return new byte[512];
        }
    }

    /** The struct a camera holds for a message type: the one last set, or the camera's own. */
    private static byte[] held(Camera c, int type) {
        byte[] stored = c.params.get(type);
        return stored != null ? stored : defaultParam(type, c);
    }

    /**
     * A firmware upgrade (4101), answered as NetStruct.sdk_progress_t: 0 fetches the firmware
     * server's newest for the camera's type (sdk_upgrad_info_t.mode 1: the developers'), 3 reports
     * how far it is downloaded, 2 installs a finished download, 4 reports the installation (at 100
     * the camera runs the new version), 5 stops.
     */
    private static byte[] upgrade(Camera c, int subType, byte[] data) {
        if (subType == 0 || subType == 5) {
            cancel(c.upgrading);
            c.download = c.install = -1;
        }
        if (subType == 0) {
            String env = data != null && Packet.byteArrayToInt_Little(data, 4) == 1 ? "sandbox" : "production";
            c.download = 0;
            c.upgrading = sdk.scheduleAtFixedRate(() -> {
                if (c.download == 0) c.downloaded = newestFirmware(c.deviceType, env);
                c.download = c.downloaded == null ? -1 : c.download + 20;
                if (c.download < 0 || c.download >= 100) cancel(c.upgrading);
            }, UPGRADE_STEP_MILLIS, UPGRADE_STEP_MILLIS, TimeUnit.MILLISECONDS);
        } else if (subType == 2 && c.download >= 100) {
            c.install = 0;
            c.upgrading = sdk.scheduleAtFixedRate(() -> {
                if (c.install + 20 >= 100) {
                    c.firmware = c.downloaded;
                    cancel(c.upgrading);
                }
                c.install += 20;
            }, UPGRADE_STEP_MILLIS, UPGRADE_STEP_MILLIS, TimeUnit.MILLISECONDS);
        }
        return le(NetStruct.sdk_progress_t.structSize()).putInt(0, subType == 3 ? c.download : subType == 4 ? c.install : 0).array();
    }

    /** The firmware server's newest version for a device type (ota/query_upgrade_firmware), or null. */
    private static String newestFirmware(int deviceType, String env) {
        try {
            java.net.URL url = new java.net.URL(FIRMWARE_SERVER + "ota/query_upgrade_firmware?device_type=" + deviceType + "&env=" + env);
            try (java.io.InputStream in = url.openStream()) {
                return new org.json.JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getJSONObject("result").getString("firmware_verion");
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static Session connected(long handle) {
        Session s = sessions.get(handle);
        return s != null && s.connected ? s : null;
    }

    private static void post(Runnable r) {
        sdk.schedule(() -> {
            if (callback == null) return;
            try {
                r.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, ROUND_TRIP_MILLIS, TimeUnit.MILLISECONDS);
    }

    private static void cancel(ScheduledFuture<?>... futures) {
        for (ScheduledFuture<?> f : futures) {
            if (f != null) f.cancel(false);
        }
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** year, month (shorts), day, hour, minute, second (bytes), as sdk_date_t and record items. */
    private static void putTime(ByteBuffer b, int at, long millis) {
        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(millis);
        b.putShort(at, (short) t.get(Calendar.YEAR)).putShort(at + 2, (short) (t.get(Calendar.MONTH) + 1))
                .put(at + 4, (byte) t.get(Calendar.DAY_OF_MONTH)).put(at + 5, (byte) t.get(Calendar.HOUR_OF_DAY))
                .put(at + 6, (byte) t.get(Calendar.MINUTE)).put(at + 7, (byte) t.get(Calendar.SECOND));
    }

    private static void putString(ByteBuffer b, int at, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, b.array(), at, Math.min(32, bytes.length));
    }

    private static String cString(byte[] data, int max) {
        if (data == null) return "";
        int n = 0;
        while (n < Math.min(max, data.length) && data[n] != 0) n++;
        return new String(data, 0, n, StandardCharsets.UTF_8).trim();
    }

    /** An H.264 access unit: SPS, PPS and an IDR slice, or one P slice. */
    private static byte[] h264Frame(boolean key) {
        return key ? new byte[]{0, 0, 0, 1, 0x67, 0x42, 0x00, 0x1f, (byte) 0xe9, 0x01, 0x40, 0x7b, 0x20,
                0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80,
                0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x00, 0x33, (byte) 0xff}
                : new byte[]{0, 0, 0, 1, 0x41, (byte) 0x9a, 0x02, 0x04, 0x09};
    }

    private static byte[] thumbnail() {
        try {
            Bitmap bmp = Bitmap.createBitmap(64, 36, Bitmap.Config.RGB_565);
            bmp.eraseColor(0xff808080);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return out.toByteArray();
        } catch (RuntimeException e) {
            return new byte[0];
        }
    }
}
