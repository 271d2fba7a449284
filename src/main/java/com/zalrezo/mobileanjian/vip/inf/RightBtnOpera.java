package com.zalrezo.mobileanjian.vip.inf;

import com.zalrezo.mobileanjian.vip.model.ActionBarOperaEnum;

/**
 * 弹框右侧(确定)按钮的操作回调
 */
public interface RightBtnOpera {

    void rightBtnOpera(ActionBarOperaEnum type, Object param);
}
