/*
 * Small menu popup with two entries, save-to-local and manage, each forwarded to an optional
 * listener. A click on either entry closes the menu after the callback. BACK closes it, and so
 * does a finger lifted above the rl_root content area. onTouch consumes every touch on the root
 * view.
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
 * 配置操作菜单弹框菜单
 */
public class ConfigurationMenuPopupWindow extends PopupWindow implements View.OnTouchListener, View.OnKeyListener, View.OnClickListener {
    private static final String TAG = ConfigurationMenuPopupWindow.class.getSimpleName();

    private Context mContext;
    private View mRootView;

    private TextView mTvSaveToLocal;
    private TextView mTvManager;

    private OnWindowItemClickListener mListener;

    public ConfigurationMenuPopupWindow(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.popupwindow_configuration_menu, null);
        setContentView(mRootView);
        // Both dimensions wrap the content, so the window is only as large as its entries.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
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
        mTvSaveToLocal = (TextView) mRootView.findViewById(R.id.tv_save_to_local);
        mTvManager = (TextView) mRootView.findViewById(R.id.tv_manage);
    }

    private void initListener() {
        mTvSaveToLocal.setOnClickListener(this);
        mTvManager.setOnClickListener(this);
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
        void onClickSaveToLocal();

        void onClickManage();
    }

    /**
     * 按返回键关闭窗口
     */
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
        // Compares the release point with rl_root's top edge. With that top at 200 px, a finger
        // lifted at y=150 dismisses the menu, and one lifted at y=250 does not.
        final int height = mRootView.findViewById(R.id.rl_root).getTop();
        final int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
            dismiss();
        }
        // Returning true consumes every touch on the root, including ACTION_DOWN, so the gesture's
        // ACTION_UP also comes here.
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save_to_local:
                if (mListener != null) {
                    mListener.onClickSaveToLocal();
                }
                break;
            case R.id.tv_manage:
                if (mListener != null) {
                    mListener.onClickManage();
                }
                break;
        }
        // Runs after the switch for any clicked view, so the menu closes even when no listener is
        // set.
        dismiss();
    }
}
