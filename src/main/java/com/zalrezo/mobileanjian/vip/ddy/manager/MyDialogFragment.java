/*
 * Reusable dialog fragment that shows a caller-supplied view, sized as a fraction of the screen.
 * getInstance stores the view and validated width and height ratios. onCreateView returns that
 * view inside a titleless dialog with a transparent background. onStart, once the dialog window
 * exists, sets the width and optionally the height from the display metrics of the activity
 * recorded in onAttach. Because the view lives only in a field, a fragment recreated by the system
 * has no view and dismisses itself.
 */
package com.zalrezo.mobileanjian.vip.ddy.manager;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zalrezo.mobileanjian.vip.R;

/**
 * 构造复用dialog
 *
 */

public class MyDialogFragment extends DialogFragment {

    /**
     * Held only in memory, not in the fragment arguments, so it does not survive recreation.
     */
    private View mView;
    /**
     * Set in onAttach; onStart skips all sizing while it is null.
     */
    private FragmentActivity mActivity;
    /**
     * 默认宽度
     */
    public static final float WIDTH_RADIO = 0.75f;
    /**
     * 默认高度
     */
    public static final float HEIGHT_RADIO = 0.0f;
    /**
     * 最大范围
     */
    public static final float LENGTH_RADIO_MAX = 1.0f;
    /**
     * 最小范围
     */
    public static final float LENGTH_RADIO_MIN = 0.0f;

    /**
     * 宽度比率
     */
    private float mWidthRadio = WIDTH_RADIO;
    /**
     * 高度比率
     */
    private float mHeightRadio = HEIGHT_RADIO;
    /**
     * When true, onStart sets the dim amount to 0 so the area behind the dialog is not darkened;
     * it must be set before onStart runs to have any effect.
     */
    private boolean mIsShadowTransparent;

    /**
     * 获取实例
     *
     * @param view 自定义view布局
     * @return
     */
    public static MyDialogFragment getInstance(@NonNull View view) {
        // Uses the 0.75 default width and no fixed height.
        return getInstance(view, WIDTH_RADIO);
    }

    /**
     * 获取实例
     *
     * @param view        自定义view布局
     * @param widthRadio  弹出框占屏幕宽度的比例（大于0，小于1）
     * @return
     */
    public static MyDialogFragment getInstance(@NonNull View view,
                                               float widthRadio) {
        return getInstance(view, widthRadio, HEIGHT_RADIO);
    }

    /**
     * 获取实例
     *
     * @param view         自定义view布局
     * @param widthRadio   弹出框占屏幕宽度的比例（大于0，小于1）
     * @param heightRadio  弹出框占屏幕高度的比例（大于0，小于1）
     * @return
     */

    public static MyDialogFragment getInstance(@NonNull View view,
                                               float widthRadio, float heightRadio) {
        MyDialogFragment dialog = new MyDialogFragment();
        dialog.setCancelable(false); // 设置外部是否能够取消弹出框，true为可以 false为不可以
        dialog.setCanceledOnTouchOutside(false);// 设置点击外部是否可以取消弹出框
        dialog.mView = view;
        // Ratios must lie in (0, 1]; anything else keeps the default. For example, 1.5 leaves the
        // width at 0.75, and a height of 0 leaves the height unset.
        if (widthRadio > LENGTH_RADIO_MIN && widthRadio <= LENGTH_RADIO_MAX) {
            dialog.mWidthRadio = widthRadio;
        }
        if (heightRadio > LENGTH_RADIO_MIN && heightRadio <= LENGTH_RADIO_MAX) {
            dialog.mHeightRadio = heightRadio;
        }
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host is a FragmentActivity; any other host makes this cast throw
        // ClassCastException.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so that the style is already in place when the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog);
        // 被系统重建（如旋转屏幕）时已没有传入的布局，关闭空白弹框
        if (mView == null) {
            dismissAllowingStateLoss();
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, so the window changes are
        // skipped then.
        if (dialog != null) {
            // 去除背景主题的形状背影。

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null) {
                // The transparent window background means only the supplied view's own drawing is
                // seen.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        return mView;
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, so its window exists and setLayout takes effect from
        // here on.
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        if (mActivity == null) {
            return;
        }
        WindowManager windowManager = mActivity.getWindowManager();
        // Width example: a ratio of 0.75 on a 1080-pixel-wide display gives 810 pixels, truncated
        // by the int cast.
        windowManager.getDefaultDisplay().getMetrics(dm);

        //固定宽度
        int width = (int) (mWidthRadio * dm.widthPixels);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                if (mIsShadowTransparent) {
                    //只去除自己的阴影颜色，不影响其他地方
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.dimAmount = 0.0f;//去除阴影区域
                    // The dim flag stays set with an amount of 0, so no shade is drawn behind the
                    // dialog.
                    params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    window.setAttributes(params);
                }
                // A height ratio above 0 fixes the height, for example 0.5 on a 1920-pixel-high
                // display gives 960 pixels; otherwise the current layout height is kept.
                if (mHeightRadio > HEIGHT_RADIO) {
                    //屏幕高度比例乘以高
                    int height = (int) (mHeightRadio * dm.heightPixels);
                    window.setLayout(width, height);
                } else {
                    //高度沿用窗口当前高度
                    window.setLayout(width, window.getAttributes().height);

                }
            }
        }
    }

    /**
     * 显示弹出框
     *
     * @param activity
     */
    public void show(FragmentActivity activity) {
        if (activity != null) {
            // The activity's local class name serves as the fragment tag; a null activity does
            // nothing.
            show(activity.getFragmentManager(), activity.getLocalClassName());
        }
    }

    /**
     * 设置弹出框外部是否可以点击
     */
    public void setCanceledOnTouchOutside(boolean cancle) {
        // This only has an effect once the dialog exists; before that getDialog returns null and
        // the call does nothing, as when getInstance calls it.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancle);
        }
    }

    /**
     * 设置阴影是否透明
     *
     * @param isShadowTransparent true 透明，false 不透明
     */
    public void setIsShadowTransparent(boolean isShadowTransparent) {
        this.mIsShadowTransparent = isShadowTransparent;
    }

}
