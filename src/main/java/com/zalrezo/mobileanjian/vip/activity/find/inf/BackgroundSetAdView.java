package com.zalrezo.mobileanjian.vip.activity.find.inf;

import com.zalrezo.mobileanjian.vip.activity.find.model.response.BackgroundAdResult;

/**
 * 闪屏后台配置广告的回调
 */
public interface BackgroundSetAdView {

    void onBackgroundSetAdSuccessful(BackgroundAdResult backgroundAdResult);

    void onBackgroundSetAdFail();
}
