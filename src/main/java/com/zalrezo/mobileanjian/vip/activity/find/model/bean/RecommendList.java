package com.zalrezo.mobileanjian.vip.activity.find.model.bean;

import java.io.Serializable;

/**
 * 工具箱推荐的一个应用；打开应用详情时作为 Intent extra 传递
 */
public class RecommendList implements Serializable {

    private static final long serialVersionUID = 1L;

    private long GameID;
    private String Title;

    public long getGameID() {
        return GameID;
    }

    public void setGameID(long gameID) {
        GameID = gameID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
