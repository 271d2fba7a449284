package com.zalrezo.mobileanjian.vip.activity.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.InstallAppInfo;

import java.util.ArrayList;

/**
 * 选择应用列表：应用图标与名称
 */
public class SelectInstallAppAdapter extends BaseAdapter {

    private final ArrayList<InstallAppInfo> mData;
    private final Context mContext;

    public SelectInstallAppAdapter(ArrayList<InstallAppInfo> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public InstallAppInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_install_app, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.isia_icon);
            holder.name = (TextView) convertView.findViewById(R.id.isia_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InstallAppInfo info = getItem(position);
        holder.icon.setImageDrawable(info.icon);
        holder.name.setText(info.getAppName());
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
