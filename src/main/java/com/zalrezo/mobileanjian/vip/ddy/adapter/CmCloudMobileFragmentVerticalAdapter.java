/*
 * Binds one cloud device per row: level icon, device number with order id, a status line whose
 * icon and text color depend on the numeric status, expiration text, level name and remark. Taps
 * on the remark edit button and on the row container are registered as child clicks, for the
 * hosting screen to handle.
 */
package com.zalrezo.mobileanjian.vip.ddy.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CloudDeviceInfo;
import com.zalrezo.mobileanjian.vip.ddy.util.CommonUtil;
import com.zalrezo.mobileanjian.vip.utils.GlideUtils;

import java.util.List;

/**
 * Description:云手机管理界面纵向布局adpter
 */
public class CmCloudMobileFragmentVerticalAdapter extends BaseQuickAdapter<CloudDeviceInfo, BaseViewHolder> {


    public CmCloudMobileFragmentVerticalAdapter(@Nullable List<CloudDeviceInfo> data) {
        super(R.layout.cm_cloud_mobile_fragment_vertical_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudDeviceInfo item) {
        ImageView ivGrade = helper.getView(R.id.iv_grade);
        GlideUtils.load(mContext, item.getCardIcon(), ivGrade);
        // For example, device number A1 with order id 77 shows "A1(77)".
        String deviceName = item.getDeviceNo() + "(" + item.getDdyunDeviceOrderId() + ")";
        helper.setText(R.id.tv_device_name, deviceName);
        TextView tvStatus = helper.getView(R.id.tv_status);
        // Starts from the ic_no_run icon and color and overrides them only for status 2, 4 and -2;
        // any other value keeps these defaults.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_no_run);
        tvStatus.setTextColor(mContext.getResources().getColor(R.color.game_no_run_color));
        if (2 == item.getStatus()) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_run);
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.game_run_color));
        } else if (4 == item.getStatus()) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_link);
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.game_link_color));
        } else if (-2 == item.getStatus()) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_maintain);
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.game_maintain_color));
        }
        // setCompoundDrawables draws a drawable at its current bounds, which are empty for a
        // freshly loaded resource, so the bounds are set from its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvStatus.setText(item.getStatusRemark());
        tvStatus.setCompoundDrawables(drawable, null, null, null);
        helper.setText(R.id.tv_save_days, item.getExpirationTime());

        CommonUtil.setTextColor(helper.getView(R.id.tv_grade_description),item.getNameColor());
        helper.setText(R.id.tv_grade_description, item.getCardName());
        helper.setText(R.id.tv_devices_remark, item.getRemark());
        // These child ids report to the adapter's item child click listener, not to its item click
        // listener.
        helper.addOnClickListener(R.id.iv_remark_edit);
        helper.addOnClickListener(R.id.fl_container);
    }

}
