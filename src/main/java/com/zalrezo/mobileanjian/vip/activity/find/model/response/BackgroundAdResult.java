package com.zalrezo.mobileanjian.vip.activity.find.model.response;

import java.util.List;

/**
 * 开屏背景广告列表
 */
public class BackgroundAdResult {

    public String Code;
    public List<DataBean> Data;

    public static class DataBean {
        public long Id;
        /** 图片地址 */
        public String Url;
        /** 跳转类型（数字文本），见 PageJumpOpera */
        public String LinkType;
        public String Link;
        public String AdvertisementTitle;
    }
}
