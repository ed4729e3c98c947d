// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.core.ad.TargetProperties (outside code, not served):
// key/value targeting sent with an ad request.
package com.evlerio.imadsdk.core.ad;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class TargetProperties {
    private final Map<String, String> properties = new LinkedHashMap<>();

    public TargetProperties setProperty(String key, String value) {
        if (key != null) {
            properties.put(key, value == null ? "" : value);
        }
        return this;
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    /** key=value pairs joined by ';', URL-encoded as a whole. */
    public String getTargetingString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : properties.entrySet()) {
            if (sb.length() > 0) sb.append(';');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            return URLEncoder.encode(sb.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return sb.toString();
        }
    }
}
