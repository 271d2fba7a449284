package com.zalrezo.mobileanjian.vip.view.floatview.inf;

/**
 * 脚本文件相关常量 (implemented by ScriptHelpManager)
 */
public interface ScriptConstants {
}
