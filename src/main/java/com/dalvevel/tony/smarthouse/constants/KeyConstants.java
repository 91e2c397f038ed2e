/*
 * String constants shared across the app: short key names for login and registration flags,
 * account credentials, an avatar index, cloud tokens and cloud-storage settings, plus three server
 * addresses.
 */
package com.dalvevel.tony.smarthouse.constants;

public class KeyConstants {
    //保存APP版本的key
    public static final String APP_VERSION = "appversion";

    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String TOKEN = "token";
    public static final String AREA = "area_type";
    public static final String IS_LOGIN_KEY = "isLogin";

    public static final String USER_AVATAR_INDEX = "user_avatar_index";

    /**
     * Both share-server constants hold the same value, so either one reaches the same host.
     */
    public static final String SHARE_USER_SERVER = "http://203.0.113.1:8000";
    public static final String MAIN_SHARE_SERVER = "http://203.0.113.1:8000";
    /**
     * Unlike the two addresses above, this one has no scheme, only host and port.
     */
    public static final String DEVICE_SERVER = "iot.cn.cloud.example:8080";
    public static final String IS_REGIST_KEY = "isRegist";
    public static final String SOFTWARE_DECODE = "software_decode";

    //平台token
    public static final String ZLHT_CLOUD_TOKEN = "zlht_cloud_token";
    //云平台登录成功后保存的token、refresh_token、expires_in等
    public static final String CLOUD_TOKEN = "cloud_token";
    public static final String CLOUD_REFRESH_TOKEN = "cloud_refresh_token";
    public static final String CLOUD_EXPIRES_IN = "cloud_expires_in";
    public static final String CLOUD_SUB_TOKEN = "cloud_sub_token";
    public static final String CLOUD_OPENID = "cloud_openId";
    //云存储服务器地址
    public static final String CLOUD_STORE_URL = "storeUrl";
    //云存储标签
    public static final String CLOUD_STORE_TAG = "storeTag";
}
