/*
 * Wraps one private SharedPreferences file named user_preference. The file is opened from the
 * application on first use and cached in a static field. Save and delete write with commit, so
 * they wait for the write to finish, and any exception they hit is swallowed. Reads go straight to
 * the cached preferences and return the default when a key is absent.
 */
package com.dalvevel.tony.smarthouse.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvevel.tony.smarthouse.SmartApplication;

/**
 * 管理用户个性化设置信息工具类
 *
 */
public class UserPreferenceUtils {

    private static final String USER_PREFERENCE = "user_preference";
    private static SharedPreferences mUserPreference;

    public static SharedPreferences ensureIntializePreference() {
        // The first call needs SmartApplication.getInstance() to be ready; the save and delete
        // methods swallow a failure here, but the read methods let it propagate.
        if (mUserPreference == null) {
            mUserPreference = SmartApplication.getInstance().getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE);
        }
        return mUserPreference;
    }

    public static void delete(String str) {
        try {
            // Removing an absent key changes nothing; an exception loses the delete without any
            // report.
            SharedPreferences.Editor editor = ensureIntializePreference().edit();
            editor.remove(str);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * save preference
     *
     * @param filed
     * @param value
     */
    public static void save(String filed, String value) {
        try {
            SharedPreferences.Editor editor = ensureIntializePreference().edit();
            // commit writes synchronously, so the calling thread waits for the disk write.
            editor.putString(filed, value);
            editor.commit();
        } catch (Exception e) {
        }
    }



    public static void save(String filed, long value) {
        try {
            SharedPreferences.Editor editor = ensureIntializePreference().edit();
            editor.putLong(filed, value);
            editor.commit();
        } catch (Exception e) {
        }
    }


    /**
     * 读配置数据
     *
     * @param key
     * @param defValue
     * @return
     */
    public static String read(String key, String defValue) {
        // Throws ClassCastException if the key holds a non-string value, for example one saved
        // through the int overload.
        return ensureIntializePreference().getString(key, defValue);
    }

    /**
     * save preference
     *
     * @param filed
     * @param value
     */
    public static void save(String filed, int value) {
        try {
            SharedPreferences.Editor editor = ensureIntializePreference().edit();
            editor.putInt(filed, value);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Pairs with save(String, int); a value saved through the long overload must be read with
     * readLong, because SharedPreferences does not convert between stored types.
     */
    public static int read(String key, int defValue) {
        return ensureIntializePreference().getInt(key, defValue);
    }

    public static long readLong(String key, long defValue) {
        return ensureIntializePreference().getLong(key, defValue);
    }

    /**
     * No boolean save exists in this class, so this returns defValue unless another writer stores
     * booleans in the same file.
     */
    public static boolean read(String key, boolean defValue) {
        return ensureIntializePreference().getBoolean(key, defValue);
    }
}
