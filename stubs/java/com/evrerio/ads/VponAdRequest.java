// Stand-in for the Vpon ad SDK's com.evrerio.ads.VponAdRequest (outside code, not served).
// Holds what the caller set; nothing is sent anywhere.
package com.evrerio.ads;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VponAdRequest {

    public enum VponErrorCode {
        INTERNAL_ERROR(0), INVALID_REQUEST(1), NETWORK_ERROR(2), NO_FILL(3);

        private final int errorCode;

        VponErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    public enum Gender {
        UNSPECIFIED, MALE, FEMALE
    }

    public enum FriendlyObstructionPurpose {
        VIDEO_CONTROLS, CLOSE_AD, NOT_VISIBLE, OTHER
    }

    /** One view registered with addFriendlyObstruction. */
    public static final class Obstruction {
        public final View view;
        public final FriendlyObstructionPurpose purpose;
        public final String description;

        Obstruction(View view, FriendlyObstructionPurpose purpose, String description) {
            this.view = view;
            this.purpose = purpose;
            this.description = description;
        }
    }

    private final boolean autoRefresh;
    private final List<Obstruction> obstructions;

    private VponAdRequest(Builder builder) {
        this.autoRefresh = builder.autoRefresh;
        this.obstructions = Collections.unmodifiableList(new ArrayList<>(builder.obstructions));
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public List<Obstruction> getObstructions() {
        return obstructions;
    }

    public static class Builder {
        private boolean autoRefresh = true;
        private final List<Obstruction> obstructions = new ArrayList<>();

        public Builder setAutoRefresh(boolean autoRefresh) {
            this.autoRefresh = autoRefresh;
            return this;
        }

        public Builder addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String description) {
            obstructions.add(new Obstruction(view, purpose, description));
            return this;
        }

        public VponAdRequest build() {
            return new VponAdRequest(this);
        }
    }
}
