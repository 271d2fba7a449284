package com.zalrezo.mobileanjian.vip.activity.find.inf;

import com.zalrezo.mobileanjian.vip.model.bean.ShareScript;

/**
 * 分享脚本(登记到服务器)的回调
 */
public interface ShareScriptView {

    void onSuccess(ShareScript shareScript);

    void onShareFail(String msg);
}
