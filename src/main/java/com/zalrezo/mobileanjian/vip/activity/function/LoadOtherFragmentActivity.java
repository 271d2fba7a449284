package com.zalrezo.mobileanjian.vip.activity.function;

import com.zalrezo.mobileanjian.vip.activity.AJJLBasicActivity;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;

/**
 * 显示单个Fragment的界面(协议、隐私政策、权限设置、关于等)：Fragment类名放在以本类名为键的extra中
 */
public class LoadOtherFragmentActivity extends AJJLBasicActivity {

    @Override
    public void initDataAfterView() {
        String fragmentName = getIntent().getStringExtra(LoadOtherFragmentActivity.class.getName());
        localSwapFragment(fragmentName, 0, false, null);
    }

    /**
     * objects[0] 为Fragment的标题
     */
    @Override
    public void iToolBarOpera(Object... objects) {
        new ActionBarFactory().initAbForBack(this, mToolbar, (String) objects[0]);
    }
}
