package com.zalrezo.mobileanjian.vip.view.floatview.control;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.view.floatview.manger.FloatViewLoacationManager;
import com.zalrezo.util.ScreenUtil;

/**
 * 脚本运行中 / 录制中的小图标：可拖动（isMove），松手后贴边收起（isFlodSide），单击交给子类
 */
public abstract class BaseFloatRunOrRecordSmallView extends FrameLayout implements View.OnClickListener {

    protected boolean isFlodSide;
    protected boolean isMove = true;
    protected boolean isMoveing;
    protected ImageView mSmallI;
    protected WindowManager.LayoutParams mParams;
    protected WindowManager mWindowManager;

    private boolean isAddWm;
    private float mDownX;
    private float mDownY;
    private int mStartX;
    private int mStartY;

    public BaseFloatRunOrRecordSmallView(Context context) {
        super(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mSmallI = new ImageView(context);
        mSmallI.setImageResource(R.drawable.btn_float_run);
        addView(mSmallI);
        mParams = new WindowManager.LayoutParams();
        mParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        mParams.format = PixelFormat.RGBA_8888;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.gravity = Gravity.TOP | Gravity.LEFT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Point p = FloatViewLoacationManager.getInstance().getRedSmallLocation(context);
        mParams.x = p.x;
        mParams.y = p.y;
        setOnClickListener(this);
    }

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

    /**
     * 可放置图标的高度范围（屏幕高减去图标高）
     */
    public float getYInScreen(Context context, int screenHeight) {
        return screenHeight - mSmallI.getHeight();
    }

    /**
     * 贴到较近的一边并收起
     */
    public void flodSide(Context context, int x) {
        int screenWidth = ScreenUtil.getCurrentScreenWidth1(context);
        if (x + getWidth() / 2 <= screenWidth / 2) {
            mParams.x = 0;
            mSmallI.setImageResource(R.drawable.float_right_logo);
        } else {
            mParams.x = screenWidth;
            mSmallI.setImageResource(R.drawable.float_logo);
        }
        isFlodSide = true;
        if (isAddWm) {
            mWindowManager.updateViewLayout(this, mParams);
        }
    }

    /**
     * 拖动结束
     */
    public void actionUp(MotionEvent event) {
        isMoveing = false;
        flodSide(getContext(), mParams.x);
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
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (isMove && (isMoveing || Math.abs(dx) > slop || Math.abs(dy) > slop)) {
                    isMoveing = true;
                    mParams.x = (int) (mStartX + dx);
                    mParams.y = (int) (mStartY + dy);
                    if (isAddWm) {
                        mWindowManager.updateViewLayout(this, mParams);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isMoveing) {
                    actionUp(event);
                } else {
                    performClick();
                }
                break;
        }
        return true;
    }
}
