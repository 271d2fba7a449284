package com.zalrezo.mobileanjian.vip.model.response;

/**
 * 解密后的响应正文：Code（200 为成功）、Message、Data。
 */
public class SLBaseResult<T> {

    private int Code;
    private String Message;
    private T Data;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public T getData() {
        return Data;
    }

    @Override
    public String toString() {
        return "SLBaseResult{" +
                "Code=" + Code +
                ", Message='" + Message + '\'' +
                ", Data=" + Data +
                '}';
    }
}
