package com.zalrezo.mobileanjian.vip.view.floatview.enums;

/**
 * 浮窗当前所处的状态
 */
public enum FloatType {
    /** 空（只显示小球） */
    EMPTY,
    /** 点击脚本编辑 */
    CLICK,
    /** 点击脚本运行 */
    CLICK_RUN,
    /** 录制 */
    RECORD,
    /** 录制脚本运行 */
    RECORD_RUN,
    /** 自己的脚本运行 */
    OWN_RUN,
    /** 关闭 */
    CLOSE
}
