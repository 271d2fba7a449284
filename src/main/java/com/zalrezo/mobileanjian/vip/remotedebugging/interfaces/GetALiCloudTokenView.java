package com.zalrezo.mobileanjian.vip.remotedebugging.interfaces;

import com.zalrezo.mobileanjian.vip.model.response.SLBaseResult;
import com.zalrezo.remotedebugging.bean.response.ALiCloudInfo;

/**
 * 获取阿里云OSS临时令牌的回调
 */
public interface GetALiCloudTokenView {

    void getALiCloudTokenSuccess(SLBaseResult<ALiCloudInfo> result);

    void getALiCloudTokenFailure(int code, String message);
}
