package com.syterex.gundam.model.request;

/**
 * 我的收藏（脚本）列表
 */
public class MyFavoriteListV5RequestInfo extends BaseRequestInfo {

    private static final long serialVersionUID = 1L;

    public long UserID;
}
