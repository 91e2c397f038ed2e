package com.dalvevel.tony.smarthouse.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalvevel.tony.smarthouse.db.bean.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * The app's open helper for device.db. Unlike DaoMaster.DevOpenHelper it keeps the stored rows
 * when the schema version rises: an upgrade only creates the tables that are missing.
 */
public class HMROpenHelper extends DaoMaster.OpenHelper {

    public HMROpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);
        DaoMaster.createAllTables(db, true);
    }
}
