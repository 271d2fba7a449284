package com.syterex.gundam.fengwoscript.model;

/**
 * 心跳接口的地址与失败后立即重试的次数：未超过 MAX_RETRY 次时失败立即重试，否则按间隔重发
 */
public class ScriptHeartPathModel {

    private static final String HEART_PATH = "https://app.script-sdk.example";
    private static final int MAX_RETRY = 3;

    private int count;

    public void setCount(int count) {
        this.count = count;
    }

    public void addCount() {
        count++;
    }

    /**
     * 是否还可以立即重试
     */
    public boolean isExceedHeart() {
        return count < MAX_RETRY;
    }

    public String getHeartPath() {
        return HEART_PATH;
    }
}
