/*
 * Hosts ScriptEditFragment and, when that screen asks for a screenshot of an app, runs the
 * screenshot flow for it. A ToForScreenShotInVa event of type GET_PACKAGE_NAME_MSG stores the
 * package in pkg and opens ForScreenShotActivity. A successful result starts a VAStartTask for
 * that package, and its finish listener launches the float service from the script data held by
 * FwScriptInfoManager. A back press is turned into a CANCLE ScriptEditEvent rather than closing
 * the screen here.
 */
package com.zalrezo.mobileanjian.vip.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.activity.find.asyn.VAStartTask;
import com.zalrezo.mobileanjian.screencap.ForScreenShotActivity;
import com.zalrezo.mobileanjian.vip.activity.AJJLBasicActivity;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.fragment.user.ScriptEditFragment;
import com.zalrezo.mobileanjian.vip.model.ActionBarOperaEnum;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;

import de.greenrobot.event.EventBus;

/**
 * 可视化脚本
 */
public class ScriptEditActivity extends AJJLBasicActivity {
    /**
     * 跳转到截屏界面
     */
    public static final int GET_PACKAGE_NAME_MSG = 23;

    /**
     * 跳转截屏界面的;
     */
    public static final int TO_SCREENSHOT_REQUEST_CODE = 24;


    public String pkg;


    @Override
    public void initDataAfterView() {
        // Registration is paired with unregister in onDestroy, so onEventMainThread receives
        // screenshot requests only while this activity lives.
        EventBus.getDefault().register(this);
        localSwapFragment(ScriptEditFragment.class.getName(), mFrameLayout.getId(), false, null);
    }

    @Override
    public void iToolBarOpera(Object... objects) {
        // objects[0] must be the title String; any other type throws ClassCastException.
        String title = (String) objects[0];
        new ActionBarFactory().initAbForMyScriptEdit(this,mToolbar, title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean isReturn =false;
        // For back, super is skipped and false is returned, so the default back handling does not
        // run; the receiver of the CANCLE event decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回按钮的点击事件
            EventBus.getDefault().post(new Event.ScriptEditEvent(ActionBarOperaEnum.CANCLE));
        } else {
            isReturn=  super.onKeyDown(keyCode, event);
        }
        return isReturn ;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_SCREENSHOT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // pkg is the one stored by the last screenshot event; while it is empty, the result is
            // ignored.
            if (!TextUtils.isEmpty(pkg)) {
                VAStartTask task = new VAStartTask(pkg, this);
                task.setFinishListener(new VAStartTask.InstallFinishListener() {
                    @Override
                    public void onInstallFinish() {
                        FwScriptInfoManager manager = FwScriptInfoManager.getInstance();
                        // The float service starts only when FwScriptInfoManager holds both the
                        // script info and the owning app; otherwise the task just ends.
                        if (manager.scriptTempInfo != null && manager.myAppOwn != null) {
                            IntentUtil.toFloatService(ScriptEditActivity.this, manager.scriptTempInfo, manager.myAppOwn, BaseApplication.homeResultClass);
                        }
                    }
                });
                task.execute();
            }
        }

    }

    public void onEventMainThread(Event.ToForScreenShotInVa event) {
        switch (event.type) {
            case GET_PACKAGE_NAME_MSG:
                pkg = event.pkg;
                // pkg is stored before launching, so onActivityResult can read it when the
                // screenshot screen returns.
                startActivityForResult(new Intent(this, ForScreenShotActivity.class), TO_SCREENSHOT_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
