package com.dalvevel.tony.smarthouse.util;

import com.dalvevel.tony.smarthouse.constants.UrlConstants;
import com.dalvevel.tony.smarthouse.manager.RequestManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * The app's cloud API: each call builds the parameters of one endpoint and sends them through
 * RequestManager. The reply comes back through the callback with the endpoint path as apiName,
 * parsed into the given class. um/user/* goes to the user server (UrlConstants.APP_URL), dm/* to
 * the server of the user's region (getServer()).
 */
public class RequestApiDataUtils {

    private static RequestApiDataUtils instance = null;
    private static String mServer = null;

    public static synchronized RequestApiDataUtils getInstance() {
        if (instance == null) {
            instance = new RequestApiDataUtils();
        }
        return instance;
    }

    /**
     * Picks the region's server: 1 North America, 99 test, 0 and any other value China.
     */
    public static void setServer(int area) {
        if (area == 1) {
            mServer = "http://iot.usa.cloud.example:8080/";
        } else if (area == 99) {
            mServer = "http://iot.test.example:8080/";
        } else {
            mServer = "http://iot.cn.cloud.example:8080/";
        }
    }

    /**
     * Until setServer is called, the server of the stored area_type.
     */
    public static String getServer() {
        if (mServer == null) {
            setServer(UserPreferenceUtils.read("area_type", 0));
        }
        return mServer;
    }

    /**
     * Query string of name/value pairs, values URL-encoded.
     */
    private static String query(String... pairs) {
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static HashMap<String, String> params(String... pairs) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return map;
    }

    /**
     * 注册验证码: sends a verification code to the user name (phone or e-mail).
     */
    public void getRegisterIdentifyCode(String user, String lang, String senderFrom, String accessId, String timestamp, String sign, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(UrlConstants.APP_URL, UrlConstants.KEY_USER_REGISTER_REQUEST_CODE, null,
                query("user", user, "lang", lang, "sender_from", senderFrom, "access_id", accessId, "timestamp", timestamp, "sign", sign), mClass, callback);
    }

    /**
     * 注册
     */
    public void getRegister(String user, String passwd, String identifyCode, String accessId, String timestamp, String sign, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(UrlConstants.APP_URL, UrlConstants.KEY_USER_REGISTER,
                params("user", user, "passwd", passwd, "identify_code", identifyCode, "access_id", accessId, "timestamp", timestamp, "sign", sign), mClass, callback);
    }

    /**
     * 登录: the reply holds the session token.
     */
    public void getLogin(String user, String passwd, String accessId, String timestamp, String sign, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(UrlConstants.APP_URL, UrlConstants.KEY_USER_LOGIN,
                params("user", user, "passwd", passwd, "access_id", accessId, "timestamp", timestamp, "sign", sign), mClass, callback);
    }

    /**
     * 游客登录: a session without an account, for this phone's id.
     */
    public void getVisitorLogin(String uuid, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(getServer(), UrlConstants.TOURIST_DEVICE_LOGIN, params("uuid", uuid), mClass, callback);
    }

    /**
     * 重置密码验证码, from the user server.
     */
    public void getRetriveIdentifyCode(String user, String lang, String senderFrom, String accessId, String timestamp, String sign, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(UrlConstants.APP_URL, UrlConstants.KEY_RETRIEVE_PW_IDENTIFY_CODE, null,
                query("user", user, "lang", lang, "sender_from", senderFrom, "access_id", accessId, "timestamp", timestamp, "sign", sign), mClass, callback);
    }

    /**
     * The same request sent to the region's server, which callers alternate with the one above.
     */
    public void getRetriveIdentifyCode1(String user, String lang, String senderFrom, String accessId, String timestamp, String sign, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(getServer(), UrlConstants.KEY_RETRIEVE_PW_IDENTIFY_CODE, null,
                query("user", user, "lang", lang, "sender_from", senderFrom, "access_id", accessId, "timestamp", timestamp, "sign", sign), mClass, callback);
    }

    /**
     * 重置密码 with the verification code.
     */
    public void getRetrievePassword(String user, String passwd, String identifyCode, String accessId, String timestamp, String sign, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(UrlConstants.APP_URL, UrlConstants.KEY_RETRIEVE_PASSWD,
                params("user", user, "passwd", passwd, "identify_code", identifyCode, "access_id", accessId, "timestamp", timestamp, "sign", sign), mClass, callback);
    }

    /**
     * 修改密码
     */
    public void getUpdatePassword(String user, String oldPasswd, String newPasswd, String accessId, String timestamp, String sign, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(UrlConstants.APP_URL, UrlConstants.KEY_UPDATE_PASSWORD,
                params("user", user, "old_passwd", oldPasswd, "new_passwd", newPasswd, "access_id", accessId, "timestamp", timestamp, "sign", sign), mClass, callback);
    }

    /**
     * 删除账号, confirmed with the password.
     */
    public void getDeleteAccount(String token, String passwd, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(getServer(), UrlConstants.KEY_DELETE_ACCOUNT, params("token", token, "passwd", passwd), mClass, callback);
    }
}
