package com.zalrezo.mobileanjian.vip.inf;

/**
 * 异步操作结果回调
 */
public interface Callback<T> {

    void onFinish(T t);

    void onError();
}
