package com.zalrezo.mobileanjian.vip.view.floatview.control;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zalrezo.core.content.loadstate.IView;
import com.zalrezo.mobileanjian.vip.view.floatview.manger.FloatViewLoacationManager;

/**
 * 悬浮大圆（运行/录制控制面板）的窗口基类：在其它应用之上以 WindowManager 悬浮窗显示，
 * 位置取自 FloatViewLoacationManager 保存的圆心
 */
public abstract class BaseFloatControlView extends FrameLayout implements IView {

    protected WindowManager mWindowManager;
    protected WindowManager.LayoutParams mParams;
    protected boolean isAddWm;

    public BaseFloatControlView(Context context) {
        super(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initDataBeforView();
        initView();
        initDataAfterView();
        initListener();
    }

    @Override
    public void initDataBeforView() {
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
    }

    public void addFloat() {
        if (isAddWm) {
            return;
        }
        mParams = new WindowManager.LayoutParams();
        mParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        mParams.format = PixelFormat.RGBA_8888;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.gravity = Gravity.TOP | Gravity.LEFT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        setLocation();
        mWindowManager.addView(this, mParams);
        isAddWm = true;
    }

    public void removeFloat() {
        if (isAddWm) {
            mWindowManager.removeView(this);
            isAddWm = false;
        }
    }

    /**
     * 横竖屏切换后按保存的圆心重新摆放
     */
    public void configurationChanged(Configuration newConfig) {
        if (isAddWm) {
            setLocation();
            mWindowManager.updateViewLayout(this, mParams);
        }
    }

    private void setLocation() {
        Point p = FloatViewLoacationManager.getInstance().getBigLocation(getContext());
        mParams.x = p.x;
        mParams.y = p.y;
    }
}
