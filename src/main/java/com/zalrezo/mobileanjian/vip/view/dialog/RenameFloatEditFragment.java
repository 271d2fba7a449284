package com.zalrezo.mobileanjian.vip.view.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.mobileanjian.vip.model.bean.FloatEditBean;

/**
 * 重命名弹框：输入框预填当前名字并全选，方便直接输入新名字。
 */
public class RenameFloatEditFragment extends FloatEditFragment {

    public static RenameFloatEditFragment getInstance(FloatEditBean floatEditBean) {
        RenameFloatEditFragment fragment = new RenameFloatEditFragment();
        fragment.setArguments(createArguments(floatEditBean));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mContentEt.selectAll();
        return view;
    }
}
