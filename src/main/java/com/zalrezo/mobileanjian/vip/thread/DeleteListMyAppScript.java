package com.zalrezo.mobileanjian.vip.thread;

import android.content.Context;
import android.os.Handler;

import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 删除列表中选中的脚本：删除文件后在主线程把它们从列表移除，再发送消息 274（arg1 = 删除个数）
 */
public class DeleteListMyAppScript implements Runnable {

    private static final String TAG = DeleteListMyAppScript.class.getSimpleName();

    private final List<MyAppScript> mMyAppScripts;
    private final Context mContext;
    private final Handler mHandler;
    private final ScriptType mType;

    public DeleteListMyAppScript(List<MyAppScript> myAppScripts, Context context, Handler handler, ScriptType type) {
        mMyAppScripts = myAppScripts;
        mContext = context;
        mHandler = handler;
        mType = type;
    }

    @Override
    public void run() {
        final List<MyAppScript> deleted = new ArrayList<MyAppScript>();
        for (MyAppScript myAppScript : new ArrayList<MyAppScript>(mMyAppScripts)) {
            if (!myAppScript.isChecked) {
                continue;
            }
            boolean result = mType == ScriptType.SHARE
                    ? DeleteOneShareScript.deleteShareScript(myAppScript)
                    : DeleteOneMyAppScript.deleteScriptFiles(myAppScript);
            if (result) {
                deleted.add(myAppScript);
            }
        }
        SlLog.i(TAG, "run --> deleted=" + deleted.size());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                removeSame(mMyAppScripts, deleted);
            }
        });
        DeleteOneMyAppScript.sendDeleted(mHandler, deleted.size());
    }

    /**
     * 从 list 中移除 removed 里的同一对象（MyAppScript.equals 比较的是路径中的 id，这里按对象本身比较）
     */
    static void removeSame(List<MyAppScript> list, List<MyAppScript> removed) {
        for (Iterator<MyAppScript> it = list.iterator(); it.hasNext(); ) {
            MyAppScript item = it.next();
            for (MyAppScript removedItem : removed) {
                if (item == removedItem) {
                    it.remove();
                    break;
                }
            }
        }
    }
}
