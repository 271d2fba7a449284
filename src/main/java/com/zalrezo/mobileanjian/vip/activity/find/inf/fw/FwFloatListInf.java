package com.zalrezo.mobileanjian.vip.activity.find.inf.fw;

import java.util.List;

/**
 * 按游戏获取蜂窝脚本列表的回调
 */
public interface FwFloatListInf {

    void onSuccess(List list);

    void onFailure(int code);
}
