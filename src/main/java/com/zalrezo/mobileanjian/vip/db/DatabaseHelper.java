/*
 * Opens the app's main SQLite database through ORMLite and owns its schema. The first getHelper
 * call fixes the file path and builds one shared instance. Android then runs onCreate for a new
 * file, which makes the MyApp table and seeds its built-in rows, or onUpgrade when the stored
 * version is lower, which drops the tables in DAO_CLASS_LIST and reruns onCreate. The eight other
 * tables are made only by insertOtherTable, which callers run separately.
 */
package com.zalrezo.mobileanjian.vip.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalrezo.core.utils.debug.Log;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.AutoScript;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.DownInfo;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.ScriptCfgInfo;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.ScriptList;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.SweepCodeInfo;
import com.zalrezo.mobileanjian.vip.model.bean.ClickAndRecordRunRecordInfo;
import com.zalrezo.mobileanjian.vip.model.bean.FwScriptRunRecordInfo;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.model.bean.ShareScriptDetail;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * getHelper overwrites this default with the app's files directory before building its
     * instance, and the constructor opens whichever value is current when it runs.
     */
    public static String DATABASE_NAME = FilenameUtils.concat(PathUtil.getMobileAnjianPath(), "ajjl.db");
    /**
     * A value higher than the one stored in the file makes Android call onUpgrade, which wipes and
     * reseeds the MyApp rows.
     */
    public static final int DATABASE_VERSION = 13;
    public static List<Class> DAO_CLASS_LIST;

    static {
        DAO_CLASS_LIST = new ArrayList();
        DAO_CLASS_LIST.add(MyApp.class);
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        System.out.println("DatabaseHelper:" + DATABASE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Seeds the built-in categories right after the table exists: a '未分类' row each for
            // CLICK and RECORD, and for ONOE a '如何写脚本' row with dirPathName '1' plus a '未分类' row
            // at the script path. The raw SQL names table ajjl_myapp and its columns directly, so
            // it depends on MyApp's mapping, and MyAppDao filters on these userName values. A
            // java.sql.SQLException skips every later step and is discarded.
            TableUtils.createTable(connectionSource, MyApp.class);
            // Default categories for each script type
            database.execSQL("insert into ajjl_myapp(dirPathName,userName,packageName,imagePath,type) values(?, '未分类', '', '','CLICK')",
                    new Object[]{PathUtil.getMobileanjianClickPath()});
            database.execSQL("insert into ajjl_myapp(dirPathName,userName,packageName,imagePath,type) values(?, '未分类', '', '','RECORD')",
                    new Object[]{PathUtil.getMobileanjianRecordPath()});
            database.execSQL("insert into ajjl_myapp(dirPathName,userName,packageName,imagePath,type) values('1', '如何写脚本', '', '','ONOE')");
            database.execSQL("insert into ajjl_myapp(dirPathName,userName,packageName,imagePath,type) values(?, '未分类', '', '','ONOE')",
                    new Object[]{PathUtil.getMobileAnjianScriptPath()});
        } catch (SQLException e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Log.i(DatabaseHelper.class.getSimpleName(), "onUpgrade--->:" + oldVersion);
        // Passing true makes dropTable ignore errors such as a missing table, and the catch moves
        // on, so each listed class is tried; tables from insertOtherTable are left in place.
        for(Class itemClass : DAO_CLASS_LIST) {
            try {
                TableUtils.dropTable(connectionSource, itemClass, true);
            } catch (SQLException e) {
                continue;
            }
        }

        // Recreating the table and seed rows means categories added by the user do not survive an
        // upgrade.
        this.onCreate(database, connectionSource);
    }

    /**
     * Each call creates only tables still missing, so repeat calls are harmless; the first failure
     * stops the remaining creates and prints its stack trace.
     */
    public void insertOtherTable() {
        try {
            TableUtils.createTableIfNotExists(this.connectionSource, DownInfo.class);
            TableUtils.createTableIfNotExists(this.connectionSource, ScriptList.class);
            TableUtils.createTableIfNotExists(this.connectionSource, SweepCodeInfo.class);
            TableUtils.createTableIfNotExists(this.connectionSource, ClickAndRecordRunRecordInfo.class);
            TableUtils.createTableIfNotExists(this.connectionSource, FwScriptRunRecordInfo.class);
            TableUtils.createTableIfNotExists(this.connectionSource, AutoScript.class);
            TableUtils.createTableIfNotExists(this.connectionSource, ShareScriptDetail.class);
            TableUtils.createTableIfNotExists(this.connectionSource, ScriptCfgInfo.class);
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private static DatabaseHelper instance;
    /**
     * The first call sets DATABASE_NAME to ajjl.db in context.getFilesDir() and builds the
     * instance; later calls return that instance whatever Context they pass.
     */
    public static synchronized  DatabaseHelper getHelper(Context context) {
        if(instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    DATABASE_NAME = context.getFilesDir() + File.separator + "ajjl.db";
                    instance = new DatabaseHelper(context);
                }
            }
        }
        return instance;
    }
}
