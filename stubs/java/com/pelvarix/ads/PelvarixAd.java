// Stand-in for the Pelvarix ad SDK's common ad type (com.pelvarix.ads), which is not served.
package com.pelvarix.ads;

public interface PelvarixAd {
    boolean isReady();
}
