package com.dalvevel.tony.smarthouse.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters for the cloud API.
 */
public class SecretSignUtil {

    /** MD5 of the UTF-8 bytes of text, as 32 lower-case hex digits. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signature of a request, as NewForgetPwdActivity builds it: md5 of the method, then each
     * "key=value" in key order, then the secret key.
     */
    public static String sign(String method, Map<String, String> data) {
        StringBuilder sb = new StringBuilder(method);
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(data).entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5(sb.append("YOUR_SECRET_KEY").toString());
    }
}
