package com.zalrezo.mobileanjian.vip.activity.find.presenter.statistics;

import android.content.Context;
import android.net.Uri;

import com.zalrezo.mobileanjian.vip.constants.Constants;

/**
 * 点一点/录制页辅助入口点击统计
 */
public class CLCAndRecordClickStatis extends StatisticsPresenter {

    /**
     * 辅助入口点击统计，source 为入口来源；失败只记录日志
     */
    public void auxiliaryEntranceClickStatis(Context context, String source) {
        try {
            Uri.Builder builder = Constants.getBuilder("SetAuxiliaryEntranceClickCount")
                    .appendQueryParameter("source", source == null ? "" : source);
            mA.sendGetRequest(context, builder.build().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
