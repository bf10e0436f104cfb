/*
 * Holds one writable handle from DBHelper and runs every read and write for the device table, the
 * default-settings row and the volume row, using bound parameters. Most operations find rows by
 * devieName; a few use id. fillDevice turns the current cursor row into an IRDevice and is shared
 * by getAllDevice, getDeviceSetting and getDefaultSetting. Creating a DBManager also runs
 * DBHelper's table checks. closeDB closes the handle, after which the other methods cannot use it.
 */
package com.zalralix.ir.enlighten.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalralix.ir.enlighten.domain.IRDevice;
import com.zalralix.ir.enlighten.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

/***
 * 
 * @className DBManager.java
 * @desc 保存设备信息
 */
public class DBManager {
    private DBHelper dbHelper;
    private SQLiteDatabase db;

    /**
     * This static cache is shared by every DBManager. updateDefaultSetting and deleteDefaultSetting
     * clear it, so the next getDefaultSetting reads the table again.
     */
    private static IRDevice defaultIrDevice = null;
    private String TAG = DBManager.class.getSimpleName();

    /**
     * If opening fails, the error is only logged and db stays null, so any later call on this
     * instance throws NullPointerException.
     */
    public DBManager(Context context) {

        dbHelper = new DBHelper(context);
        try {
            db = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            MyLog.d(e.getMessage());
        }

    }

    public void closeDB() {
        db.close();
    }

    /***
     * 根据名字取出设备的ID
     * 
     * @param deviceName
     * @return
     */
    public int getDeviceId(String deviceName) {
        // Returns 0 when no row has the name. If several rows share the name, the loop keeps
        // overwriting, so the id of the last row read is returned.
        int deviceId = 0;
        String sql = "select * from " + DBHelper.LIGHT_TABLE_NAME + " where "
            + DBHelper.DEVIE_NAME + "=?";

        Cursor cursor = db.rawQuery(sql, new String[] { deviceName });
        while (cursor != null && cursor.moveToNext()) {
            deviceId = cursor.getInt(cursor.getColumnIndex(DBHelper.LIGHT_ID));
        }
        cursor.close();
        return deviceId;
    }

    /***
     * 根据设备id取出灯的名字
     * 
     * @param deviceId
     * @return
     */
    public String getDeviceName(int deviceId) {
        // Returns "" when no row has that id.
        String deviceName = "";
        String sql = "select * from " + DBHelper.LIGHT_TABLE_NAME + " where "
            + DBHelper.LIGHT_ID + "=?";
        Cursor cursor = db.rawQuery(sql, new String[] { deviceId + "" });
        while (cursor != null && cursor.moveToNext()) {
            deviceName = cursor
                .getString(cursor.getColumnIndex(DBHelper.DEVIE_NAME));
        }
        cursor.close();
        return deviceName;
    }

    /***
     * 根据灯的ID取出灯的类型
     * 
     * @param deviceId
     * @return
     */
    public int getDeviceType(int deviceId) {
        // Returns -1 when the id is absent. The type column is read as text and parsed, so a
        // non-numeric value throws NumberFormatException.
        int deviceType = -1;
        String sql = "select * from " + DBHelper.LIGHT_TABLE_NAME + " where "
            + DBHelper.LIGHT_ID + "=?";
        Cursor cursor = db.rawQuery(sql, new String[] { deviceId + "" });
        while (cursor != null && cursor.moveToNext()) {
            deviceType = Integer.valueOf(cursor.getString(cursor
                .getColumnIndex(DBHelper.LIGHT_TYPE)));
        }
        cursor.close();
        return deviceType;
    }

    /**
     * Returns an empty list for an empty table. With no ORDER BY, rows come back in whatever order
     * SQLite yields.
     */
    public List<IRDevice> getAllDevice() {

        List<IRDevice> irList = new ArrayList<IRDevice>();
        String sql = "select * from " + DBHelper.LIGHT_TABLE_NAME + " ";

        Cursor cursor = db.rawQuery(sql, new String[] {});
        while (cursor != null && cursor.moveToNext()) {
            IRDevice irDeveice = fillDevice(cursor);
            irList.add(irDeveice);
        }
        cursor.close();
        return irList;
    }

    /**
     * Reads the row the cursor is on and does not move it. Numbers are read as text and parsed.
     * Boolean.valueOf gives true only for the text "true" (any case), so a stored 1 becomes false.
     */
    public IRDevice fillDevice(Cursor cursor) {

        IRDevice irDeveice = new IRDevice();
        // The log parses the same numeric columns as the setters below, so a bad value throws here
        // before any setter runs.
        MyLog.i("name:"
            + cursor.getString(cursor.getColumnIndex(DBHelper.DEVIE_NAME))
            + "   full  :"
            + Integer.valueOf(cursor.getString(cursor
                .getColumnIndex(DBHelper.FULL_LIGHT)))
            + "    stand : "
            + Integer.valueOf(cursor.getString(cursor
                .getColumnIndex(DBHelper.STAND_LIGHT))) + "     time :"
            + Integer.valueOf(cursor.getString(cursor
                .getColumnIndex(DBHelper.TIMEOUT))));
        irDeveice.setName(cursor.getString(cursor
            .getColumnIndex(DBHelper.DEVIE_NAME)));
        irDeveice.setOpenSensor(Boolean.valueOf(cursor.getString(cursor
            .getColumnIndex(DBHelper.IS_POEN_SENSOR))));
        irDeveice.setFullLight(Integer.valueOf(cursor.getString(cursor
            .getColumnIndex(DBHelper.FULL_LIGHT))));
        irDeveice.setStandbyLight(Integer.valueOf(cursor.getString(cursor
            .getColumnIndex(DBHelper.STAND_LIGHT))));
        irDeveice.setLightType(Integer.valueOf(cursor.getString(cursor
            .getColumnIndex(DBHelper.LIGHT_TYPE))));
        irDeveice.setPermentlyOn(Boolean.valueOf(cursor.getString(cursor
            .getColumnIndex(DBHelper.IS_PERMENTLY_ON))));
        irDeveice.setTime(Integer.valueOf(cursor.getString(cursor
            .getColumnIndex(DBHelper.TIMEOUT))));
        return irDeveice;
    }

    /**
     * Updates every row whose devieName equals deviceName. The array follows the SET order (type,
     * full, permanently-on, sensor, standby, timeout), then the name. A name that matches no row
     * changes nothing but still clears the cache.
     */
    public void updateDefaultSetting(String deviceName, int fullLight,
        int standbyLight, int timeout, boolean isOpoenSensor,
        boolean isPermentlyOn, int devieType) {
        String sql = "update " + DBHelper.DEFAULT_SETTINGS_TABLE_NAME + " set "
            + DBHelper.LIGHT_TYPE + "=?," + DBHelper.FULL_LIGHT
            + "=?,isPermentlyOn=?,isOpoenSensor=?," + DBHelper.STAND_LIGHT
            + "=?," + DBHelper.TIMEOUT + "=? " + "where "
            + DBHelper.DEVIE_NAME + "=?";

        db.execSQL(sql, new String[] { devieType + "", fullLight + "",
            isPermentlyOn + "", isOpoenSensor + "", standbyLight + "",
            timeout + "", deviceName });
        defaultIrDevice = null;
    }

    /***
     * 更新设备信息
     * 
     * @param deviceName
     * @param fullLight
     * @param standbyLight
     * @param timeout
     * @param isOpoenSensor
     * @param isPermentlyOn
     * @param devieType
     */
    public void updateDeviceSetting(String deviceName, int fullLight,
        int standbyLight, int timeout, boolean isOpoenSensor,
        boolean isPermentlyOn, int devieType) {
        // Same statement and bind order as updateDefaultSetting, but on the device table; the
        // default cache is left alone.
        String sql = "update " + DBHelper.LIGHT_TABLE_NAME + " set "
            + DBHelper.LIGHT_TYPE + "=?," + DBHelper.FULL_LIGHT
            + "=?,isPermentlyOn=?,isOpoenSensor=?," + DBHelper.STAND_LIGHT
            + "=?," + DBHelper.TIMEOUT + "=? " + "where "
            + DBHelper.DEVIE_NAME + "=?";
        db.execSQL(sql, new String[] { devieType + "", fullLight + "",
            isPermentlyOn + "", isOpoenSensor + "", standbyLight + "",
            timeout + "", deviceName });
    }

    /***
     * 根据灯的ID更新设备的类型
     * 
     * @param deviceId
     * @param lightType
     */
    public void updateDeviceTypeByID(int deviceId, int lightType) {
        // Changes only the type column of the row with this id; the other columns stay as they
        // were.
        String sql = "update " + DBHelper.LIGHT_TABLE_NAME + " set "
            + DBHelper.LIGHT_TYPE + "=? where " + DBHelper.LIGHT_ID + "=?";
        db.execSQL(sql, new String[] { lightType + "", deviceId + "" });
    }

    /***
     * 更新灯的名字
     * 
     * @param lightId
     * @param finalName
     */
    public void updateDeviceName(int lightId, String finalName) {
        String sql = "update " + DBHelper.LIGHT_TABLE_NAME + " set "
            + DBHelper.DEVIE_NAME + "=? where " + DBHelper.LIGHT_ID + "=?";
        // A null finalName is stored as the text "null", because of the + "" concatenation.
        db.execSQL(sql, new String[] { finalName + "", lightId + "" });
    }

    /**
     * Changes the type of every row that has this name.
     */
    public void updateDeviceType(String deviceName, int deviceType) {
        String sql = "update " + DBHelper.LIGHT_TABLE_NAME + " set "
            + DBHelper.LIGHT_TYPE + "=? where " + DBHelper.DEVIE_NAME + "=?";
        db.execSQL(sql, new String[] { deviceType + "", deviceName });
    }

    /***
     * 根据设备名字取出设备信息的全部信息
     * 
     * @param deviceName
     * @return
     */
    public IRDevice getDeviceSetting(String deviceName) {
        // Returns null when no row matches. If names repeat, the last row read wins.
        IRDevice irDeveice = null;
        String sql = "select * from " + DBHelper.LIGHT_TABLE_NAME + " where "
            + DBHelper.DEVIE_NAME + "=?";

        Cursor cursor = db.rawQuery(sql, new String[] { deviceName });
        while (cursor != null && cursor.moveToNext()) {
            irDeveice = fillDevice(cursor);
        }
        cursor.close();
        return irDeveice;
    }

    /**
     * Returns the cached row when there is one. If the table has no DEFAULT_NAME row, the cache
     * stays null and every call queries again. Errors are only logged, and the current cache
     * value, possibly null, is returned.
     */
    public IRDevice getDefaultSetting() {

        if (defaultIrDevice != null) {
            return defaultIrDevice;
        } else {
            try {
                String sql = "select * from "
                    + DBHelper.DEFAULT_SETTINGS_TABLE_NAME + " where "
                    + DBHelper.DEVIE_NAME + "=?";

                Cursor cursor = db.rawQuery(sql, new String[] { DBHelper.DEFAULT_NAME });
                while (cursor != null && cursor.moveToNext()) {
                    defaultIrDevice = fillDevice(cursor);
                }
                cursor.close();
            } catch (Exception e) {
                MyLog.d(e.getMessage());
            }
            return defaultIrDevice;
        }

    }

    /**
     * Column and bind order match DBHelper.addDefaultDevice. Nothing here stops a duplicate name;
     * isDeviceExist lets callers check first.
     */
    public void addDevice(String deviceName, int fullLight, int standbyLight,
        int timeout, boolean isOpoenSensor, boolean isPermentlyOn,
        int devieType) {
        String sql = "insert into " + DBHelper.LIGHT_TABLE_NAME + "("
            + DBHelper.DEVIE_NAME + "," + DBHelper.LIGHT_TYPE + ","
            + DBHelper.FULL_LIGHT + "," + DBHelper.STAND_LIGHT + ","
            + DBHelper.TIMEOUT + "," + DBHelper.IS_PERMENTLY_ON + ","
            + DBHelper.IS_POEN_SENSOR + ")values(?,?,?,?,?,?,?)";
        db.execSQL(sql,
            new String[] { deviceName, devieType + "", fullLight + "",
                standbyLight + "", timeout + "", isPermentlyOn + "",
                isOpoenSensor + "" });
    }

    /**
     * Same insert as DBHelper's version, but it uses this instance's open handle and does not
     * close it. The static cache is not cleared here.
     */
    public void addDefaultDevice(int fullLight, int standbyLight, int timeout,
        boolean isOpoenSensor, boolean isPermentlyOn, int deviceType) {
        String sql = "insert into " + DBHelper.DEFAULT_SETTINGS_TABLE_NAME
            + "(" + DBHelper.DEVIE_NAME + "," + DBHelper.LIGHT_TYPE + ","
            + DBHelper.FULL_LIGHT + "," + DBHelper.STAND_LIGHT + ","
            + DBHelper.TIMEOUT + "," + DBHelper.IS_PERMENTLY_ON + ","
            + DBHelper.IS_POEN_SENSOR + ")values(?,?,?,?,?,?,?)";
        db.execSQL(sql,
            new String[] { DBHelper.DEFAULT_NAME, deviceType + "", fullLight + "",
                standbyLight + "", timeout + "", isPermentlyOn + "",
                isOpoenSensor + "" });
    }

    public void addDefaultVoiceValue(int voiceValue) {
        String sql = "insert into " + DBHelper.VOICE_SETTINGS_TABLE_NAME + " ("
            + DBHelper.VOICE_VALUE + ") values(?)";
        db.execSQL(sql, new String[] { voiceValue + "" });

    }

    /**
     * Reads every row and keeps the last value. Returns -1 when the table is empty or the query
     * fails.
     */
    public int getVoiceValueSetting() {
        int voiceValue = -1;
        String sql = "select " + DBHelper.VOICE_VALUE + " from "
            + DBHelper.VOICE_SETTINGS_TABLE_NAME;
        try {
            Cursor cursor = db.rawQuery(sql, new String[] {});

            while (cursor != null && cursor.moveToNext()) {
                voiceValue = Integer.valueOf(cursor.getString(cursor
                    .getColumnIndex(DBHelper.VOICE_VALUE)));

            }
            cursor.close();
        } catch (Exception e) {
            MyLog.e("getVoiceValueSetting()", e.getMessage());
        }
        return voiceValue;

    }

    /**
     * With no WHERE clause, every row in the volume table gets the new value.
     */
    public void updateVoiceValue(int voiceValue) {
        String sql = "update " + DBHelper.VOICE_SETTINGS_TABLE_NAME
            + " set " + DBHelper.VOICE_VALUE + "=? ";

        db.execSQL(sql, new String[] { voiceValue + "" });
    }

    /**
     * True when at least one row has the name. The cursor is closed on both paths.
     */
    public boolean isDeviceExist(String deviceName) {
        String sql = "select * from " + DBHelper.LIGHT_TABLE_NAME + " where "
            + DBHelper.DEVIE_NAME + "=? ";

        Cursor cursor = db.rawQuery(sql, new String[] { deviceName });

        if (cursor != null && cursor.moveToNext()) {
            cursor.close();
        } else {
            cursor.close();
            return false;
        }
        return true;
    }

    /**
     * Checks for a row named DEFAULT_NAME, which is what getDefaultSetting loads.
     */
    public boolean isDefaultSettingExist() {
        String sql = "select * from " + DBHelper.DEFAULT_SETTINGS_TABLE_NAME
            + " where " + DBHelper.DEVIE_NAME + "=? ";

        Cursor cursor = db.rawQuery(sql, new String[] { DBHelper.DEFAULT_NAME });

        if (cursor != null && cursor.moveToNext()) {
            cursor.close();
        } else {
            cursor.close();
            return false;
        }
        return true;
    }

    /**
     * Removes every row with that name. An unknown name deletes nothing.
     */
    public void deleteDevice(String deviceName) {
        String sql = "delete from " + DBHelper.LIGHT_TABLE_NAME + " where "
            + DBHelper.DEVIE_NAME + "=? ";

        db.execSQL(sql, new String[] { deviceName });

    }


    /**
     * Deletes by the name passed in, not by DEFAULT_NAME, and clears the cache even when no row is
     * removed.
     */
    public void deleteDefaultSetting(String deviceName) {
        String sql = "delete from " + DBHelper.DEFAULT_SETTINGS_TABLE_NAME + " where "
            + DBHelper.DEVIE_NAME + "=? ";

        db.execSQL(sql, new String[] { deviceName });
        defaultIrDevice = null;
    }

}
