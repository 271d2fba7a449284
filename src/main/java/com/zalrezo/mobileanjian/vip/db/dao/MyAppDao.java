/*
 * Reads and removes category rows (MyApp) in the DatabaseHelper database by ScriptType.
 * DatabaseHelper.onCreate seeds reserved rows with userName '未分类' or '如何写脚本', and several methods
 * here exclude reserved names with ne clauses so those rows stay out of lists or survive deletes.
 * Error handling varies: queryMyAppsForType logs and returns null, the other queries wrap
 * SQLException in RuntimeException, and the deletes print the stack trace.
 */
package com.zalrezo.mobileanjian.vip.db.dao;

import android.content.Context;
import android.util.Log;

import com.zalrezo.core.utils.db.DaoHelpImp;
import com.zalrezo.mobileanjian.vip.db.DatabaseHelper;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class MyAppDao extends DaoHelpImp<MyApp, String> {
    public MyAppDao(Context context) {
        super(context, DatabaseHelper.class, MyApp.class);
    }

    /**
     * Returns null, not an empty list, when scriptType is null or the query fails; the type column
     * holds enum names such as 'CLICK', as the seed rows show.
     */
    public List<MyApp> queryMyAppsForType(ScriptType scriptType) {
        List<MyApp> list = null;
        QueryBuilder<MyApp, String> QB = dao.queryBuilder();
        if(scriptType != null ) {
            try {
                list = QB.where().eq("type", scriptType)
                        .query();
            } catch (SQLException e) {
                Log.e("zzz", "MyAppDao " + e.getMessage().toString());
            }
        }
        return list;
    }

    public List<MyApp> queryMyAppsForScripType(ScriptType scriptType) {
        QueryBuilder<MyApp, String> QB = dao.queryBuilder();
        try {
            // Leaves out only '未分类', so for ONOE the '如何写脚本' row is still returned.
            return QB.where().eq("type", scriptType).and().ne("userName","未分类").query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public List<MyApp> queryUserMyAppsForScripType(ScriptType scriptType) {
        QueryBuilder<MyApp, String> QB = dao.queryBuilder();
        try {
            // Beyond the two seeded names this also excludes '录制' and '点一点'.
            return QB.where().eq("type", scriptType).and().ne("userName","如何写脚本").
                    and().ne("userName","未分类").
                    and().ne("userName","录制").
                    and().ne("userName","点一点").
                    query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public List<MyApp> queryUserMyAppsForScripTypeNotHow(ScriptType scriptType) {
        QueryBuilder<MyApp, String> QB = dao.queryBuilder();
        try {
            return QB.where().eq("type", scriptType).and().ne("userName","如何写脚本").query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public MyApp queryMyAppsForHowWriteScript(ScriptType scriptType) {
        QueryBuilder<MyApp, String> QB = dao.queryBuilder();
        try {
            // queryForFirst returns null when no row matches; in the seed data only ONOE has this
            // row, with dirPathName '1'.
            MyApp myapp = QB.where().eq("type", scriptType).and().eq("userName", "如何写脚本").queryForFirst();
            return myapp;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 删除脚本类
     */
    public void deleteMyAppsForScripType(ScriptType scriptType) {
        try {
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            // Keeps only the '未分类' row of that type; for ONOE this also deletes the '如何写脚本' row,
            // unlike deteMyAppForName.
            deleteBuilder.where().eq("type", scriptType).and().ne("userName", "未分类");
            deleteBuilder.delete();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void deleteMyAppsForScripTypeAndAll(ScriptType scriptType) {
        try {
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            // Removes every row of the type, seeded rows included.
            deleteBuilder.where().eq("type", scriptType);
            deleteBuilder.delete();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void deleteMyApp(MyApp myApp) {
        try {
            dao.delete(myApp);
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 删除栏目，不能删除未分类、如何写脚本、录制、点一点
     */
    public void deteMyAppForName() {
        try {
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            // Only ONOE rows are touched; rows of other types stay, whatever their name.
            deleteBuilder.where().ne("userName", "未分类").and().ne("userName", "如何写脚本")
                    .and().ne("userName", "录制")
                    .and().ne("userName", "点一点")
                    .and().eq("type", ScriptType.ONOE);
            deleteBuilder.delete();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
