package com.zalrezo.mobileanjian.vip.activity.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalrezo.mobileanjian.vip.fragment.BasicFragment;

/**
 * 发现页的工具箱首页，放在发现页标题栏下（工具箱的内容属于发现页的后续工作）
 */
public class FindToolBoxFragment extends BasicFragment {

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
