package com.zalrezo.mobileanjian.vip.view.floatview.enums;

/**
 * 脚本循环设置：按次数、按时长、无限重复
 */
public enum ScriptSetStatue {
    RUN_NUM,
    RUN_TIME,
    RUN_REPEAT
}
