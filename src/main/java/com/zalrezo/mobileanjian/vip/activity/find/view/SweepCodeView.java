package com.zalrezo.mobileanjian.vip.activity.find.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫码框：四角的边框和上下移动的扫描线
 */
public class SweepCodeView extends View {

    private static final int CORNER = 40;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mLineY;

    public SweepCodeView(Context context) {
        super(context);
    }

    public SweepCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        mPaint.setColor(Color.parseColor("#1E90FF"));
        mPaint.setStrokeWidth(6);
        canvas.drawLine(0, 0, CORNER, 0, mPaint);
        canvas.drawLine(0, 0, 0, CORNER, mPaint);
        canvas.drawLine(w - CORNER, 0, w, 0, mPaint);
        canvas.drawLine(w, 0, w, CORNER, mPaint);
        canvas.drawLine(0, h, CORNER, h, mPaint);
        canvas.drawLine(0, h - CORNER, 0, h, mPaint);
        canvas.drawLine(w - CORNER, h, w, h, mPaint);
        canvas.drawLine(w, h - CORNER, w, h, mPaint);
        mPaint.setStrokeWidth(2);
        canvas.drawLine(0, mLineY, w, mLineY, mPaint);
        if (h > 0) {
            mLineY = (mLineY + 8) % h;
            postInvalidateDelayed(30);
        }
    }
}
