// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.internal.util.JsonParser (outside code, not served).
package com.evlerio.imadsdk.internal.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser {
    private JsonParser() {}

    public static JSONObject parse(String json) throws JSONException {
        return new JSONObject(json == null ? "{}" : json);
    }
}
