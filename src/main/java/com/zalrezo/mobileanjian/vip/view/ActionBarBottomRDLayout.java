package com.zalrezo.mobileanjian.vip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.event.Event;

import de.greenrobot.event.EventBus;

/**
 * 目录列表编辑模式的底部操作栏：重命名(R)、删除(D)。
 * 勾选数由ActionBarBottomRDLayoutEvent的增减量累计：只勾选一个时可重命名，勾选了就可删除。
 */
public class ActionBarBottomRDLayout extends LinearLayout {

    private static final float DISABLED_ALPHA = 0.4f;

    public TextView mRenameTv;
    public TextView mDeleteTv;

    /**
     * 已勾选数
     */
    private int mCheckedCount;
    /**
     * 可勾选的总数
     */
    private int mAllCount;

    public ActionBarBottomRDLayout(Context context) {
        this(context, null);
    }

    public ActionBarBottomRDLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBarBottomRDLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_action_bar_bottom_rd, this, true);
        mRenameTv = (TextView) findViewById(R.id.abb_rename_tv);
        mDeleteTv = (TextView) findViewById(R.id.abb_delete_tv);
        refreshState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 恢复到未勾选的状态
     */
    public void setRepeatState() {
        mCheckedCount = 0;
        refreshState();
    }

    public void setSelectScriptAllCount(int allCount) {
        mAllCount = allCount;
        refreshState();
    }

    public void setCheckedCount(int checkedCount) {
        mCheckedCount = checkedCount;
        refreshState();
    }

    public void onEventMainThread(Event.ActionBarBottomRDLayoutEvent event) {
        mCheckedCount += event.getCount();
        refreshState();
    }

    /**
     * 勾选的目录已删除，剩下的都未勾选
     */
    public void onEventMainThread(Event.ActionBarBottomDeleteEvent event) {
        mCheckedCount = 0;
        refreshState();
    }

    public void onEventMainThread(Event.ActionBarBottomSetSelectAllEvent event) {
        mAllCount = event.getCount();
        refreshState();
    }

    /**
     * Buttons stay clickable; the list tells the user what to select. The state only dims them.
     */
    private void refreshState() {
        if (mCheckedCount < 0) {
            mCheckedCount = 0;
        }
        if (mCheckedCount > mAllCount) {
            mCheckedCount = mAllCount;
        }
        mRenameTv.setAlpha(mCheckedCount == 1 ? 1f : DISABLED_ALPHA);
        mDeleteTv.setAlpha(mCheckedCount > 0 ? 1f : DISABLED_ALPHA);
    }
}
