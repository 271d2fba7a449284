package com.zalrezo.mobileanjian.vip.activity.find.model.request;

import com.zalrezo.mobileanjian.vip.model.request.BaseRequestInfo;

/**
 * 搜索热词，KeyType 区分社区与工具箱
 */
public class SearchHotWordRequest extends BaseRequestInfo {

    private long KeyType;

    public void setKeyType(long keyType) {
        KeyType = keyType;
    }
}
