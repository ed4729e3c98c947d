/*
 * Pairs each enum constant with the string that is actually used as its storage key, returned by
 * getValue. getEntries returns a list of every constant, built once from values() in declaration
 * order.
 */
package soldelia.forum.util.datastore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Keys used to store and read data from the DataStore preferences.
 */
public enum DataStorePrefKey {

    /**
     * Stored data is found by the string, not by the constant name, so changing a string leaves
     * values saved under the old string unreachable.
     */
    TextSizeLevelThreadSubject("text_size_level_thread_subject"),

    TextSizeLevelPostContent("text_size_level_post_content"),

    ImgLoadMode("img_load_mode"),

    DataSaveMode("data_save_mode"),

    NightMode("night_mode"),

    DarkMode("dark_mode"),

    PowerSaveMode("power_save_mode"),

    ThreadSwipe("thread_swipe"),

    ExtendedReadings("extended_readings"),

    PPID("ppid"),

    ImgWatermark("img_watermark"),

    LegacyAuthData("legacy_auth_data"),

    LegacyMemberData("legacy_member_data"),

    CookieConfirmed("cookie_confirmed"),

    UmpConsent("ump_consent"),

    ThreadExposure("thread_exposure"),

    ThreadViewedAndRepliedCount("thread_viewed_and_replied_count"),

    GlobalMsgs("global_msgs"),

    OpenAppPendingUrl("open_app_pending_url"),


    SearchHistory("search_history"),

    /**
     * TidsVisited and TidVisited are separate constants with different strings, so they address
     * separate stored entries.
     */
    TidsVisited("tids_visited"),

    AdConfig("ad_config"),

    AppUsages("app_usages"),

    IapPageViewed("iap_page_viewed"),

    IapSubscribed("iap_subscribed"),

    IapHistory("iap_history"),

    IapSubscribedValidationTimestamp("iap_subscribed_validation_timestamp"),

    IapPromoteDialogTimestamp("iap_promote_dialog_timestamp"),

    IapSubscriptionModalTimestamp("iap_subscription_modal_timestamp"),

    IapSubscriptionModalVariation("iap_subscription_modal_variation"),

    RewardedAdConfig("rewarded_ad_config"),

    ThreadListViewMode("thread_list_view_mode"),

    PostExtendedReadingsShownTimes("post_extended_readings_shown_times"),

    PostWebviewLastReadPid("post_webview_last_read_pid"),

    PostWebviewPageControlReminder("post_webview_page_control_reminder"),

    VideoTutorialShown("video_tutorial_shown"),

    EmoticonDownloadFailed("emoticon_download_failed"),

    EmoticonFrequentlyUsed("emoticon_frequently_used"),

    ForumRuleReminder("forum_rule_reminder"),

    TidVisited("tid_visited"),

    PostSearchHistory("post_search_history"),

    /**
     * Reads and writes through this constant use the string "admin_move_tid_frequent", and the
     * same pattern holds for the history key below.
     */
    AdminMoveThreadFidFrequent("admin_move_tid_frequent"),

    AdminMoveThreadFidHistory("admin_move_tid_history"),

    DraftCreateThread("draft_create_thread"),

    DraftFullReply("draft_full_reply"),

    DraftQuickReply("draft_quick_reply"),

    ForumFidsVisited("forum_fids_visited"),

    ForumFidsThreadCreated("forum_fids_thread_created"),

    FidGamblingWarnTimestamp("fid_gambling_warn_timestamp"),

    MemberIdentity("member_identity"),

    MemberUuid("member_uuid"),

    MemberCookie("member_cookie"),

    MemberCookieWithExpires("member_cookie_with_expires"),

    MemberHomeLivePersonalize("member_home_live_personalize"),

    NotiTotalReplies("noti_total_replies"),

    NotiNewReplies("noti_new_replies"),

    ConfigsTimestamp("configs_timestamp"),

    Configs("configs"),

    /**
     * The semicolon after this constant ends the list. Each new key needs its own string, because
     * two constants sharing a string would read and overwrite the same entry.
     */
    UserAgent("user_agent")

    ;

    /**
     * values() returns a new array on every call, so building the entries list once at class load
     * saves getEntries from copying it again.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String value;

    /**
     * The constructor is implicitly private, so these constants are the only keys that can exist.
     */
    DataStorePrefKey(String value) {
        this.value = value;
    }

    public final @NotNull String getValue() {
        return value;
    }

    @NotNull
    public static EnumEntries<DataStorePrefKey> getEntries() {
        return $ENTRIES;
    }
}
