package com.zalrezo.mobileanjian.vip.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.AJJLBasicActivity;
import com.zalrezo.mobileanjian.vip.activity.find.fragment.FwScriptRecordFragment;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.LogUtils;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;

import de.greenrobot.event.EventBus;

/**
 * 发现脚本-使用记录
 */
public class FwScriptRecordActivity extends AJJLBasicActivity {
    @Override
    public void initDataAfterView() {
        localSwapFragment(FwScriptRecordFragment.class.getName(), 0, false, null);
    }

    @Override
    public void iToolBarOpera(Object... objects) {
        // The first argument must be the title String. Any other type throws a ClassCastException.
        String title = (String) objects[0];
        new ActionBarFactory().initAbBackAndRightTextOrIcon(this, mToolbar, title, "", new
                        FwScriptRecordActivity.ImageViewOnClick(), R.drawable.fw_scan_code_white
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is keyed by this class's canonical name and reads 0 when absent.
        LogUtils.logError("FwScriptRecordActivity onCreate " + getIntent().getIntExtra(FwScriptRecordActivity
                .class.getCanonicalName(), 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent() calls see the extras of the newest
        // launch instead of the first one.
        setIntent(intent);
        // Posted each time this existing instance is reopened, so subscribers can react to it.
        EventBus.getDefault().post(new Event.FwUseScriptRecordEvent(true));
        LogUtils.logError("FwScriptRecordActivity setIntent " + getIntent().getIntExtra(FwScriptRecordActivity
                .class.getCanonicalName(), 0));
    }

    private class ImageViewOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            IntentUtil.toFindSweepCodeActivity(FwScriptRecordActivity.this);
        }
    }
}
