package com.zalrezo.mobileanjian.vip.activity.find.fragment;

import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.utils.SlLog;

import de.greenrobot.event.EventBus;

/**
 * 系统应用的fragment（选择应用界面的第二页）
 */
public class SelectSystemAppFragment extends SelectAppTypeBaseFragment {

    public static final String TAG = SelectSystemAppFragment.class.getSimpleName();

    @Override
    public void initDataAfterView() {
        SlLog.i(TAG, "initDataAfterView --> systemAppInfos size=" + FwScriptInfoManager.getInstance().systemAppInfos.size());
        EventBus.getDefault().register(this);
        // 已经读取过的系统应用直接显示，否则显示空页面直到读取完成
        if (FwScriptInfoManager.getInstance().systemAppInfos.size() > 0) {
            visibilityChange(FwScriptInfoManager.getInstance().systemAppInfos);
        } else {
            controlEmptyView(true);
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
