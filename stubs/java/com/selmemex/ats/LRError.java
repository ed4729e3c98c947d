// Stand-in for the ad-identity SDK's error type (com.selmemex.ats.LRError), which is not served. It carries a message only.
package com.selmemex.ats;

public class LRError {
    private final String message;

    public LRError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
