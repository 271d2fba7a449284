package com.zalrezo.mobileanjian.vip.remotedebugging.entity.request;

import com.zalrezo.mobileanjian.vip.model.request.SLBaseRequestInfo;

/**
 * 请求远程调试 IM 服务器地址与令牌。账号与调试码字段来自 BaseRDInfo。
 */
public class IMRequestInfo extends BaseRDInfo {

    public IMRequestInfo(SLBaseRequestInfo baseRequestInfo) {
        super(baseRequestInfo);
    }
}
