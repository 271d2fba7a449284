package com.zalrezo.mobileanjian.vip.inf;

import com.zalrezo.mobileanjian.vip.model.ActionBarOperaEnum;
import com.zalrezo.mobileanjian.vip.model.ActionBarViewEnum;

/**
 * 标题栏按钮操作回调
 */
public interface ActionBarOpera {

    /**
     * 标题栏按钮被点击
     */
    void actionbarOpera(ActionBarOperaEnum type);

    /**
     * 标题栏把自己的控件交给页面
     */
    void setObject(Object object, ActionBarViewEnum type);
}
