/*
 * Hosts a PcConnectFragment for the Script carried by the launching intent, and on each resume
 * starts the UI script runner loop on the script's compiled file. Both first creation and a new
 * intent clear the application's last-preview flags and put a fresh fragment for the intent's
 * Script in mFrameLayout. onResume then raises lastPreviewOk again. The restore TextView passed to
 * setRestoreTextView gets the current fragment as its click listener, so it must be set before
 * iToolBarOpera or onNewIntent run.
 */
package com.zalrezo.mobileanjian.vip.activity.pcconnection;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.zalrezo.mobileanjian.ipc.uip.UisScriptRunner;
import com.zalrezo.mobileanjian.vip.activity.AJJLBasicActivity;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.fragment.pcconnect.PcConnectFragment;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;

import java.io.File;

public class RemoteDebuggingVerticalUIPreviewActivity extends AJJLBasicActivity {
    private static final String TAG = RemoteDebuggingVerticalUIPreviewActivity.class.getSimpleName();
    private Script mScript;
    private PcConnectFragment mFragment = null;
    private TextView mRestoreTextView;


    /**
     * 设置恢复Tv
     */
    public void setRestoreTextView(TextView restoreTextView) {
        mRestoreTextView = restoreTextView;
    }

    @Override
    public void initDataAfterView() {
        // Cleared here and raised again only in onResume, so lastPreviewOk reads false between
        // creation and resume.
        BaseApplication.getInstance().setLastPreviewOk(false);
        BaseApplication.getInstance().setLastPreviewViewAdded(false);
        mScript = getIntent().getParcelableExtra(Script.class.getName());
        FragmentManager fm = getSupportFragmentManager();
        mFragment = PcConnectFragment.newInstance(mScript);
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes whatever fragment the container held before.
        ft.replace(mFrameLayout.getId(), mFragment);
        ft.commit();
    }


    @Override
    public void iToolBarOpera(Object... objects) {
        ActionBarFactory factory = new ActionBarFactory();
        // objects[0] is cast to String, so callers must pass a String first.
        factory.initRemoteDebuggingUiPreviewActionbar(this, mToolbar, (String) objects[0]);
        // Binds the fragment current at this call; onNewIntent rebinds the listener when it swaps
        // in a new fragment.
        mRestoreTextView.setOnClickListener(mFragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        SlLog.i(TAG, "onNewIntent -->  (LandscapUiPreviewActivity.class.isInstance(this)  = " + (LandscapUiPreviewActivity.class.isInstance(this)));
        BaseApplication.getInstance().setLastPreviewOk(false);
        BaseApplication.getInstance().setLastPreviewViewAdded(false);
        super.onNewIntent(intent);
        FragmentManager fm = getSupportFragmentManager();
        // The script comes from the intent argument, because getIntent() keeps returning the
        // original intent when setIntent is not called.
        mScript = intent.getParcelableExtra(Script.class.getName());
        mFragment = PcConnectFragment.newInstance(mScript);
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(mFrameLayout.getId(), mFragment);
        ft.commit();
        mRestoreTextView.setOnClickListener(mFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SlLog.i(TAG, "onResume -->  1");
        // Assumes mScript and its UIP file are non-null. compile.lc is looked for beside the UIP
        // file, so a UIP at /x/a.uip needs /x/compile.lc, and the loop starts only when both files
        // exist.
        File uipFile = mScript.getUIPFile();
        File lcFile = new File(uipFile.getParent(), "compile.lc");
        if (uipFile.exists() && lcFile.exists()) {
            UisScriptRunner.getInstance().startLoop(lcFile.getAbsolutePath());
            SlLog.i(TAG, "onResume -->  2");
        }
        // Set even when the files are missing and no loop was started.
        BaseApplication.getInstance().setLastPreviewOk(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SlLog.i(TAG, "onDestroy -->  ");
    }
}
