/*
 * Binds menu entries to dialog cells, each an image loaded through GlideUtils and the entry's name
 * below it.
 */
package com.zalrezo.mobileanjian.vip.ddy.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CMDeviceMenu;
import com.zalrezo.mobileanjian.vip.utils.GlideUtils;

import java.util.List;

public class CMDeviceMoreDialogAdapter extends BaseQuickAdapter<CMDeviceMenu, BaseViewHolder> {
    public CMDeviceMoreDialogAdapter(@Nullable List<CMDeviceMenu> data) {
        super(R.layout.cm_device_more_dialog_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CMDeviceMenu item) {
        ImageView ivPic = helper.getView(R.id.iv_pic);
        // The entry's resource id is handed to GlideUtils.load as the image source.
        GlideUtils.load(mContext, item.getResId(), ivPic);
        helper.setText(R.id.tv_name, item.getName());
    }
}
