package com.zalrezo.mobileanjian.vip.activity.find.model.bean;

import java.io.Serializable;

/**
 * 社区帖子列表里的一个帖子；打开帖子详情时作为 Intent extra 传递
 */
public class BBSList implements Serializable {

    private static final long serialVersionUID = 1L;

    private long BBSID;
    private String Title;

    public long getBBSID() {
        return BBSID;
    }

    public void setBBSID(long BBSID) {
        this.BBSID = BBSID;
    }

    public String getTitle() {
        return Title;
    }
}
