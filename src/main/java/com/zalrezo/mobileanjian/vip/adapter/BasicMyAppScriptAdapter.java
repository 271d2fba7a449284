package com.zalrezo.mobileanjian.vip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.core.adapter.CYJHAdapter;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.view.MyAppScriptItemLinearLayout;

import java.util.List;

/**
 * 点一点/录制脚本列表的适配器，编辑模式下每行显示勾选框。
 */
public class BasicMyAppScriptAdapter extends CYJHAdapter<MyAppScript> {

    protected boolean isShowCheckBox;

    public BasicMyAppScriptAdapter(Context context, List<MyAppScript> data) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_app_script_layout, parent, false);
            holder.linearLayout = (MyAppScriptItemLinearLayout) convertView.findViewById(R.id.imasl_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.linearLayout.setMyAppScript(mData.get(position), isShowCheckBox);
        return convertView;
    }

    /**
     * 下次刷新列表时生效
     */
    public void setIsShowCheckBox(boolean isShowCheckBox) {
        this.isShowCheckBox = isShowCheckBox;
    }

    public static class ViewHolder {
        public MyAppScriptItemLinearLayout linearLayout;
    }
}
