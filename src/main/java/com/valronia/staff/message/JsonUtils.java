/*
 * Keeps one shared Gson instance for turning any object into JSON, and rebuilds a typed list from
 * a JSON array string by converting one element at a time.
 */
package com.valronia.staff.message;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    private static Gson gson = null;
    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * 转成json
     */
    public static String toJson(Object object) {
        String gsonString = null;
        if (gson != null) {
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        Gson gson = new Gson();
        List<T> mList = new ArrayList<>();
        // getAsJsonArray throws if the parsed root is not an array, e.g. "{}"; an empty "[]" gives
        // an empty list.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            // Each element is converted with the concrete class, so the list holds real T objects
            // and not generic maps.
            mList.add(gson.fromJson(elem, cls));
        }
        return mList;
    }

}
