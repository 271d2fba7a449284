// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.GsonUtils): the real library is served
// only as androidx builds, which clash with support 28 here. Written from the app's callers: JSON
// through one shared Gson.
package com.blankj.utilcode.util;

import com.google.gson.Gson;

public final class GsonUtils {
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
