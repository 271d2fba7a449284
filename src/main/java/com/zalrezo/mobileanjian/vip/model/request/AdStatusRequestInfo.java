package com.zalrezo.mobileanjian.vip.model.request;

import java.util.List;

/**
 * 查询广告位开关：要查询的广告位 id 列表
 */
public class AdStatusRequestInfo extends SLBaseRequestInfo {

    private List<Integer> AdIdList;

    public AdStatusRequestInfo(SLBaseRequestInfo baseRequestInfo) {
        super(baseRequestInfo);
    }

    public void setAdIdList(List<Integer> adIdList) {
        AdIdList = adIdList;
    }
}
