package com.zalrezo.mobileanjian.vip.activity.find.presenter.statistics;

/**
 * 蜂窝会员精品页的统计：页面只在退出时释放共用的实例
 */
public class FwVipBoutiqueStatistics extends StatisticsPresenter {

    private static FwVipBoutiqueStatistics instance;

    private FwVipBoutiqueStatistics() {
    }

    public static void onReleaseMemory() {
        if (instance != null) {
            instance.onCancel();
            instance = null;
        }
    }
}
