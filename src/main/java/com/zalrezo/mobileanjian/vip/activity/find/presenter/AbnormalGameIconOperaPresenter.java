package com.zalrezo.mobileanjian.vip.activity.find.presenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalrezo.mobileanjian.vip.activity.find.inf.AbNormalSwitchInf;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.ResultDataInfo;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.statistics.AbGameLogoClickStatis;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;

/**
 * 异常游戏（游戏推广）悬浮图标：按模块向服务器询问入口开关，开启时显示图标，点击后统计并打开异常游戏页
 */
public class AbnormalGameIconOperaPresenter implements AbNormalSwitchInf, View.OnClickListener {

    private static final String TAG = AbnormalGameIconOperaPresenter.class.getSimpleName();

    private final ImageView mImageView;
    private final Context mContext;
    private final AbnormalGameSwitchPresenter mSwitchPresenter;
    private String mModule;

    public AbnormalGameIconOperaPresenter(ImageView imageView, Context context) {
        mImageView = imageView;
        mContext = context;
        mSwitchPresenter = new AbnormalGameSwitchPresenter(this);
        if (mImageView != null) {
            mImageView.setVisibility(View.GONE);
            mImageView.setOnClickListener(this);
        }
    }

    /**
     * 请求某个模块的入口开关
     */
    public void abnormalGameIconRequest(String module) {
        mModule = module;
        mSwitchPresenter.abNormalGameSwitch(mContext, module);
    }

    @Override
    public void onSuccessSwitch(ResultDataInfo.DataBean data) {
        SlLog.i(TAG, "onSuccessSwitch --> source=" + data.source + ",status=" + data.Status);
        // Only the answer for the module asked last decides the icon.
        if (mImageView != null && data.source != null && data.source.equals(mModule)) {
            mImageView.setVisibility(data.Status == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFailureSwitch(String source) {
        SlLog.i(TAG, "onFailureSwitch --> source=" + source);
        if (mImageView != null) {
            mImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        AbGameLogoClickStatis.getInstance().abGameLogoClickStatis(mContext, mModule);
        IntentUtil.toAbnormalGameActivity(mContext);
    }

    public void onCancel() {
        mSwitchPresenter.onCancel();
    }
}
