package com.zalrezo.mobileanjian.vip.activity.find.model.response;

import com.zalrezo.mobileanjian.vip.activity.find.model.bean.BBSList;
import com.zalrezo.mobileanjian.vip.model.response.PageInfo;

import java.util.List;

/**
 * 社区帖子列表的返回：code 为 1 时 data 有效
 */
public class BBSListResult {

    public int code;
    public String msg;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /** 下一页请求要带回的搜索游标 */
        private String SearchData;
        private int SearchType;
        private List<BBSList> BBSList;
        private PageInfo Pags;

        public String getSearchData() {
            return SearchData;
        }

        public int getSearchType() {
            return SearchType;
        }

        public List<BBSList> getBBSList() {
            return BBSList;
        }

        public PageInfo getPags() {
            return Pags;
        }
    }
}
