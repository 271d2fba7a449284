package com.zalrezo.mobileanjian.vip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.event.Event;

/**
 * 脚本列表编辑模式的底部操作栏：重命名(R)、移动(M)、删除(D)。
 * 勾选数由ActionBarBottomRMDLayoutEvent的增减量累计：勾选了就可移动。
 */
public class ActionBarBottomRMDLayout extends BaseActionBarBottomLayout {

    public TextView mMoveTv;

    public ActionBarBottomRMDLayout(Context context) {
        this(context, null);
    }

    public ActionBarBottomRMDLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBarBottomRMDLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, R.layout.view_action_bar_bottom_rmd);
        mMoveTv = (TextView) findViewById(R.id.abb_move_tv);
        refreshState();
    }

    public void onEventMainThread(Event.ActionBarBottomRMDLayoutEvent event) {
        addCheckedCount(event.getCount());
    }

    @Override
    protected void refreshState() {
        super.refreshState();
        mMoveTv.setAlpha(mCheckedCount > 0 ? 1f : DISABLED_ALPHA);
    }
}
