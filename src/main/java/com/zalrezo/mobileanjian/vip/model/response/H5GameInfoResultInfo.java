package com.zalrezo.mobileanjian.vip.model.response;

import com.zalrezo.mobileanjian.vip.model.bean.H5GameInfo;

/**
 * H5 游戏入口接口的返回：code 为 1 时 data.H5GameInfo 有效
 */
public class H5GameInfoResultInfo {

    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public H5GameInfo H5GameInfo;
    }
}
