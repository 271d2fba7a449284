/*
 * Sets up the shared list for recorded scripts: the record type, the tracking source, run-mode
 * strings, the add icon and the empty-list tip, and it lets adding and opening scripts go ahead
 * only when its device checks pass.
 */
package com.zalrezo.mobileanjian.vip.fragment.app;

import com.zalrezo.mobileanjian.ipc.utils.RootUtil;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.SelectApplicationListActivity;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.model.ActionBarType;
import com.zalrezo.mobileanjian.vip.utils.DeviceTypeUtils;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.suplus.StartScriptManager;
import com.zalrezo.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Describe：我的应用脚本-录制脚本
 */
public class AppScriptListRecordFragment extends AppScriptListRecordAndClickFragment {

    @Override
    public void initDataBeforView() {
        super.initDataBeforView();
        // Set after super and before initDataAfterView, which reads it.
        source = "AnJianMEJBLB";
        setType(ScriptType.RECORD);
        StartScriptManager.getInstance().setCurrentRootType("5");
        StartScriptManager.getInstance().setCurrentRunType("25");
    }


    @Override
    protected void onClickAddScriptIcon() {
        // Adding needs root and must not be in the isEntranceVa environment; otherwise a toast
        // with the no-permission text is shown.
        if (RootUtil.isRoot() && !DeviceTypeUtils.isEntranceVa(getActivity())) {
            SelectApplicationListActivity.toSelectApplicationListActivity(getActivity(), 2, false);
        } else {
            ToastUtil.showToast(BaseApplication.getInstance(), getString(R.string.root_no_premission));
        }
    }

    @Override
    public String getBuriedKey() {
        return "录制";
    }

    @Override
    public void initActionbar() {
        // Replaces the base toolbar: the title is a fixed string instead of the app's userName,
        // and no operation callback is passed.
        fragmentOpera.iToolBarOpera(ActionBarType.BACK_TITLE, getString(R.string.add_record_name));
    }

    @Override
    protected void onItemClickEvent(int position) {
        // Logs an analytics event on every tap, then refuses to open details in the isEntranceVa
        // case.
        MobclickAgent.onEvent(getActivity(),"Record_two");
        if (DeviceTypeUtils.isEntranceVa(getActivity())) {
            ToastUtil.showToast(BaseApplication.getInstance(), getString(R.string.root_no_premission));
        } else {
            IntentUtil.toMyScriptDetailInfoActivity(getActivity(), myAppScripts.get(position));
        }

    }

    @Override
    public void initDataAfterView() {
        super.initDataAfterView();
        // Runs after super so the add icon and tip views already exist and the icon and empty text
        // can be set.
        mImgAddScript.setImageResource(R.drawable.img_record_add_create_record);
        mTvTips.setText(R.string.record_no_script);
    }


}
