package com.zalrezo.mobileanjian.connection.utils;

import java.util.Random;

/**
 * 通用工具
 */
public class CommonUtil {

    private static final Random sRandom = new Random();

    private CommonUtil() {
    }

    /**
     * 抽取一个 1~100 的随机数，与配置的展示概率（百分比）比较
     */
    public static int getRandomShowPossibility() {
        return sRandom.nextInt(100) + 1;
    }
}
