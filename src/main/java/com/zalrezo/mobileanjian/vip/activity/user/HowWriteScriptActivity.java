package com.zalrezo.mobileanjian.vip.activity.user;

import android.view.LayoutInflater;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.AJJLBasicActivity;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;

/**
 * 如何写脚本：带返回的标题栏和一页说明文字。
 */
public class HowWriteScriptActivity extends AJJLBasicActivity {

    @Override
    public void initView() {
        super.initView();
        LayoutInflater.from(this).inflate(R.layout.activity_how_write_script, mFrameLayout);
    }

    @Override
    protected void initActionBar() {
        new ActionBarFactory().initAbForBack(this, mToolbar, getString(R.string.how_write_script));
    }

    @Override
    public void initDataAfterView() {
    }
}
