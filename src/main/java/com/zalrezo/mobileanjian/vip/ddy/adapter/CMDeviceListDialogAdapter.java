/*
 * Binds each device group to a dialog row that shows only the group name in tv_content. No child
 * click targets are registered here.
 */
package com.zalrezo.mobileanjian.vip.ddy.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CMDeviceGroup;

import java.util.List;

public class CMDeviceListDialogAdapter extends BaseQuickAdapter<CMDeviceGroup, BaseViewHolder> {
    public CMDeviceListDialogAdapter(@Nullable List<CMDeviceGroup> data) {
        super(R.layout.cm_device_list_dialog_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CMDeviceGroup item) {
        helper.setText(R.id.tv_content, item.getGroupName());
    }
}
