/*
 * Builds and sends signed HTTP requests to a cloud account service for login, device management,
 * authorization grants and recorded video, and builds a store purchase URL. Static fields hold the
 * session state. setCloudServer picks the API and payment hosts, the setters store the open ID,
 * access token, record server and store tag, and each request method reads these fields when it
 * runs. So setCloudServer and the credential setters must be called first, or requests go to an
 * empty host or carry empty credentials. Requests go through RequestManager.get or post with the
 * caller's class and callback; getGetParam turns parameter maps into query strings, and signatures
 * come from sign, getMD5 or the HMAC helper.
 */
package cloud.norvomex;

import com.dalvevel.tony.smarthouse.manager.RequestManager;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class IVY_WebServiceAPI {
    /**
     * Session credentials sent with most account requests. They start empty, so isCloudReady stays
     * false until both setters have stored non-empty values.
     */
    private static String AccessToken = "";
    private static String OpenId = "";
    private static final String OemCode = "7174";
    private static final String clientId = "YOUR_CLIENT_ID";
    private static final String clientSecret = "YOUR_CLIENT_SECRET";
    private static final String delKey = "YOUR_DEL_KEY";
    /**
     * Prefix that getMD5 hashes together with a timestamp to form the sessionToken of each record
     * request.
     */
    private static String StoreTag = "";
    /**
     * Base host for the record requests, kept apart from curServer and set only through
     * setCloudRecordServer.
     */
    private static String recordServer = "";

    private static final String Cloud_Server = "https://sandboxt-api.ivyiot.io";
    private static final String Test_Pay_Cloud_Server = "https://test.myfoscam.com";
    private static final String Test_Domestic_Server = "https://test-api.myfoscam.com";
    private static final String Test_Overseas_Server = "https://test-api.myfoscam.com";
    private static final String API_Domestic_Server = "https://api.myfoscam.cn";
    private static final String API_Overseas_Server = "https://api.myfoscam.com";
    private static final String PAY_Domestic_Server = "https://www.myfoscam.cn";
    private static final String PAY_Overseas_Server = "https://www.myfoscam.com";
    /**
     * API and payment hosts chosen by setCloudServer; both stay empty until it is called.
     */
    private static String curServer = "";
    private static String curPayServer = "";
    private static final int mArea = -1;
	
	/** 静态api接口 */
    public static final String GATEWAY = "/gateway?";
	
    /**
     * Paths on the API host. The gateway ones already hold a "?service=..." query, which is why
     * request methods add their own parameters after a leading "&".
     */
    public static final String AUTHORIZE_BY_TOKEN = "/sso/authorize_by_token";
    public static final String REFRESH_TOKEN = "/sso/refresh_token";
    public static final String CLOUD_ACTIVE_GRANTID = GATEWAY + "service=permission.active";
    public static final String CLOUD_GET_NOTVALID_GRANTID_LIST = GATEWAY + "service=permission.query_user_not_active";
    public static final String CLOUD_GET_VALID_GRANTID_LIST = GATEWAY + "service=permission.query_user_ipcs_valid";
    public static final String CLOUD_GET_SERVERINFO = GATEWAY + "service=center.getServerInfo";
	
    public static final String CLOUD_ADD_DEVICE = GATEWAY + "service=user_ipc_setting_v2_0.addOemDevice";
    public static final String CLOUD_MOD_DEVICE = GATEWAY + "service=user_ipc_setting_v2_0.updateOemDevice";
    public static final String CLOUD_DEL_DEVICE = GATEWAY + "service=user_ipc_setting_v2_0.delOemDeviceByMac";
    public static final String CLOUD_FORCE_DEL_DEVICE = GATEWAY + "service=user_ipc_setting_v2_0.delOemDeviceForce";
    public static final String CLOUD_GET_DEVICE_LIST = GATEWAY + "service=user_ipc_setting_v2_0.getOemDeviceByUser";
    public static final String SYSTEM_TIME = "/cloud_system/current_time";
	
    /**
     * Paths on the record server, which likewise carry their own service query.
     */
    public static final String CLOUD_GET_RECORD_LIST = "/stream?service=record.query";
    public static final String CLOUD_GET_RECORD_TIME_LIST = "/stream?service=record.date.query";
    public static final String CLOUD_GET_RECORD_PLAY_PATH = "/stream?service=record.play";

    /**
     * Returns -1 regardless of what setCloudServer last chose.
     */
    public static int getServerArea(){
        return -1;
    }

    /**
     * Each byte is masked to 0..255 and written as lowercase hex, and a single digit gets a
     * leading zero. For example, bytes {-1, 10} become "ff0a". A null array gives "".
     */
    private static String byteArrayToHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        if (bytes == null) {
            return "";
        }
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() == 1) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString().toLowerCase();
    }
    /**
     * Use HmacSHA256 to generate authenticator key
     * @param data
     * @param key
     */
    private static String sha256_HMAC(String data, String key) {
        String hs256;

        try {
            // Key and data bytes come from the platform default charset, unlike getMD5, which uses
            // UTF-8.
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(secretKey);
            hs256 = byteArrayToHexString(mac.doFinal(data.getBytes()));
        } catch (Exception e) {
            hs256 = "";
            System.out.println("Error HmacSHA256 ===========" + e.getMessage());
        }

        return hs256;
    }

    /*
    * isGet : GET or POST
    * api : Interface name
    * params : Request parameters map object
    * ts : Timestamp
    * */
    private static String sign(boolean isGet, String api, HashMap<String, String> params, long ts){
        // The string to sign is the method, the API path, the parameters joined as key=value with
        // '&' (values not URL-encoded) in HashMap iteration order, and the timestamp, each on its
        // own line. For a POST to AUTHORIZE_BY_TOKEN with {token=abc} and ts 1000 it is
        // "POST\n/sso/authorize_by_token\ntoken=abc\n1000".
        String result = "";
        if (isGet){
            result += "GET\n";
        }else{
            result += "POST\n";
        }
        result += api + "\n";
        String paramsStr = "";
        for (String _key : params.keySet()) {
            paramsStr += _key + "=";
            paramsStr += params.get(_key);
            paramsStr += "&";
        }
        result += paramsStr;
        //将最后的&去掉
        result = result.substring(0, result.length() - 1) + "\n";
        result += ts;
        System.out.println("result : " + result);

        // The HMAC key is the client secret with the same timestamp appended; with ts 1000 the key
        // is clientSecret + "1000". The timestamp therefore enters both the signed data and the
        // key.
        String sign = sha256_HMAC(result, clientSecret + ts + "");
        System.out.println("sign : " + sign + ", " + sha256_HMAC("123456789", "abcdefghijklmn"));

        return sign;
    }

    /**
     * Values are URL-encoded but keys are not, and pairs follow HashMap iteration order. The map
     * must not be empty: with no pairs the string is "" and substring(0, -1) throws
     * StringIndexOutOfBoundsException.
     */
    private static String getGetParam(HashMap<String, String> params){
        String getParam = "";
        for (String _key : params.keySet()){
            getParam += _key + "=";
            getParam += urlEncode(params.get(_key));
            getParam += "&";
        }
        //将最后的&去掉
        getParam = getParam.substring(0, getParam.length() - 1);
        return getParam;
    }

    private static String urlEncode(String value) {
        try {
            // String.valueOf turns a null value into the text "null", so a missing parameter is
            // sent as that word rather than dropped.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

	/**检查openId与token是否已经存在，获得用户的云存储信息前必须要调用这个方法
     @return <ul style="margin:15px;">
     <li type="circle" style="margin:15px;">true：存在</li>
     <li type="circle" style="margin:15px;">false：不存在</li>
     </ul>*/
    public static boolean isCloudReady(){
        // A null stored through either setter would make length() throw here, so the setters must
        // receive non-null values.
        if (OpenId.length() > 0 && AccessToken.length() > 0){
            return true;
        }
        return false;
    }
	
	/**获取当前云服务器地址 */
    public static String getCloudServer(){
        return curServer;
    }

    public static String getCloudPayServer(){
        return curPayServer;
    }

    public static void setCloudOpenid(String openId){
        OpenId = openId;
    }

    public static void setCloudAccessToken(String accessToken){
        AccessToken = accessToken;
    }

    public static void setCloudServer(int area){
        LogUtil.e("area： " + area);
        // 0 selects the domestic API and payment hosts and 1 the overseas ones. Every other value,
        // including the -1 from getServerArea, selects the test API and test payment hosts.
        if (area == 0){
            curServer = API_Domestic_Server;
            curPayServer = PAY_Domestic_Server;
        }else if (area == 1){
            curServer = API_Overseas_Server;
            curPayServer = PAY_Overseas_Server;
        }else{
            curServer = Test_Overseas_Server;
            curPayServer = Test_Pay_Cloud_Server;
        }
    }

    public static void setCloudStoreUrl(String storeUrl){
    }

    public static void setCloudRecordStoreTag(String recordStoreTag){
        StoreTag = recordStoreTag;
    }

    public static void setCloudRecordServer(String space){
        recordServer = space;
    }

    public static String getCloudRecordServer(){
        return recordServer;
    }

	/**获取服务器时间
     @param listener HttpResponceCallback Interface。
     */
    public static void getCloudServerTime(Class<?> className,HttpResponceCallback listener){
        // Sent to the API host with no headers and no extra query string.
        RequestManager.get(getCloudServer(), SYSTEM_TIME, null, "", 5000,className, listener);
    }

	/**云账号登录
     @param email  登录令牌
     @param ts  当前时间(毫秒)
     @param listener HttpResponceCallback Interface。
     @return 0
     */
    public static int loginCloud(String email, long ts,Class<?> className, HttpResponceCallback listener){
        // The login token is the only body parameter, and so the only parameter covered by the
        // signature.
        HashMap<String , String> params = new HashMap<String,String>();
        params.put("token", email);

        HashMap<String , String> header = new HashMap<String,String>();
        // ts is in milliseconds and is cut to whole seconds for each use. For ts 1234567, both the
        // X-Client-Time header and the signed timestamp are 1234, so header and signature agree.
        header.put("X-Client-Time", (ts / 1000) + "");
        header.put("X-Version", "1.0");
        header.put("X-Client-Id", clientId);
        header.put("Sign", sign(false, AUTHORIZE_BY_TOKEN, params, ts / 1000));
        LogUtil.e("systemTime: " + ts + ", " + System.currentTimeMillis() / 1000);
        RequestManager.post(getCloudServer(), AUTHORIZE_BY_TOKEN, header, params, className, listener);
        return 0;
    }

	/**获取当前云账户下的所有设备
     @param email 云用户名
     @param pass 云用户密码
     @param listener HttpResponceCallback Interface。
     */
    public static void getCloudDeviceList(String email,String pass,Class<?> className,HttpResponceCallback listener){
        // Only this request checks isCloudReady. Without both credentials it returns without
        // calling RequestManager, so the listener is never invoked.
        if (!isCloudReady()) return;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("clientId", clientId);
        params.put("openId", OpenId);
        params.put("accessToken", AccessToken);

        RequestManager.get(getCloudServer(), CLOUD_GET_DEVICE_LIST, null, "&" + getGetParam(params),className,listener);
    }

	/**添加云账户下的指定设备
     @param did 设备did
     @param name 设备别名
     @param listener HttpResponceCallback Interface。
     */
    public static void addCloudDevice(String did,String name,Class<?> className,HttpResponceCallback listener){

        // The device is registered under the stored open ID and access token, with fixed values
        // for the other fields plus the OEM code. The body is posted without headers or a
        // signature.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("clientId", clientId);
        params.put("openId", OpenId);
        params.put("accessToken", AccessToken);
        params.put("macAddr", did);
        params.put("deviceName", name);
        params.put("username", "admin");
        params.put("password", "123456");
        params.put("hasusertag", "0");
        params.put("supportStore", "1");
        params.put("supportRichMedia", "0");
        params.put("productName", "unknow");
        params.put("oemCode", OemCode);

        RequestManager.post(getCloudServer(), CLOUD_ADD_DEVICE, params, className, listener);
    }
	
	/**删除云账户下的指定设备
     @param did 设备的did
     @param listener HttpResponceCallback Interface。
     */
    public static void delCloudDevice(String email,String pass,String did,Class<?> className,HttpResponceCallback listener){
        // Deletion posts the same field set as addCloudDevice, but with empty name, username and
        // password; the device is identified by macAddr.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("clientId", clientId);
        params.put("openId", OpenId);
        params.put("accessToken", AccessToken);
        params.put("macAddr", did);
        params.put("deviceName", "");
        params.put("username", "");
        params.put("password", "");
        params.put("hasusertag", "0");
        params.put("supportStore", "1");
        params.put("supportRichMedia", "0");
        params.put("productName", "unknow");
        params.put("oemCode", OemCode);

        RequestManager.post(getCloudServer(), CLOUD_DEL_DEVICE, params, className, listener);
    }
	
	/**强制删除指定设备
     @param did 设备的did
     @param listener HttpResponceCallback Interface。
     */
    public static void delForceCloudDevice(String did,Class<?> className,HttpResponceCallback listener){
        // This request does not use the session credentials. The sign field is the MD5 of the
        // device ID, the millisecond timestamp and the deletion key joined together; for did "AB"
        // and ts 1000 it hashes "AB1000" followed by the key. The timeStamp field carries the same
        // ts.
        long ts = System.currentTimeMillis();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("timeStamp", ts + "");
        params.put("mac", did);
        params.put("oemCode", OemCode);
        params.put("sign", getMD5(did + ts + delKey));

        RequestManager.post(getCloudServer(), CLOUD_FORCE_DEL_DEVICE, params, className,listener);
    }
	
	/**获取当前云账户下的已经激活的授权点列表
     @param email 云用户名
     @param pass 云用户密码
     @param listener HttpResponceCallback Interface。
     */
    public static void getCloudValidList(String email,String pass,Class<?> className,HttpResponceCallback listener){
        // Only the client ID and session credentials are sent, as a query string appended to the
        // service path.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("clientId", clientId);
        params.put("openId", OpenId);
        params.put("accessToken", AccessToken);

        RequestManager.get(getCloudServer(), CLOUD_GET_VALID_GRANTID_LIST, null, "&" + getGetParam(params),className,listener);
    }
	
	/**获取当前云账户下的未激活的授权点列表
     @param email 云用户名
     @param pass 云用户密码
     @param listener HttpResponceCallback Interface。
     */
    public static void getCloudNotValidList(String email,String pass,Class<?> className,HttpResponceCallback listener){
        // Same query as getCloudValidList, sent to the path for grants not yet activated.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("clientId", clientId);
        params.put("openId", OpenId);
        params.put("accessToken", AccessToken);

        RequestManager.get(getCloudServer(), CLOUD_GET_NOTVALID_GRANTID_LIST, null, "&" + getGetParam(params),className,listener);
    }
	
	/**绑定授权点
     @param activateCode 授权点id
     @param did 需要绑定到具体的哪个设备的did
     @param listener HttpResponceCallback Interface。
     */
    public static void activeCloudGrantid(int activateCode,String did,Class<?> className,HttpResponceCallback listener){
        HashMap<String, String> params = new HashMap<String, String>();
        // Posted to the bare gateway path, so the service name travels as a body parameter instead
        // of in the URL. The grant ID is sent as its decimal text.
        params.put("service", "permission.active");
        params.put("clientId", clientId);
        params.put("openId", OpenId);
        params.put("accessToken", AccessToken);
        params.put("grantId", activateCode + "");
        params.put("ipcMac", did);

        RequestManager.post(getCloudServer(), GATEWAY, params, className, listener);
    }
	
	/**获取授权点购买链接
     @param deviceId 需要绑定到具体的哪个设备的deviceName
     @param did 需要绑定到具体的哪个设备的did
     @param deviceType 为1时使用海外购买页面
     @return <ul style="margin:15px;">
     <li type="circle" style="margin:15px;">购买连接</li>
     </ul>*/
    public static String getCloudBuyUrl(String deviceId,String did,int deviceType){
        // The name is URL-encoded first; the replacements then percent-escape any '/', '?', '#',
        // '&' or '=' still present, so the name cannot split the query.
        deviceId = urlEncode(deviceId);
        if (deviceId.contains("/")) deviceId = deviceId.replace("/", "%2F");
        if (deviceId.contains("?")) deviceId = deviceId.replace("?", "%3F");
        if (deviceId.contains("#")) deviceId = deviceId.replace("#", "%23");
        if (deviceId.contains("&")) deviceId = deviceId.replace("&", "%26");
        if (deviceId.contains("=")) deviceId = deviceId.replace("=", "%3D");
        String url = "";
        // A deviceType of 1, or a payment host containing ".com" (the overseas and test hosts),
        // selects the English EU page. Otherwise, for example after setCloudServer(0) with any
        // other deviceType, the Chinese page with extra app fields is built. Before setCloudServer
        // runs the payment host is empty, which also falls to the Chinese branch.
        if (deviceType == 1 || getCloudPayServer().indexOf(".com") >= 0){
            url = getCloudPayServer() + "/mobile/store_product?clientId=" + clientId + "&openId=" + urlEncode(OpenId) + "&accessToken=" + urlEncode(AccessToken)
                    + "&ipcName=" + deviceId + "&ipcMac=" + urlEncode(did) + "&language=" + "enu" + "&country=" + "EU"
                    + "&oemCode=" + OemCode + "&hideTit=" + "1" + "&os=" + "android";
        }else{
            url = getCloudPayServer() + "/mobile/store_product_cn?clientId=" + clientId + "&openId=" + urlEncode(OpenId) + "&accessToken=" + urlEncode(AccessToken)
                    + "&ipcName=" + deviceId + "&ipcMac=" + urlEncode(did) + "&language=" + "chs" + "&country=" + "CN"
                    + "&oemCode=" + OemCode + "&hideTit=" + "1" + "&os=" + "android"
                    + "&appName=" + "Oncam" + "&packageName=" + "com.dalvevel.tony.smarthouse";
            LogUtil.e("url: " + getCloudPayServer() + "/mobile/store_product_cn");
        }
        return url;
    }
	
	/**获取服务器配置信息
     @param listener HttpResponceCallback Interface。
     */
    public static void getCloudServerInfo(Class<?> className,HttpResponceCallback listener){
        // Sends the OEM code along with the session fields.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("clientId", clientId);
        params.put("openId", OpenId);
        params.put("accessToken", AccessToken);
        params.put("oemCode", OemCode);

        RequestManager.get(getCloudServer(), CLOUD_GET_SERVERINFO, null, "&" + getGetParam(params),className, listener);
    }


	/**获取指定时间内的录像
     @param did 设备did
     @param beginTime 开始搜索录像的时间戳
     @param endTime 结束搜索录像的时间戳
     @param listener HttpResponceCallback Interface。
     */
    public static void getDeviceCloudRecord(String did,long beginTime,long endTime,Class<?> className,HttpResponceCallback listener){
        // The timestamp is the current time plus a fixed offset, divided by 1000 and then stored
        // in the calendar as a millisecond Date. getTimeInMillis returns that same number, since
        // the UTC time zone does not change it. For example, 2000000 ms plus the offset is
        // 1442000000, giving 1442000 as both the token input and the timestamp field.
        Calendar mCalendar= Calendar.getInstance();
        long ts = (System.currentTimeMillis() + 1440000000);
        ts = ts / 1000;
        mCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        mCalendar.setTime(new Date(ts));

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("devId", did);
        // The token hashes the store tag followed by the timestamp text, and the timestamp field
        // carries that same number, so both must come from one value.
        params.put("sessionToken", getMD5(StoreTag + mCalendar.getTimeInMillis()));
        params.put("recordEt", endTime + "");
        params.put("recordSt", beginTime + "");
        params.put("timestamp", mCalendar.getTimeInMillis() + "");
        params.put("version", "0");
        System.out.println(StoreTag + ts + ", " + getMD5(StoreTag + ts));

        // Goes to the record server, not the API host. No account credentials are sent, only the
        // store-tag token.
        RequestManager.get(getCloudRecordServer(), CLOUD_GET_RECORD_LIST, null, "&" + getGetParam(params), className, listener);
    }

	/**获取指定设备上有服务器录像的时间点
     @param did 设备的did
     @param listener HttpResponceCallback Interface。
     */
    public static void getDeviceCloudRecordTime(String did,Class<?> className,HttpResponceCallback listener){
        // Here the offset time stays in milliseconds, unlike getDeviceCloudRecord; the token and
        // timestamp field again share one value.
        long ts = System.currentTimeMillis() + 1440000000;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("devId", did);
        params.put("sessionToken", getMD5(StoreTag + ts));
        params.put("timestamp", ts + "");

        RequestManager.get(getCloudRecordServer(), CLOUD_GET_RECORD_TIME_LIST, null, "&" + getGetParam(params), className, listener);
    }

	/**播放历史录像，该接口不直接返回服务器录像，需要调用该接口后，调用播放流程，对应视频格式。
     @param did 设备的did
     @param fileName 服务器录像唯一标识
     @param listener HttpResponceCallback Interface。
     */
    public static void getDeviceCloudPlayPath(String did,String fileName,Class<?> className,HttpResponceCallback listener){
        // Built like getDeviceCloudRecordTime, with the record's file name passed in the recordSt
        // field.
        long ts = System.currentTimeMillis() + 1440000000;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("devId", did);
        params.put("sessionToken", getMD5(StoreTag + ts));
        params.put("timestamp", ts + "");
        params.put("recordSt", fileName);
        params.put("version", "0");

        RequestManager.get(getCloudRecordServer(), CLOUD_GET_RECORD_PLAY_PATH, null, "&" + getGetParam(params), className, listener);
    }

    /**
     * Hashes the UTF-8 bytes and writes each byte as two hex digits, so the result is 32 lowercase
     * characters; a byte of 5 is written "05". If MD5 is unavailable it returns "" instead of
     * throwing.
     */
    public static String getMD5(String val) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(val.getBytes(StandardCharsets.UTF_8));
            byte[] m = md5.digest();//加密

            StringBuffer sb = new StringBuffer();
            for(int i=0;i<m.length;i++){
                if (Integer.toHexString(0xFF & m[i]).length() == 1){
                    sb.append("0").append(Integer.toHexString(0xFF & m[i]));
                }else {
                    sb.append(Integer.toHexString(0xFF & m[i]));
                }
            }
            return sb.toString();//转32位
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Unlike getMD5, this uses the platform default charset and throws a RuntimeException if MD5
     * is unavailable.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            hash = digest.digest();

        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！");
        }
        // A BigInteger with signum 1 treats the hash as positive but drops leading zero bytes, so
        // a hash starting with 0x00 gives at most 30 digits. The loop pads zeros back to 32.
        String hex = new BigInteger(1, hash).toString(16);
        // 补足前导0到32位
        int resLen = 32 - hex.length();
        for (int i = 0; i < resLen; i++){
            hex = "0" + hex;
        }
        return hex;
    }

}
