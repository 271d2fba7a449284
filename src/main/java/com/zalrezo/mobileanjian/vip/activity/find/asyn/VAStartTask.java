/*
 * Runs behind a loading dialog that onPreExecute shows and onPostExecute dismisses. doInBackground
 * finds the APK path through the host PackageManager, adds it through AppRepository, and checks
 * that VirtualCore then reports the package as installed. The integer it returns selects, in
 * onPostExecute, either the launch followed by the listener or one of three toasts. The listener
 * is read only in onPostExecute, so it must be set before the task finishes to be called.
 */
package com.zalrezo.mobileanjian.vip.activity.find.asyn;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.gallelia.moduleva.core.models.AppInfoLite;
import com.gallelia.moduleva.core.repo.AppRepository;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstallResult;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.manager.FloatAssistManager;
import com.zalrezo.mobileanjian.vip.utils.PXKJCoreUtils;
import com.zalrezo.mobileanjian.vip.view.floatview.va.LoadingVaDialog;
import com.zalrezo.util.ToastUtil;

/**
 * Installs the host's copy of pkg into VirtualApp and, on 0, launches it there.
 * Result codes: 0 calls the listener, 3 means the package is not installed, and 1 and 2 map to
 * install failure toasts.
 */
public class VAStartTask extends AsyncTask<Void, Void, Integer> {

    private Context mContext;
    private String pkg;
    /**
     * Optional; when null, a successful launch notifies no one.
     */
    private InstallFinishListener mFinishListener;

    public VAStartTask(String pkg, Context context) {
        this.pkg = pkg;
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        // The guard keeps a second task from opening another loading dialog on top of a visible
        // one.
        if (!LoadingVaDialog.isShowingVaLoading()) {
            LoadingVaDialog.showVaLoading(mContext);
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int result = 0;
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo info = pm.getPackageInfo(pkg, 0);
            String apk;
            // publicSourceDir is preferred; sourceDir is used only when it is null.
            if (info.applicationInfo.publicSourceDir != null) {
                apk = info.applicationInfo.publicSourceDir;
            } else {
                apk = info.applicationInfo.sourceDir;
            }

            // 装入虚拟环境：装不上为 1，装后读不到安装信息为 2
            InstallResult res = new AppRepository(mContext).addVirtualApp(new AppInfoLite(pkg, apk, true, null));
            if (!res.isSuccess) {
                result = 1;
            } else if (VirtualCore.get().getInstalledAppInfo(pkg, 0) == null) {
                result = 2;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // getPackageInfo throws this when pkg is not installed on the host, which yields code
            // 3.
            result = 3;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        LoadingVaDialog.dismissVaLoading();
        if (integer == 0) {
            // 在虚拟环境中启动应用，再交给调用方（悬浮窗）
            PXKJCoreUtils.launchApp(pkg, FloatAssistManager.getInstance().getVaAppId());
            // The listener runs only for code 0, and only after launchApp has returned.
            if (mFinishListener != null) {
                mFinishListener.onInstallFinish();
            }
        } else if (integer == 3) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.pkg_except_app));
        } else if (integer == 1) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.install_tips_fail));
        } else if (integer == 2) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.get_installinfo_fail));
        }
    }

    public void setFinishListener(InstallFinishListener listener) {
        mFinishListener = listener;
    }

    /**
     * Success callback only; failures are reported solely through toasts.
     */
    public interface InstallFinishListener {
        void onInstallFinish();
    }
}
