package com.zalrezo.mobileanjian.vip.fragment.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.mobileanjian.vip.R;

/**
 * 加载框。cancelable决定返回键/点击外部能否关掉它；设置了LoadingCallback时，
 * 用户按返回键取消加载会回调callback()并关闭加载框。
 */
public class LoadingFragment extends DialogFragment {

    private static final String KEY_CANCELABLE = "cancelable";

    private LoadingCallback mLoadingCallback;

    public static LoadingFragment newInstance(boolean cancelable) {
        LoadingFragment fragment = new LoadingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_CANCELABLE, cancelable);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setLoadingCallback(LoadingCallback loadingCallback) {
        this.mLoadingCallback = loadingCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        setCancelable(getArguments() != null && getArguments().getBoolean(KEY_CANCELABLE));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        // Back always reaches this listener, also when the dialog is not cancelable, so a caller
        // with a callback can stop its work.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && mLoadingCallback != null) {
                    mLoadingCallback.callback();
                    dismissAllowingStateLoss();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loading, container, false);
    }

    /**
     * 加载被取消时的回调
     */
    public interface LoadingCallback {
        void callback();
    }
}
