package com.zalrezo.mobileanjian.vip.activity.find.fragment;

import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.event.Event;

import de.greenrobot.event.EventBus;

/**
 * SelectInstallAppFragment（宿主 SelectAnstallAppActivity）的第二页：系统应用
 */
public class SelectSystemAppFragment2 extends SelectAppTypeBaseFragment2 {

    @Override
    public void initDataAfterView() {
        EventBus.getDefault().register(this);
        if (FwScriptInfoManager.getInstance().systemAppInfos.size() > 0) {
            visibilityChange(FwScriptInfoManager.getInstance().systemAppInfos);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 读取完所有安装应用时调用；type 2 为系统应用
     */
    public void onEventMainThread(Event.ReadInstallAppInfoEvent event) {
        if (event.getType() == 2) {
            visibilityChange(FwScriptInfoManager.getInstance().systemAppInfos);
        }
    }
}
