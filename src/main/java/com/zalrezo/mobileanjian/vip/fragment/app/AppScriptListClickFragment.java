/*
 * Concrete app-script list for the click script type. Before views are built it sets its source
 * and type, and after setup it swaps in its own add icon and empty-list text. A tapped script
 * starts through the script info manager with mode 1. When the device entrance check holds, adding
 * and running are refused with a no-permission toast, and adding also requires root.
 */
package com.zalrezo.mobileanjian.vip.fragment.app;

import com.zalrezo.mobileanjian.connection.utils.SlLog;
import com.zalrezo.mobileanjian.ipc.utils.RootUtil;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.SelectApplicationListActivity;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.model.ActionBarType;
import com.zalrezo.mobileanjian.vip.utils.DeviceTypeUtils;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class AppScriptListClickFragment extends AppScriptListRecordAndClickFragment {
    public static final String TAG = AppScriptListClickFragment.class.getSimpleName();

    @Override
    public void initDataBeforView() {
        super.initDataBeforView();
        // The type set here is the one later given to the delete task in the base list.
        source = "AnJianMEJBLB";
        setType(ScriptType.CLICK);
    }

    @Override
    protected void onClickAddScriptIcon() {
        SlLog.i(TAG, "onClickAddScriptIcon --> ");
        if (RootUtil.isRoot() && !DeviceTypeUtils.isEntranceVa(getActivity())) {
            SelectApplicationListActivity.toSelectApplicationListActivity(getActivity(), 1,false);
        } else {
            ToastUtil.showToast(BaseApplication.getInstance(), getString(R.string.root_no_premission));
        }
    }

    @Override
    public void initActionbar() {
        fragmentOpera.iToolBarOpera(ActionBarType.BACK_TITLE, getString(R.string.head_my_game));
    }

    @Override
    protected void onItemClickEvent(int position) {
        // The analytics event fires on every tap that reaches this method, including taps that end
        // in the refusal toast.
        MobclickAgent.onEvent(getActivity(), "Touch_one");
        if (DeviceTypeUtils.isEntranceVa(getActivity())) {
            ToastUtil.showToast(BaseApplication.getInstance(), getString(R.string.root_no_premission));
        } else {
            FwScriptInfoManager.getInstance().startClickOrRecordHandler(myAppScripts.get(position), getActivity(), 1);
        }
    }

    @Override
    public String getBuriedKey() {
        return "点一点";
    }

    @Override
    public void initDataAfterView() {
        // The parent setup runs first, and then the add-icon image and the empty-list tip are
        // replaced.
        super.initDataAfterView();
        mImgAddScript.setImageResource(R.drawable.img_click_add_create_click);
        mTvTips.setText(R.string.clc_no_script);
    }
}
