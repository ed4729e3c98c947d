/*
 * Serializable configuration parsed by Gson. It covers an admin expiry setting, an app update
 * block, a global message, a tracking block, a list of TConfig entries and several URLs. Numeric
 * settings such as admin_expiry_min and focus_pause_milliseconds arrive as strings, so a reader
 * must parse them and handle null for an absent key. Nested objects are typed as their own DTO
 * classes and read through getters, and the setters let code build or patch a config without JSON.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TCheckConfig implements Serializable {
    /**
     * Minutes kept as text, so parse before use and expect null when the key is missing.
     */
    @SerializedName(value = "admin_expiry_min")
    private String adminExpiryMin;
    /**
     * Nested object mapped to TAppUpdate; it is null when app_update is missing.
     */
    @SerializedName(value = "app_update")
    private TAppUpdate appUpdate;
    @SerializedName(value = "candy_dashboard_url")
    private String candyDashboardUrl;
    /**
     * TConfig entries from config_list. The list is null when the key is absent and empty when the
     * server sends [].
     */
    @SerializedName(value = "config_list")
    private List<TConfig> configList;
    /**
     * Milliseconds kept as text, read from focus_pause_milliseconds, and parsed by whoever uses
     * it.
     */
    @SerializedName(value = "focus_pause_milliseconds")
    private String focusPauseMilliseconds;
    @SerializedName(value = "global_message")
    private TGlobalMessage globalMessage;
    /**
     * Kept as raw text; no conversion to a boolean happens here.
     */
    @SerializedName(value = "hardware_acceleration")
    private String hardwareAcceleration;
    @SerializedName(value = "link_reminder_url")
    private String linkReminderUrl;
    @SerializedName(value = "promocode_url")
    private String promoCodeUrl;
    @SerializedName(value = "suicide_help_url")
    private String suicideHelpUrl;
    @SerializedName(value = "tracking_url")
    private TTrackingUrl trackingUrl;
    @SerializedName(value = "tutorial_url")
    private String tutorialUrl;

    public String getAdminExpiryMin() {
        return adminExpiryMin;
    }

    public TAppUpdate getAppUpdate() {
        return appUpdate;
    }

    public String getCandyDashboardUrl() {
        return candyDashboardUrl;
    }

    public List<TConfig> getConfigList() {
        return configList;
    }

    public String getFocusPauseMilliseconds() {
        return focusPauseMilliseconds;
    }

    public TGlobalMessage getGlobalMessage() {
        return globalMessage;
    }

    public String getHardwareAcceleration() {
        return hardwareAcceleration;
    }

    public String getLinkReminderUrl() {
        return linkReminderUrl;
    }

    public String getPromoCodeUrl() {
        return promoCodeUrl;
    }

    public String getSuicideHelpUrl() {
        return suicideHelpUrl;
    }

    public TTrackingUrl getTrackingUrl() {
        return trackingUrl;
    }

    public String getTutorialUrl() {
        return tutorialUrl;
    }

    public void setAdminExpiryMin(String adminExpiryMin) {
        this.adminExpiryMin = adminExpiryMin;
    }

    public void setAppUpdate(TAppUpdate appUpdate) {
        this.appUpdate = appUpdate;
    }

    public void setCandyDashboardUrl(String candyDashboardUrl) {
        this.candyDashboardUrl = candyDashboardUrl;
    }

    public void setConfigList(List<TConfig> configList) {
        this.configList = configList;
    }

    public void setFocusPauseMilliseconds(String focusPauseMilliseconds) {
        this.focusPauseMilliseconds = focusPauseMilliseconds;
    }

    public void setGlobalMessage(TGlobalMessage globalMessage) {
        this.globalMessage = globalMessage;
    }

    public void setHardwareAcceleration(String hardwareAcceleration) {
        this.hardwareAcceleration = hardwareAcceleration;
    }

    public void setLinkReminderUrl(String linkReminderUrl) {
        this.linkReminderUrl = linkReminderUrl;
    }

    public void setPromoCodeUrl(String promoCodeUrl) {
        this.promoCodeUrl = promoCodeUrl;
    }

    public void setTrackingUrl(TTrackingUrl trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    public void setTutorialUrl(String tutorialUrl) {
        this.tutorialUrl = tutorialUrl;
    }
}
