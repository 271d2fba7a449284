/*
 * Backs a list of the user's scripts, drawing each row with a UserMyAppScriptItemLinearLayout.
 * Each row is given its script, the shared checkbox flag and the hosting Activity. A recycled row
 * reuses the holder stored in its view tag, so the layout is inflated and looked up only for new
 * rows.
 */
package com.zalrezo.mobileanjian.vip.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.core.adapter.CYJHAdapter;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.view.UserMyAppScriptItemLinearLayout;

import java.util.List;

public class BasicUserMyAppScriptAdapter extends CYJHAdapter<MyAppScript> {

    /**
     * Protected so that subclasses pass the same flag to their rows. A change shows only when rows
     * are next drawn.
     */
    protected boolean isShowCheckBox;

    public BasicUserMyAppScriptAdapter(Context context, List<MyAppScript> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BasicUserMyAppScriptAdapter.ViewHolder holder = null;
        if (convertView == null) {
            holder = new BasicUserMyAppScriptAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_my_app_script_layout, parent, false);
            holder.linearLayout = (UserMyAppScriptItemLinearLayout) convertView.findViewById(R.id.imasl_root);
            convertView.setTag(holder);
        } else {
            holder = (BasicUserMyAppScriptAdapter.ViewHolder) convertView.getTag();
        }
        holder.linearLayout.setMyAppScript(mData.get(position), isShowCheckBox);
        // The context is cast to Activity on every bind, so the adapter must be built with an
        // Activity context or this line throws ClassCastException.
        holder.linearLayout.setActivity((Activity) mContext);
        return convertView;
    }

    public void setIsShowCheckBox(boolean isShowCheckBox) {
        this.isShowCheckBox = isShowCheckBox;
    }

    /**
     * ViewHolder类
     */
    public static class ViewHolder {
        /**
         * Cached row view, so a recycled row can be rebound without another findViewById.
         */
        public UserMyAppScriptItemLinearLayout linearLayout;
    }
}
