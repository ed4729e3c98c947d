// Stand-in for the ad-identity SDK's phone identifier (com.selmemex.ats.model), which is not served. 
package com.selmemex.ats.model;

public class LRPhoneIdentifier extends LRIdentifierData {
    public LRPhoneIdentifier(String value) {
        super(value);
    }
}
