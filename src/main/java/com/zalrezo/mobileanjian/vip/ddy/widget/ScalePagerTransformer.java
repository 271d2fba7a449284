package com.zalrezo.mobileanjian.vip.ddy.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager切换效果：当前页正常大小，两侧的页缩小
 */
public class ScalePagerTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float scale;
        if (position < -1 || position > 1) {
            scale = MIN_SCALE;
        } else {
            scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
