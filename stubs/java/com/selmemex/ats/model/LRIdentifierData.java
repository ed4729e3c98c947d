// Stand-in for the ad-identity SDK's identifier base type (com.selmemex.ats.model), which is not served. 
package com.selmemex.ats.model;

public abstract class LRIdentifierData {
    private final String value;

    protected LRIdentifierData(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
