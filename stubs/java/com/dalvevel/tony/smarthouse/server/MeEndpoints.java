/*
 * Stand-in for the app's update server (the Me tab): ApkUpdateHelper asks
 * https://updates.example/apk_ota_config.json for the newest app version and downloads the APK it
 * names. Both paths are CloudServer endpoints; a small TLS front on port 443 (the https default)
 * passes https requests on to CloudServer, also those of the IVY cloud (IvyEndpoints). Its
 * certificate (stubs/updates.p12, made with keytool for updates.example, the IVY hosts and the
 * vendor's web pages' mm.vendor.example) is made
 * the JVM's trust store, as the phone would trust the real servers.
 *
 * Tests: publishApk(versionCode, versionName) sets the version the server reports (by default the
 * app's own, i.e. "no newer version"); start()/stop() the https front (register() starts it).
 */
package com.dalvevel.tony.smarthouse.server;

import com.dalvevel.tony.smarthouse.BuildConfig;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class MeEndpoints {
    public static final String APK_CONTENT = "onecam apk stand-in";
    private static volatile int apkVersionCode = BuildConfig.VERSION_CODE;
    private static volatile String apkVersionName = BuildConfig.VERSION_NAME;
    private static HttpsServer tls;

    public static void publishApk(int versionCode, String versionName) {
        apkVersionCode = versionCode;
        apkVersionName = versionName;
    }

    static void register() {
        CloudServer.on("apk_ota_config.json", r -> {
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("versionCode", apkVersionCode);
            config.put("versionName", apkVersionName);
            config.put("content", "Version " + apkVersionName);
            config.put("download", "https://updates.example/onecam.apk");
            return config;
        });
        CloudServer.on("onecam.apk", r -> APK_CONTENT);
        start();
    }

    /** Starts the https front (idempotent): every request goes on to CloudServer's http port unchanged. */
    public static synchronized void start() {
        if (tls != null) return;
        try {
            // stubs/updates.p12 was made with: keytool -genkeypair -alias updates -keyalg EC -groupname secp256r1
            //   -sigalg SHA256withECDSA -dname CN=updates.example -ext SAN=dns:updates.example,dns:sandboxt-api.ivyiot.io,
            //   dns:test-api.myfoscam.com,dns:api.myfoscam.cn,dns:api.myfoscam.com,dns:test.myfoscam.com,dns:www.myfoscam.cn,
            //   dns:www.myfoscam.com,dns:mm.vendor.example -startdate 2020/01/01 -validity 36500 -storetype PKCS12 -keystore updates.p12 -storepass changeit
            File store = new File(CloudServer.stubsFolder(), "updates.p12");
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

            tls = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
            tls.setHttpsConfigurator(new HttpsConfigurator(context));
            tls.createContext("/", ex -> {
                HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + CloudServer.PORT + ex.getRequestURI()).openConnection();
                c.setRequestMethod(ex.getRequestMethod());
                byte[] body = ex.getRequestBody().readAllBytes();
                if (body.length > 0) {
                    c.setDoOutput(true);
                    c.getOutputStream().write(body);
                }
                int status = c.getResponseCode();
                if (c.getContentType() != null) ex.getResponseHeaders().set("Content-Type", c.getContentType());
                byte[] reply = (status < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes();
                ex.sendResponseHeaders(status, reply.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply);
                }
            });
            tls.start();
        } catch (Exception e) {
            System.err.println("MeEndpoints: no https front on port 443: " + e);
        }
    }

    public static synchronized void stop() {
        if (tls != null) tls.stop(0);
        tls = null;
    }
}
