package com.zalrezo.mobileanjian.vip.activity.find.model.response;

import com.syterex.gundam.model.MyFavoriteInfo;

import java.util.List;

/**
 * 丰沃推荐脚本：Code 为 "1" 且 Data 非空时有效
 */
public class FwRecommendToolsData {

    public String Code;
    public List<MyFavoriteInfo> Data;
}
