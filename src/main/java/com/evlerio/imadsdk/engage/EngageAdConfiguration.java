/*
 * Carries the screen area an engage ad may occupy; it is built directly or through Builder and
 * passed with each load into the EngageAdView that the execution creates.
 */
package com.evlerio.imadsdk.engage;

import android.graphics.RectF;

import com.evlerio.imadsdk.internal.annotation.Keep;

@Keep
public class EngageAdConfiguration {
    private RectF availableArea;

    public EngageAdConfiguration(RectF availableArea) {
        super();
        this.availableArea = availableArea;
    }

    public RectF getAvailableArea() {
        return availableArea;
    }

    @Keep
    public static class Builder {
        private RectF availableArea;

        public EngageAdConfiguration build() {
            return new EngageAdConfiguration(availableArea);
        }

        /**
         * Returns the same builder so calls can chain; if no area is set, build() produces a
         * configuration whose area is null.
         */
        public Builder setAvailableAre(RectF availableArea) {
            this.availableArea = availableArea;
            return this;
        }
    }
}
