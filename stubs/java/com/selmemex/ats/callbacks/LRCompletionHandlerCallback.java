// Stand-in for the ad-identity SDK's completion callback (com.selmemex.ats.callbacks), which is not served. 
package com.selmemex.ats.callbacks;

import com.selmemex.ats.LRError;

public interface LRCompletionHandlerCallback {
    void invoke(boolean success, LRError error);
}
