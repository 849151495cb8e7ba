/*
 * Static helpers that read typed values out of org.json objects and turn JSON arrays and objects
 * into Java lists and string maps. The two-argument getters throw IllegalArgumentException when
 * the key is absent, but turn a JSONException, such as a value of the wrong type, into a fixed
 * fallback. The three-argument getters return the caller's default in both cases. The conversion
 * methods share toMap, which flattens each object to one level of string values.
 */
package com.evdavia.main.utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    /**
     * A present key whose value org.json cannot read as a boolean yields false; the
     * IllegalArgumentException for an absent key is not caught here and reaches the caller.
     */
    public static boolean getBoolean(JSONObject jsonObject, String key) {
        try {
            if (jsonObject.has(key)) {
                return jsonObject.getBoolean(key);
            } else {
                throw new IllegalArgumentException(key + " is missing");
            }
        } catch (JSONException exception) {
            return false;
        }
    }

    /**
     * Catching NullPointerException as well means a null jsonObject returns defaultValue, just
     * like an absent key or an unreadable value.
     */
    public static boolean getBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
        try {
            if (jsonObject.has(key)) {
                return jsonObject.getBoolean(key);
            }
        } catch (JSONException | NullPointerException ex) {
            return defaultValue;
        }
        return defaultValue;
    }

    /**
     * An unreadable value yields -1 and an absent key throws, so the caller sees -1 only for a key
     * that exists.
     */
    public static double getDouble(JSONObject jsonObject, String key) {
        try {
            if (jsonObject.has(key)) {
                return jsonObject.getDouble(key);
            } else {
                throw new IllegalArgumentException(key + " is null");
            }
        } catch (JSONException exception) {
            return -1;
        }
    }

    /**
     * Same scheme as getDouble, with 0 as the fallback for a value that cannot be read as an int.
     */
    public static int getInt(JSONObject jsonObject, String key) {
        try {
            if (jsonObject.has(key)) {
                return jsonObject.getInt(key);
            } else {
                throw new IllegalArgumentException(key + " is null");
            }
        } catch (JSONException exception) {
            return 0;
        }
    }

    /**
     * The explicit null check returns defaultValue for a null object before has is ever called on
     * it.
     */
    public static int getInt(JSONObject jsonObject, String key, int defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        try {
            if (jsonObject.has(key)) {
                return jsonObject.getInt(key);
            }
        } catch (JSONException exception) {
            return defaultValue;
        }
        return defaultValue;
    }

    /**
     * Returns null when the value under key is not an array, so callers must check for null before
     * iterating.
     */
    public static JSONArray getJSONArray(JSONObject jsonObject, String key) {
        try {
            if (jsonObject.has(key)) {
                return jsonObject.getJSONArray(key);
            } else {
                throw new IllegalArgumentException(key + " is null");
            }
        } catch (JSONException exception) {
            return null;
        }
    }

    /**
     * Same scheme as getInt, with 0 for a value that cannot be read as a long.
     */
    public static long getLong(JSONObject jsonObject, String key) {
        try {
            if (jsonObject.has(key)) {
                return jsonObject.getLong(key);
            } else {
                throw new IllegalArgumentException(key + " is missing");
            }
        } catch (JSONException exception) {
            return 0;
        }
    }

    public static long getLong(JSONObject jsonObject, String key, long defaultValue) {
        try {
            if (jsonObject.has(key)) {
                return jsonObject.getLong(key);
            }
        } catch (JSONException exception) {
            return defaultValue;
        }
        return defaultValue;
    }

    public static String getString(JSONObject jsonObject, String key, String defaultValue) {
        try {
            // isNull is true both for an absent key and for a JSON null, so either case returns
            // defaultValue and the has check below only sees present keys.
            if (jsonObject != null && !jsonObject.isNull(key)) {
                if (jsonObject.has(key)) {
                    return jsonObject.getString(key);
                }
            } else {
                return defaultValue;
            }
        } catch (JSONException exception) {
            return defaultValue;
        }
        return defaultValue;
    }

    /**
     * A JSON null under key gives null, a value getString rejects also gives null, and an absent
     * key throws IllegalArgumentException.
     */
    public static String getString(JSONObject jsonObject, String key) {
        try {
            if (jsonObject != null && jsonObject.isNull(key)) {
                return null;
            } else if (jsonObject.has(key)) {
                return jsonObject.getString(key);
            } else {
                throw new IllegalArgumentException(key + " is missing");
            }
        } catch (JSONException exception) {
            return null;
        }

    }

    /**
     * Each element is rendered with toString and parsed again as a JSONObject, so any element that
     * is not an object lets the JSONException propagate; an empty array gives an empty list.
     */
    public static List<Map<String, String>> jsonToListMap(JSONArray jsonArray) throws JSONException {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Object object = jsonArray.get(i);
            list.add(toMap(new JSONObject(object.toString())));
        }
        return list;
    }

    public static Map<String, String> jsonToMap(JSONObject jObject) throws JSONException {
        Map<String, String> map = new HashMap<String, String>();
        // The comparison is by reference with the JSONObject.NULL sentinel; in that case the empty
        // map is returned instead of calling toMap.
        if (jObject != JSONObject.NULL) {
            map = toMap(jObject);
        }
        return map;
    }

    /**
     * Copies the elements with opt into a list, sorts that list with the raw comparator, and puts
     * them into a new array, so jsonArray itself is left unchanged; the comparator receives the
     * raw element objects.
     */
    public static JSONArray sort(JSONArray jsonArray, Comparator c) {
        List list = new ArrayList(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(jsonArray.opt(i));
        }
        Collections.sort(list, c);

        JSONArray res = new JSONArray();
        for (Object o : list) {
            res.put(o);
        }
        return res;
    }

    /**
     * Recurses into nested arrays, which become Lists, while nested objects go through toMap and
     * so stay one level deep; any other value is added exactly as get returns it.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    public static Map<String, String> toMap(JSONObject jObject) throws JSONException {
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> keys = jObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Concatenating with the empty string turns every value into its text, e.g.
            // {"a":1,"b":{"c":2}} gives a="1" and b holding the nested object's JSON text.
            String value = "" + jObject.get(key);
            map.put(key, value);
        }
        return map;
    }

}
