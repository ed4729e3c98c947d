// Stand-in for the ad-identity SDK's email identifier (com.selmemex.ats.model), which is not served. 
package com.selmemex.ats.model;

public class LREmailIdentifier extends LRIdentifierData {
    public LREmailIdentifier(String value) {
        super(value);
    }
}
