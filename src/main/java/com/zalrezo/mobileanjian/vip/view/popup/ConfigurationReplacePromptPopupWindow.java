/*
 * Prompt shown when a configuration would replace one in the cloud or locally. The constructor
 * stores the name and a type code before inflating, because initView uses both. The name fills the
 * content message, and the type picks the action button's label. Pressing that button calls the
 * listener's local or cloud callback for the same type and closes. Cancel notifies and closes;
 * BACK and a release above rl_root close without a callback.
 */
package com.zalrezo.mobileanjian.vip.view.popup;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.utils.SlLog;

/**
 * 配置分组替换云端或本地配置时提示
 */
public class ConfigurationReplacePromptPopupWindow extends PopupWindow implements View.OnTouchListener, View.OnKeyListener, View.OnClickListener {
    private static final String TAG = ConfigurationReplacePromptPopupWindow.class.getSimpleName();

    private Context mContext;
    private View mRootView;

    private TextView mTvContent;
    private TextView mTvCancel;
    private TextView mTvSynchronizeToCloudOrLocal;

    private OnWindowItemClickListener mListener;
    // 100 表示同步到本地，其余表示同步到云端
    private int mCurrentType = 100;
    /**
     * Inserted into the content text by initView.
     */
    private String mConfigurationName;


    /**
     * A type of 100 selects the local path; any other value, e.g. 0 or 200, selects the cloud
     * path. Both fields are set before initView reads them.
     */
    public ConfigurationReplacePromptPopupWindow(Context context, String configurationName, int type) {
        mContext = context;
        mConfigurationName = configurationName;
        mCurrentType = type;
        mRootView = LayoutInflater.from(context).inflate(R.layout.popupwindow_replace_prompt, null);
        setContentView(mRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        mRootView.setOnTouchListener(this);
        mRootView.setOnKeyListener(this);
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);

        initView();
        initListener();
    }

    private void initView() {
        mTvContent = (TextView) mRootView.findViewById(R.id.tv_content);
        mTvCancel = (TextView) mRootView.findViewById(R.id.tv_cancel);
        mTvSynchronizeToCloudOrLocal = (TextView) mRootView.findViewById(R.id.tv_synchronize_to_cloud_or_local);

        // String.format fills the resource string's format arguments with mConfigurationName.
        mTvContent.setText(String.format(mContext.getString(R.string.popup_window_replace_prompt_content), mConfigurationName));

        // The label and synchronizeToCloudOrLocal test the same value, so the button's text always
        // matches the callback it triggers.
        if (mCurrentType == 100) {
            mTvSynchronizeToCloudOrLocal.setText(R.string.popup_window_replace_prompt_replace_and_synchronize_to_local);
        } else {
            mTvSynchronizeToCloudOrLocal.setText(R.string.popup_window_replace_prompt_replace_and_synchronize_to_cloud);
        }
    }

    private void initListener() {
        mTvCancel.setOnClickListener(this);
        mTvSynchronizeToCloudOrLocal.setOnClickListener(this);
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

        void onClickUploadToCloud();

        void onClickSaveToLocal();
    }

    /**
     * 按返回键关闭窗口
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        SlLog.i(TAG, "onKey --> keyCode=" + keyCode);
        // BACK closes without calling onClickCancel; other keys return false.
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
        // With rl_root's top at 300 px, lifting at y=120 closes the prompt, and lifting inside the
        // content area at y=400 does not.
        final int height = mRootView.findViewById(R.id.rl_root).getTop();
        final int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
            dismiss();
        }
        // Consumes every touch on the root so the ACTION_UP of each gesture arrives here.
        return true;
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
            case R.id.tv_synchronize_to_cloud_or_local:
                synchronizeToCloudOrLocal();
                break;
        }
    }

    /**
     * Type 100 calls onClickSaveToLocal and, e.g., type 1 calls onClickUploadToCloud. With no
     * listener neither runs, but the popup still closes.
     */
    private void synchronizeToCloudOrLocal() {
        if (mListener != null) {
            if (mCurrentType == 100) {
                mListener.onClickSaveToLocal();
            } else {
                mListener.onClickUploadToCloud();
            }
        }
        dismiss();
    }
}
