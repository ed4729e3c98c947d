/*
 * Wraps the WeChat open SDK for sharing. It keeps one lazily created IWXAPI and a private
 * SharedPreferences file holding an attachment flag, a transaction id and a kill flag. Every share
 * overload funnels into the nine-argument shareToWXHelper. That method checks that WeChat is
 * installed, picks chat or moments, builds a WXMediaMessage from extInfo, a URL or text, and adds
 * a thumbnail. It then either answers a pending WeChat request with the stored transaction or
 * sends a new request. The attachment flag and transaction must be stored before sharing for the
 * reply path to be taken.
 */
package soldelia.forum.app.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;

import soldelia.forum.app.R;
import soldelia.forum.dto.WXShare;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.IConstant;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.TUtil;

public class WXManager {
    /**
     * Compared with getWXAppSupportAPI(): a WeChat reporting a lower level always gets a chat
     * share, even when moments were requested.
     */
    public static final int WXSHARETOMOMENTMINAPILEVEL = 553779201;
    /**
     * Name of the private preferences file, upper-cased with the default locale, while the two
     * keys below use Locale.ROOT.
     */
    public static final String WXSHAREDPREFERENCE = "WXPref".toUpperCase();
    public static final String WXSHAREDPREFERENCEISATTACHMENTKEY = "isAttachmentToWX".toUpperCase(Locale.ROOT);
    public static final String WXSHAREPREFERENCETRANSACTIONKEY = "wxTransaction".toUpperCase(Locale.ROOT);
    /**
     * Static caches shared by all callers. The API and the preferences bind to the first non-null
     * context passed in, and every setter and remover reuses one Editor.
     */
    private static IWXAPI api = null;
    private static SharedPreferences WXAttachmentPreference = null;
    private static SharedPreferences.Editor WXAttachmentPreferenceEditor = null;

    /**
     * Returns the cached preferences, creating them from the context on first use. With no cache
     * and a null context it returns null, which every caller treats as nothing to read or write.
     */
    private static SharedPreferences getWXAttachmentSharedPreference(Context context) {
        if (WXAttachmentPreference == null) {
            if (context != null) {
                WXAttachmentPreference = context.getSharedPreferences(WXSHAREDPREFERENCE, Context.MODE_PRIVATE);
            } else {
                return null;
            }
        }
        return WXAttachmentPreference;
    }

    /**
     * Creates the shared Editor once the preferences exist. It stays null while no usable context
     * has been supplied.
     */
    private static SharedPreferences.Editor getWXAttachmentSharedPreferenceEditor(Context context) {
        if (WXAttachmentPreferenceEditor == null && getWXAttachmentSharedPreference(context) != null) {
            WXAttachmentPreferenceEditor = getWXAttachmentSharedPreference(context).edit();
        }
        return WXAttachmentPreferenceEditor;
    }

    /**
     * Each write goes through the cached Editor and commit(), which writes synchronously; its
     * boolean result is not checked. A null context before any cache exists makes this a no-op.
     */
    public static void setIsWXAttachment(Context context, boolean isAttachment) {
        if (getWXAttachmentSharedPreferenceEditor(context) != null) {
            getWXAttachmentSharedPreferenceEditor(context).putBoolean(
                    WXSHAREDPREFERENCEISATTACHMENTKEY, isAttachment);
            getWXAttachmentSharedPreferenceEditor(context).commit();
        }
    }

    /**
     * Returns false both when the flag was never set and when no preferences can be obtained.
     */
    public static boolean isWXAttachment(Context context) {
        if (getWXAttachmentSharedPreference(context) == null) {
            return false;
        }
        return getWXAttachmentSharedPreference(context).getBoolean(
                WXSHAREDPREFERENCEISATTACHMENTKEY, false);
    }

    public static void removeIsWXAttachment(Context context) {
        if (getWXAttachmentSharedPreferenceEditor(context) != null) {
            getWXAttachmentSharedPreferenceEditor(context).remove(
                    WXSHAREDPREFERENCEISATTACHMENTKEY);
            getWXAttachmentSharedPreferenceEditor(context).commit();
        }
    }

    public static void setWXTransaction(Context context, String transaction) {
        if (getWXAttachmentSharedPreferenceEditor(context) != null) {
            getWXAttachmentSharedPreferenceEditor(context).putString(
                    WXSHAREPREFERENCETRANSACTIONKEY, transaction);
            getWXAttachmentSharedPreferenceEditor(context).commit();
        }
    }

    /**
     * Returns an empty string when the key is absent or no preferences exist.
     */
    public static String getWXTransaction(Context context) {
        if (getWXAttachmentSharedPreference(context) == null) {
            return "";
        }
        return getWXAttachmentSharedPreference(context).getString(
                WXSHAREPREFERENCETRANSACTIONKEY, "");
    }

    public static void removeWXTransaction(Context context) {
        if (getWXAttachmentSharedPreferenceEditor(context) != null) {
            getWXAttachmentSharedPreferenceEditor(context).remove(
                    WXSHAREPREFERENCETRANSACTIONKEY);
            getWXAttachmentSharedPreferenceEditor(context).commit();
        }
    }

    /**
     * The kill flag uses a key from IConstant but lives in the same preferences file as the
     * attachment values.
     */
    public static void setIsAttachmentKill(Context context, boolean isAttachmentKill) {
        if (getWXAttachmentSharedPreferenceEditor(context) != null) {
            getWXAttachmentSharedPreferenceEditor(context).putBoolean(
                    IConstant.WXSHAREPREFERENCEISATTACHMENTKILLKEY, isAttachmentKill);
            getWXAttachmentSharedPreferenceEditor(context).commit();
        }
    }

    public static boolean isAttachmentKill(Context context) {
        if (getWXAttachmentSharedPreference(context) == null) {
            return false;
        }
        return getWXAttachmentSharedPreference(context).getBoolean(IConstant.WXSHAREPREFERENCEISATTACHMENTKILLKEY, false);
    }

    /**
     * Read-and-clear: returns the stored kill flag and removes it, so a second call returns false
     * until the flag is set again.
     */
    public static boolean consumeIsAttachmentKill(Context context) {
        boolean isKill = isAttachmentKill(context);
        removeIsAttachmentKill(context);
        return isKill;
    }

    public static void removeIsAttachmentKill(Context context) {
        if (getWXAttachmentSharedPreferenceEditor(context) != null) {
            getWXAttachmentSharedPreferenceEditor(context).remove(IConstant.WXSHAREPREFERENCEISATTACHMENTKILLKEY);
            getWXAttachmentSharedPreferenceEditor(context).commit();
        }
    }

    /**
     * Creates the API on the first call and registers it under the same id used to create it. If
     * creation throws, the field stays null and the next call tries again. Once an instance
     * exists, every later call reuses it, whatever context it passes.
     */
    public static IWXAPI getIWXAPI(Context context) {
        if (api == null) {
            try {
                api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID",
                        false);
            } catch (Exception e) {
                TUtil.printException(e);
                api = null;
            } catch (Error e) {
                TUtil.printError(e);
                api = null;
            }
            if (api != null) {
                api.registerApp("YOUR_WECHAT_APP_ID");
            }
        }
        return api;
    }

    /**
     * Exit the App
     */
    private static void exitApp(Activity activity) {
        // Finishes the activity with a fade. It is called only after a successful reply in
        // attachment mode.
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Returns true only when the API exists and reports WeChat as installed. Otherwise it shows a
     * dialog with a store button and a cancel button and returns false at once, without waiting
     * for the user's choice. A null activity returns false with no dialog.
     */
    public static boolean isWeChatInstalled(Activity ctx) {
        if (ctx == null) {
            return false;
        }
        if (getIWXAPI(ctx) != null && getIWXAPI(ctx).isWXAppInstalled()) {
            return true;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setMessage(ctx.getString(R.string.xd_share_install, ctx.getString(R.string.xd_share_wechat)));
            builder.setPositiveButton(R.string.xd_share_toStore, new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the WeChat store listing through the app's in-app browser.
                    NaviManager.viewInAppBrowser(ctx, "https://play.google.com/store/apps/details?id=com.tencent.mm");
                }
            });
            builder.setNegativeButton(R.string.xd_general_cancel, new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return false;
        }
    }

    /**
     * Builds a separate API instance, which is not stored in the static cache, and registers it.
     * Failures are only logged.
     */
    public static void registerAppWithWeChat(Context cmt) {
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(cmt, "YOUR_WECHAT_APP_ID", false);
            if (api != null) {
                api.registerApp("YOUR_WECHAT_APP_ID");
            }
        } catch (Exception e) {
            TUtil.printException(e);
        } catch (Error e) {
            TUtil.printError(e);
        }
    }

    /**
     * Shares extInfo to a chat, with the app icon as the fallback thumbnail.
     */
    public static void shareToWXHelper(final Activity ctx, String extInfo, String title, String description, Bitmap image) {
        shareToWXHelper(ctx, extInfo, title, description, image, true);
    }

    /**
     * Passes empty extInfo and URL, so the text branch is taken. No fallback icon is added.
     */
    public static void shareTextOnlyToWXHelper(final Activity ctx, String text,
                                               String title, String description, Bitmap image, boolean isMoment) {
        shareToWXHelper(ctx, "", "", text, title, description, image, false, isMoment);
    }

    /**
     * Passes empty extInfo, so the URL branch is taken, with the app icon as the fallback
     * thumbnail.
     */
    public static void shareWebpageUrlToWXHelper(final Activity ctx, String url,
                                                 String title, String description, Bitmap image, boolean isMoment) {
        shareToWXHelper(ctx, "", url, "", title, description, image, true, isMoment);
    }

    /**
     * Empty URL and text, with isMoment fixed to false, so the share always goes to a chat.
     */
    public static void shareToWXHelper(final Activity ctx, String extInfo, String title, String description, Bitmap image, boolean needAppIcon) {
        shareToWXHelper(ctx, extInfo, "", "", title, description, image, needAppIcon, false);
    }

    /**
     * Picks the media object for an extInfo share. When the installed WeChat versionCode is at
     * least 661, the JSON is parsed as WXShare, its deep linking URL is URL-decoded ("%2F" becomes
     * "/") and the result is sent as a webpage. Otherwise, including when WeChat is not found
     * (-1), the raw JSON goes out as a WXAppExtendObject, the form that WXEntryActivity parses
     * back.
     */
    private static WXMediaMessage makeMsgdataByExtInfo(final Activity ctx, WXMediaMessage msgdata, String extInfo) {
        // Newer WeChat versions get the deep linking url as a webpage instead of the raw json
        if (getWechatAppVersion(ctx) >= 661) {
            try {
                Gson gson = new Gson();
                WXShare wxShare = gson.fromJson(extInfo, WXShare.class);
                // Malformed JSON, a missing param or a null URL throws here. The exception is not
                // caught in this method and reaches the catch in shareToWXHelper, which shows the
                // failure dialog.
                String deepLinkingUrl = URLDecoder.decode(wxShare.getParam().getDeep_linking_url(), "UTF-8");
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = TUtil.Null2Str(deepLinkingUrl);
                msgdata.mediaObject = webpageObject;
                TUtil.printMessage("Share to WeChat Json (By Url): " + TUtil.Null2Str(deepLinkingUrl));
            } catch (UnsupportedEncodingException e) {
                // An unsupported encoding is only printed, which leaves msgdata without a media
                // object.
                e.printStackTrace();
            }
        } else {
            WXAppExtendObject appdata = new WXAppExtendObject();
            appdata.extInfo = TUtil.Null2Str(extInfo);
            msgdata.mediaObject = appdata;
            TUtil.printMessage("Share to WeChat Json (By Json): " + TUtil.Null2Str(extInfo));
        }
        return msgdata;
    }

    /**
     * Returns early when there is no activity or WeChat is missing; the install check shows its
     * own dialog. If the API cannot be created, a failure dialog is shown and nothing is sent.
     */
    public static void shareToWXHelper(final Activity ctx, String extInfo, String url, String text, String title, String description, Bitmap image, boolean needAppIcon, boolean isMoment) {
        if (ctx == null) {
            return;
        }

        // Step 1. Check the Third Party installed the wechat.
        if (!isWeChatInstalled(ctx)) {
            return;
        }

        // Step 2. Register the App to WeChat.
        if (getIWXAPI(ctx) == null) {
            AppUtil.showDlg(ctx, ctx.getString(R.string.xd_share_wechat_fail));
        } else {
            try {
                int wxSdkVersion = getIWXAPI(ctx).getWXAppSupportAPI();
                // The scene starts as chat and becomes moments only when isMoment is set and the
                // reported API level reaches WXSHARETOMOMENTMINAPILEVEL. For example, isMoment
                // true on a lower level still sends to a chat.
                int scene = SendMessageToWX.Req.WXSceneSession;
                if (wxSdkVersion < WXSHARETOMOMENTMINAPILEVEL) {
                    scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    if (isMoment) {
                        scene = SendMessageToWX.Req.WXSceneTimeline;
                    }
                }
                // Step 3. Initialize the WXMediaMessage object.
                WXMediaMessage msgdata = new WXMediaMessage();
                msgdata.title = TUtil.Null2Str(title);
                msgdata.description = TUtil.Null2Str(description);

                // Step 4. Initialize a media object.

                if (TUtil.Null2Str(extInfo).length() > 0) {
                    msgdata = makeMsgdataByExtInfo(ctx, msgdata, extInfo);
                } else {
                    if (TUtil.Null2Str(url).length() > 0) {
                        WXWebpageObject appdata = new WXWebpageObject();
                        appdata.webpageUrl = TUtil.Null2Str(url);
                        msgdata.mediaObject = appdata;
                        TUtil.printMessage("Share to WeChat Url: " + TUtil.Null2Str(url));
                    } else {
                        WXTextObject appdata = new WXTextObject();
                        appdata.text = TUtil.Null2Str(text);
                        msgdata.mediaObject = appdata;
                        TUtil.printMessage("Share to WeChat Text: " + TUtil.Null2Str(text));
                    }
                }

                TUtil.printMessage("Share to WeChat thumbImage is null? " + (image == null));

                // Step 5. Set the media object pictures
                if (image != null) {
                    msgdata.setThumbImage(image);
                } else {
                    if (needAppIcon) {
                        Bitmap mbitmap = BitmapFactory.decodeResource(ctx.getResources(), AppUtil.getDefaultAppIcon());
                        mbitmap = ImageUtil.fillBgColor(mbitmap, ctx.getResources().getColor(R.color.white));
                        msgdata.setThumbImage(mbitmap);
                    }
                }

                // Step 6. Build the Request body.
                if (WXManager.isWXAttachment(ctx)) {
                    String transaction = WXManager.getWXTransaction(ctx);
                    TUtil.printMessage("Response Transaction --> " + transaction);
                    GetMessageFromWX.Resp dest = new GetMessageFromWX.Resp();
                    dest.transaction = transaction;
                    dest.message = msgdata;
                    boolean status = WXManager.getIWXAPI(ctx).sendResp(dest);
                    if (status) {
                        TUtil.printMessage("Send WeChat initial status true");
                        WXManager.exitApp(ctx);
                    } else {
                        TUtil.printMessage("Send WeChat initial status false");
                        // Retry without the thumbnail.
                        msgdata.thumbData = null;
                        dest.message = msgdata;
                        status = WXManager.getIWXAPI(ctx).sendResp(dest);
                        if (status) {
                            TUtil.printMessage("Send WeChat second status true");
                            WXManager.exitApp(ctx);
                        } else {
                            TUtil.printMessage("Send WeChat second status false");
                            AppUtil.showDlg(ctx, ctx.getString(R.string.xd_share_wechat_fail));
                        }
                    }
                } else {
                    SendMessageToWX.Req request = new SendMessageToWX.Req();
                    // The transaction is "appdata" followed by the millisecond clock. It comes
                    // back in resp.transaction, which WXEntryActivity logs.
                    request.transaction = "appdata" + System.currentTimeMillis();
                    request.message = msgdata;

                    request.scene = scene;

                    // Step 7. Send back to WeChat and check the result.
                    boolean status = WXManager.getIWXAPI(ctx).sendReq(request);
                    TUtil.printMessage("Send WeChat initial status " + status);
                    // On a false result the request is resent once without the thumbnail, and a
                    // second failure shows the failure dialog. The user-facing outcome arrives
                    // later in WXEntryActivity.onResp.
                    if (!status) {
                        // Retry without the thumbnail.
                        msgdata.thumbData = null;
                        request.message = msgdata;
                        status = WXManager.getIWXAPI(ctx).sendReq(request);
                        TUtil.printMessage("Send WeChat second status " + status);

                        if (!status) {
                            AppUtil.showDlg(ctx, ctx.getString(R.string.xd_share_wechat_fail));
                        }
                    }
                }
                // Cleared after any send attempt, successful or not, so the next share is a normal
                // request. An exception skips this step, and the catch below clears both values.
                WXManager.removeIsWXAttachment(ctx);
                WXManager.removeWXTransaction(ctx);
            } catch (Exception e) {
                TUtil.printException(e);
                WXManager.removeIsWXAttachment(ctx);
                WXManager.removeWXTransaction(ctx);
                AppUtil.showDlg(ctx, ctx.getString(R.string.xd_share_wechat_fail));
            } catch (Error e) {
                // An Error is only logged: the attachment flag and transaction stay stored, and no
                // dialog appears.
                TUtil.printError(e);
            }
        }
    }

    /**
     * Scans installed packages for com.tencent.mm and returns its versionCode, or -1 when it is
     * not found.
     */
    private static int getWechatAppVersion(Activity ctx) {
        int iVersion = -1;
        List<PackageInfo> pinfo = ctx.getPackageManager().getInstalledPackages(0);

        for (int i = 0; i < pinfo.size(); i++) {
            PackageInfo info = pinfo.get(i);
            if ("com.tencent.mm".equals(info.packageName)) {
                iVersion = info.versionCode;
                break;
            }
        }
        return iVersion;
    }

}
