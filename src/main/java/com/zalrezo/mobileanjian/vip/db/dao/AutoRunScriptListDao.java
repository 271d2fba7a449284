/*
 * Changes schedule rows of AutoScript in the DatabaseHelper database, picking rows by the triple
 * scriptid, runTimeHour and runTimeMiuet rather than by the Long key. Failures are printed, not
 * thrown.
 */
package com.zalrezo.mobileanjian.vip.db.dao;

import android.content.Context;

import com.zalrezo.core.utils.db.DaoHelpImp;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.AutoScript;
import com.zalrezo.mobileanjian.vip.db.DatabaseHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

public class AutoRunScriptListDao extends DaoHelpImp<AutoScript, Long> {
    public AutoRunScriptListDao(Context context) {
        super(context, DatabaseHelper.class, AutoScript.class);
    }

    public void deletescript(AutoScript scriptInfo){
        try {
            // Removes every row matching all three values, so duplicate schedules at the same time
            // go together; no match deletes nothing.
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("scriptid", scriptInfo.getScriptid())
                    .and().eq("runTimeHour",scriptInfo.getRunTimeHour())
                    .and().eq("runTimeMiuet",scriptInfo.getRunTimeMiuet());
            deleteBuilder.delete();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    public void updataScript(AutoScript scriptInfo){
        try {
            // Only the isrun column is written; the other fields of scriptInfo serve as match keys
            // or are ignored.
            UpdateBuilder deleteBuilder = dao.updateBuilder();
            deleteBuilder.where().eq("scriptid", scriptInfo.getScriptid())
                    .and().eq("runTimeHour",scriptInfo.getRunTimeHour())
                    .and().eq("runTimeMiuet",scriptInfo.getRunTimeMiuet());
            deleteBuilder.updateColumnValue("isrun",scriptInfo.getIsrun());
            deleteBuilder.update();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
