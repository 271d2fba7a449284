package com.zalrezo.mobileanjian.vip.activity.find.swiperefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalrezo.core.widget.load.listview.BaseListView;

/**
 * 下拉刷新的列表：init()后内含一个带"加载中"底部视图的列表
 */
public class FindSwipeRefreshLayout extends SwipeRefreshLayout {

    private FindListView mListView;

    public FindSwipeRefreshLayout(Context context) {
        super(context);
    }

    public FindSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 创建列表并放入本控件
     */
    public void init() {
        if (mListView != null) {
            return;
        }
        mListView = new FindListView(getContext());
        TextView footer = new TextView(getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setText("加载中...");
        mListView.addFooterView(footer);
        mListView.mFooterView = footer;
        addView(mListView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public FindListView getListView() {
        return mListView;
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    /**
     * 列表，可去掉底部的"加载中"视图
     */
    public static class FindListView extends BaseListView {

        private TextView mFooterView;

        public FindListView(Context context) {
            super(context);
        }

        public void removeFooterView() {
            if (mFooterView != null) {
                removeFooterView(mFooterView);
                mFooterView = null;
            }
        }
    }
}
