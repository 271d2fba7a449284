package com.zalrezo.mobileanjian.vip.view.floatview.enums;

/**
 * 脚本类型。ORMLite 按名字存储，Parcel 里按序号存储。
 */
public enum ScriptType {
    /** 自己编写的脚本 */
    ONOE,
    /** 点击脚本 */
    CLICK,
    /** 录制脚本 */
    RECORD,
    /** 分享下载的脚本 */
    SHARE,
    EMPTY
}
