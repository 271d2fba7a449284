/*
 * Shows the remote debugging code and password stored in ConnectPCParamManager, and lets the user
 * either save an edited password or copy both values to the clipboard. onCreate inflates the
 * layout, binds the views, fills them from the manager, attaches the view and only then registers
 * the click listeners. A saved password goes back into the manager and is also posted on the
 * default EventBus as an UpdateLocalDebuggingPasswordEvent. The dialog closes on cancel or after a
 * successful save, but stays open after a copy or a failed check.
 */
package com.zalrezo.remotedebugging.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrezo.remotedebugging.R;
import com.zalrezo.remotedebugging.event.UpdateLocalDebuggingPasswordEvent;
import com.zalrezo.remotedebugging.manager.ConnectPCParamManager;
import com.zalrezo.remotedebugging.util.SlLog;

import de.greenrobot.event.EventBus;

/********************************************************
 * @Description: 远程调试代码弹窗-显示远程调试代码和密码，可修改密码或全部复制
 *
 * ******************************************************/
public class RemoteDebuggingCodeDialog extends Dialog implements View.OnClickListener {

    /**
     * Context passed to the constructor; it is reused for inflating the layout, showing toasts and
     * looking up the clipboard service.
     */
    private Context mContext;
    private TextView mTvRemoteDebuggingCode;//生成的远程调试代码
    private EditText mEtRemoteDebuggingPassword;//远程调试密码
    private TextView mTvCancel;//取消按钮
    private TextView mTvChangeRemoteDebuggingPassword;//修改远程调试密码按钮
    private TextView mTvAllCopy;//全部复制按钮

    public RemoteDebuggingCodeDialog(@NonNull Context context) {
        super(context, R.style.RemoteDebuggingCodeDialogTheme);
        mContext = context;
    }

    private static final String TAG = RemoteDebuggingCodeDialog.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and attached later by setContentView. initView must run before
        // initData, because initData writes into the views that initView binds.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_remote_debug_code, null);
        initView(view);
        initData();
        setContentView(view);
        initListener();
    }

    /**
     * 初始化控件
     *
     * @param view 弹窗根布局
     */
    private void initView(View view) {
        mTvRemoteDebuggingCode = view.findViewById(R.id.tv_remote_debugging_code);
        mEtRemoteDebuggingPassword = view.findViewById(R.id.tv_remote_debugging_password);
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mTvChangeRemoteDebuggingPassword = view.findViewById(R.id.tv_change_remote_debugging_password);
        mTvAllCopy = view.findViewById(R.id.tv_all_copy);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        SlLog.i(TAG, "initData --> debuggingCode=" + ConnectPCParamManager.get().getDebugCode());
        mTvRemoteDebuggingCode.setText(ConnectPCParamManager.get().getDebugCode());
        String debuggingPassword = ConnectPCParamManager.get().getDebugPassword();
        // TextUtils.isEmpty treats null and "" alike, so with no stored password the field stays
        // blank and no selection is set.
        if (!TextUtils.isEmpty(debuggingPassword)) {
            mEtRemoteDebuggingPassword.setText(debuggingPassword);
            // Puts the cursor after the existing text; for a stored password "abc123" the
            // selection index is 6.
            mEtRemoteDebuggingPassword.setSelection(debuggingPassword.length());
        }
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        mTvCancel.setOnClickListener(this);
        mTvChangeRemoteDebuggingPassword.setOnClickListener(this);
        mTvAllCopy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Chooses a branch by comparing the clicked view's id with the ids bound in initView; a
        // click from any other view does nothing.
        if (id == R.id.tv_cancel) {//取消
            dismiss();
        } else if (id == R.id.tv_change_remote_debugging_password) {//修改远程调试密码按钮
            changeRemoteDebuggingPassword();
        } else if (id == R.id.tv_all_copy) {//全部复制
            allCopy();
        }
    }

    /**
     * 修改远程调试密码
     */
    private void changeRemoteDebuggingPassword() {
        SlLog.i(TAG, "onClick --> changeRemoteDebuggingPassword");
        String debuggingPassword = mEtRemoteDebuggingPassword.getText().toString();
        // Checks run in order, empty first and then length, so each input gets at most one toast.
        // For example "abc12" (5 characters) gets the length toast and the dialog stays open,
        // while "abc123" passes both checks. Length counts raw characters without trimming, so
        // spaces count.
        if (TextUtils.isEmpty(debuggingPassword)) {
            Toast.makeText(mContext, "密码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (debuggingPassword.length() < 6) {
            Toast.makeText(mContext, "密码长度不能少于6位！", Toast.LENGTH_SHORT).show();
        } else {
            // The password is written to the manager before the event is posted, and the dialog is
            // dismissed only on this path.
            ConnectPCParamManager.get().setDebugPassword(debuggingPassword);
            EventBus.getDefault().post(new UpdateLocalDebuggingPasswordEvent(debuggingPassword));
            dismiss();
        }
    }

    /**
     * 全部复制
     */
    private void allCopy() {
        // Reads both values from the manager rather than the edit field, so unsaved edits in the
        // field are not copied; code "123456789" with password "abc123" gives "123456789:abc123".
        String copyContent = ConnectPCParamManager.get().getDebugCode() + ":" + ConnectPCParamManager.get().getDebugPassword();
        SlLog.i(TAG, "onClick --> allCopy debuggingCode=" + ConnectPCParamManager.get().getDebugCode());
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", copyContent);
        cm.setPrimaryClip(mClipData);
        Toast.makeText(mContext, "复制成功！", Toast.LENGTH_SHORT).show();
    }
}
