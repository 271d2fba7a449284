package com.zalrezo.mobileanjian.vip.activity.find.inf;

import com.zalrezo.mobileanjian.vip.model.response.UpdateResult;

/**
 * 按svn版本检测更新的回调
 */
public interface UpdateBySVNVersionView {

    void onSuccessUpdateBySVN(UpdateResult updateResult);
}
