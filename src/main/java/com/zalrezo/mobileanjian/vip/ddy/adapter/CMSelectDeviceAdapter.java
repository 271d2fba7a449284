/*
 * Binds a two-level, expandable list of device groups and their devices, each row with a selection
 * checkbox. A group row expands or collapses on tap, shows running/total counts, and its checkbox
 * is derived from whether every device in the group is selected. Ticking a group writes the new
 * state into all its devices, while ticking a device writes only that device. Both paths then call
 * notifyDataSetChanged, so every visible row is rebound from the entities, and that rebinding is
 * how the group checkbox catches up with device changes. Selection state lives only in
 * LevelDeviceGroup.isAllSelect and LevelDeviceInfo.isSelect.
 */
package com.zalrezo.mobileanjian.vip.ddy.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalrezo.mobileanjian.connection.utils.SlLog;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.entity.LevelDeviceGroup;
import com.zalrezo.mobileanjian.vip.ddy.entity.LevelDeviceInfo;
import com.zalrezo.mobileanjian.vip.ddy.util.CommonUtil;
import com.zalrezo.mobileanjian.vip.utils.GlideUtils;

import java.util.List;

/**
 * Description:雲手机可多选设备对多adpter
 */
public class CMSelectDeviceAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * @param data 分组及设备条目数据
     */
    public CMSelectDeviceAdapter(List<MultiItemEntity> data) {
        super(data);
        // Each entity's item type must be TYPE_DEVICE_GROUP or TYPE_DEVICE_INFO, since convert
        // binds only these two and leaves any other view untouched.
        addItemType(TYPE_DEVICE_GROUP, R.layout.item_select_device_adapter_lv0);
        addItemType(TYPE_DEVICE_INFO, R.layout.item_select_device_adapter_lv1);
    }

    /**
     * 1级分组标题
     */
    public static final int TYPE_DEVICE_GROUP = 0;
    /**
     * 2级分组所有项
     */
    public static final int TYPE_DEVICE_INFO = 1;

    @Override
    protected void convert(BaseViewHolder holder, final MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_DEVICE_GROUP:
                final LevelDeviceGroup levelDeviceGroup = (LevelDeviceGroup) item;
                final TextView tvGroupName = holder.getView(R.id.tv_group_name);
                CheckBox cbStatus = holder.getView(R.id.cb_status);
                // The title's selected state mirrors whether the group is expanded, and the click
                // listener below flips it immediately when the group is toggled.
                tvGroupName.setSelected(levelDeviceGroup.isExpanded());
                tvGroupName.setText(levelDeviceGroup.title);
                // For example, 2 running devices out of 5 shows "2/5".
                holder.setText(R.id.tv_running_device_status, levelDeviceGroup.runningDeviceCount + "/" + levelDeviceGroup.totalDeviceCount);
                // A group with no devices gets a disabled checkbox, and no listeners are set for
                // it on this bind.
                if (levelDeviceGroup.totalDeviceCount > 0) {
                    cbStatus.setEnabled(true);
                    holder.itemView.setOnClickListener(v -> {
                        // The position is read at click time rather than captured at bind time,
                        // because expanding or collapsing an earlier group shifts the rows below
                        // it.
                        int pos = holder.getAdapterPosition();
                        if (levelDeviceGroup.isExpanded()) {
                            collapse(pos);
                            tvGroupName.setSelected(false);
                        } else {
                            expand(pos);
                            tvGroupName.setSelected(true);
                        }
                    });

                    //处理全选状态
                    dealWithAllSelectStatus(cbStatus, levelDeviceGroup);

                    //一级条目状态与其所有二级条目关联交互
                    cbStatus.setOnClickListener(v -> dealWithSubItemsStatus(levelDeviceGroup, holder.getAdapterPosition(), cbStatus.isChecked()));
                } else {
                    //如果无可用设备 禁用一级全选选项
                    cbStatus.setEnabled(false);
                }
                break;
            case TYPE_DEVICE_INFO:
                final LevelDeviceInfo levelDeviceInfo = (LevelDeviceInfo) item;

                holder.setText(R.id.manage_item_name, levelDeviceInfo.DeviceNo);
                TextView tvDeviceStatus = holder.getView(R.id.tv_device_status);
                tvDeviceStatus.setText(levelDeviceInfo.StatusRemark);
                TextView tvGradeDescription = holder.getView(R.id.tv_grade_description);
                CommonUtil.setTextColor(tvGradeDescription, levelDeviceInfo.NameColor);
                tvGradeDescription.setText(levelDeviceInfo.CardName);
                ImageView ivGrade = holder.getView(R.id.iv_grade);
                GlideUtils.load(mContext, levelDeviceInfo.CardIcon, ivGrade);
                tvDeviceStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ic_link), null);

                final CheckBox cbSubStatus = holder.getView(R.id.cb_sub_status);
                // setChecked does not fire click listeners, so rebinding never feeds back into
                // dealWithSubItemsStatus; only a user tap does.
                cbSubStatus.setChecked(levelDeviceInfo.isSelect);
                // A CheckBox toggles itself before its click listener runs, so isChecked() here is
                // already the new state.
                cbSubStatus.setOnClickListener(v -> dealWithSubItemsStatus(levelDeviceInfo, holder.getAdapterPosition(), cbSubStatus.isChecked()));
                break;
            default:
                break;
        }
    }

    /**
     * 处理全选按钮状态
     *
     * @param cbStatus         一级全选按钮
     * @param levelDeviceGroup 对应组数据
     */
    private void dealWithAllSelectStatus(CheckBox cbStatus, LevelDeviceGroup levelDeviceGroup) {
        List<LevelDeviceInfo> subItems = levelDeviceGroup.getSubItems();
        // With a null or empty device list, the stored isAllSelect is kept as it is rather than
        // recomputed.
        if (subItems != null && subItems.size() > 0) {
            // The loop stops at the first unselected device; for 3 devices with 2 selected, the
            // result is false.
            boolean isAllSelect = true;
            for (LevelDeviceInfo deviceInfo : subItems) {
                if (!deviceInfo.isSelect) {
                    isAllSelect = false;
                    break;
                }
            }
            levelDeviceGroup.isAllSelect = isAllSelect;
        }
        cbStatus.setChecked(levelDeviceGroup.isAllSelect);
    }

    /**
     * 一级条目状态与二级条目关联交互
     *
     * @param levelDeviceGroup
     * @param position
     * @param isChecked        将要变成的状态
     */
    private void dealWithSubItemsStatus(LevelDeviceGroup levelDeviceGroup, int position, boolean isChecked) {
        SlLog.i(TAG, "dealWithSubItemsStatus --> isChecked=" + isChecked);

        List<LevelDeviceInfo> subItems = levelDeviceGroup.getSubItems();
        if (subItems != null && subItems.size() > 0) {
            for (LevelDeviceInfo levelDeviceInfo : subItems) {
                // Every device in the group takes the group's new state.
                levelDeviceInfo.isSelect = isChecked;
            }
        }
        levelDeviceGroup.isAllSelect = isChecked;
        // Rebinds all rows so the device checkboxes show the new isSelect values; the group
        // checkbox already shows isChecked.
        notifyDataSetChanged();
    }

    /**
     * 二级条目状态与一级条目状态关联交互
     *
     * @param levelDeviceInfo
     * @param position
     * @param isChecked       将要变成的状态
     */
    private void dealWithSubItemsStatus(LevelDeviceInfo levelDeviceInfo, int position, boolean isChecked) {
        SlLog.i(TAG, "dealWithSubItemsStatus --> isChecked=" + isChecked);
        // Only the device changes here. The group's isAllSelect is recomputed when
        // notifyDataSetChanged rebinds the group row through dealWithAllSelectStatus, so unticking
        // one of 3 selected devices turns the group checkbox off.
        levelDeviceInfo.isSelect = isChecked;
        notifyDataSetChanged();
    }
}
