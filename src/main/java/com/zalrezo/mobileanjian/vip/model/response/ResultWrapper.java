package com.zalrezo.mobileanjian.vip.model.response;

/**
 * The plain {code, msg, data} reply of the app's GET interfaces. Same shape as the SDK's
 * ResultWrapper, which it reuses.
 */
public class ResultWrapper<T> extends com.syterex.gundam.model.ResultWrapper<T> {
}
