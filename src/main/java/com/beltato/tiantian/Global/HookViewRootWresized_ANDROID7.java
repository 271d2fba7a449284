/*
 * Intercepts the resize callback of ViewRootImpl's inner W class on API 24–25 and adjusts
 * full-screen decor windows before passing the call on. hook follows the ancestor reference to the
 * ViewRootImpl, checks that its context is a DecorContext, and reads its window. For a full-screen
 * window it posts either adjustWindowReal or resetWindowToPadding to the main looper, depending on
 * the content insets. Whenever the ancestor is present, it then calls backup2, which invokes
 * dispatchResized with the same arguments.
 */
package com.beltato.tiantian.Global;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;

import com.lody.virtual.helper.utils.Reflect;

public class HookViewRootWresized_ANDROID7 {
    public static String className = "android.view.ViewRootImpl$W";
    public static String methodName = "resized";
    /**
     * The descriptor lists the eleven parameters hook takes after _this, in the same order, with a
     * void return.
     */
    public static String methodSig = "(Landroid/graphics/Rect;Landroid/graphics/Rect;Landroid/graphics/Rect;Landroid/graphics/Rect;Landroid/graphics/Rect;Landroid/graphics/Rect;ZLandroid/content/res/Configuration;Landroid/graphics/Rect;ZZ)V";

    /**
     * SDK range, 24 to 25, that this signature is written for.
     */
    public static int minSDK = 24;
    public static int maxSDK = 25;

    public static void hook(final Object _this, Rect frame, Rect overscanInsets, Rect contentInsets,
                     Rect visibleInsets, Rect stableInsets, Rect backDropRect, boolean reportDraw,
                     Object newConfig, Rect backDropFrame, boolean forceLayout,
                     boolean alwaysConsumeNavBar) {
        //按着ViewRootImpl的代码怎么写的，就怎么样用原来的代码和反射拷贝过来（因为非public，所以用Reflect库，他会自动回调以前的方法）

        final Object mViewAncestor = Reflect.on(_this).get("mViewAncestor");
        // mViewAncestor holds the ViewRootImpl weakly, so get() returns null once it is released;
        // then nothing is adjusted or forwarded.
        Object ancestor = Reflect.on(mViewAncestor).call("get").get();
        if (ancestor == null) {
            return;
        }
        Object mContext = Reflect.on(ancestor).get("mContext");
        // Only a DecorContext is read for mPhoneWindow; any other context goes straight to
        // forwarding.
        if ( mContext.getClass().getName().equals("com.android.internal.policy.DecorContext") ) {
            final Window window = Reflect.on(mContext).get("mPhoneWindow");

            if (ViewUtil.isFullScreenWindow(window)) {
                // Top and left of 0 mean content starts at the screen corner; a top of 72 for a
                // status bar takes the else branch instead.
                if (contentInsets.top == 0 && contentInsets.left == 0) {

                    //TODO 这里会发生一个隐患：要是原始的窗口真的有占据全屏，那么本身不会进到这里，按当前的逻辑会被误判。后面可以考虑将SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN之类的方法也一起hook

                    // 窗口与屏幕对齐。这个时候如果是LayoutParams.MATCH_PARENT，则会占据整个全屏
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Posting to the main looper runs the window change on the UI thread
                            // after this callback has returned.
                            ViewUtil.adjustWindowReal(window);
                        }
                    }, 0);
                }else {

                    // 内容区域有偏移（如状态栏高度）时，把窗口恢复为带内边距的状态
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtil.resetWindowToPadding(window);
                        }
                    }, 0); //最小延迟就可以了
                }
            }
        }

        // Forwarding runs for every call that found an ancestor, whether or not a window change
        // was posted.
        backup2(_this,frame,overscanInsets,contentInsets,visibleInsets,stableInsets,backDropRect,reportDraw,newConfig,backDropFrame,forceLayout,alwaysConsumeNavBar);

    }


    // 通过反射把调用转发给ViewRootImpl.dispatchResized
    public static void backup2(Object _this, Rect frame, Rect overscanInsets, Rect contentInsets,
                                Rect visibleInsets, Rect stableInsets, Rect backDropRect, boolean reportDraw,
                                Object newConfig, Rect backDropFrame, boolean forceLayout,
                                boolean alwaysConsumeNavBar) {
        final Object mViewAncestor = Reflect.on(_this).get("mViewAncestor");
        Object ancestor = Reflect.on(mViewAncestor).call("get").get();
        // The ancestor is read again and checked for null, since it may have been released after
        // hook checked it.
        if (ancestor != null) {
            Reflect.on(ancestor).call("dispatchResized", frame, overscanInsets, contentInsets,visibleInsets,stableInsets,backDropRect, reportDraw, newConfig, backDropFrame, forceLayout, alwaysConsumeNavBar);
        }
    }


    // 占位方法，正常情况下不会被执行
    public static void backup(Object _this, Rect frame, Rect overscanInsets, Rect contentInsets,
                               Rect visibleInsets, Rect stableInsets, Rect backDropRect, boolean reportDraw,
                               Object newConfig, Rect backDropFrame, boolean forceLayout,
                               boolean alwaysConsumeNavBar) {

        try {
            Log.w("TianTian","load should not be here");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
