package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One avatar overlay. Every field, IDs included, is a string and is null when its key is missing.
 */
public class TAvatarOverlay implements Serializable {

    @SerializedName("original_avatar")
    private String originalAvatar;
    /**
     * "overlayicon" and "overlayimage" are separate keys filled independently.
     */
    @SerializedName("overlayicon")
    private String overlayIcon;
    @SerializedName("overlay_id")
    private String overlayId;
    @SerializedName("overlayimage")
    private String overlayImage;
    @SerializedName("overlayname")
    private String overlayName;
    /**
     * Uses the same "tab_id" key as TAvatarTab.tabId. Matching the two is a string comparison.
     */
    @SerializedName("tab_id")
    private String tabId;

    public String getOriginalAvatar() {
        return originalAvatar;
    }

    public String getOverlayIcon() {
        return overlayIcon;
    }

    public String getOverlayId() {
        return overlayId;
    }

    public String getOverlayImage() {
        return overlayImage;
    }

    public String getOverlayName() {
        return overlayName;
    }

    public String getTabId() {
        return tabId;
    }

    public void setOriginalAvatar(String originalAvatar) {
        this.originalAvatar = originalAvatar;
    }

    public void setOverlayIcon(String overlayIcon) {
        this.overlayIcon = overlayIcon;
    }

    public void setOverlayId(String overlayId) {
        this.overlayId = overlayId;
    }

    public void setOverlayImage(String overlayImage) {
        this.overlayImage = overlayImage;
    }

    public void setOverlayName(String overlayName) {
        this.overlayName = overlayName;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }
}
