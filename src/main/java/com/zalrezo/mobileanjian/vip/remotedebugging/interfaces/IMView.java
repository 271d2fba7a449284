package com.zalrezo.mobileanjian.vip.remotedebugging.interfaces;

import com.zalrezo.mobileanjian.vip.model.response.SLBaseResult;
import com.zalrezo.mobileanjian.vip.remotedebugging.entity.response.IMResultInfo;

/**
 * 远程调试云端IM初始化的回调
 */
public interface IMView {

    void onCloudIMInitSuccess(SLBaseResult<IMResultInfo> result);

    void onCloudIMInitFailure(int code, String message);
}
