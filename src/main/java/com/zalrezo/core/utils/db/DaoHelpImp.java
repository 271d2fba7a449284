package com.zalrezo.core.utils.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * ORMLite 数据表操作基类，子类通过 dao 做自定义查询
 *
 * @param <T>  表对应的实体类
 * @param <ID> 主键类型
 */
public class DaoHelpImp<T, ID> {

    protected Dao<T, ID> dao;

    public DaoHelpImp(Context context, Class<? extends OrmLiteSqliteOpenHelper> helperClass, Class<T> beanClass) {
        try {
            OrmLiteSqliteOpenHelper helper = OpenHelperManager.getHelper(context, helperClass);
            dao = helper.getDao(beanClass);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入一条记录，返回插入的行数（失败为0）
     */
    public int insert(T t) {
        try {
            return dao.create(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 查询全部记录（失败时为空列表）
     */
    public List<T> queryAll() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * 查询全部记录，按指定列升序排列（失败时为空列表）
     */
    public List<T> queryAllByOrder(String columnName) {
        try {
            return dao.queryBuilder().orderBy(columnName, true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
