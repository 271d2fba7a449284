package com.zalrezo.mobileanjian.vip.thread;

import android.os.Handler;
import android.os.Message;

import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 读取一个分类目录下的脚本（*.prop），按修改时间倒序，结果以消息 275（obj = List&lt;MyAppScript&gt;）返回
 */
public class GetMyAppScriptInfo implements Runnable {

    static final int MSG_LIST = 275;

    private final MyApp mMyApp;
    private final Handler mHandler;
    private final ScriptType mType;

    public GetMyAppScriptInfo(MyApp myApp, Handler handler, ScriptType type) {
        mMyApp = myApp;
        mHandler = handler;
        mType = type;
    }

    @Override
    public void run() {
        List<File> propFiles = new ArrayList<File>();
        if (mMyApp != null && mMyApp.dirPathName != null) {
            listPropFiles(new File(mMyApp.dirPathName), propFiles, false);
        }
        sendList(mHandler, buildMyAppScripts(propFiles, mType));
    }

    /**
     * 收集目录下的 prop 文件，recursive 为 true 时包括子目录
     */
    static void listPropFiles(File dir, List<File> result, boolean recursive) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (recursive) {
                    listPropFiles(file, result, true);
                }
            } else if (file.getName().endsWith(".prop")) {
                result.add(file);
            }
        }
    }

    /**
     * prop 文件转为列表项，按修改时间倒序，最近修改的显示蓝点
     */
    static List<MyAppScript> buildMyAppScripts(List<File> propFiles, ScriptType type) {
        List<MyAppScript> myAppScripts = new ArrayList<MyAppScript>();
        for (File propFile : propFiles) {
            Script script = ProjectHelpUtil.getScriptFromFile(propFile);
            if (script == null) {
                continue;
            }
            MyAppScript myAppScript = new MyAppScript();
            myAppScript.type = type;
            myAppScript.script = script;
            myAppScript.scriptPath = propFile.getAbsolutePath();
            myAppScript.packageName = script.getGamePkg();
            myAppScript.lastModifyTime = script.getMQFile().exists() ? script.getMQFile().lastModified()
                    : script.getMQEFile().lastModified();
            if (myAppScript.lastModifyTime == 0) {
                myAppScript.lastModifyTime = propFile.lastModified();
            }
            myAppScript.fileLength = StringUtil.parseLongToKbOrMb(
                    ProjectHelpUtil.getFileAllSize(propFile.getParentFile(), script.getId()), 0);
            myAppScripts.add(myAppScript);
        }
        Collections.sort(myAppScripts, new Comparator<MyAppScript>() {
            @Override
            public int compare(MyAppScript lhs, MyAppScript rhs) {
                return rhs.lastModifyTime > lhs.lastModifyTime ? 1 : (rhs.lastModifyTime < lhs.lastModifyTime ? -1 : 0);
            }
        });
        ProjectHelpUtil.repeatRefreshBluePointForMyAppScripts(myAppScripts, type, 0);
        return myAppScripts;
    }

    static void sendList(Handler handler, List<MyAppScript> myAppScripts) {
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(MSG_LIST);
        message.obj = myAppScripts;
        handler.sendMessage(message);
    }
}
