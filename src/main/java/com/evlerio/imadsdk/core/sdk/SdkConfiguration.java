package com.evlerio.imadsdk.core.sdk;

import com.evlerio.imadsdk.internal.annotation.Keep;

/**
 *
 * Configuration class
 *
 */
@Keep
public class SdkConfiguration {
    /**
     * Tag to define ad opening mode internal browser
     */
    public static final int CLICK_TAG_MODE_IN_APP_BROWSER = 1358;

    /**
     * Tag to define ad opening mode external browser
     */
    public static final int CLICK_TAG_MODE_EXTERNAL_BROWSER = 1752;


    /**
     * Meant to hold one of the CLICK_TAG_MODE_* constants, but setClickTagMode stores any int
     * unchecked.
     */
    private int clickTagMode;

    public int getClickTagMode() {
        return this.clickTagMode;
    }


    /**
     * Private, so instances come only from Builder.
     */
    private SdkConfiguration(int clickTagMode) {
        this.clickTagMode = clickTagMode;
    }

    /**
     * Builder internal class
     */
    @Keep
    public static class Builder {
        private int clickTagMode;

        public Builder() {
            // The in-app browser is the default mode.
            clickTagMode = CLICK_TAG_MODE_IN_APP_BROWSER;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(this.clickTagMode);
        }

        public Builder setClickTagMode(int mode) {
            this.clickTagMode = mode;
            return this;
        }

    }

}
