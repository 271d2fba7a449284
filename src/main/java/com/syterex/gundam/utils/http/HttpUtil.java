package com.syterex.gundam.utils.http;

import com.google.gson.reflect.TypeToken;
import com.syterex.core.utils.jsons.JsonUtil;

/**
 * 接口返回数据的转换
 */
public class HttpUtil {

    private HttpUtil() {
    }

    /**
     * 按 typeToken 描述的类型解析 json，失败返回 null
     */
    public static Object dataSwitch(String json, TypeToken typeToken) {
        return JsonUtil.parsData(json, typeToken);
    }
}
