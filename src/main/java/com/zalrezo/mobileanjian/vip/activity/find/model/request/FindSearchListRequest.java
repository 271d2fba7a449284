package com.zalrezo.mobileanjian.vip.activity.find.model.request;

import com.zalrezo.mobileanjian.vip.model.request.BaseRequestInfo;

/**
 * 社区帖子搜索，按最后回复时间翻页
 */
public class FindSearchListRequest extends BaseRequestInfo {

    private String LastReplyTime;
    private int PageSize;
    private String KeyWord;

    public void setLastReplyTime(String lastReplyTime) {
        LastReplyTime = lastReplyTime;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public void setKeyWord(String keyWord) {
        KeyWord = keyWord;
    }
}
