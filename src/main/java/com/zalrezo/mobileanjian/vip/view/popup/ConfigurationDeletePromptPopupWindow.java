/*
 * Shows a full-width delete confirmation popup with cancel and confirm buttons. The constructor
 * inflates the layout, sizes and focuses the window, then finds the buttons and makes this object
 * their click handler. Each button reports to the optional listener and then dismisses. BACK
 * closes the popup through the root view's key listener without any callback.
 */
package com.zalrezo.mobileanjian.vip.view.popup;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.utils.SlLog;

/**
 * 配置删除提醒弹框
 */
public class ConfigurationDeletePromptPopupWindow extends PopupWindow implements View.OnKeyListener, View.OnClickListener {
    private static final String TAG = ConfigurationDeletePromptPopupWindow.class.getSimpleName();

    private Context mContext;
    private View mRootView;

    private TextView mTvContent;
    private TextView mTvCancel;
    private TextView mTvConfirm;

    private OnWindowItemClickListener mListener;

    public ConfigurationDeletePromptPopupWindow(Context context) {
        mContext = context;
        // Inflating with a null parent drops the layout root's own size params, which is why the
        // window's width and height are set explicitly.
        mRootView = LayoutInflater.from(context).inflate(R.layout.popupwindow_configuration_delete_prompt, null);
        setContentView(mRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup must be focusable to receive key input, and the root view must be focusable in
        // touch mode for its OnKeyListener to get BACK.
        setFocusable(true);
        mRootView.setOnKeyListener(this);
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);

        // initView must run before initListener, which uses the views it finds.
        initView();
        initListener();
    }

    private void initView() {
        mTvContent = (TextView) mRootView.findViewById(R.id.tv_content);
        mTvCancel = (TextView) mRootView.findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) mRootView.findViewById(R.id.tv_confirm);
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

        void onClickConfirm();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        SlLog.i(TAG, "onKey --> keyCode=" + keyCode);
        // Both the down and up BACK events arrive here; the first one dismisses and is consumed.
        // Other keys return false so default handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The listener is called before dismiss, and with no listener set the popup still closes.
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (mListener != null) {
                    mListener.onClickCancel();
                }
                dismiss();
                break;
            case R.id.tv_confirm:
                if (mListener != null) {
                    mListener.onClickConfirm();
                }
                dismiss();
                break;

        }
    }
}
