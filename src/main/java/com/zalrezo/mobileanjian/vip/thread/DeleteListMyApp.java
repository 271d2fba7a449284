package com.zalrezo.mobileanjian.vip.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalrezo.mobileanjian.vip.db.dao.MyAppDao;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 删除选中的用户分类（从 fixedRows 行开始，固定项不删）：删除目录及其中脚本和数据库记录，
 * 在主线程把它们从列表移除后发送消息 274（arg1 = 删除个数）
 */
public class DeleteListMyApp implements Runnable {

    private static final String TAG = DeleteListMyApp.class.getSimpleName();
    private static final int MSG_DELETE = 274;

    private final List<MyApp> mMyApps;
    private final ScriptType mType;
    private final Context mContext;
    private final Handler mHandler;
    private final int mFixedRows;

    public DeleteListMyApp(List<MyApp> myApps, ScriptType type, Context context, Handler handler, int fixedRows) {
        mMyApps = myApps;
        mType = type;
        mContext = context.getApplicationContext();
        mHandler = handler;
        mFixedRows = fixedRows;
    }

    @Override
    public void run() {
        final List<MyApp> deleted = new ArrayList<MyApp>();
        List<MyApp> myApps = new ArrayList<MyApp>(mMyApps);
        MyAppDao myAppDao = new MyAppDao(mContext);
        for (int i = mFixedRows; i < myApps.size(); i++) {
            MyApp myApp = myApps.get(i);
            if (!myApp.isChecked) {
                continue;
            }
            try {
                FileUtils.deleteDirectory(new File(myApp.dirPathName));
            } catch (Exception e) {
                e.printStackTrace();
                SlLog.i(TAG, "run --> delete dir ex=" + e.getMessage());
                continue;
            }
            myAppDao.deleteMyApp(myApp);
            deleted.add(myApp);
        }
        SlLog.i(TAG, "run --> type=" + mType + ", deleted=" + deleted.size());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Iterator<MyApp> it = mMyApps.iterator(); it.hasNext(); ) {
                    if (deleted.contains(it.next())) {
                        it.remove();
                    }
                }
            }
        });
        Message message = mHandler.obtainMessage(MSG_DELETE);
        message.arg1 = deleted.size();
        mHandler.sendMessage(message);
    }
}
