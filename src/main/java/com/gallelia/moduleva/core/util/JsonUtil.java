/*
 * Wraps Gson to turn JSON into typed objects and objects back into JSON, building a new Gson on
 * every call. Three of the four methods catch exceptions, print the stack trace and return null,
 * so callers must check for null.
 */
package com.gallelia.moduleva.core.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil {

    /**
     * The TypeToken carries the full generic type, so a TypeToken<List<Foo>> yields Foo elements
     * and not maps. Malformed JSON returns null.
     */
    public static <T> T parsData(String josnStr, TypeToken<T> typeToken) {
        T list = null;
        try {
            Gson gson = new Gson();
            list = gson.fromJson(josnStr, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static <T> T parserTFromJson(String pJsonStr, Class<T> pClass) {
        T _T = null;

        try {
            // Null or empty input skips Gson and returns null.
            if (!TextUtils.isEmpty(pJsonStr)) {

                Gson _Gson = new Gson();
                _T = _Gson.fromJson(pJsonStr, pClass);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _T;

    }


    public static <T> List<T> fromJSonList(String json, Class<T> cls) {
        Gson gson = new Gson();
        // Builds List<cls> at runtime, because a generic list type cannot be written as a class
        // literal. Unlike the other helpers, malformed JSON throws to the caller.
        Type type = TypeToken.getParameterized(List.class, cls).getType();
        List<T> list = gson.fromJson(json, type);
        return list;
    }

    /**
     * 将对象转为 JSON 字符串，失败时返回 null
     * @param o
     * @return
     */
    public static String objectToString(Object o) {
        String str = null;
        try {
            Gson gson = new Gson();
            str = gson.toJson(o);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
