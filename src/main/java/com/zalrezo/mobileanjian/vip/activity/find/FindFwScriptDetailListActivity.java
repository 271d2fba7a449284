package com.zalrezo.mobileanjian.vip.activity.find;

import com.zalrezo.mobileanjian.vip.activity.AJJLBasicActivity;
import com.zalrezo.mobileanjian.vip.activity.find.fragment.FindFwScriptDetailListFragment;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;

/**
 * 某个游戏的蜂窝（精品）脚本列表界面：extras game_id、game_name，由 FindFwScriptDetailListFragment 读取
 */
public class FindFwScriptDetailListActivity extends AJJLBasicActivity {

    @Override
    public void initDataAfterView() {
        localSwapFragment(FindFwScriptDetailListFragment.class.getName(), 0, false, null);
    }

    @Override
    public void iToolBarOpera(Object... objects) {
        String title = objects.length > 0 && objects[0] != null ? (String) objects[0] : "";
        new ActionBarFactory().initAbForBack(this, mToolbar, title);
    }
}
