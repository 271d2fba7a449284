package com.zalrezo.mobileanjian.vip.ddy.manager.file;

/**
 * 列表项勾选状态变化
 */
public interface OnItemCheckedListener {

    void onItemChecked(CheckableItem item, boolean checked);
}
