package com.zalrezo.mobileanjian.vip.view.floatview.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;

/**
 * 悬浮大圆中间的功能圆盘：上、左、右、下四个按钮，文字和点击由子类决定
 */
public abstract class BaseFloatControlFuncView extends FrameLayout implements View.OnClickListener {

    protected Context mContext;
    protected TextView mTopTv;
    protected TextView mLeftTv;
    protected TextView mRightTv;
    protected TextView mBottomTv;
    protected View mBottomLayout;

    public BaseFloatControlFuncView(Context context) {
        super(context);
        init(context);
    }

    public BaseFloatControlFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_float_control_func, this);
        mTopTv = (TextView) findViewById(R.id.float_control_func_top_tv);
        mLeftTv = (TextView) findViewById(R.id.float_control_func_left_tv);
        mRightTv = (TextView) findViewById(R.id.float_control_func_right_tv);
        mBottomTv = (TextView) findViewById(R.id.float_control_func_bottom_tv);
        mBottomLayout = findViewById(R.id.float_control_func_bottom_layout);
        initDataAfterView();
        mTopTv.setOnClickListener(this);
        mLeftTv.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        mBottomTv.setOnClickListener(this);
    }

    public void initDataAfterView() {
        topTextView();
        leftTextView();
        rightTextView();
        bottomTextView();
    }

    @Override
    public void onClick(View v) {
        if (v == mTopTv) {
            topOnClick();
        } else if (v == mLeftTv) {
            leftOnClick();
        } else if (v == mRightTv) {
            rigtOnClick();
        } else if (v == mBottomTv) {
            bottomOnClick();
        }
    }

    public abstract void topTextView();

    public abstract void leftTextView();

    public abstract void rightTextView();

    public abstract void bottomTextView();

    public abstract void topOnClick();

    public abstract void leftOnClick();

    public abstract void rigtOnClick();

    public abstract void bottomOnClick();
}
