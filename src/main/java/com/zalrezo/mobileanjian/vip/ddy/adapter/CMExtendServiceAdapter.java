/*
 * Renders each menu entry as a text tile: the name is the label and the getResId drawable is the
 * background. Registering rl_container sends taps on it to the adapter's item-child-click
 * listener.
 */
package com.zalrezo.mobileanjian.vip.ddy.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CMDeviceMenu;

import java.util.List;

public class CMExtendServiceAdapter extends BaseQuickAdapter<CMDeviceMenu, BaseViewHolder> {
    public CMExtendServiceAdapter(@Nullable List<CMDeviceMenu> data) {
        super(R.layout.cm_extend_service_adapter_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CMDeviceMenu item) {
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getName());
        tvName.setBackgroundResource(item.getResId());

        helper.addOnClickListener(R.id.rl_container);
    }
}
