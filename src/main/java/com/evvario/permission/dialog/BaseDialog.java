package com.evvario.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 权限对话框的基类：onCreate里依次回调 initDataBeforView → initView → initListener。
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDataBeforView();
        initView();
        initListener();
    }

    /**
     * 设置窗口等界面加载前的准备
     */
    public abstract void initDataBeforView();

    /**
     * 设置内容并查找控件
     */
    public abstract void initView();

    public abstract void initListener();
}
