package com.zalrezo.mobileanjian.vip.thread;

import android.content.Context;
import android.os.Handler;

import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;

import java.io.File;

/**
 * 删除一个分享（扫码下载）的脚本；脚本所在的解压文件夹删空后一并删除。完成后发送消息 274
 */
public class DeleteOneShareScript implements Runnable {

    private static final String TAG = DeleteOneShareScript.class.getSimpleName();

    private final MyAppScript mMyAppScript;
    private final Context mContext;
    private final ScriptType mType;
    private final Handler mHandler;

    public DeleteOneShareScript(MyAppScript myAppScript, Context context, ScriptType type, Handler handler) {
        mMyAppScript = myAppScript;
        mContext = context;
        mType = type;
        mHandler = handler;
    }

    @Override
    public void run() {
        boolean result = deleteShareScript(mMyAppScript);
        SlLog.i(TAG, "run --> type=" + mType + ", result=" + result);
        DeleteOneMyAppScript.sendDeleted(mHandler, result ? 1 : 0);
    }

    static boolean deleteShareScript(MyAppScript myAppScript) {
        boolean result = DeleteOneMyAppScript.deleteScriptFiles(myAppScript);
        if (result) {
            File dir = new File(myAppScript.scriptPath).getParentFile();
            File shareRoot = new File(PathUtil.getMobileanjianSharePath());
            String[] rest = dir == null ? null : dir.list();
            if (dir != null && rest != null && rest.length == 0
                    && !dir.getAbsolutePath().equals(shareRoot.getAbsolutePath())) {
                dir.delete();
            }
        }
        return result;
    }
}
