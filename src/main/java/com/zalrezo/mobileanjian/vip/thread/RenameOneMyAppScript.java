package com.zalrezo.mobileanjian.vip.thread;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;

import org.apache.commons.io.FileUtils;

import java.io.File;

/**
 * 脚本重命名：脚本文件名为 "名称(id).扩展名"，所有文件改为新名称并更新 prop 中的名称，
 * 完成后发送消息 273（obj = 该 MyAppScript）
 */
public class RenameOneMyAppScript implements Runnable {

    private static final String TAG = RenameOneMyAppScript.class.getSimpleName();
    private static final int MSG_RENAME = 273;

    private final MyAppScript mMyAppScript;
    private final String mNewName;
    private final Handler mHandler;

    public RenameOneMyAppScript(MyAppScript myAppScript, String newName, Handler handler) {
        mMyAppScript = myAppScript;
        mNewName = newName;
        mHandler = handler;
    }

    @Override
    public void run() {
        if (mMyAppScript != null && mMyAppScript.scriptPath != null) {
            Script script = mMyAppScript.script;
            File propFile = new File(mMyAppScript.scriptPath);
            File dir = propFile.getParentFile();
            String propName = propFile.getName();
            int dot = propName.lastIndexOf('.');
            String baseName = dot > 0 ? propName.substring(0, dot) : propName;
            String newBaseName = script != null && script.hasId() ? mNewName + "(" + script.getId() + ")" : mNewName;
            File[] files = dir == null ? null : dir.listFiles();
            boolean renamed = true;
            if (files != null && !baseName.equals(newBaseName)) {
                for (File file : files) {
                    if (file.isFile() && file.getName().startsWith(baseName + ".")) {
                        String ext = file.getName().substring(baseName.length());
                        boolean result = file.renameTo(new File(dir, newBaseName + ext));
                        SlLog.i(TAG, "run --> rename " + file.getName() + " result=" + result);
                        if (!result) {
                            renamed = false;
                        }
                    }
                }
            }
            if (renamed) {
                File newPropFile = new File(dir, newBaseName + ".prop");
                mMyAppScript.scriptPath = newPropFile.getAbsolutePath();
                if (script != null) {
                    script.setName(mNewName);
                    script.setPROPFile(newPropFile);
                    writePropFile(script);
                }
            }
        }
        Message message = mHandler.obtainMessage(MSG_RENAME);
        message.obj = mMyAppScript;
        mHandler.sendMessage(message);
    }

    /**
     * prop 文件是脚本属性（id、Name、repeat 等）的 json，GBK 编码，与 ScriptHelpManager.witePROPFile 写出的相同
     */
    private void writePropFile(Script script) {
        try {
            FileUtils.write(script.getPROPFile(), new Gson().toJson(script), "GBK");
        } catch (Exception e) {
            e.printStackTrace();
            SlLog.i(TAG, "writePropFile --> ex=" + e.getMessage());
        }
    }
}
