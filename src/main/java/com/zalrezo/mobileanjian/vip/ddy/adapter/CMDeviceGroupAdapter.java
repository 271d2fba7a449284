/*
 * Binds device groups to list rows that show the group name and a device count formatted into a
 * string resource. The edit/delete container is hidden on the first data row, and the edit and
 * delete icons are registered as child click targets, so taps on them reach the adapter's
 * item-child-click listener.
 */
package com.zalrezo.mobileanjian.vip.ddy.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CMDeviceGroup;

import java.util.List;

public class CMDeviceGroupAdapter extends BaseQuickAdapter<CMDeviceGroup, BaseViewHolder> {
    public CMDeviceGroupAdapter(@Nullable List<CMDeviceGroup> data) {
        super(R.layout.cm_device_group_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CMDeviceGroup item) {
        helper.setText(R.id.tv_name, item.getGroupName());
        helper.setText(R.id.tv_size, String.format(mContext.getString(R.string.device_group_adapter_blank_item), item.getDeviceCount()));

        LinearLayout llEditDeleteContainer = helper.getView(R.id.ll_edit_delete_container);
        // Subtracting the header count turns the adapter position into a data index. For example,
        // with one header the first group sits at position 1, gets index 0, and its controls are
        // hidden.
        int realPostion = helper.getAdapterPosition() - getHeaderLayoutCount();
        llEditDeleteContainer.setVisibility(realPostion == 0 ? View.GONE : View.VISIBLE);

        helper.addOnClickListener(R.id.iv_edit);
        helper.addOnClickListener(R.id.iv_delete);
    }
}
