/*
 * Hosts ScriptRunRecordFragment with a scan-code button in the toolbar and runs the screenshot
 * flow that the fragment requests over EventBus. A ToForScreenShotInVa event stores the package
 * and opens ForScreenShotActivity with one of two request codes: CLICK_AND_RECORD_MESSAGE maps to
 * 62 and FW_SCRIPT_MESSAGE to 63. On RESULT_OK a VAStartTask starts the package. Its finish
 * listener opens the float run UI for FwScriptInfoManager's myAppScript (code 62) or the float
 * service (code 63), and the task is kept in mTask so onDestroy can cancel it.
 */
package com.zalrezo.mobileanjian.vip.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.screencap.ForScreenShotActivity;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.AJJLBasicActivity;
import com.zalrezo.mobileanjian.vip.activity.find.asyn.VAStartTask;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.fragment.user.ScriptRunRecordFragment;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;

import de.greenrobot.event.EventBus;

/**
 * "运行记录"的详情界面
 */
public class ScriptRunRecordActivity extends AJJLBasicActivity {

    /**
     * 点击并记录
     */
    public static final int CLICK_AND_RECORD_MESSAGE = 82;
    /**
     * 浮舞脚本
     */
    public static final int FW_SCRIPT_MESSAGE = 83;


    private String pkg;
    private static final int TO_SCREENSHOT_REQUEST_CODE = 62;
    private static final int TO_SCREENSHOT_REQUEST_CODE_FW = 63;
    /**
     * Holds the latest VAStartTask; a later result replaces the reference to an earlier one.
     */
    private VAStartTask mTask;

    @Override
    public void initDataAfterView() {
        // Paired with unregister in onDestroy, so screenshot events reach this activity only while
        // it lives.
        EventBus.getDefault().register(this);
        localSwapFragment(ScriptRunRecordFragment.class.getName(), 0, false, null);
    }

    @Override
    public void iToolBarOpera(Object... objects) {
        // objects[0] must be the title String; the right icon opens the scan-code screen through
        // ImageViewOnClick.
        String title = (String) objects[0];
        new ActionBarFactory().initAbBackAndRightTextOrIcon(this, mToolbar, title, "",
                new ImageViewOnClick()
                , R.drawable.fw_scan_code_white);
    }

    private class ImageViewOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            IntentUtil.toFindSweepCodeActivity(ScriptRunRecordActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //通知隐藏浮舞加载界面
        EventBus.getDefault().post(new Event.HideLoadingFwUI());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that
        // launched the activity, and the event is then posted with true for its subscribers.
        setIntent(intent);
        EventBus.getDefault().post(new Event.ToSweepCodeIndicatorsEvent(true));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (null != mTask) {
            // cancel(true) asks the task to stop and may interrupt its running thread; nulling the
            // field drops the reference.
            mTask.cancel(true);
            mTask = null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 62 comes from CLICK_AND_RECORD_MESSAGE; an empty pkg means no package was stored,
        // and the result is then ignored.
        if (requestCode == TO_SCREENSHOT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (!TextUtils.isEmpty(pkg)) {
                mTask = new VAStartTask(pkg, this);
                mTask.setFinishListener(new VAStartTask.InstallFinishListener() {
                    @Override
                    public void onInstallFinish() {
                        // myAppScript is read when the install finishes, so the launch uses
                        // whatever FwScriptInfoManager holds at that moment, not what it held when
                        // the screenshot was requested.
                        MyAppScript myAppScript = FwScriptInfoManager.getInstance().myAppScript;
                        IntentUtil.toFloatRunUI(ScriptRunRecordActivity.this, myAppScript.type, ScriptRunRecordActivity.this.getClass(), myAppScript.script, null);
                    }
                });
                mTask.execute();
            }
        }
        // Code 63 comes from FW_SCRIPT_MESSAGE; the two request codes differ, so at most one of
        // these blocks runs for a result.
        if (requestCode == TO_SCREENSHOT_REQUEST_CODE_FW && resultCode == Activity.RESULT_OK) {
            if (!TextUtils.isEmpty(pkg)) {
                mTask = new VAStartTask(pkg, this);
                mTask.setFinishListener(new VAStartTask.InstallFinishListener() {
                    @Override
                    public void onInstallFinish() {
                        FwScriptInfoManager manager = FwScriptInfoManager.getInstance();
                        // The float service starts only when both the script info and the owning
                        // app are set.
                        if (manager.scriptTempInfo != null && manager.myAppOwn != null) {
                            IntentUtil.toFloatService(ScriptRunRecordActivity.this, manager.scriptTempInfo, manager.myAppOwn, BaseApplication.homeResultClass);
                        }
                    }
                });
                mTask.execute();
            }
        }
    }

    public void onEventMainThread(Event.ToForScreenShotInVa event) {
        switch (event.type) {
            case CLICK_AND_RECORD_MESSAGE:
                // pkg is stored before launching, so onActivityResult can read it when the
                // screenshot screen returns with either code.
                pkg = event.pkg;
                startActivityForResult(new Intent(this, ForScreenShotActivity.class), TO_SCREENSHOT_REQUEST_CODE);
                break;
            case FW_SCRIPT_MESSAGE:
                pkg = event.pkg;
                startActivityForResult(new Intent(this, ForScreenShotActivity.class), TO_SCREENSHOT_REQUEST_CODE_FW);
                break;
        }
    }
}
