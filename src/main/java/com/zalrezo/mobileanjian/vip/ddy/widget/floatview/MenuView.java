/*
 * An image view that the user drags inside its parent and that snaps to the left side when
 * released. Touch events first go to a GestureDetector, so a plain tap fires the click listener.
 * Otherwise, moves relayout the view, kept within the parent's bounds, and ACTION_UP calls toEdge.
 * The global layout listener refreshes the cached sizes on every layout pass. It also reapplies
 * the last position saved by toEdge, so a later parent layout does not undo the snap.
 */
package com.zalrezo.mobileanjian.vip.ddy.widget.floatview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.blankj.utilcode.util.ConvertUtils;

public class MenuView extends AppCompatImageView {

    /**
     * 手势事件
     */
    private ClickGestureListener gestureListener = new ClickGestureListener();

    /**
     * 手势监听
     */
    private GestureDetector gestureDetector = new GestureDetector(getContext(), gestureListener);

    /**
     * Touch point at ACTION_DOWN, in view coordinates. It is not updated while dragging: each
     * layout moves the view under the finger, so the offset from this point stays equal to the
     * drag distance.
     */
    private float downX;
    private float downY;

    /**
     * The view's own measured size, with the parent's size in maxWidth and maxHeight. The global
     * layout listener refreshes both; dragging and toEdge read them, so they are zero until the
     * first layout pass.
     */
    private int width;
    private int height;

    private int maxWidth;
    private int maxHeight;


    /**
     * 上次归位到边界后的布局位置，重新布局时用于恢复
     */
    private int lastL;
    private int lastT;
    private int lastR;
    private int lastB;

    /**
     * Pixel margins converted from dp in initView. toEdge keeps the view navigationBarHeight above
     * the parent's bottom and statusBarHeight below its top, and puts its left side edgeWidth from
     * the parent's left.
     */
    private int navigationBarHeight;
    private int statusBarHeight;

    private int edgeWidth;

    public MenuView(Context context) {
        this(context, null);
    }

    public MenuView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        navigationBarHeight = ConvertUtils.dp2px(36);
        statusBarHeight = ConvertUtils.dp2px(18);
        edgeWidth = ConvertUtils.dp2px(12);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * 布局绘制监听
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            width = getMeasuredWidth();
            height = getMeasuredHeight();

            // The parent's measured size is the area that dragging and snapping keep the view
            // inside.
            View view = (View) getParent();
            maxWidth = view.getMeasuredWidth();
            maxHeight = view.getMeasuredHeight();

            // lastL equals edgeWidth once toEdge has run, so zero here means no snap has happened
            // yet and the current layout is kept.
            if (lastL != 0 && lastR != 0) {
                layout(lastL, lastT, lastR, lastB);
            }
        }
    };

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        gestureListener.setOnClickListener(onClickListener, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Super runs first so View's standard handling still sees every event; its return value is
        // ignored.
        super.onTouchEvent(event);
        // On a tap's ACTION_UP the detector returns true through onSingleTapUp, so the method
        // returns before toEdge. On ACTION_DOWN it returns false and the code falls through to
        // record the down point.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                //移动超过阈值才拖动
                float xDelta = (event.getX() - downX);
                float yDelta = (event.getY() - downY);
                // Moves of 5 px or less are ignored so a shaky tap does not shift the view.
                // Example: down at x=20 and finger now at x=32 gives a delta of 12, so a left edge
                // of 100 becomes 112.
                if (Math.abs(xDelta) > 5 || Math.abs(yDelta) > 5) {
                    int l = (int) (getLeft() + xDelta);
                    int r = l + width;
                    int t = (int) (getTop() + yDelta);
                    int b = t + height;

                    // Keeps the view inside the parent. With width 60 and maxWidth 1080, l=1040
                    // gives r=1100, so r becomes 1080 and l becomes 1020.
                    if (l < 0) {
                        l = 0;
                        r = l + width;
                    } else if (r > maxWidth) {
                        r = maxWidth;
                        l = r - width;
                    }

                    if (t < 0) {
                        t = 0;
                        b = t + height;
                    } else if (b > maxHeight) {
                        b = maxHeight;
                        t = b - height;
                    }

                    layout(l, t, r, b);
                    return true;
                }

                // A move below the threshold leaves the switch and still returns true, so later
                // events of the gesture keep arriving.
                break;
            case MotionEvent.ACTION_UP:
                toEdge();
                return true;
        }
        return true;
    }

    /**
     * 归位到边界
     */
    private void toEdge() {
        // The vertical position is kept, while the horizontal one is always reset to edgeWidth
        // from the left.
        int t = getTop();
        int b = getBottom();
        int l = edgeWidth;
        int r = l + width;
        //顶部状态栏的边界判断
        if (t < statusBarHeight) {
            t = statusBarHeight;
            b = t + height;
        } else if (b > maxHeight - navigationBarHeight) {//底部导航栏的边界判断
            t = maxHeight - navigationBarHeight - height;
            b = maxHeight - navigationBarHeight;
        }

        // Saved so onGlobalLayout can restore this position after later layout passes.
        lastL = l;
        lastT = t;
        lastR = r;
        lastB = b;

        layout(l, t, r, b);
    }


    /**
     * 手势监听具体实现
     */
    private static class ClickGestureListener extends GestureDetector.SimpleOnGestureListener {
        private OnClickListener onClickListener;
        private MenuView menuView;

        public void setOnClickListener(OnClickListener onClickListener, MenuView menuView) {
            this.onClickListener = onClickListener;
            this.menuView = menuView;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (onClickListener != null) {
                onClickListener.onClick(menuView);
            }
            // Returning true makes the detector report the tap as handled, which ends onTouchEvent
            // before toEdge.
            return true;
        }
    }
}
