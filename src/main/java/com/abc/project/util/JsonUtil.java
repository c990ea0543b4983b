/*
 * Turns an object into a Gson JsonObject; a null or non-object value makes getAsJsonObject throw.
 */
package com.abc.project.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    /** 请求参数对象转成JSON请求体 */
    public static JsonObject JavaBean2JsonObject(Object bean) {
        return GSON.toJsonTree(bean).getAsJsonObject();
    }
}
