package com.zalrezo.mobileanjian.vip.activity.login.inf;

import android.graphics.Bitmap;

/**
 * 注册界面
 */
public interface RegisterView {

    void registerSuccess();

    void regitserFail(String msg);

    void netError();

    void getSmsCodeSuccess();

    void getSmsCodeFail(String msg);

    void getImgCodeSuccess(Bitmap bitmap);

    void getImgCodeFail(String msg);
}
