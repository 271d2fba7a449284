package com.zalrezo.mobileanjian.vip.thread;

import android.os.Handler;

import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取分享（扫码下载）的脚本：每个脚本解压在共享目录下自己的文件夹里，所以包括子目录；结果以消息 275 返回
 */
public class GetShareScriptInfo implements Runnable {

    private final MyApp mMyApp;
    private final Handler mHandler;
    private final ScriptType mType;

    public GetShareScriptInfo(MyApp myApp, Handler handler, ScriptType type) {
        mMyApp = myApp;
        mHandler = handler;
        mType = type;
    }

    @Override
    public void run() {
        String root = mMyApp != null && mMyApp.dirPathName != null ? mMyApp.dirPathName : PathUtil.getMobileanjianSharePath();
        List<File> propFiles = new ArrayList<File>();
        GetMyAppScriptInfo.listPropFiles(new File(root), propFiles, true);
        GetMyAppScriptInfo.sendList(mHandler, GetMyAppScriptInfo.buildMyAppScripts(propFiles, mType));
    }
}
