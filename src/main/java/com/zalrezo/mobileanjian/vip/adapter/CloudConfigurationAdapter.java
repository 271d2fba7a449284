/*
 * Binds each cloud configuration to a row that shows three things: its name as rewritten by
 * ScriptCfgConfigurationManager, its time, and a status icon that mirrors the item's selected
 * flag.
 */
package com.zalrezo.mobileanjian.vip.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.manager.ScriptCfgConfigurationManager;
import com.zalrezo.mobileanjian.vip.model.bean.OssCfgConfig;

import java.util.List;

public class CloudConfigurationAdapter extends BaseQuickAdapter<OssCfgConfig, BaseViewHolder> {

    public CloudConfigurationAdapter(@Nullable List<OssCfgConfig> data) {
        super(R.layout.item_cloud_configuration_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OssCfgConfig item) {
        String dealConfigurationName = ScriptCfgConfigurationManager.get().getDealConfigurationName(item.getName());
        helper.setText(R.id.tv_name, dealConfigurationName);
        helper.setText(R.id.tv_time, item.getTime());
        // Registering both ids sends taps on the status icon and on the whole row to the adapter's
        // child-click listener, where the host tells them apart by view id.
        helper.addOnClickListener(R.id.iv_status);
        helper.addOnClickListener(R.id.rl_root);
        ImageView ivStatus=(ImageView)helper.getView(R.id.iv_status);
        // The selected state drives the icon's drawable state, so the image changes with the
        // item's flag.
        ivStatus.setSelected(item.isSelected());

    }
}
