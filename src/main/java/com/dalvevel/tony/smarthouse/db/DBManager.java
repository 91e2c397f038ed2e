/*
 * Keeps one lazily created, process-wide manager over the SQLite file device.db, opened through
 * HMROpenHelper, and offers save, insert, update, delete and query calls for CameraDevice and
 * DownedMp4 records. Each call first gets a readable or writable database from the helper, wraps
 * it in a new DaoMaster and session, and hands the entity to the matching DAO. The only state
 * shared between calls is the context and the helper; no session outlives its method. The two bulk
 * deletes read the whole table first and then delete row by row.
 */
package com.dalvevel.tony.smarthouse.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;
import com.dalvevel.tony.smarthouse.db.bean.CameraDeviceDao;
import com.dalvevel.tony.smarthouse.db.bean.DaoMaster;
import com.dalvevel.tony.smarthouse.db.bean.DaoSession;
import com.dalvevel.tony.smarthouse.db.bean.DownedMp4;
import com.dalvevel.tony.smarthouse.db.bean.DownedMp4Dao;
import com.dalvevel.tony.smarthouse.db.helper.HMROpenHelper;

import java.util.List;

public class DBManager {
    /**
     * Set once from getInstance with the application context, so the long-lived singleton does not
     * hold on to an Activity.
     */
    private final Context context;
    /**
     * Built in the constructor; both database getters rebuild it if it is ever null.
     */
    private HMROpenHelper openHelper;
    /**
     * File name handed to the helper. Changing it makes the app open a different database file
     * that lacks the rows already stored.
     */
    private static final String dbName = "device.db";
    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static DBManager dbManager;

    private DBManager(Context context) {
        this.context = context;
        openHelper = new HMROpenHelper(context, dbName, null);
    }

    /**
     * Double-checked locking. The outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each building a manager. Only the
     * first caller's context is used; contexts passed later are ignored.
     */
    public static DBManager getInstance(Context context) {
        if (dbManager == null) {
            synchronized (DBManager.class) {
                if (dbManager == null) {
                    dbManager = new DBManager(context.getApplicationContext());
                }
            }
        }
        return dbManager;
    }

    /**
     * Used by the query methods. It applies the same null-check rebuild of the helper as the
     * writable getter.
     */
    private SQLiteDatabase getReadableDatabase() {
        if (openHelper == null) {
            openHelper = new HMROpenHelper(context, dbName, null);
        }
        return openHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWriteableDatabase() {
        if (openHelper == null) {
            openHelper = new HMROpenHelper(context, dbName, null);
        }
        return openHelper.getWritableDatabase();

    }

    /**
     * Uses the DAO's save rather than insert or update; insertDevice and updateDevice are the
     * single-operation variants.
     */
    public void saveDevice(CameraDevice device) {
        DaoMaster daoMaster = new DaoMaster(getWriteableDatabase());
        DaoSession session = daoMaster.newSession();
        session.getCameraDeviceDao().save(device);
    }

    /**
     * 保存下载的视频信息
     */
    public void saveDownedMp4File(DownedMp4 downedMp4) {
        DaoMaster daoMaster = new DaoMaster(getWriteableDatabase());
        DaoSession session = daoMaster.newSession();
        session.getDownedMp4Dao().save(downedMp4);
    }


    /**
     * Plain insert through a fresh session on the writable database.
     */
    public void insertDevice(CameraDevice device) {
        DaoMaster daoMaster = new DaoMaster(getWriteableDatabase());
        DaoSession session = daoMaster.newSession();
        session.getCameraDeviceDao().insert(device);
    }

    public void insertDownedMp4File(DownedMp4 downedMp4) {
        DaoMaster daoMaster = new DaoMaster(getWriteableDatabase());
        DaoSession session = daoMaster.newSession();
        session.getDownedMp4Dao().insert(downedMp4);
    }

    /**
     * Removes the row matching the given entity. deleteAllList calls this once per stored device.
     */
    public void deleteDevice(CameraDevice device) {
        DaoMaster daoMaster = new DaoMaster(getWriteableDatabase());
        DaoSession session = daoMaster.newSession();
        session.getCameraDeviceDao().delete(device);
    }

    public void deleteDownedMp4File(DownedMp4 downedMp4) {
        DaoMaster daoMaster = new DaoMaster(getWriteableDatabase());
        DaoSession session = daoMaster.newSession();
        session.getDownedMp4Dao().delete(downedMp4);
    }

    public void updateDevice(CameraDevice device) {
        DaoMaster daoMaster = new DaoMaster(getWriteableDatabase());
        DaoSession session = daoMaster.newSession();
        session.getCameraDeviceDao().update(device);
    }

    public void updateDownedMp4File(DownedMp4 downedMp4) {
        DaoMaster daoMaster = new DaoMaster(getWriteableDatabase());
        DaoSession session = daoMaster.newSession();
        session.getDownedMp4Dao().update(downedMp4);
    }

    /**
     * Unfiltered query that returns every CameraDevice row; deleteAllList walks this result.
     */
    public List<CameraDevice> queryAllList() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession session = daoMaster.newSession();
        return session.getCameraDeviceDao().queryBuilder().list();
    }

    public List<DownedMp4> queryAllMp4() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession session = daoMaster.newSession();
        return session.getDownedMp4Dao().queryBuilder().list();
    }

    /**
     * Filters on DeviceId and calls unique(), so it expects at most one stored device per id.
     */
    public CameraDevice queryDevice(String id) {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession session = daoMaster.newSession();
        return session.getCameraDeviceDao().queryBuilder().where(CameraDeviceDao.Properties.DeviceId.eq(id)).unique();
    }

    /**
     * Same single-row lookup, keyed by Mp4FileName, so downloaded files are told apart by their
     * names.
     */
    public DownedMp4 queryDownedMp4(String name) {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession session = daoMaster.newSession();

        return session.getDownedMp4Dao().queryBuilder().where(DownedMp4Dao.Properties.Mp4FileName.eq(name)).unique();
    }

    /**
     * Reads every DownedMp4 row, then deletes them one at a time, each through its own new
     * session. With 3 rows, that is one query plus 3 separate delete calls.
     */
    public void deleteAllDownedFile() {
        List<DownedMp4> mp4list = queryAllMp4();
        for (DownedMp4 mp4 : mp4list) {
            deleteDownedMp4File(mp4);
        }
    }

    /**
     * Same pattern for devices: one full query, then one deleteDevice call per row.
     */
    public void deleteAllList() {
        List<CameraDevice> deviceList = queryAllList();
        for (CameraDevice device : deviceList) {
            deleteDevice(device);
        }
    }
}
