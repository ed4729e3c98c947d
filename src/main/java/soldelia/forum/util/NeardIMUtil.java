/*
 * Routes forum users to the nearD instant-messaging system, based on an activation status string
 * the server returns for a member. The three check methods reload the current member through
 * MyInfoManager and branch on that status. For "0" or "1" they open the activation web page with
 * webcard=1 appended, run a caller action, or show a confirmation dialog; for STATUS_ACTIVATED
 * they run a caller action or launch the nearD app. Chatroom navigation asks TPhoneService for a
 * room id for a target uid, then opens a custom-scheme link if the nearD package is installed, or
 * else sends the user to the Play Store page. The by-username check reports another member's
 * status through a callback instead of navigating.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import soldelia.forum.app.R;
import soldelia.forum.dto.TMember;
import soldelia.forum.dto.TMemberWrapper;
import soldelia.forum.dto.TPmNeardRoomIdWrapper;
import soldelia.forum.dto.TUserInfoWrapper;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.user.UserManager;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;

@SuppressWarnings("DuplicatedCode")
public class NeardIMUtil {
    private static final String TAG = NeardIMUtil.class.getSimpleName();

    /**
     * The %s is replaced by the URL-encoded room id; getChatroomLink chooses this form only when a
     * launch intent for PACKAGE_NEARD exists.
     */
    public static final String CUSTOM_URL_SCHEME_NEARD_CHATROOM = "neard://chatrooms/%s";

    // nearD IM
    public static final String URL_BASE_CHATROOM_PROD = "https://chat.forum.example/%s";
    public static final String URL_BASE_CHATROOM_DEV = "https://chat-dev.forum.example/%s";
    /**
     * Assigned in the static initializer, as is PACKAGE_NEARD.
     */
    public static final String URL_BASE_CHATROOM;
    public static final String PACKAGE_NEARD_DEV = "com.neard.app.dev";
    public static final String PACKAGE_NEARD_PROD = "com.neard.app2";
    public static final String PACKAGE_NEARD;

    /**
     * Compared against getNeardImStatus(); the check methods treat "0" and "1" as not activated,
     * and other values only reach the log line.
     */
    public static final String STATUS_ACTIVATED = "2";

    /**
     * The activity is captured now but checked for null only when the Runnable runs, so a deferred
     * run on a null activity does nothing.
     */
    public static Runnable createRunnableGoToChatroomByUid(Activity activity, String targetUid) {
        return () -> gotoChatroomByUidSafe(activity, targetUid);
    }
    static {
        // Fixes the package and the chat host to the production values for every caller of this
        // class.
        PACKAGE_NEARD = PACKAGE_NEARD_PROD;
        URL_BASE_CHATROOM = URL_BASE_CHATROOM_PROD;
    }

    /**
     * 用于檢查 nearD IM 的啟用狀態
     */
    public static void checkIMActivationStatus(@NonNull Context context, Runnable activatedAction) {
        // @NonNull is only an annotation and is not enforced at runtime, so a null context still
        // needs this guard.
        if (context == null) return;

        TUtil.log(TAG, "checkIMActivationStatus start...");

        // A logged-out user skips the server check entirely: an Activity context tries to launch
        // the nearD app or its store page, and any other context does nothing.
        if (! UserManager.isLoggedIn()) {
            if (context instanceof Activity) {
                Activity activity = (Activity)context;
                openAppIfApplicable(activity);
            }

            return;
        }

        // 執行到此，則代表當前已登入論壇
        MyInfoManager.getInstance(context).reload(new MyInfoManager.Callbacks() {
            @Override
            public void onSyncDone(boolean isSuccess, TMemberWrapper tMemberWrapper, VolleyError error) {
                if (context == null) return;
                // A null wrapper returns silently even when isSuccess is false, so the error log
                // in the else branch only runs when a wrapper is present.
                if (tMemberWrapper == null) return;
                if (isSuccess) {
                    TMember tMember = tMemberWrapper.getMember();
                    if (tMember != null) {
                        String status = tMember.getNeardImStatus();
                        String url    = tMember.getNeardImActionUrl();
                        // Status values other than "0", "1" and STATUS_ACTIVATED match no case and
                        // only reach the success log below.
                        switch (status) {
                            case "0":
                            case "1":
                                // 未啟用狀態 -> 開啟網頁
                                if (url != null && ! url.contains("webcard=1")) {
                                    url = CommonHelpers.concat3(url, url.contains("?") ? "&" : "?", "webcard=1");
                                }
                                // Navigation needs an Activity; a null or empty URL is skipped
                                // without notice.
                                if (context instanceof Activity && !TextUtils.isEmpty(url)) {
                                    Activity activity = (Activity) context;
                                    NaviManager.handleUrl(activity, url, null, false);
                                }
                                break;
                            case STATUS_ACTIVATED:
                                if (activatedAction != null) {
                                    TUtil.log(TAG, "checkIMActivationStatus STATUS_ACTIVATED, run custom action!");
                                    // Exceptions thrown by the caller's action are caught and
                                    // printed, so they cannot escape the network callback.
                                    try {
                                        activatedAction.run();
                                    } catch (Exception e) {
                                        TUtil.printException(e);
                                    }
                                    // Returning here skips the success log, unlike the other
                                    // branches.
                                    return;
                                } else {
                                    // With no custom action, launching the app falls back to the
                                    // Play Store page when the package is missing or cannot be
                                    // started.
                                    if (context instanceof Activity) {
                                        Activity activity = (Activity) context;
                                        openAppIfApplicable(activity);
                                    }
                                    TUtil.log(TAG, "checkIMActivationStatus STATUS_ACTIVATED, jump to nearD app!");
                                }
                                break;
                        }

                        LogStringHelpers.logConcatenatedMessage("checkIMActivationStatus SUCCESS, status[", status, "] URL:>", url, TAG);
                    }
                } else {
                    CommonHelpers.logErrorConcat2("checkIMActivationStatus ERROR: ", VolleyErrorHelper.getMessage(error, context), TAG);
                }
            }
        }, TAG);
    }

    /**
     * Looks up another member by username and hands the result to the callback instead of
     * navigating. A missing payload or a request error reports status "-1" with a null member and
     * null URL. An empty username returns before any request, and the callback is not called.
     */
    public static void checkImActivationStatusByUsername(@NonNull Context context, String memberUsername, OnImActivationStatusCheckCallback callback) {
        if (context == null) return;
        if (TextUtils.isEmpty(memberUsername)) return;

        TUtil.log(TAG, "checkImActivationStatusByUsername start...");

        TPhoneService.newInstance(context).getUserInfo(
                new Response.Listener<TUserInfoWrapper>() {
                    @Override
                    public void onResponse(TUserInfoWrapper tUserInfoWrapper) {
                        if (tUserInfoWrapper != null && tUserInfoWrapper.getUserInfo() != null) {
                            String status = tUserInfoWrapper.getUserInfo().getNeardImStatus();
                            String url = tUserInfoWrapper.getUserInfo().getNeardImActionUrl();

                            if (callback != null) {
                                callback.onStatusChecked(tUserInfoWrapper.getUserInfo(), status, url);
                            }

                            LogStringHelpers.logConcatenatedMessage("checkImActivationStatusByUsername SUCCESS, status[", status, "] URL:>", url, TAG);
                        } else {
                            if (callback != null) {
                                callback.onStatusChecked(null, "-1", null);
                            }
                        }
                    }
                },
                new ToastErrorListener(context) {
                    @Override
                    public boolean handleErrorResponse(VolleyError error) {
                        // The error dialog is shown only for an Activity context, but the callback
                        // still receives "-1" either way.
                        if (context instanceof Activity) {
                            AppUtil.showSimpleErrorDialog(context, error);
                        }
                        if (callback != null) {
                            callback.onStatusChecked(null, "-1", null);
                        }
                        CommonHelpers.logErrorConcat2("checkImActivationStatusByUsername ERROR: ", VolleyErrorHelper.getMessage(error, context), TAG);
                        return true;
                    }
                },
                "",
                memberUsername,
                "full"
        );
    }

    /**
     * Same flow as checkIMActivationStatus, except that the not-activated branch can also be
     * replaced by a caller action and there is no login check before the reload.
     */
    public static void checkImActivationStatusForPM(@NonNull Context context, Runnable notActivatedAction, Runnable activatedAction) {
        if (context == null) return;

        TUtil.log(TAG, "checkImActivationStatusForPM start...");

        MyInfoManager.getInstance(context).reload(new MyInfoManager.Callbacks() {
            @Override
            public void onSyncDone(boolean isSuccess, TMemberWrapper tMemberWrapper, VolleyError error) {
                if (context == null) return;
                if (tMemberWrapper == null) return;
                if (isSuccess) {
                    TMember tMember = tMemberWrapper.getMember();
                    if (tMember != null) {
                        String status = tMember.getNeardImStatus();
                        String url    = tMember.getNeardImActionUrl();
                        switch (status) {
                            case "0":
                            case "1":
                                // A supplied not-activated action replaces opening the activation
                                // page and also skips the success log.
                                if (notActivatedAction != null) {
                                    TUtil.log(TAG, "checkImActivationStatusForPM NOT ACTIVATED, run custom action!");
                                    try {
                                        notActivatedAction.run();
                                    } catch (Exception e) {
                                        TUtil.printException(e);
                                    }
                                    return;
                                } else {
                                    // 未啟用狀態 -> 開啟網頁
                                    if (url != null && ! url.contains("webcard=1")) {
                                        url = CommonHelpers.concat3(url, url.contains("?") ? "&" : "?", "webcard=1");
                                    }
                                    if (context instanceof Activity && !TextUtils.isEmpty(url)) {
                                        Activity activity = (Activity) context;
                                        NaviManager.handleUrl(activity, url, null, false);
                                    }
                                }
                                break;
                            case STATUS_ACTIVATED:
                                if (activatedAction != null) {
                                    TUtil.log(TAG, "checkImActivationStatusForPM STATUS_ACTIVATED, run custom action!");
                                    try {
                                        activatedAction.run();
                                    } catch (Exception e) {
                                        TUtil.printException(e);
                                    }
                                    return;
                                } else {
                                    if (context instanceof Activity) {
                                        Activity activity = (Activity) context;
                                        openAppIfApplicable(activity);
                                    }
                                    TUtil.log(TAG, "checkImActivationStatusForPM STATUS_ACTIVATED, jump to nearD app!");
                                }
                                break;
                        }

                        LogStringHelpers.logConcatenatedMessage("checkImActivationStatusForPM SUCCESS, status[", status, "] URL:>", url, TAG);
                    }
                } else {
                    CommonHelpers.logErrorConcat2("checkImActivationStatusForPM ERROR: ", VolleyErrorHelper.getMessage(error, context), TAG);
                }
            }
        }, TAG);
    }

    /**
     * 用於檢查在發送短訊時的 IM 啟用狀態
     */
    public static void checkImActivationStatusForPMSend(@NonNull Activity context, String action, String targetUid) {
        // For sending a private message: instead of navigating directly, each status shows a
        // confirmation dialog, and navigation happens only if the user confirms. targetUid is the
        // chat partner opened when the account is already activated.
        if (context == null) return;

        TUtil.log(TAG, "checkImActivationStatusForPMSend start...");

        MyInfoManager.getInstance(context).reload(new MyInfoManager.Callbacks() {
            @Override
            public void onSyncDone(boolean isSuccess, TMemberWrapper tMemberWrapper, VolleyError error) {
                if (context == null) return;
                if (tMemberWrapper == null) return;
                if (isSuccess) {
                    TMember tMember = tMemberWrapper.getMember();
                    if (tMember != null) {
                        String status = tMember.getNeardImStatus();
                        String url    = tMember.getNeardImActionUrl();
                        switch (status) {
                            case "0":
                            case "1":{
                                if (context == null) return;
                                // Confirming opens the activation page with webcard=1 added by the
                                // same rule as above; cancelling only dismisses the dialog.
                                new AlertDialog.Builder(context)
                                        .setMessage(context.getString(R.string.xd_pm_neard_im_activation))
                                        .setPositiveButton(R.string.xd_general_confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // 未啟用狀態 -> 開啟網頁
                                                String actionUrl = url;
                                                if (actionUrl != null && ! actionUrl.contains("webcard=1")) {
                                                    actionUrl = CommonHelpers.concat3(url, url.contains("?") ? "&" : "?", "webcard=1");
                                                }
                                                if (! TextUtils.isEmpty(actionUrl)) {
                                                    NaviManager.handleUrl(context, actionUrl, null, false);
                                                }
                                            }
                                        })
                                        .setNegativeButton(R.string.xd_general_cancel, null)
                                        .show();
                                break;
                            }
                            case STATUS_ACTIVATED:{
                                if (context == null) return;
                                String message = context.getString(R.string.xd_pm_neard_im_open);
                                // Confirming resolves and opens the chatroom for targetUid through
                                // gotoChatroomByUid, which also applies the feature flag check.
                                DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        NeardIMUtil.gotoChatroomByUid(context, targetUid);
                                    }
                                };
                                // For the "forward" action the message says forwarding is
                                // disabled, and the confirm button gets a null listener, so it
                                // only dismisses the dialog.
                                if ("forward".equals(action)) {
                                    message = context.getString(R.string.xd_pm_neard_im_forward_disabled);
                                    buttonListener = null;
                                }
                                new AlertDialog.Builder(context)
                                        .setMessage(message)
                                        .setPositiveButton(R.string.xd_general_confirm, buttonListener)
                                        .setNegativeButton(R.string.xd_general_cancel, null)
                                        .show();
                                CommonHelpers.logConcat2("checkImActivationStatusForPMSend STATUS_ACTIVATED, pmAction: ", action, TAG);
                                break;
                            }
                        }

                        LogStringHelpers.logConcatenatedMessage("checkImActivationStatusForPMSend SUCCESS, status[", status, "] URL:>", url, TAG);
                    }
                } else {
                    CommonHelpers.logErrorConcat2("checkImActivationStatusForPMSend ERROR: ", VolleyErrorHelper.getMessage(error, context), TAG);
                }
            }
        }, TAG);
    }

    /**
     * Launches the nearD app using its launch intent in a new task. A null intent, or any
     * exception while resolving or starting it, sends the user to the Play Store page in the
     * in-app browser.
     */
    private static void openAppIfApplicable(Activity activity) {
        String packageUri = PACKAGE_NEARD;
        try {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageUri);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else {
                TUtil.logError(TAG, "openAppIfApplicable() No app installed, redirect to app store!");
                gotoAppStore(activity);
            }
        } catch (Exception e) {
            TUtil.logError(TAG, "openAppIfApplicable() No app installed #2, redirect to app store!");
            gotoAppStore(activity);
        }
    }

    /**
     * 透過傳入的聊天室 ID 轉換成完整連結
     */
    private static String getChatroomLink(Context context, String roomId) {
        // Returns null for a null context or an empty room id, and lambdaOpenChatroomLink then
        // stops without feedback.
        if (context == null || TextUtils.isEmpty(roomId)) {
            return null;
        }
        String urlBase = URL_BASE_CHATROOM;
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(PACKAGE_NEARD);
        // A non-null launch intent is used as the test that the nearD package is installed.
        if (intent != null) {
            // 有安裝，則直接透過 CUSTOM URL SCHEME 前往，否則請使用者先至 APP STORE 下載
            urlBase = CUSTOM_URL_SCHEME_NEARD_CHATROOM;
        }
        return String.format(urlBase, StringCodec.urlencode(TUtil.Null2Str(roomId)));
    }

    private static void gotoAppStore(Activity activity) {
        // Builds the Play Store details page for whichever package PACKAGE_NEARD holds, and opens
        // it in the in-app browser.
        String url = "https://play.google.com/store/apps/details?id=" + PACKAGE_NEARD;
        NaviManager.viewInAppBrowser(activity, url);
    }

    /**
     * Target of the Runnable from createRunnableGoToChatroomByUid.
     */
    public static void gotoChatroomByUidSafe(Activity activity, String targetUid) {
        if (activity == null) return;
        gotoChatroomByUid(activity, targetUid);
    }

    /**
     * 透過對方的 UID 來前往 IM 聊天室
     */
    public static void gotoChatroomByUid(Activity activity, String targetUid) {
        // An empty uid or a null activity returns before the feature check or any request.
        if (activity == null || TextUtils.isEmpty(targetUid)) return;
        // Gated on the "nd_im_system" feature flag; when the flag is off, the call returns
        // silently with no request and no message.
        if (! isFeatureOn(activity)) {
            return; // feature off
        }
        // The room id for the target uid comes from the server; a successful response goes to
        // lambdaOpenChatroomLink, and an error shows a dialog.
        TPhoneService.newInstance(TAG).getPmNeardRoomIdByUid(
                tPmNeardRoomIdWrapper -> lambdaOpenChatroomLink(activity, targetUid, tPmNeardRoomIdWrapper),
                error -> lambdaShowChatroomError(activity, error),
                targetUid
        );
    }

    public static boolean isFeatureOn(@NonNull Context context) {
        boolean isFeatureOn = FeatureManager.shouldFeatureOn(context, "nd_im_system");
        CommonHelpers.logConcatBoolean("isFeatureOn: ", isFeatureOn, TAG);
        return isFeatureOn;
    }

    private static void lambdaOpenChatroomLink(Activity activity, String toUid, TPmNeardRoomIdWrapper tPmNeardRoomIdWrapper) {
        if (activity == null || tPmNeardRoomIdWrapper == null) return;

        String url = getChatroomLink(activity, tPmNeardRoomIdWrapper.getRoomId());
        if (null == url) {
            return;
        }
        // An http prefix means getChatroomLink found no installed app, so the user is sent to the
        // store, and that https link itself is never opened. A custom-scheme link is opened with
        // ACTION_VIEW.
        if (url.startsWith("http")) {
            gotoAppStore(activity);
        } else {
            Intent openURL = new Intent(Intent.ACTION_VIEW);
            openURL.setData(Uri.parse(url));
            activity.startActivity(openURL);
        }

        LogStringHelpers.logConcatenatedMessage("gotoChatroomByUid(", toUid, ") URL:>", url, TAG);
    }

    private static void lambdaShowChatroomError(Activity activity, VolleyError error) {
        AppUtil.showSimpleErrorDialog(activity, error);
    }

    /**
     * status is "-1" with a null member and null actionUrl when the lookup returned nothing or
     * failed.
     */
    public interface OnImActivationStatusCheckCallback {
        void onStatusChecked(TMember member, String status, String actionUrl);
    }

    /**
     * Public wrapper so callers that request the room id themselves can reuse the same link
     * handling.
     */
    public static void openChatroomLink(Activity activity, String toUid, TPmNeardRoomIdWrapper wrapper) {
        lambdaOpenChatroomLink(activity, toUid, wrapper);
    }

    /**
     * Public wrapper that reuses the same error dialog as gotoChatroomByUid.
     */
    public static void handleRequestError(Activity activity, VolleyError error) {
        lambdaShowChatroomError(activity, error);
    }
}
