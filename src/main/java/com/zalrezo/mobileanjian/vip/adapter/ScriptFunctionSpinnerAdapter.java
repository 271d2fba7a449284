/*
 * Feeds a Spinner with local configuration entries, showing each name as rewritten by
 * ScriptCfgConfigurationManager. A cloud icon is hidden when the entry's type is 1. getView draws
 * the closed spinner, and getDropDownView draws each open entry from its own layout. Both apply
 * the same name and icon rules to the list that was passed to the constructor.
 */
package com.zalrezo.mobileanjian.vip.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.manager.ScriptCfgConfigurationManager;
import com.zalrezo.mobileanjian.vip.model.bean.LocalCfgConfig;

import java.util.List;

public class ScriptFunctionSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private Context mContext;

    private List<LocalCfgConfig> mLocalCfgConfigList;//数据

    public ScriptFunctionSpinnerAdapter(@NonNull Context context, List<LocalCfgConfig> localCfgConfigList) {
        mContext = context;
        mLocalCfgConfigList = localCfgConfigList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner shows no entries instead of failing.
        return mLocalCfgConfigList != null ? mLocalCfgConfigList.size() : 0;
    }

    @Override
    public LocalCfgConfig getItem(int position) {
        // There is no null or range check here. Positions always come from below getCount, so with
        // a null list nothing is requested.
        return mLocalCfgConfigList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names the same entry only while the list order
        // stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated on each call instead of reusing convertView.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_script_function_fragment_config_spinner, null);
        TextView tv_content = (TextView) mView.findViewById(R.id.tv_content);
        LocalCfgConfig mLocalCfgConfig = getItem(position);

        String configurationName = mLocalCfgConfig.getName();
        tv_content.setText(ScriptCfgConfigurationManager.get().getDealConfigurationName(configurationName));

        // 类型为 1 时隐藏云端标识
        ImageView ivCloud = (ImageView) mView.findViewById(R.id.iv_cloud);
        // INVISIBLE, unlike GONE, keeps the icon's space, so names line up whether the icon shows
        // or not; any type other than 1 shows it.
        if (mLocalCfgConfig.getType() == 1) {
            ivCloud.setVisibility(View.INVISIBLE);
        } else {
            ivCloud.setVisibility(View.VISIBLE);
        }

        return mView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The drop-down row uses its own layout but the same name and cloud-icon rules as getView,
        // so the two stay consistent.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_script_function_fragment_config_spinner_drop, null);
        TextView tv_content = (TextView) mView.findViewById(R.id.tv_content);
        LocalCfgConfig mLocalCfgConfig = getItem(position);

        String configurationName = mLocalCfgConfig.getName();
        tv_content.setText(ScriptCfgConfigurationManager.get().getDealConfigurationName(configurationName));
        ImageView ivCloud = (ImageView) mView.findViewById(R.id.iv_cloud);

        if (mLocalCfgConfig.getType() == 1) {
            ivCloud.setVisibility(View.INVISIBLE);
        } else {
            ivCloud.setVisibility(View.VISIBLE);
        }

        return mView;
    }
}
