package com.syterex.gundam.sdkcallback.model;

/**
 * SDK 返回给调用方的一次请求，调用方不再需要结果时停止它
 */
public interface IBaseModel {

    void stopRequest();
}
