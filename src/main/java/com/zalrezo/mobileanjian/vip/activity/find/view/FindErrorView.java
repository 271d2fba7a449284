package com.zalrezo.mobileanjian.vip.activity.find.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;

/**
 * 加载出错/空数据时显示的图片、提示文字和按钮（R.id.vel_error_btn）
 */
public class FindErrorView extends LinearLayout {

    private final ImageView mErrorImg;
    private final TextView mErrorTips;

    public FindErrorView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_find_error, this, true);
        mErrorImg = (ImageView) findViewById(R.id.vel_error_img);
        mErrorTips = (TextView) findViewById(R.id.vel_error_tips);
    }

    public void setErrorImg(int resId) {
        mErrorImg.setImageResource(resId);
    }

    public void setErrorTips(int resId) {
        mErrorTips.setText(resId);
    }
}
