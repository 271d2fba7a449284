package com.zalrezo.mobileanjian.vip.ddy.base;

import android.content.Context;

/**
 * 云手机界面对等待框和错误提示的统一接口。
 */
public interface BaseView {

    void showProgress();

    void hideProgress();

    void showProgressDialog(Context context, int resourceId);

    void hideProgressDialog();

    void onErrorMsg(String errMsg, String tag);
}
