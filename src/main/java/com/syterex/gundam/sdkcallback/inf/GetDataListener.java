package com.syterex.gundam.sdkcallback.inf;

/**
 * SDK 数据请求的回调：成功时给出结果对象，失败时给出错误码
 */
public interface GetDataListener {

    void onSuccess(Object object);

    void onFaulure(int code);
}
