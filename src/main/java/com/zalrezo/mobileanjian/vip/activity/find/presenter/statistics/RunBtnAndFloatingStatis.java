package com.zalrezo.mobileanjian.vip.activity.find.presenter.statistics;

/**
 * 运行按钮与悬浮窗的统计：页面只在退出时释放共用的实例
 */
public class RunBtnAndFloatingStatis extends StatisticsPresenter {

    private static RunBtnAndFloatingStatis instance;

    private RunBtnAndFloatingStatis() {
    }

    public static void onReleaseMemory() {
        if (instance != null) {
            instance.onCancel();
            instance = null;
        }
    }
}
