package com.zalrezo.mobileanjian.vip.activity.pcconnection;

/**
 * 横屏的远程调试界面预览（清单中固定为横屏），其余与竖屏预览相同
 */
public class LandscapUiPreviewActivity extends RemoteDebuggingVerticalUIPreviewActivity {
}
