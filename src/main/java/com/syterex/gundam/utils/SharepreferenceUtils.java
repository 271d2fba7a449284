package com.syterex.gundam.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 以 json 形式把对象存进 SharedPreferences，同时记下对象的类名，读取时按类名还原
 */
public class SharepreferenceUtils {

    private static final String CLASS_NAME_SUFFIX = "_class_name";

    private SharepreferenceUtils() {
    }

    public static void saveClass(Context context, String fileName, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (object == null) {
            editor.remove(key).remove(key + CLASS_NAME_SUFFIX);
        } else {
            editor.putString(key, new Gson().toJson(object))
                    .putString(key + CLASS_NAME_SUFFIX, object.getClass().getName());
        }
        editor.apply();
    }

    /**
     * 读取 saveClass 保存的对象，没有或解析失败返回 null
     */
    public static Object jsonToClass(Context context, String fileName, String key) {
        SharedPreferences share = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String json = share.getString(key, null);
        String className = share.getString(key + CLASS_NAME_SUFFIX, null);
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, Class.forName(className));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
