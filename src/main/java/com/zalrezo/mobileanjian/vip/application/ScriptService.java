package com.zalrezo.mobileanjian.vip.application;

import com.syterex.gundam.fengwoscript.bean.respone.VipAdResultInfo;

/**
 * 进程内保存的蜂窝脚本运行信息：最近一次获取的运行权限(含脚本加密信息)，以及脚本是否来自扫码
 */
public class ScriptService {

    /**
     * 脚本来自扫码(提取码)
     */
    public boolean isSweepCodeFrom;

    /**
     * 未获取过运行权限时没有脚本加密信息(ScriptInfo为null)，解密时改用收藏信息
     */
    private VipAdResultInfo vipInfo = new VipAdResultInfo();

    public VipAdResultInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipAdResultInfo vipInfo) {
        this.vipInfo = vipInfo;
    }
}
