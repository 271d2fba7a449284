/*
 * Opens a second ORMLite database, local_ajjl.db, that holds only the ShareScriptDetail table.
 * getHelper builds one shared instance; onCreate creates each table in DAO_CLASS_LIST, and
 * onUpgrade drops those tables and calls onCreate, so stored rows are lost whenever
 * DATABASE_VERSION rises.
 */
package com.zalrezo.mobileanjian.vip.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalrezo.core.utils.debug.Log;
import com.zalrezo.mobileanjian.vip.model.bean.ShareScriptDetail;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class LocalDatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Unlike DatabaseHelper, getHelper never reassigns this path, so the file stays under
     * PathUtil.getMobileAnjianPath().
     */
    public static String DATABASE_NAME = FilenameUtils.concat(PathUtil.getMobileAnjianPath(), "local_ajjl.db");
    public static final int DATABASE_VERSION = 13;
    public static List<Class> DAO_CLASS_LIST;

    static {
        DAO_CLASS_LIST = new ArrayList();
        DAO_CLASS_LIST.add(ShareScriptDetail.class);
    }

    public LocalDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // A table that fails is logged and the loop goes on with the next class.
        for(Class itemClass : DAO_CLASS_LIST) {
            try {
                TableUtils.createTable(connectionSource, itemClass);
            } catch (SQLException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Log.i(LocalDatabaseHelper.class.getSimpleName(), "onUpgrade--->:" + oldVersion);
        for(Class itemClass : DAO_CLASS_LIST) {
            try {
                TableUtils.dropTable(connectionSource, itemClass, true);
            } catch (SQLException e) {
                continue;
            }
        }

        this.onCreate(database, connectionSource);
    }

    public void insertOtherTable() {
        try {
            // ShareScriptDetail is also in DAO_CLASS_LIST, so after a successful onCreate this
            // call finds the table already present.
            TableUtils.createTableIfNotExists(this.connectionSource, ShareScriptDetail.class);
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private static LocalDatabaseHelper instance;
    /**
     * The first call's Context builds the instance; later calls return it and ignore their
     * argument.
     */
    public static synchronized  LocalDatabaseHelper getHelper(Context context) {
        if(instance == null) {
            synchronized (LocalDatabaseHelper.class) {
                if (instance == null) {
                    instance = new LocalDatabaseHelper(context);
                }
            }
        }
        return instance;
    }
}
