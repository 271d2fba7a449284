package com.syterex.gundam.model;

/**
 * SDK 接口的通用返回：code（1 为成功）、msg、data
 */
public class ResultWrapper<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
