package com.zalrezo.mobileanjian.vip.activity.app;

import com.zalrezo.mobileanjian.vip.activity.AJJLBasicActivity;
import com.zalrezo.mobileanjian.vip.inf.ActionBarOpera;
import com.zalrezo.mobileanjian.vip.model.ActionBarType;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;

/**
 * 点一点/录制脚本列表的共同基类：负责按列表Fragment的要求设置Toolbar。
 */
public abstract class RecordAndClickAppScriptActivity extends AJJLBasicActivity {

    @Override
    public void iToolBarOpera(Object... objs) {
        // objs[0] is the ActionBarType; the other elements are read by position.
        ActionBarType actionBarType = (ActionBarType) objs[0];
        switch (actionBarType) {
            /**
             * 格式 {ActionBarType.BACK_TITLE, 标题名称（String）}
             */
            case BACK_TITLE:
                new ActionBarFactory().initTitleAndBack(this, mToolbar, (String) objs[1]);
                break;
            /**
             * 编辑模式 格式 {ActionBarType.MYAPP_SCRIPT_EDIT, 标题（String）, ActionBarOpera, 脚本总数（Integer）}
             */
            case MYAPP_SCRIPT_EDIT:
                new ActionBarFactory().initActionBarForMyAppScript(this, mToolbar, (String) objs[1], (ActionBarOpera) objs[2], (Integer) objs[3]);
                break;
            default:
                break;
        }
    }
}
