package com.zalrezo.mobileanjian.vip.activity.find.inf;

/**
 * 穿山甲广告上报/应用埋点上报的界面，上报结果只记日志，不回调界面
 */
public interface PangolinAdReportView {
}
