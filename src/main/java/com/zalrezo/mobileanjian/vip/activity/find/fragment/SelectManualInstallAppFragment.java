/*
 * Lists the apps held in FwScriptInfoManager.installAppInfos, using the base fragment's view. At
 * setup it shows whatever is already loaded, or the empty view if the list is empty. It subscribes
 * to the default EventBus so that a finished read of the installed apps refreshes the list on the
 * main thread, and it unsubscribes in onDestroy.
 */
package com.zalrezo.mobileanjian.vip.activity.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.utils.SlLog;

import de.greenrobot.event.EventBus;

/**
 * app的fragment
 */
public class SelectManualInstallAppFragment extends SelectAppTypeBaseFragment {

    public static final String TAG = SelectManualInstallAppFragment.class.getSimpleName();

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return super.initView(inflater, container, savedInstanceState);
    }

    @Override
    public void initDataAfterView() {
        SlLog.i(TAG, "initDataAfterView --> installAppInfos size=" + installAppInfos.size());
        // Registered before the current data is checked, so a load that finishes afterwards still
        // reaches onEventMainThread.
        EventBus.getDefault().register(this);
        if (FwScriptInfoManager.getInstance().installAppInfos != null && FwScriptInfoManager
                .getInstance()
                .installAppInfos.size() > 0) {
            visibilityChange(FwScriptInfoManager.getInstance().installAppInfos);
        }
        // An empty shared list shows the empty view until an event refreshes the list.
        if (FwScriptInfoManager.getInstance().installAppInfos.size() == 0) {
            controlEmptyView(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 当执行完加载所有的安装应用时调用这个方法
     *
     * @param event
     */
    public void onEventMainThread(Event.ReadInstallAppInfoEvent event) {
        // Only events whose type is 1 refresh the list; others are ignored.
        if (event.getType() == 1) {
            visibilityChange(FwScriptInfoManager.getInstance().installAppInfos);
        }
    }


}
