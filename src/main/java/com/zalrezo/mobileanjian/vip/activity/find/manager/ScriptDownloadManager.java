package com.zalrezo.mobileanjian.vip.activity.find.manager;

/**
 * 脚本下载与运行的共享状态：是否有脚本正通过悬浮窗运行，当前下载的地址
 */
public class ScriptDownloadManager {

    private static ScriptDownloadManager mInstance;

    private boolean isRun;
    private String mUrl;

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
}
