// Stand-in for Google Ad Manager's AdManagerAdRequest: an AdRequest that also carries a publisher-provided id.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

import java.util.List;
import java.util.Map;

public final class AdManagerAdRequest extends AdRequest {
    AdManagerAdRequest(Map<String, List<String>> customTargeting, String contentUrl,
                       List<String> neighboringContentUrls, String publisherProvidedId) {
        super(customTargeting, contentUrl, neighboringContentUrls, publisherProvidedId);
    }

    public static final class Builder extends AdRequest.Builder {
        @Override
        public Builder addCustomTargeting(String key, String value) {
            super.addCustomTargeting(key, value);
            return this;
        }

        @Override
        public Builder addCustomTargeting(String key, List<String> values) {
            super.addCustomTargeting(key, values);
            return this;
        }

        @Override
        public Builder setContentUrl(String contentUrl) {
            super.setContentUrl(contentUrl);
            return this;
        }

        @Override
        public Builder setNeighboringContentUrls(List<String> urls) {
            super.setNeighboringContentUrls(urls);
            return this;
        }

        public Builder setPublisherProvidedId(String publisherProvidedId) {
            this.publisherProvidedId = publisherProvidedId;
            return this;
        }

        @Override
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(customTargeting, contentUrl, neighboringContentUrls, publisherProvidedId);
        }
    }
}
