package com.zalrezo.mobileanjian.vip.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.event.Event;

/**
 * 目录列表编辑模式的底部操作栏：重命名(R)、删除(D)。
 * 勾选数由ActionBarBottomRDLayoutEvent的增减量累计。
 */
public class ActionBarBottomRDLayout extends BaseActionBarBottomLayout {

    public ActionBarBottomRDLayout(Context context) {
        this(context, null);
    }

    public ActionBarBottomRDLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBarBottomRDLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, R.layout.view_action_bar_bottom_rd);
        refreshState();
    }

    public void setCheckedCount(int checkedCount) {
        mCheckedCount = checkedCount;
        refreshState();
    }

    public void onEventMainThread(Event.ActionBarBottomRDLayoutEvent event) {
        addCheckedCount(event.getCount());
    }
}
