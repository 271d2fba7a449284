/*
 * Hosts the click-script list. When a floating-icon event of type CLICK_ICON_MESSAGE arrives, it
 * keeps the event's package and opens the screenshot screen. When that screen returns RESULT_OK,
 * it runs VAStartTask for the package, then opens the float run UI with the script held by the
 * FwScriptInfoManager singleton. The pkg field links the event handler to onActivityResult, so the
 * event must come before the result. A back press first leaves the list's edit mode whenever a
 * stored preference flag says that mode is on.
 */
package com.zalrezo.mobileanjian.vip.activity.app;

import android.content.Intent;
import android.text.TextUtils;

import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.activity.find.asyn.VAStartTask;
import com.zalrezo.mobileanjian.screencap.ForScreenShotActivity;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.fragment.app.AppScriptListClickFragment;
import com.zalrezo.util.SharepreferenceUtil;

import de.greenrobot.event.EventBus;

public class ClickAppScriptActivity extends RecordAndClickAppScriptActivity {

    /**
     * 图标消息
     */
    public static final int    CLICK_ICON_MESSAGE = 0x3A;
    /**
     * Only a result carrying this request code and RESULT_OK makes onActivityResult start
     * VAStartTask.
     */
    private static final int   TO_SCREENSHOT_REQUEST_CODE = 0x3C;
    /**
     * Set by the last icon event and read when the screenshot screen returns; a later event before
     * that return replaces it.
     */
    public               String pkg;

    @Override
    public void initDataAfterView() {
        // Pairs with unregister in onDestroy; until this runs, onEventMainThread gets no icon
        // events.
        EventBus.getDefault().register(this);
        localSwapFragment(AppScriptListClickFragment.class.getName(), 0, false, null);
    }

    @Override
    public void onBackPressed() {
        // The flag is read on every press and defaults to false. When it is true, back only posts
        // the cancel-edit event and the activity stays open.
        boolean myappsciptedit = SharepreferenceUtil.getSharePreBoolean(this, "share_file_name", "key_myappscriptfragment_edit", false);
        if (myappsciptedit) {
            EventBus.getDefault().post(new Event.CancleMyAppScriptFragmentEditStateEvent());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and any non-OK result are ignored here, and super is not called for
        // them.
        if (requestCode == TO_SCREENSHOT_REQUEST_CODE && resultCode == RESULT_OK) {
            if (!TextUtils.isEmpty(pkg)) {
                // A null or empty pkg, as after onDestroy cleared it, skips the task entirely.
                VAStartTask task = new VAStartTask(pkg, this);
                task.setFinishListener(new VAStartTask.InstallFinishListener() {
                    @Override
                    public void onInstallFinish() {
                        MyAppScript myAppScript = FwScriptInfoManager.getInstance().myAppScript;
                        IntentUtil.toFloatRunUI(ClickAppScriptActivity.this, myAppScript.type, ClickAppScriptActivity.this.getClass(), myAppScript.script, null);
                    }
                });
                task.execute();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        pkg = null;
    }

    public void onEventMainThread(Event.ToForScreenShotInVa event) {
        switch (event.type) {
            //悬浮窗图标点击
            case CLICK_ICON_MESSAGE:
                // pkg must be stored before the screenshot screen opens, because onActivityResult
                // reads it when that screen returns.
                pkg = event.pkg;
                startActivityForResult(new Intent(this, ForScreenShotActivity.class), TO_SCREENSHOT_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen empties isContainPackage and calls cleanPkgByBack on the
        // shared manager.
        FwScriptInfoManager.getInstance().isContainPackage = "";
        FwScriptInfoManager.getInstance().cleanPkgByBack();
    }


}
