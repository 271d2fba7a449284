package com.zalrezo.mobileanjian.vip.model.response;

/**
 * 分页信息
 */
public class PageInfo {

    /** 当前页，从 1 开始 */
    public int CurrentPage;
    public int PageSize;
    public int TotalPage;
}
