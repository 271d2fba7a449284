package com.zalrezo.mobileanjian.vip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;

/**
 * 圆形背景图标加标题和说明文字的条目，控件公开给调用者直接设置内容。
 */
public class CircleBgLayout extends LinearLayout {

    public ImageView mImgIcon;
    public TextView mTvHeaderTitle;
    public TextView mTvContentDes;

    public CircleBgLayout(Context context) {
        this(context, null);
    }

    public CircleBgLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleBgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_circle_bg_layout, this, true);
        mImgIcon = (ImageView) findViewById(R.id.vcbl_icon);
        mTvHeaderTitle = (TextView) findViewById(R.id.vcbl_header_title);
        mTvContentDes = (TextView) findViewById(R.id.vcbl_content_des);
    }
}
