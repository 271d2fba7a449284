package com.zalrezo.mobileanjian.vip.view.floatview.inf;

/**
 * 脚本文件编码相关常量 (implemented by ScriptHelpManager; the script files are GBK)
 */
public interface EncodingConstants {
}
