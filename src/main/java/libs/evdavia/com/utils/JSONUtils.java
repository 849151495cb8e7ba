/*
 * Reads typed values out of org.json objects and converts objects and arrays into Java maps and
 * lists. The two-argument getters throw IllegalArgumentException for an absent key, since only
 * JSONException is caught, but return a fixed fallback when the value cannot be converted. The
 * three-argument getters return the caller's default in both cases. toList recurses into nested
 * arrays, while toMap and jsonToMap turn each object value into its string form.
 */
package libs.evdavia.com.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    /**
     * A value that cannot be read as a boolean returns false, which looks the same as a stored
     * false.
     */
    public static boolean getBoolean(JSONObject jsonObject, String key) {
        try {
            if (!jsonObject.has(key)) {
                throw new IllegalArgumentException(key + " is missing");
            }
            return jsonObject.getBoolean(key);
        } catch (JSONException e) {
            return false;
        }
    }

    public static int getInt(JSONObject jsonObject, String key) {
        try {
            if (!jsonObject.has(key)) {
                throw new IllegalArgumentException(key + " is null");
            }
            return jsonObject.getInt(key);
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * Falls back to -1 rather than 0, so a stored -1 and an unreadable value look alike.
     */
    public static double getDouble(JSONObject jsonObject, String key) {
        try {
            if (!jsonObject.has(key)) {
                throw new IllegalArgumentException(key + " is null");
            }
            return jsonObject.getDouble(key);
        } catch (JSONException e) {
            return -1;
        }
    }

    public static String getString(JSONObject jsonObject, String key) {
        try {
            // An explicit JSON null returns null before the presence check. A null jsonObject
            // skips this test and throws NullPointerException at has.
            if (jsonObject != null && jsonObject.isNull(key))
                return null;
            if (!jsonObject.has(key)) {
                throw new IllegalArgumentException(key + " is missing");
            }

            return jsonObject.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }

    public static long getLong(JSONObject jsonObject, String key) {
        try {
            if (!jsonObject.has(key)) {
                throw new IllegalArgumentException(key + " is missing");
            }
            return jsonObject.getLong(key);
        } catch (JSONException e) {
            return 0;
        }
    }

    public static JSONArray getJSONArray(JSONObject jsonObject, String key) {
        try {
            if (!jsonObject.has(key)) {
                throw new IllegalArgumentException(key + " is null");
            }
            return jsonObject.getJSONArray(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A null jsonObject or an absent key returns defaultValue, and so does a value like "abc" that
     * cannot be converted.
     */
    public static int getInt(JSONObject jsonObject, String key, int defaultValue) {
        try {
            if (jsonObject != null && jsonObject.has(key)) {
                return jsonObject.getInt(key);
            }
        } catch (JSONException e) {
            return defaultValue;
        }
        return defaultValue;
    }

    /**
     * A null jsonObject throws NullPointerException from has, which is caught and gives
     * defaultValue.
     */
    public static boolean getBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
        try {
            if (jsonObject.has(key)) {
                return jsonObject.getBoolean(key);
            }
        } catch (JSONException|NullPointerException e) {
            return defaultValue;
        }
        return defaultValue;
    }

    public static long getLong(JSONObject jsonObject, String key, long defaultValue) {
        try {
            // Unlike the int, boolean and String variants, a null jsonObject is not checked and
            // throws NullPointerException here.
            if (jsonObject.has(key)) {
                return jsonObject.getLong(key);
            }
        } catch (JSONException e) {
            return defaultValue;
        }
        return defaultValue;
    }

    public static String getString(JSONObject jsonObject, String key, String defaultValue) {
        try {
            // JSON null, an absent key, a null jsonObject and a failed read all yield
            // defaultValue.
            if (jsonObject != null && jsonObject.isNull(key))
                return defaultValue;
            if (jsonObject != null && jsonObject.has(key)) {
                return jsonObject.getString(key);
            }
        } catch (JSONException e) {
        }
        return defaultValue;
    }

    public static Map<String, String> toMap(JSONObject object) throws JSONException {
        Map<String, String> map = new HashMap();

        Iterator keys = object.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            // Concatenation stringifies every value. For {"a":1,"b":{"c":2}}, a becomes "1" and b
            // the nested object's JSON text, and a JSON null becomes "null".
            String value = "" + object.get(key);
            map.put(key, value);
        }
        return map;
    }

    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                // Nested arrays recurse to any depth, but objects stop at toMap, so their own
                // nested values stay as strings.
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    public static Map<String, String> jsonToMap(JSONObject json) throws JSONException {
        Map<String, String> retMap = new HashMap<String, String>();

        // Compares by identity against the JSONObject.NULL sentinel and returns an empty map for
        // it.
        if (json != JSONObject.NULL) {
            retMap = toMap(json);
        }
        return retMap;
    }
}
