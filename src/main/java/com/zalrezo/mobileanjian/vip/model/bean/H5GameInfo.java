package com.zalrezo.mobileanjian.vip.model.bean;

/**
 * 首页 H5 游戏入口的信息
 */
public class H5GameInfo {

    public long ID;

    @Override
    public String toString() {
        return "H5GameInfo{" + "ID=" + ID + '}';
    }
}
