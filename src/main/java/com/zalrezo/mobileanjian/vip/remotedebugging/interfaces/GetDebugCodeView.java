package com.zalrezo.mobileanjian.vip.remotedebugging.interfaces;

import com.zalrezo.mobileanjian.vip.model.response.SLBaseResult;
import com.zalrezo.mobileanjian.vip.remotedebugging.entity.response.DebugCodeData;

/**
 * 获取远程调试码的回调
 */
public interface GetDebugCodeView {

    void getDebugCodeSuccess(SLBaseResult<DebugCodeData> result);

    void getDebugCodeFailure(int code, String message);
}
