/*
 * Endpoint strings for the app's cloud services: one base URL, then relative paths for user
 * accounts, device binding and configuration, device shadows, SIM card lookups, device sharing,
 * cloud storage, time zone and push settings. Paths ending in '?' take a query string appended
 * straight after them, while those without it end at the resource name. Most paths are relative
 * with no leading slash, matching the base's trailing '/'. A few entries are full URLs or bare
 * names rather than paths.
 */
package com.dalvevel.tony.smarthouse.constants;

/**
 * Only static final strings live here, so values are read straight from the class without an
 * instance.
 */
public class UrlConstants {

    /**
     * Ends in '/', so a relative path such as KEY_USER_LOGIN joins to it by concatenation: the
     * base plus um/user/login gives one full address with a single slash between host part and
     * path.
     */
    public static final String APP_URL = "http://um.cloud.example:8080/";
    //用户请求3方推送参数接口
    public static final String GET_THIRD_PUSH_PARAM = "dm/3rd_push/get?";
    //设置3方推送参数接口
    public static final String SET_THIRD_PUSH_PARAM = "dm/3rd_push/set";

    /**
     * The trailing '?' means this identify-code request carries its parameters in the query string
     * appended right after the path, as key=value pairs.
     */
    public static final String KEY_USER_REGISTER_REQUEST_CODE = "um/user/register_request_identify_code?";
    /**
     * Registration, login and logout share the um/user prefix. Unlike the identify-code request
     * above, they end without '?'.
     */
    public static final String KEY_USER_REGISTER = "um/user/register";
    public static final String KEY_USER_LOGIN = "um/user/login";
    public static final String KEY_USER_LOGOUT = "um/user/logout";

    //请求重置密码验证码
    public static final String KEY_RETRIEVE_PW_IDENTIFY_CODE = "um/user/retrieve_pw_request_identify_code?";
    //重置密码
    public static final String KEY_RETRIEVE_PASSWD = "um/user/retrieve_passwd";
    //修改密码
    public static final String KEY_UPDATE_PASSWORD = "um/user/update_passwd";
    //获取设备是否开启访问密码
    public static final String KEY_DEVICE_CHECK_ACCESS_PASSWORD = "dm/device/access_password/check_enabled";
    //开启关闭设备访问密码
    public static final String KEY_DEVICE_SET_ACCESS_PASSWORD = "dm/device/access_password/set_enabled";
    //校验设备访问密码
    public static final String KEY_DEVICE_VERIFY_ACCESS_PASSWORD = "dm/device/access_password/verify";
    //获取用户绑定的设备
    public static final String KEY_DEVICES_BIND_GET_ALL = "dm/device_bind/get_all?";
    //获取用户设备的服务器
    public static final String KEY_DEVICES_GET_DEVICE_SERVER = "um/device_bind/get_device_server?";
    //设置用户设备的服务器
    public static final String KEY_DEVICES_SET_DEVICE_SERVER = "um/device_bind/set_device_server";
    //添加设备
    public static final String KEY_DEVICES_BIND_ADD_DEVICES = "dm/device_bind/add_device";
    //删除设备
    public static final String KEY_DEVICES_BIND_DEL_DEVICES = "dm/device_bind/del_device";
    //转让设备
    public static final String KEY_DEVICE_TRANSFER = "dm/device_bind/device_transfer";
    //获取绑定设备的信息列表
    public static final String KEY_DEVICES_GET_DEVICE_LIST = "dm/device_bind/get_all_device_infor?";
    //获取设备配置信息
    public static final String KEY_DEVICE_GET_DEVICE_INFOR = "dm/device/get_device_infor?";
    //设置设备配置信息
    public static final String KEY_DEVICE_SET_DEVICE_INFOR = "dm/device/set_device_infor";
    //获取设备影子
    public static final String KEY_GET_DEVICE_SHADOW = "dm/device/get_device_shadow?";
    //更新设备影子
    public static final String KEY_UPDATE_DEVICE_SHADOW = "dm/device/update_device_shadow";
    //获取SIM卡信息
    public static final String KEY_QUERY_CARD_INFO = "iot/card/queryCardInfo";
    //获取盛世ICCID卡信息
    public static final String KEY_QUERY_SSLY_CARD_INFO = "api/ssly/get_iccid_status";
    //删除账号
    public static final String KEY_DELETE_ACCOUNT = "dm/user/delete_account";
    //获取设备配置
    public static final String KEY_GET_DEVICE_CONFIG = "api/get_iot_device_config";
    //获取ICCID信息
    public static final String QUERY_ICCID_CARD_INFO = "QueryIccidCardInfo";
    //获取上海一链ICCID信息
    public static final String QUERY_YI_LIAN_ICCID_CARD_INFO = "api-v1/traffic/getDeviceStatus";
    //获取盛世ICCID信息
    public static final String QUERY_SHENGSHI_ICCID_CARD_INFO = "QueryShengShiIccidCardInfo";
    //赛诺蓝拉物联ICCID卡信息
    public static final String QUERY_SAINUO_LAINA_WULIAN_ICCID_CARD_INFO = "Card/cardInfo";
    //查询大鑫大圣ICCID卡信息
    public static final String QUERY_DAXIN_DASHENG_ICCID_CARD_INFO = "api/v1/getChaxun?";
    //获取上海一链充值链接
    public static final String QUERY_YI_LIAN_ICCID_RECHARGE_URL = "api-v1/traffic/getRechargeUrl";
    //日志上传
    public static final String LOG_UPLOAD_URL = "http://www.sosoapi.com/pass/apidoc/share/forward.htm?shareKey=YOUR_SHARE_KEY";
    //游客登录
    public static final String TOURIST_DEVICE_LOGIN = "dm/user/visitor_login";

    //共享 发起请求添加子用户
    public static final String SHARE_SHARE_DEVICE_REQUEST = "dm/share_device/main_user_request_share_device";
    //共享 获取子用户列表
    public static final String SHARE_SHARE_DEVICE_GET_SHARED_USERS = "dm/share_device/get_shared_users?";
    //共享 主用户添加子用户到共享列表
    public static final String SHARE_SHARE_DEVICE_ADD = "dm/share_device/share_device_add_share_user";
    //共享 主用户删除子用户
    public static final String SHARE_SHARE_DEVICE_DELETE_SHARE_USER = "dm/share_device/main_user_delete_share_user";

    //获取云存储图片、视频下载地址
    public static final String KEY_GET_CLOUD_IMAGE_DONWLOAD = "aicloud/cloud_storage/app/v1/get_image_download_url?";
    /**
     * Video counterpart of the image-download path above. It has the same aicloud cloud_storage v1
     * prefix, only the last segment differs, and it also ends in '?' for its query string.
     */
    public static final String KEY_GET_CLOUD_VIDEO_DONWLOAD = "aicloud/cloud_storage/app/v1/get_record_download_url?";

    //获取国内云存储域名
    public static final String KEY_GET_DOMESTIC_DOMAIN = "DomesticDomainDNS";
    //获取国外云存储域名
    public static final String KEY_GET_OVERSEAS_DOMAIN = "OverseasDomainDNS";
    /**
     * Record deletion sits under the same cloud_storage v1 prefix as the download paths. Like the
     * two queries below, it expects a query string after the '?'.
     */
    public static final String KEY_DELETE_CLOUD_RECORD = "aicloud/cloud_storage/app/v1/delete_record?";
    /**
     * Month-level record query. The next path, without the month segment, is the plain record
     * query.
     */
    public static final String KEY_GET_QUERY_MONTH_RECORD = "aicloud/cloud_storage/app/v1/query_month_record?";
    public static final String KEY_GET_QUERY_RECORD = "aicloud/cloud_storage/app/v1/query_record?";
    /**
     * This path moves from the cloud_storage prefix to the store prefix and has no trailing '?'.
     */
    public static final String KEY_GET_CLOUD_INFO = "aicloud/store/app/v1/query_device_cloud_vip_limit";
    public static final String KEY_GET_CLOUD_BUY_VIP_URL = "";

    /**
     * Also under the store prefix, but ending in '?', so its parameters go in the query string.
     */
    public static final String KEY_GET_CLOUD_CAM_PLUS_STATUS = "aicloud/store/app/v1/get_cam_plus_status?";
    /**
     * 请求访问token
     */
    public static final String KEY_GET_REQUEST_ACCESS_TOKEN = "aicloud/token/app/v1/request_access_token";
    //国内获取设备注册信息
    public static final String KEY_GET_DEVICE_REGISTER_INFO = "cms/device_app_bind/v1/get_device_infor?";
    //海外获取设备注册信息
    public static final String KEY_GET_OVERSEAS_DEVICE_REGISTER_INFO = "/cms/device_app_bind/v1/get_device_infor?";

    //国内设置设备注册信息
    public static final String KEY_SET_CONFIGURATION_DEVICE_INFO = "cms/device_app_bind/v1/set_device_resitered_infor";

    //海外设置设备注册信息
    public static final String KEY_SET_OVERSEAS_CONFIGURATION_DEVICE_INFO = "/cms/device_app_bind/v1/set_device_resitered_infor";
    //通过ICCID查询绑定的客户ID
    public static final String KEY_GET_ICCID_BIND_INFO_URL = "api/sim_bind_customer_manage/query_iccid_bind_customer_id?";
    //用户请求时区
    public static final String KEY_DEVICE_GET_TIME_ZONE = "dm/user/get_timezone?";
    //用户设置时区
    public static final String KEY_DEVICE_SET_TIME_ZONE = "dm/user/set_timezone";
    //获取推送信息配置
    public static final String KEY_DEVICE_GET_MSG_CONFIG = "dm/push_msg/get_msg_close_config?";
    //设置推送信息配置
    public static final String KEY_DEVICE_SET_MSG_CONFIG = "dm/push_msg/set_msg_close_config";
}
