// Stand-in for Google Mobile Ads' AdRequest: holds the targeting the app sets; no request is ever sent.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Map<String, List<String>> customTargeting;
    private final String contentUrl;
    private final List<String> neighboringContentUrls;
    private final String publisherProvidedId;

    protected AdRequest(Map<String, List<String>> customTargeting, String contentUrl,
                        List<String> neighboringContentUrls, String publisherProvidedId) {
        this.customTargeting = Collections.unmodifiableMap(new HashMap<>(customTargeting));
        this.contentUrl = contentUrl;
        this.neighboringContentUrls = Collections.unmodifiableList(new ArrayList<>(neighboringContentUrls));
        this.publisherProvidedId = publisherProvidedId;
    }

    /**
     * Returns an unmodifiable map of lists, where Google Mobile Ads returns the targeting as a
     * Bundle.
     */
    public Map<String, List<String>> getCustomTargeting() { return customTargeting; }

    public String getContentUrl() { return contentUrl; }

    public List<String> getNeighboringContentUrls() { return neighboringContentUrls; }

    public String getPublisherProvidedId() { return publisherProvidedId; }

    public static class Builder {
        protected final Map<String, List<String>> customTargeting = new HashMap<>();
        protected String contentUrl;
        protected final List<String> neighboringContentUrls = new ArrayList<>();
        protected String publisherProvidedId;

        public Builder addCustomTargeting(String key, String value) {
            List<String> values = new ArrayList<>();
            values.add(value);
            customTargeting.put(key, values);
            return this;
        }

        public Builder addCustomTargeting(String key, List<String> values) {
            customTargeting.put(key, values == null ? new ArrayList<String>() : new ArrayList<>(values));
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setNeighboringContentUrls(List<String> urls) {
            neighboringContentUrls.clear();
            if (urls != null) neighboringContentUrls.addAll(urls);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(customTargeting, contentUrl, neighboringContentUrls, publisherProvidedId);
        }
    }
}
