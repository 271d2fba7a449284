package com.zalrezo.mobileanjian.vip.activity.find.inf;

import com.zalrezo.mobileanjian.vip.model.response.AdStatusData;
import com.zalrezo.mobileanjian.vip.model.response.SLBaseResult;

/**
 * 广告及页签开关状态的回调
 */
public interface AdStatusView {

    void getAdStatusSuccess(SLBaseResult<AdStatusData> result);

    void getAdStatusFailure(int code, String message);
}
