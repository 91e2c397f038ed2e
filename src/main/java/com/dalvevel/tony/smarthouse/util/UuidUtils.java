/*
 * Keeps one random UUID per installation in a private SharedPreferences file and mirrors it into a
 * file on external storage, so it can be recovered from there. The static getUUID reads the
 * preference and, if none is stored, creates an id and writes it to the file and the preference.
 * The instance method check reconciles preference and file, adopting an id found in the file
 * before creating a new one. Both paths share the static sharedPreferences field and, since
 * DEFAULT_NAME and DEFAULT_FILE_NAME hold the same value, the same preference file. Each file read
 * and write rebuilds its path from the app's Data directory, so the Android and DCIM helpers touch
 * one file.
 */
package com.dalvevel.tony.smarthouse.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.dalvevel.tony.smarthouse.SmartApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

/**
 * <p>管理UUID，持久保存的工具类</p>
 * <ul>
 * <li>第一step:判断文件中有没有保存UUID</li>
 * <li>第二step:SharedPreferences(保存在系统中私有目录)</li>
 * </ul>
 */

public class UuidUtils {

    private static final String TAG = "UuidUtils";
    private static UuidUtils instance;// 单例
    // 持久化第一种方案
    private static String FILE_ANDROID = Environment.getExternalStoragePublicDirectory("Android") + File.separator +"onecam_system_device_id";
    // 持久化第二种方案
    private static String  FILE_DCIM = Environment.getExternalStoragePublicDirectory("DCIM") + File.separator + "onecam_system_device_id";
    // 声明一个uuid
    private String uuid;
    // 上下文
    private final Context context;
    // SharedPreferences的文件名
    private static final String DEFAULT_FILE_NAME = "system_device_id";
    // SharedPreferences的键名
    private static final String DEFAULT_DEVICE_ID = "device_id";
    // SharedPreferences文件的操作
    private static SharedPreferences sharedPreferences = null;
    /**
     * Holds the same value as DEFAULT_FILE_NAME, so getUUID and check open one preference file.
     */
    private static final String DEFAULT_NAME = "system_device_id";

    /**
     * 构造函数
     * @param context 应用上下文
     */
    public UuidUtils(Context context){
        this.context = context;
    }
    /**
     * 获取单例
     *
     * @param context 应用上下文
     * @return instance
     */
    public static UuidUtils buildID(Context context){

        // The instance keeps the context from the first call; later contexts are ignored.
        if(instance == null){
            synchronized(UuidUtils.class){
                // 实例化UuidUtils对象
                instance = new UuidUtils(context);
            }
        }
        return instance;
    }



    public static String getUUID( Context context){
        if ( sharedPreferences== null){
            sharedPreferences = context.getSharedPreferences(
                    DEFAULT_NAME, Context.MODE_PRIVATE);
        }
        // The key doubles as the default, so reading back "device_id" means no id is stored yet.
        String s = sharedPreferences.getString(DEFAULT_DEVICE_ID, DEFAULT_DEVICE_ID);
        LogUtil.e("aaa getUUID: "+s);
        if (DEFAULT_DEVICE_ID.equals(s)){
            // The new id is written to the file and to preferences, so later calls return the
            // same id.
            s = createUUID();
            // Both helpers write the same file and do nothing when the Data directory is
            // unavailable; the preference write below still happens.
            saveAndroidFile(s);
            saveDCIMFile(s);
            sharedPreferences.edit().putString(DEFAULT_DEVICE_ID, s).commit();
            LogUtil.e("bbb getUUID: "+s);
        }
        return s;
    }

    private static String createUUID() {
        // new一个uuid出来
        return UUID.randomUUID().toString();
    }

    /**
     * 判断是否是刚开始第一次运行
     */
    public void check(){
        // SP文件的打开和关闭,应用没有卸载之前，SP的数据不会丢失
        sharedPreferences = context.getSharedPreferences(
                DEFAULT_FILE_NAME, Context.MODE_PRIVATE);
        LogUtil.e("check UUID");
        // A null default marks a first run. An id already in preferences, such as one written by
        // getUUID, is kept unchanged and no file is touched.
        uuid = sharedPreferences.getString(DEFAULT_DEVICE_ID, null);
        if(uuid == null){
            // A new id is created only when no file read yields a line; otherwise the id on file
            // is adopted by the steps below.
            if(checkAndoridFile() == null && checkDCIMFile() == null) {
                // 生成一个UUID
                uuid = createUUID();
                LogUtil.e("check UUID"+uuid);
                // 分别在两个地方都存储一下
                saveAndroidFile(uuid);
                saveDCIMFile(uuid);
            }
            // Restores a missing file from the other one, or from the in-memory id when the other
            // is empty too; each save does nothing if the Data directory is unavailable.
            if(checkAndoridFile() == null) {
                String dcimId = checkDCIMFile();
                if (dcimId != null) {
                    uuid = dcimId;
                }
                saveAndroidFile(uuid);
            }
            if(checkDCIMFile() == null) {
                String androidId = checkAndoridFile();
                if (androidId != null) {
                    uuid = androidId;
                }
                saveDCIMFile(uuid);
            }
            // The stored id is what the file holds after the writes above, or the in-memory
            // value when the file cannot be read.
            String storedId = checkAndoridFile();
            if (storedId != null) {
                uuid = storedId;
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(DEFAULT_DEVICE_ID, uuid);
            editor.commit();
        }
    }

    /**
     * 从文件中读出数据
     *
     * @return 返回读到的内容
     */
    private String checkAndoridFile(){
        File dataDir = SmartApplication.getInstance().getExternalFilesDir("Data");
        if (dataDir == null) {
            return null;
        }
        // The separator after "/" yields a double slash, which File normalizes away; this is the
        // same path that checkDCIMFile and both save helpers build.
        FILE_ANDROID = dataDir.getAbsolutePath()+"/"+ File.separator +"onecam_system_device_id";
        String str = null;
        File file = new File(FILE_ANDROID);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            // Only the first line is returned. An empty or missing file gives null, and a read
            // error is printed and also gives null.
            str = reader.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return str;
    }

    /**
     * 保存数据到文件中
     * @param str uuid
     */
    private static void saveAndroidFile(String str){
        File dataDir = SmartApplication.getInstance().getExternalFilesDir("Data");
        if (dataDir == null) {
            return;
        }
        FILE_ANDROID = dataDir.getAbsolutePath()+"/"+ File.separator +"onecam_system_device_id";
        File file = new File(FILE_ANDROID);
        FileWriter writer = null;
        try{
            // FileWriter replaces any existing content, so the file holds only the last id
            // written.
            writer = new FileWriter(file);
            writer.write(str);
            writer.flush();
            writer.close();
        }catch(IOException e){
            e.printStackTrace();
        }
    }

    /**
     * 从文件中读出数据
     *
     * @return 返回读到的内容
     */
    private String checkDCIMFile(){
        File dataDir = SmartApplication.getInstance().getExternalFilesDir("Data");
        if (dataDir == null) {
            return null;
        }
        // Same path as checkAndoridFile, so both reads return the same line.
        FILE_DCIM = dataDir.getAbsolutePath()+"/"+ File.separator +"onecam_system_device_id";
        String str = null;
        File file = new File(FILE_DCIM);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            str = reader.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return str;
    }

    /**
     * 保存数据到文件中
     * @param str uuid
     */
    private static void saveDCIMFile(String str){
        File dataDir = SmartApplication.getInstance().getExternalFilesDir("Data");
        if (dataDir == null) {
            return;
        }
        FILE_DCIM = dataDir.getAbsolutePath()+"/"+ File.separator +"onecam_system_device_id";
        File file = new File(FILE_DCIM);
        FileWriter writer = null;
        try{
            writer = new FileWriter(file);
            writer.write(str);
            writer.flush();
            writer.close();
        }catch(IOException e){
            e.printStackTrace();
        }
    }

}
