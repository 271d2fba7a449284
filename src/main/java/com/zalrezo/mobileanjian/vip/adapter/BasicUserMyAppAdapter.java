package com.zalrezo.mobileanjian.vip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.core.adapter.CYJHAdapter;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.view.UserMyAppItemLinearLayout;

import java.util.List;

/**
 * "我的"目录列表的适配器，编辑模式下每行显示勾选框。
 */
public class BasicUserMyAppAdapter extends CYJHAdapter<MyApp> {

    protected boolean isShowCheckBox;

    /**
     * 第一项（如何写脚本）的红点是否已看过
     */
    protected boolean isRedPointLook;

    public BasicUserMyAppAdapter(Context context, List<MyApp> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_my_app_layout, parent, false);
            holder.linearLayout = (UserMyAppItemLinearLayout) convertView.findViewById(R.id.iuma_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The red-point flag must be set before setMyApp, which reads it.
        holder.linearLayout.setIsRedPointLook(isRedPointLook);
        holder.linearLayout.setMyApp(mData.get(position), isShowCheckBox);
        return convertView;
    }

    /**
     * 下次刷新列表时生效
     */
    public void setIsShowCheckBox(boolean isShowCheckBox) {
        this.isShowCheckBox = isShowCheckBox;
    }

    /**
     * 下次刷新列表时生效
     */
    public void setIsRedPointLook(boolean isRedPointLook) {
        this.isRedPointLook = isRedPointLook;
    }

    public static class ViewHolder {
        public UserMyAppItemLinearLayout linearLayout;
    }
}
