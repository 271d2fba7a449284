package com.zalrezo.mobileanjian.vip.ddy.inf;

/**
 * 网络请求结果回调
 */
public interface NetDataCallback<T> {

    void onSuccess(T data);

    void onFail(int code, String message);
}
