/*
 * Holds string constants for navigation targets: host names, PHP page names, functional page keys
 * and internal module keys. One helper builds the TV details URL from the API base URL.
 */
package soldelia.forum.navigation;

import soldelia.forum.util.AppUtil;

public class NaviPage {
    // HOST NAME
    public final static String HOST_DOMAIN          = "forum.example";
    public final static String HOST_INAPP           = "inapp";
    public final static String HOST_APP_TEST        = "apptest";
    public final static String PLAY_STORE           = "play.google.com";

    // FUNCTIONAL PAGE NAME
    public final static String HOME                 = "HOME";
    /**
     * Names ending in .php are PHP script file names; the others are plain keys.
     */
    public final static String PROMO_CODE           = "promo_code.php";
    public final static String PICK_PHOTO           = "PICK_PHOTO";
    public final static String PICK_PHOTO_VIEWER    = "PICK_PHOTO_VIEWER";
    public final static String SHOW_FORUM_RULES     = "show_forum_rules";
    public final static String REDIRECT             = "redirect.php";
    /**
     * Unlike the other names, this one is a path fragment with a slash on each side.
     */
    public final static String ARCHIVED_POST_LIST   = "/archiver/";

    public final static String SHOW_AD_CONFIG       = "showadconfig";
    public final static String SHOW_AD_LOTTERY      = "showlottery";

    public static final String SPLASH_AD            = "splash";
    public static final String POST_LIST            = "viewthread.php";

    public static final String AVATAR_OVERLAY       = "avatar_overlay.php";
    public static final String WHATSAPP_STICKERS_ENTRY       = "whatsappstickers";
    public static final String FOLLOW_RANK          = "followrank.php";
    public static final String THREAD_LIST          = "forumdisplay.php";
    public static final String USER_PROFILE         = "space.php";
    public static final String POST                 = "post.php";
    public static final String MEMCP                = "memcp.php";
    public static final String PM                   = "pm.php";

    public static final String MEMBER               = "member.php";
    public static final String SEARCH               = "search.php";
    public static final String MY                   = "my.php";
    public static final String MAGIC                = "magic.php";
    public static final String UWANTS_TV_DETAILS    = "uwantstv.php";

    // INTERNAL MODULE
    public final static String VIEW_PM              = "internal:view_pm";
    public final static String VIEW_CONTENT         = "VIEW_CONTENT";
    public final static String VIEW_RANK            = "internal:view_rank";

    /**
     * Appends the id as given, without encoding: id 42 gives the API base URL followed by
     * uwantstv.php?id=42, and a null id gives ?id=null.
     */
    public static String getUrlForUwantsTvDetails ( String tv_id ) {
        return AppUtil.getApiBaseUrl() + UWANTS_TV_DETAILS + "?id=" + tv_id;
    }
}
