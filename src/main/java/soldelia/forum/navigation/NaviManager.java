/*
 * Static navigation hub for the app: it turns web links and internal route strings into screens,
 * and offers view* helpers that each build the intent for one screen. handleUrl parses a link,
 * applies its query flags (noinapp, ext_browser, mva, nsad and the UTM keys), then picks by host
 * and by path substring among an external browser, the in-app browser, the update dialog and the
 * handlePath_* routines, which fill a Bundle and end in gotoDestination or a view* helper.
 * Launches made through startActivity(Activity, Intent, int) are first handed to
 * WarnGamblingModalActivity's check, together with any forum and thread found in the extras.
 * Shared state is the static GA fields, written by the nine-argument handleUrl and read when an
 * outside link is opened, and a pending link kept in DataStoreManager while the app is updated.
 * Several routes post EventBus messages, some of them sticky, instead of a launch or next to one.
 */
package soldelia.forum.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.soldelia.pns.utils.IntentKey;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.ads.AdConfigViewerActivity;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.SplashAdFactory;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.app.AchievementMainActivity;
import soldelia.forum.app.AddBlockUserActivity;
import soldelia.forum.app.AddBuddyActivity;
import soldelia.forum.app.AdminControlRecordActivity;
import soldelia.forum.app.AdminPasswordVerifyActivity;
import soldelia.forum.app.AdminViewRatingsActivity;
import soldelia.forum.app.AvatarDecorationFragment;
import soldelia.forum.app.BaseFragmentActivity;
import soldelia.forum.app.BuddyListActivity;
import soldelia.forum.app.ChangeEmailActivity;
import soldelia.forum.app.ChangePasswordActivity;
import soldelia.forum.app.CoinsHistoryActivity;
import soldelia.forum.app.ContentActivity;
import soldelia.forum.app.DailyMissionActivity;
import soldelia.forum.app.DiscussPlusPromoteDialog;
import soldelia.forum.app.FacebookBindActivity;
import soldelia.forum.app.ForgetPasswordActivity;
import soldelia.forum.app.FullScreenVideoActivity;
import soldelia.forum.app.GuestHistoryFragment;
import soldelia.forum.app.HomeLivePersonalizeEditActivity;
import soldelia.forum.app.HomepageFragment;
import soldelia.forum.app.IAPSubscriptionActivity;
import soldelia.forum.app.IapSubscriptionModalActivity;
import soldelia.forum.app.IapSubscriptionSubscribedPlansActivity;
import soldelia.forum.app.ImageViewerActivity;
import soldelia.forum.app.LoReMainActivity;
import soldelia.forum.app.MagicItemActivity;
import soldelia.forum.app.MagicItemActivityMode;
import soldelia.forum.app.MagicItemGiftActivity;
import soldelia.forum.app.MagicItemStoreActivity;
import soldelia.forum.app.MagicListMyThreadsActivity;
import soldelia.forum.app.MagicMyItemsActivity;
import soldelia.forum.app.MagicMyItemsHistoryActivity;
import soldelia.forum.app.MyBlockUserActivity;
import soldelia.forum.app.MyBookmarkContainerFragment;
import soldelia.forum.app.MyFootPrintFragment;
import soldelia.forum.app.MyJoinedVoteFragment;
import soldelia.forum.app.MyMenuActivity;
import soldelia.forum.app.MyPostsFragment;
import soldelia.forum.app.MyShortCutSelectorActivity;
import soldelia.forum.app.MyTopicsFragment;
import soldelia.forum.app.MyVoteFragment;
import soldelia.forum.app.NotificationCenterActivity;
import soldelia.forum.app.OpenGiftActivity;
import soldelia.forum.app.PMActivity;
import soldelia.forum.app.PMContentActivity;
import soldelia.forum.app.PMContentFragment;
import soldelia.forum.app.PMSendActivity;
import soldelia.forum.app.PickPhotoActivity;
import soldelia.forum.app.PickPhotoViewerActivity;
import soldelia.forum.app.PickVideoActivity;
import soldelia.forum.app.PostCreateActivity;
import soldelia.forum.app.PostListFragment;
import soldelia.forum.app.QRCodeShareActivity;
import soldelia.forum.app.R;
import soldelia.forum.app.RegisterVerifyActivity;
import soldelia.forum.app.ReportPostActivity;
import soldelia.forum.app.RewardedVideoActivity;
import soldelia.forum.app.SearchFragment;
import soldelia.forum.app.SettingsNotificationActivity;
import soldelia.forum.app.SimpleContentActivity;
import soldelia.forum.app.TPureInAppBrowserActivity;
import soldelia.forum.app.TServerMaintenanceActivity;
import soldelia.forum.app.ThreadFragment;
import soldelia.forum.app.ThreadMagicItemsActivity;
import soldelia.forum.app.UserAccountDeletionActivity;
import soldelia.forum.app.UserFollowingActivity;
import soldelia.forum.app.UserProfileActivity;
import soldelia.forum.app.UserProfileFragment;
import soldelia.forum.app.UserRightActivity;
import soldelia.forum.app.UsernameUpdateActivity;
import soldelia.forum.app.UwantsDetailsBaseFragment;
import soldelia.forum.app.UwantsTvDetailsActivity;
import soldelia.forum.app.WarnGamblingModalActivity;
import soldelia.forum.app.YouTubeActivity;
import soldelia.forum.app.barcodereader.HuaweiScanActivity;
import soldelia.forum.app.barcodereader.QRcodeCaptureActivity;
import soldelia.forum.app.donate.PostCandyRewardsActivity;
import soldelia.forum.app.notification.Notification;
import soldelia.forum.app.notification.utils.NotificationIntentKey;
import soldelia.forum.app.post.PostWebViewManager;
import soldelia.forum.app.search.SearchUsersActivity;
import soldelia.forum.app.setting.SettingsActivity;
import soldelia.forum.app.sns.SocialShareTool;
import soldelia.forum.app.user.AuthenticationActivity;
import soldelia.forum.app.whatsappstickers.EntryActivity;
import soldelia.forum.dto.GiftViewModel;
import soldelia.forum.dto.MagicItemActivityViewModel;
import soldelia.forum.dto.PickPhotoItem;
import soldelia.forum.dto.TAd;
import soldelia.forum.dto.TAvatarOverlay;
import soldelia.forum.dto.TBuddy;
import soldelia.forum.dto.TCheckConfig;
import soldelia.forum.dto.TConfigCheckWrapper;
import soldelia.forum.dto.TDeleteAccount;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TForumFilterOption;
import soldelia.forum.dto.TMagicItem;
import soldelia.forum.dto.AutoLogin;
import soldelia.forum.dto.TMember;
import soldelia.forum.dto.TNavigation;
import soldelia.forum.dto.TMemberWrapper;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.exoplayer.ExoPlayerActivity;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.simple_webview.YahooContentManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigCheckManager;
import soldelia.forum.util.Feature;
import soldelia.forum.util.ForumDetailsManager;
import soldelia.forum.util.ForumUserRightManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.IConstant;
import soldelia.forum.util.InAppUrlHandler;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NWUuidManager;
import soldelia.forum.util.NotificationCenterManager;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PermissionManager;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.StringCodec;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.UserFollowingManager;
import soldelia.forum.util.datastore.DataStoreManager;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.AuthenticationPending;
import soldelia.forum.util.user.AuthenticationStartScreen;
import soldelia.forum.util.user.AuthenticationStatusBindMode;
import soldelia.forum.util.user.UserManager;

import okhttp3.HttpUrl;

import unnamed.ActivityCallbacks;
import unnamed.CallableDispatcher;
import unnamed.CommonHelpers;
import unnamed.DeferredCall;
import unnamed.DeferredTaskRunnable;
import unnamed.DialogButtonListener;
import unnamed.DialogClickListener2;
import unnamed.LogStringHelpers;
import unnamed.MixedValueHelpers;

/**
 * All members are static and no instance is ever made; the only mutable state is the static GA
 * fields below.
 */
public class NaviManager
{
	private static final String TAG = "NaviManager";
	/**
	 * Action name put into the LoginDoneMsg that guestHandling builds, next to the URL being
	 * routed, so a login started from a link carries that link with it.
	 */
	public static final String URL_HANDLER="URL_HANDLER";

    // GA
	private static String ga_screen;
	/**
	 * These GA fields, together with ga_screen above, are written only by the nine-argument
	 * handleUrl and read only by handleUrl_NonDiscussUrl, for the external-link event and the
	 * video player extras. The shorter handleUrl overloads leave them as they are, so they keep
	 * whatever the last nine-argument call stored.
	 */
	private static String ga_gid_gidName;
	private static String ga_fid;
	private static String ga_tid;
	/**
	 * Intent extra key under which viewMemberLogin stores its fid argument.
	 */
	public static final String GA_FROM="ga_from";

	// Bundle Keys
	public static final String BUNDLE_KEY_UTM_PARAM = "BUNDLE_KEY_UTM_PARAM";
	/**
	 * The three keys that getUtm_param looks for in parsed query parameters, in this fixed order.
	 * BUNDLE_KEY_UTM_PARAM above holds the joined string; handleUrl computes it once per call and
	 * leaves a value already in the caller's bundle untouched.
	 */
	public static final String KEY_UTM_CAMPAIGN = "utm_campaign";
	public static final String KEY_UTM_SOURCE = "utm_source";
	public static final String KEY_UTM_MEDIUM = "utm_medium";

	// Fids
	public static final String FID_MY_HISTORY="list_history_threads";
	/**
	 * These pseudo forum ids name the member's own lists rather than real forums.
	 * openHistorySection puts them into a TForum as its fid, and viewForumThread checks for
	 * FID_MY_FOOTPRINT to open the footprint page instead of a thread list.
	 */
	public static final String FID_MY_TOPIC="list_myTopic_threads";
	public static final String FID_MY_POST="list_myPost";
	public static final String FID_MY_FOOTPRINT="list_myFootPrint";
	public static final String FID_MY_VOTE="list_myVote";
	public static final String FID_MY_JOINED_VOTE="list_myJoinedVote";
	public static final String FID_MY_FAVORITE="list_myFavorite";
	/**
	 * Pseudo fid of the ranking list, used by the rank landing, followrank.php, internal:view_rank
	 * and viewRankTopicsAsNewActivity.
	 */
	public static final String FID_RANK_TOPICS = "list_hotrank_threads";
	/**
	 * openHistorySection maps these two bookmark fids to the fragment extra KEY_TYPE, TYPE_THREAD
	 * for the first and TYPE_POST for the second.
	 */
	public static final String FID_MY_BOOKMARKED_THREAD = "list_myBookmarked_thread";
	public static final String FID_MY_BOOKMARKED_POST = "list_myBookmarked_post";

	/**
	 * Set by the nine-argument handleUrl to true exactly when gaScreen is "Post List".
	 * handlePath_PostList reads it to open the thread in a new SimpleContentActivity, and
	 * handleUrl_NonDiscussUrl reads it to hand certain video links to the post list header.
	 */
	public static final String KEY_FROM_POSTLIST = "KEY_FROM_POSTLIST";

	/**
	 * Delay before viewThreadUnchecked and the list viewThread post their non-sticky
	 * ThreadSelection; a plain EventBus post is delivered only to subscribers registered at that
	 * moment.
	 */
	public static final int EVENT_BUS_DELAY_TIME = 250; // millisec

	public static String getTag()
	{
		return TAG;
	}

	/**
	 * Serves the query "showadconfig" on an empty path. A null or finishing activity gives false
	 * with nothing opened, and handleUrl passes that result back to its caller.
	 */
	private static boolean handleShowAdConfig(Activity activity)
	{
		if (activity != null && !activity.isFinishing())
		{
			viewAdConfigViewer(activity);
			return true;
		}
		return false;
	}

	/**
	 * Nothing is opened and query is not read: the method only turns on a global debug flag and
	 * shows a toast. This class never turns the flag off again.
	 */
	private static boolean handleShowAdLottery(Activity activity, String query)
	{
		if (activity != null && !activity.isFinishing())
		{
			// Static flag on NWAdManager, so it affects every later ad view in the process, not
			// just this activity.
			NWAdManager.IS_SHOWING_AD_DEBUG_VIEW = true;
			TUtil.logError(TAG, "handleShowAdLottery DebugView ENABLED!");
			AppUtil.showToastStatusMsg(activity.getApplicationContext(),
					"Ad lottery debug view is enabled!", null);
			return true;
		}
		return false;
	}

	/**
	 * Needs a non-empty fid query parameter, e.g. show_forum_rules?fid=12 shows the rule dialog
	 * for forum 12. Without one, or with a null or finishing activity, it returns false and
	 * handleUrl reports the link as not handled.
	 */
	private static boolean handleShowForumRules(Activity activity, String query)
	{
		if (activity != null && !activity.isFinishing())
		{
			if (query != null && !query.isEmpty())
			{
				Bundle bundle = getQueryParams(query);
				String fid = bundle.containsKey("fid") ? bundle.getString("fid") : "";
				if(fid != null && !fid.isEmpty())
				{
					AppUtil.showThreadRuleDialog(activity, fid);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Opens the sticker entry screen unless the activity is null or finishing, in which case false
	 * is returned.
	 */
	private static boolean handleShowWhatsAppStickersPage(Activity activity)
	{
		if (activity != null && !activity.isFinishing())
		{
			viewWhatsAppSticker(activity);
			return true;
		}
		return false;
	}

	// shows a splash ad straight away to test an ad source
	private static boolean handleSplashAdTest(Activity activity, String query)
	{
		// Both source and key must be present and non-empty, otherwise false is returned with
		// nothing shown.
		if (activity != null && !activity.isFinishing())
		{
			if (query != null && !query.isEmpty())
			{
				Bundle bundle = getQueryParams(query);
				String source = bundle.containsKey("source") ? bundle.getString("source") : "";
				String key = bundle.containsKey("key") ? bundle.getString("key") : "";

				// A key absent from the query becomes "" through the containsKey checks above, so
				// the isEmpty tests reject it the same way as a present but empty value.
				if(key != null && !key.isEmpty() && source != null && !source.isEmpty())
				{
					TAd ad = new TAd(source, key, "1", "");
					TAdParam param = new TAdParam();
					param.setPageClassName("SPLASH");
					param.setAdSlot(TAdParam.SLOT_SPLASH);
					// The TAd is built from source and key with its other two fields fixed, and
					// the ad is requested and shown at once with a SPLASH page name and the splash
					// slot.
					SplashAdFactory.getAd(activity, ad, null, param, true,null).show();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Handles links whose path is empty or "/". The first matching rule among the landing key, the
	 * rating key and the exact query "showadconfig" picks the branch, and the query is parsed
	 * again by each getQueryParams call. Any case that does not return, such as an unknown landing
	 * value, notificationcenter with the feature off, or rating other than "1", falls through to
	 * the in-app browser at the end.
	 */
	private static boolean handlePath_Empty(Activity activity, String url, String query, Class<?> cls, Bundle bundle)
	{
		String tag="handleUrl():";
		Log.w(TAG, tag+": empty path found, url = "+url+", query = "+query);

		// getQueryParams returns null for a null or empty query, so these null tests guard every
		// lookup below.
		if(getQueryParams(query)!= null && getQueryParams(query).containsKey("landing"))
		{
			Intent intent=null;
			String landing=getQueryParams(query).getString("landing");
			switch(landing)
			{
				case "now":
					// The sticky ResetViewPagerNaviBackMsg is posted before the launch, so it is
					// still delivered to a subscriber that registers after the activity comes
					// forward.
					EventBus.getDefault().postSticky(new HomepageFragment.ResetViewPagerNaviBackMsg());
					intent=new Intent(activity,ContentActivity.class);
					// With FLAG_ACTIVITY_CLEAR_TOP an existing ContentActivity in the task is
					// reused and the activities above it are closed; ACTION_TO_CONTENT tells it
					// which section to show.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("ACTION_TO_CONTENT", "KEY_HOTTOPIC");
					startActivity(activity,intent);
					return true;
				case "rank":
					intent=new Intent(activity,ContentActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("ACTION_TO_CONTENT", "KEY_TO_RANK");
					TForum forum = new TForum();
					forum.setFid(FID_RANK_TOPICS);
					forum.setName(activity.getResources().getString(R.string.xd_rankTopics_title));
					// tid and ranking are optional; when present they are copied into the rank
					// pseudo forum so the list can start from them.
					if(getQueryParams(query).containsKey("tid"))forum.setTid(getQueryParams(query).getString("tid"));
					if(getQueryParams(query).containsKey("ranking"))forum.setRanking(getQueryParams(query).getString("ranking"));
					intent.putExtra("ARGS_EXTRA_FORUM_SELECTION", new ContentActivity.ForumSelection(forum, null));
					// The UTM string handleUrl stored in the bundle is passed on, so the rank
					// screen gets the campaign of the link that opened it.
					if(bundle != null && bundle.containsKey(BUNDLE_KEY_UTM_PARAM))intent.putExtra(BUNDLE_KEY_UTM_PARAM, bundle.getString(BUNDLE_KEY_UTM_PARAM));
					startActivity(activity,intent);
					return true;
				case "notificationcenter":
					// With the feature on, a guest gets false from guestHandling and the link is
					// not handled; with the feature off, the break reaches the in-app browser
					// fallback below.
					if(NotificationCenterManager.isFeatureOn(activity)){
						if(guestHandling(activity,url)){
							viewNotificationCenter(activity);
							return true;
						}
						return false;
					}
					break;

				case "latest_reply_threads":
					intent=new Intent(activity,ContentActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("ACTION_TO_CONTENT", "KEY_LATEST_REPLY_THREADS");
					startActivity(activity,intent);
					return true;

				case "group_hottopic":
					intent=new Intent(activity,ContentActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("ACTION_TO_CONTENT", "KEY_GROUP_HOTTOPIC");
					startActivity(activity,intent);
					return true;

				case "custom":
					intent=new Intent(activity,ContentActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("ACTION_TO_CONTENT", "KEY_CUSTOM");
					startActivity(activity,intent);
					return true;

			}
		}
		else if(getQueryParams(query)!= null && getQueryParams(query).containsKey("rating")){
			String rateAction = getQueryParams(query).getString("rating");
			// Only rating=1 opens the store page in whatever app handles it; any other value falls
			// through to the in-app browser.
			if("1".equals(rateAction)){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.forum"));
				startActivity(activity, intent);
				return true;
			}
		}
		else if (query != null && query.equals("showadconfig"))
		{
			// The query is compared whole, so "showadconfig" works only as the entire query.
			// getQueryParams gives an empty, non-null Bundle for it, since it has no key=value
			// pair, which is why the two branches above do not catch it.
			return handleShowAdConfig(activity);
		}

		// The fallback puts the address under the URL key, the same key viewInAppBrowser writes,
		// and opens the in-app browser through gotoDestination.
		bundle.putString("URL", url);
		return gotoDestination(activity, url, TPureInAppBrowserActivity.class, bundle);
	}

	/**
	 * Opens the follow ranking: the same rank pseudo forum as the rank landing, but titled for
	 * follows and with rank view mode 1. When following is turned off for this app, false is
	 * returned and nothing opens.
	 */
	private static boolean handlePath_FollowRank(Activity activity, String url, String query, Class<?> cls, Bundle bundle)
	{
		if(!UserFollowingManager.isFollowEnable(activity)){
			TUtil.logError(TAG, "This feature is not enabled for this app version. Ignore action.");
			return false;
		}

		// The target stays ContentActivity only when the caller is already a ContentActivity or a
		// DailyMissionActivity; from any other activity SimpleContentActivity is used.
		Intent intent = new Intent(activity, (activity instanceof ContentActivity || activity instanceof DailyMissionActivity) ? ContentActivity.class : SimpleContentActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("ACTION_TO_CONTENT", "KEY_TO_RANK");
		TForum forum = new TForum();
		forum.setFid(FID_RANK_TOPICS);
		forum.setName(activity.getResources().getString(R.string.xd_rankFollow_title));
		// View mode 1 is what separates this list from the plain rank landing, which never sets a
		// view mode.
		forum.setRankViewMode(1);
		intent.putExtra("ARGS_EXTRA_FORUM_SELECTION", new ContentActivity.ForumSelection(forum, null));
		if(bundle != null && bundle.containsKey(BUNDLE_KEY_UTM_PARAM))intent.putExtra(BUNDLE_KEY_UTM_PARAM, bundle.getString(BUNDLE_KEY_UTM_PARAM));
		startActivity(activity,intent);
		return true;
	}

	/**
	 * Handles memcp.php links. action=profile needs a logged-in member: typeid=1 opens the
	 * password screen once member info has reloaded, any other typeid or none opens the member's
	 * own profile. Links without action=profile, or with no query, open SettingsActivity through
	 * gotoDestination.
	 */
	private static boolean handlePath_MEMCP(Activity activity, String url, String query, Class<?> cls, Bundle bundle)
	{
		Bundle queryBundle= getQueryParams(query);

		if(queryBundle != null)
		{
			if(queryBundle.containsKey("action") && "profile".equals(queryBundle.getString("action"))){
				// A guest gets false here; guestHandling has already put the URL into the login
				// request.
				if(guestHandling(activity,url)==false)return false;

				if(queryBundle.containsKey("typeid"))
				{
					String typeId=queryBundle.getString("typeid");
					// typeid is read only after containsKey, so it is non-null here; e.g.
					// memcp.php?action=profile&typeid=1 reaches viewChangePasswordByUserInfo.
					if(typeId.equals("1"))
					{
						viewChangePasswordByUserInfo(activity);
						return true;
					}
				}
				viewUserProfile(activity,true);
				return true;
			}
		}
		// The cls argument is not used on this path; SettingsActivity is always the target.
		return gotoDestination(activity, url, SettingsActivity.class, bundle);
	}

	/**
	 * Routes magic.php links by their action parameter. A link with no query returns false, and an
	 * unknown or missing action opens the link in the in-app browser.
	 */
	private static boolean handlePath_Magic(Activity activity, String url, String query, Class<?> cls, Bundle bundle)
	{
		// e.g. action=log&operation=uselogv2
		Bundle queryBundle=getQueryParams(query);
		// The gift string comes from the caller's bundle, not from the query, so action=user with
		// itemId opens that item only when the caller supplied ARGS_GIFT_STR.
		String giftStr = bundle.getString("ARGS_GIFT_STR");

		if(queryBundle != null)
		{
			String action = queryBundle.containsKey("action") ? queryBundle.getString("action") : null;
			String operation = queryBundle.containsKey("operation") ? queryBundle.getString("operation") : null;
			String magicItemId = queryBundle.containsKey("itemId") ? queryBundle.getString("itemId") : null;
			// The login check comes after the parameters are read but before any screen opens;
			// guests get false.
			if(guestHandling(activity,url)==false)return false;

			switch(action == null ? "" : action){
				case "log":
					if("uselogv2".equals(operation)) viewMagicMyItemsHistory(activity);
					else viewInAppBrowser(activity, url);
					return true;
				case "shop":
					viewMagicItemStore(activity);
					return true;
				case "user":
					// Both an itemId and a gift string are needed for the item view; with either
					// missing the plain backpack opens, and that overload also checks the member's
					// validity.
					if(magicItemId!=null && giftStr!=null) viewMagicMyItems(activity, magicItemId, giftStr);
					else viewMagicMyItems(activity);
					return true;
				default:
					viewInAppBrowser(activity, url);
					return true;
			}
		}
		return false;
	}

	/**
	 * Routes my.php links by their item parameter. history, iap_subscription and mission are
	 * served before the login check, so guests can open them; every other item requires login and
	 * returns false for guests. A link with no query returns false.
	 */
	private static boolean handlePath_My(Activity activity, String url, String query, Class<?> cls, Bundle bundle)
	{
		Bundle queryBundle=getQueryParams(query);
		Bundle extras = new Bundle();

		if(queryBundle != null)
		{
			String item = queryBundle.containsKey("item") ? queryBundle.getString("item") : null;

			// The section opens in the calling SimpleContentActivity or in a new one, as
			// openHistorySection decides.
			if("history".equals(item)){
				openHistorySection(activity, bundle, FID_MY_HISTORY, activity.getString(R.string.xd_history_recent), GuestHistoryFragment.class);
				return true;
			}else if("iap_subscription".equals(item)){
				viewIAPSubscription(activity);
				// The query's UTM keys are rebuilt into one string and, when AppUtil.isValidStr
				// accepts it, the whole URL is logged through TPhoneService after the screen is
				// started.
				if(AppUtil.isValidStr(getUtm_param(query)))
					TPhoneService.newInstance(TAG).logUTM(url);
				return true;
			}else if("mission".equals(item)){
				viewDailyMission(activity, "notification_center");
				return true;
			}

			// From here on only logged-in members continue; a guest gets false and the login
			// request carries this URL.
			if(guestHandling(activity,url)==false)return false;

			switch(item == null ? "" : item){
				case "history":
					cls	= SimpleContentActivity.class;
					break;

				case "threads":
					openHistorySection(activity, bundle, FID_MY_TOPIC, activity.getString(R.string.xd_history_myPost), MyTopicsFragment.class);
					return true;

				case "posts":
					openHistorySection(activity, bundle, FID_MY_POST, activity.getString(R.string.xd_history_myReply), MyPostsFragment.class);
					return true;

				case "favorites":

					// type=thread or post opens the matching bookmark tab and type=forum the
					// shortcut selector; an unknown type falls back to the thread tab. Without a
					// type key nothing opens, yet the link still counts as handled.
					if(queryBundle.containsKey("type"))
					{
						String type = queryBundle.getString("type");
						switch(type)
						{
							case "thread":
								openHistorySection(activity, bundle, FID_MY_BOOKMARKED_THREAD, activity.getString(R.string.xd_favorite_title), MyBookmarkContainerFragment.class);
								break;
							case "post":
								openHistorySection(activity, bundle, FID_MY_BOOKMARKED_POST, activity.getString(R.string.xd_favorite_title), MyBookmarkContainerFragment.class);
								break;
							case "forum":
								viewShortcutSelector(activity);
								break;
							default:
								openHistorySection(activity, bundle, FID_MY_BOOKMARKED_THREAD, activity.getString(R.string.xd_favorite_title), MyBookmarkContainerFragment.class);
						}
					}
					return true;

				case "subscriptions":
					openHistorySection(activity, bundle, FID_MY_FAVORITE, activity.getString(R.string.xd_favorite_title), MyBookmarkContainerFragment.class);
					return true;

				case "redeem":

					// A redeemid opens OpenGiftActivity when mode is gift or absent; any other
					// mode, or no redeemid at all, opens the magic item store instead.
					if(queryBundle.containsKey("redeemid"))
					{
						if(queryBundle.containsKey("mode"))
						{
							String mode = queryBundle.getString("mode");
							switch(mode)
							{
								case "gift":
									bundle.putString("redeem_id", queryBundle.getString("redeemid"));
									// The caller's bundle is reused as the extras, so every key
									// handleUrl copied into it travels to OpenGiftActivity
									// together with redeem_id.
									startActivity(activity,OpenGiftActivity.class,bundle);
									break;
								default:
									viewMagicItemStore(activity);
							}
						}
						else
						{
							bundle.putString("redeem_id", queryBundle.getString("redeemid"));
							startActivity(activity,OpenGiftActivity.class,bundle);
						}
					}
					else
					{
						viewMagicItemStore(activity);
					}
					return true;


				case "polls":
					// type=poll picks the list of created polls, type=join the joined ones with
					// MyJoinedVoteFragment. Without a known type, fid and title stay null and
					// MyVoteFragment opens with them.
					String title= null;
					String fid= null;
					Class<? extends Fragment> fragmentClass = MyVoteFragment.class;
					if(queryBundle.containsKey("type")){
						String type = queryBundle.getString("type");
						switch(type){
							case "poll":
								title = activity.getString(R.string.xd_history_myPoll);
								fid = FID_MY_VOTE;
								break;
							case "join":
								title = activity.getString(R.string.xd_history_myVote);
								fragmentClass = MyJoinedVoteFragment.class;
								fid = FID_MY_JOINED_VOTE;
								break;
						}
					}
					// Both poll types, and the unknown case, go through openHistorySection, so
					// they share its in-place versus new-screen choice.
					openHistorySection(activity, bundle, fid, title, fragmentClass);
					return true;

				case "achievement":
					// A missing achievement_id becomes -1. The GA source comes from GAHelper
					// unless the caller's bundle carries KEY_BUNDLE_GA_FROM, and a missing member
					// gives an empty uid.
					int achievementId = queryBundle.containsKey("achievement_id") ? NumberUtil.parseInt(queryBundle.getString("achievement_id")) : -1;
					TMember member = MyInfoManager.getMemberInfo();
					String gaFrom = GAHelper.getGa_from();
					if(bundle != null && bundle.containsKey("KEY_BUNDLE_GA_FROM"))
						gaFrom = bundle.getString("KEY_BUNDLE_GA_FROM");
					viewAchievement(activity, member != null ? member.getUid() : "", achievementId, gaFrom);
					return true;

				case "followlist":
					viewFollingSection(activity, "following");
					return true;

				case "fanslist":
					viewFollingSection(activity, "fans");
					return true;

				case "grouppermission":
					// Uses only the cached member info; with none cached it logs and still reports
					// the link as handled.
					TMember userInfo = MyInfoManager.getMemberInfo();
					if(userInfo != null){
						viewUserRightForMember(activity, userInfo);
					}else{
						TUtil.logError(TAG, "view permission no user info found");
					}
					return true;

				case "cointransaction":
					// Only the presence of a control key matters, not its value: with it the
					// native coin history opens, without it the web page.
					if(queryBundle.containsKey("control"))
					{
						viewCoinsHistory(activity);
					}
					else
					{
						viewInAppBrowser(activity, url);
					}
					return true;

				case "buddylist":
					// buddylist is the one item that breaks out of the switch; BuddyListActivity
					// is then started by gotoDestination with the caller's bundle.
					cls = BuddyListActivity.class;
					break;

				case "customlist":
					viewShortcutSelector(activity);
					return true;

				default:
					viewInAppBrowser(activity, url);
					return true;
			}
			bundle.putAll(extras);
			return gotoDestination(activity, url, cls, bundle);
		}
		return false;
	}

	/**
	 * Handles pm.php links; the login check comes before anything else. folder with pmid opens
	 * that message, folder alone opens the message list with that folder, and no folder opens the
	 * plain list. intentExtras is the bundle handleUrl received, without the keys handleUrl added
	 * itself, and supplies the from value when it has one.
	 */
	private static boolean handlePath_Pm(Activity activity, String url, String query, Class<?> cls, Bundle bundle,
			Bundle intentExtras)
	{
		if(guestHandling(activity,url)==false)return false;

		Bundle queryBundle=getQueryParams(query);
		Bundle extras = new Bundle();
		if(queryBundle != null)
		{
			if(queryBundle.containsKey("folder"))
			{
				String folder = queryBundle.getString("folder");
				// Only the folder name "announce" marks announcements; it sets announce to "1" for
				// both the single message and the list.
				boolean isAnnounce = "announce".equals(folder);

				if(queryBundle.containsKey("pmid"))
				{
					String pmid = queryBundle.getString("pmid");
					// e.g. folder=inbox&pmid=7 with no caller "from" passes "inbox" as the folder
					// argument of viewPmContent, with announce "0". A caller using the
					// nine-argument handleUrl always has "from", set to from or gaScreen.
					String from = intentExtras != null && intentExtras.containsKey("from") ? intentExtras.getString("from") : folder;
					String announce = isAnnounce ? "1" : "0";
					String utmParam = bundle.getString(NaviManager.BUNDLE_KEY_UTM_PARAM);
					NaviManager.viewPmContent(activity, pmid, from, announce, utmParam);
					return true;
				}
				else
				{
					// These keys go into the bundle for PMActivity, which gotoDestination starts
					// below.
					extras.putString("KEY_FOLDER", folder);
					if(isAnnounce)extras.putString("announce", "1");
				}

			}
			else if(queryBundle.containsKey("action"))
			{
				// nothing extra for an action link
			}
			bundle.putAll(extras);
		}
		// PMActivity is always the target here; the cls argument is not used.
		return gotoDestination(activity, url, PMActivity.class, bundle);
	}

	/**
	 * Handles post.php links for logged-in members only; guests get false.
	 */
	private static boolean handlePath_Post(Activity activity, String url, String query, Class<?> cls, Bundle bundle)
	{
		if(guestHandling(activity,url)==false)return false;

		Bundle queryBundle=getQueryParams(query);
		if(queryBundle != null)
		{
			if(queryBundle.containsKey("action")){
				String action = queryBundle.getString("action");
				switch(action){
					case "newthread":
						// action=newthread opens the new-thread form with "external_link" as its
						// fid name and no fid, so viewPostCreate skips the per-forum permission
						// check and opens PostCreateActivity after its member check.
						NaviManager.viewPostCreate(activity, null, "external_link", null, null, null, null);
						break;
				}
			}
		}
		return gotoDestination(activity, url, cls, bundle);
	}

	/**
	 * Builds a ThreadSelection from a viewthread.php link. Referer fields come first from the
	 * caller's bundle and are then overwritten by the url-decoded ref_from, ref_fid and
	 * ref_srchtxt query values. The selection's key depends on KEY_FROM_POSTLIST:
	 * ARGS_THREAD_SELECTION when opened from a post list, DL_THREAD_SELECTION otherwise, matching
	 * the two launch paths below.
	 */
	private static boolean handlePath_PostList(Activity activity, String url, String query, Class<?> cls, Bundle bundle, String matchText)
	{
		// handleUrl always passes a non-null bundle, so this is false only when KEY_FROM_POSTLIST
		// is absent or false.
		boolean isExtendedReading = bundle != null && bundle.getBoolean(KEY_FROM_POSTLIST);
		Bundle queryBundle=getQueryParams(query);
		// With a query, the new keys are collected in a fresh Bundle and merged into bundle
		// afterwards; with none, extras is bundle itself and no selection is built.
		Bundle extras = queryBundle != null ? new Bundle() : bundle;
		if(queryBundle != null)
		{
			if(queryBundle.containsKey("tid"))
			{
				TThread thread = new TThread();
				thread.setTid(queryBundle.getString("tid"));
				if(bundle != null)
				{
					if(bundle.containsKey("BUNDLE_KEY_AB_SESSION_CODE"))thread.setAB_sessionCode(bundle.getString("BUNDLE_KEY_AB_SESSION_CODE"));
					if(bundle.containsKey("BUNDLE_KEY_AB_TR_REF"))thread.setAB_tr_ref(bundle.getString("BUNDLE_KEY_AB_TR_REF"));
					if(bundle.containsKey("ARGS_EXTRA_REFERER_FROM"))thread.setRefererFrom(bundle.getString("ARGS_EXTRA_REFERER_FROM"));
					if(bundle.containsKey("ARGS_EXTRA_REFERER_FID"))thread.setRefererFid(bundle.getString("ARGS_EXTRA_REFERER_FID"));
					if(bundle.containsKey("ARGS_EXTRA_REFERER_SRCHTXT"))thread.setRefererSrchtxt(bundle.getString("ARGS_EXTRA_REFERER_SRCHTXT"));
				}

				// Only the presence of archiver matters; makeUrlFromArchivedThread always adds
				// archiver=1 to the links it builds.
				if(queryBundle.containsKey("archiver"))thread.setArchived("1");
				// Query referer values win over the bundle's because they are set after it, and
				// each is url-decoded before use.
				if(queryBundle.containsKey("ref_from") && AppUtil.isValidStr(queryBundle.getString("ref_from")))thread.setRefererFrom(StringCodec.urldecode(queryBundle.getString("ref_from")));
				if(queryBundle.containsKey("ref_fid") && AppUtil.isValidStr(queryBundle.getString("ref_fid")))thread.setRefererFid(StringCodec.urldecode(queryBundle.getString("ref_fid")));
				if(queryBundle.containsKey("ref_srchtxt") && AppUtil.isValidStr(queryBundle.getString("ref_srchtxt")))thread.setRefererSrchtxt(StringCodec.urldecode(queryBundle.getString("ref_srchtxt")));

				// The URL fragment carries the post anchor: a fragment "pid456", with any letter
				// case for "pid", yields pid "456"; any other fragment gives null.
				String pid = AppUtil.isValidStr(matchText) && matchText.toLowerCase().startsWith("pid") ? matchText.substring(3) : null;
				String quotePid = queryBundle.containsKey("quotepid") ? queryBundle.getString("quotepid") : null;
				String page = queryBundle.containsKey("page") ? queryBundle.getString("page") : null;
				String userId = queryBundle.containsKey("authorid") ? queryBundle.getString("authorid") : null;
				// A reportpost_pid first marks that report as handled on the server; the request's
				// answer is not waited for, so the thread opens right away.
				if(queryBundle.containsKey("reportpost_pid")) fireApiPmReportSetChecked(activity, queryBundle.getString("reportpost_pid"));
				// The 0 is the selection's position, and the UTM string is the one handleUrl
				// stored, so the thread screen gets the link's campaign.
				extras.putSerializable(isExtendedReading ? "ARGS_THREAD_SELECTION" : "DL_THREAD_SELECTION", new ContentActivity.ThreadSelection(0, thread, page, pid, quotePid, userId, bundle.getString(BUNDLE_KEY_UTM_PARAM)));
			}
			bundle.putAll(extras);
		}

		// From a post list a new SimpleContentActivity is always started, whatever the current
		// activity is, so one thread can open over another.
		if(isExtendedReading)
		{
			TUtil.log(TAG, "handlePath_PostList detected \"viewthread jump to viewthread\", url:>" + url);
			Intent intent = new Intent(activity, SimpleContentActivity.class);
			intent.putExtras(bundle);
			startActivity(activity, intent);
			return true;
		}
		else
		{
			// The cls argument is replaced here; gotoDestination then swaps ContentActivity for
			// SimpleContentActivity when the caller is not a ContentActivity.
			cls	= ContentActivity.class;
			return gotoDestination(activity, url, cls, bundle);
		}
	}

	/**
	 * Sends the report-handled request for the given id. On success a sticky
	 * PMContentFragment.RefreshContentView is posted through a Handler made in the response
	 * callback, so a PM content screen registered later still receives it; errors go to
	 * ToastErrorListener.
	 */
	private static void fireApiPmReportSetChecked(final Activity activity, String pmid) {
		TPhoneService tPhoneService = TPhoneService.newInstance(activity);
		Response.Listener<TStatusWrapper> reportListener= new Response.Listener<TStatusWrapper>(){
			@Override
			public void onResponse(TStatusWrapper response)
			{
				// new Handler() binds to the looper of the thread running onResponse, so the post
				// is queued behind work already on that thread.
				new Handler().post(new Runnable()
					{
						@Override
						public void run() {
							EventBus.getDefault().postSticky(new PMContentFragment.RefreshContentView());
						}
					});
			};
		};

		tPhoneService.setReportPostHandled(reportListener, new ToastErrorListener(activity), pmid);
	}

	/**
	 * Handles promo_code.php links for logged-in members only; guests get false.
	 */
	private static boolean handlePath_PromoCode(Activity activity, String url)
	{
		if(guestHandling(activity,url)==false)return false;

		// The added text starts with "&", which fits a link that already has a query, e.g.
		// promo_code.php?code=A becomes promo_code.php?code=A&no_title=1.
		String modifiedUrl = url+"&no_title=1";
		//also hide the title on the WebView's header
		viewInAppBrowser(activity, modifiedUrl);
		return true;
	}

	/**
	 * Opens SearchFragment from a search.php link; the cls and bundle arguments are not used and
	 * true is always returned.
	 */
	private static boolean handlePath_Search(Activity activity, String url, String query, Class<?> cls, Bundle bundle)
	{
		Bundle queryBundle=getQueryParams(query);
		String keyword=null;
		String orderById= null;
		String fromId= null;
		String fromTid= null;
		String srchFid= null;
		String refererFrom = null;

		if(queryBundle != null)
		{
			// keyword wins over srchtxt when both are present.
			if(queryBundle.containsKey("keyword"))keyword= queryBundle.getString("keyword");
			else if(queryBundle.containsKey("srchtxt"))keyword= queryBundle.getString("srchtxt");
			if(queryBundle.containsKey("orderby"))orderById= queryBundle.getString("orderby");
			if(queryBundle.containsKey("from"))fromId= queryBundle.getString("from");
			if(queryBundle.containsKey("from_tid"))fromTid= queryBundle.getString("from_tid");
			if(queryBundle.containsKey("srchfid"))srchFid= queryBundle.getString("srchfid");

			// from defaults to "external_link" only when the link has a query; a bare search.php
			// link passes null for every field.
			if(!AppUtil.isValidStr(fromId))fromId = "external_link";
		}

		// Argument order matters: fromId fills viewSearch's from, and fromTid fills its fromId,
		// which is stored as ARGS_EXTRA_FROM_TID.
		viewSearch(activity, keyword, fromId, fromTid, orderById, srchFid, refererFrom);
		return true;
	}

	/**
	 * Turns a forumdisplay.php?fid= link into a TForum with optional filter, andfilter, orderby
	 * and ascdesc settings. Inside ContentActivity the forum opens in place through viewThread and
	 * the gambling check; elsewhere it is stored as DL_FORUM_SELECTION and gotoDestination
	 * launches a content screen. Without a fid, or without a query, only gotoDestination runs.
	 */
	private static boolean handlePath_ThreadList(Activity activity, String url, String query, Class<?> cls, Bundle bundle)
	{
		Bundle queryBundle=getQueryParams(query);
		Bundle extras = queryBundle != null ? new Bundle() : bundle;
		if(queryBundle != null)
		{
			if(queryBundle.containsKey("fid"))
			{
				TForum tForum = new TForum();
				tForum.setFid(queryBundle.getString("fid"));


				// Examples: filter=type&typeid=4 gives the single type "4";
				// filter=type&typeids=4,9 gives the list [4, 9]; filter=type alone gives "";
				// filter=hot gives the value "hot". The third constructor argument is true only in
				// the type branch.
				if(queryBundle.containsKey("filter"))
				{
					TForumFilterOption forumFilterOption;
					String paramFilter = queryBundle.getString("filter");
					if("type".equalsIgnoreCase(paramFilter))
					{
						if(queryBundle.containsKey("typeid"))
						{
							String paramTypeid = queryBundle.getString("typeid");
							forumFilterOption = new TForumFilterOption(null, paramTypeid, true);
							LogStringHelpers.logConcat4(">>> Thread list param type id found! paramFilter: ", paramFilter, ", paramTypeid: ", paramTypeid, TAG);
						}
						else if (queryBundle.containsKey("typeids"))
						{
							String paramTypeids = queryBundle.getString("typeids");

							// A single id without a comma is passed as a plain string, so
							// typeids=4 behaves like typeid=4.
							if(paramTypeids.contains(","))
							{
								List<String> list = Arrays.asList(paramTypeids.split(","));
								forumFilterOption = new TForumFilterOption(null, list, true);
							}
							else
							{
								forumFilterOption = new TForumFilterOption(null, paramTypeids, true);
							}
						}
						else
						{
							// filter=type with neither typeid nor typeids still sets a type
							// filter, with an empty value.
							forumFilterOption = new TForumFilterOption(null, "", true);
						}

					}
					else
					{
						// Any filter value other than "type", compared without case, is taken as a
						// named filter.
						forumFilterOption = new TForumFilterOption(null, paramFilter, false);
						CommonHelpers.logConcat(">>> Thread list param filter found! paramFilter: ", paramFilter, TAG);
					}
					tForum.setForumFilterOption(forumFilterOption);

				}

                // Only the presence of andfilter matters, not its value.
                if (queryBundle.containsKey("andfilter"))
                {
                    tForum.setAndFilter(true);
                }

				// The order option reuses TForumFilterOption, with a null first argument and false
				// as its third, like a named filter.
				if(queryBundle.containsKey("orderby"))
				{
					String paramOrderById = queryBundle.getString("orderby");
					TForumFilterOption forumFilterOption = new TForumFilterOption(null, paramOrderById, false);
					tForum.setForumOrderByOption(forumFilterOption);

					CommonHelpers.logConcat(">>> Thread list param OrderBy found! orderById: ", paramOrderById, TAG);
				}

				if(queryBundle.containsKey("ascdesc"))
					tForum.setAscDesc(queryBundle.getString("ascdesc"));

				// Inside ContentActivity the forum is shown in place and true is returned before
				// any extras are stored.
				if(activity instanceof ContentActivity)
				{
					viewThread(activity, tForum, null);
					return true;
				}
				// DL_FORUM_SELECTION is the key read by the launched content screen;
				// gotoDestination receives it through bundle below.
				extras.putSerializable("DL_FORUM_SELECTION", new ContentActivity.ForumSelection(tForum, null));
			}
			bundle.putAll(extras);
		}
		return gotoDestination(activity, url, ContentActivity.class, bundle);
	}

	private static boolean handlePath_UserProfile(Activity activity, String url, String query, Class<?> cls, Bundle bundle)
	{
		// Overload used when the link itself names no user; the null username sends the call
		// straight to query parsing.
		return handlePath_UserProfile(activity, url, query, cls, bundle, null);
	}

	/**
	 * Picks the profile in this order: a non-empty username argument, which is the numeric id from
	 * a watermark-style link or the uid extra, then action=user_following, then uid, username and
	 * view=setting_login from the query. Anything else opens the member's own profile when logged
	 * in, or the link in the in-app browser for a guest; every path returns true.
	 */
	private static boolean handlePath_UserProfile(Activity activity, String url, String query, Class<?> cls, Bundle bundle, String username)
	{
		boolean isWaterMarkFormatLink = AppUtil.isValidStr(username);

		if(isWaterMarkFormatLink)
		{
			// The value is passed in the uid position of viewUserProfile, so a watermark id such
			// as "12345" opens that member by id.
			viewUserProfile(activity, username, null, null);
			return true;
		}

		Bundle queryBundle=getQueryParams(query);
		if(queryBundle != null)
		{
			// e.g. action=user_following&type=fans opens the fans list, the same screen the my.php
			// fanslist item opens.
			if(queryBundle.containsKey("action") && "user_following".equals(queryBundle.getString("action")) && queryBundle.containsKey("type")){
				String type = queryBundle.getString("type");
				if (type != null)
				{
					viewFollingSection(activity, type);
					return true;
				}
			}
			// usertag=1 only adds a GA click event for the post list; which profile opens is still
			// decided by uid below.
			if(queryBundle.containsKey("uid") && queryBundle.containsKey("usertag") && "1".equals(queryBundle.getString("usertag"))){
				GAHelper.log_click_on_view_member_info_event(activity, "Post List", activity.getResources().getString(R.string.xd_ga_postlist_user_tag));
			}
			// uid wins over username; the two are never combined.
			if(queryBundle.containsKey("uid"))
			{
				String uid = queryBundle.getString("uid");
				if(uid != null)
				{
					viewUserProfile(activity, uid, null, null);
					return true;
				}
			}else if(queryBundle.containsKey("username")){
				// A username-only link opens the profile with an empty uid and the name as
				// username.
				username = queryBundle.getString("username");
				if(username != null)
				{
					viewUserProfile(activity, "", username, false, null, null);
					return true;
				}
			} else if(queryBundle.containsKey("view") && "setting_login".equals(queryBundle.getString("view"))){
				// view=setting_login leads to the password screen after member info reloads, the
				// same path as memcp.php typeid=1.
				viewChangePasswordByUserInfo(activity);
				return true;
			}
		}
		// For a guest the url is opened in the browser; watermark calls never get here because
		// they return above with a null url.
		if(UserManager.isLoggedIn())
		{
			viewUserProfile(activity,true);
			return true;
		}
		else
		{
			viewInAppBrowser(activity, url);
			return true;
		}
	}

	/**
	 * Reads tid and ranking from text, the internal path, which getQueryParams splits like a query
	 * string, and opens the rank pseudo forum under DL_FORUM_SELECTION. A missing key leaves null
	 * in that TForum field.
	 */
	private static boolean handlePath_ViewRank(Activity activity, String url, String query, Class<?> cls, Bundle bundle, String text)
	{
		// The query argument is not used; for internal links handleUrl has no query, so the
		// parameters can only come from the path text.
		Bundle queryBundle=getQueryParams(text);
		Bundle extras = queryBundle != null ? new Bundle() : bundle;
		if(queryBundle != null)
		{
			TForum tForum = new TForum();
			tForum.setFid(FID_RANK_TOPICS);
			tForum.setName(activity.getResources().getString(R.string.xd_rankTopics_title));
			tForum.setTid(queryBundle.getString("tid"));
			tForum.setRanking(queryBundle.getString("ranking"));
			extras.putSerializable("DL_FORUM_SELECTION", new ContentActivity.ForumSelection(tForum, null));
			bundle.putAll(extras);
		}

		return gotoDestination(activity, url, ContentActivity.class, bundle);
	}

	/**
	 * Rewrites a findpost redirect into a viewthread link and reuses handlePath_PostList.
	 */
	private static boolean handleGotoFindPost(Activity activity, String url, String query, Bundle bundle, Class<?> cls)
	{
		// e.g. .../redirect.php?goto=findpost&ptid={tid}&pid={pid}
		String fullUrl = url.replace("redirect.php?goto=findpost&", "viewthread.php?");
		// Trace: "…redirect.php?goto=findpost&ptid=10&pid=20" became
		// "…viewthread.php?ptid=10&pid=20" above and becomes "…viewthread.php?tid=10&pid=20" here.
		fullUrl = fullUrl.replace("ptid", "tid");

		Bundle queryBundle=getQueryParams(query);
		if(queryBundle != null)
		{
			if(queryBundle.containsKey("pid")){
				fullUrl += "#pid"+queryBundle.getString("pid");
				// Continuing the trace: "#pid20" is appended and "pid=20" removed, giving
				// "…viewthread.php?tid=10&#pid20", whose query yields tid 10 and whose fragment
				// gives pid "20" in handlePath_PostList.
				fullUrl = fullUrl.replaceAll("pid=\\d+", "");
				// Needed when pid came first: "?pid=20&tid=10" loses "pid=20" and would start with
				// "?&tid".
				fullUrl = fullUrl.replace("?&tid", "?tid");
			}
		}

		Uri uri = Uri.parse(fullUrl);
		// handlePath_PostList gets the rewritten link, the query read from it and its raw
		// fragment, not the query this method received.
		return handlePath_PostList(activity, fullUrl, uri.getQuery(), cls, bundle, uri.getEncodedFragment());
	}

	/**
	 * Returns the last "/"-separated piece of the URL when NumberUtil.parseLong reads it as a
	 * positive number, e.g. ".../u/12345" gives "12345"; otherwise null. A trailing "/" is
	 * ignored, because split drops trailing empty strings.
	 */
	private static String getWaterMarkFormatUserProfileUid(String url)
	{
		String[] split = url.split("/");
		if(split!=null)
		{
			String possibleFailyName = split[split.length-1];
			if(AppUtil.isValidStr(possibleFailyName))
			{
				long username = NumberUtil.parseLong(possibleFailyName);
				if(username > 0)
					return possibleFailyName;
			}
		}
		return null;
	}

	/**
	 * Joins the three UTM values in fixed order. With campaign=a, source=b and medium=c it gives
	 * "utm_campaign=a&utm_source=b&utm_medium=c&", trailing "&" included; without a campaign the
	 * result starts with "&". A null bundle, as from an empty query, gives "".
	 */
	public static String getUtm_param(Bundle bundle)
	{
		if(bundle == null)return "";

		String result = "";
		if(bundle.containsKey(KEY_UTM_CAMPAIGN))
		{
			// Each value is appended exactly as stored, with no encoding.
			result=result.concat(KEY_UTM_CAMPAIGN + "=" + bundle.getString(KEY_UTM_CAMPAIGN));
			TUtil.log("navimanager urlhanlder " + KEY_UTM_CAMPAIGN + " : " + result);
		}
		if(bundle.containsKey(KEY_UTM_SOURCE))
		{
			// Source is always written with a leading "&", whether or not a campaign came before
			// it.
			result=result.concat("&"+ KEY_UTM_SOURCE + "=" + bundle.getString(KEY_UTM_SOURCE));
			TUtil.log("navimanager urlhanlder " + KEY_UTM_SOURCE + " : " + result);
		}
		if(bundle.containsKey(KEY_UTM_MEDIUM))
		{
			// Only the medium part ends with an extra "&".
			result=result.concat("&"+ KEY_UTM_MEDIUM + "=" + bundle.getString(KEY_UTM_MEDIUM)+"&");
			TUtil.log("navimanager urlhanlder " + KEY_UTM_MEDIUM + " : " + result);
		}
		return result;
	}

	/**
	 * The text is parsed as a query string by getQueryParams, so callers such as handlePath_My
	 * pass the query part of a link.
	 */
	public static String getUtm_param(String url)
	{
		Bundle params= getQueryParams(url);
		return getUtm_param(params);
	}

	/**
	 * Returns at once for a null activity.
	 */
	public static void gotoGooglePlayStoreForAppUpdate(Activity activity)
	{
		if(activity == null)return;

		// The market scheme is handled by an installed store app; the intent is started directly,
		// without the gambling check in startActivity(Activity, Intent, int).
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.forum"));
		activity.startActivity(intent);
	}

	/**
	 * Builds the API base URL with "?landing=now" so that, when the base URL's path is empty or
	 * "/", handleUrl sends it to handlePath_Empty's "now" branch.
	 */
	public static void gotoHomepage(Activity activity)
	{
		if(activity == null)return;
		Bundle bundle = new Bundle();
		// The API host passes handleUrl's host test through isApiHost, so this link is never
		// treated as an outside link.
		String url = AppUtil.getApiBaseUrl() + "?landing=now";
		handleUrl(activity, url, bundle, false);
	}

	/**
	 * Returns what AuthenticationFun.isLoggedInUser reports for the activity; the request intent
	 * it gets carries a LoginDoneMsg with URL_HANDLER and the URL.
	 */
	private static boolean guestHandling(Activity activity,String url)
	{
		Intent intent = new Intent();
		// The fourth LoginDoneMsg argument is always 0 in this class.
		intent.putExtra("actionMsg", new AuthenticationFun.LoginDoneMsg(URL_HANDLER, TAG, url, 0));
		return AuthenticationFun.isLoggedInUser(activity, TAG, intent);
	}

	/**
	 * Opens the avatar decoration screen for the logged-in member. Returns false for a null
	 * activity or a guest, and true otherwise, even when the landing waits for a reload.
	 */
	public static boolean handleAvatarOverlay(Activity activity)
	{
		//1. check login
		if(activity == null)return false;

		String pageTitle = activity.getResources().getString(R.string.xd_ga_memberInfo);
		Intent intent = new Intent();
		intent.putExtra("actionMsg", new AuthenticationFun.LoginDoneMsg("ACTION_RESUME_AVATAR_OVERLAY", pageTitle, null, 0));
		// The request intent names ACTION_RESUME_AVATAR_OVERLAY with the member page title, so a
		// guest's login is tagged with this action.
		if(AuthenticationFun.isLoggedInUser(activity, pageTitle, intent)==false)return false;

		//2. landing to "My info" with openOverlayAvatar mode
		//2.1 get user profile from memory
		MyInfoManager.getInstance(activity);
		// With member info cached the landing check runs now; otherwise it runs in the reload
		// callback, and only when the reload succeeds with a wrapper, so a failed reload opens
		// nothing.
		TMember member = MyInfoManager.getMemberInfo();
		if(member == null)
		{
			//check api
			MyInfoManager.Callbacks callbacks = new MyInfoManager.Callbacks()
			{
				@Override
				public void onSyncDone(boolean isSuccess, TMemberWrapper tMemberWrapper, VolleyError error)
				{
					if(isSuccess && tMemberWrapper != null) landOnAvatarOverlay(activity, tMemberWrapper.getMember());
				}
			};
			MyInfoManager.getInstance(activity).reload(callbacks, TAG);
		}
		else
		{
			checkForAvatarOverlayLanding(activity, member);
		}
		return true;
	}

	/**
	 * Public entry to the landing check, taking a member supplied by the caller instead of the
	 * cached one.
	 */
	public static void landOnAvatarOverlay(Activity activity, TMember member)
	{
		checkForAvatarOverlayLanding(activity, member);
	}

	/**
	 * A member whose avatar URL contains "noavatar" is asked to set a picture first; otherwise the
	 * decoration screen opens with the member's current overlay. Null activity or member does
	 * nothing.
	 */
	private static void checkForAvatarOverlayLanding(Activity activity, TMember member)
	{
		if(activity == null || member == null)return;

		//2.2 check has avatar?
		if(member.getAvatar() != null && member.getAvatar().contains("noavatar"))
		{
			//2.3 if no, show empty photo + alert msg
			if(activity.isFinishing())
			{
				// A finishing activity cannot show the dialog, so the request is posted as a
				// sticky AvatarOverlayDialogMsg, which stays available to a subscriber that
				// registers later.
				EventBus.getDefault().postSticky(new BaseFragmentActivity.AvatarOverlayDialogMsg());
			}
			else
			{
				// The positive button only closes the dialog; the negative button carries the
				// set-avatar path.
				new AlertDialog.Builder(activity)
						.setMessage(activity.getResources().getString(R.string.xd_avatarOverlay_alertMsg))
						.setPositiveButton(activity.getResources().getString(R.string.xd_general_confirm), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						})
						.setNegativeButton(activity.getResources().getString(R.string.xd_avatarOverlay_setAvatar), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								//land
								viewMyProfile(activity, null, null);
								// Posted right after the profile launch; being sticky, it reaches
								// the profile screen even though that screen registers only after
								// it starts.
								EventBus.getDefault().postSticky(new UserProfileFragment.ActionTrigger(
										"ACTION_OPEN_ALBUM_THEN_LAND_TO_AVATAR_OVERLAY"));
							}
						})
						.show();
			}
		}
		else
		{
			// Request code -1 means startActivityForResult delivers no result, so this launch
			// behaves like a plain start.
			viewAvatarDecoration(activity, member.getAvatarOverlay(), -1);
		}
	}

	/**
	 * Public entry points for the update dialog's two buttons, forwarding to the private handlers
	 * below.
	 */
	public static void onUpdateDialogConfirm(Activity activity, String url, DialogInterface dlg, int position)
	{
		confirmAppUpdateDialog(activity, url, dlg, position);
	}

	public static void onUpdateDialogCancel(Activity activity, DialogInterface dlg, int position)
	{
		cancelAppUpdateDialog(activity, dlg, position);
	}

	/**
	 * Confirm keeps the link that triggered the update in DataStoreManager, so
	 * resumePendingUrlAction can route it after the update, and then opens the store.
	 */
	private static void confirmAppUpdateDialog(Activity activity, String url, DialogInterface dlg, int position)
	{
		savePendingUrl(activity, url);
		gotoGooglePlayStoreForAppUpdate(activity);
	}

	/**
	 * Cancel drops the stored link, so resumePendingUrlAction finds nothing to route.
	 */
	private static void cancelAppUpdateDialog(Activity activity, DialogInterface dlg, int position)
	{
		clearPendingUrl(activity);
	}

	/**
	 * Routes the stored link through handleUrl with no bundle and returns whether it was handled;
	 * the stored value stays as it is.
	 */
	public static boolean resumePendingUrlAction(Activity activity)
	{
		if(activity == null)
		{
			return false;
		}

		String url = getPendingUrl(activity);
		boolean isConsumed = false;
		if(AppUtil.isValidStr(url))
		{
			// The stored link goes through every rule again, including the mva version check, so
			// it opens only once the installed version meets the link's minimum.
			isConsumed = handleUrl(activity, url, null, false);
		}

		TUtil.log(TAG, "  >>>>> resumePendingUrlAction() url:>" + url + " [isConsumed: " + isConsumed + "]");

		return isConsumed;
	}

	/**
	 * Both an activity and a valid URL are needed; otherwise nothing is stored and any earlier
	 * link is kept.
	 */
	public static void savePendingUrl(Activity activity, String url)
	{
		if(activity != null && AppUtil.isValidStr(url))
		{
			DataStoreManager.setOpenAppPendingUrl(url);
			CommonHelpers.logConcat("  >>>>> savePendingUrl url:> ", url, TAG);
		}
	}

	/**
	 * The activity is only checked for null; the stored value is global and not tied to it.
	 */
	public static String getPendingUrl(Activity activity)
	{
		if(activity == null)
		{
			return null;
		}
		else
		{
			return DataStoreManager.getOpenAppPendingUrl();
		}
	}

	/**
	 * Clearing writes an empty string rather than removing the entry.
	 */
	public static void clearPendingUrl(Activity activity)
	{
		if(activity == null)
		{
			return;
		}
		// A null activity leaves the stored link in place.
		DataStoreManager.setOpenAppPendingUrl("");
		TUtil.logError(TAG, "  >>>>> clearPendingUrl");
	}

	/** check config if any new version is required
	 * @return if needed for updating
	 */
	private static boolean checkIfAppUpdateNeeded(Context context, String minAppVersion)
	{
		// The installed version comes from TUtil.getVersion.
		String currentVersion = TUtil.getVersion(context);
		boolean isNeeded = false;
		if(minAppVersion != null)
		{
			// An update is needed only when the minimum is strictly newer: minimum "2.10" against
			// installed "2.9" is needed, minimum "3.1" against "3.1.0" is not. A null minimum
			// never asks for one.
			isNeeded = compareVersions(minAppVersion, currentVersion) > 0 ? true : false;

		}
		LogStringHelpers.logConcat4("checkIfAppUpdateNeeded currentVersion: ", currentVersion, ", minAppVersion: ", minAppVersion, TAG);
		return isNeeded;
	}

	/**
	 * Compares dotted versions part by part as integers and returns -1, 0 or 1 when a is older
	 * than, equal to or newer than b.
	 */
	private static int compareVersions(String a, String b)
	{
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for(int i = 0; i < Math.max(pa.length, pb.length); i++)
		{
			// A part missing on one side counts as 0, so "3.1" equals "3.1.0". Each part is
			// trimmed and parsed with NumberUtil.parseInt, which is given 0 as its second
			// argument.
			int va = i < pa.length ? NumberUtil.parseInt(pa[i].trim(), 0) : 0;
			int vb = i < pb.length ? NumberUtil.parseInt(pb[i].trim(), 0) : 0;
			// The first differing part decides: "2.10" against "2.9" stops at 10 versus 9 and
			// returns 1, though a string comparison would order them the other way.
			if(va != vb) return va < vb ? -1 : 1;
		}
		return 0;
	}

	/**
	 * handleUrl shows this dialog instead of routing when mva asks for a newer version; the link
	 * is not opened now. Nothing is shown for a null activity or an invalid link.
	 */
	private static void showAppUpdateDialog(Activity activity, String pendingUrl)
	{
		if(activity == null || !AppUtil.isValidStr(pendingUrl))
		{
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Not cancelable, so the member has to pick update or cancel; the update listener gets the
		// pending link and 1, the cancel listener 0.
		builder.setCancelable(false);
		builder.setMessage(R.string.xd_general_app_min_version_update_alert_msg);
		builder.setPositiveButton(activity.getString(R.string.xd_general_updateNow), new DialogClickListener2(activity, pendingUrl, 1));
		builder.setNegativeButton(activity.getString(R.string.xd_general_cancel), new DialogButtonListener(activity, 0));
		builder.show();
	}

	/**
	 * URL entry points that only forward to handleUrl, so the result is handleUrl's handled flag.
	 */
	public static boolean startActivity(Activity activity, String url, Bundle bundle)
	{
		return startActivity(activity, url, bundle, false);
	}

	public static boolean startActivity(Activity activity, String url, Bundle bundle, boolean isInternalNavi)
	{
		return handleUrl(activity, url, bundle, isInternalNavi);
	}

	/**
	 * Turns an archive page name into a viewthread link: "tid-123-page-2.html" gives
	 * "viewthread.php?tid=123&page=2&archiver=1" on the same scheme and host. A null scheme, host
	 * or name gives null.
	 */
	private static String makeUrlFromArchivedThread(String scheme, String host, String path)
	{
		//e.g. 5122072-1-1.html
		if(scheme == null || host == null || path == null)return null;

		int suffixIndex = path.indexOf(".");
		// Everything from the first "." on is dropped, but a name starting with "." keeps it,
		// since only an index above 0 counts.
		if(suffixIndex > 0) path = path.substring(0, suffixIndex);

		HttpUrl.Builder builder = new HttpUrl.Builder()
				.scheme(scheme)
				.host(host)
				.addPathSegments("viewthread.php");

		// Pieces are read as key, value, key, value; an odd last piece has no value and is
		// dropped, e.g. "5122072-1-1" gives only 5122072=1.
		String[] query = path.split("-");
		for(int i=0;i<query.length;i+=2)
		{
			int valIndex = i+1;
			if(valIndex < query.length)
			{
				builder.addQueryParameter("" + query[i], "" + query[valIndex]);
			}
		}
		// The archiver marker is what makes handlePath_PostList mark the thread as archived.
		builder.addQueryParameter("archiver", "1");
		HttpUrl url = builder.build();
		String s = url.url().toString();
		CommonHelpers.logConcat("  converted archived URL  ", s, TAG);
		return s;
	}

	/**
	 * Same as the nine-argument form with no fid, tid or from; "from" then falls back to gaScreen.
	 */
	public static boolean handleUrl(Activity activity, String url, Bundle bundle, boolean isInternalNavi, String gaScreen, String gaGidGidName)
	{
		return handleUrl(activity, url, bundle, isInternalNavi, gaScreen, gaGidGidName, null, null, null);
	}

	/**
	 * Stores the GA context in the static fields before routing, and writes "from" (from, or
	 * gaScreen when from is null) and KEY_FROM_POSTLIST into the caller's bundle, creating one
	 * when it is null. The caller's bundle is changed in place, so a caller reusing it sees these
	 * keys.
	 */
	public static boolean handleUrl(Activity activity, String url, Bundle bundle, boolean isInternalNavi, String gaScreen,
			String gaGidGidName, String gaFid, String gaTid, String from)
	{
		NaviManager.ga_screen = gaScreen;
		NaviManager.ga_gid_gidName = gaGidGidName;
		NaviManager.ga_fid = gaFid;
		NaviManager.ga_tid = gaTid;
		if(bundle == null)bundle = new Bundle();
		// Every call overwrites "from" in the bundle, even when the caller had set one.
		bundle.putString("from", from == null ? gaScreen : from);
		// "Post List" is the only gaScreen value that marks a link as opened from a post list.
		bundle.putBoolean(KEY_FROM_POSTLIST, "Post List".equals(gaScreen));
		return handleUrl(activity, url, bundle, isInternalNavi);
	}

	/**
	 * True for the host of the API host setting, which the links the app builds itself carry.
	 */
	public static boolean isApiHost(String host)
	{
		// The host comparison ignores case, and a null host is false; the base URL is parsed again
		// on each call.
		return host != null && host.equalsIgnoreCase(Uri.parse(AppUtil.getApiBaseUrl()).getHost());
	}

	public static boolean hasHostLabels(String host, String labels)
	{
		// Compares whole dot-separated labels: host "m.forum.example.com" with labels
		// "forum.example" matches, while "myforum.example.com" does not, because the check needs a
		// dot before the first label.
		return ("." + host + ".").contains("." + labels + ".");
	}

	/**
	 * Routes a link in stages: parse it, or take the whole string as a path for internal
	 * navigation; drop links with the app's own forum scheme; copy the caller's bundle and report
	 * notification opens; read the query flags; then choose between the external browser, the
	 * in-app browser, the update dialog and the path handlers. Returns true when a screen or
	 * action took the link, false when nothing could.
	 */
	public static boolean handleUrl(Activity activity, String url, Bundle bundle, boolean isInternalNavi)
	{
		String tag = TAG;
		String matchText = null;
		Uri uri=null;
		String scheme=null;
		String host=null;
		String path=null;
		String query=null;

		// A null activity, null URL or empty URL is never handled.
		if(activity == null || url == null || url.isEmpty())return false;

		// Any link starting with "internal", in any letter case, is internal navigation, whatever
		// the caller passed.
		if(url.toLowerCase().startsWith("internal"))isInternalNavi=true;

		if(!isInternalNavi)// STANDARD URL format
		{
			// Uri.parse does not check the text; a malformed link simply gives null parts, which
			// the rules below treat as absent.
			uri=Uri.parse(url);
			if(uri == null) return false;

			scheme = uri.getScheme();
			host = uri.getHost();
			path = uri.getPath();
			// Uri.getQuery returns the decoded query, so the parameters below are read from
			// decoded text.
			query = uri.getQuery();
			matchText = uri.getEncodedFragment();
		}
		else // "internal navigation" customized URL format
		{
			// Internal links have no scheme, host or query, so the query flags are skipped and the
			// host test below does not apply; the path is the whole string, e.g. "VIEW_CONTENT".
			path = url;
		}

		// Links with the "forum" scheme are refused here and return false.
		boolean isDeepLink = scheme != null && scheme.equals("forum");
		if(isDeepLink)
		{
			TUtil.logError(tag, "Ignore deep link: " + url);
			return false;
		}

		// The handlers get this copy; their added keys never reach the caller's bundle, though
		// handlePath_Pm also receives the original.
		Bundle extras = new Bundle();
		if(bundle != null) 
		{
			extras.putAll(bundle);
			// A bundle with a notification type is taken as an opened notification: it is reported
			// to the Notification singleton and tracked with its type, type id and notification id
			// before routing goes on.
			String typeValue = bundle.getString(NotificationIntentKey.BUNDLE_KEY_TYPE.getValue());
			if(typeValue != null){
				String typeIdValue = bundle.getString(NotificationIntentKey.BUNDLE_KEY_TYPE_ID.getValue());
				String notificationId = bundle.getString(IntentKey.NotificationID.getValue());
				Intent i = new Intent();
				i.putExtras(bundle);
				// The whole bundle is wrapped in an Intent, since handleNotificationOpened takes
				// an Intent.
				Notification.Companion.getInstance().handleNotificationOpened(i);
				Notification.splunkOpenedTracking(activity, typeValue, typeIdValue, notificationId);
			}
		}

		// param is null for internal links and for links without a query, which skips every flag
		// below, including UTM.
		Bundle param= getQueryParams(query);
		boolean isExternalBrowserCheck=false;
		boolean isNoInAppRuleCheck=false;
		boolean isForcingAppUpdate = false;

		if(param != null)
		{
			// noinapp={1}
			if(param.containsKey("noinapp") && "1".equals(param.getString("noinapp")))
			{
				// noinapp=1 is only recorded here; it takes effect after the partner and
				// ext_browser checks below.
				isNoInAppRuleCheck = true;
				TUtil.logError(tag, "handleUrl() isNoInAppRuleCheck to redirect: " + url);
			}
			// ext_browser=1
			if(param.containsKey("ext_browser") && "1".equals(param.getString("ext_browser")))
			{
				isExternalBrowserCheck = true;
				TUtil.logError(tag, "handleUrl() isExternalBrowserCheck to redirect: " + url);
				// The marker is removed from the link that will be opened, so the browser does not
				// receive ext_browser=1.
				url = trimExtBrowserUrl(activity, url, query);
			}
			// mva={VERSION}
			if(param.containsKey("mva"))
			{
				// When mva names a newer version than the installed one, the update dialog
				// replaces navigation; this applies only if the link is not a partner or
				// ext_browser link and noinapp did not match first.
				isForcingAppUpdate = checkIfAppUpdateNeeded(activity, param.getString("mva"));
			}
			//nsad={1}
			if(param.containsKey("nsad"))
			{
				boolean isNsad = "1".equals(param.getString("nsad"));
				TUtil.logError(tag, "handleUrl() Skip App Start Splash Ad? " + isNsad + ", url:>" + url);
				// nsad=1 sets a global NWAdManager flag to skip the home splash ad; any other
				// value only logs.
				if(isNsad)NWAdManager.setShouldIgnoreHomeSplashAd(true);
			}

			TUtil.log("navimanager urlhanlder utm url " + url);

			// The caller's UTM value, when present, wins over the one built from this link's
			// query.
			if(!extras.containsKey(BUNDLE_KEY_UTM_PARAM))
				extras.putString(BUNDLE_KEY_UTM_PARAM, getUtm_param(param));
		}

		Class<? extends Activity> cls=null;

		// partner hosts always open in the external browser
		if(host != null && (host.contains("partner.example") || host.contains("partner.me.example") || host.contains("partner.org.example")))
		{
			// Partner host links only log here and then reach the external browser launch at the
			// end, like ext_browser links.
			CommonHelpers.logConcatError("handleUrl() isExternalBrowserCheck for partner: ", url, tag);
		}
		else if(!isExternalBrowserCheck)
		{
			if(isNoInAppRuleCheck)
			{
				// noinapp=1 skips every path rule and the update check, and opens the link as it
				// is in the in-app browser.
				extras.putString("URL", url);
				return gotoDestination(activity, url, TPureInAppBrowserActivity.class, extras);
			}

			if(isForcingAppUpdate)
			{
				// The dialog takes the place of navigation, and true is returned since the link
				// was consumed.
				showAppUpdateDialog(activity, url);
				return true;
			}

			// A link counts as a forum link only when its host has one of the listed labels or is
			// the API host; any other host, or a missing one, goes to handleUrl_NonDiscussUrl.
			// Internal links skip this test.
			if(!isInternalNavi && (host == null || (!hasHostLabels(host, "forum.example") && !hasHostLabels(host, "apptest") && !hasHostLabels(host, "inapp") && !isApiHost(host))))
			{
				return handleUrl_NonDiscussUrl(activity, url, query, cls, extras, path, host);
			}

			// Paths are matched by substring in this order and the first match wins, so a longer
			// token must come before a shorter one it contains, as PICK_PHOTO_VIEWER does before
			// PICK_PHOTO. The internal tokens VIEW_CONTENT, PICK_PHOTO_VIEWER, PICK_PHOTO and
			// internal:view_pm launch their screens directly with the copied bundle.
			if(path == null || path.isEmpty() || "/".equals(path))return handlePath_Empty(activity, url, query, cls, extras);
			else if(path.contains("forumdisplay.php")) return handlePath_ThreadList(activity, url, query, cls, extras);
			else if(path.contains("viewthread.php")) return handlePath_PostList(activity, url, query, cls, extras, matchText);
			else if(path.contains("/archiver/"))
			{
				// The archive name comes from the query text when there is one, e.g.
				// "archiver/?tid-123.html", else from the last path segment.
				String archivedUrl = makeUrlFromArchivedThread(scheme, host, query != null ? query : uri != null ? uri.getLastPathSegment() : null);
				if(archivedUrl == null)
				{
					viewInAppBrowser(activity, url);
					return true;
				}
				else
				{
					// The built link replaces the original, and its query is read from it; the
					// original fragment is kept for the pid anchor.
					return handlePath_PostList(activity, archivedUrl, Uri.parse(archivedUrl).getQuery(), cls, extras, matchText);
				}
			}
			else if(path.contains("my.php")) return handlePath_My(activity, url, query, cls, extras);
			else if(path.contains("magic.php")) return handlePath_Magic(activity, url, query, cls, extras);
			else if(path.contains("promo_code.php")) return handlePath_PromoCode(activity, url);
			else if(path.contains("pm.php")) return handlePath_Pm(activity, url, query, cls, extras, bundle);
			else if(path.contains("memcp.php")) return handlePath_MEMCP(activity, url, query, cls, extras);
			else if(path.contains("post.php")) return handlePath_Post(activity, url, query, cls, extras);
			else if(path.contains("redirect.php")) return handleGotoFindPost(activity, url, query, extras, cls);
			else if(path.contains("search.php")) return handlePath_Search(activity, url, query, cls, extras);
			else if(path.contains("VIEW_CONTENT")) return gotoDestination(activity, "", ContentActivity.class, extras);
			else if(path.contains("PICK_PHOTO_VIEWER")) return gotoDestination(activity, url, PickPhotoViewerActivity.class, extras);
			else if(path.contains("PICK_PHOTO")) return gotoDestination(activity, url, PickPhotoActivity.class, extras);
			else if(path.contains("internal:view_pm")) return gotoDestination(activity, url, PMContentActivity.class, extras);
			else if(path.contains("space.php"))
			{
				// A uid already in the bundle wins over the link's query and is handled like a
				// watermark link, opening that member by id.
				String uid = extras.getString("uid");
				return AppUtil.isValidStr(uid) ? handlePath_UserProfile(activity, url, query, cls, extras, uid) :
						handlePath_UserProfile(activity, url, query, cls, extras);
			}
			else if(path.contains("internal:view_rank")) return handlePath_ViewRank(activity, url, query, cls, extras, path);
			else if(path.contains("followrank.php")) return handlePath_FollowRank(activity, url, query, cls, extras);
			else if(path.contains(NaviPage.UWANTS_TV_DETAILS))// e.g. .../uwantstv.php?id={id}&isLive={0|1}
			{
				// id and isLive are copied as given; without a query the screen opens with
				// neither.
				if(param != null)
				{
					extras.putString(UwantsDetailsBaseFragment.INTENT_KEY_ID, param.getString("id"));
					extras.putString(UwantsTvDetailsActivity.KEY_LIVE, param.getString("isLive"));
				}
				return gotoDestination(activity, url, UwantsTvDetailsActivity.class, extras);
			}
			else if(path.contains("splash"))// e.g. .../splash?source={source}&key={key}
				return handleSplashAdTest(activity, query);
			else if(path.contains("showlottery"))// e.g. .../showlottery
				return handleShowAdLottery(activity, query);
			else if(path.contains("show_forum_rules"))// e.g. .../show_forum_rules?fid={fid}
				return handleShowForumRules(activity, query);
			else if(AppUtil.isValidStr(getWaterMarkFormatUserProfileUid(url)))
				return handlePath_UserProfile(activity, null, null, cls, null, getWaterMarkFormatUserProfileUid(url));
			else if(path.contains("avatar_overlay.php"))return handleAvatarOverlay(activity);
			else if(path.contains("whatsappstickers"))return handleShowWhatsAppStickersPage(activity);
			else if (path.contains("yahoovideoplayer.php"))
			{
				// Paths reaching here matched none of the earlier tokens and had no positive
				// numeric last segment, which the watermark check a few rules above would have
				// sent to a profile.
				YahooContentManager.getInstance(activity).playVideoByForumUrl(activity, url);
				return true;
			}
			else if (path.contains("weights"))
			{
				// consumed without navigation
				return true;
			}
			else if(path.contains("member.php"))
			{
				// e.g. .../member.php?action=activate&uid={uid}&id={code}
				if(param != null)
				{
					// Handles account links such as activate and getpasswd; the link counts as
					// handled whatever the action.
					String action = param.getString("action");
					String id = param.getString("id");
					String uid = param.getString("uid");

					if (AppUtil.isValidStr(action))
					{
						switch (action)
						{
							case "activate":

								// Only a FragmentActivity can show these dialogs; from any other
								// activity an activate link does nothing.
								if (activity instanceof FragmentActivity)
								{
									// Already logged in as this uid with a verified email: only
									// the verified alert is shown. Otherwise, when id and uid are
									// present, UserManager verifies the code.
									if (UserManager.isLoggedIn() && uid != null && uid.equals(UserManager.getUid()) && UserManager.getVerifiedEmail())
									{
										AuthenticationFun.showEmailVerifiedAlertDialog((FragmentActivity) activity);
										break;
									}
									else if (UserManager.getInstance() != null && AppUtil.isValidStr(id) && AppUtil.isValidStr(uid))
										UserManager.getInstance().verifyRegisterEmailCode(id, uid, false, null);
								}
								break;

							case "getpasswd":
								// e.g. .../member.php?action=getpasswd&id={code}&uid={uid}
								if (UserManager.isLoggedIn())
								{
									// A logged-in member gets an alert instead of the reset
									// screen; a guest with both id and uid goes to the
									// reset-password screen.
									if (activity instanceof FragmentActivity)
										AuthenticationFun.showAuthAlertDialog((FragmentActivity) activity, activity.getString(R.string.xd_login_reset_password_alert_err), true, null, null, null);
								}
								else
								{
									// The id travels as the reset code, next to the uid.
									if (AppUtil.isValidStr(id) && AppUtil.isValidStr(uid))
										toAuthenticationResetPassword(activity, id, uid);
								}
								break;

							default:
								break;
						}
					}
				}
				// member.php links are handled even when no action, or an unknown one, is present.
				return true;
			}
			else
			{
				// Any path not matched above is offered to InAppUrlHandler first; only when it
				// declines does the link open in the in-app browser.
				if(InAppUrlHandler.handleUrl(activity, url, extras))
				{
					CommonHelpers.logConcat3("InAppUrlHandler.handleUrl(", url, ") is comsumed.", tag);
					return true;
				}
				else
				{
					// The copied bundle carries the address under URL, the key the browser is
					// started with everywhere in this class.
					extras.putString("URL", url);
					return gotoDestination(activity, url, TPureInAppBrowserActivity.class, extras);
				}
			}
		}

		// Reached for partner host links and ext_browser links.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// The view intent is first limited to one fixed browser package.
		intent.setPackage("com.android.chrome");

		try
		{
			activity.startActivity(intent);
		}
		catch(Exception e)
		{
			// When that launch throws, such as when the package is absent, the limit is cleared
			// and the system picks any handler.
			intent.setPackage(null);
			activity.startActivity(intent);
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Routes links to hosts outside the forum: images, video files, links YouTubeActivity
	 * recognises, store and app-site links, links isFacebookUrl matches, PDFs, and everything else
	 * to the in-app browser. Branches that launch on their own return true; the others set cls and
	 * the bundle and end at gotoDestination.
	 */
	private static boolean handleUrl_NonDiscussUrl(Activity activity, String url, String query, Class<?> cls, Bundle bundle,
			String path, String host)
	{
		if(activity == null)return false;

		String gaScreen = NaviManager.ga_screen;
		// The external-link event is logged only when an earlier nine-argument handleUrl call left
		// a gaScreen.
		if(gaScreen != null) GAHelper.log_clicks_on_external_links(activity, gaScreen, host);

		// the stripped form is not used
		url.replaceAll("(https://)?(www\\.)?(m\\.)?", "");

		// Images open in ImageViewerActivity with the address under ARGS_IMAGE_URL.
		if(AppUtil.isImageUrl(url))
		{
			bundle.putString("ARGS_IMAGE_URL", url);
			cls = ImageViewerActivity.class;
		}
		else if(url.indexOf("vod2.myqcloud.com") > 0 || url.indexOf(".mp4") > 0)
		{
			// A listed video host or ".mp4" anywhere after the first character selects the player;
			// the GA fields stored by the last nine-argument handleUrl go along as extras.
			bundle.putString("extra-exo-video-url", url);
			bundle.putString("extra-ga-screen", NaviManager.ga_screen);
			bundle.putString("extra-gid", ga_gid_gidName);
			bundle.putString("extra-fid", ga_fid);
			bundle.putString("extra-tid", ga_tid);
			cls = ExoPlayerActivity.class;
		}
		else if(YouTubeActivity.isYouTubeUrl(url))
		{
			// Only a link with an extractable video id opens the player; others fall back to the
			// in-app browser.
			if(!YouTubeActivity.Companion.getYoutubeVideoId(url).isEmpty())
			{
				bundle.putString("URL", url);
				bundle.putString("GA_SCREEN", NaviManager.ga_screen);
				bundle.putString("GID", ga_gid_gidName);
				cls = YouTubeActivity.class;
			}
			else
			{
				bundle.putString("URL", url);
				cls = TPureInAppBrowserActivity.class;
			}
		}
		else
		{
			if(host != null && host.contains("play.google.com"))
			{
				// Store links are started through startActivity, so they pass the gambling check
				// and open in whatever app handles them.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(activity, intent);
				return true;
			}

			if(YouTubeActivity.isFacebookUrl(url))
			{
				// From a post list with the post web view turned off, the video goes to the list
				// header as a sticky PostListHeaderVideo instead of opening a screen.
				if(!PostWebViewManager.getAllowPostWebView(activity) && bundle.containsKey(KEY_FROM_POSTLIST) && bundle.getBoolean(KEY_FROM_POSTLIST))
				{
					EventBus.getDefault().postSticky(new PostListFragment.PostListHeaderVideo(url, true));
					return true;
				}
				// Otherwise the full-screen player opens, with false as its post-list flag
				// whatever the caller was.
				view_fullscreen_Video(activity, url, false);
				return true;
			}

			if(host != null && host.contains("www.maker.example"))
			{
				String storeUrl = url;
				if(path != null)
				{
					// Two fixed paths on this host are replaced by store listings; any other path
					// opens as given with ACTION_VIEW.
					if(path.equals("/apps/board/"))storeUrl = "https://play.google.com/store/apps/details?id=com.example.board";
					else if(path.equals("/apps/forum/"))storeUrl = "https://play.google.com/store/apps/details?id=com.example.forum";
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(storeUrl));
				startActivity(activity, intent);
				return true;
			}

			// PDFs open outside the app, trying the same fixed browser package first and falling
			// back to any handler when that launch throws.
			if(AppUtil.isPdfUrl(url))
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// FLAG_ACTIVITY_NEW_TASK puts the viewer in its own task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setPackage("com.android.chrome");
				try
				{
					activity.startActivity(intent);
				}
				catch(Exception e)
				{
					intent.setPackage(null);
					activity.startActivity(intent);
					e.printStackTrace();
				}
				return true;
			}

			String parsedUrl = url;
			try
			{
				// HttpUrl.parse returns null for text it cannot read as an http or https URL;
				// toString then throws and the catch keeps the original text in parsedUrl.
				parsedUrl = HttpUrl.parse(url).toString();
				TUtil.logError(TAG, "  >> handleUrl_NonDiscussUrl original_url:>[" + url + "] parsed_url:>" + parsedUrl);
			}
			catch(Exception e)
			{
				TUtil.printException(e);
			}

			String targetUrl = url;
			// When the caller set link_reminder_enabled to "1" and the config has a reminder
			// address, the target becomes that address, then the url-encoded link, then the
			// caller's extra parameters, then "&platform=android" unless "platform=" already
			// appears.
			if("1".equals(bundle.getString("link_reminder_enabled")))
			{
				try
				{
					TConfigCheckWrapper wrapper = ConfigCheckManager.getWrapper();
					if(wrapper != null)
					{
						TCheckConfig checkConfig = wrapper.getCheckConfig();
						if(AppUtil.isValidStr(checkConfig.getLinkReminderUrl()))
						{
							// Any exception here, such as from a null check config, leaves
							// targetUrl as the original link.
							targetUrl = checkConfig.getLinkReminderUrl() + StringCodec.urlencode(parsedUrl);
							String extraParams = bundle.getString("link_reminder_extra_url_params");
							if(AppUtil.isValidStr(extraParams))targetUrl = targetUrl + extraParams;
							// The platform check covers the whole target, including the encoded
							// link and the extra parameters.
							if(!targetUrl.contains("platform="))targetUrl = targetUrl.concat("&platform=android");
						}
					}
				}
				catch(Exception e)
				{
					TUtil.printException(e);
				}
				CommonHelpers.logConcat("  >> handleUrl_NonDiscussUrl linkReminderEnabled >>>>> Target URL:>", targetUrl, TAG);
			}

			// The browser gets targetUrl under URL, while gotoDestination below is passed the
			// original url.
			bundle.putString("URL", targetUrl);
			cls = TPureInAppBrowserActivity.class;
		}
		// cls is never null here, since every branch above either returns or sets it.
		return gotoDestination(activity, url, cls, bundle);
	}

	/**
	 * Removes every occurrence of the exact text "&ext_browser=1"; a null activity returns the
	 * link unchanged.
	 */
	private static String trimExtBrowserUrl(Activity activity, String url, String query)
	{
		if(activity == null)return url;

		//trim "ext_browser"
		String paramText = "&ext_browser=1";
		// String.replace is literal, so no pattern characters need escaping.
		return url.replace(paramText, "");
	}

	/**
	 * Launches cls with bundle and returns true; a null cls returns false. ContentActivity is
	 * adjusted to the caller: from SimpleContentActivity it becomes SimpleContentActivity, from
	 * ContentActivity it stays, and from any other activity a SimpleContentActivity opens without
	 * the side menu.
	 */
	private static boolean gotoDestination(Activity activity, String url, Class<?> cls, Bundle bundle)
	{
		if(cls == null)return false;

		if(cls == ContentActivity.class)
		{
			if(activity instanceof SimpleContentActivity)
			{
				cls = SimpleContentActivity.class;
			}
			else if(!(activity instanceof ContentActivity))
			{
				// This launch calls activity.startActivity directly, so it skips the gambling
				// check the other path goes through.
				Intent intent = new Intent(activity, SimpleContentActivity.class);

				// The flag is written into the caller's bundle itself, not into a copy.
				bundle.putBoolean("ARGS_NO_MENU", true);
				intent.putExtras(bundle);
				intent.setData(Uri.parse(url));
				intent.setAction(Intent.ACTION_VIEW);
				(activity).startActivity(intent);
				return true;
			}
		}

		// The two-Bundle form adds SINGLE_TOP when the caller is a SimpleContentActivity, and then
		// runs the gambling check.
		startActivity(activity, cls, bundle);
		return true;
	}

	/**
	 * Splits a query string on "&" and each piece on "=". "a=1&b&c=2=3" gives a=1 and c=2: "b" has
	 * no value, and only the text between the first and second "=" is kept. "d=" is skipped
	 * because split drops the trailing empty string, and for a repeated key the later value wins.
	 * A null or empty query gives null.
	 */
	private static Bundle getQueryParams(String query)
	{
		if(query == null || query.isEmpty())return null;

		String[] keyValuePairs = query.split("&");
		Bundle bundle= new Bundle();
		for (int i = 0; i < keyValuePairs.length; i++){

			String[] key_value = keyValuePairs[i].split("=");
			// Values are stored as they are, without URL decoding.
			if(key_value.length >= 2) bundle.putString(key_value[0], key_value[1]);
		}
		return bundle;
	}

	/**
	 * Restarts the app's home screen as the only activity in the task.
	 */
	public static void goToHomePageAndRecreate(Activity activity)
	{
		Intent intent= new Intent(activity, ContentActivity.class);
		intent.putExtra("ARGS_RECREATE_ACTIVITY", true);
		// CLEAR_TASK works only together with NEW_TASK; with both, every activity in the task is
		// closed and a fresh ContentActivity receives ARGS_RECREATE_ACTIVITY. The launch skips the
		// gambling check.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
	}
	
	/**
	 * Opens a member list section. Inside SimpleContentActivity the list opens in place through
	 * viewThread; anywhere else a new SimpleContentActivity starts with the given fragment class.
	 */
	public static void openHistorySection(Activity activity, Bundle bundle, String fid, String title, Class fragment)
	{
		if(activity instanceof SimpleContentActivity)
		{
			TForum forum= new TForum();
			forum.setFid(fid);
			forum.setName(title);
			// MyPostsFragment.threadId is static; it is cleared before the list opens in place so
			// a value from an earlier view does not carry over.
			MyPostsFragment.threadId = null;
			viewThread(activity, forum, forum.getName());
		}
		else
		{
			// The caller's bundle is changed in place with the fragment class and, for bookmarks,
			// its extras.
			bundle.putSerializable("ARGS_INIT_NAVI_FRAGMENT_CLASS", fragment);
			// Only the two bookmark fids get a KEY_TYPE; the other lists need only the fragment
			// class.
			if(FID_MY_BOOKMARKED_THREAD.equals(fid) || FID_MY_BOOKMARKED_POST.equals(fid))
			{
				Bundle extras = new Bundle();
				extras.putString("KEY_TYPE", FID_MY_BOOKMARKED_THREAD.equals(fid) ? "TYPE_THREAD" : "TYPE_POST");
				bundle.putBundle("ARGS_INIT_NAVI_FRAGMENT_EXTRAS", extras);
			}
			startActivity(activity, SimpleContentActivity.class, bundle);
		}
	}
	
	/**
	 * Opens the achievement screen with uid, achievement id and GA source; the id is -1 when the
	 * link had none.
	 */
	public static void viewAchievement(Activity activity, String uid, int achievementId, String gaFrom)
	{
		if(activity == null)return;
		Intent intent = new Intent(activity, AchievementMainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("KEY_BUNDLE_UID", uid);
		bundle.putInt("KEY_BUNDLE_ACHIEVEMENT_ID", achievementId);
		bundle.putString("KEY_BUNDLE_GA_FROM", gaFrom);
		intent.putExtras(bundle);
		startActivity(activity, intent);
	}
	
	/**
	 * Shares a link through SocialShareTool when a forum-host link carries wcaction=fbshare and a
	 * q parameter; true only when the share was started. Exceptions are logged and give false.
	 */
	public static boolean handleInAppSharingByURL(@NonNull Activity activity, @NonNull String url)
	{
		boolean result = false;
		try
		{
			Uri uri = Uri.parse(url);
			String host = uri.getHost();
			String path = uri.getPath();
			String query = uri.getEncodedQuery();
			// Hosts are matched by substring, unlike the label match handleUrl uses.
			if(host != null && host.contains("forum.example") && query != null && uri.getQueryParameterNames().contains("wcaction"))
			{
				String action = uri.getQueryParameter("wcaction");
				if(action != null)
				{
					String shareUrl = null;
					// Any other wcaction value only logs and returns false.
					if("fbshare".equals(action))
					{
						if(uri.getQueryParameterNames().contains("q")) shareUrl = uri.getQueryParameter("q");
						if(shareUrl != null)
						{
							SocialShareTool.shareToFacebook(activity, shareUrl, "");
							result = true;
						}
					}
					TUtil.log(TAG, "handleInAppSharingByURL wcaction shareURL:>"+shareUrl+", query: "+query);
				}
			}
		}
		catch(Exception ex)
		{
			TUtil.printException(ex);
		}
		return result;
	}

    /**
     * Forwards forum-host links whose path has my.php or magic.php to handleUrl and returns its
     * result; other links, and exceptions, give false.
     */
    public static boolean handleInAppActionByURL(@NonNull Activity activity, @NonNull String url)
    {
        CommonHelpers.logConcat("handleInAppActionByURL url:>", url, TAG);
        boolean result = false;
        try
        {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();

            // Only these two path tokens are forwarded; handleUrl then applies its own login
            // checks for them.
            if(host != null && host.contains("forum.example") && path != null && (path.contains("my.php") || path.contains("magic.php")))
            {
                result = handleUrl(activity, url, null, false);
            }

        }
        catch(Exception ex)
        {
            TUtil.printException(ex);
        }
        return result;
    }

	/**
	 * Opens a forum's thread list after the gambling check for that forum.
	 */
	public static void viewThread(Activity activity, TForum mForum, String title)
	{
		if(activity == null)return;

		TUtil.log(TAG, "checkpoint 9");
		// The launch is wrapped in a DeferredCall and handed to the gambling-warning check
		// together with the forum.
		WarnGamblingModalActivity.Companion.handleWarnGamblingModal(activity, new DeferredCall(activity, mForum, title, 1) , mForum, null);
	}

	/**
	 * Sticky, so a ContentActivity that registers later still receives the selection.
	 */
	public static void postForumSelection(TForum mForum, String title)
	{
		EventBus.getDefault().postSticky(new ContentActivity.ForumSelection(mForum, title));
	}

	/**
	 * Opens a forum's thread list and returns null, so it fits a Callable<Void>.
	 */
	public static Void viewForumThread(Activity activity, TForum mForum, String title) {
		if (activity instanceof ContentActivity) {
			// Inside ContentActivity the selection is handed to a DeferredTaskRunnable on a new
			// Handler for the current looper, not launched.
			new Handler().post(new DeferredTaskRunnable(mForum, title, 21));
		} else {
			// The footprint pseudo forum has its own screen and never opens as a thread list.
			if (NaviManager.FID_MY_FOOTPRINT.equals(mForum.getFid())) {
				NaviManager.viewMyFootPrint(activity);
			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("ARGS_INIT_NAVI_FRAGMENT_CLASS", ThreadFragment.class);
				Bundle extras = new Bundle();
				extras.putSerializable("ARGS_EXTRA_FORUM_SELECTION", new ContentActivity.ForumSelection(mForum, null));
				bundle.putBundle("ARGS_INIT_NAVI_FRAGMENT_EXTRAS", extras);
				// "VIEW_CONTENT" goes through handleUrl as internal navigation to gotoDestination:
				// the result is a SimpleContentActivity started with SINGLE_TOP from a
				// SimpleContentActivity, or a fresh one without the side menu from any other
				// activity.
				NaviManager.startActivity(activity, "VIEW_CONTENT", bundle, true);
			}
		}
		return null;
	}

	/**
	 * Opens a thread without the gambling check and returns null, so it fits a Callable<Void>.
	 */
	public static Void viewThreadUnchecked(Activity activity, TThread mThread) {
		if (activity instanceof ContentActivity) {
			// Inside ContentActivity the thread is posted as a non-sticky event after
			// EVENT_BUS_DELAY_TIME, so it reaches only subscribers registered by then.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if(null == mThread || null == mThread.getPid()) {
						EventBus.getDefault().post(new ContentActivity.ThreadSelection(0, mThread));
					} else {
						EventBus.getDefault().post(new ContentActivity.ThreadSelection(0, mThread, mThread.getPid()));
					}
				}
			}, EVENT_BUS_DELAY_TIME);
		} else {
			// Outside ContentActivity the selection rides the internal VIEW_CONTENT route, and
			// startActivity reads it back under ARGS_THREAD_SELECTION for its gambling check.
			Bundle bundle = new Bundle();
			bundle.putSerializable("ARGS_THREAD_SELECTION", new ContentActivity.ThreadSelection(0, mThread));
			NaviManager.startActivity(activity, "VIEW_CONTENT", bundle, true);
		}
		return null;
	}

	/**
	 * Opens one thread after the gambling check for its forum and thread.
	 */
	public static void viewThread(Activity activity, TThread mThread)
	{
		if(activity == null) return;

		TUtil.log(TAG, "checkpoint 10");
		// A null thread gives a null forum; the launch is wrapped in a CallableDispatcher.
		WarnGamblingModalActivity.Companion.handleWarnGamblingModal(activity, new CallableDispatcher(activity, mThread,5), mThread == null ? null : mThread.getForum(), mThread);
	}

	/**
	 * Opens the thread at pos in a list, after the gambling check, keeping the list so the thread
	 * screen can move through it.
	 */
	public static void viewThread(Activity activity, List<? extends TThread> threads, int pos, String mTitle)
	{
		if(activity == null)return;

		TUtil.log(TAG, "checkpoint 7");
		// pos must be a valid index into threads; a null list gives a null selection and no forum
		// for the check.
		TThread selectedThread = threads != null ? threads.get(pos) : null;
		TForum forum = selectedThread != null ? selectedThread.getForum() : null;
		// The lambda is the launch itself and returns null to fit a Callable<Void>; it runs only
		// as the gambling check decides.
		WarnGamblingModalActivity.Companion.handleWarnGamblingModal(
				activity,
				() -> {
					if (activity instanceof ContentActivity)
					{

						// Inside ContentActivity the selection, with the thread's pid, is posted
						// as a non-sticky event after the delay.
						new Handler().postDelayed(new Runnable()
						{
							public void run()
							{

								EventBus.getDefault().post(new ContentActivity.ThreadSelection(pos, selectedThread, selectedThread != null ? selectedThread.getPid() : null));
							}
						}, EVENT_BUS_DELAY_TIME);
					}
					else
					{

						Bundle bundle = new Bundle();
						bundle.putSerializable("ARGS_INIT_NAVI_FRAGMENT_CLASS", ThreadFragment.class);
						bundle.putSerializable("ARGS_THREAD_SELECTION", new ContentActivity.ThreadSelection(pos, selectedThread, selectedThread != null ? selectedThread.getPid() : null));
						// pass the thread list along in the fragment extras
						Bundle extras = new Bundle();
						// The list is copied into an ArrayList, which is Serializable, so it can
						// be stored in the bundle; its position and custom title go along.
						extras.putSerializable("ARGS_EXTRA_THREAD_LIST", new ArrayList<>(threads));
						extras.putInt("ARGS_EXTRA_THREAD_LIST_POS", pos);
						extras.putString("ARGS_EXTRA_CUSTOM_THREAD_TITLE", mTitle);
						bundle.putBundle("ARGS_INIT_NAVI_FRAGMENT_EXTRAS", extras);
						NaviManager.startActivity(activity, "VIEW_CONTENT", bundle, true);
					}
					return null;
				},
				forum,
				selectedThread
		);
	}

	/**
	 * Uses the standard fragment_container id as the container.
	 */
	public static void switchFragment(FragmentActivity activity, Fragment fragment)
	{
		switchFragment(activity, fragment, R.id.fragment_container);
	}

	/**
	 * replace removes the fragments in the container, tags the new one with its class name for
	 * findFragmentByTag, and puts the transaction on the back stack so Back restores the previous
	 * one. commit throws IllegalStateException once the activity state has been saved.
	 */
	public static void switchFragment(FragmentActivity activity, Fragment fragment, int containerId)
	{
		activity.getSupportFragmentManager()
				.beginTransaction()
				.replace(containerId, fragment, fragment.getClass().getName())
				.addToBackStack(null)
				.commit();
	}

	/**
	 * Same as the full form with no hide-post values.
	 */
	public static void reportPost(Activity activity, String tid, String pid, String username, String gid, String fid)
	{
		reportPost(activity, tid, pid, username, gid, fid,null,null);
	}

	/**
	 * Opens ReportPostActivity with the post's ids and the member's hide-post options.
	 */
	public static void reportPost(Activity activity, String tid, String pid, String username, String gid, String fid, String allowTaHidePost,String taHidePostLimitReached)
	{
		if(activity==null)return;

		Intent intent= new Intent(activity, ReportPostActivity.class);
		// The bundle starts from MixedValueHelpers.bundleOf with the gid and fid keys; the other
		// keys are added next.
		Bundle bundle= MixedValueHelpers.bundleOf("ARGS_GID", gid, "ARGS_FID", fid);

		bundle.putString("ARGS_TID", tid);
		bundle.putString("ARGS_PID", pid);
		bundle.putString("ARGS_USERNAME", username);
		// The two hide-post values go through TUtil.Null2Str before storing, so the report screen
		// never reads a null from these keys.
		bundle.putString("ARGS_ALLOW_TA_HIDE_POST", TUtil.Null2Str(allowTaHidePost));
		bundle.putString("ARGS_TA_HIDE_POST_LIMIT_REACHED", TUtil.Null2Str(taHidePostLimitReached));

		intent.putExtras(bundle);
		startActivity(activity,intent);
	}

	/**
	 * Opens the PM send screen only after reloading member info, checking login, PM rights and box
	 * space on the fresh data. A wait dialog covers the reload and is closed when its callback
	 * runs.
	 */
	public static void viewPmSend(final Activity activity, final String pmid, final String pmAction, final TBuddy msgTo)
	{
		if(activity == null) return;

		// Everything below runs in the reload callback, so the screen opens, or an error shows,
		// only after the reload finishes.
		final MyInfoManager.Callbacks callbacks = new MyInfoManager.Callbacks()
		{
			@Override
			public void onSyncDone(boolean isSuccess, TMemberWrapper tMemberWrapper, VolleyError error)
			{
				// The wait dialog is closed before any branch, so an early return still leaves no
				// dialog up.
				AppUtil.closeWaitDialog();
				if(activity == null)return;

				if(isSuccess)
				{
					boolean isMemberInfoValid=true;
					TMember member = tMemberWrapper.getMember();
					// When the feature flag is on and UserManager.getUpdateUsername() is true, the
					// login-validity and allowpm checks below are skipped.
					boolean isMemberProfileIncompleteByGoogle = Feature.ENABLE_UWANTS_SP32_IMPROVE_FACEBOOK_REG_FLOW && UserManager.getUpdateUsername();
					String errMsg = null;
					if (member == null)
					{
						errMsg = activity.getString(R.string.xd_general_unknownStatus);
						isMemberInfoValid = false;
					}
					else
					{
						// A member not valid for actions goes through AuthenticationFun with a
						// LoginDoneMsg tagged "send_pm", and nothing else happens here.
						if (!UserManager.isValidUserForAction() && !isMemberProfileIncompleteByGoogle)
						{
							// login validation
							Intent intent = new Intent();
							intent.putExtra("actionMsg", new AuthenticationFun.LoginDoneMsg("send_pm", getTag(), null, 0));
							AuthenticationFun.isValidUserForAction(activity, "send_pm", intent);
							return;
						}

						// allowpm other than "1" shows the PM permission dialog and stops.
						if(!"1".equals(member.getAllowpm()) && !isMemberProfileIncompleteByGoogle)
						{
							ForumUserRightManager.showUserRightDialogForPM(activity);
							return;
						}
					}

					boolean enableViewPmSend = false;
					// Since isMemberInfoValid is false only when member is null, this is true
					// exactly when member is non-null.
					boolean checkPMSettings = isMemberInfoValid && member != null;

					//[1]. Check if the user has the permission to send a PM
					if(checkPMSettings)
					{
						int pmMax = NumberUtil.parseInt(member.getPmMax(), 0);
						int pmTotal = NumberUtil.parseInt(member.getPmTotal(), 0);

						// Group id "4" may not send. A box holding more than its maximum is full:
						// with pmMax 100, pmTotal 100 still passes, 101 does not.
						if ("4".equals(member.getGroupid()))
						{
							enableViewPmSend = false;
							errMsg = activity.getString(R.string.xd_pm_premissionNotAllowSendPM);
						}
						else if (pmTotal > pmMax)
						{
							// The comparison is strict, so a box exactly at its maximum still
							// allows sending.
							enableViewPmSend = false;
							errMsg = activity.getString(R.string.xd_pm_pmBoxIsFullBeforeSendPM);
						}
						else
						{
							enableViewPmSend = true;
						}
					}
					else
					{
						// Reached only when member is null, where isMemberInfoValid is false, so
						// the unknown-status message is shown.
						enableViewPmSend = isMemberInfoValid;
					}

					if(enableViewPmSend)
					{
						Intent intent = new Intent();
						intent.setClass(activity, PMSendActivity.class);
						intent.putExtra("pmid", pmid);
						intent.putExtra("do", pmAction);
						intent.putExtra("sendtoBuddy", msgTo);
						// REQUEST_PM_LIST_REFRESH is the request code, so the caller's
						// onActivityResult gets the result of the send screen.
						NaviManager.startActivity(activity,intent, IConstant.REQUEST_PM_LIST_REFRESH);
					}
					else
					{

						AppUtil.showDlg(activity,errMsg);
						CommonHelpers.logConcatError("viewPmSend errMsg: ", errMsg, getTag());
					}
				}
				else
				{
					AppUtil.showSimpleErrorDialog(activity, error);
				}
			}
		};

		// The dialog goes up before the reload starts, and the callback above closes it.
		AppUtil.showWaitDialog(activity);
		MyInfoManager.getInstance(activity).reload(callbacks, TAG);
	}

	/**
	 * Uses the new-thread GA screen name and PostCreateActivity as the destination.
	 */
	public static void viewPostCreate(Activity activity, Intent intent, String fidName, String fid, TForum mFD, ForumDetailsManager.PostType type, ForumDetailsManager.Callbacks callbacks)
	{
		viewPostCreate(activity, intent, fidName, fid, mFD, type,
				activity.getString(R.string.xd_ga_newThreadForm),callbacks, PostCreateActivity.class);
	}

	/**
	 * Returns false, and logs an AB warning that the member is not verified, when the activity is
	 * invalid or the member may not act; the request intent carries a LoginDoneMsg with gaScreen
	 * and the page name.
	 */
	public static boolean viewCreatePostChecking(Activity activity, String gaScreen, String fidName, String fid)
	{
		// The page name is fidName, " - ", and gaScreen joined.
		String forumPageName = CommonHelpers.concat3(fidName, " - ", gaScreen);
		Intent intent = new Intent();
		intent.putExtra("actionMsg", new AuthenticationFun.LoginDoneMsg(gaScreen, forumPageName, null, 0));

		// isValidUserForAction is evaluated only for a valid activity, because || stops at the
		// first true.
		if(AuthenticationFun.isActivityInvalid(activity) || !AuthenticationFun.isValidUserForAction(activity, forumPageName, intent))
		{
			ABTestManager.addGeneralLog_NewThreadOrPostWarning(activity, AB_GeneralLog.VALUE_TR_DES_TYPE_NEW_THREAD, AB_GeneralLog.VALUE_TR_DES_REASON_MEMBER_NOT_VERIFIED, fid, null);
			return false;
		}
		return true;
	}

	/**
	 * Opens the new-thread or new-post form after the member check and, when a fid is given, the
	 * forum's permission check.
	 */
	public static void viewPostCreate(Activity activity, Intent intent, String fidName, String fid, TForum mFD,
									  ForumDetailsManager.PostType type, String gaScreen, ForumDetailsManager.Callbacks callbacks, Class destinationClass)
	{
		if(activity == null)return;
		// A caller's intent keeps its extras; only its class is set below.
		final Intent createIntent = intent == null ? new Intent() : intent;

		// With the feature flag off, the member check always runs.
		if(!Feature.ENABLE_UWANTS_SP32_IMPROVE_FACEBOOK_REG_FLOW && !viewCreatePostChecking(activity, gaScreen, fidName, fid)) return;

		// With the flag on, the member check runs only when UserManager.getUpdateUsername() is
		// false, so such a member reaches the form unchecked.
		if(Feature.ENABLE_UWANTS_SP32_IMPROVE_FACEBOOK_REG_FLOW && !UserManager.getUpdateUsername() && !viewCreatePostChecking(activity, gaScreen, fidName, fid))return;


		// Without a fid the form opens as PostCreateActivity, whatever destinationClass is.
		if(!AppUtil.isValidStr(fid))
		{
			createIntent.setClass(activity, PostCreateActivity.class);
			startActivity(activity, createIntent, IConstant.REQUEST_POST_CREATE);
		}
		else
		{
			// ForumDetailsManager checks the single post type for this forum and answers through
			// the listener below; the form opens only from that callback.
			ForumDetailsManager.newInstance(activity, fid, callbacks, false).checkIfCreatePostAllowed(new ForumDetailsManager.PostType[] {type}, new ForumDetailsManager.OnCreatePostListener()
			{
				@Override
				public void onCreatePostAllowed(TForum forum, ForumDetailsManager.PostType[] postTypes, boolean isSuccess)
				{
					StringBuilder str = new StringBuilder();
					if(postTypes != null)
					{
						for(int i = 0; i < postTypes.length; i++)
						{
							str.append(postTypes[i].name());
							if(i + 1 != postTypes.length)str.append(" ");
						}
					}
					String msg = "checkIfCreatePostAllowed::onCreatePostAllowed(" + str + ") fid: " + fid + ", isAllowed: " + isSuccess;


					// Allowed: the form opens as destinationClass with REQUEST_POST_CREATE.
					if(isSuccess)
					{
						createIntent.setClass(activity, destinationClass);
						NaviManager.startActivity(activity, createIntent, IConstant.REQUEST_POST_CREATE);
					}
					else
					{
						TUtil.logError(getTag(), msg);

						if(activity instanceof Activity)
						{
							// The forum name for the dialog comes from the checked forum, then
							// from mFD, then from ForumsManager by fid, taking the first valid
							// one.
							String fName = null;
							if(forum != null && AppUtil.isValidStr(forum.getName()))fName = forum.getName();
							if(!AppUtil.isValidStr(fName))
							{
								if(mFD != null && AppUtil.isValidStr(mFD.getName()))fName = mFD.getName();
							}
							// ForumsManager is the last fallback; its result is used as it is.
							if(!AppUtil.isValidStr(fName))fName = ForumsManager.getFidName(fid);
							ForumUserRightManager.showUserRightDialogForPostPerm(activity, fid, fName);
						}
					}

				}
			});
		}
	}

	/**
	 * The fourth argument is stored under ARGS_INIT_AVATAR and the username is left empty.
	 */
	public static void viewUserProfile(Activity activity, String uid, String usernameTitle, View view)
	{
		viewUserProfile(activity, uid, "", false, usernameTitle, view, null, null);
	}

	/**
	 * Opens the member's own profile, with no uid or name.
	 */
	public static void viewUserProfile(Activity activity, boolean isMyInfo)
	{
		viewUserProfile(activity, "", "", isMyInfo, null, null, null, null);
	}

	/**
	 * Passes everything through with no follow ids.
	 */
	public static void viewUserProfile(Activity activity, String uid, String username, boolean isMyInfo, String initAvatar, View view)
	{
		viewUserProfile(activity, uid, username, isMyInfo, initAvatar, view, null, null);
	}

	/**
	 * username goes into the ARGS_INIT_AVATAR position, and followFid and followTid into the post
	 * and thread id positions.
	 */
	public static void viewUserProfile(Activity activity, String uid, String username, View view, String followFid, String followTid)
	{
		viewUserProfile(activity, uid, "", false, username, view, followFid, followTid);
	}

	/**
	 * The profile reads ARGS_FOLLOW_FID from postId and ARGS_FOLLOW_TID from threadId.
	 */
	public static void viewUserProfile(Activity activity, String uid, String username, boolean isMyInfo, String initAvatar, View view, String postId, String threadId)
	{
		if(activity == null)return;

		Intent intent = new Intent(activity, UserProfileActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("ARGS_INIT_AVATAR", initAvatar);
		bundle.putBoolean("ARGS_IS_MY_INFO", isMyInfo);
		bundle.putString("ARGS_UID", uid);
		bundle.putString("ARGS_USER_NAME", username);
		bundle.putString("ARGS_FOLLOW_FID", postId);
        bundle.putString("ARGS_FOLLOW_TID", threadId);
		intent.putExtras(bundle);

		// With a view, the profile opens with a shared-element transition on "imgAvatar" and is
		// started directly, skipping the gambling check; without one it goes through
		// startActivity.
		if(view != null)
		{
			ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, "imgAvatar");
			activity.startActivity(intent, options.toBundle());
		}
		else
		{

			startActivity(activity, intent);
		}
	}

	/**
	 * Opens the member's own profile, with the same view-based transition rule as viewUserProfile.
	 */
	public static void viewMyProfile(Activity activity, String initAvatar, View view)
	{
		if(activity == null)return;

		Intent intent = new Intent(activity, UserProfileActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("ARGS_INIT_AVATAR", initAvatar);
		bundle.putBoolean("ARGS_IS_MY_INFO", true);
		intent.putExtras(bundle);

		if(view != null)
		{
			ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, "imgAvatar");
			activity.startActivity(intent, options.toBundle());
		}
		else
		{
			startActivity(activity, intent);
		}
	}

	/**
	 * Opens a member's topics in a new SimpleContentActivity, started directly without the
	 * gambling check.
	 */
	public static void viewUserRecentTopics(Activity activity, String uid, boolean shouldShowHeaderTitle)
	{
		if(activity == null)return;

		Intent intent= new Intent(activity, SimpleContentActivity.class);
		Bundle bundle= new Bundle();
		bundle.putSerializable("ARGS_INIT_NAVI_FRAGMENT_CLASS", MyTopicsFragment.class);
		Bundle extras = new Bundle();
		extras.putString("ARGS_EXTRA_UID", uid);
		extras.putBoolean("ARGS_EXTRA_SHOULD_SHOW_HEADER_TITLE", shouldShowHeaderTitle);
		bundle.putBundle("ARGS_INIT_NAVI_FRAGMENT_EXTRAS", extras);
		intent.putExtras(bundle);
		// The header-title flag is passed to MyTopicsFragment only through the fragment extras.
		activity.startActivity(intent);

	}

	/**
	 * Opens a member's replies, also started directly without the gambling check.
	 */
	public static void viewUserRecentPosts(Activity activity, String uid)
	{
		if(activity == null)return;

		Intent intent= new Intent(activity, SimpleContentActivity.class);
		Bundle bundle= new Bundle();
		bundle.putSerializable("ARGS_INIT_NAVI_FRAGMENT_CLASS", MyPostsFragment.class);
		Bundle extras = new Bundle();
		extras.putString("ARGS_EXTRA_UID", uid);
		bundle.putBundle("ARGS_INIT_NAVI_FRAGMENT_EXTRAS", extras);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * The activity must not be null; there is no check here.
	 */
	public static void viewCoinsHistory(@NonNull Activity activity)
	{
		Intent intent = new Intent(activity, CoinsHistoryActivity.class);
		startActivity(activity, intent);
	}

	/**
	 * Opens the admin record for a thread, optionally for one post; a null activity or tid does
	 * nothing.
	 */
	public static void viewAdminControlRecord(Activity activity, String tid, String pid,Boolean magicLog, Boolean rateLog)
	{
		if(activity == null || tid == null)return;

		Intent intent= new Intent(activity, AdminControlRecordActivity.class);
		Bundle bundle= MixedValueHelpers.bundleOf("ARGS_TID", tid, "ARGS_PID", pid);
		// putBoolean takes a primitive, so magicLog and rateLog are unboxed and must not be null.
		bundle.putBoolean("ARGS_MAGIC_LOG", magicLog);
		bundle.putBoolean("ARGS_RATE_LOG", rateLog);


		intent.putExtras(bundle);
		startActivity(activity,intent);
	}

	/**
	 * Needs tid and pid both; any null does nothing.
	 */
	public static void viewAdminViewRatings(Activity activity, String tid, String pid)
	{
		if(activity == null || tid == null || pid == null)return;

		Intent intent= new Intent(activity, AdminViewRatingsActivity.class);
		Bundle bundle= new Bundle();
		bundle.putString("ARGS_TID", tid);
		bundle.putString("ARGS_PID", pid);


		intent.putExtras(bundle);
		startActivity(activity, intent);
	}

	/**
	 * Opens a sticky thread: a thread with its own URL is routed through handleUrl, any other
	 * opens in a new SimpleContentActivity.
	 */
	public static void viewStickyThreadsItem(Activity activity, TThread mThread)
	{
		if(activity == null || mThread == null)return;

		// The URL route uses the four-argument handleUrl, so the GA fields stay as they were.
		if(AppUtil.isValidStr(mThread.getUrl()))
		{
			TUtil.log(TAG, "viewStickyThreadsItem() redirect to url:>" + mThread.getUrl());
			NaviManager.handleUrl(activity, mThread.getUrl(), null, false);
		}
		else
		{
			Bundle bundle= new Bundle();
			// The UTM string is fixed for sticky threads and carried in the selection.
			bundle.putSerializable("ARGS_THREAD_SELECTION", new ContentActivity.ThreadSelection(0, mThread, null, null, null, null, "utm_campaign=android&utm_source=viewthread&utm_medium=sticky_thread"));
			bundle.putBoolean("KEY_IS_EXTENED_READING", true);
			TForum forum = ForumsManager.getRawForumFid(mThread.getFid(), false);
			bundle.putSerializable("ARGS_EXTRA_FORUM_SELECTION", new ContentActivity.ForumSelection(forum, null));
			Intent intent = new Intent(activity, SimpleContentActivity.class);
			intent.putExtras(bundle);
			// The GA source is set globally before the launch, so the thread screen can read it
			// when it starts.
			GAHelper.setGa_from(activity.getString(R.string.xd_ga_sticky_thread));
			startActivity(activity, intent);
		}
	}

	/**
	 * Same launch as a URL-less sticky thread, with the extended-reading UTM string and GA source.
	 */
	public static void viewExtendedReadingThreads(Activity activity, TThread mThread)
	{
		if(activity == null || mThread == null)return;

		Bundle bundle= new Bundle();
		bundle.putSerializable("ARGS_THREAD_SELECTION", new ContentActivity.ThreadSelection(0, mThread, null, null, null,null, "utm_campaign=ext_read&utm_source=viewthread&utm_medium=android"));
		bundle.putBoolean("KEY_IS_EXTENED_READING", true);
		TForum rawForumFid = ForumsManager.getRawForumFid(mThread.getFid(), false);
		bundle.putSerializable("ARGS_EXTRA_FORUM_SELECTION", new ContentActivity.ForumSelection(rawForumFid, null));
		Intent intent = new Intent(activity, SimpleContentActivity.class);
		intent.putExtras(bundle);
		GAHelper.setGa_from(activity.getString(R.string.xd_ga_extended_reading));
		startActivity(activity, intent);
	}


	/**
	 * The (Parcelable) cast selects the Parcelable overload of putExtra, so the item is stored as
	 * a Parcelable. A null item does nothing.
	 */
	public static void viewMagicItem(@NonNull Activity activity, TMagicItem item, MagicItemActivityMode mode)
	{
		if(item == null)return;

		Intent intent = new Intent(activity, MagicItemActivity.class);
		// The mode is stored next to the item under magicItemActivityMode.
		intent.putExtra("magicItem", (Parcelable) item);
		intent.putExtra("magicItemActivityMode", mode);
		startActivity(activity, intent, IConstant.REQUEST_MAGIC_ITEM_ACTIVITY);
	}

	/**
	 * Same launch with the target member's uid and name added, for giving the item.
	 */
	public static void viewMagicItemGift(@NonNull Activity activity, TMagicItem item, MagicItemActivityMode mode, String uid, String userName)
	{
		if(item == null)return;

		Intent intent = new Intent(activity, MagicItemActivity.class);
		intent.putExtra("magicItem", (Parcelable) item);
		intent.putExtra("magicItemActivityMode", mode);
		intent.putExtra("magicItemUid", uid);
		intent.putExtra("magicItemUsername", userName);
		startActivity(activity, intent, IConstant.REQUEST_MAGIC_ITEM_ACTIVITY);
	}

	/**
	 * Same launch with a view model under magicItemViewModel.
	 */
	public static void viewMagicItem(@NonNull Activity activity, TMagicItem item, MagicItemActivityMode mode, MagicItemActivityViewModel viewModel)
	{
		if(item == null)return;

		Intent intent = new Intent(activity, MagicItemActivity.class);
		intent.putExtra("magicItem", (Parcelable) item);
		intent.putExtra("magicItemActivityMode", mode);
		intent.putExtra("magicItemViewModel", viewModel);
		startActivity(activity, intent, IConstant.REQUEST_MAGIC_ITEM_ACTIVITY);
	}

	/**
	 * Same launch with the forum and thread ids the item is to be used on.
	 */
	public static void viewMagicItem(@NonNull Activity activity, TMagicItem item, MagicItemActivityMode mode, String fid, String tid)
	{
		if(item == null)return;

		Intent intent = new Intent(activity, MagicItemActivity.class);
		intent.putExtra("magicItem", (Parcelable) item);
		intent.putExtra("magicItemActivityMode", mode);
		intent.putExtra("magicItemFid", fid);
		intent.putExtra("magicItemTid", tid);
		startActivity(activity, intent, IConstant.REQUEST_MAGIC_ITEM_ACTIVITY);
	}

	/**
	 * Opens the gift screen for a member; an invalid activity or a member who may not act gets
	 * nothing.
	 */
	public static void viewGiftMagicItems(@NonNull Activity activity, String uid, String userName)
	{
		if(AuthenticationFun.isActivityInvalid(activity) || !AuthenticationFun.isValidUserForAction(activity, null, null))return;

		Intent intent = new Intent(activity, MagicItemGiftActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("username", userName);
		startActivity(activity, intent);

	}

	/**
	 * Opens the list of own threads for an item, with the item under ARGS_DATA.
	 */
	public static void viewMagicListMyThreads(Activity activity, TMagicItem item)
	{
		if(activity == null)return;

		Intent intent = new Intent();
		intent.setClass(activity, MagicListMyThreadsActivity.class);
		// The (Serializable) cast selects the Serializable overload of putExtra, unlike the
		// Parcelable cast the item screens use.
		intent.putExtra("ARGS_DATA", (Serializable) item);
		startActivity(activity, intent, IConstant.REQUEST_MAGIC_LIST_MY_THREADS);
	}

	/**
	 * Opens the magic items for a thread after the activity and member checks. thread must not be
	 * null, since its fields are read directly.
	 */
	public static void viewThreadMagicItems(@NonNull Activity activity, TThread thread)
	{
		if(AuthenticationFun.isActivityInvalid(activity) || !AuthenticationFun.isValidUserForAction(activity, null, null))return;

		String fid = thread.getFid();

		// When the thread's own fid is invalid, the fid of its navigation forum is logged instead,
		// e.g. an empty fid with navigation forum "7" logs "7".
		String forumFrom = !AppUtil.isValidStr(fid) && (thread.getNavigation() != null && thread.getNavigation().getForum() != null) ?
				thread.getNavigation().getForum().getFid() :
				fid;

		String tid  = thread.getTid();
		// Whether the member wrote the thread goes into the AB menu log with the forum and tid.
		boolean isThreadAuthor = PostListUtil.isThreadAuthor(activity, thread);

		ABTestManager.addGeneralLog_ViewthreadMenu(activity, "post_magic_card_select", forumFrom, tid, isThreadAuthor);

		Intent intent = new Intent(activity, ThreadMagicItemsActivity.class);
		intent.putExtra("thread", thread);
		startActivity(activity, intent);
	}

	/**
	 * Opens the magic items that can be used on the thread tid, the same page viewThreadMagicItems
	 * shows. The thread is rebuilt from the tid and its navigation, and gaAction is kept as the
	 * GA source of the visit.
	 */
	public static void gotoMagicItemListWith(Activity activity, String tid, TNavigation navigation, String gaAction)
	{
		// An invalid activity or tid does nothing; the member check follows in
		// viewThreadMagicItems.
		if(AuthenticationFun.isActivityInvalid(activity) || !AppUtil.isValidStr(tid))return;

		TThread thread = new TThread();
		thread.setTid(tid);
		thread.setNavigation(navigation);
		if (navigation != null && navigation.getForum() != null) {
			thread.setFid(navigation.getForum().getFid());
		}
		// The GA source is set before the launch so the item screen can read it as the visit
		// source.
		GAHelper.setGa_from(gaAction);
		viewThreadMagicItems(activity, thread);
	}

	/**
	 * Opens the member's backpack after the activity and member checks, and logs the entry.
	 */
	public static void viewMagicMyItems(Activity activity)
	{
		if(AuthenticationFun.isActivityInvalid(activity) || !AuthenticationFun.isValidUserForAction(activity, null, null))return;

		ABTestManager.addGeneralLog_Backpack(activity, "backpack_entry", null);
		Intent intent = new Intent();
		intent.setClass(activity, MagicMyItemsActivity.class);
		startActivity(activity, intent);
	}

	/**
	 * This overload checks only for a null activity, and logs after the launch.
	 */
	public static void viewMagicMyItems(Activity activity, String magicItemId, String giftResId)
	{
		if(activity == null)return;

		Intent intent = new Intent();
		intent.setClass(activity, MagicMyItemsActivity.class);
		intent.putExtra("ARGS_MAGIC_ITEM_ID", magicItemId);
		intent.putExtra("ARGS_GIFT_STR", giftResId);
		startActivity(activity, intent);
		// The log is sent after startActivity returns, whether or not the gambling check has let
		// the screen open yet.
		ABTestManager.addGeneralLog_Backpack(activity, "backpack_entry", null);
	}

	/**
	 * Opens the item history, logging after the launch.
	 */
	public static void viewMagicMyItemsHistory(Activity activity)
	{
		if(activity == null)return;

		Intent intent = new Intent();
		intent.setClass(activity, MagicMyItemsHistoryActivity.class);
		startActivity(activity, intent);
		ABTestManager.addGeneralLog_Backpack(activity, "backpack_magic_card_log", null);
	}

	/**
	 * Opens the store for giving to a member, with REQUEST_REDEEM_STORE.
	 */
	public static void viewMagicItemStore(Activity activity, String uid, String userName)
	{
		if(AuthenticationFun.isActivityInvalid(activity) || !AuthenticationFun.isValidUserForAction(activity, null, null))return;

		Intent intent = new Intent(activity, MagicItemStoreActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("username", userName);
		startActivity(activity, intent, IConstant.REQUEST_REDEEM_STORE);
	}

	/**
	 * Opens the store for the member's own use, after the same checks.
	 */
	public static void viewMagicItemStore(Activity activity)
	{
		if(AuthenticationFun.isActivityInvalid(activity) || !AuthenticationFun.isValidUserForAction(activity, null, null))return;

		Intent intent = new Intent(activity, MagicItemStoreActivity.class);
		startActivity(activity, intent, IConstant.REQUEST_REDEEM_STORE);
	}

	/**
	 * Opens the shortcut selector with REQUEST_MY_SHORTCUT.
	 */
	public static void viewShortcutSelector(Activity activity)
	{
		if(activity == null)return;

		Intent intent = new Intent(activity, MyShortCutSelectorActivity.class);
		startActivity(activity, intent, IConstant.REQUEST_MY_SHORTCUT);
	}

	public static void viewSettings(Activity activity)
	{
		if(activity == null)return;

		Intent intent = new Intent(activity, SettingsActivity.class);
		startActivity(activity,intent);
	}

	public static void viewNotificationCenter(Activity activity){
		if(activity == null)return;

		Intent intent = new Intent(activity, NotificationCenterActivity.class);
		startActivity(activity,intent);
	}

	/**
	 * Opens the subscription screen; a null activity does nothing.
	 */
	public static void viewIAPSubscription(Activity activity)
	{
		if(activity == null)return;

		Intent intent = new Intent();
		intent.setClass(activity, IAPSubscriptionActivity.class);
		startActivity(activity,intent);
	}

	/**
	 * Opens the subscription modal with no design.
	 */
	public static void viewIapSubscriptionModal(Activity activity)
	{
		if(activity == null)return;

		Intent intent = new Intent();
		intent.setClass(activity, IapSubscriptionModalActivity.class);
		startActivity(activity,intent);
	}

	/**
	 * The design value goes under ARG_FROM_DESIGN.
	 */
	public static void viewIapSubscriptionModal(Activity activity, String design)
	{
		if(activity == null)return;

		Intent intent = new Intent();
		intent.setClass(activity, IapSubscriptionModalActivity.class);
		intent.putExtra("ARG_FROM_DESIGN",design);
		startActivity(activity,intent);
	}

	/**
	 * The activity must not be null; there is no check here.
	 */
	public static void viewIapSubscriptionDetails(Activity activity)
	{
		Intent intent = new Intent(activity, IapSubscriptionSubscribedPlansActivity.class);
		startActivity(activity, intent);
	}

	/**
	 * Opens the live personalize edit screen with an empty bundle.
	 */
	public static void viewHomeLivePersonalizeEdit(Activity activity){
		if(activity == null)return;

		startActivity(activity, HomeLivePersonalizeEditActivity.class, new Bundle());
	}

	public static void viewSettingsNotification(Activity activity)
	{
		if(activity == null)return;

		Intent intent = new Intent(activity, SettingsNotificationActivity.class);
		startActivity(activity,intent);
	}

	/**
	 * The ad title goes under "message".
	 */
	public static void viewRewardedVideo(@NonNull Activity activity, String adTitle){
		Intent intent = new Intent(activity, RewardedVideoActivity.class);
		intent.putExtra("message", adTitle);
		startActivity(activity, intent);
	}

	/**
	 * Starts the system video recorder for up to 30 seconds, with request code 103; without camera
	 * permission it returns and records nothing.
	 */
	public static void startVideoCapture(Activity activity, File videoFile){
		if(activity == null)
		{
			return;
		}
		// When requestPermissionCamera returns false, nothing is started here.
		if(!PermissionManager.requestPermissionCamera(activity))
			return;

		try
		{
			int rotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
			boolean isPortrait;
			// Rotation 0 or 180 counts as portrait, 90 or 270 as landscape, and any other value as
			// portrait.
			if(rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) isPortrait = true;
			else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) isPortrait = false;
			else isPortrait = true;

			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			// The orientation extra is 1 for portrait and 0 for landscape; quality 1 is the high
			// setting and the duration limit is in seconds.
			intent.putExtra("android.intent.extra.screenOrientation", isPortrait ? 1 : 0);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
			// Started directly, skipping the gambling check; exceptions, such as no recorder app,
			// are only logged.
			activity.startActivityForResult(intent, 103);
		}
		catch(Exception ex)
		{
			TUtil.printException(ex);
		}
	}

	/**
	 * Opens the PM list with REQUEST_PM_LIST.
	 */
	public static void viewPM(Activity activity)
	{
		if(activity == null)return;

		Intent intent = new Intent(activity, PMActivity.class);
		startActivity(activity,intent, IConstant.REQUEST_PM_LIST);
	}

	/**
	 * Same as the full form with an empty UTM string.
	 */
	public static void viewPmContent(Activity activity, String pmid,String folder,String announce)
	{
		viewPmContent(activity, pmid, folder, announce, "");
	}

	/**
	 * The folder argument holds the caller's "from" when handlePath_Pm calls; the UTM string goes
	 * under BUNDLE_KEY_UTM_PARAM.
	 */
	public static void viewPmContent(Activity activity, String pmid,String folder,String announce, String utm)
	{
		if(activity == null)return;

		Intent intent = new Intent();
		intent.setClass(activity, PMContentActivity.class);
		intent.putExtra("pmid", pmid);
		intent.putExtra("folder", folder);
		intent.putExtra("announce", announce);
		intent.putExtra(NaviManager.BUNDLE_KEY_UTM_PARAM, utm);
		startActivity(activity,intent, IConstant.REQUEST_PM_LIST_REFRESH);
	}

	/**
	 * The deletion data goes under ARGS_DATA.
	 */
	public static void viewDeleteAccount(Activity activity, TDeleteAccount wrapper)
	{
		if(activity == null)return;

		Intent intent = new Intent();
		intent.setClass(activity, UserAccountDeletionActivity.class);
		intent.putExtra("ARGS_DATA", wrapper);
		startActivity(activity, intent);
	}

	/**
	 * A caller's intent keeps its extras; the fid goes under GA_FROM and the reason under
	 * BUNDLE_KEY_REASON.
	 */
	public static void viewMemberLogin(Activity activity, Intent intent, String fid, String reason)
	{
		if(activity == null)return;

		if(intent == null)intent = new Intent();
		intent.setClass(activity, LoReMainActivity.class);
		// GA_FROM is the one public key shown here that holds a fid.
		intent.putExtra(GA_FROM, fid);
		intent.putExtra("BUNDLE_KEY_REASON", reason);
		startActivity(activity,intent);
	}

	/**
	 * The pending authentication goes under BUNDLE_KEY_AUTHENTICATION_PENDING.
	 */
	public static void viewMemberFacebookBind(Activity activity, AuthenticationPending pending)
	{
		if(activity == null)return;

		Intent intent = new Intent();
		intent.setClass(activity, FacebookBindActivity.class);
		intent.putExtra("BUNDLE_KEY_AUTHENTICATION_PENDING", pending);
		startActivity(activity,intent);
	}

	/**
	 * These helpers only choose the start screen, and any fields it needs, for
	 * toAuthenticationActivity.
	 */
	public static void toAuthenticationAccountStatus(Activity activity)
	{
		Bundle extras = new Bundle();
		extras.putSerializable("startScreen", AuthenticationStartScreen.STATUS);
		toAuthenticationActivity(activity, extras);
	}

	public static void toAuthenticationBindPhone(Activity activity)
	{
		Bundle extras = new Bundle();
		extras.putSerializable("startScreen", AuthenticationStartScreen.BIND_PHONE);
		toAuthenticationActivity(activity, extras);
	}

	/**
	 * The email bind screen also gets the EMAIL bind mode.
	 */
	public static void toAuthenticationAccountStatusBind(Activity activity)
	{
		Bundle extras = new Bundle();
		extras.putSerializable("startScreen", AuthenticationStartScreen.STATUS_BIND_EMAIL);
		extras.putSerializable("mode", AuthenticationStatusBindMode.EMAIL);
		toAuthenticationActivity(activity, extras);
	}

	/**
	 * The code and uid from a getpasswd link go along for the reset screen.
	 */
	public static void toAuthenticationResetPassword(Activity activity, String code, String uid)
	{
		Bundle extras = new Bundle();
		extras.putSerializable("startScreen", AuthenticationStartScreen.RESET_PASSWORD);
		extras.putString("code", code);
		extras.putString("uid", uid);
		toAuthenticationActivity(activity, extras);
	}

	/**
	 * Opens AuthenticationActivity on the start screen named in extras, or the default
	 * AUTHENTICATION screen when extras names none. An invalid activity does nothing.
	 */
	public static void toAuthenticationActivity(Activity activity, @Nullable Bundle extras)
	{
		if(AuthenticationFun.isActivityInvalid(activity)) return;

		Intent intent = new Intent(activity, AuthenticationActivity.class);
		AuthenticationStartScreen startScreen = AuthenticationStartScreen.AUTHENTICATION;
		if(extras != null)
		{
			intent.putExtras(extras);
			// The cast relies on the value being an AuthenticationStartScreen, as every helper
			// above stores it.
			AuthenticationStartScreen requestedScreen = (AuthenticationStartScreen) extras.getSerializable("startScreen");
			if(requestedScreen != null)startScreen = requestedScreen;
		}
		startActivity(activity, intent);
		// slide in only for the default login screen
		if(startScreen == AuthenticationStartScreen.AUTHENTICATION)AppUtil.slideAnimation(activity, true);
	}

	/**
	 * Same as the four-argument form with request code -1, so no result is delivered.
	 */
	public static void startActivity(Activity activity, Class<?> cls, Bundle extras)
	{
		startActivity(activity, cls, extras, -1);
	}

	/**
	 * Builds an intent for cls with the extras and sends it through the gambling check.
	 */
	public static void startActivity(Activity activity, Class<?> cls, Bundle extras, int requestCode)
	{
		Intent intent = new Intent(activity, cls);
		// From SimpleContentActivity, SINGLE_TOP makes a target of the same class already at the
		// top of the task receive the intent through onNewIntent instead of a new instance being
		// created.
		if(activity instanceof SimpleContentActivity) intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (extras != null) intent.putExtras(extras);
		startActivity(activity, intent, requestCode);
	}

	/**
	 * Same as the three-argument form with request code -1.
	 */
	public static void startActivity(Activity activity, Intent intent)
	{
		startActivity(activity, intent, -1);
	}

	/**
	 * Before every launch through this overload, a ForumSelection under ARGS_EXTRA_FORUM_SELECTION
	 * and a ThreadSelection under ARGS_THREAD_SELECTION are read from the extras, and their forum
	 * and thread go to WarnGamblingModalActivity's check together with the launch as a callable.
	 */
	public static void startActivity(Activity activity, Intent intent, int requestCode)
	{
		TUtil.log(TAG, "checkpoint 5");
		TThread thread = null;
		TForum forum = null;
		// intent.getExtras returns a copy, so this read does not change the intent.
		if(intent != null && intent.getExtras() != null)
		{
			Bundle extras = intent.getExtras();
			if(extras.containsKey("ARGS_EXTRA_FORUM_SELECTION"))
			{
				ContentActivity.ForumSelection forumSelection = (ContentActivity.ForumSelection) extras.get("ARGS_EXTRA_FORUM_SELECTION");
				if(forumSelection != null)forum = forumSelection.getForum();
			}
			if(extras.containsKey("ARGS_THREAD_SELECTION"))
			{
				ContentActivity.ThreadSelection threadSelection = (ContentActivity.ThreadSelection) extras.get("ARGS_THREAD_SELECTION");
				if(threadSelection != null)thread = threadSelection.getThread();
			}
		}
		// The check receives null forum and thread when the extras have no selections.
		WarnGamblingModalActivity.Companion.handleWarnGamblingModal(
				activity,
				() -> {
					if(intent == null)return null;
					// In-app browser launches get REORDER_TO_FRONT, so an existing browser
					// activity in the task comes forward instead of another being stacked.
					if(intent.resolveActivity(activity.getPackageManager()).getClassName().equals(TPureInAppBrowserActivity.class.getName()))
					{
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					}
					// A request code of -1 makes startActivityForResult behave like startActivity.
					activity.startActivityForResult(intent, requestCode);
					return null;
				},
				forum,
				thread
		);
	}

	/**
	 * Opens the registration verify screen with the pending data, whether exit is allowed, and
	 * REQUEST_REG.
	 */
	public static void viewMemberRegisterVerify(Activity activity, AuthenticationPending pending, boolean isAllowExit)
	{
		if(activity==null)return;

		Intent intent = new Intent();
		intent.setClass(activity, RegisterVerifyActivity.class);
		intent.putExtra("BUNDLE_KEY_AUTHENTICATION_PENDING", pending);
		intent.putExtra("BUNDLE_KEY_ALLOW_TO_EXIT", isAllowExit);
		startActivity(activity, intent, IConstant.REQUEST_REG);
	}

	/**
	 * Sends a member who still has to act to the right page: the username update when the
	 * Facebook account needs a name, otherwise the verify page while the member is unverified
	 * (group id 8). extra carries the pending action for after the verification.
	 */
	public static void viewVerifyPageIfMemberIsUnverified(Activity activity, TMember member, boolean showUpdateUsername, Bundle extra)
	{
		// A null activity or member does nothing.
		if(activity==null || member==null)return;

		if (showUpdateUsername)
		{
			viewMemberUsernameUpdate(activity);
			return;
		}
		// Members outside group 8 get nothing opened when showUpdateUsername is false.
		if ("8".equals(member.getGroupid()))
		{
			Intent intent = new Intent();
			intent.setClass(activity, RegisterVerifyActivity.class);
			// The extra's keys are added first, so the pending data and allow-exit value written
			// after them win over same-named keys in extra.
			if (extra != null) {
				intent.putExtras(extra);
			}
			intent.putExtra("BUNDLE_KEY_AUTHENTICATION_PENDING", new AuthenticationPending(null, null, member, null));
			intent.putExtra("BUNDLE_KEY_ALLOW_TO_EXIT", true);
			startActivity(activity, intent, IConstant.REQUEST_REG);
		}
	}

	/**
	 * Opens the username update screen with REQUEST_USERNAME_UPDATE.
	 */
	public static void viewMemberUsernameUpdate(Activity activity)
	{
		if(activity==null)return;
		Intent intent = new Intent();
		intent.setClass(activity, UsernameUpdateActivity.class);
		startActivity(activity, intent, IConstant.REQUEST_USERNAME_UPDATE);
	}

	/**
	 * Opens the password screen, telling it whether the member already has a password.
	 */
	public static void viewChangePassword(Activity activity, boolean hasPassword)
	{
		if(activity != null)
		{
			Intent intent = new Intent();
			intent.setClass(activity, ChangePasswordActivity.class);
			intent.putExtra("BUNDLE_KEY_HAS_PASSWORD", hasPassword);
			startActivity(activity, intent);
		}
	}

	/**
	 * The password screen for a member logged in with saved credentials, e.g. a quick-generated
	 * member asked to set a password before logging out. The saved login is handed to the screen,
	 * which sets the new password for it; skipRelogin leaves the member logged out afterwards.
	 */
	public static void viewChangePassword(Activity activity, AutoLogin autoLogin, boolean hasPassword, boolean isQuickGenMember, boolean skipRelogin)
	{
		// A null activity does nothing.
		if(activity == null)return;

		Intent intent = new Intent();
		intent.setClass(activity, ChangePasswordActivity.class);
		intent.putExtra("BUNDLE_KEY_HAS_PASSWORD", hasPassword);
		// The saved login and skip flag are added only for a quick-generated member with a
		// non-null autoLogin; otherwise this works like the two-argument form.
		if (isQuickGenMember && autoLogin != null) {
			intent.putExtra("BUNDLE_KEY_AUTOLOGIN", autoLogin);
			intent.putExtra("BUNDLE_KEY_SKIP_RELOGIN", skipRelogin);
		}
		startActivity(activity, intent);
	}

	/**
	 * Reloads member info and passes the result to an ActivityCallbacks made for this activity;
	 * the screen is chosen from the fresh data in applyChangePasswordUserInfo, which
	 * onChangePasswordUserInfoLoaded exposes.
	 */
	private static void viewChangePasswordByUserInfo(Activity activity)
	{
		if (activity != null && activity.getApplicationContext() != null)
		{
			// A null activity, or one without an application context, does nothing.
			MyInfoManager.getInstance(activity).reload(new ActivityCallbacks(activity), TAG);
		}
	}

	/**
	 * Opens the password screen that fits the reloaded member info.
	 */
	private static void applyChangePasswordUserInfo(Activity activity, boolean isSuccess, TMemberWrapper tMemberWrapper, VolleyError error)
	{
		// Nothing opens after a failed reload, a null wrapper, a null activity or a missing
		// member.
		if(isSuccess && tMemberWrapper != null)
		{
			if(activity != null)
			{
				TMember member = tMemberWrapper.getMember();
				if(member != null)
				{
					// A quick-generated member goes to the account status screen instead of the
					// password screen.
					if(UserManager.isQuickGen())
					{
						NaviManager.toAuthenticationAccountStatus(activity);
					}
					else
					{
						// hasPassword "1" means the member has one; any other value opens the
						// screen for setting a first password.
						boolean hasPassword = "1".equals(member.getHasPassword());
						NaviManager.viewChangePassword(activity, hasPassword);
					}

				}
				else
				{
					TUtil.logError(TAG, "viewChangePasswordByUserInfo no user info found");
				}
			}
		}
	}

	/**
	 * Public entry to the password screen choice.
	 */
	public static void onChangePasswordUserInfoLoaded(Activity activity, boolean isSuccess, TMemberWrapper tMemberWrapper, VolleyError error)
	{
		applyChangePasswordUserInfo(activity, isSuccess, tMemberWrapper, error);
	}

	/**
	 * Opens the forgot-password screen with the username, and REQUEST_FORGET_PASSWORD.
	 */
	public static void viewForgetPassword(Activity activity, String username)
	{
		if(activity != null)
		{
			Intent intent = new Intent();
			intent.setClass(activity, ForgetPasswordActivity.class);
			intent.putExtra("BUNDLE_KEY_USERNAME", username);
			startActivity(activity, intent, IConstant.REQUEST_FORGET_PASSWORD);
		}
	}

	/**
	 * Opens the video picker with SELECT_VIDEO.
	 */
	public static void viewPickVideoActivity(Activity activity)
	{
		if(activity == null)return;

		Intent intent = new Intent(activity, PickVideoActivity.class);
		startActivity(activity,intent, IConstant.SELECT_VIDEO);
	}

	/** View full screen video
	 * @param url video url
	 * @param fromPostList if the Video call is from PostListHeaderView/PostListFragment
     * */
	public static void view_fullscreen_Video(Activity activity, String url, boolean fromPostList)
	{
		TUtil.log("view_fullscreen_Video url " + url);

		Intent intent = new Intent(activity, FullScreenVideoActivity.class);
		// With the post web view allowed, YouTubeActivity gets only the URL key and fromPostList
		// is not passed; otherwise FullScreenVideoActivity gets KEY_URL and the flag.
		if (PostWebViewManager.getAllowPostWebView(activity))
		{
			intent = new Intent(activity, YouTubeActivity.class);
			intent.putExtra("URL", url);
		}
		else
		{
			intent.putExtra("KEY_URL", url);
			intent.putExtra("KEY_IS_FROM_POSTLIST", fromPostList);
		}
		startActivity(activity,intent);
	}

	/**
	 * Page mode 2 shows a member's rights in one forum, with the fid.
	 */
	public static void viewUserRightForFid(Activity activity, @NonNull String fid, @NonNull TMember member)
	{
		if(activity == null)return;

		Intent intent = new Intent(activity, UserRightActivity.class);
		intent.putExtra("ARGS_PAGE_MODE", 2);
		intent.putExtra("ARGS_FID", fid);
		intent.putExtra("ARGS_MEMBER", member);
		startActivity(activity, intent);
	}

	/**
	 * Page mode 1 shows a member's rights without a forum.
	 */
	public static void viewUserRightForMember(Activity activity, @NonNull TMember member)
	{
		if(activity == null)return;

		Intent intent = new Intent(activity, UserRightActivity.class);
		intent.putExtra("ARGS_PAGE_MODE", 1);
		intent.putExtra("ARGS_MEMBER", member);
		startActivity(activity, intent);
	}

	/**
	 * Posts the callable as a sticky event, then opens the warning modal with
	 * REQUEST_WARN_GAMBLING.
	 */
	public static void viewWarnGamblingModal(Activity activity, Callable<Void> callable)
	{
		if(activity == null) return;

		// The sticky post comes before the launch, so the callable is already waiting when the
		// modal starts.
		EventBus.getDefault().postSticky(callable);
		Intent intent = new Intent();
		intent.setClass(activity, WarnGamblingModalActivity.class);
		startActivity(activity, intent, IConstant.REQUEST_WARN_GAMBLING);
	}

	/**
	 * Opens the image viewer with the file name and whether it shows an avatar.
	 */
	public static void viewProfilePicture(Activity activity, String fileName, boolean isAvatar)
	{
		if(activity == null) return;

		Intent intent = new Intent(activity, ImageViewerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("ARGS_IMAGE_URL", fileName);
		bundle.putBoolean("ARGS_VIEWING_AVATAR", isAvatar);

		intent.putExtras(bundle);
		startActivity(activity, intent);
	}


	public static void viewAddBuddy(Activity activity)
	{
		if(activity == null) return;

		Intent intent = new Intent(activity,AddBuddyActivity.class);
		startActivity(activity, intent);
	}

	public static void viewAddBlockUser(Activity activity)
	{
		if(activity == null) return;

		Intent intent = new Intent(activity,AddBlockUserActivity.class);
		startActivity(activity, intent);
	}

	public static void viewMyUserBlockList(Activity activity)
	{
		if(activity == null) return;

		Intent intent = new Intent(activity, MyBlockUserActivity.class);
		startActivity(activity, intent);
	}

	/**
	 * Opens the following screen with its type; the handlers pass "following" or "fans", or a
	 * link's type value.
	 */
	public static void viewFollingSection(Activity activity, String type)
	{
		if(activity == null) return;

		Intent intent = new Intent(activity, UserFollowingActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("KEY_TYPE", type);
		intent.putExtras(bundle);
		startActivity(activity, intent);
	}

	/**
	 * Opens the admin password screen with the action to run after it; null activity or a guest
	 * does nothing.
	 */
	public static void viewAdminPasswordVerify(Activity activity, EventBusMsg.AdminPasswordVerifiedDoneActionMsg actionMsg)
	{
		if(activity == null)return;
		// Guests are ignored here with no message.
		if(!UserManager.isLoggedIn()) return;

		Intent intent = new Intent();
		intent.setClass(activity, AdminPasswordVerifyActivity.class);
		intent.putExtra("actionMsg", actionMsg);
		startActivity(activity, intent);
	}

	/**
	 * Opens the bookmarks container with no extras; the activity must not be null.
	 */
	public static void viewMyCollection(Activity activity)
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable("ARGS_INIT_NAVI_FRAGMENT_CLASS", MyBookmarkContainerFragment.class);
		Intent intent = new Intent(activity, SimpleContentActivity.class);
		intent.putExtras(bundle);
		startActivity(activity,intent);
	}

	public static void viewMyMenu(Activity activity)
	{
		if(activity == null) return;

		startActivity(activity, MyMenuActivity.class, new Bundle());
	}

	/**
	 * Opens the footprint list in SimpleContentActivity; viewForumThread sends the footprint
	 * pseudo forum here.
	 */
	public static void viewMyFootPrint(Activity activity)
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable("ARGS_INIT_NAVI_FRAGMENT_CLASS", MyFootPrintFragment.class);
		NaviManager.startActivity(activity, SimpleContentActivity.class, bundle);
	}

	/**
	 * Opens a link in the in-app browser through the gambling check.
	 */
	public static void viewInAppBrowser(Activity activity, String url)
	{
		if(activity == null) return;
		Bundle b=new Bundle();
		// "url".toUpperCase() is "URL", the same key the other in-app browser launches use.
		b.putString("url".toUpperCase(), url);
		startActivity(activity,TPureInAppBrowserActivity.class,b);
	}

	/**
	 * Opens the candy rewards for one post, with the thread, post and its position.
	 */
	public static void viewPostCandyRewardsList(Activity activity, TThread tThread, TPost post, int postPosition)
	{
		Intent intent = new Intent(activity, PostCandyRewardsActivity.class);
		intent.putExtra("thread", tThread);
		intent.putExtra("post", post);
		intent.putExtra("position", postPosition);
		startActivity(activity, intent);
	}

	/**
	 * The list is copied into an ArrayList, which is Serializable, so it can go into the bundle.
	 */
	public static void viewLocalPhotos(Activity activity, List<PickPhotoItem> list, int position)
	{
		Bundle bundle = new Bundle();
		ArrayList<PickPhotoItem> arrayList = new ArrayList<>(list);
		bundle.putSerializable("ARGS_PHOTO_ITEMS", arrayList);
		bundle.putInt("ARGS_INIT_POS", position);
		startActivity(activity, PickPhotoViewerActivity.class, bundle);
	}

	/**
	 * Opens the rank pseudo forum from tid and ranking, always in a new SimpleContentActivity,
	 * with the UTM string.
	 */
	public static void viewRankTopicsAsNewActivity(Activity activity, String tid, String ranking, String utmParam)
	{
		if(activity == null)return;

		TForum forum = new TForum();
		forum.setFid(FID_RANK_TOPICS);
		forum.setName(activity.getResources().getString(R.string.xd_rankTopics_title));
		forum.setTid(tid);
		forum.setRanking(ranking);

		Intent intent = new Intent(activity, SimpleContentActivity.class);
		intent.putExtra("ACTION_TO_CONTENT", "KEY_TO_RANK");
		intent.putExtra("ARGS_EXTRA_FORUM_SELECTION", new ContentActivity.ForumSelection(forum, null));
		intent.putExtra(BUNDLE_KEY_UTM_PARAM, utmParam);
		startActivity(activity, intent);
	}

	/**
	 * Shows the promote dialog unless the fragment manager is destroyed or has saved its state,
	 * where showing it would throw.
	 */
	public static void viewDiscussPlusPromoteDialog(FragmentManager fragmentManager, Boolean givenDiscussPlus) {
		// isStateSaved is true after onSaveInstanceState, when a fragment transaction can no
		// longer be committed.
		if (fragmentManager.isDestroyed() || fragmentManager.isStateSaved()) return;

		DiscussPlusPromoteDialog dialog = new DiscussPlusPromoteDialog().newInstance(givenDiscussPlus);
		// The new dialog's own saved state is checked too before showing it.
		if (dialog.isStateSaved()) return;

		dialog.show(fragmentManager, "DiscussPlusPromoteDialog");
	}

	/**
	 * Opens AvatarDecorationFragment in SimpleContentActivity with the overlay data, started
	 * directly without the gambling check.
	 */
	public static void viewAvatarDecoration(Activity activity, TAvatarOverlay data, int requestCode)
	{
		if(activity == null) return;

		Intent intent = new Intent(activity, SimpleContentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ARGS_INIT_NAVI_FRAGMENT_CLASS", AvatarDecorationFragment.class);
		Bundle extras = new Bundle();
		extras.putSerializable("ARGS_EXTRA_AVATAR", data);
		bundle.putBundle("ARGS_INIT_NAVI_FRAGMENT_EXTRAS", extras);
		intent.putExtras(bundle);
		// A requestCode of -1 asks for no result; other values come back in the caller's
		// onActivityResult.
		activity.startActivityForResult(intent, requestCode);
	}

	public static void viewChangeEmail(Activity activity)
	{
		if(activity != null)
		{
			Intent intent = new Intent();
			intent.setClass(activity, ChangeEmailActivity.class);
			startActivity(activity, intent);
		}
	}

	/**
	 * Opens the QR scanner with request code 99; without camera permission it logs and returns.
	 */
	public static void viewQRCodeReader(Activity activity)
	{
		if(activity==null)return;
		if(!PermissionManager.requestPermissionCamera(activity))
		{
			TUtil.logError(TAG, "viewQRCodeReader requestPermissionCamera is required!");
			return;
		}

		// The install-source check picks HuaweiScanActivity, otherwise QRcodeCaptureActivity.
		Class cls = NWUuidManager.isInstallFromHuaweiAppGallery(activity) ? HuaweiScanActivity.class : QRcodeCaptureActivity.class;
		Intent intent = new Intent(activity, cls);
		// Started directly, skipping the gambling check.
		activity.startActivityForResult(intent, 99);
	}

	public static void viewQRCodeShare(Activity activity, String qrLink)
	{
		if(activity==null)return;

		Bundle bundle = new Bundle();
		bundle.putString("KEY_BUNDLE_URL", qrLink);
		startActivity(activity, QRCodeShareActivity.class, bundle);
	}

	/**
	 * Opens the ad config viewer with an empty bundle.
	 */
	public static void viewAdConfigViewer(Activity activity)
	{
		if(activity == null) return;

		Bundle bundle = new Bundle();
		startActivity(activity, AdConfigViewerActivity.class, bundle);
	}

	/**
	 * Opens daily missions with REQUEST_DAILY_MISSION; from is stored only when valid.
	 */
	public static void viewDailyMission(Activity activity, String from)
	{
		if(activity == null)return;
		Intent intent = new Intent();
		intent.setClass(activity, DailyMissionActivity.class);
		if(AppUtil.isValidStr(from)) intent.putExtra("ARGS_FROM", from);
		startActivity(activity, intent, IConstant.REQUEST_DAILY_MISSION);

		// The click is logged after the launch, with the same from value.
		ABTestManager.addGeneralLog_DailyMissionClick(activity, "mission_entry", from, null);
	}

	/**
	 * Opens the sticker entry screen with an empty bundle.
	 */
	public static void viewWhatsAppSticker(Activity activity)
	{
		if(activity == null)return;
		startActivity(activity, EntryActivity.class, new Bundle());
	}

	/**
	 * A caller's intent keeps its extras; only class and flags are set.
	 */
	public static void viewServerMaintenance(Activity activity, Intent intent)
	{
		if(activity == null) return;
		if(intent == null)intent = new Intent();
		intent.setClass(activity, TServerMaintenanceActivity.class);
		// setFlags replaces any flags the caller's intent had with SINGLE_TOP and
		// BROUGHT_TO_FRONT.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		startActivity(activity, intent);
	}

	/**
	 * The gift view model goes under giftViewModel.
	 */
	public static void viewSearchUsersList(Activity activity, GiftViewModel giftViewModel)
	{
		Intent intent = new Intent(activity, SearchUsersActivity.class);
		intent.putExtra("giftViewModel", giftViewModel);
		startActivity(activity, intent);
	}

	/**
	 * Opens SearchFragment in a new SimpleContentActivity, putting only non-null arguments into
	 * the fragment extras.
	 */
	public static void viewSearch(Activity activity, String keyword, String from, String fromId, String orderById, String fromSrchfid, String refererFrom)
	{
		Bundle bundle= new Bundle();
		bundle.putSerializable("ARGS_INIT_NAVI_FRAGMENT_CLASS", SearchFragment.class);
		Bundle extras= new Bundle();
		if(keyword != null)extras.putString("ARGS_EXTRA_KEYWORD", keyword);
		if(from != null)extras.putString("ARGS_EXTRA_FROM", from);
		// fromId is stored as ARGS_EXTRA_FROM_TID; handlePath_Search passes the link's from_tid in
		// this position.
		if(fromId != null)extras.putString("ARGS_EXTRA_FROM_TID", fromId);
		if(orderById != null)extras.putString("ARGS_EXTRA_ORDERBY", orderById);
		if(fromSrchfid != null)extras.putString("ARGS_EXTRA_FROM_SRCHFID", fromSrchfid);
		if(refererFrom != null)extras.putString("ARGS_EXTRA_REFERER_FROM", refererFrom);
		bundle.putBundle("ARGS_INIT_NAVI_FRAGMENT_EXTRAS", extras);
		Intent intent = new Intent(activity, SimpleContentActivity.class);

		intent.putExtras(bundle);
		startActivity(activity, intent);
	}
}
