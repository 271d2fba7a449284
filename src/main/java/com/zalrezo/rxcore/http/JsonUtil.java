package com.zalrezo.rxcore.http;

/**
 * Json 解析，与 com.syterex.core.utils.jsons.JsonUtil 相同
 */
public class JsonUtil {

    private JsonUtil() {
    }

    /**
     * Json 转对象，解析失败返回 null
     */
    public static Object parsData(String json, Class clazz) {
        return com.syterex.core.utils.jsons.JsonUtil.parsData(json, clazz);
    }
}
