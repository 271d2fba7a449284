// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.SPUtils): the real library is served only
// as androidx builds, which clash with support 28 here. Written from the app's callers: a default
// SharedPreferences store ("spUtils") with the getters and setters the app calls.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {
    private static final String DEFAULT_NAME = "spUtils";
    private static SPUtils sDefault;

    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    public static synchronized SPUtils getInstance() {
        if (sDefault == null) {
            sDefault = new SPUtils(Utils.getApp().getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE));
        }
        return sDefault;
    }

    public void put(String key, String value) {
        put(key, value, false);
    }

    /** isCommit true writes synchronously (commit), false in the background (apply). */
    public void put(String key, String value, boolean isCommit) {
        finish(sp.edit().putString(key, value), isCommit);
    }

    public void put(String key, boolean value, boolean isCommit) {
        finish(sp.edit().putBoolean(key, value), isCommit);
    }

    /** The stored string, or "" when there is none. */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    /** The stored flag, or false when there is none. */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    private static void finish(SharedPreferences.Editor editor, boolean isCommit) {
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
