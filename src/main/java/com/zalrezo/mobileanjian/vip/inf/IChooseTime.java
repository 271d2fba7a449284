package com.zalrezo.mobileanjian.vip.inf;

/**
 * 选择定时运行的时间
 */
public interface IChooseTime {

    void choosed(int hour, int minute);
}
