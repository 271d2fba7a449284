package com.zalrezo.mobileanjian.vip.view.floatview.control;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalrezo.mobileanjian.vip.view.floatview.manger.FloatViewLoacationManager;

/**
 * 收起后的悬浮小球：可拖动，松手后贴到屏幕边上，位置交给 FloatViewLoacationManager 记住；单击交给子类
 */
public abstract class BaseFloatSmallView extends FrameLayout implements View.OnClickListener {

    protected int screenWidth;
    protected ImageView mSmallI;
    protected WindowManager.LayoutParams mParams;
    protected WindowManager mWindowManager;
    protected boolean isAddWm;
    protected int mNewConfig;

    private float mDownX;
    private float mDownY;
    private int mStartX;
    private int mStartY;
    private boolean isDrag;

    public BaseFloatSmallView(Context context) {
        super(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mNewConfig = getResources().getConfiguration().orientation;
        mSmallI = new ImageView(context);
        addView(mSmallI);
        mParams = new WindowManager.LayoutParams();
        mParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        mParams.format = PixelFormat.RGBA_8888;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        setParams(mParams);
        setOnClickListener(this);
    }

    protected abstract void setParams(WindowManager.LayoutParams mParams);

    public abstract void updateViewLayout();

    protected abstract void flodSide(float left);

    public void addFloat() {
        if (!isAddWm) {
            mWindowManager.addView(this, mParams);
            isAddWm = true;
        }
    }

    public void removeFloat() {
        if (isAddWm) {
            mWindowManager.removeView(this);
            isAddWm = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStartX = mParams.x;
                mStartY = mParams.y;
                isDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (isDrag || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    isDrag = true;
                    mParams.x = (int) (mStartX + dx);
                    mParams.y = (int) (mStartY + dy);
                    if (isAddWm) {
                        mWindowManager.updateViewLayout(this, mParams);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDrag) {
                    flodSide(mParams.x);
                    saveLocation();
                } else {
                    performClick();
                }
                break;
        }
        return true;
    }

    /**
     * 记下停靠的一侧和高度，下次打开时小球回到这里
     */
    private void saveLocation() {
        FloatViewLoacationManager manager = FloatViewLoacationManager.getInstance();
        manager.isRight = mParams.x > 0;
        manager.getSmallLocation(getContext());
        manager.updateLocation(getContext(), mParams.x, mParams.y);
    }
}
