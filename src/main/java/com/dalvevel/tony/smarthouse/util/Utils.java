/*
 * Gathers static helpers and process-wide globals. These include package-name checks that tell
 * which app build is running, rules that classify a numeric device type by its thousands or
 * hundred-thousands prefix, and bit tests on capability masks. It also has lookups of network
 * state, Wi-Fi, running tasks and storage paths. getServerUrl, getToken and getQueryCloudInfo read
 * settings through UserPreferenceUtils, so that class must be usable first. The public static
 * fields are mutable state shared with other code, and nothing here locks them.
 */
package com.dalvevel.tony.smarthouse.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;

import com.comm.ConstantInfo;
import com.google.gson.Gson;
import com.dalvevel.tony.smarthouse.bean.DeviceConfigBean;
import com.dalvevel.tony.smarthouse.bean.NewTimeZoneInfo;
import com.dalvevel.tony.smarthouse.bean.QueryCloudInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class Utils {
    public static ArrayList<NewTimeZoneInfo> gNewZoneList;
    public static List<String> zoneList;
    public static List<Activity> activityList;

    /**
     * Set when Utils is first loaded, not when a session starts.
     */
    public static long openTime=System.currentTimeMillis();
    public static boolean openAd=false;

    public static boolean gUserOldBuy4gPage=false;// 在cloudBuy页面判断是否原来的购买云录像/4G服务页面（false=新页面，true=原页面）

    public static Activity gCurrentActivity;

    public static boolean gNewScanCodeAddDev=false;
    public static boolean gScanCodeAddDevNewUI=false;
    public static DeviceConfigBean.ResultDTO.DevicesDTO gConfigNetDeviceInfo=null;
    public static BluetoothDevice gConfigNetBd=null;
    public static QueryCloudInfo gQueryCloudInfo=null;

    public static boolean gNewLocalPlayback=true;//新本地回放，默认使用新界面

    /*Using the ActivityManager to get the Top Activity*/
    public static String getTopActivity(Context context){
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the foreground one, and returns the class name of its top
        // activity, or null when no task is reported.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if(runningTaskInfos != null && !runningTaskInfos.isEmpty()){
            return runningTaskInfos.get(0).topActivity.getClassName();
        }else
            return null;
    }

    public static boolean isRunning(Context context,String processName) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : list) {
            // Exact, case-sensitive match on the process name; the loop stops at the first hit.
            if (info.processName != null && info.processName.equals(processName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // A network that is still connecting counts as available.
        if (info != null && info.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public static WifiInfo getCurWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }

    public static boolean isAPMode(Context context,String deviceId) {
        boolean isAPMode = false;
        WifiInfo wifiInfo = getCurWifiInfo(context);

        // getSSID usually wraps the name in quotes, so a match is expected at index 1 or later.
        // For an SSID "CAM123" in quotes, indexOf("CAM123") is 1, which gives true. An id found at
        // index 0, or not found, gives false.
        if (null != wifiInfo && (wifiInfo.getSSID().indexOf(deviceId) > 0)) {
            isAPMode = true;
        }
        return isAPMode;
    }

    public static boolean isAnba(final Context context){
        boolean flag=false;
        // Each of these package checks returns false for a null context and compares the full
        // application package name exactly.
        if (null != context){
            if (context.getApplicationContext().getPackageName().equals("com.dalvevel.zg.anba"))
                flag=true;
        }
        return flag;
    }

    public static boolean isOnecam(final Context context){
        boolean onecam = false;
        if (null != context){
            if (context.getApplicationContext().getPackageName().equals("com.dalvevel.tony.smarthouse"))
                onecam= true;
        }
        return onecam;
    }

    public static boolean isXingweilai(final Context context){
        boolean flag=false;
        if (null != context){
            if (context.getApplicationContext().getPackageName().equals("com.dalvevel.zg.xingweilai"))
                flag=true;
        }
        return flag;
    }

    public static boolean isReco(final Context context){
        boolean flag=false;
        if (null != context){
            if (context.getApplicationContext().getPackageName().equals("com.reco.smart.home"))
                flag=true;
        }
        return flag;
    }

    /**
     *
     * @param deviceType
     * @return
     */
    public static boolean isDoorbell(int deviceType){
        boolean isDoorbell = false;
        // Integer division keeps the thousands prefix. 10004 / 1000 = 10, a doorbell, and 30012
        // gives 30, also a doorbell; 31000 gives 31, which is not one.
        int value = deviceType /1000;
        if (value == 10 || value == 30 || value == 90)
            isDoorbell = true;
        return isDoorbell;
    }

    public static boolean isMaoyanCam(int deviceType){
        boolean isMaoyan = false;
        int value = deviceType/1000;
        // A prefix of 91 is also accepted by isIPC, so such types pass both checks.
        if(value == 91){
            isMaoyan = true;
        }
        return isMaoyan;
    }
    /**
     *
     * @param deviceType
     * @return
     */
    public static boolean isIPC(int deviceType){
        boolean isIPC = false;
        int value = deviceType /1000;
        // 11, 31, 21 and 91 are all compared as prefixes. So 11003 and 21005 both
        // match.
        if ( value== 11||value==31
            ||value==21||value==91)
            isIPC = true;
        return isIPC;
    }

    public static boolean supportCloud(Context context){
        boolean flag=false;
        // Decides by app build, not by device; the overload below decides per device.
        if (isOnecam(context) || isAnba(context) || isReco(context))
            flag=true;

        return flag;
    }

    /**
     * 检查设备是否支持云
     *
     * @param deviceType 设备类型
     * @param productType 设备能力位
     * @return
     */
    public static boolean supportCloud(int deviceType, long productType){
        boolean flag=false;
                // Accepts the listed exact types, or a mask with bit 0 or bit 3 set. A productType
                // of 9 (binary 1001) passes for any deviceType, while 2 passes only with a listed
                // type.
                if (deviceType == 10004
                || deviceType == 10007
                || deviceType == 10009
                || deviceType== 10001
                || deviceType== 10002
                || deviceType== 11001
                || deviceType== 11003
                ||  deviceType== 31000
                || checkBitData(productType,0)
                || checkBitData(productType,3))
            flag=true;
        return flag;
    }


    /**
     *
     * @param deviceType
     * @return
     */
    public static boolean support4G(int deviceType){
        boolean flag=false;
        // True for types from 100000 to 199999, for example 110001 / 100000 = 1; five-digit types
        // give 0.
        int value=deviceType/100000;
        if (value==1)
            flag=true;
        return flag;
    }

    /** UID规则所支持的新P2P服务器 ZCAM ZIOT ZLHT */
    public static boolean isSupportNewP2PServer(String strUid) {
       // Case-sensitive prefix test; a null uid throws NullPointerException.
       return strUid.startsWith("ZCAM") || strUid.startsWith("ZIOT") || strUid.startsWith("ZLHT");
    }

    /**
     *
     * @param context
     * @return 本地回放存储路径，Android 10以上使用私有存储空间
     */
    public static String getStoragePath(final Context context){
        String strPath= Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+ ConstantInfo.STORAGE_NAME + "/Playback/";
        // From Android 10 on, the path moves to the app-specific external files directory under
        // Data instead of the shared storage root.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            strPath = context.getExternalFilesDir("Data").getAbsolutePath()+"/"+ConstantInfo.STORAGE_NAME + "/Playback/";
        }
        return strPath;
    }

    public static String getServerUrl() {
        int areaType = UserPreferenceUtils.read("area_type", 0);
        // 1, 0 and 99 each pick a server. Any other stored value falls back to the same base as 0,
        // which is also the value read when area_type was never saved.
        if (1 == areaType) {
            return "http://usa.server.example:8080/";
        } else if (areaType == 0) {
            return "http://cn.server.example:8080/";
        } else if (99 == areaType) {
            return "http://test.server.example:8080/";
        } else {
            return "http://cn.server.example:8080/";
        }
    }

    public static String getToken(){
        // Returns an empty string, not null, when no token is stored.
        return UserPreferenceUtils.read("deviceToken", "");
    }



    public static QueryCloudInfo getQueryCloudInfo(){
        // Cached after the first successful parse; while nothing is stored the field stays null,
        // and each call reads preferences again.
        if (null == gQueryCloudInfo) {
            String jsonStr = UserPreferenceUtils.read("CloudInfo", "");
            if (!jsonStr.isEmpty()) {
                Gson gson = new Gson();
                gQueryCloudInfo = gson.fromJson(jsonStr, QueryCloudInfo.class);
            }
        }
        return gQueryCloudInfo;
    }


    /**
     * 读取assets目录下的文件
     * */
    public static String readAssetsRes(final Context context,final String sourceName)
    {
        String s=null;
        InputStream is;
        try {
            is= context.getAssets().open(sourceName);
            // \A matches only at the start of input, so the first token is the whole stream; an
            // empty asset leaves s null, and so does an IOException.
            Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");//Use java.util.Scanner
            if (scanner.hasNext()) {
                s = scanner.next();
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return s;
    }


    public static boolean isHarmonyOs() {
        try {
            // Probes a vendor class by reflection; any failure, including the class being absent,
            // means false.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }

    /*
     * 检测是否安装微信
     * */
    public static boolean isWeixinAvilible(final Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Scans every installed package for one fixed name and returns on the first exact match.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isLiveStreamingAvailable() {
        return true;
    }

    /**
     * 获取字符串的高度
     *
     * @param str      就是换算高度的字符串
     * @param fontSize 字符串的字体大小
     * @return
     */
    public static float calculateStringHeight(String str, float fontSize) {
        float a = 0;
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Rect rect = new Rect();
        // Measures the height of the tight bounds of these exact glyphs, not the font's line
        // height, so "ace" measures shorter than "Ag" at the same size.
        paint.getTextBounds(str, 0, str.length(), rect);
        a = rect.height();
        return a;
    }

    /**
     * 检查type的第whichBit位是否为1
     *
     * @param type 设备的type值
     */

    public static boolean checkBitData(int type, int whichBit) {
        boolean flag = false;
        //移位的前面数据大小是int的32位 后面数据是 0-31 移位
        if (((type >> whichBit) & 0x01) == 0x01)
            flag = true;
        return flag;
    }


    public static boolean checkBitData(long type, int whichBit) {
        boolean flag = false;
        //移位的前面数据大小是long的64位 后面数据是 0-63 移位
        if (((type >> whichBit) & 0x01) == 0x01)
            flag = true;
        return flag;
    }

    public static boolean checkBitData(long type1, long type2, int whichBit) {
        boolean flag = false;
        //两个long值的同一位都为1时返回true
        if (((type1 >> whichBit) & 0x01) == 0x01 && (((type2 >> whichBit) & 0x01) == 0x01))
            flag = true;
        return flag;
    }

}
