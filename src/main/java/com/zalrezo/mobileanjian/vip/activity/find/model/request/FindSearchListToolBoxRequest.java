package com.zalrezo.mobileanjian.vip.activity.find.model.request;

import com.zalrezo.mobileanjian.vip.model.request.BaseRequestInfo;

/**
 * 工具箱（应用）搜索，按页码翻页
 */
public class FindSearchListToolBoxRequest extends BaseRequestInfo {

    private int CurrentPage;
    private int PageSize;
    private String KeyWord;

    public void setCurrentPage(int currentPage) {
        CurrentPage = currentPage;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public void setKeyWord(String keyWord) {
        KeyWord = keyWord;
    }
}
