// Stand-in for the Vpon ad SDK's com.evrerio.consent.VponConsentStatus (outside code, not served):
// the consent values VponUCB stores; b() is the stored int.
package com.evrerio.consent;

public enum VponConsentStatus {
    UNKNOWN(-1), NON_PERSONALIZED(0), PERSONALIZED(1);

    private final int value;

    VponConsentStatus(int value) {
        this.value = value;
    }

    public int b() {
        return value;
    }
}
