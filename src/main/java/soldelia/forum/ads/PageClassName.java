/*
 * String keys, one per page or ad placement, covering app open, the home tabs, post and thread
 * lists, video, browser, search, image viewer and the splash screens. Each value is an upper-case
 * identifier.
 */
package soldelia.forum.ads;

public class PageClassName {
    public static final String APP_OPEN = "APP_OPEN"; //開架廣告
    public static final String MY = "MY"; //論壇任務

    public static final String HOME_FOCUS ="HOME_FOCUS"; //首頁-熱點
    /**
     * UWANTS_TV holds the same value as VIDEO_CHANNEL, so the two compare equal wherever these
     * keys are matched.
     */
    public static final String UWANTS_TV = "VIDEO_CHANNEL"; //UwantsTV
    public static final String VIDEO_CHANNEL ="VIDEO_CHANNEL";
    public static final String HOME_PERSONALIZE = "HOME_PERSONALIZE"; //首頁-推薦

    public static final String POST_LIST = "POST_LIST"; // 頻道
    public static final String INFO_BAR = "INFO_BAR";   // 資訊欄
    public static final String THREAD_LIST = "THREAD_LIST";
    public static final String EXTENDED_READING = "EXTENDED_READING";   // Extended Reading
    public static final String HOME_THEMATIC = "HOME_THEMATIC"; // 專題
    public static final String NEWS = "NEWS";   // NEWS

    public static final String AFTER_VIDEO = "AFTER_VIDEO"; //Video 播放器
    public static final String REWARDED_VIDEO = "REWARDED_VIDEO";   // 激勵式影片廣告
    public static final String BROWSER = "BROWSER";
    public static final String SEARCH = "SEARCH";
    public static final String IMAGE_VIEWER = "IMAGE_VIEWER";
    public static final String RANK_TOPIC = "RANK_TOPIC";   // 熱門話題

    /**
     * SPLASH and APP_OPEN are distinct values, so a key compared against one never matches the
     * other.
     */
    public static final String SPLASH = "SPLASH"; //開架廣告

    public static final String POST_LIST_GUEST = "POST_LIST_GUEST"; // 頻道_乘客

    public static final String EXIT_SPLASH = "EXIT_SPLASH";
}
