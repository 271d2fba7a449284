/*
 * Static helpers that show dialogs with custom layouts: two text-entry dialogs that return the
 * entered text in a Bundle, a two-button dialog and a one-button confirm dialog. Each helper shows
 * the dialog first, then replaces its content and makes the window background transparent. It
 * fills the title and message only when they are non-empty, so empty values keep the layout's
 * default text. Button taps call the callback before the dialog is dismissed.
 */
package com.zalrezo.mobileanjian.vip.ddy.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.util.ToastUtils;

public class SLAlertDialog {
    private String title;
    private String msg;
    private boolean showCancel = false;
    private AlertDialogUser user;
    private Bundle bundle;

    /**
     * Cancel reports false with a null bundle, and confirm reports true with a bundle holding the
     * entered text.
     */
    public interface AlertDialogUser {
        void onResult(boolean isOk, Bundle bundle);
    }

    /**
     * Receives true for confirm and false for cancel.
     */
    public interface OnItemClickListener {
        void onResult(boolean isOk);
    }

    public static void showCreateNewOrEditGroupDialog(Context context, AlertDialogUser user) {
        // With a null title and text, the layout's title shows and the input starts empty.
        showCreateNewOrEditGroupDialog(context, null, null, user);
    }

    public static void showCreateNewOrEditGroupDialog(Context context, String title, String msg, AlertDialogUser user) {
        final Context context1 = context;
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        // show comes first because AlertDialog installs its own content while showing, which would
        // replace an earlier setContentView. findViewById finds the custom views only after
        // setContentView.
        dlg.show();
        // AlertDialog keeps these flags when its own content has no text field. Clearing them lets
        // the EditText take focus and the soft keyboard appear, and the input mode then asks for
        // the keyboard at once.
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dlg.setContentView(R.layout.sl_alert_dialog_create_group);
        dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tvTitle = (TextView) dlg.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        EditText etGroupName = (EditText) dlg.findViewById(R.id.et_group_name);
        if (!TextUtils.isEmpty(msg)) {
            etGroupName.setText(msg);
            // Puts the cursor after the pre-filled name so that typing appends to it.
            etGroupName.setSelection(msg.length());
        }
        TextView tvCancel = (TextView) dlg.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) dlg.findViewById(R.id.tv_confirm);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    user.onResult(false, null);
                }
                dlg.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is checked only when a callback exists. Empty text shows a toast and
                // returns without dismissing, so the user can correct it.
                if (user != null) {
                    String groupName = etGroupName.getText().toString();
                    if (TextUtils.isEmpty(groupName)) {
                        ToastUtils.showToastShort(context1, R.string.device_group_name_can_not_empty);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // Callers read the result under "device_group_name".
                    bundle.putString("device_group_name", groupName);
                    user.onResult(true, bundle);
                }
                dlg.dismiss();
            }
        });
    }

    /**
     * Same flow as the group dialog, but with the remark layout, its own empty-text toast and the
     * result under "remark".
     */
    public static void showEditDeviceRemarkDialog(Context context, String title, String msg, AlertDialogUser user) {
        final Context context1 = context;
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dlg.setContentView(R.layout.sl_alert_dialog_edit_device_remark);
        dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tvTitle = (TextView) dlg.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        EditText etRemark = (EditText) dlg.findViewById(R.id.et_remark);
        if (!TextUtils.isEmpty(msg)) {
            etRemark.setText(msg);
            etRemark.setSelection(msg.length());
        }
        TextView tvCancel = (TextView) dlg.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) dlg.findViewById(R.id.tv_confirm);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    user.onResult(false, null);
                }
                dlg.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    String groupName = etRemark.getText().toString();
                    if (TextUtils.isEmpty(groupName)) {
                        ToastUtils.showToastShort(context1, R.string.device_remark_can_not_empty);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("remark", groupName);
                    user.onResult(true, bundle);
                }
                dlg.dismiss();
            }
        });
    }


    public static void showCommonDialog(Context context, int titleId, int msgId, final OnItemClickListener listener) {
        // Resolves both resource ids into strings and delegates to the String version.
        showCommonDialog(context, context.getString(titleId), context.getString(msgId), listener);
    }

    public static void showCommonDialog(Context context, String title, String msg, final OnItemClickListener listener) {
        // Uses the My_Dialog style, unlike the two text-entry dialogs.
        final AlertDialog dlg = new AlertDialog.Builder(context, R.style.My_Dialog)
                .create();
        dlg.show();
        dlg.setContentView(R.layout.sl_alert_dialog_common);
        dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tvTitle = (TextView) dlg.findViewById(R.id.tv_title);
        TextView tvMessage = (TextView) dlg.findViewById(R.id.tv_message);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            tvMessage.setText(msg);
        }
        TextView tvCancel = (TextView) dlg.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) dlg.findViewById(R.id.tv_confirm);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(false);
                }
                dlg.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(true);
                }
                dlg.dismiss();
            }
        });
    }

    /**
     * A null button text keeps the confirm button's label from the layout.
     */
    public static void showConfirmDialog(Context context, String title, String msg, final OnItemClickListener listener) {
        showConfirmDialog(context, title, msg, null, listener);
    }

    public static void showConfirmDialog(Context context, String title, String msg, String btnText, final OnItemClickListener listener) {
        final AlertDialog dlg = new AlertDialog.Builder(context, R.style.My_Dialog)
                .create();
        dlg.show();
        dlg.setContentView(R.layout.sl_alert_dialog_confirm);
        dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tvTitle = (TextView) dlg.findViewById(R.id.tv_title);
        TextView tvMessage = (TextView) dlg.findViewById(R.id.tv_message);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            tvMessage.setText(msg);
        }
        TextView tvConfirm = (TextView) dlg.findViewById(R.id.tv_confirm);
        if (!TextUtils.isEmpty(btnText)) {
            tvConfirm.setText(btnText);
        }

        // The only button, so the listener can only ever receive true.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(true);
                }
                dlg.dismiss();
            }
        });
    }
}
