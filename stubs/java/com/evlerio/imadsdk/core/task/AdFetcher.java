// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.core.task.AdFetcher (outside code, not served):
// fetches an ad response for a zone.
package com.evlerio.imadsdk.core.task;

import com.evlerio.imadsdk.core.ad.TargetProperties;

public interface AdFetcher {
    String fetchTag(String zoneId, TargetProperties properties) throws Exception;

    String fetchRaw(String zoneId) throws Exception;

    /** The ad response of a zone (the tag, unwrapped). */
    default String fetch(String zoneId, TargetProperties properties) throws Exception {
        return fetchTag(zoneId, properties);
    }

    /** The raw zone description (JSON) of a zone. */
    default String fetch(String zoneId) throws Exception {
        return fetchRaw(zoneId);
    }
}
