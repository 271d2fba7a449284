package com.zalrezo.mobileanjian.vip.inf;

import java.util.List;

/**
 * 选择定时运行的重复日期(星期)
 */
public interface IChooseRepetionTime {

    void choosed(List<String> chooseTime);
}
