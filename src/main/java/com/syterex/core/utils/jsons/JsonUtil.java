/*
 * Static helpers that turn JSON text into Java objects and back with Gson, making a new Gson
 * instance on every call. Each method catches any exception, prints its stack trace and returns
 * null instead of throwing, so callers must handle a null result.
 */
package com.syterex.core.utils.jsons;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * This class includes gson Json operation
 */
public class JsonUtil {

    /**
     * @param json
     * @param clazz
     * @return Json to Bean Object
     */
    public static Object parsData(String json, Class clazz) {
        Object obj = null;
        try {
            Gson gson = new Gson();
            obj = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * @param json
     * @param tt
     * @return JSON  to List Object
     */
    public static Object parsData(String json, TypeToken tt) {
        Object obj = null;
        try {
            Gson gson = new Gson();
            // tt.getType() keeps the full generic type, so a TypeToken for List<Foo> yields Foo
            // elements rather than the maps Gson builds for untyped JSON objects.
            obj = gson.fromJson(json, tt.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * @param obj
     * @return Objecet to JSON format
     */
    public static String objectToString(Object obj) {
        String result = null;
        try {
            Gson gson = new Gson();
            // By default Gson leaves out fields whose value is null.
            result = gson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static <T> Object parsListData(String json, Class clazz) {
        Object obj = null;
        try {
            Gson gson = new Gson();
            // Builds the list type at runtime from clazz. For example, Foo gives List<Foo>, so
            // "[{...},{...}]" becomes a list of Foo objects.
            Type type = TypeToken.getParameterized(List.class, clazz).getType();
            obj = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }
}
