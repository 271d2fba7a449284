package com.syterex.gundam.fengwoscript.bean.respone.result;

/**
 * 列表类接口的返回：code、msg，data 中的 rdata 为列表
 */
public class ResultRdataWrapper<T> {

    public int code;
    public String msg;
    public T data;
}
