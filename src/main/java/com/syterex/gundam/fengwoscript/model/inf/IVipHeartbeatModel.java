package com.syterex.gundam.fengwoscript.model.inf;

import com.syterex.core.basecontent.http.inf.IUIDataListener;

/**
 * 会员脚本运行时的心跳
 */
public interface IVipHeartbeatModel {

    void stopHear();

    /**
     * @param HeartbeatInterval 心跳间隔(秒)
     */
    void startHear(int HeartbeatInterval);

    void loadData(IUIDataListener listener);

    void loadData(IUIDataListener listener, Object param);

    /**
     * 心跳结果的状态是否与上次不同
     */
    boolean isUpdateStatue(Object obj);
}
