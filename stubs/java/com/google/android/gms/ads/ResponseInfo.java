// Stand-in for Google Mobile Ads' ResponseInfo: describes which network served an ad. Nothing is served here.
package com.google.android.gms.ads;

public final class ResponseInfo {
    private final String mediationAdapterClassName;
    private final String responseId;

    public ResponseInfo(String mediationAdapterClassName, String responseId) {
        this.mediationAdapterClassName = mediationAdapterClassName;
        this.responseId = responseId;
    }

    public String getMediationAdapterClassName() { return mediationAdapterClassName; }

    public String getResponseId() { return responseId; }
}
