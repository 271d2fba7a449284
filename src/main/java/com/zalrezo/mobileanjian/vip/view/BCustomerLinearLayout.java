/*
 * Linear layout that turns horizontal swipes into scrollLeft or scrollRight callbacks while
 * letting taps reach its children. onInterceptTouchEvent records where a gesture starts. It takes
 * the gesture from the children once the finger has moved sideways further than the touch slop.
 * The events then reach onTouch, the view's own touch listener, which on ACTION_UP picks a swipe
 * or a click by the horizontal distance. touchDownX is the state the two methods share.
 */
package com.zalrezo.mobileanjian.vip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class BCustomerLinearLayout extends LinearLayout implements View.OnTouchListener {
    private static final String TAG = "CustomerLinearLayout";
    /**
     * Receives swipe callbacks; when it is null a swipe is still consumed, just without a
     * callback.
     */
    public OnGestureChangeListener listener;
    private float touchDownX;
    private boolean mScrolling;

    public void setOnGestureChangeListener(OnGestureChangeListener listener) {
        this.listener = listener;
    }

    public BCustomerLinearLayout(Context context) {
        this(context,null);
    }

    public BCustomerLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BCustomerLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnTouchListener(this);
        // Being long-clickable makes super.onTouchEvent return true for ACTION_DOWN, so the rest
        // of the gesture keeps arriving at this view.
        this.setLongClickable(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts fresh: the start x and the scrolling flag are reset on
                // ACTION_DOWN.
                touchDownX = ev.getX();
                mScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts; vertical movement alone never causes
                // interception.
                if (Math.abs(touchDownX - ev.getX()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mScrolling = true;
                } else {
                    mScrolling = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                mScrolling = false;
                break;
        }
        // Returning true takes the rest of the gesture away from the child that received it.
        return mScrolling;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isDispatch = true;
        int eventAction = event.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                Log.e(TAG, "event down!");
                isDispatch = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                Log.e(TAG, "event : up");
                float touchUpX = event.getX(), mTouchSlop;
                // Positive when the finger moved left: down at x=300 and up at x=100 gives 200.
                mTouchSlop = touchDownX - touchUpX;
                Log.e(TAG, "dx:" + mTouchSlop);
                // Compared against the paging slop, not the touch slop used for interception; a
                // rightward move past it calls scrollRight.
                if (mTouchSlop < -ViewConfiguration.get(getContext()).getScaledPagingTouchSlop()) {
                    Log.e(TAG, "snap right");
                    if (null != listener) {//向右滑动
                        listener.scrollRight();
                    }
                    // A swipe leaves isDispatch true and skips super.onTouchEvent, so no click is
                    // performed for it.
                    break;
                }
                if (mTouchSlop > ViewConfiguration.get(getContext()).getScaledPagingTouchSlop()) {
                    Log.e(TAG, "snap left");
                    if (null != listener) {//向左滑动
                        listener.scrollLeft();
                    }
                    break;
                }
                Log.e(TAG, "snap click");
                // Movement within the paging slop is handled as an ordinary touch, which can end
                // in a click.
                isDispatch = super.onTouchEvent(event);
                break;
            default:
                isDispatch = super.onTouchEvent(event);
                break;
        }
        return isDispatch;
    }

    /**
     * 滑动监听接口类
     */
    public interface OnGestureChangeListener {
        /**
         * 向左滑动监听类
         */
        public void scrollLeft();

        /**
         * 向右滑动监听类
         */
        public void scrollRight();
    }
}
