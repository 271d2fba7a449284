package com.zalrezo.mobileanjian.vip.loadstate.view;

import android.content.Context;
import android.view.View;

/**
 * 加载状态视图。与云手机部分共用同一套状态视图，由
 * {@link com.zalrezo.mobileanjian.vip.ddy.widget.LoadstatueViewFactory} 生成。
 */
public class LoadstatueViewFactory {

    /**
     * 脚本列表为空时的视图（隐藏状态，已添加到内容view的父布局）
     */
    public static View getScriptListEmpty(Context context, View view) {
        return com.zalrezo.mobileanjian.vip.ddy.widget.LoadstatueViewFactory.getScriptListEmpty(context, view);
    }
}
