/*
 * Stand-in for the vendor's cloud servers (user server um.*, regional device servers iot.*, cloud
 * storage, ...): one small in-memory HTTP server on 127.0.0.1:8080. stubs/hosts maps every host
 * name the app calls to 127.0.0.1, so all of them reach this one server; it answers by path only.
 * Replies use the shape the app's beans parse: {"ret_code":0,"err_msg":"...","result":{...}}.
 *
 * Tests: CloudServer.start() (idempotent), reset() between tests, stop() after the class, lastCode()
 * for the verification code last made, addUser/newToken/addDevice to set up state.
 * New endpoint: on("dm/some/path", r -> ok(...)) in the static block (path without host, leading
 * '/' or trailing '?'); r.p("name") reads a query, form or JSON parameter, user(r) the token's user.
 * A handler that returns a byte[] serves a file.
 */
package com.dalvevel.tony.smarthouse.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class CloudServer {
    public static final int PORT = 8080;

    /** One request: its path, method and every query/form/JSON parameter. */
    public static final class Req {
        public final String path, method;
        public final Map<String, String> params;
        Req(String path, String method, Map<String, String> params) {
            this.path = path; this.method = method; this.params = params;
        }
        public String p(String name) { return params.get(name); }
    }

    public interface Handler { Object handle(Req r) throws Exception; }

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static HttpServer server;

    /** user name -> password */
    public static final Map<String, String> users = new ConcurrentHashMap<>();
    /** session token -> user name */
    public static final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** user name -> verification code last sent to it */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** user name -> device id -> the device's fields (device_id, device_alias, ...) */
    public static final Map<String, Map<String, Map<String, Object>>> devices = new ConcurrentHashMap<>();
    private static volatile String lastCode;

    /** Waits up to a minute for the port while another test run on this machine holds it. */
    public static synchronized void start() throws IOException, InterruptedException {
        if (server != null) return;
        for (int tries = 0; server == null; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (BindException e) {
                if (tries == 300) throw e;
                Thread.sleep(200);
            }
        }
        server.createContext("/", CloudServer::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        MeEndpoints.start(); // the https front, again after a test stopped it
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static void reset() {
        users.clear(); tokens.clear(); codes.clear(); devices.clear();
        lastCode = null;
    }

    public static String lastCode() { return lastCode; }

    public static void addUser(String user, String password) { users.put(user, password); }

    /** A logged-in session for user, as a successful login makes. */
    public static String newToken(String user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    public static void addDevice(String user, String deviceId, Map<String, Object> fields) {
        Map<String, Object> device = new LinkedHashMap<>(fields);
        device.put("device_id", deviceId);
        devices.computeIfAbsent(user, u -> new ConcurrentHashMap<>()).put(deviceId, device);
    }

    public static void on(String path, Handler handler) { HANDLERS.put(path, handler); }

    /** The stubs/ folder: where the hosts file that the JVM reads lies. */
    static File stubsFolder() {
        return new File(System.getProperty("jdk.net.hosts.file", "stubs/hosts")).getAbsoluteFile().getParentFile();
    }

    public static Map<String, Object> ok(Object result) {
        Map<String, Object> reply = err(0, "success");
        if (result != null) reply.put("result", result);
        return reply;
    }

    public static Map<String, Object> err(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ret_code", code);
        reply.put("err_msg", message);
        return reply;
    }

    /** The user that the request's token belongs to, or null. */
    public static String user(Req r) {
        String token = r.p("token");
        return token == null ? null : tokens.get(token);
    }

    static String newCode(String user) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(user, code);
        lastCode = code;
        return code;
    }

    private static Map<String, Object> session(String user) {
        Map<String, Object> result = new HashMap<>();
        result.put("token", newToken(user));
        return ok(result);
    }

    private static void dropSessions(String user) {
        tokens.values().removeIf(user::equals);
    }

    static {
        // accounts. Codes: 122 unknown user, 123 user exists, 124 wrong code,
        // 125 wrong password, 121 weak password, 130 token not valid.
        on("um/user/register_request_identify_code", r -> {
            if (users.containsKey(r.p("user"))) return err(123, "user exists");
            newCode(r.p("user"));
            return ok(null);
        });
        on("um/user/register", r -> {
            String user = r.p("user");
            if (users.containsKey(user)) return err(123, "user exists");
            if (r.p("identify_code") == null || !r.p("identify_code").equals(codes.get(user))) return err(124, "wrong identify code");
            if (r.p("passwd") == null || r.p("passwd").length() < 6) return err(121, "password too weak");
            codes.remove(user);
            users.put(user, r.p("passwd"));
            return ok(null);
        });
        on("um/user/login", r -> {
            String password = users.get(r.p("user"));
            if (password == null) return err(122, "user not exist");
            if (!password.equals(r.p("passwd"))) return err(125, "wrong password");
            return session(r.p("user"));
        });
        on("dm/user/visitor_login", r -> session("visitor:" + r.p("uuid")));
        Handler logout = r -> {
            if (user(r) == null) return err(130, "token not valid");
            tokens.remove(r.p("token"));
            return ok(null);
        };
        on("um/user/logout", logout);
        on("dm/user/logout", logout);
        on("um/user/retrieve_pw_request_identify_code", r -> {
            if (!users.containsKey(r.p("user"))) return err(122, "user not exist");
            newCode(r.p("user"));
            return ok(null);
        });
        on("um/user/retrieve_passwd", r -> {
            String user = r.p("user");
            if (!users.containsKey(user)) return err(122, "user not exist");
            if (r.p("identify_code") == null || !r.p("identify_code").equals(codes.get(user))) return err(124, "wrong identify code");
            if (r.p("passwd") == null || r.p("passwd").length() < 6) return err(121, "password too weak");
            codes.remove(user);
            users.put(user, r.p("passwd"));
            dropSessions(user);
            return ok(null);
        });
        on("um/user/update_passwd", r -> {
            String user = r.p("user");
            if (!users.containsKey(user)) return err(122, "user not exist");
            if (!users.get(user).equals(r.p("old_passwd"))) return err(125, "wrong password");
            if (r.p("new_passwd") == null || r.p("new_passwd").length() < 6) return err(121, "password too weak");
            users.put(user, r.p("new_passwd"));
            dropSessions(user);
            return ok(null);
        });
        on("dm/user/delete_account", r -> {
            String user = user(r);
            if (user == null) return err(130, "token not valid");
            if (!java.util.Objects.equals(users.get(user), r.p("passwd"))) return err(125, "wrong password");
            users.remove(user);
            devices.remove(user);
            dropSessions(user);
            return ok(null);
        });
        MeEndpoints.register();
        LiveEndpoints.register();
        AccessPasswordEndpoints.register();
        ShareEndpoints.register();
        AddDeviceEndpoints.register();
        AlarmEndpoints.register();
        DeviceEndpoints.register();
        SettingsEndpoints.register();
        SimEndpoints.register();
        CloudEndpoints.register();
        IvyEndpoints.register();
        WebPageEndpoints.register();
    }

    private static void serve(HttpExchange ex) throws IOException {
        // a path written with "//" (a tag with a leading '/') reads as an authority: put it back
        URI uri = ex.getRequestURI();
        String path = ((uri.getAuthority() == null ? "" : uri.getAuthority()) + uri.getPath()).replaceAll("^/+", "");
        Map<String, String> params = new HashMap<>();
        parseForm(uri.getRawQuery(), params);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            Map<String, Object> json = GSON.fromJson(body, new TypeToken<Map<String, Object>>() {}.getType());
            json.forEach((k, v) -> params.put(k, v instanceof String ? (String) v : GSON.toJson(v)));
        } else {
            parseForm(body, params);
        }
        Handler handler = HANDLERS.get(path);
        int status = 200;
        String reply;
        byte[] file = null; // a handler's byte[] is a file, sent as it is
        try {
            Object result = handler == null ? err(404, "no such path: " + path) : handler.handle(new Req(path, ex.getRequestMethod(), params));
            if (result instanceof byte[]) file = (byte[]) result;
            reply = result instanceof String ? (String) result : GSON.toJson(result);
            if (handler == null) status = 404;
        } catch (Exception e) {
            status = 500;
            reply = GSON.toJson(err(500, String.valueOf(e)));
        }
        byte[] bytes = file != null ? file : reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", file != null ? "application/octet-stream"
                : reply.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
