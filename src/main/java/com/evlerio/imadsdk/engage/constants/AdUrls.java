/*
 * Holds the ad server addresses used by the engage executions, and the origin rule for URL mode
 * versus HTML mode.
 */
package com.evlerio.imadsdk.engage.constants;

public abstract class AdUrls {
    public static final String SYND_URL = "https://as.adserver.example/synd/";
    public static final String ZONE_URL = "https://ps.adserver.example/zone/";
    public static final String PIXEL_URL = "https://pixel.adpixel.example/synd/";

    public static final String PREMIUM_URL = "https://media.admedia.example/premium/zone/";

    /**
     * URL mode returns the origin of the container pages; HTML mode returns the wildcard "*".
     */
    public static String getAllowedOrigin(boolean isUrl) {
        if (isUrl) {
            return "https://i.adsdk.example";
        } else {
            return "*";
        }
    }
}
