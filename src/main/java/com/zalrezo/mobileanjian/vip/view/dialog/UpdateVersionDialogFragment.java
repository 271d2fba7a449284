package com.zalrezo.mobileanjian.vip.view.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.model.response.UpdateResult;
import com.zalrezo.mobileanjian.vip.service.DownloadApkService;

/**
 * 新版本提示：可选更新（"1"）可以稍后再说；强制更新（"2"）不能关闭，点击更新后显示下载中
 */
public class UpdateVersionDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String KEY_DATA = "key_update_data";

    private UpdateResult.Data mData;
    private TextView mTvConfirm;

    public static UpdateVersionDialogFragment getInstance(UpdateResult.Data data) {
        UpdateVersionDialogFragment fragment = new UpdateVersionDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    private boolean isForceUpdate() {
        return mData != null && "2".equals(mData.getType());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog);
        mData = (UpdateResult.Data) getArguments().getSerializable(KEY_DATA);
        setCancelable(!isForceUpdate());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update_version, container, false);
        TextView title = (TextView) view.findViewById(R.id.tv_update_title);
        TextView content = (TextView) view.findViewById(R.id.tv_update_content);
        TextView cancel = (TextView) view.findViewById(R.id.tv_update_cancel);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_update_confirm);
        String versionName = mData == null || mData.getVersionName() == null ? "" : mData.getVersionName();
        title.setText(getString(R.string.update_version_title, versionName));
        content.setText(mData == null ? null : mData.getContent());
        cancel.setVisibility(isForceUpdate() ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_update_confirm) {
            Intent intent = new Intent(getActivity(), DownloadApkService.class);
            intent.putExtra(DownloadApkService.KEY_APK_URL, mData == null ? null : mData.getUrl());
            getActivity().startService(intent);
            if (isForceUpdate()) {
                // 强制更新：留在弹框上等待安装
                mTvConfirm.setEnabled(false);
                mTvConfirm.setText(R.string.update_version_downloading);
                return;
            }
        }
        dismissAllowingStateLoss();
    }
}
