/*
 * Reports a click on a promoted game by building a request URL for the SetGamePopularizeClickCount
 * action with the given module and sending it as a GET request through the inherited presenter,
 * using one lazily created shared instance.
 */
package com.zalrezo.mobileanjian.vip.activity.find.presenter.statistics;

import android.content.Context;
import android.net.Uri;

import com.zalrezo.mobileanjian.vip.constants.Constants;

/**
 * 游戏推广点击统计
 */

public class AbGameLogoClickStatis extends StatisticsPresenter {
    private AbGameLogoClickStatis() {
    }

    /**
     * volatile lets the double-checked locking in getInstance see a fully constructed object.
     */
    private static volatile AbGameLogoClickStatis instance;

    public static AbGameLogoClickStatis getInstance() {
        if (instance == null) {
            synchronized (AbGameLogoClickStatis.class) {
                if (instance == null) {
                    instance = new AbGameLogoClickStatis();
                }
            }
        }
        return instance;
    }

    /**
     * 游戏推广点击统计
     */
    public void abGameLogoClickStatis(Context context, String module) {
        // Any exception while building or sending is printed and swallowed, so a failed report
        // never reaches the caller.
        try {
            Uri.Builder builder = Constants.getBuilder("SetGamePopularizeClickCount")
                    .appendQueryParameter("module", module);
            String url = builder.build().toString();
            mA.sendGetRequest(context, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the shared instance, so the next getInstance call builds a new one.
     */
    public static void onReleaseMemory() {
        if (instance != null)
            instance = null;
    }
}
