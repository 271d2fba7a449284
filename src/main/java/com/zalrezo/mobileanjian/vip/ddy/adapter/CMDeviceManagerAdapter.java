/*
 * Shows cloud devices as selectable rows with a checkbox, a name built from the device number and
 * order id, a grade icon, and a status line. Toggling either the checkbox or the whole row writes
 * isSelect into the item and refreshes that row. It then rescans the list and tells
 * OnItemClickListener whether every item is selected, along with the selected device ids. The
 * checked state lives on the data items, so a rebind restores it from isSelect.
 */
package com.zalrezo.mobileanjian.vip.ddy.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.mobileanjian.connection.utils.SlLog;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CloudDeviceInfo;
import com.zalrezo.mobileanjian.vip.ddy.util.CommonUtil;
import com.zalrezo.mobileanjian.vip.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class CMDeviceManagerAdapter extends BaseQuickAdapter<CloudDeviceInfo, BaseViewHolder> {
    private OnItemClickListener mListener;

    public CMDeviceManagerAdapter(@Nullable List<CloudDeviceInfo> data) {
        super(R.layout.cm_device_manager_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudDeviceInfo item) {
        CheckBox cbStatus = helper.getView(R.id.cb_status);
        // The checkbox state comes from the item each time the row binds, so recycled views never
        // show a stale tick.
        cbStatus.setChecked(item.isSelect);

        // For example, device number "A1" with order id 77 shows as "A1(77)".
        String deviceName = item.getDeviceNo() + "(" + item.getDdyunDeviceOrderId() + ")";
        helper.setText(R.id.tv_device_name, deviceName);

        //设备等级图标
        ImageView ivGrace = helper.getView(R.id.iv_grade);
        GlideUtils.load(mContext, item.getCardIcon(), ivGrace);

        TextView tvStatus = helper.getView(R.id.tv_status);
        // The row starts from the no-run icon and colour. Status 2 switches to the run pair, 4 to
        // link, and -2, 5 or 7 to maintain. Any other value keeps the no-run look and overwrites
        // the item's statusRemark with the not-running text.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_no_run);
        tvStatus.setTextColor(mContext.getResources().getColor(R.color.game_no_run_color));
        if (2 == item.getStatus()) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_run);
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.game_run_color));
        } else if (4 == item.getStatus()) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_link);
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.game_link_color));
        } else if (-2 == item.getStatus() || 5 == item.getStatus() || 7 == item.getStatus()) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_maintain);
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.game_maintain_color));
        } else {
            item.setStatusRemark("未运行");
        }
        // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its own
        // minimum width and height first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvStatus.setText(item.getStatusRemark());
        tvStatus.setCompoundDrawables(drawable, null, null, null);

        // By the time the click fires, the CheckBox has already toggled itself, so isChecked() is
        // the new state.
        cbStatus.setOnClickListener(v -> dealWithItemsStatus(helper.getAdapterPosition(), cbStatus.isChecked()));
        // A tap on the row itself does not toggle the box, so the state is flipped by hand. The
        // position is read at click time, which keeps it current after rows move.
        helper.itemView.setOnClickListener(v -> {
            CheckBox cbStatus1 = v.findViewById(R.id.cb_status);
            boolean isChecked = !cbStatus1.isChecked();
            cbStatus1.setChecked(isChecked);
            dealWithItemsStatus(helper.getAdapterPosition(), isChecked);
        });

        TextView tvGradeDescription = helper.getView(R.id.tv_grade_description);
        CommonUtil.setTextColor(tvGradeDescription, item.getNameColor());
        helper.setText(R.id.tv_grade_description, item.getCardName());
    }

    /**
     * The position is used directly as the index into getData(). notifyItemChanged then rebinds
     * that row from the updated isSelect.
     */
    private void dealWithItemsStatus(int adapterPosition, boolean isChecked) {
        SlLog.i(TAG, "dealWithSubItemsStatus --> isChecked=" + isChecked);
        // 更新item的选定状态
        CloudDeviceInfo cloudDeviceInfo = getData().get(adapterPosition);
        cloudDeviceInfo.isSelect = isChecked;
        notifyItemChanged(adapterPosition);
        dealWithAllSelectStatus();
    }

    /**
     * Nothing is reported when the list is null or empty. For example, with three items where ids
     * 10 and 12 are selected, the listener gets (false, [10, 12]).
     */
    private void dealWithAllSelectStatus() {
        List<CloudDeviceInfo> dataList = getData();
        if (dataList != null && getData().size() > 0) {
            boolean isAllSelect = true;
            //已选择设备的集合
            List<Long> deviceIdList = new ArrayList<>();
            for (CloudDeviceInfo cloudDeviceInfo : dataList) {
                if (cloudDeviceInfo.isSelect) {
                    deviceIdList.add(Long.valueOf(cloudDeviceInfo.getDeviceId()));
                } else {
                    isAllSelect = false;
                }
            }
            if (mListener != null) {
                //全选了还是没有全选
                mListener.onItemClick(isAllSelect, deviceIdList);
            }
        }
    }

    public OnItemClickListener getListener() {
        return mListener;
    }

    public void setListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnItemClickListener {
        /**
         * isAllSelect  true 表示全部选中 ，给父视图做依赖联动
         * deviceIdList 选中的DeviceId
         *
         * @param isAllSelect
         * @param deviceIdList
         */
        void onItemClick(boolean isAllSelect, List<Long> deviceIdList);
    }
}
