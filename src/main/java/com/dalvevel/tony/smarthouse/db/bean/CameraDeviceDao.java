/*
 * Maps CameraDevice objects to rows of the CAMERA_DEVICE SQLite table and back, through greenDAO's
 * AbstractDao. Four places describe the same 37 columns in the same order: the Properties
 * ordinals, the column list in createTable, the 1-based bind indices in both bindValues overloads,
 * and the offset + ordinal cursor reads in readEntity. A column that is added or moved must be
 * changed in all of them together. On insert, bindValues fills the statement, SQLite assigns the
 * row id when id is null, and updateKeyAfterInsert writes that id back into the entity. On query,
 * readKey and readEntity rebuild the key and the object from a cursor row.
 */
package com.dalvevel.tony.smarthouse.db.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CAMERA_DEVICE".
*/
public class CameraDeviceDao extends AbstractDao<CameraDevice, Long> {

    /**
     * Must match the quoted table name written into the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "CAMERA_DEVICE";

    /**
     * Properties of entity CameraDevice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. The true flag marks it as the key, and its column is named
         * _id, unlike the upper-case names of the other columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each Property's ordinal is its column position. DeviceId has ordinal 1, so readEntity
         * reads it at cursor offset + 1 and bindValues binds it at statement index 2, because
         * SQLite bind indices start at 1.
         */
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property OnLineStatus = new Property(3, int.class, "onLineStatus", false, "ON_LINE_STATUS");
        public final static Property ManageType = new Property(4, int.class, "manageType", false, "MANAGE_TYPE");
        public final static Property DeviceServer = new Property(5, String.class, "deviceServer", false, "DEVICE_SERVER");
        public final static Property DeviceVersion = new Property(6, String.class, "deviceVersion", false, "DEVICE_VERSION");
        public final static Property DeviceType = new Property(7, String.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property DeviceUsername = new Property(8, String.class, "deviceUsername", false, "DEVICE_USERNAME");
        public final static Property DevicePassword = new Property(9, String.class, "devicePassword", false, "DEVICE_PASSWORD");
        public final static Property ImageUrl = new Property(10, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property BatteryLevel = new Property(11, int.class, "batteryLevel", false, "BATTERY_LEVEL");
        public final static Property WifiSingalLevel = new Property(12, int.class, "wifiSingalLevel", false, "WIFI_SINGAL_LEVEL");
        public final static Property HardWearVersion = new Property(13, String.class, "hardWearVersion", false, "HARD_WEAR_VERSION");
        public final static Property SerialNo = new Property(14, String.class, "serialNo", false, "SERIAL_NO");
        public final static Property UsbStatus = new Property(15, int.class, "usbStatus", false, "USB_STATUS");
        public final static Property NeedUpgrade = new Property(16, int.class, "needUpgrade", false, "NEED_UPGRADE");
        public final static Property Ssid = new Property(17, String.class, "ssid", false, "SSID");
        /**
         * The four byte properties from here to TamperState are stored as INTEGER and read back
         * through getShort followed by a cast to byte.
         */
        public final static Property HorizationalRevert = new Property(18, byte.class, "horizationalRevert", false, "HORIZATIONAL_REVERT");
        public final static Property VerticalRevert = new Property(19, byte.class, "verticalRevert", false, "VERTICAL_REVERT");
        public final static Property PirState = new Property(20, byte.class, "pirState", false, "PIR_STATE");
        public final static Property TamperState = new Property(21, byte.class, "tamperState", false, "TAMPER_STATE");
        public final static Property CaptureUrl = new Property(22, String.class, "captureUrl", false, "CAPTURE_URL");
        public final static Property InterruptTime = new Property(23, String.class, "interruptTime", false, "INTERRUPT_TIME");
        /**
         * The four boolean properties from here to OpenIrCut are stored as INTEGER holding 1 or 0.
         */
        public final static Property StartTalk = new Property(24, boolean.class, "startTalk", false, "START_TALK");
        public final static Property HasVoice = new Property(25, boolean.class, "hasVoice", false, "HAS_VOICE");
        public final static Property IsRecording = new Property(26, boolean.class, "isRecording", false, "IS_RECORDING");
        public final static Property OpenIrCut = new Property(27, boolean.class, "openIrCut", false, "OPEN_IR_CUT");
        /**
         * Apart from the key, PushTime is the only long property, so it is the only value column
         * read with getLong and can hold values beyond the int range.
         */
        public final static Property PushTime = new Property(28, long.class, "pushTime", false, "PUSH_TIME");
        public final static Property DiskTotal = new Property(29, int.class, "diskTotal", false, "DISK_TOTAL");
        public final static Property DiskUseSpace = new Property(30, int.class, "diskUseSpace", false, "DISK_USE_SPACE");
        public final static Property DiskFreeSpace = new Property(31, int.class, "diskFreeSpace", false, "DISK_FREE_SPACE");
        public final static Property DiskState = new Property(32, int.class, "diskState", false, "DISK_STATE");
        public final static Property RecordMode = new Property(33, int.class, "recordMode", false, "RECORD_MODE");
        public final static Property RecordAllTime = new Property(34, int.class, "recordAllTime", false, "RECORD_ALL_TIME");
        public final static Property RecordAlarmTime = new Property(35, int.class, "recordAlarmTime", false, "RECORD_ALARM_TIME");
        public final static Property TimeZone = new Property(36, int.class, "timeZone", false, "TIME_ZONE");
    }


    /**
     * Builds the DAO from its configuration alone, with no DaoSession passed to the superclass.
     */
    public CameraDeviceDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to the superclass together with the configuration.
     */
    public CameraDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there; with false it fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id and the TEXT columns may hold NULL. Every numeric and flag column is NOT NULL,
        // which matches the primitive fields that bindValues always binds. DEVICE_ID is UNIQUE, so
        // inserting a second row with a deviceId already stored breaks that constraint, while
        // SQLite still lets several rows hold a NULL deviceId. AUTOINCREMENT lets SQLite choose
        // _id when none is bound and stops it from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"CAMERA_DEVICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_ID\" TEXT UNIQUE ," + // 1: deviceId
                "\"NICK_NAME\" TEXT," + // 2: nickName
                "\"ON_LINE_STATUS\" INTEGER NOT NULL ," + // 3: onLineStatus
                "\"MANAGE_TYPE\" INTEGER NOT NULL ," + // 4: manageType
                "\"DEVICE_SERVER\" TEXT," + // 5: deviceServer
                "\"DEVICE_VERSION\" TEXT," + // 6: deviceVersion
                "\"DEVICE_TYPE\" TEXT," + // 7: deviceType
                "\"DEVICE_USERNAME\" TEXT," + // 8: deviceUsername
                "\"DEVICE_PASSWORD\" TEXT," + // 9: devicePassword
                "\"IMAGE_URL\" TEXT," + // 10: imageUrl
                "\"BATTERY_LEVEL\" INTEGER NOT NULL ," + // 11: batteryLevel
                "\"WIFI_SINGAL_LEVEL\" INTEGER NOT NULL ," + // 12: wifiSingalLevel
                "\"HARD_WEAR_VERSION\" TEXT," + // 13: hardWearVersion
                "\"SERIAL_NO\" TEXT," + // 14: serialNo
                "\"USB_STATUS\" INTEGER NOT NULL ," + // 15: usbStatus
                "\"NEED_UPGRADE\" INTEGER NOT NULL ," + // 16: needUpgrade
                "\"SSID\" TEXT," + // 17: ssid
                "\"HORIZATIONAL_REVERT\" INTEGER NOT NULL ," + // 18: horizationalRevert
                "\"VERTICAL_REVERT\" INTEGER NOT NULL ," + // 19: verticalRevert
                "\"PIR_STATE\" INTEGER NOT NULL ," + // 20: pirState
                "\"TAMPER_STATE\" INTEGER NOT NULL ," + // 21: tamperState
                "\"CAPTURE_URL\" TEXT," + // 22: captureUrl
                "\"INTERRUPT_TIME\" TEXT," + // 23: interruptTime
                "\"START_TALK\" INTEGER NOT NULL ," + // 24: startTalk
                "\"HAS_VOICE\" INTEGER NOT NULL ," + // 25: hasVoice
                "\"IS_RECORDING\" INTEGER NOT NULL ," + // 26: isRecording
                "\"OPEN_IR_CUT\" INTEGER NOT NULL ," + // 27: openIrCut
                "\"PUSH_TIME\" INTEGER NOT NULL ," + // 28: pushTime
                "\"DISK_TOTAL\" INTEGER NOT NULL ," + // 29: diskTotal
                "\"DISK_USE_SPACE\" INTEGER NOT NULL ," + // 30: diskUseSpace
                "\"DISK_FREE_SPACE\" INTEGER NOT NULL ," + // 31: diskFreeSpace
                "\"DISK_STATE\" INTEGER NOT NULL ," + // 32: diskState
                "\"RECORD_MODE\" INTEGER NOT NULL ," + // 33: recordMode
                "\"RECORD_ALL_TIME\" INTEGER NOT NULL ," + // 34: recordAllTime
                "\"RECORD_ALARM_TIME\" INTEGER NOT NULL ," + // 35: recordAlarmTime
                "\"TIME_ZONE\" INTEGER NOT NULL );"); // 36: timeZone
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is missing causes no error; with false the
        // statement fails in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAMERA_DEVICE\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement through greenDAO's Database statement wrapper. The
     * SQLiteStatement overload below must bind the same values at the same indices.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CameraDevice entity) {
        // Removes values left from the previous entity when the statement is reused. Without it, a
        // null field here would keep the earlier row's value instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id stays unbound, so index 1 is NULL and SQLite assigns the next _id; a non-null
        // id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null deviceId is left unbound and stored as NULL, which the UNIQUE column accepts for
        // any number of rows.
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
        // Primitive int fields are bound unconditionally, so these NOT NULL columns never receive
        // NULL.
        stmt.bindLong(4, entity.getOnLineStatus());
        stmt.bindLong(5, entity.getManageType());
 
        String deviceServer = entity.getDeviceServer();
        if (deviceServer != null) {
            stmt.bindString(6, deviceServer);
        }
 
        String deviceVersion = entity.getDeviceVersion();
        if (deviceVersion != null) {
            stmt.bindString(7, deviceVersion);
        }
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(8, deviceType);
        }
 
        String deviceUsername = entity.getDeviceUsername();
        if (deviceUsername != null) {
            stmt.bindString(9, deviceUsername);
        }
 
        String devicePassword = entity.getDevicePassword();
        if (devicePassword != null) {
            stmt.bindString(10, devicePassword);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(11, imageUrl);
        }
        stmt.bindLong(12, entity.getBatteryLevel());
        stmt.bindLong(13, entity.getWifiSingalLevel());
 
        String hardWearVersion = entity.getHardWearVersion();
        if (hardWearVersion != null) {
            stmt.bindString(14, hardWearVersion);
        }
 
        String serialNo = entity.getSerialNo();
        if (serialNo != null) {
            stmt.bindString(15, serialNo);
        }
        stmt.bindLong(16, entity.getUsbStatus());
        stmt.bindLong(17, entity.getNeedUpgrade());
 
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(18, ssid);
        }
        // Byte values are widened to long, so a byte of -1 is stored as -1 and a byte of 127 as
        // 127.
        stmt.bindLong(19, entity.getHorizationalRevert());
        stmt.bindLong(20, entity.getVerticalRevert());
        stmt.bindLong(21, entity.getPirState());
        stmt.bindLong(22, entity.getTamperState());
 
        String captureUrl = entity.getCaptureUrl();
        if (captureUrl != null) {
            stmt.bindString(23, captureUrl);
        }
 
        String interrupt_time = entity.getInterruptTime();
        if (interrupt_time != null) {
            stmt.bindString(24, interrupt_time);
        }
        // Booleans are written as 1L or 0L; readEntity turns any non-zero value back into true.
        stmt.bindLong(25, entity.getStartTalk() ? 1L: 0L);
        stmt.bindLong(26, entity.getHasVoice() ? 1L: 0L);
        stmt.bindLong(27, entity.getIsRecording() ? 1L: 0L);
        stmt.bindLong(28, entity.getOpenIrCut() ? 1L: 0L);
        // pushTime is bound as its full long value, unlike the int fields around it.
        stmt.bindLong(29, entity.getPushTime());
        stmt.bindLong(30, entity.getDiskTotal());
        stmt.bindLong(31, entity.getDiskUseSpace());
        stmt.bindLong(32, entity.getDiskFreeSpace());
        stmt.bindLong(33, entity.getDiskState());
        stmt.bindLong(34, entity.getRecordMode());
        stmt.bindLong(35, entity.getRecordAllTime());
        stmt.bindLong(36, entity.getRecordAlarmTime());
        // Index 37 is the last column, timeZone, at ordinal 36.
        stmt.bindLong(37, entity.getTimeZone());
    }

    /**
     * Binds the same values for a plain Android SQLiteStatement. Any column change must be
     * mirrored in the DatabaseStatement overload above, or inserts through the two paths will
     * write different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CameraDevice entity) {
        // As in the other overload, a reused statement must not carry values over from the
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
        stmt.bindLong(4, entity.getOnLineStatus());
        stmt.bindLong(5, entity.getManageType());
 
        String deviceServer = entity.getDeviceServer();
        if (deviceServer != null) {
            stmt.bindString(6, deviceServer);
        }
 
        String deviceVersion = entity.getDeviceVersion();
        if (deviceVersion != null) {
            stmt.bindString(7, deviceVersion);
        }
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(8, deviceType);
        }
 
        String deviceUsername = entity.getDeviceUsername();
        if (deviceUsername != null) {
            stmt.bindString(9, deviceUsername);
        }
 
        String devicePassword = entity.getDevicePassword();
        if (devicePassword != null) {
            stmt.bindString(10, devicePassword);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(11, imageUrl);
        }
        stmt.bindLong(12, entity.getBatteryLevel());
        stmt.bindLong(13, entity.getWifiSingalLevel());
 
        String hardWearVersion = entity.getHardWearVersion();
        if (hardWearVersion != null) {
            stmt.bindString(14, hardWearVersion);
        }
 
        String serialNo = entity.getSerialNo();
        if (serialNo != null) {
            stmt.bindString(15, serialNo);
        }
        stmt.bindLong(16, entity.getUsbStatus());
        stmt.bindLong(17, entity.getNeedUpgrade());
 
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(18, ssid);
        }
        stmt.bindLong(19, entity.getHorizationalRevert());
        stmt.bindLong(20, entity.getVerticalRevert());
        stmt.bindLong(21, entity.getPirState());
        stmt.bindLong(22, entity.getTamperState());
 
        String captureUrl = entity.getCaptureUrl();
        if (captureUrl != null) {
            stmt.bindString(23, captureUrl);
        }
 
        String interrupt_time = entity.getInterruptTime();
        if (interrupt_time != null) {
            stmt.bindString(24, interrupt_time);
        }
        stmt.bindLong(25, entity.getStartTalk() ? 1L: 0L);
        stmt.bindLong(26, entity.getHasVoice() ? 1L: 0L);
        stmt.bindLong(27, entity.getIsRecording() ? 1L: 0L);
        stmt.bindLong(28, entity.getOpenIrCut() ? 1L: 0L);
        stmt.bindLong(29, entity.getPushTime());
        stmt.bindLong(30, entity.getDiskTotal());
        stmt.bindLong(31, entity.getDiskUseSpace());
        stmt.bindLong(32, entity.getDiskFreeSpace());
        stmt.bindLong(33, entity.getDiskState());
        stmt.bindLong(34, entity.getRecordMode());
        stmt.bindLong(35, entity.getRecordAllTime());
        stmt.bindLong(36, entity.getRecordAlarmTime());
        stmt.bindLong(37, entity.getTimeZone());
    }

    /**
     * offset is where this entity's columns start in the cursor row. The key is the first of them,
     * and a NULL _id yields a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the value as a long and boxes it; the isNull check keeps a NULL column from
        // becoming 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CameraDevice readEntity(Cursor cursor, int offset) {
        // Builds a new CameraDevice by passing the 37 columns to its constructor in ordinal order.
        // The id and the TEXT columns are checked with isNull so that NULL stays null; NOT NULL
        // columns are read directly. Byte fields are read as short and then cast, so a stored 300
        // comes back as 44, because only the low 8 bits are kept. Boolean fields compare with 0,
        // so a stored 2 reads as true.
        CameraDevice entity = new CameraDevice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
            cursor.getInt(offset + 3), // onLineStatus
            cursor.getInt(offset + 4), // manageType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceServer
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deviceVersion
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // deviceType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // deviceUsername
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // devicePassword
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // imageUrl
            cursor.getInt(offset + 11), // batteryLevel
            cursor.getInt(offset + 12), // wifiSingalLevel
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // hardWearVersion
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // serialNo
            cursor.getInt(offset + 15), // usbStatus
            cursor.getInt(offset + 16), // needUpgrade
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // ssid
            (byte) cursor.getShort(offset + 18), // horizationalRevert
            (byte) cursor.getShort(offset + 19), // verticalRevert
            (byte) cursor.getShort(offset + 20), // pirState
            (byte) cursor.getShort(offset + 21), // tamperState
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // captureUrl
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // interruptTime
            cursor.getShort(offset + 24) != 0, // startTalk
            cursor.getShort(offset + 25) != 0, // hasVoice
            cursor.getShort(offset + 26) != 0, // isRecording
            cursor.getShort(offset + 27) != 0, // openIrCut
            cursor.getLong(offset + 28), // pushTime
            cursor.getInt(offset + 29), // diskTotal
            cursor.getInt(offset + 30), // diskUseSpace
            cursor.getInt(offset + 31), // diskFreeSpace
            cursor.getInt(offset + 32), // diskState
            cursor.getInt(offset + 33), // recordMode
            cursor.getInt(offset + 34), // recordAllTime
            cursor.getInt(offset + 35), // recordAlarmTime
            cursor.getInt(offset + 36) // timeZone
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CameraDevice entity, int offset) {
        // Overwrites each of the 37 mapped fields of an existing object in place, so the caller
        // keeps the same instance instead of receiving a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The same isNull guard as in the constructor path keeps a NULL deviceId as null rather
        // than reading it as an empty or default value.
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOnLineStatus(cursor.getInt(offset + 3));
        entity.setManageType(cursor.getInt(offset + 4));
        entity.setDeviceServer(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeviceType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeviceUsername(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDevicePassword(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImageUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBatteryLevel(cursor.getInt(offset + 11));
        entity.setWifiSingalLevel(cursor.getInt(offset + 12));
        entity.setHardWearVersion(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSerialNo(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUsbStatus(cursor.getInt(offset + 15));
        entity.setNeedUpgrade(cursor.getInt(offset + 16));
        entity.setSsid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // The same short-to-byte narrowing as in the constructor path: stored values outside
        // -128..127 wrap.
        entity.setHorizationalRevert((byte) cursor.getShort(offset + 18));
        entity.setVerticalRevert((byte) cursor.getShort(offset + 19));
        entity.setPirState((byte) cursor.getShort(offset + 20));
        entity.setTamperState((byte) cursor.getShort(offset + 21));
        entity.setCaptureUrl(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setInterruptTime(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // Any non-zero stored value reads as true.
        entity.setStartTalk(cursor.getShort(offset + 24) != 0);
        entity.setHasVoice(cursor.getShort(offset + 25) != 0);
        entity.setIsRecording(cursor.getShort(offset + 26) != 0);
        entity.setOpenIrCut(cursor.getShort(offset + 27) != 0);
        // Read with getLong so that a full long pushTime is not truncated.
        entity.setPushTime(cursor.getLong(offset + 28));
        entity.setDiskTotal(cursor.getInt(offset + 29));
        entity.setDiskUseSpace(cursor.getInt(offset + 30));
        entity.setDiskFreeSpace(cursor.getInt(offset + 31));
        entity.setDiskState(cursor.getInt(offset + 32));
        entity.setRecordMode(cursor.getInt(offset + 33));
        entity.setRecordAllTime(cursor.getInt(offset + 34));
        entity.setRecordAlarmTime(cursor.getInt(offset + 35));
        entity.setTimeZone(cursor.getInt(offset + 36));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CameraDevice entity, long rowId) {
        // rowId is SQLite's row id of the inserted row, which for an INTEGER PRIMARY KEY column is
        // the _id itself. Storing it in the entity lets later update and delete calls find the
        // row. The same value is returned as the new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CameraDevice entity) {
        // Returns null for a null entity instead of throwing. A stored entity yields its _id; one
        // not yet inserted without an explicit id yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CameraDevice entity) {
        // Unlike getKey, this dereferences entity, so the argument must be non-null. The result is
        // true once the entity carries an id, whether that id was set by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
