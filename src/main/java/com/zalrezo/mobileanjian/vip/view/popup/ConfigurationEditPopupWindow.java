/*
 * Popup for renaming a configuration: it prefills an edit field with the current name and, on
 * confirm, passes the field's text to the listener. Cancel notifies the listener and closes; BACK
 * closes without any callback. Confirm with an empty field shows a toast and keeps the popup open
 * for another try. The constructor inflates, sizes and focuses, finds views, prefills, then wires
 * clicks.
 */
package com.zalrezo.mobileanjian.vip.view.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.utils.ToastUtils;

/**
 * 修改配置的弹框
 */
public class ConfigurationEditPopupWindow extends PopupWindow implements View.OnKeyListener, View.OnClickListener {
    private static final String TAG = ConfigurationEditPopupWindow.class.getSimpleName();

    private Context mContext;
    private View mRootView;

    private EditText mEtCloudConfigurationName;
    private TextView mTvCancel;
    private TextView mTvConfirm;

    private OnWindowItemClickListener mListener;

    /**
     * configurationName may be null or empty, and then the field starts blank.
     */
    public ConfigurationEditPopupWindow(Context context, String configurationName) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.popupwindow_configuration_edit, null);
        setContentView(mRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        mRootView.setOnKeyListener(this);
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);

        initView();
        // initData needs the EditText that initView finds, so these two calls cannot swap order.
        initData(configurationName);
        initListener();
    }

    private void initView() {
        mEtCloudConfigurationName = (EditText) mRootView.findViewById(R.id.et_cloud_configuration_name);
        mTvCancel = (TextView) mRootView.findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) mRootView.findViewById(R.id.tv_confirm);
    }

    private void initData(String configurationName) {
        if (!TextUtils.isEmpty(configurationName)) {
            mEtCloudConfigurationName.setText(configurationName);
            // The cursor goes after the last character: for "abc" it lands at index 3.
            mEtCloudConfigurationName.setSelection(configurationName.length());
        }
    }

    private void initListener() {
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setListener(OnWindowItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 窗口中按钮被点击回调接口
     */
    public interface OnWindowItemClickListener {
        void onClickCancel();

        void onClickConfirm(String newName);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        SlLog.i(TAG, "onKey --> keyCode=" + keyCode);
        // BACK closes the popup without calling onClickCancel; other keys fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (mListener != null) {
                    mListener.onClickCancel();
                }
                dismiss();
                break;
            case R.id.tv_confirm:
                // Unlike cancel, this branch does not dismiss; confirm() decides whether the popup
                // closes.
                confirm();
                break;
        }
    }

    /**
     * The text is not trimmed and only zero length is rejected, so "  " is passed on as a name.
     * For "abc" the listener receives "abc" and then the popup closes.
     */
    private void confirm() {
        String configurationName = mEtCloudConfigurationName.getText().toString();
        if (TextUtils.isEmpty(configurationName)) {
            ToastUtils.showToastShort(mContext, "配置名称不能为空！");
        } else {
            if (mListener != null) {
                mListener.onClickConfirm(configurationName);
            }
            dismiss();
        }
    }
}
