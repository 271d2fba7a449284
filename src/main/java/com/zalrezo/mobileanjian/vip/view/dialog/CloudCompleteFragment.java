package com.zalrezo.mobileanjian.vip.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * 云脚本上传/下载完成：成功与失败的个数
 */
public class CloudCompleteFragment extends DialogFragment {

    private static final String KEY_COMPLETE = "complete";
    private static final String KEY_ERROR = "error";
    private static final String KEY_TIPS = "tips";

    public static CloudCompleteFragment getInstance(int completeNum, int errorNum, int tips) {
        CloudCompleteFragment fragment = new CloudCompleteFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_COMPLETE, completeNum);
        args.putInt(KEY_ERROR, errorNum);
        args.putInt(KEY_TIPS, tips);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt(KEY_TIPS))
                .setMessage("成功：" + args.getInt(KEY_COMPLETE) + "，失败：" + args.getInt(KEY_ERROR))
                .setPositiveButton("确定", null)
                .create();
    }
}
