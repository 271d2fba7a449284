package com.zalrezo.mobileanjian.vip.view.floatview.manger;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.app.OneClickImageSelectActivity;
import com.zalrezo.mobileanjian.vip.view.floatview.event.FloatPointItemDragEvent;
import com.zalrezo.mobileanjian.vip.view.floatview.model.FloatPointInfo;
import com.zalrezo.util.ScreenUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击脚本的点位：数据（按序号的屏幕坐标）和屏幕上可拖动的点位标记；
 * 长按一个点位去选图，把它设成智能点（OneClickImageSelectActivity）；点位生成 MQ 代码
 */
public class FloatPointManager {

    private static FloatPointManager mInstance;

    private List<FloatPointInfo> mPointDate = new ArrayList<FloatPointInfo>();
    private List<PointView> mPointViews = new ArrayList<PointView>();
    private boolean isSave = true;

    private FloatPointManager() {
        EventBus.getDefault().register(this);
    }

    public static FloatPointManager getInstance() {
        if (mInstance == null) {
            mInstance = new FloatPointManager();
        }
        return mInstance;
    }

    public List<FloatPointInfo> getmPointDate() {
        return mPointDate;
    }

    public void setmPointDate(List<FloatPointInfo> pointDate) {
        hideAllPoint();
        mPointDate = pointDate;
    }

    public boolean isEmpty() {
        return mPointDate.isEmpty();
    }

    public void setIsSave(boolean isSave) {
        this.isSave = isSave;
    }

    /**
     * 在屏幕中央加一个新点位（序号接在最后）
     */
    public void addFloatPointItemDrag(Context context) {
        FloatPointInfo info = new FloatPointInfo();
        info.setIndex(mPointDate.isEmpty() ? 1 : mPointDate.get(mPointDate.size() - 1).getIndex() + 1);
        info.setX(ScreenUtil.getCurrentScreenWidth1(context) / 2);
        info.setY(ScreenUtil.getCurrentScreenHeight1(context) / 2);
        mPointDate.add(info);
        isSave = false;
        addPointView(context, info);
    }

    public void showAllPoint(Context context) {
        hideAllPoint();
        for (FloatPointInfo info : mPointDate) {
            addPointView(context, info);
        }
    }

    private void hideAllPoint() {
        for (PointView view : mPointViews) {
            view.remove();
        }
        mPointViews.clear();
    }

    public void clearFloatPointInfo() {
        hideAllPoint();
        mPointDate = new ArrayList<FloatPointInfo>();
    }

    /**
     * 横竖屏切换：点位标记按各自坐标重新摆放
     */
    public void configurationChangePosition(Context context, int orientation) {
        for (PointView view : mPointViews) {
            view.updatePosition();
        }
    }

    /**
     * 点位生成脚本代码：普通点按坐标点击，智能点先在屏幕上找附件里的图，找到才点
     */
    public String pointToCode(List<FloatPointInfo> pointInfoList) {
        StringBuilder sb = new StringBuilder();
        sb.append("Dim intX, intY\r\n");
        for (FloatPointInfo info : pointInfoList) {
            if (info.isSmartPoint()) {
                sb.append("FindPic 0, 0, 0, 0, \"Attachment:").append(info.getIndex())
                        .append(".png\", \"000000\", 0, 0.9, intX, intY\r\n");
                sb.append("If intX > -1 And intY > -1 Then\r\n");
                sb.append("    Tap intX, intY\r\n");
                sb.append("End If\r\n");
            } else {
                sb.append("Tap ").append(info.getX()).append(", ").append(info.getY()).append("\r\n");
            }
            sb.append("Delay 1000\r\n");
        }
        return sb.toString();
    }

    /**
     * 运行界面收起时点位标记离开屏幕（数据保留）
     */
    public void onEventMainThread(FloatPointItemDragEvent.CloseEvent event) {
        hideAllPoint();
    }

    private void addPointView(Context context, FloatPointInfo info) {
        PointView view = new PointView(context, info);
        view.add();
        mPointViews.add(view);
    }

    /**
     * 一个点位标记：显示序号，拖动改坐标，长按设智能点
     */
    private class PointView extends TextView {
        private final FloatPointInfo mInfo;
        private final WindowManager mWindowManager;
        private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        private final int mRadius;
        private boolean isAdd;
        private float mDownX;
        private float mDownY;
        private int mStartX;
        private int mStartY;
        private boolean isDrag;

        PointView(Context context, FloatPointInfo info) {
            super(context);
            mInfo = info;
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mRadius = ScreenUtil.dip2px(context, 20);
            setText(String.valueOf(info.getIndex()));
            setGravity(Gravity.CENTER);
            setTextColor(0xFFFFFFFF);
            setBackgroundResource(R.drawable.bg_float_point);
            mParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            mParams.format = PixelFormat.RGBA_8888;
            mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            mParams.gravity = Gravity.TOP | Gravity.LEFT;
            mParams.width = mRadius * 2;
            mParams.height = mRadius * 2;
            setPosition();
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent(getContext(), OneClickImageSelectActivity.class);
                    intent.putExtra(OneClickImageSelectActivity.EXTRA_FLOAT_POINT_INFO, mInfo);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                    return true;
                }
            });
        }

        private void setPosition() {
            mParams.x = mInfo.getX() - mRadius;
            mParams.y = mInfo.getY() - mRadius;
        }

        void add() {
            mWindowManager.addView(this, mParams);
            isAdd = true;
        }

        void remove() {
            if (isAdd) {
                mWindowManager.removeView(this);
                isAdd = false;
            }
        }

        void updatePosition() {
            setPosition();
            if (isAdd) {
                mWindowManager.updateViewLayout(this, mParams);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mStartX = mInfo.getX();
                    mStartY = mInfo.getY();
                    isDrag = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - mDownX;
                    float dy = event.getRawY() - mDownY;
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (isDrag || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                        isDrag = true;
                        cancelLongPress();
                        mInfo.setX((int) (mStartX + dx));
                        mInfo.setY((int) (mStartY + dy));
                        isSave = false;
                        updatePosition();
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (isDrag) {
                        return true;
                    }
                    break;
            }
            return super.onTouchEvent(event);
        }
    }
}
