package com.zalrezo.mobileanjian.vip.activity.app;

import android.view.View;

import com.zalrezo.mobileanjian.vip.activity.AJJLBasicActivity;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.fragment.main.UserFragment;
import com.zalrezo.util.SharepreferenceUtil;

import de.greenrobot.event.EventBus;

/**
 * 我的脚本（目录列表）：承载 UserFragment，标题栏由 UserFragment 自己画，所以隐藏 Toolbar。
 */
public class UserActivity extends AJJLBasicActivity {

    @Override
    protected void initActionBar() {
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public void initDataAfterView() {
        localSwapFragment(UserFragment.class.getName(), 0, false, null);
    }

    @Override
    public void onBackPressed() {
        // 编辑状态下返回键只退出编辑
        boolean userFragmentEdit = SharepreferenceUtil.getSharePreBoolean(this, "share_file_name", "key_userfragment_edit", false);
        if (userFragmentEdit) {
            EventBus.getDefault().post(new Event.CancleUserFragmentEditStateEvent());
        } else {
            super.onBackPressed();
        }
    }
}
