/*
 * Carries one ad event record, made of app and user identifiers plus a set of ad details, as a
 * Serializable object. Callers fill a Builder through chained setters and call build(). build()
 * checks that the app context and three ad fields are present, fills any unset identifiers from
 * app-wide sources, and hands the builder to the AdDataLog constructor, which copies every field.
 * The finished object stays mutable through plain setters, which do no checks.
 */
package soldelia.forum.dto;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.Serializable;

import soldelia.forum.app.BaseApplication;
import soldelia.forum.comm.CookieManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.IConstant;
import soldelia.forum.util.NWUuidManager;

public class AdDataLog implements Serializable {

    private String mid;
    private String platform;
    private String appVersion;
    private String appBuildCode;
    private String floor;
    private String timestamp;
    private String click;
    private String fid;
    private String gid;
    private String nwtc;
    private String product;
    private String ref;

    // Ad infos
    private String adInfoType;
    /**
     * Title, ad source and ad unit id are the three ad fields that build() requires to be
     * non-null; every other ad field may stay null.
     */
    private String adInfoTitle;
    private String adInfoContent;
    private String adInfoAdvertiser;
    private String adInfoActionButton;
    private String adInfoCoverUrl;
    private String adInfoLogoUrl;
    private String adInfoAdUnitId;
    private String adInfoAdSource;

    /**
     * Copies all 21 fields from the builder as they stand, with no checks or defaults of its own.
     * The required-field test and the fallback values live only in Builder.build(), so calling
     * this constructor directly with a new, untouched builder yields an object whose fields are
     * all null.
     */
    public AdDataLog(@NonNull Builder build) {
        this.mid = build.mid;
        this.platform = build.platform;
        this.appVersion = build.appVersion;
        this.appBuildCode = build.appBuildCode;
        this.floor = build.floor;
        this.timestamp = build.timestamp;
        this.click = build.click;
        this.fid = build.fid;
        this.gid = build.gid;
        this.nwtc = build.nwtc;
        this.product = build.product;
        this.ref = build.ref;

        // Ad infos
        this.adInfoType = build.adInfoType;
        this.adInfoTitle = build.adInfoTitle;
        this.adInfoContent = build.adInfoContent;
        this.adInfoAdvertiser = build.adInfoAdvertiser;
        this.adInfoActionButton = build.adInfoActionButton;
        this.adInfoCoverUrl = build.adInfoCoverUrl;
        this.adInfoLogoUrl = build.adInfoLogoUrl;
        this.adInfoAdUnitId = build.adInfoAdUnitId;
        this.adInfoAdSource = build.adInfoAdSource;
    }

    public String getAdInfoActionButton() {
        return this.adInfoActionButton;
    }

    public String getAdInfoAdSource() {
        return this.adInfoAdSource;
    }

    public String getAdInfoAdUnitId() {
        return this.adInfoAdUnitId;
    }

    public String getAdInfoAdvertiser() {
        return this.adInfoAdvertiser;
    }

    public String getAdInfoContent() {
        return this.adInfoContent;
    }

    public String getAdInfoCoverUrl() {
        return this.adInfoCoverUrl;
    }

    public String getAdInfoLogoUrl() {
        return this.adInfoLogoUrl;
    }

    public String getAdInfoTitle() {
        return this.adInfoTitle;
    }

    public String getAdInfoType() {
        return this.adInfoType;
    }

    public String getAppBuildCode() {
        return this.appBuildCode;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getClick() {
        return this.click;
    }

    public String getFid() {
        return this.fid;
    }

    public String getFloor() {
        return this.floor;
    }

    public String getGid() {
        return this.gid;
    }

    public String getMid() {
        return this.mid;
    }

    public String getNwtc() {
        return this.nwtc;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getProduct() {
        return this.product;
    }

    public String getRef() {
        return this.ref;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    /**
     * Each setter replaces one field after construction and accepts any value, null included, so a
     * setter can undo what build() enforced; for example setAdInfoTitle(null) leaves a built
     * object with no title.
     */
    public void setAdInfoActionButton(String adInfoActionButton) {
        this.adInfoActionButton = adInfoActionButton;
    }

    public void setAdInfoAdSource(String adInfoAdSource) {
        this.adInfoAdSource = adInfoAdSource;
    }

    public void setAdInfoAdUnitId(String adInfoAdUnitId) {
        this.adInfoAdUnitId = adInfoAdUnitId;
    }

    public void setAdInfoAdvertiser(String adInfoAdvertiser) {
        this.adInfoAdvertiser = adInfoAdvertiser;
    }

    public void setAdInfoContent(String adInfoContent) {
        this.adInfoContent = adInfoContent;
    }

    public void setAdInfoCoverUrl(String adInfoCoverUrl) {
        this.adInfoCoverUrl = adInfoCoverUrl;
    }

    public void setAdInfoLogoUrl(String adInfoLogoUrl) {
        this.adInfoLogoUrl = adInfoLogoUrl;
    }

    public void setAdInfoTitle(String adInfoTitle) {
        this.adInfoTitle = adInfoTitle;
    }

    public void setAdInfoType(String adInfoType) {
        this.adInfoType = adInfoType;
    }

    public void setAppBuildCode(String appBuildCode) {
        this.appBuildCode = appBuildCode;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setNwtc(String nwtc) {
        this.nwtc = nwtc;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Collects values for an AdDataLog. Each setter stores one field and returns the same builder
     * so calls can chain, and nothing is checked until build().
     */
    public static class Builder {
        /**
         * Mirrors the outer class's fields one for one, and the constructor reads them directly. A
         * field added to one side must also be added to the other side and to the constructor's
         * copy list.
         */
        private String mid;
        private String platform;
        private String appVersion;
        private String appBuildCode;
        private String floor;
        private String timestamp;
        private String click;
        private String fid;
        private String gid;
        private String nwtc;
        private String product;
        private String ref;

        // Ad infos
        private String adInfoType;
        private String adInfoTitle;
        private String adInfoContent;
        private String adInfoAdvertiser;
        private String adInfoActionButton;
        private String adInfoCoverUrl;
        private String adInfoLogoUrl;
        private String adInfoAdUnitId;
        private String adInfoAdSource;

        public Builder setAdInfoActionButton(String adInfoActionButton) {
            this.adInfoActionButton = adInfoActionButton;
            return this;
        }

        public Builder setAdInfoAdSource(String adInfoAdSource) {
            this.adInfoAdSource = adInfoAdSource;
            return this;
        }

        public Builder setAdInfoAdUnitId(String adInfoAdUnitId) {
            this.adInfoAdUnitId = adInfoAdUnitId;
            return this;
        }

        public Builder setAdInfoAdvertiser(String adInfoAdvertiser) {
            this.adInfoAdvertiser = adInfoAdvertiser;
            return this;
        }

        public Builder setAdInfoContent(String adInfoContent) {
            this.adInfoContent = adInfoContent;
            return this;
        }

        public Builder setAdInfoCoverUrl(String adInfoCoverUrl) {
            this.adInfoCoverUrl = adInfoCoverUrl;
            return this;
        }

        public Builder setAdInfoLogoUrl(String adInfoLogoUrl) {
            this.adInfoLogoUrl = adInfoLogoUrl;
            return this;
        }

        public Builder setAdInfoTitle(String adInfoTitle) {
            this.adInfoTitle = adInfoTitle;
            return this;
        }

        public Builder setAdInfoType(String adInfoType) {
            this.adInfoType = adInfoType;
            return this;
        }

        public Builder setAppBuildCode(String appBuildCode) {
            this.appBuildCode = appBuildCode;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setClick(String click) {
            this.click = click;
            return this;
        }

        public Builder setFid(String fid) {
            this.fid = fid;
            return this;
        }

        public Builder setFloor(String floor) {
            this.floor = floor;
            return this;
        }

        public Builder setGid(String gid) {
            this.gid = gid;
            return this;
        }

        public Builder setMid(String mid) {
            this.mid = mid;
            return this;
        }

        public Builder setNwtc(String nwtc) {
            this.nwtc = nwtc;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setProduct(String product) {
            this.product = product;
            return this;
        }

        public Builder setRef(String ref) {
            this.ref = ref;
            return this;
        }

        public Builder setTimestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Validates, then fills defaults, then constructs. Defaults apply only to fields that are
         * still null, so a caller's value, even an empty string, is kept. The defaults are written
         * into this builder's own fields, so a second build from the same builder reuses the first
         * call's mid, nwtc and other filled values. floor, timestamp, click, fid, gid, ref and the
         * ad fields other than the three required ones get no default and pass through as set,
         * possibly null.
         */
        public AdDataLog build() {
            // The application context is needed for the UUID lookup below; when it is null the
            // whole build fails, even if every ad field is set.
            Context appContext = BaseApplication.getAppContext();

            // All four values must be non-null. For example, a builder with title and unit id set
            // but no ad source goes to the else branch and throws before any default is computed.
            if (appContext != null && adInfoTitle != null && adInfoAdSource != null && adInfoAdUnitId != null) {
                if (mid == null) {
                    // Falls back to the id that NWUuidManager returns for this context.
                    mid = NWUuidManager.getUUID(appContext);
                }

                if (nwtc == null) {
                    // Reads the cookie named nwtc from the app's CookieManager singleton and
                    // stores the result as returned, with no check after it.
                    nwtc = CookieManager.getInstance().getCookie("nwtc");
                }

                if (appVersion == null) {
                    appVersion = IConstant.APP_VERSION;
                }

                if (appBuildCode == null) {
                    // String.valueOf converts the build code constant to its text form; an int
                    // 120, for example, would become "120".
                    appBuildCode = String.valueOf(IConstant.APP_BUILD_CODE);
                }

                if (product == null) {
                    // The product code is "u" when AppUtil.isUwantsApp() returns true and "d"
                    // otherwise.
                    product = AppUtil.isUwantsApp() ? "u" : "d";
                }

                if (platform == null) {
                    // The platform defaults to the fixed code "a".
                    platform = "a";
                }
                // Passes this builder, which now holds the defaults, to the copying constructor.
                return new AdDataLog(this);
            } else {
                // The exception is unchecked, so it propagates unless the caller catches it, and
                // its message does not say which value was missing.
                throw new IllegalArgumentException("Parameters should be set");
            }
        }
    }
}
