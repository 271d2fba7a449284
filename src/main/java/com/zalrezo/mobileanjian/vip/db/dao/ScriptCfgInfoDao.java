/*
 * Caches script configuration rows keyed by their ScriptID column through the inherited DAO
 * helper. insertInfo first calls deleteById and then inserts, so storing a config replaces the row
 * already held for that ScriptID. queryByScriptID reads a row back by the same column. Query
 * errors are logged and swallowed rather than thrown.
 */
package com.zalrezo.mobileanjian.vip.db.dao;

import android.content.Context;

import com.zalrezo.core.utils.db.DaoHelpImp;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.ScriptCfgInfo;
import com.zalrezo.mobileanjian.vip.db.DatabaseHelper;
import com.zalrezo.mobileanjian.vip.utils.SlLog;

import java.sql.SQLException;

public class ScriptCfgInfoDao extends DaoHelpImp<ScriptCfgInfo, Integer> {
    private static final String TAG = ScriptCfgInfoDao.class.getSimpleName();

    public ScriptCfgInfoDao(Context context) {
        super(context, DatabaseHelper.class, ScriptCfgInfo.class);
    }

    /**
     * 缓存信息
     *
     */
    public void insertInfo(ScriptCfgInfo sweepCodeInfo) {
        SlLog.i(TAG, "insertInfo --> ");
        // Clearing the existing row for this ScriptID before inserting makes repeated caching of
        // the same script overwrite it rather than pile up copies.
        deleteById(sweepCodeInfo.getScriptID());
        int count = insert(sweepCodeInfo);
        SlLog.i(TAG, "insertInfo --> count=" + count);
    }

    /**
     * 删除某个id的信息
     *
     */
    public void deleteById(final String scriptID) {

        try {
            SlLog.i(TAG, "deleteById --> scriptID=" + scriptID);
            // queryForFirst matches on the "ScriptID" column and returns only the first matching
            // row, so this call deletes at most one row.
            ScriptCfgInfo sweepCodeInfo = dao.queryBuilder().where().eq("ScriptID", scriptID).queryForFirst();
            dao.delete(sweepCodeInfo);
        } catch (SQLException e) {
            SlLog.i(TAG, "deleteById --> ex=" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 根据指定列查询
     *
     */
    public ScriptCfgInfo queryByScriptID(String scriptID) {
        ScriptCfgInfo sweepCodeInfo = null;
        try {
            SlLog.i(TAG, "queryByAddColumn --> scriptID=" + scriptID);
            // Returns null when no row matches or when any exception is raised, since
            // sweepCodeInfo keeps its initial null value.
            sweepCodeInfo = dao.queryBuilder().where().eq("ScriptID", scriptID).queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
            SlLog.i(TAG, "queryByAddColumn --> ex=" + e.getMessage());
        }
        return sweepCodeInfo;
    }

}
