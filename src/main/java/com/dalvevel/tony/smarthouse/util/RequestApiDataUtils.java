package com.dalvevel.tony.smarthouse.util;

import com.dalvevel.tony.smarthouse.constants.OTAUpgradeUrlConstants;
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

    // the camera list: the device list, its states and names. deviceUrl is the region's server
    // (RadioPageActivity.getDeviceServer()); a null deviceUrl means getServer(). Replies that concern
    // one device carry its id back as the callback's arg.

    private static String server(String deviceUrl) {
        return deviceUrl == null ? getServer() : deviceUrl;
    }

    /**
     * 获取绑定设备的信息列表: every bound device with its alias, type, login and extern JSON.
     */
    public void getAllDeviceList(String deviceUrl, String token, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(server(deviceUrl), UrlConstants.KEY_DEVICES_GET_DEVICE_LIST, null, query("token", token), mClass, callback);
    }

    /**
     * 删除设备: unbinds the device from the account.
     */
    public void getDelDevice(String deviceUrl, String token, String deviceId, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(server(deviceUrl), UrlConstants.KEY_DEVICES_BIND_DEL_DEVICES, params("token", token, "device_id", deviceId), deviceId, mClass, callback);
    }

    /**
     * 获取设备配置信息 of one device.
     */
    public void getDeviceInfor(String deviceUrl, String token, String deviceId, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(server(deviceUrl), UrlConstants.KEY_DEVICE_GET_DEVICE_INFOR, deviceId, query("token", token, "device_id", deviceId), mClass, callback);
    }

    /**
     * Aliases of the devices in deviceIds ("A,B,C").
     */
    public void getDeviceAliasV2(String deviceUrl, String token, String deviceIds, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(server(deviceUrl), "dm/v2/device/query_devices_alias?", deviceIds, query("token", token, "device_ids", deviceIds), mClass, callback);
    }

    /**
     * Online state of one device.
     */
    public void getDeivceStatus(String deviceUrl, String token, String deviceId, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(server(deviceUrl), "dm/device_operation/get_status?", deviceId, query("token", token, "device_id", deviceId), mClass, callback);
    }

    /**
     * Online state of the devices in deviceIds (['A','B']), eight at most.
     */
    public void getMultiDeviceStatus(String deviceUrl, String token, String deviceIds, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(server(deviceUrl), "dm/device_operation/get_multi_device_status?", null, query("token", token, "device_ids", deviceIds), mClass, callback);
    }

    /**
     * Online state of a device of the newer protocol (bit 15 of its function mark).
     */
    public void getV2DeviceStatus(String deviceId, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(getServer(), "device/v1/get_device_status?", deviceId,
                query("token", UserPreferenceUtils.read("deviceToken", ""), "device_id", deviceId), mClass, callback);
    }

    /**
     * Wakes a sleeping (battery) device.
     */
    public void wakeupDevice(String deviceUrl, String token, String deviceId, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(server(deviceUrl), "dm/device_operation/wakeup_device", params("token", token, "device_id", deviceId), deviceId, mClass, callback);
    }

    /**
     * 获取设备影子: the state the device last reported (battery, signal, SIM).
     */
    public void getDeviceOtherInfo(String deviceUrl, String deviceId, String token, String arg, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(server(deviceUrl), UrlConstants.KEY_GET_DEVICE_SHADOW, arg, query("token", token, "device_id", deviceId), mClass, callback);
    }

    /**
     * 更新设备影子 with the desired state (JSON); a null mClass sends it without a reply.
     */
    public void setDeviceOtherInfo(String deviceUrl, String deviceId, String token, int version, String state, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(server(deviceUrl), UrlConstants.KEY_UPDATE_DEVICE_SHADOW,
                params("token", token, "device_id", deviceId, "version", String.valueOf(version), "state", state), deviceId, mClass, callback);
    }

    /**
     * 用户设置时区: the phone's offset from UTC in seconds.
     */
    public void setTimeZone(String deviceUrl, String token, String timezone, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(server(deviceUrl), UrlConstants.KEY_DEVICE_SET_TIME_ZONE, params("token", token, "timezone", timezone), mClass, callback);
    }

    /**
     * 获取设备是否开启访问密码
     */
    public void checkDeviceAccessPasswordEnabled(String token, String deviceId, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(getServer(), UrlConstants.KEY_DEVICE_CHECK_ACCESS_PASSWORD + "?", deviceId, query("token", token, "device_id", deviceId), mClass, callback);
    }

    /**
     * Whether newer firmware exists for a device type and version; env is "sandbox" or "production".
     */
    public void checkForOTAupgrade(String version, String deviceType, String env, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(getServer(), "ota/check_need_upgrade?", version, query("version", version, "device_type", deviceType, "env", env), mClass, callback);
    }

    /**
     * The cloud plan state of a device, asked with the cloud token.
     */
    public void getCameraPlusStatus(String deviceUrl, String cloudToken, String deviceId, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(server(deviceUrl), UrlConstants.KEY_GET_CLOUD_CAM_PLUS_STATUS, deviceId, query("token", cloudToken, "device_id", deviceId), mClass, callback);
    }

    /**
     * The cloud storage limits of a device (its plan), asked with the cloud token.
     */
    public static void queryCloudInfo(String cloudToken, String deviceId, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(getServer(), UrlConstants.KEY_GET_CLOUD_INFO + "?", deviceId, query("token", cloudToken, "device_id", deviceId), mClass, callback);
    }

    /**
     * The app store page for a device: its accessories and services.
     */
    public static String getAppStoreUrl(String deviceId, String language, boolean developer, String deviceName, int deviceType) {
        return "https://mm.vendor.example/app/h5/store?" + query("device_id", deviceId, "language", language,
                "env", developer ? "sandbox" : "production", "device_name", deviceName, "device_type", String.valueOf(deviceType));
    }

    // 4G SIM cards of the list's devices (their data plans)

    private static final String SIM_FLOW_PAGE = "https://mm.vendor.example/app/h5/sim_flow?";

    /**
     * The page that sells data for a SIM card.
     */
    public String get4GFowUrl(String iccid, String account) {
        return SIM_FLOW_PAGE + query("iccid", iccid, "account", account);
    }

    /**
     * The same page with the card's state given as parameters.
     */
    public String get4GFowUrl(HashMap<String, String> map) {
        StringBuilder sb = new StringBuilder(SIM_FLOW_PAGE);
        for (java.util.Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(query(entry.getKey(), entry.getValue())).append('&');
        }
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * 获取ICCID信息: the card platform and purchase page of a SIM card, as a
     * QueryIccidCardInforBean; the ICCID comes back as the arg.
     */
    public void queryIccidCardInfor(String iccid, int area, HttpResponceCallback callback) {
        // RequestManager leaves this tag out of the URL: the path is part of app_url
        RequestManager.get(getServer() + "api/iccid/query_card_info?", UrlConstants.QUERY_ICCID_CARD_INFO, iccid, query("iccid", iccid, "area", String.valueOf(area)),
                5000, com.dalvevel.tony.smarthouse.bean.QueryIccidCardInforBean.class, callback);
    }

    /**
     * 通过ICCID查询绑定的客户ID
     */
    public void queryIccidBindInfo(String iccid, String uuid, String deviceId, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(getServer(), UrlConstants.KEY_GET_ICCID_BIND_INFO_URL, deviceId, query("iccid", iccid, "uuid", uuid, "device_id", deviceId), mClass, callback);
    }

    private static final String CARD_PLATFORM = "http://card.provider.example:8080/";

    /**
     * 获取SIM卡信息 from the card's platform; the ICCID comes back as the arg, as for the four below.
     */
    public void queryCardInfo(String iccid, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(CARD_PLATFORM, UrlConstants.KEY_QUERY_CARD_INFO, params("iccid", iccid), iccid, mClass, callback);
    }

    /**
     * 获取盛世ICCID卡信息
     */
    public void querySslyCardInfo(String iccid, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(CARD_PLATFORM, UrlConstants.KEY_QUERY_SSLY_CARD_INFO, params("iccid", iccid), iccid, mClass, callback);
    }

    /**
     * 查询大鑫大圣ICCID卡信息
     */
    public void queryDaxinDalianIccidCardInfo(String iccid, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(CARD_PLATFORM, UrlConstants.QUERY_DAXIN_DASHENG_ICCID_CARD_INFO, iccid, query("iccid", iccid), mClass, callback);
    }

    /**
     * 赛诺蓝拉物联ICCID卡信息 (a JSON post)
     */
    public void querySaiNuoLaiNaWulianIccidCardInfo(String iccid, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.postJson(CARD_PLATFORM, UrlConstants.QUERY_SAINUO_LAINA_WULIAN_ICCID_CARD_INFO, params("iccid", iccid), iccid, mClass, callback);
    }

    /**
     * 获取上海一链ICCID信息
     */
    public void queryYilianIccidCardInfo(String iccid, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(CARD_PLATFORM, UrlConstants.QUERY_YI_LIAN_ICCID_CARD_INFO, params("iccid", iccid), iccid, mClass, callback);
    }

    // share: these go to the device's server, which the caller passes ("device_server").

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

    // ---- adding a camera ----

    /** The configuration servers that cameras being set up register with (China, overseas). */
    private static final String CMS_SERVER = "http://kpm-cn.example:8080/";
    private static final String CMS_OVERSEAS_SERVER = "http://kpm-usa.example:8080";

    /**
     * 绑定设备: binds deviceId to the token's account on the device server url.
     */
    public void getAddDevice(String url, String token, String deviceId, String manageType, String bindType, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(url, UrlConstants.KEY_DEVICES_BIND_ADD_DEVICES,
                params("token", token, "device_id", deviceId, "manage_type", manageType, "bind_type", bindType), mClass, callback);
    }

    /**
     * 设置设备信息: type, name and the camera's login of a bound device.
     */
    public void setDeviceInfor(String url, String token, String deviceId, String deviceType, String alias, String userName, String passwd, Class<?> mClass, HttpResponceCallback callback) {
        setDeviceInfor(url, token, deviceId, deviceType, alias, userName, passwd, "", mClass, callback);
    }

    /**
     * The same with extern, a JSON text of the camera's MAC and function mask.
     */
    public void setDeviceInfor(String url, String token, String deviceId, String deviceType, String alias, String userName, String passwd, String extern, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(url, UrlConstants.KEY_DEVICE_SET_DEVICE_INFOR,
                params("token", token, "device_id", deviceId, "device_type", deviceType, "device_alias", alias,
                        "device_username", userName, "device_passwd", passwd, "device_extern", extern), mClass, callback);
    }

    /**
     * 开启关闭设备访问密码
     */
    public void setDeviceAccessPassword(String token, String deviceId, boolean enabled, String password, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(getServer(), UrlConstants.KEY_DEVICE_SET_ACCESS_PASSWORD,
                params("token", token, "device_id", deviceId, "enabled", enabled ? "1" : "0", "access_password", password), mClass, callback);
    }

    /**
     * 国内设置设备注册信息: the phone's region and time zone for the camera that registers under
     * buldingKey.
     */
    public void updateConfigurationDeviceNetInfo(String serverInfo, String buldingKey, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(CMS_SERVER, UrlConstants.KEY_SET_CONFIGURATION_DEVICE_INFO,
                params("bulding_key", buldingKey, "server_infor", serverInfo), mClass, callback);
    }

    /**
     * 海外设置设备注册信息
     */
    public void updateOverseasConfigurationDeviceNetInfo(String serverInfo, String buldingKey, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(CMS_OVERSEAS_SERVER, UrlConstants.KEY_SET_OVERSEAS_CONFIGURATION_DEVICE_INFO,
                params("bulding_key", buldingKey, "server_infor", serverInfo), mClass, callback);
    }

    /**
     * 国内获取设备注册信息: what the camera registered under buldingKey.
     */
    public void getConfigurationDeviceInfo(String buldingKey, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(CMS_SERVER, UrlConstants.KEY_GET_DEVICE_REGISTER_INFO, null, query("bulding_key", buldingKey), mClass, callback);
    }

    /**
     * 海外获取设备注册信息
     */
    public void getOverseasConfigurationDeviceInfo(String buldingKey, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(CMS_OVERSEAS_SERVER, UrlConstants.KEY_GET_OVERSEAS_DEVICE_REGISTER_INFO, null, query("bulding_key", buldingKey), mClass, callback);
    }

    /**
     * 唤醒设备 (devices whose function mark has bit 15): no token needed.
     */
    public void wakeupV2Device(String deviceId, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(getServer(), "dm/v2/device_operation/wakeup_device", params("device_id", deviceId), mClass, callback);
    }

    // ---- live view ----
    // (wakeupDevice and getDeviceInfor: see the list's block above, which hands the device id back
    // as the arg; wakeupV2Device: see the add block)

    /**
     * 校验设备访问密码: ret_code 0 when the password opens the camera.
     */
    public void verifyDeviceAccessPassword(String token, String deviceId, String password, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(getServer(), UrlConstants.KEY_DEVICE_VERIFY_ACCESS_PASSWORD,
                params("token", token, "device_id", deviceId, "password", password), mClass, callback);
    }

    // push messages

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

    /**
     * 设置设备别名; a null url means the region's server.
     */
    public void setDeviceAlias(String url, String token, String deviceId, String alias, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.post(url == null ? getServer() : url, "dm/device/set_device_alias",
                params("token", token, "device_id", deviceId, "device_alias", alias), mClass, callback);
    }

    // cloud storage calls of the screens the camera list opens. A null or
    // empty url means the cloud server.

    private static final String CLOUD_SERVER = "http://aic-cn.example:8080/";

    private static String cloud(String url) {
        return url == null || url.isEmpty() ? CLOUD_SERVER : url;
    }

    /** The cloud server (its web store among others). */
    public static String getCloudServer() {
        return CLOUD_SERVER;
    }

    /** The server of the page that sells cloud plans. */
    public static String getCloudBuyServer() {
        return CLOUD_SERVER;
    }

    /**
     * The file names of one day's cloud recordings.
     */
    public void queryCloudRecord(String url, String token, String deviceId, String year, String month, String day, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(cloud(url), UrlConstants.KEY_GET_QUERY_RECORD, null,
                query("token", token, "device_id", deviceId, "year", year, "month", month, "day", day), mClass, callback);
    }

    /**
     * The days of a month that have cloud recordings; "year-month" comes back as the arg.
     */
    public void queryCloudRecordMonthInfo(String url, String token, String deviceId, String year, String month, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(cloud(url), UrlConstants.KEY_GET_QUERY_MONTH_RECORD, year + "-" + month,
                query("token", token, "device_id", deviceId, "year", year, "month", month), mClass, callback);
    }

    /**
     * 获取云存储图片下载地址 of one recording.
     */
    public void downloadCloudRecordImage(String url, String token, String deviceId, int year, int month, int day, String fileName, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(cloud(url), UrlConstants.KEY_GET_CLOUD_IMAGE_DONWLOAD, fileName, query("token", token, "device_id", deviceId,
                "year", String.valueOf(year), "month", String.valueOf(month), "day", String.valueOf(day), "file_name", fileName), mClass, callback);
    }

    /**
     * 获取云存储视频下载地址 of one recording; its file name comes back as the arg.
     */
    public void getDownloadCloudRecordPath(String url, String token, String deviceId, int year, int month, int day, String fileName, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(cloud(url), UrlConstants.KEY_GET_CLOUD_VIDEO_DONWLOAD, fileName, query("token", token, "device_id", deviceId,
                "year", String.valueOf(year), "month", String.valueOf(month), "day", String.valueOf(day), "file_name", fileName), mClass, callback);
    }

    /**
     * Deletes one cloud recording; its file name comes back as the arg.
     */
    public void deleteCloudRecord(String url, String token, String deviceId, int year, int month, int day, String fileName, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(cloud(url), UrlConstants.KEY_DELETE_CLOUD_RECORD, fileName, query("token", token, "device_id", deviceId,
                "year", String.valueOf(year), "month", String.valueOf(month), "day", String.valueOf(day), "file_name", fileName), mClass, callback);
    }

    // camera settings

    /**
     * The newest firmware of a device type (version and description); env is "sandbox" or "production".
     */
    public void queryUpgradeFirmware(String deviceType, String env, Class<?> mClass, HttpResponceCallback callback) {
        RequestManager.get(getServer(), OTAUpgradeUrlConstants.OTA_QUERY_UPGRADE_FIRMWARE, deviceType, query("device_type", deviceType, "env", env), mClass, callback);
    }
}
