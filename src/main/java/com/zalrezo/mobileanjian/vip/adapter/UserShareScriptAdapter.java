/*
 * A variant of the user's script list that draws each row with UserShareScriptItemLinearLayout
 * from the share-script layout. It keeps the parent's isShowCheckBox flag, unlike the parent, does
 * not hand the row an Activity, and so does not need an Activity context.
 */
package com.zalrezo.mobileanjian.vip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.view.UserShareScriptItemLinearLayout;

import java.util.List;

public class UserShareScriptAdapter extends BasicUserMyAppScriptAdapter {

    public UserShareScriptAdapter(Context context, List<MyAppScript> data) {
        super(context, data);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This holder type must match what is stored in the tag of rows this adapter inflates. The
        // parent's holder refers to a different row view class.
        UserShareScriptAdapter.ViewHolder holder = null;
        if (convertView == null) {
            holder = new UserShareScriptAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_share_script_layout, parent, false);
            holder.linearLayout = (UserShareScriptItemLinearLayout) convertView.findViewById(R.id.imasl_root);
            convertView.setTag(holder);
        } else {
            holder = (UserShareScriptAdapter.ViewHolder) convertView.getTag();
        }
        holder.linearLayout.setMyAppScript(mData.get(position), isShowCheckBox);
        return convertView;
    }
    /**
     * ViewHolder类
     */
    public static class ViewHolder {
        /**
         * Hides the parent's holder field type, so the tag cast only ever sees holders created by
         * this adapter.
         */
        public UserShareScriptItemLinearLayout linearLayout;
    }
}
