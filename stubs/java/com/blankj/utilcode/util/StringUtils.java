// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.StringUtils): the real library is served
// only as androidx builds, which clash with support 28 here. Written from the app's callers: a
// string resource of the running app.
package com.blankj.utilcode.util;

import android.support.annotation.StringRes;

public final class StringUtils {
    private StringUtils() {
    }

    public static String getString(@StringRes int id) {
        return Utils.getApp().getString(id);
    }
}
