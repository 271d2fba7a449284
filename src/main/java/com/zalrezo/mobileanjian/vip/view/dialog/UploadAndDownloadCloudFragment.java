package com.zalrezo.mobileanjian.vip.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.zalrezo.mobileanjian.vip.inf.IScriptUpOrDown;

import java.util.ArrayList;
import java.util.List;

/**
 * 云端与本地有同名脚本时：覆盖、跳过或取消
 */
public class UploadAndDownloadCloudFragment extends DialogFragment {

    private static final String KEY_LIST = "overlay_list";
    private IScriptUpOrDown mIScriptUpOrDown;

    public static UploadAndDownloadCloudFragment getInstance(List<String> overlayList) {
        UploadAndDownloadCloudFragment fragment = new UploadAndDownloadCloudFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_LIST, new ArrayList<String>(overlayList));
        fragment.setArguments(args);
        return fragment;
    }

    public void setIScriptUpOrDown(IScriptUpOrDown iScriptUpOrDown) {
        this.mIScriptUpOrDown = iScriptUpOrDown;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<String> names = getArguments().getStringArrayList(KEY_LIST);
        StringBuilder sb = new StringBuilder("以下脚本已存在同名文件：\n");
        for (String name : names) {
            sb.append(name).append('\n');
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("存在同名脚本")
                .setMessage(sb.toString())
                .setPositiveButton("覆盖", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mIScriptUpOrDown != null) {
                            mIScriptUpOrDown.overlay();
                        }
                    }
                })
                .setNeutralButton("跳过", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mIScriptUpOrDown != null) {
                            mIScriptUpOrDown.skip();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mIScriptUpOrDown != null) {
                            mIScriptUpOrDown.cancle();
                        }
                    }
                })
                .create();
    }
}
