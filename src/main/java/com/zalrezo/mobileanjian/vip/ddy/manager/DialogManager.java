/*
 * Lazily created singleton that owns one shared progress dialog and builds custom-layout alert
 * dialogs with a dimmed background. showProgressDialog reuses the visible progress dialog or
 * creates a new one, and hideProgressDialog dismisses it and drops the reference.
 * displayDialogMessage builds a non-cancelable message dialog, shows it, fills its text and wires
 * its button to a BaseTextViewKnownListener that receives the dialog and the result code.
 */
package com.zalrezo.mobileanjian.vip.ddy.manager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.listener.BaseTextViewKnownListener;

public class DialogManager {
    /**
     * 单例模式
     */
    private static DialogManager dialogManager;
    /**
     * 全局唯一dialog(土司加载的时候)
     */
    private ProgressDialog progressDialog;

    private DialogManager() {

    }

    /**
     * Created on the first call and returned on every later call.
     */
    public static DialogManager getInstance() {
        if (dialogManager == null) {
            dialogManager = new DialogManager();
        }
        return dialogManager;
    }


    /**
     * 显示等待加载的Dialog
     *
     * @param msg
     */
    private void showProgressDialog(Context context, String msg) {
        // While a dialog is showing it is reused and only its message changes, so the context
        // passed in that case is not used; otherwise a new dialog is built on that context.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * 显示等待加载的Dialog
     *
     * @param messageId
     */
    public void showProgressDialog(Context context, int messageId) {
        // Resolves the string resource through the given context before delegating.
        showProgressDialog(context, context.getString(messageId));
    }

    /**
     * 隐藏等待加载的Dialog
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Dropping the reference after dismissing makes the next show build a new dialog on
            // the context it is given.
            progressDialog = null;
        }
    }

    /**
     * 设置弹出框内容
     *
     * @param context    上下文
     * @param layoutId   自定义布局
     * @param styleRedId 自定义样式重新ID
     * @return
     */
    public AlertDialog showMessageDialog(Context context, int layoutId,
                                         int styleRedId) {
        // Builds the dialog but does not show it; the caller decides when to show it.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context,
                styleRedId);
        mBuilder.setView(LayoutInflater.from(context).inflate(layoutId, null));
        AlertDialog mAlertDialog = mBuilder.create();
        setBackgroundShadow(mAlertDialog);
        return mAlertDialog;
    }

    /**
     * 设置弹框屏幕背景变暗
     *
     * @param mAlertDialog
     */
    private void setBackgroundShadow(AlertDialog mAlertDialog) {
        Window window = mAlertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 0.6 darkens the screen behind the dialog by 60 percent; FLAG_DIM_BEHIND is what makes
        // the dim amount take effect.
        lp.dimAmount = 0.6f;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 显示弹窗给用户
     *
     * @param mContext
     * @param mListener
     */
    public void displayDialogMessage(final int resultCode, String msg, final Context mContext, BaseTextViewKnownListener mListener) {
        AlertDialog mAlertDialog = showMessageDialog(mContext,
                R.layout.dialog_version_inspection, R.style.Theme_Dialog);
        // The back key and outside touches cannot close it, so the known button is the only way
        // out.
        mAlertDialog.setCancelable(false);
        // Shown before the lookups so the custom layout is installed and findViewById can find the
        // TextViews.
        mAlertDialog.show();
        TextView mTvMessage = (TextView) mAlertDialog.findViewById(R.id.id_tv_message);
        mTvMessage.setText(msg);
        TextView mTvIKnown = (TextView) mAlertDialog.findViewById(R.id.id_tv_known);
        // The listener receives the dialog and the code before any click can happen, so its
        // onClick can pick the action and dismiss.
        mListener.setAlertDialog(mAlertDialog);
        mListener.setReturnCode(resultCode);
        mTvIKnown.setOnClickListener(mListener);
    }

}
