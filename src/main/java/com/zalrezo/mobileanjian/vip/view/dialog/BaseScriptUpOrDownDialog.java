package com.zalrezo.mobileanjian.vip.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 云脚本上传/下载的进度框，进度到100时自行关闭
 */
public abstract class BaseScriptUpOrDownDialog extends DialogFragment {

    private ProgressBar mProgressBar;
    private TextView mProgressTv;
    private int mProgress;

    /** 对话框标题 */
    protected abstract String getTitle();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        mProgressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressTv = new TextView(getActivity());
        root.addView(mProgressBar);
        root.addView(mProgressTv);
        showProgress();
        return new AlertDialog.Builder(getActivity()).setTitle(getTitle()).setView(root).create();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        showProgress();
        if (progress >= 100 && isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    private void showProgress() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(mProgress);
            mProgressTv.setText(mProgress + "%");
        }
    }
}
