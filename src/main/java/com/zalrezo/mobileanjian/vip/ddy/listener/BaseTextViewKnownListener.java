/*
 * Click handler for a dialog button: depending on a result code set beforehand, it calls closeApp
 * or pass, then dismisses the dialog it was given.
 */
package com.zalrezo.mobileanjian.vip.ddy.listener;

import android.app.AlertDialog;
import android.view.View;

/**
 * 描述：TextView点击事件回调父类
 */

public abstract class BaseTextViewKnownListener implements View.OnClickListener {
    /**
     * Must be set through setAlertDialog before a click, since onClick dismisses it
     * unconditionally.
     */
    private AlertDialog mAlertDialog;
    /**
     * Defaults to 0, so unless set otherwise a click calls closeApp.
     */
    private int returnCode;

    public void setAlertDialog(AlertDialog mAlertDialog) {
        this.mAlertDialog = mAlertDialog;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    @Override
    public void onClick(View v) {
        if (returnCode == 0) {
            closeApp();
        } else {
            pass();
        }
        mAlertDialog.dismiss();
    }

    public abstract void pass();

    public abstract void closeApp();
}
