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

    // share (issue 10): these go to the device's server, which the caller passes ("device_server").

    /**
     * 共享 发起请求: the owner asks for a share code for one of its devices.
     */
    public void shareRequest(String deviceUrl, String token, String deviceId, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(deviceUrl, UrlConstants.SHARE_SHARE_DEVICE_REQUEST, params("token", token, "device_id", deviceId), mClass, callback);
    }

    /**
     * 共享 获取子用户列表: the accounts a device is shared with.
     */
    public void getSharedUsers(String deviceUrl, String token, String deviceId, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(deviceUrl, UrlConstants.SHARE_SHARE_DEVICE_GET_SHARED_USERS, null,
                query("token", token, "device_id", deviceId), mClass, callback);
    }

    /**
     * 共享 主用户删除子用户
     */
    public void deleteShareUser(String deviceUrl, String token, String deviceId, String shareUser, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(deviceUrl, UrlConstants.SHARE_SHARE_DEVICE_DELETE_SHARE_USER,
                params("token", token, "device_id", deviceId, "share_user", shareUser), mClass, callback);
    }

    /**
     * 共享 添加共享设备: the token's account adds the device that a scanned share code names.
     */
    public void addShareDevice(String deviceUrl, String token, String shareCode, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(deviceUrl, UrlConstants.SHARE_SHARE_DEVICE_ADD, params("token", token, "share_code", shareCode), mClass, callback);
    }

    /**
     * 转让设备 to another account (phone number or e-mail).
     */
    public void deviceTransfer(String deviceUrl, String token, String deviceId, String user, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(deviceUrl, UrlConstants.KEY_DEVICE_TRANSFER, params("token", token, "device_id", deviceId, "user", user), mClass, callback);
    }

    // push (issue 11)

    /**
     * 获取免打扰设置: the user's do-not-disturb hours for alarm messages, from the given server.
     */
    public void getInterruptMsgConfig(String deviceUrl, String token, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(deviceUrl, UrlConstants.KEY_DEVICE_GET_MSG_CONFIG, null, query("token", token), mClass, callback);
    }

    /**
     * 设置免打扰: enable "1" keeps alarm messages quiet from startTime to endTime (hours), "0" lets them through.
     */
    public void setInterruptMsgConfig(String deviceUrl, String token, String enable, String startTime, String endTime, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(deviceUrl, UrlConstants.KEY_DEVICE_SET_MSG_CONFIG,
                params("token", token, "enable", enable, "start_time", startTime, "end_time", endTime), mClass, callback);
    }

    /**
     * 设置3方推送参数: the token of the phone maker's push service, for the server to push alarms through.
     */
    public void setThirdPushParam(String token, String pushToken, String phoneBrand, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(getServer(), UrlConstants.SET_THIRD_PUSH_PARAM,
                params("token", token, "push_token", pushToken, "phone_brand", phoneBrand), mClass, callback);
    }
}
