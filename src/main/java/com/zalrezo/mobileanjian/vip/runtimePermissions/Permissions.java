/*
 * Result values for a runtime permission request, including a not-found case.
 */
package com.zalrezo.mobileanjian.vip.runtimePermissions;

/**
 * 权限请求结果枚举类
 */
enum Permissions {

    /**
     * 授权
     */
    GRANTED,
    /**
     * 拒绝
     */
    DENIED,
    NOT_FOUND
}
