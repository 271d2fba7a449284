package com.zalrezo.mobileanjian.vip.activity.find.inf;

import com.zalrezo.mobileanjian.vip.model.bean.ShareScriptDetail;

/**
 * 扫码(分享脚本码)结果
 */
public interface ISweepCodeView {

    void onSweepSuccess(ShareScriptDetail shareScriptDetail);

    void onSweepFail(String msg);

    void onSweepError();
}
