/*
 * Wraps one shared Gson instance that parses JSON into classes or generic types, with one variant
 * that logs and returns null instead of throwing.
 */
package com.belsara.dudusns.dudu_library.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson 解析工具
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * 解析失败（格式错误或内容为空）时返回null，不抛异常。
     */
    public static <T> T fromJsonSafe(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException | IllegalStateException e) {
            LogUtils.e("fromJsonSafe " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * 解析失败时抛出 JsonParseException。
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * Same as fromJson under a second name.
     */
    public static <T> T parse(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    /**
     * type 为列表类型，如 new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType()；返回该类型的对象
     */
    public static <T> T fromJsonList(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
