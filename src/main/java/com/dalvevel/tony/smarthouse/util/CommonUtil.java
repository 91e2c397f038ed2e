package com.dalvevel.tony.smarthouse.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.comm.ConstantInfo;
import com.google.gson.Gson;
import com.dalvevel.tony.smarthouse.SmartApplication;
import com.dalvevel.tony.smarthouse.bean.DeviceConfigBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import tony.netsdk.Device;

/**
 * Static holder for the shared device, the add-device map, the cached device config and the
 * storage folder paths. init must run before any path method, because those methods read mContext.
 */
public class CommonUtil {
    private static Device mDevice;
    public static HashMap<String,String> mAddDevMap=new HashMap<>();
    public static DeviceConfigBean mDeviceConfigBean;
    private final String storagePath="";
    private static final String RecordPath ="Record";
    private static final String PlaybackPath ="Playback";
    private static final String SnapPath ="Snap";
    private static final String DownloadCloudPath ="Cloud";
    public static int AudioSeesionId=-1;
    private static Context mContext;


    /**
     * 从assets读取默认设备配置文件
     * @return DeviceConfigBean
     */
    private static DeviceConfigBean getAsessConfigBean()
    {
        String filePath="iot_devices_config.json";
        // getDeviceConfigBean copies out the same asset name, so both names must change
        // together. An IOException is rethrown unchecked, so a missing asset aborts the caller
        // rather than returning null.
        try (InputStream inputStream= SmartApplication.getInstance().getAssets().open(filePath)) {

            if(inputStream!=null){
                String json_string="";
                while(true){
                    // 每次读取使用新的缓冲区，避免残留上次读取的数据
                    byte[] b = new byte[1024 * 1024];
                    if (inputStream.read(b) <= 0) {
                        break;
                    }
                    // new String(b) decodes the whole 1 MB buffer. trim strips the trailing NUL
                    // characters left past the bytes actually read.
                    json_string+=new String(b).trim();
                }
                /** 使用GSON，直接转成Bean对象 */
                DeviceConfigBean dcb = new Gson().fromJson(json_string , DeviceConfigBean.class);
                // 调试：检查bleBinding字段是否被正确读取
                LogUtil.e("getAsessConfigBean: devices count = " + (dcb != null && dcb.result() != null ? dcb.result().devices().size() : 0));
                // These checks only guard the per-device log loop. A config with no result or
                // device list skips it.
                if (dcb != null && dcb.result() != null && dcb.result().devices() != null) {
                    for (int i = 0; i < dcb.result().devices().size(); i++) {
                        DeviceConfigBean.ResultDTO.DevicesDTO device = dcb.result().devices().get(i);
                        LogUtil.e("device[" + i + "]: device_type=" + device.deviceType()
                            + ", bleBinding=" + (device.bleBinding() != null ? "NOT NULL" : "NULL"));
                    }
                }
                return dcb;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return null;
    }

    private static DeviceConfigBean getLocalConfigBean()
    {
        String json_string="";
        // The name is appended with no slash, so the file sits beside the storage folder and takes
        // its name as a prefix, not inside it.
        String filePath= getStoragePath() +".deviceConfig";
        File device_config_file = new File(filePath);
        if(device_config_file.exists()) {
            LogUtil.e("file: "+device_config_file.length());
            try (FileInputStream inputStream=new FileInputStream(device_config_file)) {

                while(true){
                    // 每次读取使用新的缓冲区，避免残留上次读取的数据
                    byte[] b = new byte[1024 * 1024];
                    if (inputStream.read(b) <= 0) {
                        break;
                    }
                    json_string+=new String(b).trim();
                }
                /** 使用GSON，直接转成Bean对象 */
                return new Gson().fromJson(json_string, DeviceConfigBean.class);
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        // Null means the cached file does not exist. Read errors are rethrown unchecked instead.
        return null;
    }
    /*
     * 读取设备配置文件，本地文件不存在或不是最新时从assets复制一份
     */
    public static DeviceConfigBean getDeviceConfigBean() {

        // The result is cached. Later calls skip disk entirely until setDeviceConfigBean replaces
        // it. The local copy is read before the asset one.
        if (mDeviceConfigBean == null) {
            String filePath = getStoragePath() + ".deviceConfig";
            LogUtil.e("filePath: " + filePath);
            File device_config_file = new File(filePath);
            boolean writeAssest = false;
            /** 读本地文件 */
            DeviceConfigBean localDcb = getLocalConfigBean();
            /** 读assest文件 */
            DeviceConfigBean assetDcb = getAsessConfigBean();
            LogUtil.e("getDeviceConfigBean: localDcb=" + (localDcb != null ? "NOT NULL" : "NULL") + ", assetDcb=" + (assetDcb != null ? "NOT NULL" : "NULL"));
            /** 以下是对比本地文件是否最新 */
            if(localDcb != null && assetDcb != null) {
                LogUtil.e("localDcb.version=" + localDcb.result().version() + ", assetDcb.version=" + assetDcb.result().version());
                if (localDcb.result().version() < assetDcb.result().version()) {
                    /** assest最新  */
                    localDcb = null;
                    writeAssest = true;
                    LogUtil.e("version check: local < asset, writeAssest = true");
                } else if (localDcb.result().version().equals(assetDcb.result().version())) {
                    /** 版本号相等，检查bleBinding配置 */
                    boolean localHasBle = checkBleBindingExists(localDcb);
                    boolean assetHasBle = checkBleBindingExists(assetDcb);
                    LogUtil.e("version equal, localHasBle=" + localHasBle + ", assetHasBle=" + assetHasBle);
                    if (!localHasBle && assetHasBle) {
                        /** 本地版本较旧（没有bleBinding），需要更新 */
                        localDcb = null;
                        writeAssest = true;
                        LogUtil.e("bleBinding check: local missing, asset has, writeAssest = true");
                    }
                }
            }
            // Raw asset bytes overwrite the cached file when it is missing or stale. A failed copy
            // is printed and the asset config is used instead.
            if (!device_config_file.exists() || writeAssest){
                //没有文件 从assest复制一份
                try {
                    // The asset root listing is used for logging only.
                    String[] str =  SmartApplication.getInstance().getAssets().list("");
                    LogUtil.e("!!!!!!!!!!!!!!!!!!!");
                    for( String s:str){
                        LogUtil.e("str: "+s);
                    }
                    LogUtil.e("@@@@@@@@@@@@@@@@@@@");
                    InputStream is= SmartApplication.getInstance().getAssets().open("iot_devices_config.json");
                    FileOutputStream fos = new FileOutputStream(device_config_file);
                    int len = -1;
                    byte[] buffer = new byte[1024*1024];
                    while((len  = is.read(buffer)) > 0){
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    fos.close();
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    localDcb = assetDcb;
                }
            }
          /** 读本地文件 */
            mDeviceConfigBean = localDcb != null ? localDcb : getLocalConfigBean();
        }
        return mDeviceConfigBean;
    }

    /**
     * 检查DeviceConfigBean中是否存在bleBinding配置
     * @param dcb DeviceConfigBean对象
     * @return 如果存在bleBinding配置返回true，否则false
     */
    private static boolean checkBleBindingExists(DeviceConfigBean dcb) {
        // A null config, result or device list counts as having no bleBinding.
        if (dcb == null || dcb.result() == null || dcb.result().devices() == null) {
            return false;
        }
        for (DeviceConfigBean.ResultDTO.DevicesDTO device : dcb.result().devices()) {
            if (device.bleBinding() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passing null makes the next getDeviceConfigBean reload and compare both copies again.
     */
    public static void setDeviceConfigBean(DeviceConfigBean deviceConfigBean) {
        mDeviceConfigBean = deviceConfigBean;
    }
    public static HashMap<String,String> mAddDevMap(){
        return mAddDevMap;
    };
    public static void setmAddDevMap(HashMap<String,String> map){
      mAddDevMap = map;
    };
    public static Device getDevice() {
        return mDevice;
    }

    public static void setDevice(Device device) {
        mDevice = device;
    }

    public static void init(Context context){
        mContext=context;
    }

    /**
     * 获取运存文件夹路径
     *
     */
    public static String getStoragePath() {
        File file;
        // Android 10 and later use the app-specific external "Data" dir; older versions use the
        // shared external storage root. mkdir creates only the last folder and its result is
        // ignored. The returned path has no trailing slash.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            file=new File(mContext.getExternalFilesDir("Data").getAbsolutePath()+"/"+ ConstantInfo.STORAGE_NAME);
            if (!file.exists()) file.mkdir();
            return mContext.getExternalFilesDir("Data").getAbsolutePath()+"/"+ConstantInfo.STORAGE_NAME;
        }else {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ConstantInfo.STORAGE_NAME);
            if (!file.exists()) file.mkdir();
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ConstantInfo.STORAGE_NAME;
        }
    }
    public static String getRecordPath()
    {
        // Each folder getter creates its sub-folder on demand and returns the path without a
        // trailing slash.
        File file = new File(getStoragePath()+"/"+RecordPath);
        if(!file.exists()){
            file.mkdir();
        }
        return getStoragePath()+"/"+RecordPath;
    }
    public static String getPlaybackPath()
    {
        File file = new File(getStoragePath()+"/"+PlaybackPath);
        if(!file.exists()){
            file.mkdir();
        }
        return getStoragePath()+"/"+PlaybackPath;
    }
    public static String getSnapPath()
    {
        File file = new File(getStoragePath()+"/"+SnapPath);
        if(!file.exists()){
            file.mkdir();
        }
        return getStoragePath()+"/"+SnapPath;
    }
    public static String getDownloadCloudPath()
    {
        File file = new File(getStoragePath()+"/"+DownloadCloudPath);
        if(!file.exists()){
            file.mkdir();
        }
        return getStoragePath()+"/"+DownloadCloudPath;
    }
    /**
     * 获取云文件临时下载路径
     *
     */
    public static String getDownloadCloudTmpPath()
    {
        // mkdir creates no parents, so tmp appears only if the Cloud folder already exists.
        // Calling getDownloadCloudPath first guarantees that.
        File file = new File(getStoragePath()+"/"+DownloadCloudPath+"/tmp");
        if(!file.exists()){
            file.mkdir();
        }
        return getStoragePath()+"/"+DownloadCloudPath+"/tmp";
    }
    /*
     * 是否在前台运行
     */
    public static  boolean isForeground(Context context, String className) {
        // A null context or an empty class name counts as not in the foreground.
        if ((context == null) || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningTaskInfo> list;
        // Only the top task is checked. className must equal topActivity's fully qualified name.
        if ((list = am.getRunningTasks(1)) != null && list.size() > 0) {
            if (className.equals(list.get(0).topActivity.getClassName())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 判断应用程序是否运行在后台
     */
    public static boolean isBackground(Context ctx){

        // The process is matched by a name equal to the package name. Any importance other than
        // IMPORTANCE_FOREGROUND counts as background. If no such process is listed, the result is
        // false.
        ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(ctx.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    //BACKGROUND=400 EMPTY=500
                    return true;
                }
                else {
                    return false;
                }
            }
        }

        return false;
    }

}
