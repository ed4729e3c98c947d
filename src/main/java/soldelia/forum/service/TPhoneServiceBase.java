/*
 * Shared base for the forum API client: it builds the common request parameters and headers, owns
 * one lazily created Volley RequestQueue, and defines GET, POST and multipart request classes.
 * Each request logs itself and routes its parsed reply through StatusResponseListener. That
 * listener reads the reply's status and sends it to one of four places: the caller's success
 * listener, a server maintenance page, a captcha prompt that resends the stored request, or the
 * caller's error listener as an NWServiceStatusError. The request classes are inner classes, so
 * each is built from a concrete subclass that supplies getTrackingURL and the mRequestTag put on
 * its requests. Static helpers show API error dialogs with gift, backpack or verify actions, build
 * log-friendly query strings, and prepare images for upload.
 */
package soldelia.forum.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ClearCacheRequest;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import soldelia.forum.app.BaseApplication;
import soldelia.forum.app.ContentActivity;
import soldelia.forum.app.NWDialog;
import soldelia.forum.app.R;
import soldelia.forum.comm.NWHurlStack;
import soldelia.forum.comm.TLSSocketFactory;
import soldelia.forum.comm.UserAgentManager;
import soldelia.forum.dto.ApiErrAlertViewModel;
import soldelia.forum.dto.GiftViewModel;
import soldelia.forum.dto.TStatus;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.CrashlyticsHelper;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.IConstant;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.NWUuidManager;
import soldelia.forum.util.PostAttachmentManager;
import soldelia.forum.util.StringCodec;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.user.AuthenticationErrCode;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.UserManager;
import soldelia.volley.request.multipart.MultipartRequestParams;

import unnamed.SwitchFunction1;
import unnamed.MultiCallback;
import unnamed.MultiplexedCallback;
import unnamed.AppInitCallbacks;

public abstract class TPhoneServiceBase
{
	/**
	 * Default value of mRequestTag, and the tag for every log line written through getRequestTag.
	 */
	private static final String REQUEST_TAG = "TPhoneServiceBase";
	/**
	 * Monitor held while getRequestQueue creates sRequestQueue.
	 */
	private static final Object sObjectLock = new Object();
	/**
	 * Shared queue, created on the first getRequestQueue call and reused by later calls, including
	 * captcha retries.
	 */
	private static RequestQueue sRequestQueue = null;

	/**
	 * Value sent in the Want-Digest header when a request is built with wantDigest true.
	 */
	public static final String MD_ALGORITHM_SHA512 = "sha-512";

	protected static final int TIMEOUT_LONG		= 60000;

	/**
	 * Tag set on each request the inner request classes build, so the requests of one service
	 * instance share a tag in the queue.
	 */
	protected Object	mRequestTag			= REQUEST_TAG;
	/**
	 * Set when a maintenance status opens the maintenance page and cleared by the next
	 * non-maintenance reply, so several requests failing at once open the page a single time.
	 */
	public static boolean sIsUnderMaintenance = false;

	/**
	 * The host is read through AppUtil on every call, so a changed server applies to later
	 * requests. The path matches the "apis/v3/api.php" test that the request logs use to choose a
	 * class/action label.
	 */
	public String getBaseUrl() {
		return "https://" + AppUtil.getApiServer() + "/apis/v3/api.php";
	}
	/**
	 * Applied by ApiGsonPostRequest to the URL and params before the request is sent and again for
	 * its log line.
	 */
	public abstract String getTrackingURL(String url, Map<String, String> para);
	/**
	 * API class names. The request logs read the "class" and "action" entries of the params to
	 * label calls to the api.php endpoint.
	 */
	public static class ApiClass
	{
		public static final String FORUM		= "forum";
		public static final String THREAD		= "thread";
		public static final String MEMBER		= "member";
		public static final String PM			= "pm";
		public static final String POST			= "post";
		public static final String SEARCH		= "search";
		public static final String MY			= "my";
		public static final String CONFIG		= "config";
		public static final String MISSION		= "mission";
		public static final String REWARD		= "reward";
		public static final String PERSONALIZE	= "personalize";
		public static final String MAGIC		= "magic";
		public static final String LOCATION		= "location";
		public static final String REDEEM		= "redeem";
		public static final String ERRORLOG		= "errorlog";
		public static final String AJAX			= "ajax";
		public static final String CANDY		= "candy";
		public static final String ADMIN		= "admin";
		public static final String HOTTOPICS	= "hottopics";
		public static final String VIDEOCHANNEL	= "videochannel";
		public static final String POST_REACTION= "post_reaction";
		public static final String ACHIEVEMENT	= "achievement";
		public static final String USERTAG		= "usertag";
		public static final String EXPOSURE		= "exposure";
		public static final String IAP			= "iap";
		public static final String FEATURE		= "feature";
		public static final String AVATAR_OVERLAY= "avatar_overlay";
		public static final String HOME		= "home";
		public static final String UWANTSTV		= "uwantstv";
		public static final String VIEW_THREAD_PROGRESS		= "viewthread_progress";
	}
	/**
	 * Parameter names used as map keys. Several constants share a value, such as pmid and PMID,
	 * NEWPASSWORD and NEW_PASSWORD, CONFIRMNEWPASSWORD and NEW_PASSWORD_2, Ascdesc and ASCDESC,
	 * and uid and UID. Setting either name of such a pair writes the same map entry.
	 */
	public static class ParamsKeyStore
	{
		public static final String appKey				= "app";
		public static final String classKey				= "class";
		public static final String actionKey			= "action";
		public static final String TAG_USER				= "tag_user";

		public static final String pmid					= "pmid";
		public static final String FROM_TID				= "from_tid";
		public static final String MESSAGE				= "message";
		public static final String PMID					= "pmid";
		public static final String SUBJECT				= "subject";

		public static final String OPERATION			= "operation";
		public static final String REMARK				= "remark";

		public static final String uid					= "uid";
		public static final String username				= "username";
		public static final String password				= "password";
		public static final String password2			= "password2";
		public static final String email				= "email";

		public static final String vercode				= "vercode";
		public static final String newsletter			= "newsletter";
		public static final String restore				= "restore";
		public static final String loginfield			= "loginfield";
		public static final String panoramaid			= "panoramaid";

		public static final String REF_FROM				= "ref_from";
		public static final String REF_SRCHTXT			= "ref_srchtxt";
		public static final String REF_FID  			= "ref_fid";

		public static final String versionKey			= "version";
		public static final String deviceKey			= "device";
		public static final String buildCodeKey			= "buildcode";
		public static final String DEVICEHEIGHTKEY 		= "deviceheight";
		public static final String DEVICEWIDTHKEY  		= "devicewidth";
		public static final String deviceSizeTypeKey	= "deviceSizeType";
		public static final String deviceMemSizeKey		= "deviceMemSize";
		public static final String lowDataKey			= "low_data";
		public static final String apiuserKey			= "apiuser";
		public static final String apikeyKey			= "apikey";
		public static final String apiversionKey		= "apiversion";
		public static final String appbundleversionKey	= "appbundleversion";
		public static final String uuidKey				= "uuid";
		public static final String phonesdkKey			= "osversion";
		public static final String networkTypeKey		= "networktype";
		public static final String phonedeviceKey		= "phonedevice";
		public static final String phonebrandKey		= "phonebrand";
		public static final String phoneModelKey		= "phonemodel";
		public static final String localeKey			= "locale";
		public static final String phoneCountryCode		= "phoneCountryCode";
		public static final String appIdKey				= "appid";
		public static final String isHmsKey				= "is_hms";

		public static final String UTM					= "UTM";
		public static final String ADDED_UIDS			= "added_uids";
		public static final String NEWBUDDYID			= "newbuddyid";

		public static final String IS_SPECIFIC			= "is_specific";
		public static final String OVERRIDE_GROUP_ID	= "overridegroupid";
		public static final String HIGHLIGHT_COLOR_NAME	= "highlight_color_name";
		public static final String SUBSCRIBE_AUTHOR_ONLY = "subscribe_author_only";

		public static final String FORCE				= "force";
		public static final String ID					= "id";
		public static final String Page					= "page";
		public static final String Start				= "start";
		public static final String Num					= "num";
		public static final String STATUS				= "status";
		public static final String Style				= "style";
		public static final String TID					= "tid";
		public static final String PID					= "pid";
		public static final String POLLANSWERS			= "pollanswers";
		public static final String REPQUOTE				= "repquote";
		public static final String DO					= "do";

		public static final String GIFT					= "gift";
		public static final String PM		 			= "pm";
		public static final String MOVETO				= "moveto";

		public static final String QUERY				= "q";
		public static final String Ascdesc				= "ascdesc";
		public static final String Filter 				= "filter";
		public static final String TYPEID				= "typeid";

		public static final String AVATAR				= "avatar";
		public static final String CUSTOM_AVATAR		= "customavatar";
		public static final String SYSTEM_AVATAR		= "systemavatar";
		public static final String ENV					= "env";
		public static final String BEFORE				= "before";
		public static final String TOKEN				= "token";
		public static final String AUTHCODE				= "authcode";
		public static final String ISBUMP				= "isbump";
		public static final String TYPE					= "type";
		public static final String ASCDESC				= "ascdesc";
		public static final String OrderBy				= "orderby";
		public static final String MAGIC_ITEM_ID		= "magicid";
		public static final String MAGIC_ITEM_COUNT		= "magicnum";
		public static final String MAGIC_ITEM_TID		= "usetotid";
		public static final String SRCHTXT				= "srchtxt";
		public static final String EMAIL_PHONE			= "emailphone";

		public static final String RANK					= "rank";
		public static final String SCORE1				= "score1";
		public static final String FOLLOW_FID			= "followfid";
		public static final String FOLLOW_TID			= "followtid";
		public static final String REWARD_KEY			= "rewardkey";
		public static final String REWARD_TYPE			= "rewardtype";
		public static final String MARKET				= "market";
		public static final String SOUND				= "sound";
		public static final String FROM					= "from";
		public static final String API_HISTORY			= "api_history";

		public static final String fieldKey				= "field";
		public static final String HIDDENPOST_BY_TA		= "hiddenpostbyta";

		public static final String AND_FILTER			= "andfilter";

		public static final String NEWPASSWORD			= "newpassword";
		public static final String NEW_PASSWORD			= "newpassword";
		public static final String NEW_PASSWORD_2		= "newpassword2";
		public static final String OLD_PASSWORD			= "oldpassword";
		public static final String CONFIRMNEWPASSWORD	= "newpassword2";
		public static final String MODE					= "mode";
		public static final String PageName				= "page_name";
		public static final String TAB_ID				= "tab_id";

		public static final String SRCHUNAME		= "srchuname";

		public static final String SENDREASONPM			= "sendreasonpm";
		public static final String FID					= "fid";
		public static final String BLOCK_TID			= "blocktid";
		public static final String BLOCK_FID			= "blockfid";
		public static final String NEWFOLLOW_ID		 	= "newfollowid";
		public static final String POLLOPTIONS			= "polloptions";
		public static final String MULTIPLEPOLL			= "multiplepoll";
		public static final String VISIBLEPOLL			= "visiblepoll";
		public static final String MAXCHOICES			= "maxchoices";
		public static final String EXPIRATION			= "expiration";
		public static final String AUTOCOMPLETE			= "autocomplete";
		public static final String MESSAGE_ID			= "message_id";
		public static final String NOTIFICATION_ID		= "notification_id";
		public static final String EMAILVERIFY			= "emailverify";
		public static final String WATERMARK			= "watermark";

		public static final String SRCHTIME			= "srchtime";
		public static final String SRCHFID			= "srchfid";
		public static final String SRCHFROM			= "srchfrom";
		public static final String SRCHFILTER		= "srchfilter";
		public static final String FLOOR_INDEX			= "floorIndex";
		public static final String ThreadMode			= "threadMode";
		public static final String REDEEMID				= "redeemid";
		public static final String REASON				= "reason";
		public static final String REPORTPOST_CATEGORY			= "reportpost_category";
		public static final String REPORTPOST_PID    			= "reportpost_pid";
		public static final String QUOTE_PID			= "quotepid";
		public static final String FEATURE_ID			= "featureId";
		public static final String LATLNG			= "latlng";
		public static final String CATEGORY			= "category";

		public static final String TID_LIST			= "tidlist";
		public static final String SUGGESTTYPE		= "suggest_type";

		public static final String COMMENT			= "comment";
		public static final String PRIVATE			= "private";
		public static final String QUOTE_LIST_TYPE	= "quotelisttype";

		public static final String PLATFORM			= "platform";
		public static final String CLOSE			= "close";
		public static final String IMAGE_URL		= "image_url";
		public static final String OVERLAY_ID 		= "overlay_id";

		public static final String TYPEIDS					= "typeids";

		public static final String REACTION					= "reaction";
		public static final String NEW_FAN					= "new_fan";

		public static final String NEWS_SOURCE_URL				= "news_source_url";

		public static final String apple_id_token			= "id_token";
		public static final String openpass_id_token		= "authtoken";
		public static final String g_code					= "g_code";
		public static final String fb_accesstoken				= "fb_accesstoken";
		public static final String fb_email				= "fb_email";

		public static final String captchaToken		= "cctoken";
		/**
		 * A format pattern rather than a key: String.format(ABExptKey, "x") gives "AB_x".
		 */
		public static final String ABExptKey	  		= "AB_%s";

		public static final String SECOND				= "second";
		public static final String WEB_VIEW				= "webview";
		public static final String device_ad_id			= "device_ad_id";
		public static final String adidKey				= "adid";
		public static final String IAP_PRODUCT_ID		= "product_id";
		public static final String IAP_BASE_PLAN_ID = "base_plan_id";
		public static final String IAP_USER_TOKEN		= "user_token";
		public static final String IAP_RECEIPT			= "receipt";
		public static final String IAP_CONSUMABLE		= "consumable";

		/**
		 * fb_pending_id has the same value as PID, so the two cannot be separate entries in one
		 * params map.
		 */
		public static final String fb_pending_hash		= "h";
		public static final String fb_pending_id			= "pid";

		public static final String PLAYER_ID			= "player_id";
		public static final String page_no = "page_no";
		public static final String page_size = "page_size";
		public static final String TUTORIAL_NAME 		= "tutorial_name";

		public static final String SECONDHAND_METHOD 		= "method";
		public static final String SECONDHAND_METHOD_DETAIL = "method_detail";
		public static final String SECONDHAND_PRICE 		= "sec_hand_price";

		public static final String AuthorId				= "authorid";
		public static final String BANEXPIRYNEW			= "banexpirynew";
		public static final String BANNED				= "banned";
		public static final String BANNEW				= "bannew";
		public static final String EMAILNOTIFY			= "emailnotify";
		public static final String EMAIL_NEW			= "emailnew";
		public static final String FOLDER				= "folder";
		public static final String FOLLOW				= "follow";
		public static final String Full_Replies			= "full_replies";
		public static final String LEVEL				= "level";
		public static final String MSGTO				= "msgto";
		public static final String MULTITYPEID			= "multitypeid";
		public static final String QUOTE				= "quote";
		public static final String RATE					= "rate";
		public static final String SEARCHID				= "searchid";
		public static final String SEND_REASON_PM		= "sendreasonpm";
		public static final String SPECIAL				= "special";
		public static final String SRCHTYPE				= "srchtype";
		public static final String SUB					= "sub";
		public static final String TARGET_UID			= "targetuid";
		public static final String UID					= "uid";
		public static final String URL					= "url";
		public static final String answer				= "answer";
		public static final String answernew			= "answernew";
		public static final String emailphone			= "emailphone";
		public static final String folder				= "folder";
		public static final String phone				= "phone";
		public static final String questionid			= "questionid";
		public static final String questionidnew		= "questionidnew";
		public static final String server_polling		= "server_polling";
		public static final String showemailnew			= "showemailnew";
		public static final String showhashtag			= "showhashtag";
		public static final String targetUid			= "targetUid";
	}
	/**
	 * USER_VERIFY and MAGICS_WEIGHT_RANGE_INVALID are matched against TStatus.getCode in
	 * apiErrAlert to choose the dialog buttons.
	 */
	public static class StatusErrorCode{
		public static final String USER_VERIFY = "user_verify";
		public static final String API_DATA_INVALID = "api_data_invalid";
		public static final String MAGICS_WEIGHT_RANGE_INVALID = "magics_weight_range_invalid";
	}

	public static class AdminOperation
	{
		public static final String BAN_MEMBER		= "banmember";
		public static final String BAN_POST			= "banpost";
		public static final String BUMP_POST		= "bump_post";
		public static final String CLOSE_THREAD		= "close_thread";
		public static final String FID_BAN_MEMBER	= "fid_ban_member";
		public static final String HIDDEN_POST		= "hiddenpost";
		public static final String HIGHLIGHT_THREAD	= "highlight";
		public static final String MOVE_THREAD		= "move";
		public static final String RATE_POST		= "rate";
		public static final String REMOVE_THREAD	= "move_to_trash";
	}

	//<editor-fold desc="Volley Init Header & URL">
	public static Map<String, String> getInitCommonApiParams(){
		// Builds a new map on each call, so a caller may add request-specific entries without
		// affecting other calls. The values describe the app build, the device, the screen size in
		// pixels, the data-saving setting and the default locale.
		Map<String, String> headers = new HashMap<>();
		headers.put(ParamsKeyStore.apiuserKey,		  	   		"forumv3_android");
		headers.put(ParamsKeyStore.apikeyKey,		  	   		"YOUR_API_KEY");
		headers.put(ParamsKeyStore.apiversionKey,		  		"na");
		headers.put(ParamsKeyStore.uuidKey,			   	   		NWUuidManager.getUUID(BaseApplication.getAppContext()));
		headers.put(ParamsKeyStore.buildCodeKey,		   		String.valueOf(IConstant.APP_BUILD_CODE));
		headers.put(ParamsKeyStore.versionKey, 		   	 		IConstant.APP_VERSION);
		headers.put(ParamsKeyStore.appbundleversionKey, 		IConstant.APP_VERSION);
		headers.put(ParamsKeyStore.deviceKey,		   	 		"android");
		headers.put(ParamsKeyStore.phonesdkKey,		   	 		String.valueOf(Build.VERSION.SDK_INT));
		headers.put(ParamsKeyStore.phonedeviceKey,		 		Build.DEVICE);
		headers.put(ParamsKeyStore.phonebrandKey,		 		Build.BRAND);
		headers.put(ParamsKeyStore.phoneModelKey,		 		Build.MODEL);
		headers.put(ParamsKeyStore.DEVICEHEIGHTKEY,		   	   	String.valueOf(DeviceUtil.getScreenHeightPx(BaseApplication.getAppContext())));
		headers.put(ParamsKeyStore.DEVICEWIDTHKEY,		   		String.valueOf(DeviceUtil.getScreenWidthPx(BaseApplication.getAppContext())));
		// The device class is sent as "pad" or "phone", and the two flags below as "1" or "0"
		// rather than true or false.
		headers.put(ParamsKeyStore.deviceSizeTypeKey,	   		(DeviceUtil.isTablet(BaseApplication.getAppContext())?"pad":"phone"));
		headers.put(ParamsKeyStore.lowDataKey,	   		   		(SettingManager.getDataSaveMode()?"1":"0"));
		headers.put(ParamsKeyStore.isHmsKey,	   		   		(NWUuidManager.isInstallFromHuaweiAppGallery(BaseApplication.getAppContext())?"1":"0"));
		headers.put(ParamsKeyStore.appIdKey,							"YOUR_APP_ID");

		// Locale.toString gives forms such as "en_US"; Null2Str keeps the value a non-null string.
		headers.put(ParamsKeyStore.localeKey,	   		        TUtil.Null2Str(Locale.getDefault().toString()));

		return headers;
	}
	//</editor-fold>

	/**
	 * Invokes the callback, if any, then opens the user's magic items and finishes the activity.
	 */
	public static void viewMagicItemsAndFinish(Function0 callback, Context context) {

		if (callback != null) {
			callback.invoke();
		}
		// The cast throws ClassCastException unless the context is an Activity, and by that point
		// the callback has already run.
		Activity activity = (Activity)context;
		NaviManager.viewMagicMyItems(activity);
		activity.finish();

	}

	/**
	 * Invokes the callback, if any, then opens the user search list for gifting and finishes the activity.
	 */
	public static void viewSearchUsersAndFinish(Function0 callback, ApiErrAlertViewModel apiErrAlertViewModel, Context context) {

		if (callback != null) {
			callback.invoke();
		}
		// A GiftViewModel is always passed on; without an alert model it carries no magic item.
		GiftViewModel giftViewModel = new GiftViewModel();
		if (apiErrAlertViewModel != null) {
			giftViewModel.setMagicItem(apiErrAlertViewModel.getMagicItem());
		}

		Activity activity = (Activity)context;
		NaviManager.viewSearchUsersList(activity, giftViewModel);
		activity.finish();
		
	}

	/**
	 * Shows an NWDialog with the message from VolleyErrorHelper and, for some status codes, extra
	 * buttons. A code ending in "_GIFTABLE" with useMagic true gets gift and cancel buttons.
	 * USER_VERIFY gets verify and cancel buttons. MAGICS_WEIGHT_RANGE_INVALID with useMagic true
	 * gets only a backpack button on the cancel side. Any other code, or an error that is not an
	 * NWServiceStatusError, gets the plain warning dialog with no button texts or callbacks set.
	 */
	public static void apiErrAlert(FragmentManager  fragmentManager, Context context, VolleyError volleyError, Boolean useMagic, @Nullable ApiErrAlertViewModel apiErrAlertViewModel, @Nullable Function0<Unit> giftCallback, @Nullable Function0<Unit> backpackCallback) {

		// Returns without showing anything when there is no live host: a null or destroyed
		// FragmentManager, a non-Activity context, or an Activity that is finishing or destroyed.
		if (fragmentManager == null || fragmentManager.isDestroyed() || !(context instanceof Activity) || ((Activity)context).isFinishing() || ((Activity)context).isDestroyed()) return;

		String confirmButtonText = null;
		String cancelButtonText = null;
		NWDialog.OnButtonClicked clicked = null;
		MultiplexedCallback callback = null;
		if (volleyError instanceof NWServiceStatusError) {
			TStatus tstatus = ((NWServiceStatusError)volleyError).getTstatus();
			// The gift test runs before the switch, so with useMagic true a giftable code never
			// reaches the USER_VERIFY or weight-range cases.
			if(useMagic && tstatus.getCode().endsWith("_GIFTABLE")) {
				confirmButtonText = context.getResources().getString(R.string.xd_redeem_store_purchase_alert_btn_gift);
				cancelButtonText = context.getResources().getString(R.string.xd_general_cancel);
				clicked = new MultiCallback(giftCallback, 8, apiErrAlertViewModel, context);
			} else {
				switch(tstatus.getCode()) {
					case StatusErrorCode.USER_VERIFY: {
						confirmButtonText = context.getResources().getString(R.string.xd_verification_userVerifyBtn);
						cancelButtonText = context.getResources().getString(R.string.xd_general_cancel);
						clicked = new AppInitCallbacks(context);
					}
					break;
					case StatusErrorCode.MAGICS_WEIGHT_RANGE_INVALID:
					{
						if (useMagic) {
							// Only the cancel side is set here; confirmButtonText and the confirm
							// callback stay null.
							cancelButtonText = context.getResources().getString(R.string.xd_redeem_store_purchase_alert_btn_backpack);
							callback = new MultiplexedCallback(
									backpackCallback,
									context,
									29);
						}
					}
					break;
				}
			}
		}

		// Every setter runs even when its text or callback is still null, so the dialog shows only
		// the buttons chosen above.
		NWDialog alertDialog = NWDialog.newInstance(VolleyErrorHelper.getMessage(volleyError, context), R.drawable.icon_popup_warning_2);
		alertDialog.setCancelable(true);
		alertDialog.setConfirmText(confirmButtonText);
		alertDialog.setCallback(clicked);
		alertDialog.setCancelText(cancelButtonText);
		alertDialog.setCancelCallback(callback);

		// Checked again right before show, because committing a DialogFragment after the host
		// state is saved throws IllegalStateException. When the check fails, the dialog is simply
		// not shown.
		if(!fragmentManager.isDestroyed() && !fragmentManager.isStateSaved()
				&& !alertDialog.isStateSaved()) {
			alertDialog.show(fragmentManager, "showAlertDialog");
		}

	}

	/**
	 * Starts the user verification flow for the given activity context.
	 */
	public static void checkValidUserForAction(Context context) {

		// The context is cast to Activity, so a non-Activity context throws ClassCastException.
		AuthenticationFun.isValidUserForAction((Activity)context, null, null);

	}

	/**
	 * Returns the constant tag, even when a subclass has changed mRequestTag.
	 */
	public static String getRequestTag() {
		return REQUEST_TAG;
	}

	/**
	 * Returns the process-wide queue, building, starting and cache-clearing it on first use.
	 */
	public static RequestQueue getRequestQueue()
	{
		if(sRequestQueue == null)
		{
			synchronized (sObjectLock)
			{
				try
				{
					// The first choice is an NWHurlStack on a TLSSocketFactory. If building that
					// throws, the queue is built instead on the platform default SSL socket
					// factory.
					sRequestQueue =  Volley.newRequestQueue(BaseApplication.getAppContext(),
							new NWHurlStack(null, new TLSSocketFactory()));
				}
				catch(Exception e)
				{
					e.printStackTrace();

					// Fall back to the platform's default TLS socket factory
					sRequestQueue =  Volley.newRequestQueue(BaseApplication.getAppContext(),
							new NWHurlStack(null, HttpsURLConnection.getDefaultSSLSocketFactory()));
				}

				// A ClearCacheRequest is queued on a DiskBasedCache in the "volley" folder under
				// the app cache directory, so responses cached there by earlier runs are removed.
				// No completion callback is given.
				File rootCache = new File(BaseApplication.getAppContext().getCacheDir(),"volley");
				DiskBasedCache cache = new DiskBasedCache(rootCache);

				// Started here, so callers always receive a running queue.
				sRequestQueue.start();
				sRequestQueue.add(new ClearCacheRequest(cache, null));
			}
		}

		// Logs the queue's hash code, so the logs show which instance each caller received.
		TUtil.printMessage("getRequestQueue()" + "@" + sRequestQueue.hashCode());
		return sRequestQueue;
	}

	/**
	 * Returns the trust managers of the default algorithm. Passing a null KeyStore to init makes
	 * the factory load the system trust store. On GeneralSecurityException it logs the error and
	 * returns an empty array.
	 */
	public static TrustManager[] getTrustManagerTrustsAllCertificate() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			return(factory.getTrustManagers());
		} catch (GeneralSecurityException e) {
			TUtil.printException(e);
			return(new TrustManager[0]);
		}
	}

	/**
	 * Builds a query-style string from the params for the log messages in this class. The "UTM"
	 * entry is appended as it stands, since it is already in key=value form, and is skipped when
	 * null or empty. Keys containing "password" show "***" unless TUtil.isDebugging is true. Other
	 * values are URL-encoded, with null turned into a string by Null2Str. Entries follow the map's
	 * iteration order.
	 */
	public static String getURLFromParaStore(Map<String, String> para) {
		if(para != null) {
			StringBuffer buffer = new StringBuffer();
			for (Map.Entry<String, String> entry : para.entrySet()) {
				String key = entry.getKey();
				if (ParamsKeyStore.UTM.equals(key)) {
					String value = entry.getValue();
					if (value != null && !value.isEmpty()){
						buffer.append(value + "&");
					}
				} else {
					// Example: outside debugging, {class=forum, password=abc} yields
					// "class=forum&password=***", in map order.
					if (!TUtil.isDebugging() && key.contains("password")) {
						buffer.append(key + "=***&");
					} else {
						buffer.append(key + "=" + StringCodec.urlencode(TUtil.Null2Str(entry.getValue())) + "&");
					}
				}
			}
			// Drops the trailing '&' left by the loop. An empty map, or one holding only an empty
			// UTM entry, gives "".
			return buffer.length() > 0 ? buffer.toString().substring(0, buffer.toString().length()-1) : "";
		}
		return "";
	}

	/**
	 * Creates a TLS SSLContext; null key and trust managers make init use the platform defaults.
	 * If that fails, it falls back to SSLContext.getDefault, and it returns null only when both
	 * steps fail.
	 */
	public static SSLContext trustAllHosts(){
		SSLContext sc = null;
		try {
			// Use the platform's default trust managers
			sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new java.security.SecureRandom());
		} catch (Exception e) {
			TUtil.printException(e);
		}

		if (sc == null) {
			android.util.Log.w(REQUEST_TAG, "trustAllHosts(): set ssl default");

			try {
								sc = SSLContext.getDefault();
			} catch (NoSuchAlgorithmException e) {
				TUtil.printException(e);
			}
		}

		return sc;
	}

	/**
	 * The Response.Listener given to every request built in this class. It wraps the caller's
	 * listeners so that each parsed reply passes checkStatus first. It also keeps a copy of the
	 * request so the request can be resent after a captcha.
	 */
	public class StatusResponseListener<T extends TStatusWrapper>
			implements Response.Listener<T>
	{
		/**
		 * The caller's listeners; errorListener is nulled after a success (see checkStatus).
		 */
		Response.Listener<T> listener  				= null;
		Response.ErrorListener errorListener 		= null;

		/**
		 * Copy of the original request, filled only by setRecaptchaRequestData. Otherwise
		 * recaptchaRequestUrl stays null, which turns off the captcha retry in checkStatus.
		 */
		int                   recaptchaRequestMethod;
		String                recaptchaRequestUrl;
		Class<T>         recaptchaClass       = null;
		Map<String, String>   recaptchaParams      = null;
		MultipartRequestParams recaptchaMultipartParams  = null;
		boolean               recaptchaWantDigest  = false;
		boolean               recaptchaMultiPart   = false;

		public StatusResponseListener(Response.Listener<T> listener, Response.ErrorListener errorListener)
		{
			super();
			this.listener = listener;
			this.errorListener = errorListener;
		}

		// Re-sends the stored request with the solved captcha token
		public Unit retryWithCaptchaToken(String token){
		    // Shows a wait dialog; the retried request's own StatusResponseListener closes it at
		    // the start of checkStatus.
		    AppUtil.showWaitDialog(UserManager.getInstance().getCurrentActivity());
			// The token is written into the stored params map itself. For multipart retries this
			// same map also goes to the new request as its recaptchaParams.
			recaptchaParams.put(ParamsKeyStore.captchaToken, token);
			if(recaptchaMultiPart){
				recaptchaMultipartParams.put(ParamsKeyStore.captchaToken, token);
				// Each retried request gets a fresh StatusResponseListener from its constructor,
				// with no captcha data set. A second captcha demand therefore goes to the error
				// listener instead of prompting again.
				TPhoneServiceBase.getRequestQueue().add(new ApiAttachmentGsonRequest<T>(recaptchaRequestUrl, recaptchaClass, recaptchaMultipartParams, listener, errorListener, recaptchaParams));

			}else{
				// Non-multipart retries repeat the stored method: POST when it was POST, otherwise
				// GET.
				if (recaptchaRequestMethod == Request.Method.POST) {
					TPhoneServiceBase.getRequestQueue().add(new ApiGsonPostRequest<T>(recaptchaRequestUrl, recaptchaClass, recaptchaParams, recaptchaWantDigest, listener, errorListener));
				} else {
					TPhoneServiceBase.getRequestQueue().add(new ApiGsonRequest<T>(recaptchaRequestUrl, recaptchaClass, recaptchaParams, recaptchaWantDigest, listener, errorListener));
				}
			}

			return Unit.INSTANCE;
		}

		/**
		 * Called by checkStatus only after result is known to be non-null.
		 */
		public boolean checkIfRecaptchaRequired(TStatusWrapper response)
		{
			String statusCode  = response.getStatus().getCode();
			// Only the code is compared, against the value of
			// AuthenticationErrCode.InvalidRecaptcha; the status type is not checked.
			boolean recaptchaRequired = statusCode.equals(AuthenticationErrCode.InvalidRecaptcha.getValue());
			return recaptchaRequired;
		}

		/**
		 * Returns true when the status code is "maintenance" in any letter case. The first such
		 * reply opens ContentActivity with the maintenance action and the status as an extra, and
		 * later ones only log while the flag is set. Any other reply, including null, clears the
		 * flag and returns false.
		 */
		public synchronized boolean checkServerMaintenance(TStatusWrapper result)
		{
			TUtil.printMessage(getRequestTag(), "checkServerMaintenance()");
			if (result != null)
			{
				TStatus status = result.getStatus();
				if (status != null && status.getCode() != null
						&& "maintenance".equalsIgnoreCase(status.getCode()))
				{
					TUtil.printMessage(getRequestTag(), "checkServerMaintenance(): server maintenance start!");

					// Avoid multiple request launch server maintenance page!
					if (sIsUnderMaintenance)
					{
						TUtil.printMessage(getRequestTag(), "checkServerMaintenance(): server under maintenance, ignore further actinos");
						return true;
					}
					// Set before the activity starts, so replies arriving during the launch take
					// the early return above.
					sIsUnderMaintenance = true;

					Intent intent = new Intent();
					intent.setClass(BaseApplication.getAppContext(), ContentActivity.class);
					intent.setAction("INTENT_ACTION_SERVER_MAINTENANCE");
					// NEW_TASK is required because the activity is started from the application
					// context. CLEAR_TOP together with SINGLE_TOP reuses an existing
					// ContentActivity instead of stacking a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("INTENT_KEY_STATUS", status);
					BaseApplication.getAppContext().startActivity(intent);
					return true;
				}
			}
			sIsUnderMaintenance = false;
			return false;
		}

		/**
		 * Dispatches one parsed reply. A success status with a listener goes to that listener. A
		 * maintenance reply opens the page and then still falls through to the error listener. A
		 * captcha demand with stored request data opens the captcha prompt and returns without
		 * reporting an error. Everything else goes to the error listener, and a null result
		 * becomes a ParseError.
		 */
		public void checkStatus(T result)
		{
			// Closed first, so any wait dialog, including the one shown by retryWithCaptchaToken,
			// is dismissed on every outcome.
			AppUtil.closeWaitDialog();
			if (result != null &&
					result.getStatus() != null &&
					"success".equalsIgnoreCase(result.getStatus().getType()) &&
					listener != null) {
				listener.onResponse(result);

				// Cleared so that a later checkStatus call on this same wrapper cannot also report
				// an error.
				errorListener = null;

				return;
			} else if (checkServerMaintenance(result)) {
				// No return here: control continues to the error listener below.
				TUtil.printMessage(getRequestTag(), "Server Maintenance!");
			} else if (result != null && checkIfRecaptchaRequired(result) && recaptchaRequestUrl != null
					&& UserManager.getInstance() != null) {
				// The prompt is labelled "class/action" from the stored params; for example, class
				// "forum" with action "x" gives "forum/x".
				String clsName = recaptchaParams.get(ParamsKeyStore.classKey);
				String action = recaptchaParams.get(ParamsKeyStore.actionKey);
				// retryWithCaptchaToken is passed as the callback that receives the solved token.
				AuthenticationFun.applyRecaptcha(UserManager.getInstance().getCurrentActivity(), String.format("%s/%s", clsName, action), this::retryWithCaptchaToken);

				return;
			}

			if (errorListener != null)
			{
				if (result != null)
				{
					// The whole reply is attached to the error, so error handlers can read more
					// than the status.
					NWServiceStatusError serviceStatusError = new NWServiceStatusError(result.getStatus());
					serviceStatusError.setObject(result);
					errorListener.onErrorResponse(serviceStatusError);
				}
				else
				{
					// Used when Volley delivers a null parsed result.
					errorListener.onErrorResponse(new ParseError(new Exception("Empty Output!")));
				}
			}
		}

		/**
		 * Volley calls this with the parsed reply; all handling happens in checkStatus.
		 */
		@Override
		public void onResponse(T result)
		{
			checkStatus(result);
		}

		/**
		 * Stores what retryWithCaptchaToken needs to rebuild a GET or POST request. It must be
		 * called before the reply arrives for a captcha demand to be retried. The params map is
		 * kept by reference.
		 */
		public void setRecaptchaRequestData(int method, String url, Class<?> classOfT, Map<String, String> params,
		                                    boolean wantDigest) {
			this.recaptchaRequestMethod = method;
			this.recaptchaRequestUrl = url;
			// Unchecked cast: the class is stored as given, and a mismatch with T would surface
			// only when the retried reply is delivered.
			this.recaptchaClass = (Class<T>) classOfT;
			this.recaptchaParams = params;
			this.recaptchaWantDigest = wantDigest;
		}

		/**
		 * Multipart variant. paramsToReuse supplies the class and action for the prompt label and
		 * also receives the token, and recaptchaMultiPart switches the retry to
		 * ApiAttachmentGsonRequest.
		 */
		public void setRecaptchaRequestData(int method, String url, Class<?> classOfT, MultipartRequestParams params,
		                                    boolean wantDigest, Map<String, String> paramsToReuse) {
			this.recaptchaRequestMethod = method;
			this.recaptchaRequestUrl = url;
			this.recaptchaClass = (Class<T>) classOfT;
			this.recaptchaMultipartParams = params;
			this.recaptchaWantDigest = wantDigest;
			this.recaptchaParams = paramsToReuse;
			this.recaptchaMultiPart = true;
		}
	}

	/**
	 * POST request whose URL first goes through getTrackingURL. The caller's listener is wrapped
	 * in StatusResponseListener, and errorListener goes both into that wrapper and directly to the
	 * superclass.
	 */
	public class ApiGsonPostRequest<T extends TStatusWrapper> extends NeoNWGsonRequest<T>
	{
		public boolean wantDigest = false;

		public ApiGsonPostRequest(
				String url,
				Class<T> classOfT,
				final Map<String, String> params,
				boolean wantDigest,
				Response.Listener<T> listener,
				Response.ErrorListener errorListener) 	{
			// getInitHeaders adds Want-Digest only when wantDigest is true.
			super(getTrackingURL(url, params), classOfT, getInitHeaders(wantDigest), params, (Response.Listener<T>) new StatusResponseListener<T>(listener, errorListener), errorListener);

			this.wantDigest = wantDigest;

			// The shared tag lets all of this service's requests be cancelled together with
			// RequestQueue.cancelAll. Caching is turned off, so each call goes to the server.
			setTag(mRequestTag);
			setShouldCache(false);

			// getTrackingURL is called a second time to put the same sent URL into the log.
			String urlLog = getTrackingURL(url, params);
			String message;
			// For api.php calls the log label is "class/action" from the params, with "*" added
			// when the raw URL already holds a query. The params are joined with "&" if the
			// tracked URL has a "?", otherwise with "?". Other URLs are labelled by their path
			// only.
			if (url.contains("apis/v3/api.php")) {
				message =  String.format("HTTP POST [%s]%s %s, URL:> %s%s%s",
						String.format("%s/%s", params.get("class"), params.get("action")),
						(url.contains("?") ? "*"+"" : "") ,
						wantDigest?"[wantDigest]":"",
						urlLog,
						urlLog.contains("?") ? "&" : "?", getURLFromParaStore(params));
			} else {
				message = "HTTP POST [" + Uri.parse(urlLog).getPath() + "] " + (wantDigest?"[wantDigest]":"")
						+ ", URL:> " + urlLog + "?" + getURLFromParaStore(params);
			}
			TUtil.printMessage(getRequestTag(), message);
			CrashlyticsHelper.logApi(message);

		}

		/**
		 * Shorthand that sends no Want-Digest header.
		 */
		public ApiGsonPostRequest(String url, Class<T> classOfT, Map<String, String> params,
		                          Response.Listener<T> listener, Response.ErrorListener errorListener){
			this(url, classOfT, params, false, listener, errorListener);
		}
	}

	/**
	 * GET variant. Unlike the POST one, it passes the URL unchanged, without getTrackingURL, and
	 * its log always joins the params with "?".
	 */
	public class ApiGsonRequest<T extends TStatusWrapper> extends NeoNWGsonRequest<T>
	{
		public boolean wantDigest = false;

		public ApiGsonRequest(String url, java.lang.Class<T> classOfT,
		                               Map<String, String> params, boolean wantDigest,
		                               Response.Listener<T> listener,
		                               Response.ErrorListener errorListener) {
			super(Method.GET, url, classOfT, getInitHeaders(wantDigest), params, (Response.Listener<T>) new StatusResponseListener(listener, errorListener), errorListener);

			this.wantDigest = wantDigest;

			setTag(mRequestTag);
			setShouldCache(false);

			// The class/action label is used only when the URL contains the api.php path; other
			// URLs show their path, for example "/x" for a URL ending in "/x".
			String message =  String.format("HTTP GET [%s] %s, URL:> %s?%s",
					url.contains("apis/v3/api.php") ? String.format("%s/%s", params.get("class"), params.get("action")) : Uri.parse(url).getPath(),
					wantDigest?"[wantDigest]":"",
					url,
					getURLFromParaStore(params));
			TUtil.printMessage(getRequestTag(), message);
			CrashlyticsHelper.logApi(message);

		}

		public ApiGsonRequest(String url, java.lang.Class<T> classOfT,
		                               Map<String, String> params,
		                               Response.Listener<T> listener,
		                               Response.ErrorListener errorListener) {
			this(url, classOfT, params, false, listener, errorListener);
		}

	}

	/**
	 * Multipart POST. It uses getInitHeaders() and so never sends Want-Digest, and it passes the
	 * optional recaptchaParams to the superclass as given. Its log line shows only the URL,
	 * without the parameters.
	 */
	public class ApiAttachmentGsonRequest<T extends TStatusWrapper> extends NeoNWMultipartGsonRequest<T>
	{
		public ApiAttachmentGsonRequest(String url,
				Class<T> classOfT,
				MultipartRequestParams postParams, Response.Listener<T> listener,
				Response.ErrorListener errorListener, @Nullable Map<String, String> recaptchaParams) {
			super(url, classOfT, getInitHeaders(),
					postParams, (Response.Listener<T>) new StatusResponseListener(listener, errorListener), errorListener, recaptchaParams);

			setTag(mRequestTag);
			setShouldCache(false);

			String message = "HTTP POST Attachment, URL:> " + url;
			TUtil.printMessage(getRequestTag(), message);
			CrashlyticsHelper.logApi(message);
		}
	}

	/**
	 * Always sets User-Agent from UserAgentManager; adds Want-Digest with "sha-512" only when
	 * asked. A new map is built on each call.
	 */
	public Map<String, String> getInitHeaders(boolean wantDigest) {
		Map<String, String> headers = new HashMap<>();
		headers.put("User-Agent",                        UserAgentManager.getUserAgent());

		if (wantDigest)
		{
			headers.put("Want-Digest",               MD_ALGORITHM_SHA512);
		}
		return headers;
	}

	public Map<String, String> getInitHeaders() {
		return getInitHeaders(false);
	}

	/**
	 * Returns a File ready to upload. If PostAttachmentManager.checkImageFileType rejects the
	 * path, the image is decoded and bounded by ImageUtil and written as a JPEG named by the
	 * current time in milliseconds in the external images folder. Location data is then copied to
	 * it when present. Otherwise the original file is returned as is.
	 */
	public File saveImageToJPEGFile(String path)
	{
        Context appContext = BaseApplication.getAppContext();
		// Returns null when there is no path or no application context, before any file work.
		if (path == null || appContext == null)
		{
			return null;
		}
		File file;

		if(!PostAttachmentManager.checkImageFileType(path)) {
			String imageTempPath = TUtil.getExternalStorageImagesPath() + File.separator + System.currentTimeMillis() + ".jpg";
			Bitmap resizedBitmap = ImageUtil.boundBitmap(appContext, path);

			ImageUtil.saveBitmap2JPEGFile(resizedBitmap, imageTempPath);
			file = new File(imageTempPath);
			TUtil.logError(REQUEST_TAG, ">>> saveImageToJPEGFile() for other image type, temp file:>" + file.getAbsolutePath());
			// Runs only after the JPEG has been written, since the temp file must exist to receive
			// the location.
			AppUtil.transferLocationToImgIfHave(path, file);
		} else {
			file = new File(path);
			TUtil.log(REQUEST_TAG, ">>> saveImageToJPEGFile() original file:>" + file.getAbsolutePath());
		}
		return file;
	}

	public HashMap<String, String> split_UTMParam(String UTMParam) {
		// Strips all leading '&' characters, so "&&a=1&b=2" becomes "a=1&b=2" and then yields
		// {a=1, b=2}.
		while(UTMParam.startsWith("&")) {
			UTMParam = UTMParam.substring(1);
		}
		String[] keyParam = UTMParam.split("&");
		HashMap<String, String> map = new HashMap<>();
		for (int i = 0; i < keyParam.length; i++) {
			// Skips empty pieces produced by doubled '&', as in "a=1&&b=2".
			if (keyParam[i].isEmpty()) continue;
			// Limit -1 keeps empty trailing parts, so "a=" maps a to "". For "a=b=c" only "b" is
			// kept as the value, and a repeated key keeps its last value.
			map.put(keyParam[i].split("=", -1)[0], keyParam[i].split("=", -1)[1]);
		}
		return map;
	}

}
