/*
 * Tracks where the round floating button sits by storing its centre rather than its top-left
 * corner. The centre is kept once in portrait coordinates and once rotated into landscape
 * coordinates, so the position carries across a screen rotation. Callers get a window corner for a
 * given radius from the get methods, and report a dragged corner back through updateLocation.
 * updateLocation uses the radius from the most recent get call to recover and clamp the centre.
 * initLocationInfo loads the saved centre or picks a default, and onDestory saves it back.
 */
package com.zalrezo.mobileanjian.vip.view.floatview.manger;

import android.content.Context;
import android.graphics.Point;

import com.zalrezo.mobileanjian.vip.utils.Util;
import com.zalrezo.mobileanjian.vip.view.floatview.model.FloatLocationInfo;
import com.zalrezo.util.ScreenUtil;

/**
 * 悬浮窗位置协调者
 */
public class FloatViewLoacationManager {

    /**
     * Created lazily by getInstance on first use and shared by all callers.
     */
    private static FloatViewLoacationManager manager = null;

    public FloatLocationInfo mLoacationInfo;
    private static final String SHARE_FLOAT_VIEW_FILE = "share_float_view_file";
    private static final String SHARE_FLOAT_VIEW_BIG_NODE = "share_float_view_big_node";
    private static final String SHARE_FLOAT_VIEW_SMALL_NODE = "share_float_view_small_node";
    public boolean isRight = false;

    /**
     * Radius from the last centreLToFloatL call. floatLToCentreL depends on it, so a get method
     * must run before updateLocation.
     */
    private int mCurrRadius;


    private FloatViewLoacationManager() {

    }

    public static FloatViewLoacationManager getInstance() {
        if (manager == null) {
            manager = new FloatViewLoacationManager();
        }
        return manager;
    }


    public Point getBigLocation(Context mContext) {

        // Writing the corner straight back clamps the stored centre, so the whole 85dp circle
        // stays on screen.
        Point p = centreLToFloatL(mContext, mLoacationInfo, ScreenUtil.dip2px(mContext, 85));

        updateLocation(mContext, p.x, p.y);

        return p;
    }

    public Point getSmallLocation(Context mContext) {
        Point p ;
        // The radii here are raw pixel values, unlike the dip2px radius used for the big view.
        if (ScreenUtil.getCurrentScreenWidth(mContext)>1000){
            p = centreLToFloatL(mContext, mLoacationInfo, 91);
        }else {
            p = centreLToFloatL(mContext, mLoacationInfo, 64);
        }

        return p;
    }

    public Point getRedSmallLocation(Context mContext) {

        Point p = centreLToFloatL(mContext, mLoacationInfo, 50);
        return p;
    }

    /**
     * 通过float窗口的左上角半径 计算  圆心
     *
     * @param mContext
     */
    public void updateLocation(Context mContext, int x, int y) {
        mLoacationInfo = floatLToCentreL(mContext, x, y);
    }


    public void initLocationInfo(Context mContext) {
        mLoacationInfo = readLoacationInfo(mContext);
        if (mLoacationInfo == null) {
            int w = ScreenUtil.getCurrentScreenWidth1(mContext);
            int h = ScreenUtil.getCurrentScreenHeight1(mContext);
            int cx;
            int cy;
            if (ScreenUtil.isOrientationLandscape(mContext)) {
                // The default centre sits three quarters along the long side and mid-way across
                // the short one. On a 1080x1920 portrait screen that is (540, 1440).
                cx = (int) (w * 0.75);
                cy = h / 2;
            } else {
                cx = w / 2;
                cy = (int) (h * 0.75);
            }
            mLoacationInfo = getLocationInfo(mContext, cx, cy);
        }
    }



    private FloatLocationInfo getLocationInfo(Context mContext, int cx, int cy) {
        FloatLocationInfo info = new FloatLocationInfo();
        int w = ScreenUtil.getCurrentScreenWidth1(mContext);
        int h = ScreenUtil.getCurrentScreenHeight1(mContext);

        // The centre is mapped between orientations by rotating the axes. In portrait, P is the
        // point itself and H is (cy, |cx - w|). In landscape, H is the point and P is (|cy - h|,
        // cx). Example: portrait 1080x1920 with centre (540, 1440) gives P = (540, 1440) and H =
        // (1440, 540), which centreLToFloatL then reads in landscape.
        if (ScreenUtil.isOrientationLandscape(mContext)) {

            info.setHx(cx);
            info.setHy(cy);

            info.setPx(Math.abs(cy - h));
            info.setPy(cx);
        } else {

            info.setPx(cx);
            info.setPy(cy);

            info.setHx(cy);
            info.setHy(Math.abs(cx - w));
        }
        return info;
    }

    /**
     * 带入圆形的位置
     *
     * @param info
     * @return
     */
    private Point centreLToFloatL(Context mContext, FloatLocationInfo info, int r) {
        // Example: a portrait centre P = (540, 1440) with r = 64 gives a top-left corner of (476,
        // 1376). With no stored info the corner is (r, r).
        mCurrRadius = r;
        Point p = new Point();
        if (info != null) {
            int x = 0;
            int y = 0;

            if (ScreenUtil.isOrientationLandscape(mContext)) {

                x = (int) info.getHx();
                y = (int) info.getHy();
            } else {
                x = (int) info.getPx();
                y = (int) info.getPy();
            }


            p.x = x - r;
            p.y = y - r;
        } else {
            p.x = r;
            p.y = r;
        }

        return p;
    }

    /**
     * 通过float窗口的左上角半径 计算  圆心
     *
     * @param mContext
     * @param x
     * @param y
     * @return
     */
    private FloatLocationInfo floatLToCentreL(Context mContext, int x, int y) {
        int w = ScreenUtil.getCurrentScreenWidth1(mContext);
        int h = ScreenUtil.getCurrentScreenHeight1(mContext);

        // The centre is clamped into [r, w - r] by [r, h - r] so the circle stays on screen. For
        // example, x = -100 with r = 64 gives cx = -36, which is raised to 64.
        int cx = x + mCurrRadius;
        int cy = y + mCurrRadius;

        cx = cx < mCurrRadius ? mCurrRadius : cx;
        cx = cx > w - mCurrRadius ? w - mCurrRadius : cx;


        cy = cy < mCurrRadius ? mCurrRadius : cy;
        cy = cy > h - mCurrRadius ? h - mCurrRadius : cy;
        return getLocationInfo(mContext, cx, cy);
    }


    private FloatLocationInfo readLoacationInfo(Context context) {
        FloatLocationInfo info = (FloatLocationInfo) Util.jsonToClass(context, SHARE_FLOAT_VIEW_FILE, SHARE_FLOAT_VIEW_BIG_NODE);
        return info;
    }

    public void onDestory(Context context) {

        if (mLoacationInfo != null) {
            // Saving and reading both use only the big-node key. Clearing the field afterwards
            // means the next initLocationInfo reloads from storage.
            Util.saveClass(context, SHARE_FLOAT_VIEW_FILE, SHARE_FLOAT_VIEW_BIG_NODE, mLoacationInfo);
            mLoacationInfo = null;
        }
    }

}
