package com.zalrezo.mobileanjian.vip.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.utils.SlLog;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 把列表中选中的脚本从 from 分类移动到 to 分类：移动文件后在主线程把它们从列表移除，
 * 再发送消息 276（arg1 = 移动个数，obj = 目标分类）
 */
public class MoveListMyAppScripts implements Runnable {

    private static final String TAG = MoveListMyAppScripts.class.getSimpleName();
    private static final int MSG_MOVE = 276;

    private final MyApp mToMyApp;
    private final MyApp mFromMyApp;
    private final List<MyAppScript> mMyAppScripts;
    private final Handler mHandler;
    private final Context mContext;

    public MoveListMyAppScripts(MyApp toMyApp, MyApp fromMyApp, List<MyAppScript> myAppScripts, Handler handler, Context context) {
        mToMyApp = toMyApp;
        mFromMyApp = fromMyApp;
        mMyAppScripts = myAppScripts;
        mHandler = handler;
        mContext = context;
    }

    @Override
    public void run() {
        final List<MyAppScript> moved = new ArrayList<MyAppScript>();
        File targetDir = new File(mToMyApp.dirPathName);
        for (MyAppScript myAppScript : new ArrayList<MyAppScript>(mMyAppScripts)) {
            if (myAppScript.isChecked && moveScriptFiles(myAppScript, targetDir)) {
                moved.add(myAppScript);
            }
        }
        SlLog.i(TAG, "run --> from=" + mFromMyApp.dirPathName + ", to=" + mToMyApp.dirPathName + ", moved=" + moved.size());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DeleteListMyAppScript.removeSame(mMyAppScripts, moved);
            }
        });
        Message message = mHandler.obtainMessage(MSG_MOVE);
        message.arg1 = moved.size();
        message.obj = mToMyApp;
        mHandler.sendMessage(message);
    }

    /**
     * 移动与 prop 同名（扩展名不同）的所有文件到目标目录，目标中的同名文件被替换
     */
    private boolean moveScriptFiles(MyAppScript myAppScript, File targetDir) {
        if (myAppScript.scriptPath == null) {
            return false;
        }
        File propFile = new File(myAppScript.scriptPath);
        File dir = propFile.getParentFile();
        if (dir == null || dir.getAbsolutePath().equals(targetDir.getAbsolutePath())) {
            return false;
        }
        String propName = propFile.getName();
        int dot = propName.lastIndexOf('.');
        String baseName = dot > 0 ? propName.substring(0, dot) : propName;
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        try {
            for (File file : files) {
                if (file.isFile() && file.getName().startsWith(baseName + ".")) {
                    File dest = new File(targetDir, file.getName());
                    if (dest.exists()) {
                        dest.delete();
                    }
                    FileUtils.moveFileToDirectory(file, targetDir, true);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            SlLog.i(TAG, "moveScriptFiles --> ex=" + e.getMessage());
            return false;
        }
    }
}
