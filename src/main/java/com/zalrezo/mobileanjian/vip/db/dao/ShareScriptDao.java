/*
 * Gives app-wide access to stored ShareScriptDetail records through one lazily created ORMLite Dao
 * keyed by String. The Dao is obtained from LocalDatabaseHelper when the singleton is built. Every
 * data method checks that the Dao exists and falls back to a default result when it does not: -1,
 * null, an empty list, or doing nothing. SQL errors are printed or ignored rather than thrown to
 * the caller.
 */
package com.zalrezo.mobileanjian.vip.db.dao;

import android.content.Context;

import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.db.LocalDatabaseHelper;
import com.zalrezo.mobileanjian.vip.model.bean.ShareScriptDetail;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ShareScriptDao {
    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    static volatile ShareScriptDao instance;

    /**
     * The first null check avoids locking on every call, and the second one, inside the lock,
     * stops two threads from each creating an instance.
     */
    public static ShareScriptDao getInstance() {
        if (instance == null) {
            synchronized (ShareScriptDao.class) {
                if (instance == null) {
                    instance = new ShareScriptDao();
                }
            }
        }
        return instance;
    }

    private ShareScriptDao() {
    }

    /**
     * This initializer runs while the private constructor executes, so dao is still null at that
     * point and getShareScriptDao always calls createDao here.
     */
    private Dao<ShareScriptDetail, String> dao = getShareScriptDao(BaseApplication.getInstance());

    /**
     * Tries again to create the Dao whenever it is still null. The query methods below do not call
     * it, so they only see a Dao built at construction or by an explicit call to this method.
     */
    public Dao<ShareScriptDetail, String> getShareScriptDao(Context mContext) {
        if (dao == null) {
            dao = createDao(mContext);
        }
        return dao;
    }

    private Dao createDao(Context mContext) {
        Dao dao = null;
        try {
            // If getDao throws, the exception is printed and null is returned, which leaves the
            // singleton without a Dao.
            dao = LocalDatabaseHelper.getHelper(mContext).getDao(ShareScriptDetail.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dao;
    }


    /**
     * Returns the row count that ORMLite reports for the delete. A missing Dao or an SQLException
     * gives -1, so callers can tell a failure apart from "nothing deleted" (0).
     */
    public int deleteById(String key) {
        if (dao != null) {
            try {
                return dao.deleteById(key);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public ShareScriptDetail query(String key) {
        if (dao != null) {
            try {
                return dao.queryForId(key);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public List<ShareScriptDetail> queryAll() {
        if (dao != null) {
            try {
                return dao.queryForAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // A new empty list, not null, is returned on failure, so callers can iterate the result
        // without a null check.
        return new ArrayList<>();
    }

    public void insertOrUpdate(ShareScriptDetail mShareScriptDetail) {
        try {
            if (dao != null) {
                // createOrUpdate inserts the record when its id is absent and updates it
                // otherwise. An SQLException is swallowed with no log.
                dao.createOrUpdate(mShareScriptDetail);
            }
        } catch (SQLException e) {

        }
    }
}
