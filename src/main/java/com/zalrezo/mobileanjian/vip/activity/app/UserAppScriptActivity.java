/*
 * Hosts the user's own app-script list and builds its toolbar on request. iToolBarOpera reads an
 * ActionBarType from the first argument and the remaining array elements by fixed position. A
 * floating-icon event of type OWN_ICON_MESSAGE stores its package and opens the screenshot screen.
 * When that screen returns RESULT_OK, VAStartTask runs for the package, and its finish callback
 * starts the float service with the script info and app kept in FwScriptInfoManager, but only when
 * both are set. Back first leaves edit mode while the stored edit flag is on.
 */
package com.zalrezo.mobileanjian.vip.activity.app;

import android.content.Intent;
import android.text.TextUtils;

import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.activity.find.asyn.VAStartTask;
import com.zalrezo.mobileanjian.screencap.ForScreenShotActivity;
import com.zalrezo.mobileanjian.vip.activity.AJJLBasicActivity;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.fragment.app.AppScriptListUserFragment;
import com.zalrezo.mobileanjian.vip.inf.ActionBarOpera;
import com.zalrezo.mobileanjian.vip.model.ActionBarType;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;

import de.greenrobot.event.EventBus;

/**
 * 描述： 用户APP脚本
 */

public class UserAppScriptActivity extends AJJLBasicActivity {
    /**
     * 日志TAG
     */
    private static final String TAG = UserAppScriptActivity.class.getSimpleName();

    /**
     * 自己的图标消息
     */
    public static final int  OWN_ICON_MESSAGE = 0x16;
    /**
     * Only results with this request code and RESULT_OK start VAStartTask in onActivityResult.
     */
    private static final int TO_SCREENSHOT_REQUEST_CODE = 0x3F;

    /**
     * Package from the last icon event; it is read when the screenshot screen returns and is never
     * cleared here.
     */
    public String pkg;

    @Override
    public void initDataAfterView() {
        // Registration lasts until onDestroy; without it the icon events never reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        localSwapFragment(AppScriptListUserFragment.class.getName(), 0, false, null);
        SlLog.i(TAG, "initDataAfterView --> ");
    }

    @Override
    public void iToolBarOpera(Object... objs) {
        // objs[0] must be an ActionBarType; any type without a case below leaves the toolbar
        // unchanged.
        ActionBarType actionBarType = (ActionBarType) objs[0];
        switch (actionBarType) {
            /**标题显示返回的数组
             * 格式 {ActionBarType.BACK_TITLE, 标题名称 （String 类型）, ActionBarOpera对象}
             */
            case BACK_TITLE:
                // BACK_TITLE expects three elements: the String title at position 1 and an
                // ActionBarOpera callback at position 2.
                String actionBarName = (String) objs[1];
                new ActionBarFactory().initAbForCloudAndBack(this, mToolbar, actionBarName, (ActionBarOpera) objs[2]);
                break;
            /**我的app脚本的编辑模式显示的toolbar
             * 格式 {ActionBarType.MYAPP_SCRIPT_EDIT, menu标题名称 （String 类型）, ActionBarOpera对象, MODE（Integer 类型）}
             */
            case MYAPP_SCRIPT_EDIT:
                // MYAPP_SCRIPT_EDIT expects four elements: the menu title, the ActionBarOpera
                // callback and an Integer mode at positions 1 to 3.
                new ActionBarFactory().initActionBarForMyAppScript(this, mToolbar, (String) objs[1], (ActionBarOpera) objs[2], (Integer) objs[3]);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Defaults to false. When it is true, back only posts the cancel-edit event and the list
        // stays open.
        boolean myappsciptedit = SharepreferenceUtil.getSharePreBoolean(this, "share_file_name", "key_myappscriptfragment_edit", false);
        if (myappsciptedit) {
            EventBus.getDefault().post(new Event.CancleMyAppScriptFragmentEditStateEvent());
        } else {
            super.onBackPressed();
        }
    }

    public void onEventMainThread(Event.ToForScreenShotInVa event) {
        switch (event.type) {
            //悬浮窗图标点击
            case OWN_ICON_MESSAGE:
                // Overwritten by each matching event, so the last icon event before the screenshot
                // returns decides which package starts.
                pkg = event.pkg;
                startActivityForResult(new Intent(this, ForScreenShotActivity.class), TO_SCREENSHOT_REQUEST_CODE);
                break;
            default:

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs for every result before the screenshot case is checked.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == TO_SCREENSHOT_REQUEST_CODE && resultCode == RESULT_OK) {
            // A null or empty pkg skips the task, so nothing starts.
            if (!TextUtils.isEmpty(pkg)) {
                VAStartTask task = new VAStartTask(pkg, this);
                task.setFinishListener(new VAStartTask.InstallFinishListener() {
                    @Override
                    public void onInstallFinish() {
                        FwScriptInfoManager manager = FwScriptInfoManager.getInstance();
                        // Both shared values must be non-null; otherwise the task ends without
                        // starting the float service.
                        if (manager.scriptTempInfo != null && manager.myAppOwn != null) {
                            IntentUtil.toFloatService(UserAppScriptActivity.this, manager.scriptTempInfo, manager.myAppOwn, BaseApplication.homeResultClass);
                        }
                    }
                });
                task.execute();
            }
        }
    }
}
