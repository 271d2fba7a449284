package com.zalrezo.mobileanjian.vip.activity.find.asyn;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.InstallAppInfo;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.utils.SlLog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 读取本机已安装的应用（用户安装的与系统应用分开），读完后存入 FwScriptInfoManager 并发送 ReadInstallAppInfoEvent：1 用户安装，2 系统应用
 */
public class ReadInstallAppInfoTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = ReadInstallAppInfoTask.class.getSimpleName();

    private final List<InstallAppInfo> mInstallAppInfos = new ArrayList<InstallAppInfo>();
    private final List<InstallAppInfo> mSystemAppInfos = new ArrayList<InstallAppInfo>();

    @Override
    protected Boolean doInBackground(Void... voids) {
        PackageManager pm = BaseApplication.getInstance().getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            if (isCancelled()) {
                return false;
            }
            if (packageInfo.applicationInfo == null
                    || BaseApplication.getInstance().getPackageName().equals(packageInfo.packageName)) {
                continue;
            }
            InstallAppInfo info = new InstallAppInfo();
            info.setAppName(String.valueOf(packageInfo.applicationInfo.loadLabel(pm)));
            info.packageName = packageInfo.packageName;
            info.appVersionName = packageInfo.versionName;
            info.appVersionCode = String.valueOf(packageInfo.versionCode);
            info.path = packageInfo.applicationInfo.sourceDir;
            info.icon = packageInfo.applicationInfo.loadIcon(pm);
            if (InstallAppInfo.isSystemAPP(packageInfo)) {
                mSystemAppInfos.add(info);
            } else {
                mInstallAppInfos.add(info);
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean isSucceed) {
        SlLog.i(TAG, "onPostExecute --> install=" + mInstallAppInfos.size() + ",system=" + mSystemAppInfos.size());
        if (isSucceed) {
            FwScriptInfoManager manager = FwScriptInfoManager.getInstance();
            manager.installAppInfos.clear();
            manager.installAppInfos.addAll(mInstallAppInfos);
            manager.systemAppInfos.clear();
            manager.systemAppInfos.addAll(mSystemAppInfos);
            manager.isGetInstallListInfo = true;
            EventBus.getDefault().post(new Event.ReadInstallAppInfoEvent(1));
            EventBus.getDefault().post(new Event.ReadInstallAppInfoEvent(2));
        }
    }
}
