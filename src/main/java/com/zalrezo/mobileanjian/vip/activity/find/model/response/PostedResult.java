package com.zalrezo.mobileanjian.vip.activity.find.model.response;

/**
 * 发帖结果：code 为 0 表示被拒（msg 为原因）；data.NeedCheck 为 1 表示需要审核
 */
public class PostedResult {

    public int code;
    public String msg;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int NeedCheck;

        public int getNeedCheck() {
            return NeedCheck;
        }
    }
}
