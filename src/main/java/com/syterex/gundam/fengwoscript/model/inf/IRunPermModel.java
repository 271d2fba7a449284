package com.syterex.gundam.fengwoscript.model.inf;

import com.syterex.core.basecontent.http.inf.IUIDataListener;
import com.syterex.gundam.fengwoscript.bean.respone.VipAdResultInfo;

/**
 * 蜂窝脚本的运行权限请求
 */
public interface IRunPermModel {

    void loadData(IUIDataListener listener);

    void loadData(IUIDataListener listener, Object param);

    void load();

    VipAdResultInfo getVipAdResultInfo();

    boolean isLoading();

    void setInfo(VipAdResultInfo info);
}
