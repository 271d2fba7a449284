package com.zalrezo.mobileanjian.vip.activity.find.inf.fw;

import com.zalrezo.mobileanjian.vip.activity.find.model.response.FwRecommendToolsData;

/**
 * 蜂窝推荐工具列表的回调
 */
public interface FwRecommendToolsInf {

    void onObtainDataSuccess(FwRecommendToolsData fwRecommendToolsData);

    void onObtainDataFailure();
}
