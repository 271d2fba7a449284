package com.beltato.tiantian.Global;

import android.content.Context;
import android.graphics.Point;
import android.view.Window;
import android.view.WindowManager;

/**
 * 全屏窗口在系统调整窗口大小时的修正
 */
public class ViewUtil {

    private ViewUtil() {
    }

    /**
     * 窗口是否为全屏窗口（FLAG_FULLSCREEN）
     */
    public static boolean isFullScreenWindow(Window window) {
        return window != null
                && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * 窗口与屏幕对齐时，让窗口按屏幕的实际大小铺满整个屏幕
     */
    public static void adjustWindowReal(Window window) {
        WindowManager wm = (WindowManager) window.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point realSize = new Point();
        wm.getDefaultDisplay().getRealSize(realSize);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.setLayout(realSize.x, realSize.y);
    }

    /**
     * 内容区域有偏移时，恢复为普通的 MATCH_PARENT 窗口，由系统留出内边距
     */
    public static void resetWindowToPadding(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
