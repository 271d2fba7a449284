package com.zalrezo.mobileanjian.vip.utils;

import com.google.gson.Gson;

/**
 * Gson 转换工具类
 */
public class GsonExUtil {

    private static final Gson GSON = new Gson();

    private GsonExUtil() {
    }

    /**
     * json 转对象，解析失败返回 null
     */
    public static <T> T parsData(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 对象转 json
     */
    public static String class2Data(Object object) {
        return GSON.toJson(object);
    }
}
