package com.zalrezo.mobileanjian.vip.activity.login;

import com.zalrezo.mobileanjian.vip.activity.find.model.bean.FwGameListInfo;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

/**
 * 登录后打开游戏的蜂窝脚本列表
 */
public class LoginToFwScriptListActivity extends LoginActivity {

    @Override
    protected void onLoginSuccess() {
        FwGameListInfo info = getIntent().getParcelableExtra(FwGameListInfo.class.getCanonicalName());
        if (info != null) {
            IntentUtil.toFindFwScriptDetailListActivity(this, info.getGameID(), info.getTopicName());
        }
    }
}
