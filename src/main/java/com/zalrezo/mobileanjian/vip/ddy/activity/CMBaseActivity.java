package com.zalrezo.mobileanjian.vip.ddy.activity;

import android.app.ProgressDialog;

import com.zalrezo.mobileanjian.vip.ddy.base.BaseActivity;

/**
 * 云手机界面的基类：showProgress/hideProgress显示、隐藏一个转圈的等待框。
 */
public class CMBaseActivity extends BaseActivity {

    private ProgressDialog mProgress;

    @Override
    public void showProgress() {
        if (mProgress == null) {
            mProgress = new ProgressDialog(this);
            mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgress.setCanceledOnTouchOutside(false);
        }
        if (!isFinishing() && !mProgress.isShowing()) {
            mProgress.show();
        }
    }

    @Override
    public void hideProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }
}
