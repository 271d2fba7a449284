// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.Utils): the real library is served only
// as androidx builds, which clash with support 28 here. Written from the app's callers: keeps the
// Application the other util stand-ins need.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private static Application sApp;

    private Utils() {
    }

    public static void init(Application app) {
        if (app != null) {
            sApp = app;
        }
    }

    /** The Application given to init(), else the running one (found once through ActivityThread). */
    static Application getApp() {
        if (sApp == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                sApp = (Application) activityThread.getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("Utils: no Application, call Utils.init first", e);
            }
            if (sApp == null) {
                throw new IllegalStateException("Utils: no Application, call Utils.init first");
            }
        }
        return sApp;
    }
}
