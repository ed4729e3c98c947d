// Stand-in for the sign-in SDK's string extension helpers (com.cyvelin.auth.extensions, minified).
package com.cyvelin.auth.extensions;

import org.json.JSONObject;

public final class StringExKt {
    private StringExKt() {}

    /** The value under the key as a string, or null. */
    public static Object a(JSONObject json, String key) {
        if (json == null || key == null) return null;
        Object value = json.opt(key);
        return value != null ? value.toString() : null;
    }

    /** The value under the key as a long, or null. */
    public static Object b(JSONObject json, String key) {
        if (json == null || key == null) return null;
        Object value = json.opt(key);
        if (value instanceof Number) return ((Number) value).longValue();
        try {
            return value != null ? Long.valueOf(value.toString()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
