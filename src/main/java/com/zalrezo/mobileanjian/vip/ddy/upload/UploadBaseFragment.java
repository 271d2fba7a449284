/*
 * Inflates a status-list layout that holds a recycler view and an empty-state panel, and lets
 * subclasses switch which of the two is shown once data loads. initView must have run before
 * either toggle method, because both use the views it looks up.
 */
package com.zalrezo.mobileanjian.vip.ddy.upload;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalrezo.core.content.CYJHFragment;
import com.zalrezo.mobileanjian.vip.R;

public abstract class UploadBaseFragment extends CYJHFragment {

    protected RecyclerView mRecyclerView;
    protected LinearLayout mLayoutEmpty;

    @Override
    public void initListener() {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status_list, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mLayoutEmpty = view.findViewById(R.id.layout_empty);
        return view;
    }

    /**
     * Shows the list and hides the empty panel, so exactly one of the pair is visible after either
     * toggle.
     */
    protected void loadDataCompleted() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mLayoutEmpty.setVisibility(View.GONE);
    }

    protected void loadDataEmpty() {
        mRecyclerView.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.VISIBLE);
    }
}
