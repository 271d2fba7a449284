/*
 * Stores run records for scripts identified by OnlyID in the DatabaseHelper database and converts
 * them to and from MyFavoriteInfo. insertInfo calls deleteByOnlyId before insert, so saving twice
 * for one OnlyID replaces the earlier record. queryAllByAddColumn lists every record sorted by a
 * caller-chosen column, and the two static converters copy the same field set in opposite
 * directions, so a record can round-trip between the two types.
 */
package com.zalrezo.mobileanjian.vip.db.dao;

import android.content.Context;

import com.zalrezo.core.utils.db.DaoHelpImp;
import com.zalrezo.mobileanjian.vip.db.DatabaseHelper;
import com.zalrezo.mobileanjian.vip.model.bean.FwScriptRunRecordInfo;
import com.syterex.gundam.model.MyFavoriteInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class FwScriptRunRecordDao extends DaoHelpImp<FwScriptRunRecordInfo, Integer> {
    public FwScriptRunRecordDao(Context context) {
        super(context, DatabaseHelper.class, FwScriptRunRecordInfo.class);
    }

    /**
     * 删除指定脚本
     */
    public void deleteByOnlyId(String OnlyID) {
        try {
            // Matches the column named OnlyID exactly; rows found are deleted in one batch, and an
            // empty match deletes nothing.
            List<FwScriptRunRecordInfo> list = dao.queryBuilder().where().eq("OnlyID", OnlyID).query();
            dao.delete(list);
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 插入脚本
     *
     */
    public void insertInfo(FwScriptRunRecordInfo istp) {
        // The old row goes first, so the table ends with this record for istp.OnlyID instead of
        // two.
        deleteByOnlyId(istp.OnlyID);
        insert(istp);
    }

    /**
     * Unlike ClickAndRecordRunDao, addColumn here is only the descending sort column and nothing
     * is filtered, so every row comes back. Returns null on SQLException and an empty list for an
     * empty table.
     */
    public List<FwScriptRunRecordInfo> queryAllByAddColumn(String addColumn) {
        QueryBuilder<FwScriptRunRecordInfo, Integer> prepQuery = null;
        List<FwScriptRunRecordInfo> list;
        try {
            prepQuery = dao.queryBuilder();
            list = prepQuery.orderBy(addColumn, false).query();
        } catch (SQLException e) {
            list = null;
            ThrowableExtension.printStackTrace(e);
        }
        return list;
    }

    /**
     * Copies 27 fields from the favorite into a new record by plain assignment, so reference
     * fields are shared, not cloned. Two names differ only in case: PackageName fills packageName
     * and GameName fills gameName. Fields not listed keep the defaults of a new
     * FwScriptRunRecordInfo, and a null argument throws NullPointerException.
     */
    public static FwScriptRunRecordInfo convertToFwScriptRunRecordInfo(MyFavoriteInfo scriptInfo) {

        FwScriptRunRecordInfo myFavoriteInfo = new FwScriptRunRecordInfo();

        myFavoriteInfo.OnlyID = scriptInfo.OnlyID;
        myFavoriteInfo.ScriptName = scriptInfo.ScriptName;
        myFavoriteInfo.ScriptID = scriptInfo.ScriptID;
        myFavoriteInfo.ScriptAuthorID = scriptInfo.ScriptAuthorID;
        myFavoriteInfo.EncryptKey = scriptInfo.EncryptKey;
        myFavoriteInfo.IsEncrypt = scriptInfo.IsEncrypt;
        myFavoriteInfo.ScriptVersion = scriptInfo.ScriptVersion;
        myFavoriteInfo.ReleaseDateStr = scriptInfo.ReleaseDateStr;
        myFavoriteInfo.ScriptIco = scriptInfo.ScriptIco;
        myFavoriteInfo.ScriptPath = scriptInfo.ScriptPath;
        myFavoriteInfo.ToolVip = scriptInfo.ToolVip;
        myFavoriteInfo.Status = scriptInfo.Status;
        myFavoriteInfo.TopicID = scriptInfo.TopicID;
        myFavoriteInfo.CNum = scriptInfo.CNum;
        myFavoriteInfo.FansNum = scriptInfo.FansNum;
        myFavoriteInfo.IfLike = scriptInfo.IfLike;
        myFavoriteInfo.NickName = scriptInfo.NickName;
        myFavoriteInfo.TopTitle = scriptInfo.TopTitle;
        myFavoriteInfo.ScriptTitle = scriptInfo.ScriptTitle;
        myFavoriteInfo.TwitterID = scriptInfo.TwitterID;
        myFavoriteInfo.HeadImgPath = scriptInfo.HeadImgPath;
        myFavoriteInfo.TwitterIsDelete = scriptInfo.TwitterIsDelete;
        myFavoriteInfo.Likes = scriptInfo.Likes;
        myFavoriteInfo.UserID = scriptInfo.UserID;
        myFavoriteInfo.TwitterContent = scriptInfo.TwitterContent;
        myFavoriteInfo.packageName = scriptInfo.PackageName;
        myFavoriteInfo.gameName = scriptInfo.GameName;
        return myFavoriteInfo;
    }


    /**
     * Mirror of convertToFwScriptRunRecordInfo over the same 27 fields, mapping packageName back
     * to PackageName and gameName to GameName, so a favorite converted there and back keeps equal
     * values for these fields.
     */
    public static MyFavoriteInfo covertToMyFavoriteInfo(FwScriptRunRecordInfo scriptInfo) {
        MyFavoriteInfo myFavoriteInfo = new MyFavoriteInfo();

        myFavoriteInfo.OnlyID = scriptInfo.OnlyID;
        myFavoriteInfo.ScriptName = scriptInfo.ScriptName;
        myFavoriteInfo.ScriptID = scriptInfo.ScriptID;
        myFavoriteInfo.ScriptAuthorID = scriptInfo.ScriptAuthorID;
        myFavoriteInfo.EncryptKey = scriptInfo.EncryptKey;
        myFavoriteInfo.IsEncrypt = scriptInfo.IsEncrypt;
        myFavoriteInfo.ScriptVersion = scriptInfo.ScriptVersion;
        myFavoriteInfo.ReleaseDateStr = scriptInfo.ReleaseDateStr;
        myFavoriteInfo.ScriptIco = scriptInfo.ScriptIco;
        myFavoriteInfo.ScriptPath = scriptInfo.ScriptPath;
        myFavoriteInfo.ToolVip = scriptInfo.ToolVip;
        myFavoriteInfo.Status = scriptInfo.Status;
        myFavoriteInfo.TopicID = scriptInfo.TopicID;
        myFavoriteInfo.CNum = scriptInfo.CNum;
        myFavoriteInfo.FansNum = scriptInfo.FansNum;
        myFavoriteInfo.IfLike = scriptInfo.IfLike;
        myFavoriteInfo.NickName = scriptInfo.NickName;
        myFavoriteInfo.TopTitle = scriptInfo.TopTitle;
        myFavoriteInfo.ScriptTitle = scriptInfo.ScriptTitle;
        myFavoriteInfo.TwitterID = scriptInfo.TwitterID;
        myFavoriteInfo.HeadImgPath = scriptInfo.HeadImgPath;
        myFavoriteInfo.TwitterIsDelete = scriptInfo.TwitterIsDelete;
        myFavoriteInfo.Likes = scriptInfo.Likes;
        myFavoriteInfo.UserID = scriptInfo.UserID;
        myFavoriteInfo.TwitterContent = scriptInfo.TwitterContent;
        myFavoriteInfo.PackageName = scriptInfo.packageName;
        myFavoriteInfo.GameName = scriptInfo.gameName;
        return myFavoriteInfo;
    }
}
