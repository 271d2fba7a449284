package com.zalrezo.mobileanjian.vip.activity.function;

import com.zalrezo.mobileanjian.vip.activity.AJJLBasicActivity;
import com.zalrezo.mobileanjian.vip.fragment.user.UserCenterFragment;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;

/**
 * 用户中心("我的")：显示 UserCenterFragment。extra "from" 为 1 时(蜂窝账号被踢)进入后退出登录
 */
public class UserCenterActivity extends AJJLBasicActivity {

    @Override
    public void initDataAfterView() {
        localSwapFragment(UserCenterFragment.class.getName(), 0, false, null);
    }

    /**
     * objects[0] 为标题
     */
    @Override
    public void iToolBarOpera(Object... objects) {
        new ActionBarFactory().initAbForBack(this, mToolbar, (String) objects[0]);
    }
}
