package com.zalrezo.mobileanjian.vip.activity.find.manager;

import android.content.IntentFilter;

import com.zalrezo.mobileanjian.vip.activity.find.receive.MqeScriptReceive;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;

/**
 * 脚本下载与运行的共享状态：是否有脚本正通过悬浮窗运行，当前下载的地址
 */
public class ScriptDownloadManager {

    private static ScriptDownloadManager mInstance;

    private boolean isRun;
    private String mUrl;
    private MqeScriptReceive mMqeScriptReceive;

    private ScriptDownloadManager() {
    }

    public static ScriptDownloadManager getInstance() {
        if (mInstance == null) {
            mInstance = new ScriptDownloadManager();
        }
        return mInstance;
    }

    public boolean isRun() {
        return isRun;
    }

    public void setIsRun(boolean isRun) {
        this.isRun = isRun;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * 开始下载一个 mqe 脚本：记下地址，并在应用上注册 MqeScriptReceive
     * （下载完成后 IntentUtil.toMqeScriptReceive 发的是隐式广播，只有运行时注册的接收者能收到）
     */
    public void setUrl(String url) {
        this.mUrl = url;
        if (mMqeScriptReceive == null) {
            mMqeScriptReceive = new MqeScriptReceive();
            BaseApplication.getInstance().registerReceiver(mMqeScriptReceive, new IntentFilter(MqeScriptReceive.class.getName()));
        }
    }
}
