package com.zalrezo.mobileanjian.vip.activity.find.inf;

import com.zalrezo.mobileanjian.vip.activity.find.model.bean.ResultDataInfo;

/**
 * 异常游戏入口开关的回调
 */
public interface AbNormalSwitchInf {

    void onSuccessSwitch(ResultDataInfo.DataBean data);

    /**
     * @param source 请求时传入的来源
     */
    void onFailureSwitch(String source);
}
