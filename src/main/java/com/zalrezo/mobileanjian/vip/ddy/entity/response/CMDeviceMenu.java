package com.zalrezo.mobileanjian.vip.ddy.entity.response;

/**
 * 设备菜单 / 扩展服务里的一项：名字和图标
 */
public class CMDeviceMenu {

    private String name;
    private int resId;

    public CMDeviceMenu(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }
}
