// Stand-in for the ad-identity SDK's ad-mediation adapter (com.selmemex.ats.LRAtsMediationAdapter), which is not served. It
// keeps the configuration and identifier it is given and passes nothing on.
package com.selmemex.ats;

import com.selmemex.ats.model.LRAtsConfiguration;
import com.selmemex.ats.model.LRIdentifierData;

public class LRAtsMediationAdapter {
    private static volatile LRAtsConfiguration configuration;
    private static volatile LRIdentifierData identifier;

    public static void configure(LRAtsConfiguration config) {
        configuration = config;
    }

    public static void setIdentifier(LRIdentifierData data) {
        identifier = data;
    }

    public static LRIdentifierData getIdentifier() {
        return identifier;
    }
}
