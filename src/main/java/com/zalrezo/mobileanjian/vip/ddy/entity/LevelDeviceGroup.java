package com.zalrezo.mobileanjian.vip.ddy.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 多层级设备列表里的分组（第 0 层），子项为该组的 LevelDeviceInfo
 */
public class LevelDeviceGroup extends AbstractExpandableItem<LevelDeviceInfo> implements MultiItemEntity {

    public String title;
    public String subTitle;
    public int runningDeviceCount;
    public int totalDeviceCount;
    public boolean isAllSelect;

    public LevelDeviceGroup(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
