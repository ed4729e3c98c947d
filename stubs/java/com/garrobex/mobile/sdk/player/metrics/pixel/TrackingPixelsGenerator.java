// Stand-in for the video SDK's tracking-pixel helper (com.garrobex.mobile.sdk.player.metrics.pixel),
// which is not served. Only its string join is used; no pixel is sent.
package com.garrobex.mobile.sdk.player.metrics.pixel;

import java.util.List;

public final class TrackingPixelsGenerator {
    private TrackingPixelsGenerator() {}

    public static String join(String separator, List<String> parts) {
        if (parts == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0 && separator != null) sb.append(separator);
            sb.append(parts.get(i));
        }
        return sb.toString();
    }
}
