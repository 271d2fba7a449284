package com.zalrezo.mobileanjian.vip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母快速索引条：竖排显示A-Z和#，手指按下或滑过某个字母时回调该字母。
 */
public class QuickIndexBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private Paint mPaint;
    private float mCellHeight;
    private int mCellWidth;
    /**
     * 上次回调的字母位置，同一字母只回调一次
     */
    private int mLastIndex = -1;
    private OnLettersRefreshListener mListener;

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCellWidth = getMeasuredWidth();
        mCellHeight = getMeasuredHeight() * 1.0f / LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect bounds = new Rect();
        for (int i = 0; i < LETTERS.length; i++) {
            String letter = LETTERS[i];
            mPaint.getTextBounds(letter, 0, letter.length(), bounds);
            float x = mCellWidth / 2.0f - bounds.width() / 2.0f;
            float y = mCellHeight / 2.0f + bounds.height() / 2.0f + i * mCellHeight;
            canvas.drawText(letter, x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = (int) (event.getY() / mCellHeight);
                if (index >= 0 && index < LETTERS.length && index != mLastIndex) {
                    mLastIndex = index;
                    if (mListener != null) {
                        mListener.onLetterRefresh(LETTERS[index]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastIndex = -1;
                break;
            default:
                break;
        }
        return true;
    }

    public void setListener(OnLettersRefreshListener listener) {
        this.mListener = listener;
    }

    /**
     * 字母选中回调
     */
    public interface OnLettersRefreshListener {
        void onLetterRefresh(String letter);
    }
}
