package com.zalrezo.mobileanjian.vip.application;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalrezo.mobileanjian.ipc.uip.UipHelper;
import com.zalrezo.mobileanjian.vip.ddy.manager.MyConfig;

/**
 * 应用：保存进程内共享的状态(渠道号、蜂窝配对数据、脚本运行信息等)和网络请求队列
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    /**
     * 本应用在云手机接口(cloudapi)中的应用编号
     */
    private static final long CLOUD_PHONE_APP_ID = 1L;

    /**
     * 脚本运行结束(或点击返回)后回到的界面
     */
    public static Class<?> homeResultClass;

    /**
     * 请求蜂窝数据出错(配对数据只能读本地文件)
     */
    public boolean isErrorReqInFw;

    /**
     * 当前设备是模拟器
     */
    public boolean isEmulator;

    /**
     * 已安装游戏与蜂窝游戏列表配对完成
     */
    public boolean isCompletePairsData;

    /**
     * 配对结果(FwGameListInfo列表的json)
     */
    public String fwLocalData;

    /**
     * Uip功能反馈助手，主界面创建
     */
    public UipHelper mUipHelper;

    private String mChannel;

    private RequestQueue mRequestQueue;

    private ScriptService mScriptService;

    private boolean isLastPreviewOk;

    private boolean isLastPreviewViewAdded;

    private String getAppVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // 列表、头像等图片直接使用ImageLoader.getInstance().displayImage，必须先初始化
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 云手机接口与支付页的公共参数(AppId等)
        MyConfig.init(false, "order.example", CLOUD_PHONE_APP_ID, 0, getAppVersionName(), 2, "", "", "", "");
    }

    /**
     * 初始化应用参数：没有经过闪屏(如进程被回收后直接恢复主界面)时，渠道号还没有读取
     */
    public void initParams() {
        if (mChannel == null) {
            try {
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                        PackageManager.GET_META_DATA);
                if (appInfo.metaData != null) {
                    mChannel = appInfo.metaData.getString("UMENG_CHANNEL");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public String getChannel() {
        return mChannel;
    }

    /**
     * 应用共用的Volley请求队列
     */
    public synchronized RequestQueue getmRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    /**
     * 蜂窝脚本运行信息
     */
    public synchronized ScriptService getScriptService() {
        if (mScriptService == null) {
            mScriptService = new ScriptService();
        }
        return mScriptService;
    }

    /**
     * UI预览是否已正常显示
     */
    public void setLastPreviewOk(boolean lastPreviewOk) {
        isLastPreviewOk = lastPreviewOk;
    }

    /**
     * UI预览的界面是否已添加
     */
    public void setLastPreviewViewAdded(boolean lastPreviewViewAdded) {
        isLastPreviewViewAdded = lastPreviewViewAdded;
    }

    /**
     * 主界面不可见时调用。应用本身没有绑定下载服务(下载服务均以startService启动、由主界面退出时停止)，
     * 所以这里没有需要解除的绑定。
     */
    public void unBindDownloadService() {
    }

    /**
     * 退出应用：结束进程
     */
    public void onKillProcess() {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
