/*
 * Stores scan records (SweepCodeInfo) through the inherited DAO helper. insertInfo keeps one
 * record per OnlyID by deleting an existing match before it inserts. queryAllByAddColumn lists
 * every record sorted by a column the caller names. SQL errors are printed and not thrown.
 */
package com.zalrezo.mobileanjian.vip.db.dao;

import android.content.Context;

import com.zalrezo.core.utils.db.DaoHelpImp;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.SweepCodeInfo;
import com.zalrezo.mobileanjian.vip.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class SweepCodeDao extends DaoHelpImp<SweepCodeInfo, Integer> {

    public SweepCodeDao(Context context) {
        super(context, DatabaseHelper.class, SweepCodeInfo.class);
    }

    /**
     * 缓存信息
     *
     */
    public void insertInfo(SweepCodeInfo sweepCodeInfo) {
        // A record is replaced by first removing the row whose OnlyID matches and then inserting
        // the new one.
        deleteByOnlyId(sweepCodeInfo.OnlyID);
        insert(sweepCodeInfo);
    }

    /**
     * 根据唯一Id删除
     *
     */
    public void deleteByOnlyId(final String onlyId) {

        try {
            // Only the first row with this OnlyID is looked up and deleted.
            SweepCodeInfo sweepCodeInfo = dao.queryBuilder().where().eq("OnlyID", onlyId).queryForFirst();
            dao.delete(sweepCodeInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据指定列查询
     *
     */
    public List<SweepCodeInfo> queryAllByAddColumn(String durationColumn) {
        List<SweepCodeInfo> sweepCodeInfo = null;
        try {
            // Sorts every row in descending order (ascending = false) by the caller-supplied
            // column name. Returns null, not an empty list, if the query throws.
            sweepCodeInfo = dao.queryBuilder().orderBy(durationColumn, false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sweepCodeInfo;
    }
}
