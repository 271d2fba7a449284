/*
 * Popup that asks for a configuration name before saving it. The user types into an edit field.
 * Save-to-local checks that the text is not empty, passes it to the listener and closes; an empty
 * field only shows a toast and leaves the popup open. Cancel notifies the listener and closes,
 * while BACK and a release above the rl_root area close without a callback. The listener interface
 * has three callbacks, one per action.
 */
package com.zalrezo.mobileanjian.vip.view.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.utils.ToastUtils;

/**
 * 配置起名弹框主界面
 */
public class ConfigurationNamePopupWindow extends PopupWindow implements View.OnTouchListener, View.OnKeyListener, View.OnClickListener {
    private static final String TAG = ConfigurationNamePopupWindow.class.getSimpleName();

    private Context mContext;
    private View mRootView;

    private EditText mEtCloudConfigurationName;
    private TextView mTvCancel;
    private TextView mTvSaveToLocal;

    private OnWindowItemClickListener mListener;

    public ConfigurationNamePopupWindow(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.popupwindow_configuration_name, null);
        setContentView(mRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus is needed for the EditText to take keyboard input and for BACK to reach onKey.
        setFocusable(true);
        mRootView.setOnTouchListener(this);
        mRootView.setOnKeyListener(this);
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);

        initView();
        initListener();
    }

    private void initView() {
        mEtCloudConfigurationName = (EditText) mRootView.findViewById(R.id.et_cloud_configuration_name);
        mTvCancel = (TextView) mRootView.findViewById(R.id.tv_cancel);
        mTvSaveToLocal = (TextView) mRootView.findViewById(R.id.tv_save_to_local);
    }

    private void initListener() {
        mTvCancel.setOnClickListener(this);
        mTvSaveToLocal.setOnClickListener(this);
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
        /**
         * Called only from the cancel button; BACK and outside-area releases dismiss without it.
         */
        void onClickCancel();

        void onClickUploadToCloud(String configurationName);

        void onClickSaveToLocal(String configurationName);
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        SlLog.i(TAG, "onKey --> keyCode=" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * 点击内容区域上方时关闭窗口
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the release position counts: a press that starts below rl_root's top and is lifted
        // above it still closes the popup.
        final int height = mRootView.findViewById(R.id.rl_root).getTop();
        final int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
            dismiss();
        }
        // Consuming every event keeps the full gesture flowing to this listener.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Cancel dismisses here directly, while the save branch leaves that to saveToLocal.
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (mListener != null) {
                    mListener.onClickCancel();
                }
                dismiss();
                break;
            case R.id.tv_save_to_local:
                saveToLocal();
                break;
        }
    }

    /**
     * The text is not trimmed and only zero length is rejected. On success the listener gets the
     * raw text, e.g. "my config", before the window closes.
     */
    private void saveToLocal() {
        String configurationName = mEtCloudConfigurationName.getText().toString();
        if (TextUtils.isEmpty(configurationName)) {
            ToastUtils.showToastShort(mContext, "配置名称不能为空！");
        } else {
            if (mListener != null) {
                mListener.onClickSaveToLocal(configurationName);
            }
            dismiss();
        }
    }

    /**
     * Same check and toast as saveToLocal, but the name goes to onClickUploadToCloud.
     */
    private void uploadToCloud() {
        String configurationName = mEtCloudConfigurationName.getText().toString();
        if (TextUtils.isEmpty(configurationName)) {
            ToastUtils.showToastShort(mContext, "配置名称不能为空！");
        } else {
            if (mListener != null) {
                mListener.onClickUploadToCloud(configurationName);
            }
            dismiss();
        }
    }
}
