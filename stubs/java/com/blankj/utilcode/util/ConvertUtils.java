// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.ConvertUtils): the real library is served
// only as androidx builds, which clash with support 28 here. Written from the app's callers.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class ConvertUtils {
    private ConvertUtils() {
    }

    /** dp to pixels at the screen density, rounded. */
    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
