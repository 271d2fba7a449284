package com.zalrezo.mobileanjian.vip.activity.find.inf.fw;

import com.zalrezo.mobileanjian.vip.activity.find.model.response.FwAuxiliaryAndJumpBean;

/**
 * 精品辅助入口及跳转配置的回调
 */
public interface FwAuxiliaryAndJumpInf {

    void onSuccessFwAuxiliary(FwAuxiliaryAndJumpBean fwAuxiliaryAndJumpBean);

    void onFailureFwAuxiliary(String source);
}
