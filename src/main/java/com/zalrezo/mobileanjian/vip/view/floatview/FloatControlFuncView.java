package com.zalrezo.mobileanjian.vip.view.floatview;

import com.zalrezo.mobileanjian.vip.view.floatview.enums.TopStatue;

/**
 * 录制圆盘顶部按钮的状态
 */
public class FloatControlFuncView {

    public static TopStatue mTopStatue = TopStatue.NONE;
}
