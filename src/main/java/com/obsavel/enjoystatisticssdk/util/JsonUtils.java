/*
 * Wraps one shared Gson instance for serialization and for parsing objects and arrays. Parse
 * errors are logged or printed and end in a null or partial result rather than a thrown exception.
 */
package com.obsavel.enjoystatisticssdk.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.LinkedList;
import java.util.List;

public final class JsonUtils {
    private static Gson gson = new Gson();

    @SuppressWarnings("unchecked")
    public static <T> Object fromJson(String json, Class<T> clazz) {
        T object = null;
        try {
            object = gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            StatLog.error(e.getMessage());
        }

        return object;
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> List<T> fromJsonList(String jsonString, Class<T> clazz) {
        List<T> list = new LinkedList<>();
        // A null or empty string gives an empty list, which is how a cleared store reads back.
        if (TextUtils.isEmpty(jsonString)) {
            return list;
        }

        try {
            JsonArray array = new JsonParser().parse(jsonString).getAsJsonArray();
            // Elements are converted one by one. If one fails, the loop stops, and the elements
            // added so far are still returned.
            for (JsonElement element : array) {
                T json = gson.fromJson(element, clazz);
                list.add(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
