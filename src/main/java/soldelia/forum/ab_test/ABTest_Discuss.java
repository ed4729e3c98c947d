/*
 * Shared string constants for forum analytics and experiments: experiment numbers, their variant
 * labels, splash and non-interaction reason codes, in-app purchase states and details, screen
 * references, error codes, and the parameter keys these values are sent under. expt11_getClickMode
 * is the only method and ignores its context. Several values carry one %s placeholder and are
 * meant to be filled through String.format before use.
 */
package soldelia.forum.ab_test;

import android.content.Context;

import soldelia.forum.ui.NWRecyclerClickSupport;

public class ABTest_Discuss {
	/**
	 * Event names are the word "expt" followed by the experiment number, e.g. "expt18" pairs with
	 * EXPT18.
	 */
	public static String EVENT_EXPT18 = "expt18";
	public static String EVENT_EXPT29 = "expt29";
	
	public static String EXPT4 = "4";
	public static String EXPT18 = "18";
	public static String EXPT29 = "29";

	public static String EXPT58 = "58";
	public static String EXPT59 = "59";

	// -- A-B Test IDs -----------------------------------------
	// EXPT - 18
	public static String AB_18_A = "18-A";
	/**
	 * Variant labels join the experiment number, a hyphen and a letter: experiment 18 has four
	 * variants, A to D, while 29, 58 and 59 have two each.
	 */
	public static String AB_18_B = "18-B";
	public static String AB_18_C = "18-C";
	public static String AB_18_D = "18-D";

	// EXPT - 29
	public static String AB_29_A = "29-A";
	public static String AB_29_B = "29-B";

	// EXPT - 58
	public static String AB_58_A = "58-A";
	public static String AB_58_B = "58-B";

	// EXPT - 59
	public static String AB_59_A = "59-A";
	public static String AB_59_B = "59-B";

	// .............................................................

	public static int expt11_getClickMode(Context context) {
		// Every caller gets the normal click mode whatever context is passed, since nothing
		// changes mode before it is returned.
		int mode = NWRecyclerClickSupport.CLICK_MODE_NORMAL;

		return mode;
	}

	// .............................................................
	public static final String REASON_VIEWTHREAD_EXIT_SPLASH = "1";
	public static final String REASON_BROWSER_EXIT_SPLASH = "2";
	public static final String REASON_APPSTART_SPLASH = "3";
	public static final String REASON_GIDSWITCH_SPLASH = "4";
	public static final String REASON_LOGOUT_SPLASH = "5";
	public static final String REASON_REWARDEDAD_SPLASH = "6";
	public static final String REASON_AFTERVIDEO_SPLASH = "7";
	public static final String REASON_APP_OPEN_AD = "8";

	/**
	 * Non-interaction reasons are short words naming the user, thread or forum action, unlike the
	 * numeric splash codes.
	 */
	public static final String REASON_NOTINT_HIDE_USER = "hide_user";
	public static final String REASON_NOTINT_HIDE_TID = "hide_tid";
	public static final String REASON_NOTINT_HIDE_FID = "hide_fid";
	public static final String REASON_NOTINT_BOOKMARK_TID = "bk_tid";
	public static final String REASON_NOTINT_UNBOOKMARK_TID = "unbk_tid";
	public static final String REASON_NOTINT_FOLLOW_USER = "follow_user";
	public static final String REASON_NOTINT_UNFOLLOW_USER = "unfollow_user";

	// .............................................................
	public static final String STATE_IAP_INTRO = "intro";
	public static final String STATE_IAP_PENDING = "pending";
	public static final String STATE_IAP_SUBSCRIBED = "subscribed";

	public static final String DETAIL_IAP_INTRO = "intro";
	public static final String DETAIL_IAP_SUB = "sub";
	public static final String DETAIL_IAP_MGMT = "mgmt";
	public static final String DETAIL_IAP_RESUME = "resume";
	public static final String DETAIL_IAP_SUCCESS = "success";
	public static final String DETAIL_IAP_ERROR = "error";
	public static final String DETAIL_IAP_CANCEL = "cancel";
	public static final String DETAIL_IAP_BACK = "back";
	public static final String DETAIL_IAP_FAQ = "faq";

	public static final String REF_IAP_SCREEN_MY_MENU = "my";

	public static final String REF_IAP_SCREEN_MODAL_VIEW = "modal_view";
	/**
	 * Filled with one argument, e.g. String.format(REF_IAP_SCREEN_PROMO_POPUP, "x") gives
	 * "promo_popup_x".
	 */
	public static final String REF_IAP_SCREEN_MODAL_VIEW_REGISTER = "modal_view_register_%s";
	public static final String REF_IAP_SCREEN_PROMO_POPUP = "promo_popup_%s";

	public static final String DES_PATTERN_IAP_FREE_TRIAL = "free_trial";
	/**
	 * Each template takes one suffix, e.g. formatting DES_PATTERN_IAP_PLAN with "y" gives
	 * "plan_y".
	 */
	public static final String DES_PATTERN_IAP_ERR = "err_%s";
	public static final String DES_PATTERN_IAP_ERRACTION = "erraction_%s";
	public static final String DES_PATTERN_IAP_PLAN = "plan_%s";

	// Server API validation check
	public static final String ERR_API_MEMBER_COOKIE_INVALID = "api_member_cookie_invalid";
	/**
	 * Server validation errors all start with "api_", keeping them apart from the "video_" error
	 * codes below.
	 */
	public static final String ERR_API_DIGEST_CHECKSUM_INVALID = "api_digest_checksum_invalid";
	public static final String ERR_API_HTTP_RESPONSE_400 = "api_http_response_400";

	// Error code of video viewer
	public static final String ERR_VIDEO_UNEXPECTED = "video_unexpected_error";
	/**
	 * Video viewer error codes, all prefixed "video_".
	 */
	public static final String ERR_VIDEO_NO_INTERNET = "video_no_internet";
	public static final String ERR_VIDEO_NO_SOURCE = "video_no_source";
	public static final String ERR_VIDEO_READ_TIMEOUT = "video_read_timeout";
	public static final String ERR_VIDEO_DECODE_ERROR = "video_decode_error";

	// -- Params ---------------------------------
	public static final String PARAM_AB_full = "AB_full";
	/**
	 * Parameter keys; most tracking keys start with "tr_", while this one is the bare "AB" and
	 * differs from "AB_full" above.
	 */
	public static final String PARAM_EXPT_PATTERN = "AB";
	public static final String PARAM_TR_FID = "tr_fid";
	public static final String PARAM_TR_TID = "tr_tid";
	public static final String PARAM_TR_MID = "tr_mid";
	public static final String PARAM_TR_GID = "tr_gid";
	public static final String PARAM_TYPE = "type";
	public static final String PARAM_TR_SO = "tr_so";
	public static final String PARAM_TR_SO2 = "tr_so2";
	public static final String PARAM_TR_H = "tr_h";
	public static final String PARAM_TR_TIMEBEFORE = "tr_timebefore";
	public static final String PARAM_TR_DES = "tr_des";
	public static final String PARAM_TR_DES2 = "tr_des2";
	public static final String PARAM_TR_INFO = "tr_info";
	public static final String PARAM_TR_STATE= "tr_state";
	public static final String PARAM_TR_REF = "tr_ref";
	public static final String PARAM_TR_RESON = "tr_reason";
	public static final String PARAM_TR_VER = "tr_ver";

	/**
	 * Ad keys that name the ad network and ad unit.
	 */
	public static final String PARAM_TR_AD_NETWORK = "tr_ad_network";
	public static final String PARAM_TR_AD_UNIT = "tr_ad_unit";

	public static final String PARAM_TR_ACT = "tr_act";
	public static final String PARAM_TR_BUILD = "tr_build";

	public static final String PARAM_GTMCB = "gtmcb";
	public static final String PARAM_IS_PROD = "is_prod";
	public static final String PARAM_LOG_SEND_DELAY = "log_send_delay";
	public static final String PARAM_TR_DETAIL = "tr_detail";
	public static final String PARAM_NWTC = "nwtc";
	public static final String PARAM_NWU = "nwu";
}
