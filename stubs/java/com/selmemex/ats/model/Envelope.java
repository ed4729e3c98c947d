// Stand-in for the ad-identity SDK's envelope (com.selmemex.ats.model), which is not served. 
package com.selmemex.ats.model;

public class Envelope {
    private final String envelope;

    public Envelope(String envelope) {
        this.envelope = envelope;
    }

    public String getEnvelope() {
        return envelope;
    }
}
