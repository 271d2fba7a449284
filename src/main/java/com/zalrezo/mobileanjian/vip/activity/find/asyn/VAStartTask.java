package com.zalrezo.mobileanjian.vip.activity.find.asyn;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.view.floatview.va.LoadingVaDialog;
import com.zalrezo.util.ToastUtil;

/**
 * Result codes: 0 calls the listener, 3 means the package is not installed, and 1 and 2 map to
 * install failure toasts.
 */
public class VAStartTask extends AsyncTask<Void, Void, Integer> {

    private Context mContext;
    private String pkg;
    private InstallFinishListener mFinishListener;

    public VAStartTask(String pkg, Context context) {
        this.pkg = pkg;
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        // Skips showing a second loading dialog while one is already up.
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
            // Prefers publicSourceDir and falls back to sourceDir when it is null.
            if (info.applicationInfo.publicSourceDir != null) {
                apk = info.applicationInfo.publicSourceDir;
            } else {
                apk = info.applicationInfo.sourceDir;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            result = 3;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        // Dismissed before branching so the loading dialog closes for every result code.
        LoadingVaDialog.dismissVaLoading();
        if (integer == 0) {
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

    /**
     * Optional. It must be set before onPostExecute runs, or a success result goes unreported.
     */
    public void setFinishListener(InstallFinishListener listener) {
        mFinishListener = listener;
    }

    public interface InstallFinishListener {
        void onInstallFinish();
    }
}
