package com.zalrezo.mobileanjian.vip.activity.find.model.response;

/**
 * 我的收藏数量：code 为 1 时 data 为数量
 */
public class GetFavoriteCountResult {

    public int code;
    public String msg;
    private int data;

    public int getData() {
        return data;
    }
}
