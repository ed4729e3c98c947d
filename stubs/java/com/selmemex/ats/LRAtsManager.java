// Stand-in for the ad-identity SDK's manager (com.selmemex.ats.LRAtsManager), which is not served. No identity service is
// reached: the consent flag is only kept, and every envelope request answers with no envelope and
// an error.
package com.selmemex.ats;

import com.selmemex.ats.callbacks.LREnvelopeCallback;
import com.selmemex.ats.model.LRIdentifierData;

public final class LRAtsManager {
    private static volatile boolean hasConsentForNoLegislation;

    private LRAtsManager() {}

    public static void setHasConsentForNoLegislation(boolean hasConsent) {
        hasConsentForNoLegislation = hasConsent;
    }

    public static boolean getHasConsentForNoLegislation() {
        return hasConsentForNoLegislation;
    }

    public static void getEnvelope(LRIdentifierData identifier, LREnvelopeCallback callback) {
        if (callback != null) {
            callback.invoke(null, new LRError("identity service is not available"));
        }
    }
}
