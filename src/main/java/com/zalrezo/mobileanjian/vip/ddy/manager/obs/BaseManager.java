package com.zalrezo.mobileanjian.vip.ddy.manager.obs;

/**
 * 上传管理各个管理器的标记接口
 */
public interface BaseManager {
}
