package com.zalrezo.mobileanjian.vip.inf;

import com.zalrezo.mobileanjian.vip.model.bean.ShareScriptDetail;

/**
 * 获取分享脚本详情的回调
 */
public interface ShareScriptDetailView {

    void onShareScriptSuccess(ShareScriptDetail shareScriptDetail);

    void onShareScriptFail(String msg);

    void onShareScriptError();
}
