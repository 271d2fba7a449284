package com.zalrezo.mobileanjian.vip.thread;

import android.os.Handler;

import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取点击（CLICK）或录制（RECORD）脚本，结果以消息 275 返回
 */
public class GeAppScriptInfo implements Runnable {

    private final ScriptType mType;
    private final Handler mHandler;

    public GeAppScriptInfo(ScriptType type, Handler handler) {
        mType = type;
        mHandler = handler;
    }

    @Override
    public void run() {
        String dir = mType == ScriptType.RECORD ? PathUtil.getMobileanjianRecordPath() : PathUtil.getMobileanjianClickPath();
        List<File> propFiles = new ArrayList<File>();
        GetMyAppScriptInfo.listPropFiles(new File(dir), propFiles, false);
        GetMyAppScriptInfo.sendList(mHandler, GetMyAppScriptInfo.buildMyAppScripts(propFiles, mType));
    }
}
