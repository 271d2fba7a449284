/*
 * Hosts the cloud configuration screen. It swaps in the configuration fragment once views are
 * ready and sets a back-style toolbar whose title comes from the caller. It also turns two
 * activity results into a refresh event on the EventBus. Each lifecycle step is logged with the
 * class's simple name as tag.
 */
package com.zalrezo.mobileanjian.vip.activity.main;

import android.content.Intent;

import com.zalrezo.mobileanjian.vip.activity.AJJLBasicActivity;
import com.zalrezo.mobileanjian.vip.activity.main.fragment.CloudConfigurationFragment;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;

import de.greenrobot.event.EventBus;

public class CloudConfigurationActivity extends AJJLBasicActivity {

    public static final String TAG = CloudConfigurationActivity.class.getSimpleName();

    @Override
    public void initDataAfterView() {
        SlLog.i(TAG,"initDataAfterView --> ");
        localSwapFragment(CloudConfigurationFragment.class.getName(), 0, false, null);
    }


    public static final String SCRIPT_ID = "script_id";

    @Override
    public void iToolBarOpera(Object... params) {
        SlLog.i(TAG,"iToolBarOpera --> ");
        // The first parameter must be the title String: calling with no parameters throws
        // ArrayIndexOutOfBoundsException, and any other type throws ClassCastException.
        String title = (String) params[0];
        ActionBarFactory mActionBarFactory = new ActionBarFactory();
        mActionBarFactory.initAbForBack(CloudConfigurationActivity.this, mToolbar, title);
    }

    @Override
    protected void onDestroy() {
        SlLog.i(TAG,"onDestroy --> ");
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SlLog.i(TAG,"onActivityResult --> requestCode="+requestCode+
                ",requestCode="+resultCode);
        // Request codes 1000 and 1003 post the same refresh event with argument 5 so the
        // configuration list is refreshed; any other code is ignored.
        if (requestCode == 1000) {
            //通知刷新配置列表
            EventBus.getDefault().post(new Event.RefreshCfgConfigListEvent(5));
        }else if(requestCode == 1003){
            //通知刷新配置列表
            EventBus.getDefault().post(new Event.RefreshCfgConfigListEvent(5));
        }
    }
}
