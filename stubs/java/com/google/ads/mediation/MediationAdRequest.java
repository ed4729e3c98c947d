// Stand-in for the legacy Google AdMob (com.google.ads) MediationAdRequest given to old custom events.
package com.google.ads.mediation;

import java.util.Collections;
import java.util.Set;

public class MediationAdRequest {
    private final boolean testing;
    private final Set<String> keywords;

    public MediationAdRequest(boolean testing, Set<String> keywords) {
        this.testing = testing;
        this.keywords = keywords == null ? Collections.<String>emptySet() : keywords;
    }

    public boolean isTesting() { return testing; }

    public Set<String> getKeywords() { return keywords; }
}
