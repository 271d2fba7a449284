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
 * 编辑模式底部操作栏的共同部分：重命名、删除两个按钮与勾选数。
 * 只勾选一个时可重命名，勾选了就可删除；子类加自己的按钮与勾选数事件。
 */
public abstract class BaseActionBarBottomLayout extends LinearLayout {

    protected static final float DISABLED_ALPHA = 0.4f;

    public TextView mRenameTv;
    public TextView mDeleteTv;

    /**
     * 已勾选数
     */
    protected int mCheckedCount;
    /**
     * 可勾选的总数
     */
    private int mAllCount;

    protected BaseActionBarBottomLayout(Context context, AttributeSet attrs, int defStyleAttr, int layoutId) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        mRenameTv = (TextView) findViewById(R.id.abb_rename_tv);
        mDeleteTv = (TextView) findViewById(R.id.abb_delete_tv);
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

    /**
     * 勾选的条目已删除（或移走），剩下的都未勾选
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
     * 勾选数按增减量累计
     */
    protected void addCheckedCount(int count) {
        mCheckedCount += count;
        refreshState();
    }

    /**
     * Buttons stay clickable; the list tells the user what to select. The state only dims them.
     */
    protected void refreshState() {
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
