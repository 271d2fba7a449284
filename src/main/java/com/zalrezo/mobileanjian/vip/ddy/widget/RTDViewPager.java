package com.zalrezo.mobileanjian.vip.ddy.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的ViewPager，页面只通过setCurrentItem切换（传输列表的三个标签）
 */
public class RTDViewPager extends ViewPager {

    public RTDViewPager(Context context) {
        super(context);
    }

    public RTDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
