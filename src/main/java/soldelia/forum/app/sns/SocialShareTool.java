/*
 * Holds one piece of shareable content (a post, a forum or a plain URL) and sends it to the target
 * the user picks: clipboard, QR code, screenshot, system chooser, WeChat chat or Moments, Line,
 * WhatsApp or Facebook. setShareDataObj fills the shared fields that every share method reads, so
 * it has to run first. Each share method rebuilds mShareUrl from mShareBaseUrl with a tracking
 * suffix chosen by the action label, then hands the result to the target. Most of them then call
 * logging, which writes a log line, a GA event and, when navigation is known, an analytics share
 * event. The WeChat path may load a thumbnail first and send from inside the image callback.
 */
package soldelia.forum.app.sns;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import soldelia.forum.app.ContentActivity;
import soldelia.forum.app.R;
import soldelia.forum.app.ScreenCapShareFragment;
import soldelia.forum.app.wxapi.WXManager;
import soldelia.forum.dto.TForumGroup;
import soldelia.forum.dto.TNavigation;
import soldelia.forum.dto.WXParam;
import soldelia.forum.dto.WXShare;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.CreateScreenShotTask;
import soldelia.forum.util.FaLegacyHelper;
import soldelia.forum.util.FacebookHelper;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.IConstant;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.PermissionManager;
import soldelia.forum.util.TUtil;
import soldelia.ui.VolleyImageView;

import unnamed.CommonHelpers;
import unnamed.TextHelpers;
import unnamed.MixedValueHelpers;
import unnamed.LogStringHelpers;

public class SocialShareTool {
	/**
	 * Host activity; supplies string resources, the clipboard service and the context for every
	 * share target.
	 */
	private final Activity mActivity;
	/**
	 * The task is reachable only through this weak reference, so get() is checked before
	 * execute().
	 */
	private WeakReference<CreateScreenShotTask> mCreateScreenShotTaskRef;

	/**
	 * Group and forum of the shared content; read for analytics labels and the gid/fid fields, and
	 * cleared for "url" data.
	 */
	private TNavigation mShareNavigation;

	/**
	 * Only the holder matching the latest type is replaced; the other two keep whatever earlier
	 * calls stored.
	 */
	private SNS.ShareDataForPost mShareDataForPost;
	private SNS.ShareDataForFid mShareDataForFid;
	private SNS.ShareDataForURL mShareDataForURL;

	/**
	 * One of "post", "fid" or "url", always compared case-insensitively.
	 */
	private String mShareType;
	private String mShareTitle;
	private String mShareDescription;
	/**
	 * Overwritten on every share with the base URL plus that target's suffix, so it reflects the
	 * most recent target.
	 */
	private String mShareUrl;
	/**
	 * Unmodified URL from the share data; suffixes are always built from it, so they never pile up
	 * across repeated shares.
	 */
	private String mShareBaseUrl;
	private String mShareTid;
	private String mShareStyle;
	private String mShareFid;

	/**
	 * Copied from mShareNavigation in setShareDataObj; left as before when the navigation is null.
	 */
	String fid = null;
	String gid = null;
	String gidName = null;
	String fidName = null;
	/**
	 * Refreshed from MyInfoManager whenever setShareDataObj receives non-null data.
	 */
	String user_level = "";
	String reg_month = "";

	private String mShareThumbUrl;
	private CreateScreenShotTask.ScreenShotListener screenShotListener;

	private View screenshotView;

	/**
	 * Passed to CreateScreenShotTask; stays 0 unless the setter is called.
	 */
	private int screencap_shouldCropHeight = 0;

	public SocialShareTool(Activity activity){
		this.mActivity = activity;
	}

	public View getScreenshotView() {
		return screenshotView;
	}

	public void setScreenshotView(View screenShotView) {
		this.screenshotView = screenShotView;
	}

	public void setScreenShotListener(CreateScreenShotTask.ScreenShotListener listener) {
		this.screenShotListener = listener;
	}

	/**
	 * Always uses mShareBaseUrl, so a base of "x?tid=1" shared by copy gives
	 * "x?tid=1&utm_campaign=android&utm_medium=share&utm_source=copy", and a later Line share
	 * starts again from "x?tid=1".
	 */
	public String addUtmParam_toUrl(String action) {
		return addUtmParam_toUrl(mActivity, mShareBaseUrl, action);
	}

	/**
	 * Matches action against localized resource strings. A null context gives an empty string; a
	 * null or unmatched action returns shareUrl unchanged. Each suffix starts with "&".
	 */
	public static String addUtmParam_toUrl(Context context, String shareUrl, String action) {
		if (context == null) {
			return "";
		}
		if (action != null) {
			if (action.equals(context.getString(R.string.xd_share_wechatShareMoment))) {
				shareUrl = CommonHelpers.concat(shareUrl, "&utm_campaign=android&utm_medium=share&utm_source=wechat_moments");
			} else if (action.equals(context.getString(R.string.xd_share_wechatShareNormal))) {
				shareUrl = CommonHelpers.concat(shareUrl, "&utm_campaign=android&utm_medium=share&utm_source=wechat");
			} else if (action.equals(context.getString(R.string.xd_share_facebookShare))) {
				shareUrl = CommonHelpers.concat(shareUrl, "&utm_campaign=android&utm_medium=share&utm_source=facebook");
			} else if (action.equals(context.getString(R.string.xd_share_copyLink))) {
				shareUrl = CommonHelpers.concat(shareUrl, "&utm_campaign=android&utm_medium=share&utm_source=copy");
			} else if (action.equals(context.getString(R.string.xd_share_whatsappShare))) {
				shareUrl = CommonHelpers.concat(shareUrl, "&utm_campaign=android&utm_medium=share&utm_source=whatsapp");
			} else if (action.equals(context.getString(R.string.xd_share_lineShare))) {
				shareUrl = CommonHelpers.concat(shareUrl, "&utm_campaign=android&utm_medium=share&utm_source=line");
			} else if (action.equals(context.getString(R.string.xd_share_screenshotShare))) {
				shareUrl = CommonHelpers.concat(shareUrl, "&utm_campaign=android&utm_medium=share&utm_source=screenshot");
			} else if (action.equals(context.getString(R.string.xd_share_qrCodeShare))) {
				shareUrl = CommonHelpers.concat(shareUrl, "&utm_campaign=android&utm_medium=share&utm_source=qrcode");
			} else if (action.equals(context.getString(R.string.xd_share_shareToIntent))) {
				shareUrl = CommonHelpers.concat(shareUrl, "&utm_campaign=android&utm_medium=share&utm_source=other");
			}
		}
		return shareUrl;
	}

	/**
	 * The toast appears only after the clip is set, but logging runs even when the clipboard
	 * service is missing.
	 */
	public void copyLink() {
		String action = mActivity.getString(R.string.xd_share_copyLink);
		mShareUrl = addUtmParam_toUrl(action);

		ClipboardManager clipboardManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboardManager != null) {
			// The clip label is the English app name; the clip text is the URL with the copy
			// suffix.
			ClipData clipData = ClipData.newPlainText(mActivity.getString(R.string.appNameEng), mShareUrl);
			if (clipData != null) {
				clipboardManager.setPrimaryClip(clipData);
				Toast.makeText(mActivity, mActivity.getString(R.string.xd_share_clipboardDone), Toast.LENGTH_SHORT).show();
			}
		}
		logging(action, "clipboard");
	}

	/**
	 * appName is the localized action label, used only in the log line; eventType is the target
	 * key passed to GA and to the analytics event.
	 */
	private void logging(String appName, String eventType) {
		String shareStyle = mShareStyle;
		String shareUrl = mShareUrl;

		TUtil.logError("SNS", TextHelpers.builderOf("clicked on item [", appName, "], ga_type[", eventType, "], mShareStyle[")
				.append(shareStyle).append("], mShareUrl:>").append(shareUrl).toString());

		String style = "";
		if (mShareStyle != null) {
			// With style "video" the GA extra becomes "&style=video"; with no style it is the
			// empty string.
			style = MixedValueHelpers.concat2("&style=", mShareStyle);
		}
		GAHelper.log_click_on_share_to_event(mActivity, eventType, style);

		logFrabric_Share(mActivity, eventType);
	}

	/**
	 * Returns without an event when context, type or navigation is null, so "url" data, whose
	 * navigation is cleared, never reaches FaLegacyHelper.
	 */
	private void logFrabric_Share(Context context, String eventType) {
		if (context == null || mShareType == null || mShareNavigation == null) {
			return;
		}

		TForumGroup group = mShareNavigation.getGroup();
		String group_gid = group != null ? group.getGid() : null;
		String group_name = group != null ? group.getName() : null;
		String forum_fid = mShareNavigation.getForum() != null ? mShareNavigation.getForum().getFid() : null;
		String forum_name = mShareNavigation.getForum() != null ? mShareNavigation.getForum().getName() : null;

		// The id and name are joined with no separator, e.g. gid "12" and name "News" give
		// "12News"; null when either part is null.
		String group_label = group_gid != null && group_name != null ? group_gid.concat(group_name) : null;
		String forum_label = forum_fid != null && forum_name != null ? forum_fid.concat(forum_name) : null;

		String content_id = null;
		String content_type = null;
		String content_title = null;

		// For "fid" the title prefers the forum name from the fid data. For "post" the content
		// type is "thread". Any other type leaves all three content fields null.
		if (mShareType.equalsIgnoreCase("fid")) {
			content_id = mShareFid;
			content_title = mShareDataForFid != null ? mShareDataForFid.getFidName() : mShareTitle;
			content_type = "fid";
		} else if (mShareType.equalsIgnoreCase("post")) {
			content_id = mShareTid;
			content_title = mShareTitle;
			content_type = "thread";
		}

		// readable name of the share target
		String method = null;
		if (eventType != null) {
			// Event keys without a case here leave method null.
			switch (eventType) {
				case "clipboard":
					method = "Clipboard";
					break;
				case "qrcode":
					method = "QR Code";
					break;
				case "wechat":
					method = "WeChat";
					break;
				case "screenshot":
					method = "QR Screenshot";
					break;
				case "line":
					method = "Line";
					break;
				case "other":
					method = "Other";
					break;
				case "facebook":
					method = "Facebook";
					break;
				case "wechat_moments":
					method = "WeChat Moment";
					break;
				case "whatsapp":
					method = "Whatsapp";
					break;
				default:
					break;
			}
		}

		FaLegacyHelper.logShare(context, content_title, content_type, content_id, method, group_label, forum_label);
	}

	/**
	 * The URL is rebuilt before the install check, so mShareUrl changes even when WeChat is
	 * missing; in that case nothing is sent or logged.
	 */
	public void shareToWeChatMsg() {
		String action = mActivity.getString(R.string.xd_share_wechatShareNormal);
		mShareUrl = addUtmParam_toUrl(action);
		if (!WXManager.isWeChatInstalled(mActivity)) {
			return;
		}

		// Exceptions and errors from the send are printed and swallowed, so logging still runs
		// after a failed send.
		try {
			shareToWX(false);
		} catch (Exception e) {
			TUtil.printException(e);
		} catch (Error e) {
			TUtil.printError(e);
		}

		logging(action, "wechat");
	}

	public void shareByQRcode() {
		String action = mActivity.getString(R.string.xd_share_qrCodeShare);
		mShareUrl = addUtmParam_toUrl(action);
		// The QR screen receives the URL carrying the qrcode suffix.
		NaviManager.viewQRCodeShare(mActivity, mShareUrl);
		logging(action, "qrcode");
	}

	public void shareScreenshot() {
		String action = mActivity.getString(R.string.xd_share_screenshotShare);

		//check if storage permission is granted or not
		if (!PermissionManager.requestPermissionReadStorage(mActivity)) {
			return;
		}

		mShareUrl = addUtmParam_toUrl(action);

		// The share fragment opens only when the host is a ContentActivity; its navigation comes
		// from post data and is null for the other types.
		if (mActivity != null && mActivity instanceof ContentActivity) {
			ScreenCapShareFragment
					.newInstance(mActivity.getResources().getString(R.string.xd_ga_postList_share),
							mShareDataForPost != null ? mShareDataForPost.getNavigation() : null)
					.show(((ContentActivity) mActivity).getSupportFragmentManager(), "ScreenCapShareFragment");
		}

		// The capture task starts only when a view was set, using the title, tid, suffixed URL,
		// listener and crop height.
		if (this.getScreenshotView() != null) {
			mCreateScreenShotTaskRef = new WeakReference<>(new CreateScreenShotTask(this.getScreenshotView(),
					mShareTid, mShareTitle, mShareUrl, screenShotListener, false, getScreencap_shouldCropHeight()));
			if (mCreateScreenShotTaskRef.get() != null) {
				mCreateScreenShotTaskRef.get().execute();
			}
		}

		logging(action, "screenshot");
	}

	public void generalShare() {
		String action = mActivity.getString(R.string.xd_share_shareToIntent);
		mShareUrl = addUtmParam_toUrl(action);

		// Text is title, URL, a blank line, the footer and the app link, each on its own line.
		String shareTo = mShareTitle + "\n" + mShareUrl
				+ "\n\n" + mActivity.getString(R.string.xd_share_contentFooter2)
				+ "\n" + mActivity.getString(R.string.xd_share_discussapp_url);
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareTo);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, mShareTitle);
		if (mActivity != null) {
			mActivity.startActivity(Intent.createChooser(sendIntent, mActivity.getString(R.string.xd_share_shareToIntent)));
			// The custom transition is applied right after the chooser is launched.
			mActivity.overridePendingTransition(R.anim.appear_from_middle, R.anim.disappear_from_middle);
		}
		logging(action, "other");
	}

	/**
	 * For forum shares the description is replaced by the forum text formatted with the title. A
	 * non-empty thumbnail URL sends from the load callbacks; otherwise the share goes at once
	 * without a thumbnail. Moments send the web URL; chat sends the JSON deep link.
	 */
	private void shareToWX(final boolean shareToMoment) {
		TUtil.log("share to wx@outside>>>" + mShareThumbUrl);

		if (mShareType.equalsIgnoreCase("fid")) {
			mShareDescription = mActivity.getString(R.string.xd_share_fidDesc, mShareTitle);
		}

		if ((mActivity != null) && (TUtil.Null2Str(mShareThumbUrl).length() > 0)) {

			TUtil.log("share to wx@inside >>>" + mShareThumbUrl);
			// Built only to drive the image load; it is never added to a layout.
			VolleyImageView thumbImage = new VolleyImageView(mActivity);
			thumbImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			TUtil.log("this is thumb pic>>> " + mShareThumbUrl);

			thumbImage.setImageUrl(mShareThumbUrl, new ImageLoader.ImageListener() {

				@Override
				public void onResponse(ImageLoader.ImageContainer image, boolean isImmediate) {
					Bitmap thumbBmp = image.getBitmap();
					// A null bitmap skips scaling and the share goes out with no thumbnail.
					if (thumbBmp != null) {

						/**
						* scale the thumbBmp to half its size,
						* or fit it into 100 x 100 when half the width is still larger than 100
						*/
						try {
						    // Width is halved and height keeps the ratio; if half the width still
						    // exceeds 100, the longer side is set to 100. 400x300 gives 200x150
						    // and then 100x75; 600x800 gives 75x100; 150x300 gives 75x150, so
						    // height may stay above 100.
						    int proper_width_height = 100;
							int t_xScale = 0, t_yScale = 0;
							t_xScale = thumbBmp.getWidth()/2;
							t_yScale = Math.round((float) thumbBmp.getHeight() / thumbBmp.getWidth() * t_xScale);

							if (t_xScale > proper_width_height) {
								if (thumbBmp.getHeight() > thumbBmp.getWidth()) {
									t_xScale = Math.round((float)proper_width_height  * ((float) thumbBmp.getWidth() / (float) thumbBmp.getHeight()));
									t_yScale = proper_width_height;
								}
								else {
									t_xScale = proper_width_height;
									t_yScale = Math.round((float)proper_width_height  * ((float) thumbBmp.getHeight() / (float) thumbBmp.getWidth()));
								}
							}
							thumbBmp = Bitmap.createScaledBitmap(thumbBmp, t_xScale, t_yScale, false);

						}   catch (Exception e) {
							TUtil.printException(e);
							thumbBmp = null;
						}catch (Error e) {
							TUtil.printError(e);
							thumbBmp = null;
						}
					}

					// When makeWXShare returns null, Gson serializes it as the text "null".
					String shareData = new Gson().toJson(makeWXShare());
					if (shareToMoment) {
						WXManager.shareWebpageUrlToWXHelper(mActivity, mShareUrl, mShareTitle, mShareDescription, thumbBmp, shareToMoment);
					} else {
						WXManager.shareToWXHelper(mActivity, shareData, mShareTitle, mShareDescription, thumbBmp, false);
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {

					String shareData = new Gson().toJson(makeWXShare());
					if (shareToMoment) {
						WXManager.shareWebpageUrlToWXHelper(mActivity, mShareUrl, mShareTitle, mShareDescription, null, shareToMoment);
					} else {
						WXManager.shareToWXHelper(mActivity, shareData, mShareTitle, mShareDescription, null, false);
					}
				}
			});

		} else {

			String shareData = new Gson().toJson(makeWXShare());
			if (shareToMoment) {
				WXManager.shareWebpageUrlToWXHelper(mActivity, mShareUrl, mShareTitle, mShareDescription, null, shareToMoment);
			} else {
				WXManager.shareToWXHelper(mActivity, shareData, mShareTitle, mShareDescription, null, false);
			}

		}
	}

	/**
	 * Wraps the current suffixed URL as a "deep_linking" request tagged with the app version;
	 * returns null when no URL is set.
	 */
	private WXShare makeWXShare() {
		WXShare wxShare = null;
		if (mShareUrl != null) {
			WXParam wxParam = new WXParam(mShareUrl);
			wxShare = new WXShare(IConstant.APP_VERSION, "deep_linking", wxParam);
		}
		return wxShare;
	}

	public void shareToLine() {
		String action = mActivity.getString(R.string.xd_share_lineShare);
		mShareUrl = addUtmParam_toUrl(action);
		String shareTitle = mShareTitle;
		// Forum shares use the formatted forum text in place of the bare title.
		if (mShareType.equalsIgnoreCase("fid")) {
			shareTitle = mActivity.getString(R.string.xd_share_fidDesc, mShareTitle);
		}
		String shareTo = shareTitle + "\n" + mShareUrl;
		// The package name selects Line as the receiving app.
		TUtil.shareToLineOrWtsApp(mActivity, "jp.naver.line.android", shareTo);
		logging(action, "line");
	}

	public void shareToWhatsapp() {
		String action = mActivity.getString(R.string.xd_share_whatsappShare);
		mShareUrl = addUtmParam_toUrl(action);
		String shareTitle = mShareTitle;
		if (mShareType.equalsIgnoreCase("fid")) {
			shareTitle = mActivity.getString(R.string.xd_share_fidDesc, mShareTitle);
		}
		String shareTo = shareTitle + "\n" + mShareUrl;
		TUtil.shareToLineOrWtsApp(mActivity, "com.whatsapp", shareTo);
		logging(action, "whatsapp");
	}

	public void shareToFacebook() {
		String action = mActivity.getString(R.string.xd_share_facebookShare);
		mShareUrl = addUtmParam_toUrl(action);
		shareToFacebook(mActivity, mShareUrl, mShareTitle);
		logging(action, "facebook");
	}

	/**
	 * Static so callers without a tool instance can share a title and URL; the bundle holds
	 * keyShareType "title_and_url", "title" and "url".
	 */
	public static void shareToFacebook(Activity activity, String mShareUrl, String mShareTitle) {
		final String SHARE_URL = "url";
		Bundle shareParams = MixedValueHelpers.newBundleWithPairs(
				"keyShareType", "title_and_url",
				"title", mShareTitle);
		shareParams.putString(SHARE_URL, mShareUrl);
		FacebookHelper.shareToFacebook(activity, shareParams);
	}

	public void shareToWeChatMoment() {
		String action = mActivity.getString(R.string.xd_share_wechatShareMoment);
		mShareUrl = addUtmParam_toUrl(action);
		if (!WXManager.isWeChatInstalled(mActivity)) {
			return;
		}

		// Moments are sent only when isWXAttachment is false and WeChat reports at least this API
		// level; otherwise nothing is sent or logged, though mShareUrl has already changed.
		if (!WXManager.isWXAttachment(mActivity) && WXManager.getIWXAPI(mActivity).getWXAppSupportAPI() >= 0x21020001) {
			// This GA event fires before the send, whether or not the send then succeeds.
			GAHelper.googleStatEvent(mActivity,"share","moment");
			try {
				shareToWX(true);
			} catch (Exception e) {
				TUtil.printException(e);
			} catch (Error e) {
				TUtil.printError(e);
			}
			logging(action, "wechat_moments");
		}
	}

	/**
	 * Data is serialized for the log before the null check. Null data leaves all state, including
	 * the type, untouched.
	 */
	public void setShareDataObj(String type, Object data) {
		LogStringHelpers.logConcatenatedMessage(
				"setShareDataObj(", type, ") data: ", GsonHelper.getGson().toJson(data),
				"SociaShare");

		if (data == null) {
			return;
		}

		// The type is stored before the instance check, so a type paired with the wrong data class
		// changes mShareType while the content fields keep earlier values.
		mShareType = type;
		if (mShareType.equalsIgnoreCase("post") && data instanceof SNS.ShareDataForPost) {
			mShareDataForPost = (SNS.ShareDataForPost) data;
			mShareTitle = mShareDataForPost.getTitle();
			mShareDescription = mShareDataForPost.getDescription();
			// Both URL fields start equal; share methods later overwrite only mShareUrl.
			mShareUrl = mShareBaseUrl = mShareDataForPost.getUrl();
			mShareThumbUrl = mShareDataForPost.getThumbUrl();
			mShareTid = mShareDataForPost.getTid();
			mShareNavigation = mShareDataForPost.getNavigation();
			mShareStyle = mShareDataForPost.getStyle();
		} else if (mShareType.equalsIgnoreCase("fid") && data instanceof SNS.ShareDataForFid) {
			mShareDataForFid = (SNS.ShareDataForFid) data;
			mShareFid = mShareDataForFid.getFid();
			mShareTitle = mShareDataForFid.getFidName();
			mShareUrl = mShareBaseUrl = mShareDataForFid.getUrl();
			mShareNavigation = mShareDataForFid.getNavigation();
		} else if (mShareType.equalsIgnoreCase("url") && data instanceof SNS.ShareDataForURL) {
			mShareDataForURL = (SNS.ShareDataForURL) data;
			mShareTitle = mShareDataForURL.getTitle();
			mShareDescription = mShareDataForURL.getDesc();
			mShareUrl = mShareBaseUrl = mShareDataForURL.getUrl();
			mShareThumbUrl = mShareDataForURL.getThumbUrl();
			// Clearing navigation here makes logFrabric_Share skip the analytics event for URL
			// shares.
			mShareNavigation = null;
		}

		// With no navigation, gid, gidName, fid and fidName keep the values from earlier data.
		if (mShareNavigation != null) {
			gid = mShareNavigation.getGroup() != null ? mShareNavigation.getGroup().getGid() : null;
			gidName = mShareNavigation.getGroup() != null ? mShareNavigation.getGroup().getName() : null;
			fid = mShareNavigation.getForum() != null ? mShareNavigation.getForum().getFid() : null;
			fidName = mShareNavigation.getForum() != null ? mShareNavigation.getForum().getName() : null;
		}

		user_level = MyInfoManager.getGroupTitle();
		reg_month = MyInfoManager.getRegDate();
	}

	/**
	 * Height handed to the next screenshot task; it does not affect a task already running.
	 */
	public void setScreencap_shouldCropHeight(int screencap_shouldCropHeight) {
		this.screencap_shouldCropHeight = screencap_shouldCropHeight;
	}

	public int getScreencap_shouldCropHeight() {
		return screencap_shouldCropHeight;
	}

}
