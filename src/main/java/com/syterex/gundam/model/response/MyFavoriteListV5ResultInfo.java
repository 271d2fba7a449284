package com.syterex.gundam.model.response;

import com.syterex.gundam.model.MyFavoriteInfo;

import java.util.List;

/**
 * 我的收藏列表
 */
public class MyFavoriteListV5ResultInfo {

    public List<MyFavoriteInfo> rdata;
}
