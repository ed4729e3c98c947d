// Stand-in for the ad-identity SDK's envelope callback (com.selmemex.ats.callbacks), which is not served. 
package com.selmemex.ats.callbacks;

import com.selmemex.ats.LRError;
import com.selmemex.ats.model.Envelope;

public interface LREnvelopeCallback {
    void invoke(Envelope envelope, LRError error);
}
