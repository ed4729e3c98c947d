// Stand-in for the legacy Google AdMob (com.google.ads) CustomEvent.
package com.google.ads.mediation.customevent;

public interface CustomEvent {
    void destroy();
}
