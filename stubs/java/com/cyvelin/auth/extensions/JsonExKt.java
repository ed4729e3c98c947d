// Stand-in for the sign-in SDK's JSON extension helpers (com.cyvelin.auth.extensions, minified).
package com.cyvelin.auth.extensions;

import org.json.JSONArray;

public final class JsonExKt {
    private JsonExKt() {}

    /** The array element at the index, or null. */
    public static Object a(JSONArray array, int index) {
        return array != null ? array.opt(index) : null;
    }
}
