package com.zalrezo.mobileanjian.vip.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.j256.ormlite.dao.Dao;
import com.zalrezo.mobileanjian.vip.db.DatabaseHelper;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;

import java.util.ArrayList;
import java.util.List;

/**
 * 重命名选中的用户分类（只改显示名称，目录不变）。名称已存在时发送消息 277，
 * 成功时在主线程更新列表中的名称后发送消息 273（obj = 该分类）
 */
public class RenameOneMyApp implements Runnable {

    private static final String TAG = RenameOneMyApp.class.getSimpleName();
    private static final int MSG_RENAME = 273;
    private static final int MSG_NAME_EXISTS = 277;

    private final List<MyApp> mMyApps;
    private final ScriptType mType;
    private final String mNewName;
    private final Context mContext;
    private final Handler mHandler;
    private final int mFixedRows;

    public RenameOneMyApp(List<MyApp> myApps, ScriptType type, String newName, Context context, Handler handler, int fixedRows) {
        mMyApps = myApps;
        mType = type;
        mNewName = newName;
        mContext = context.getApplicationContext();
        mHandler = handler;
        mFixedRows = fixedRows;
    }

    @Override
    public void run() {
        List<MyApp> myApps = new ArrayList<MyApp>(mMyApps);
        MyApp checked = null;
        for (int i = mFixedRows; i < myApps.size(); i++) {
            if (myApps.get(i).isChecked) {
                checked = myApps.get(i);
                break;
            }
        }
        for (MyApp myApp : myApps) {
            if (mNewName.equals(myApp.userName)) {
                mHandler.sendEmptyMessage(MSG_NAME_EXISTS);
                return;
            }
        }
        if (checked == null) {
            // 没有选中的分类：只发一个空消息，让界面结束等待框
            mHandler.sendEmptyMessage(0);
            return;
        }
        final MyApp target = checked;
        try {
            MyApp update = new MyApp();
            update.dirPathName = target.dirPathName;
            update.userName = mNewName;
            update.packageName = target.packageName;
            update.imagePath = target.imagePath;
            update.type = target.type;
            Dao<MyApp, String> dao = DatabaseHelper.getHelper(mContext).getDao(MyApp.class);
            dao.update(update);
        } catch (Exception e) {
            e.printStackTrace();
            SlLog.i(TAG, "run --> type=" + mType + ", ex=" + e.getMessage());
            mHandler.sendEmptyMessage(0);
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                target.userName = mNewName;
            }
        });
        Message message = mHandler.obtainMessage(MSG_RENAME);
        message.obj = target;
        mHandler.sendMessage(message);
    }
}
