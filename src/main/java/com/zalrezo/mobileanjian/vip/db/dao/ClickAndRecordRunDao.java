/*
 * Stores run records for click and record scripts in the DatabaseHelper database; insertInfo keeps
 * one record per scriptId by deleting matching rows before each insert, and queryAllByAddColumn
 * reads them back filtered and sorted.
 */
package com.zalrezo.mobileanjian.vip.db.dao;

import android.content.Context;

import com.zalrezo.core.utils.db.DaoHelpImp;
import com.zalrezo.mobileanjian.vip.db.DatabaseHelper;
import com.zalrezo.mobileanjian.vip.model.bean.ClickAndRecordRunRecordInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class ClickAndRecordRunDao extends DaoHelpImp<ClickAndRecordRunRecordInfo, Integer>{

    public ClickAndRecordRunDao(Context context) {
        super(context, DatabaseHelper.class, ClickAndRecordRunRecordInfo.class);
    }

    /**
     * 删除指定脚本
     */
    public void deleteByOnlyId(String OnlyID) {
        try {
            // Loads every row whose scriptId column equals OnlyID, then deletes them as one batch;
            // an empty match deletes nothing.
            List<ClickAndRecordRunRecordInfo> list = dao.queryBuilder()
                    .where().eq("scriptId", OnlyID)
                    .query();

            dao.delete(list);
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 插入脚本
     *
     */
    public void insertInfo(ClickAndRecordRunRecordInfo istp) {
        // Deleting first means saving a record for a known scriptId replaces the old one instead
        // of adding a second.
        deleteByOnlyId(istp.scriptId);
        insert(istp);
    }

    /**
     * addColumn and name build the equality filter while scriptType is the column sorted
     * descending: ("a", "x", "b") runs WHERE a = 'x' ORDER BY b DESC. Returns null on
     * SQLException.
     */
    public List<ClickAndRecordRunRecordInfo> queryAllByAddColumn(String addColumn, String name, String scriptType) {
        QueryBuilder<ClickAndRecordRunRecordInfo, Integer> prepQuery = null;
        List<ClickAndRecordRunRecordInfo> list;
        try {
            prepQuery = dao.queryBuilder();
            list = prepQuery.orderBy(scriptType, false).where().eq(addColumn, name).query();
        } catch (SQLException e) {
            list = null;
            ThrowableExtension.printStackTrace(e);
        }
        return list;
    }
}
