/*
 * Opens a SQLite file at a fixed path under external storage and makes sure it holds three tables:
 * per-device settings, a default-settings row and a voice-volume row. The constructor calls
 * createDataBase, which asks checkDataBase whether the file opens read-only. If it does, only the
 * missing tables are added; otherwise all three are created and seeded with default rows. Seeding
 * goes through addDefaultDevice and addDefaultVoiceValue, which take the helper's writable handle
 * and close it afterwards. onCreate and onUpgrade are empty, so the schema comes only from
 * createDataBase.
 */
package com.zalralix.ir.enlighten.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.zalralix.ir.enlighten.utils.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/***
 * 
 * @className DBHelper.java
 * @desc 操作数据库
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * This is passed to the superclass. Raising it would run onUpgrade, which does nothing.
     */
    private static final int DATABASE_VERSION = 1;

    private final Context myContext;
    public static final String LIGHT_TABLE_NAME = "light_table_name";
    public static final String DEFAULT_SETTINGS_TABLE_NAME = "default_settings_table_name";
    public static final String VOICE_SETTINGS_TABLE_NAME = "voice_setting_table_name";
    /**
     * Used as the devieName of the default-settings row; DBManager looks that row up by this
     * value.
     */
    public static final String DEFAULT_NAME = "enlighten";

    // 灯编号
    public static final String LIGHT_ID = "id";
    // 设备名字
    public static final String DEVIE_NAME = "devieName";
    // 开启声控 默认false
    public static final String IS_POEN_SENSOR = "isOpoenSensor";
    // 长亮 默认false
    public static final String IS_PERMENTLY_ON = "isPermentlyOn";
    public static final String FULL_LIGHT = "fullLight";// 最大灯光 感应
    // 超时时间
    public static final String TIMEOUT = "timeout";
    public static final String STAND_LIGHT = "standbyLight";// 最小待机灯光
    public static final String LIGHT_TYPE = "deviceType";// 灯的类型
    public static final String VOICE_VALUE = "voiceValue";// 音量

    // 创建设备表
    private static String create_table_device = "create table "
            + LIGHT_TABLE_NAME
            + "(id integer primary key autoincrement,devieName varchar,deviceType INTEGER DEFAULT 0,fullLight integer default 0,standbyLight integer default 0,timeout integer default 0,isOpoenSensor boolean default false,isPermentlyOn boolean default false)";
    // 创建默认设置表
    private static String create_table_default_settings = "create table "
            + DEFAULT_SETTINGS_TABLE_NAME
            + "(id integer primary key autoincrement,devieName varchar,deviceType INTEGER DEFAULT 0,fullLight integer default 0,standbyLight integer default 0,timeout integer default 0,isOpoenSensor boolean default false,isPermentlyOn boolean default false)";
    // 创建音量表
    private static String create_table_voice_settings = "create table "
            + VOICE_SETTINGS_TABLE_NAME
            + "(id integer primary key autoincrement,voiceValue INTEGER DEFAULT 1)";
    /**
     * Built from the external storage root when the class loads. DB_PATH + DB_NAME is the full
     * path handed to the superclass, so the file lives there rather than in the app's own database
     * directory.
     */
    private static String DB_PATH = Environment.getExternalStorageDirectory()
        .getAbsolutePath()
        + "/com.zalralix.ir.enlighten/databases/";

    private static String DB_NAME = "irRemote.db";
    /**
     * Name of the asset the copy methods read; copyBigDataBase adds a numeric suffix to it.
     */
    private static String ASSETS_NAME = "irRemote.db";

    // 数据库碎片文件后缀范围
    private static final int ASSETS_SUFFIX_BEGIN = 101; // .101
    /**
     * With BEGIN 101 and END 103, copyBigDataBase opens irRemote.db.101, .102 and .103 in that
     * order, because its loop includes END.
     */
    private static final int ASSETS_SUFFIX_END = 103;

    /**
     * Passing a full path as the name makes SQLiteOpenHelper open that exact file. createDataBase
     * runs on every construction, so each new helper checks the tables again.
     */
    public DBHelper(Context context) {
        super(context, DB_PATH + DB_NAME, null, DATABASE_VERSION);
        this.myContext = context;
        createDataBase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Counts sqlite_master rows of type table that match the trimmed name. It returns false for a
     * null name, for a count of 0, or when the query throws, because the exception is swallowed.
     */
    private boolean tabbleIsExist(String tabName) {
        boolean result = false;
        if (tabName == null) {
            return false;
        }
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "select count(*) as c from Sqlite_master where type ='table' and name =? ";
            Cursor cursor = db.rawQuery(sql, new String[] { tabName.trim() });
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cursor.close();

        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Inserts one row named DEFAULT_NAME. Every value is bound as text, so the booleans are stored
     * as "true" or "false", which DBManager.fillDevice reads back with Boolean.valueOf.
     */
    private void addDefaultDevice(int fullLight, int standbyLight,
        int timeout, boolean isOpoenSensor, boolean isPermentlyOn,
        int deviceType) {
        String sql = "insert into " + DEFAULT_SETTINGS_TABLE_NAME + "("
            + DEVIE_NAME + "," + LIGHT_TYPE + "," + FULL_LIGHT + ","
            + STAND_LIGHT + "," + TIMEOUT + "," + IS_PERMENTLY_ON + ","
            + IS_POEN_SENSOR + ")values(?,?,?,?,?,?,?)";

        SQLiteDatabase db = this.getWritableDatabase();

        // The array follows the column list above, not the parameter order, so isPermentlyOn comes
        // before isOpoenSensor.
        db.execSQL(
            sql,
            new String[] { DEFAULT_NAME, deviceType + "", fullLight + "",
                standbyLight + "", timeout + "", isPermentlyOn + "",
                isOpoenSensor + "" });
        db.close();

    }

    /**
     * Inserts one volume row through the helper's writable handle and closes that handle.
     */
    public void addDefaultVoiceValue(int voiceValue) {
        String sql = "insert into " + VOICE_SETTINGS_TABLE_NAME + " ("
            + VOICE_VALUE + ") values(?)";

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL(sql, new String[] { voiceValue + "" });

        db.close();

    }

    /**
     * checkDataBase has to run before openOrCreateDatabase, because on failure it deletes a
     * leftover file so the open below starts fresh. Example: on a first launch with no file,
     * dbExist is false, so all three tables are created and seeded with full 100, standby 2,
     * timeout 12, type 1 and volume 1.
     */
    public void createDataBase() {
        boolean dbExist = checkDataBase();
        // This handle is separate from the helper's own. Tables are created through it, while the
        // default rows go in through getWritableDatabase inside the add methods.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(
            DB_PATH + DB_NAME), null);
        if (dbExist) {
            // 检查数据表是否存在
            if (!tabbleIsExist(DEFAULT_SETTINGS_TABLE_NAME)) {
                db.execSQL(create_table_default_settings);
                addDefaultDevice(100, 2, 12, false, false, 1);
            }
            if (!tabbleIsExist(LIGHT_TABLE_NAME)) {
                db.execSQL(create_table_device);

            }
            if (!tabbleIsExist(VOICE_SETTINGS_TABLE_NAME)) {
                db.execSQL(create_table_voice_settings);
                addDefaultVoiceValue(1);
            }

        } else {
            try {
                db.execSQL(create_table_device);
                db.execSQL(create_table_default_settings);
                db.execSQL(create_table_voice_settings);
                addDefaultDevice(100, 2, 12, false, false, 1);
                addDefaultVoiceValue(1);
            } catch (Exception e) {
                Log.d("openOrCreateDatabase", e.getMessage());
                throw new Error("数据库创建失败");
            }
        }
        db.close();

    }

    /**
     * Returns true only if the file opens read-only. On failure it creates the directory when it
     * is missing, or deletes any file at the path when the directory exists, so createDataBase
     * then builds a new file.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;

        String myPath = DB_PATH + DB_NAME;
        try {
            checkDB = SQLiteDatabase
                .openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e) {
            MyLog.d(e.getMessage());
        }

        if (checkDB != null) {
            checkDB.close();
        } else {
            File file = new File(DB_PATH);
            if (!file.exists()) {
                file.mkdirs();
            } else {
                File dbf = new File(DB_PATH + DB_NAME);
                if (dbf.exists()) {
                    // Whatever the unopenable file held is lost here.
                    dbf.delete();
                }
            }
        }
        return checkDB != null;
    }

    /**
     * Streams the irRemote.db asset over the database file in 1024-byte chunks. The loop ends when
     * read returns 0 or -1.
     */
    private void copyDataBase() throws IOException {

        InputStream myInput = null;

        // Open your local db as the input stream
        myInput = myContext.getAssets().open(ASSETS_NAME);

        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;

        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    /**
     * Writes the numbered asset pieces one after another into a single output file, so the result
     * is the pieces joined end to end in suffix order.
     */
    private void copyBigDataBase() throws IOException {
        InputStream myInput;
        String outFileName = DB_PATH + DB_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);
        for (int i = ASSETS_SUFFIX_BEGIN; i < ASSETS_SUFFIX_END + 1; i++) {
            myInput = myContext.getAssets().open(ASSETS_NAME + "." + i);
            byte[] buffer = new byte[1024];
            int length;

            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myInput.close();
        }
        myOutput.close();
    }
}
