package com.zalrezo.mobileanjian.vip.ddy.entity;

import com.zalrezo.mobileanjian.vip.model.response.SLBaseResult;

/**
 * 云手机接口解密后的返回：Code（200 为成功）、Message、Data。与 SLBaseResult 同一格式。
 */
public class CMBaseResult<T> extends SLBaseResult<T> {
}
