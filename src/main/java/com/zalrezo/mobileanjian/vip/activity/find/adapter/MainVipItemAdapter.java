package com.zalrezo.mobileanjian.vip.activity.find.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;

/**
 * 会员特权页的特权列表(文字取自 arrays 中的 main_vip_privileges)
 */
public class MainVipItemAdapter extends RecyclerView.Adapter<MainVipItemAdapter.ViewHolder> {

    private String[] mItems = BaseApplication.getInstance().getResources().getStringArray(R.array.main_vip_privileges);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_vip, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.titleTv.setText(mItems[position]);
    }

    @Override
    public int getItemCount() {
        return mItems.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;

        ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.imv_title_tv);
        }
    }
}
