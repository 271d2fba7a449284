package com.zalrezo.mobileanjian.vip.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;

import java.io.File;

/**
 * 删除一个脚本的全部文件（与 prop 同名的 .mq、.ui、.atc 等），完成后发送消息 274（arg1 = 删除个数）
 */
public class DeleteOneMyAppScript implements Runnable {

    private static final String TAG = DeleteOneMyAppScript.class.getSimpleName();
    static final int MSG_DELETE = 274;

    private final MyAppScript mMyAppScript;
    private final Context mContext;
    private final ScriptType mType;
    private final Handler mHandler;

    public DeleteOneMyAppScript(MyAppScript myAppScript, Context context, ScriptType type, Handler handler) {
        mMyAppScript = myAppScript;
        mContext = context;
        mType = type;
        mHandler = handler;
    }

    @Override
    public void run() {
        boolean result = deleteScriptFiles(mMyAppScript);
        SlLog.i(TAG, "run --> type=" + mType + ", result=" + result);
        sendDeleted(mHandler, result ? 1 : 0);
    }

    /**
     * 删除与脚本 prop 文件同名（扩展名不同）的所有文件
     *
     * @return prop 文件已不存在时返回 true
     */
    static boolean deleteScriptFiles(MyAppScript myAppScript) {
        if (myAppScript == null || myAppScript.scriptPath == null) {
            return false;
        }
        File propFile = new File(myAppScript.scriptPath);
        File dir = propFile.getParentFile();
        String propName = propFile.getName();
        int dot = propName.lastIndexOf('.');
        String baseName = dot > 0 ? propName.substring(0, dot) : propName;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().startsWith(baseName + ".")) {
                    file.delete();
                }
            }
        }
        return !propFile.exists();
    }

    static void sendDeleted(Handler handler, int count) {
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(MSG_DELETE);
        message.arg1 = count;
        handler.sendMessage(message);
    }
}
