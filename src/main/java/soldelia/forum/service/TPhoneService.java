/*
 * Builds the forum client's API calls on top of AuthApis and puts them on the shared request
 * queue. Most methods follow one pattern: start a parameter map from putCommonApiParams with a
 * class/action pair, add the call's own fields, wrap the map in a Gson-backed request typed to the
 * expected wrapper, enqueue it, and return it so the caller can cancel it. Results and failures
 * are delivered to the Response.Listener and ErrorListener the caller passes in. Post, edit,
 * reply, avatar and one register call switch to multipart when a local image is involved, and they
 * throw FileNotFoundException before anything is queued if the file cannot be produced. A few
 * static helpers build client-side status errors, check a wrapper's integrity flag and log the
 * fire-and-forget UTM pings. The request tag chosen at construction is the only instance state
 * this class sets.
 */
package soldelia.forum.service;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import soldelia.forum.ads.NWAdManager;
import soldelia.forum.app.BaseApplication;
import soldelia.forum.app.post.PostWebViewManager;
import soldelia.forum.dto.TAchievementWrapper;
import soldelia.forum.dto.TAdConfigWrapper;
import soldelia.forum.dto.TAllForumsTreeWrapper;
import soldelia.forum.dto.TAttachment;
import soldelia.forum.dto.TAvatarOverlayWrapper;
import soldelia.forum.dto.TBanMemberDaysWrapper;
import soldelia.forum.dto.TBuddyListWrapper;
import soldelia.forum.dto.TCandyRewardsWrapper;
import soldelia.forum.dto.TConfigCheckWrapper;
import soldelia.forum.dto.TConfigHomepageTabsWrapper;
import soldelia.forum.dto.TConfigSettingWrapper;
import soldelia.forum.dto.TConfigSmiliesWrapper;
import soldelia.forum.dto.TCreatePostWrapper;
import soldelia.forum.dto.TDeleteAccountWrapper;
import soldelia.forum.dto.TExtendReadingWrapper;
import soldelia.forum.dto.TFeatureWrapper;
import soldelia.forum.dto.TForumDetailsWrapper;
import soldelia.forum.dto.TForumUserRightWrapper;
import soldelia.forum.dto.TGiftWrapper;
import soldelia.forum.dto.TGroupHotTopicsWrapper;
import soldelia.forum.dto.THiddenPostByTACheckWrapper;
import soldelia.forum.dto.THomeExploreWrapper;
import soldelia.forum.dto.THomeGidHotTopicsWrapper;
import soldelia.forum.dto.THomeLatestFeedWrapper;
import soldelia.forum.dto.THomeNewsWrapper;
import soldelia.forum.dto.THomePersonalizedWrapper;
import soldelia.forum.dto.THomeTopicsWrapper;
import soldelia.forum.dto.TIapGetSkusWrapper;
import soldelia.forum.dto.TIapVerifyPaymentWrapper;
import soldelia.forum.dto.TImageWrapper;
import soldelia.forum.dto.TLatestThreadWrapper;
import soldelia.forum.dto.TLiveWrapper;
import soldelia.forum.dto.TLocationWrapper;
import soldelia.forum.dto.TMagicItemAction;
import soldelia.forum.dto.TMagicItemUseWrapper;
import soldelia.forum.dto.TMagicItemsWrapper;
import soldelia.forum.dto.TMagicListMyThreadsWrapper;
import soldelia.forum.dto.TMagicLogWrapper;
import soldelia.forum.dto.TMagicUserWrapper;
import soldelia.forum.dto.TMemberSystemAvatarsWrapper;
import soldelia.forum.dto.TMemberWrapper;
import soldelia.forum.dto.TMissionListWrapper;
import soldelia.forum.dto.TModFrequentForumsWrapper;
import soldelia.forum.dto.TModRateListWrapper;
import soldelia.forum.dto.TModReasonWrapper;
import soldelia.forum.dto.TMyBlocksWrapper;
import soldelia.forum.dto.TMyBookmarkWrapper;
import soldelia.forum.dto.TMyCoinsTransactionWrapper;
import soldelia.forum.dto.TMyIdentityWrapper;
import soldelia.forum.dto.TMyJoinedVoteWrapper;
import soldelia.forum.dto.TMyPostsWrapper;
import soldelia.forum.dto.TMySubscribedPlansWrapper;
import soldelia.forum.dto.TMyThreadWrapper;
import soldelia.forum.dto.TMyVoteWrapper;
import soldelia.forum.dto.TNextRewardTimeWrapper;
import soldelia.forum.dto.TNotificationBannerWrapper;
import soldelia.forum.dto.TNotificationSettingWrapper;
import soldelia.forum.dto.TNotificationWrapper;
import soldelia.forum.dto.TPmNeardRoomIdWrapper;
import soldelia.forum.dto.TPmPrepareWrapper;
import soldelia.forum.dto.TPmViewWrapper;
import soldelia.forum.dto.TPmWrapper;
import soldelia.forum.dto.TPoll;
import soldelia.forum.dto.TPollWrapper;
import soldelia.forum.dto.TPostEditWrapper;
import soldelia.forum.dto.TPostExternalSourceWrapper;
import soldelia.forum.dto.TPostListWrapper;
import soldelia.forum.dto.TPreviewWrapper;
import soldelia.forum.dto.TQCloudVideoSignatureWrapper;
import soldelia.forum.dto.TQuoteWrapper;
import soldelia.forum.dto.TQuickRegisterWrapper;
import soldelia.forum.dto.TRecipientsWrapper;
import soldelia.forum.dto.TRedeemStoreDetailsWrapper;
import soldelia.forum.dto.TRedeemStoreTypeItemWrapper;
import soldelia.forum.dto.TRedeemStoreTypesWrapper;
import soldelia.forum.dto.TMemberLoginWrapper;
import soldelia.forum.dto.TSuggestUsernameWrapper;
import soldelia.forum.dto.TRankTopicsWrapper;
import soldelia.forum.dto.TReadingProgressWrapper;
import soldelia.forum.dto.TRemoteSettingWrapper;
import soldelia.forum.dto.TReplyPostWrapper;
import soldelia.forum.dto.TReportCategoryWrapper;
import soldelia.forum.dto.TSearchWrapper;
import soldelia.forum.dto.TShareAddedWrapper;
import soldelia.forum.dto.TSinglePostWrapper;
import soldelia.forum.dto.TStatus;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThematicThreadsWrapper;
import soldelia.forum.dto.TThreadCandyHighlightsWrapper;
import soldelia.forum.dto.TThreadWrapper;
import soldelia.forum.dto.TTodayWrapper;
import soldelia.forum.dto.TTopFollowersMemberWrapper;
import soldelia.forum.dto.TUid2Wrapper;
import soldelia.forum.dto.TUserFollowingWrapper;
import soldelia.forum.dto.TUserInfoWrapper;
import soldelia.forum.dto.TUserNameTagWrapper;
import soldelia.forum.dto.TUwantsTvDetailsWrapper;
import soldelia.forum.dto.TUwantsVideoListWrapper;
import soldelia.forum.dto.TVideoChannelWrapper;
import soldelia.forum.dto.TVideoExceptionListWrapper;
import soldelia.forum.dto.TVideoStatusWrapper;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.ApiParamFrom;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.IForumConstant;
import soldelia.forum.util.NWUuidManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.volley.request.NWStringRequest;
import soldelia.volley.request.multipart.MultipartRequestParams;

import unnamed.CommonHelpers;
import unnamed.MultiListener;
import unnamed.MixedValueHelpers;
import unnamed.LogStringHelpers;
import unnamed.VolleyCallbackAdapter;

public class TPhoneService extends AuthApis {
    /**
     * Fallback tag used when the constructor receives null, and the log tag for logUtmFailureBody
     * and logUTM's skip message. Requests carrying a tag can be cancelled together with Volley's
     * RequestQueue.cancelAll(tag).
     */
    public static final String REQUEST_TAG = "TPhoneService";

    /**
     * Stores the caller's tag in the inherited mRequestTag. A null argument falls back to
     * REQUEST_TAG, so the field is never null after construction. logUTM stamps its request with
     * this field explicitly.
     */
    public TPhoneService(Object requestTag) {
        mRequestTag = (requestTag == null) ? REQUEST_TAG : requestTag;
    }

    /**
     * Static factory with the same null-to-REQUEST_TAG rule as the constructor. It returns a fresh
     * instance on every call, so two services made this way share no tag unless the same object is
     * passed to both.
     */
    public static TPhoneService newInstance(Object requestTag) {
        return new TPhoneService(requestTag);
    }

    /**
     * Builds an error object in the same shape code elsewhere reads from the server: a TStatus
     * with type "error" and the given code and message, with the wrapper attached through
     * setObject. Nothing is thrown or queued here. The caller decides whether to pass the result
     * to an ErrorListener or to inspect it directly.
     */
    public static NWServiceStatusError createCustomServiceStatusError(String code, String message, TStatusWrapper dataWrapper) {
        NWServiceStatusError retErr = new NWServiceStatusError();
        TStatus tstatus = new TStatus();
        tstatus.setType("error");
        tstatus.setCode(code);
        tstatus.setMessage(message);
        retErr.setTstatus(tstatus);
        retErr.setObject(dataWrapper);
        return retErr;
    }

    /**
     * Only an explicit false from isDataIntegrity() makes a wrapper invalid. Traced: null wrapper
     * → true; flag null → true; Boolean.TRUE → true; Boolean.FALSE → false. A caller that treats
     * false as "discard this response" therefore keeps any wrapper whose JSON left the flag out.
     */
    public static boolean isDataValid(TStatusWrapper dataWrapper) {
        // A null wrapper counts as valid here, so callers that need a non-null response must check
        // for null themselves before using it.
        if (dataWrapper == null) return true; // Nothing to check.
        Boolean dataIntegrity = dataWrapper.isDataIntegrity();
        // The null test has to come before the auto-unboxing. Unboxing a null Boolean on its own
        // would throw a NullPointerException for any response without the flag.
        return (dataIntegrity == null) || dataIntegrity;
    }

    /**
     * Static public entry point for logging a successful UTM ping, so callbacks without a service
     * instance can log. The work is done in the private body below.
     */
    public static void logUtmSuccess(String requestUrl, String response) {
        logUtmSuccessBody(requestUrl, response);
    }

    /**
     * Hands the prefix, URL, separator and response text to LogStringHelpers.logJoined in that
     * order, with the class name as the final argument.
     */
    private static void logUtmSuccessBody(String requestUrl, String response) {
        LogStringHelpers.logJoined("  >> logUTM() SUCCESS, URL:>", requestUrl, ", response: ", response, "TPhoneService");
    }

    /**
     * Static counterpart for a failed UTM ping. It delegates to the private body, which turns the
     * VolleyError into readable text.
     */
    public static void logUtmFailure(String requestUrl, VolleyError error) {
        logUtmFailureBody(requestUrl, error);
    }

    /**
     * The error text comes from VolleyErrorHelper.getMessage with the application context. Unlike
     * the success path, it is logged through TUtil.logError under REQUEST_TAG.
     */
    private static void logUtmFailureBody(String requestUrl, VolleyError error) {
        TUtil.logError(REQUEST_TAG, "  >> logUTM() FAIL, URL:>" + requestUrl + ", error: " + VolleyErrorHelper.getMessage(error, BaseApplication.getAppContext()));
    }

    /**
     * Adds one buddy through my/my_buddylist_add. mode is fixed to "add" and the id is sent as
     * newbuddyid. The reply is a plain TStatusWrapper; deleteBuddy undoes this by sending the id
     * as delete[0].
     */
    public Request<?> addBuddy(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String newBuddyId) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "my", "action", "my_buddylist_add");
        params.put("mode", "add");
        params.put("newbuddyid", newBuddyId);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Blocks a user by uid. The forum and thread scope are optional: blockfid and blocktid are
     * added only when AppUtil.isValidStr accepts them, so a call with both absent sends uid alone.
     * deleteMyBlockUser later removes the block by uid only.
     */
    public Request<?> addMyBlockUser(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String uid, String fid, String tid) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "my", "action", "my_blocks_add");
        params.put("uid", uid);
        if (AppUtil.isValidStr(fid)) {
            params.put("blockfid", fid);
        }
        if (AppUtil.isValidStr(tid)) {
            params.put("blocktid", tid);
        }
        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Adds a bookmark through my/my_bookmarks_add. All five fields are put unconditionally, even
     * when an argument is null. The request is handed to retryAndAdd instead of being added to the
     * queue directly.
     */
    public Request<?> addMyBookmark(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String type, String tid, String fid, String pid, String subscribeAuthorOnly) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "my", "action", "my_bookmarks_add");
        params.put("type", type);
        params.put("tid", tid);
        params.put("fid", fid);
        params.put("pid", pid);
        params.put("subscribe_author_only", subscribeAuthorOnly);
        Request req = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        // retryAndAdd takes the place of getRequestQueue().add here. It receives a 60000 timeout,
        // 0 retries and a 1f multiplier (the same figures other methods pass to
        // DefaultRetryPolicy) and the request twice. The same request object is returned to the
        // caller.
        CommonHelpers.retryAndAdd(60000, 0, 1f, req, req);
        return req;
    }

    /**
     * Adds home shortcuts. Each list entry becomes add[i] with a zero-based i, e.g. ["5","9"]
     * gives add[0]=5 and add[1]=9. A null list sends no add keys, only the common and class/action
     * parameters. deleteShortCut and replaceShortCut use the same indexing with their own prefix.
     */
    public Request<?> addShortCut(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, ArrayList<String> addList) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "personalize", "action", "add_quicklink");
        if (addList != null) {
            for (int i = 0; i < addList.size(); i++) {
                String key = LogStringHelpers.buildIntString("add[", i, "]");
                params.put(key, addList.get(i));
            }
        }
        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Site-wide ban by username through admin/banmember. bannew and banexpirynew are passed as
     * given, and remark is added only when isValidStr accepts it. adminBanMemberByFid differs: it
     * targets a member through a post location instead of a name.
     */
    public Request<?> adminBanMember(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String bannew, String banExpiryNew, String username, String reason, String remark) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "admin", "action", "banmember");
        params.put("bannew", bannew);
        params.put("banexpirynew", banExpiryNew);
        params.put("username", username);
        params.put("reason", reason);
        if (AppUtil.isValidStr(remark)) {
            params.put("remark", remark);
        }

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Forum-level ban that identifies the member by where they posted (tid, pid, page) rather than
     * by username. Those three go through TUtil.Null2Str first, while banexpirynew and reason are
     * put as given. remark stays optional.
     */
    public Request<?> adminBanMemberByFid(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String tid, String pid, String page, String banExpiryNew, String reason, String remark) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "admin", "action", "fid_ban_member");
        params.put("tid", TUtil.Null2Str(tid));
        params.put("pid", TUtil.Null2Str(pid));
        params.put("page", TUtil.Null2Str(page));
        params.put("banexpirynew", banExpiryNew);
        params.put("reason", reason);
        if (AppUtil.isValidStr(remark)) {
            params.put("remark", remark);
        }
        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Bumps or un-bumps a thread: isbump is "1" for true and "0" for false. The moderation calls
     * here share one shape: reason is always put, remark only when isValidStr accepts it, and
     * sendreasonpm as given.
     */
    public Request<?> adminBumpPost(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, boolean isBump, String fid, String tid, String reason, String sendReasonPm, String remark) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "admin", "action", "bump_post");
        params.put("isbump", isBump ? "1" : "0");
        params.put("fid", fid);
        params.put("tid", tid);
        params.put("reason", reason);
        if (AppUtil.isValidStr(remark)) {
            params.put("remark", remark);
        }
        params.put("sendreasonpm", sendReasonPm);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Closes or reopens a thread through admin/close_thread: close is "1" when isClose is true,
     * otherwise "0". The thread is named by tid, with the usual reason, optional remark and
     * sendreasonpm.
     */
    public Request<?> adminCloseThread(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, boolean isClose, String tid, String fid, String reason, String sendReasonPm, String remark) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "admin", "action", "close_thread");
        params.put("close", isClose ? "1" : "0");
        params.put("tid", tid);
        params.put("reason", reason);
        if (AppUtil.isValidStr(remark)) {
            params.put("remark", remark);
        }
        params.put("sendreasonpm", sendReasonPm);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Applies a highlight colour through admin/highlight. The colour is sent by name as
     * highlight_color_name. Unlike the other moderation calls, it carries no reason, remark or
     * sendreasonpm.
     */
    public Request<?> adminHighlightThread(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String fid, String tid, String highlightColorName) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "admin", "action", "highlight");
        params.put("fid", fid);
        params.put("tid", tid);
        params.put("highlight_color_name", highlightColorName);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Rates a post through admin/rate with the score as the string score1, plus pid and tid. The
     * reason, optional remark and sendreasonpm follow the shared moderation shape.
     * getAdminRateList fetches the list this screen offers.
     */
    public Request<?> adminRatePost(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String score1, String tid, String pid, String reason, String sendReasonPm, String remark) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "admin", "action", "rate");
        params.put("score1", score1);
        params.put("pid", pid);
        params.put("tid", tid);
        params.put("reason", reason);
        if (AppUtil.isValidStr(remark)) {
            params.put("remark", remark);
        }
        params.put("sendreasonpm", sendReasonPm);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Moves a thread to trash through admin/move_to_trash. Unlike most admin calls here, the
     * request is handed to retryAndAdd instead of getRequestQueue().add.
     */
    public Request<?> adminRemoveThread(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String fid, String tid, String reason, String sendReasonPm, String remark) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "admin", "action", "move_to_trash");
        params.put("fid", fid);
        params.put("tid", tid);
        params.put("reason", reason);
        if (AppUtil.isValidStr(remark)) {
            params.put("remark", remark);
        }
        params.put("sendreasonpm", sendReasonPm);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        // The raw Request alias only changes the static type passed to retryAndAdd; the same
        // object is enqueued and returned.
        Request req = gsonReq;
        CommonHelpers.retryAndAdd(60000, 0, 1f, req, req);
        return req;
    }

    /**
     * Shares admin/move with admin_move_thread but sends neither moveto nor sendreasonpm: only
     * tid, reason and the optional remark.
     */
    public Request<?> admin_move_focus_thread(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String tid, String reason, String remark) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "admin", "action", "move");
        params.put("tid", tid);
        params.put("reason", reason);
        if (AppUtil.isValidStr(remark)) {
            params.put("remark", remark);
        }

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Moves a thread through admin/move: moveto names the target and sendreasonpm is put as given.
     * Without moveto the request would match admin_move_focus_thread.
     */
    public Request<?> admin_move_thread(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String tid, String reason, String sendReasonPm, String moveTo, String remark) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "admin", "action", "move");
        params.put("tid", tid);
        params.put("reason", reason);
        if (AppUtil.isValidStr(remark)) {
            params.put("remark", remark);
        }
        params.put("sendreasonpm", sendReasonPm);
        params.put("moveto", moveTo);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Reports a hot-live JSON problem through errorlog/log_hotlive_json_error. The request carries
     * only the common and class/action parameters; the reply is a TStatusWrapper.
     */
    public Request<?> apiErrorLogHotLiveJsonError(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "errorlog", "action", "log_hotlive_json_error");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Uploads an API history blob for uid together with an authcode, using the Post variant of the
     * Gson request rather than ApiGsonRequest. All three values are put as given.
     */
    public Request<?> apiHistoryLog(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String uid, String apiHistory, String authcode) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "api_history_log");
        params.put("uid", uid);
        params.put("api_history", apiHistory);
        params.put("authcode", authcode);

        ApiGsonPostRequest gsonReq = new ApiGsonPostRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Bans or unbans posts in a thread with the banned flag as given. Each selected post becomes
     * topiclist[i] with a zero-based index, e.g. ["101","102"] gives topiclist[0]=101 and
     * topiclist[1]=102. A null or empty list adds no topiclist keys.
     */
    public Request<?> banPost(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String banned, String tid, ArrayList<String> topicList, String reason, String sendReasonPm, String remark) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "admin", "action", "banpost");
        params.put("banned", banned);
        params.put("tid", tid);
        params.put("reason", reason);
        if (AppUtil.isValidStr(remark)) {
            params.put("remark", remark);
        }
        if (topicList != null && !topicList.isEmpty()) {
            for (int i = 0; i < topicList.size(); i++) {
                params.put(LogStringHelpers.buildIntString("topiclist[", i, "]"), topicList.get(i));
            }
        }
        params.put("sendreasonpm", sendReasonPm);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Buys magic items through magic/shop with operation "buy". action must be non-null because
     * its getters are called without a check. The item id and count are always sent, and usetotid
     * is added only when getTid() is non-null.
     */
    public Request<?> buyMagicItems(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, TMagicItemAction action) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "magic", "action", "shop");
        params.put("operation", "buy");
        params.put("magicid", action.getMagicItemId());
        params.put("magicnum", action.getMagicItemCount());
        {
            String useToTid = action.getTid();

            // Optional params
            if (useToTid != null) {
                params.put("usetotid", useToTid);
            }
        }

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Records a share through my/my_shares_add with type, tid and fid as given. The reply is a
     * TShareAddedWrapper, not the plain status wrapper most write calls use.
     */
    public Request<?> calculate_share(Response.Listener<TShareAddedWrapper> listener, Response.ErrorListener errorListener, String type, String tid, String fid) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "my", "action", "my_shares_add");
        params.put("type", type);
        params.put("tid", tid);
        params.put("fid", fid);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TShareAddedWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Sent as the Post variant with an explicit DefaultRetryPolicy: 60000 ms timeout, 0 retries
     * and Volley's DEFAULT_BACKOFF_MULT of 1f. The change is attempted once, and a timeout reaches
     * errorListener after about a minute.
     */
    public Request<?> changeEmail(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String newEmail, String password, String questionId, String answer) {
        // Same member/info_update action as infoUpdateChangeEmailUwants: the new address goes
        // under emailnew and the current password under oldpassword. questionid "0" means no
        // security question was picked, so question and answer are sent only for an id above 0.
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "info_update");
        params.put("emailnew", newEmail);
        params.put("oldpassword", password);
        if (AppUtil.isValidStr(questionId) && !"0".equals(questionId)) {
            params.put("questionid", questionId);
            if (AppUtil.isValidStr(answer)) {
                params.put("answer", answer);
            }
        }
        // The security question itself is left unchanged.
        params.put("questionidnew", "-1");

        ApiGsonPostRequest gsonReq = new ApiGsonPostRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        gsonReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Asks through candy/check_receiver_eligibility whether candy can be given to the post
     * identified by tid and pid. Nothing is changed; the answer comes back as a TStatusWrapper.
     */
    public Request<?> checkCanUseCandyOnPost(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String tid, String pid) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "candy", "action", "check_receiver_eligibility");
        params.put("tid", tid);
        params.put("pid", pid);
        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Sends a GET to the caller's own URL rather than getBaseUrl(), with the common parameters and
     * the initial headers. The success callback goes through a StatusResponseListener built from
     * both listeners, and errorListener is also passed to the request directly.
     */
    public Request<?> checkVideoUrl(String url, Response.Listener<TVideoStatusWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = getInitCommonApiParams();

        NeoNWGsonRequest req = new NeoNWGsonRequest(Request.Method.GET, url,
                TVideoStatusWrapper.class, getInitHeaders(), params, new StatusResponseListener<TVideoStatusWrapper>(listener, errorListener), errorListener);
        getRequestQueue().add(req);
        return req;
    }

    /**
     * Fetches config/check_config with the advertising id and, when it can be mapped, the network
     * type. The request goes through retryAndAdd.
     */
    public Request<?> configCheckConfig(Response.Listener<TConfigCheckWrapper> listener, Response.ErrorListener errorListener, Context context) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "config", "action", "check_config");
        params.put("adid", NWUuidManager.getAdId());

        {
            // Turns the reported network class into the networktype value. "WIFI" becomes "wifi".
            // A class ending in "G" is kept as is, except "4G" on API level 29 (Q) or higher,
            // which becomes "4G5G". Example: "3G" on any level stays "3G", and "4G" below Q stays
            // "4G".
            String networkClass = AppUtil.getNetworkClass(BaseApplication.getAppContext());
            if (networkClass != null) {
                if ("WIFI".equals(networkClass)) {
                    networkClass = "wifi";
                } else if (networkClass.endsWith("G")) {
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && "4G".equals(networkClass)) {
                        networkClass = "4G5G";
                    }
                } else {
                    // Any other class clears the value, so no networktype key is sent. A null
                    // class from AppUtil.getNetworkClass skips the whole block, with the same
                    // result.
                    networkClass = null;
                }

                if (networkClass != null) {
                    params.put("networktype", networkClass);
                }
            }
        }

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TConfigCheckWrapper.class, params, listener, errorListener);
        Request req = gsonReq;
        CommonHelpers.retryAndAdd(60000, 0, 1f, req, req);
        return req;
    }

    /**
     * Reads the ban-duration choices through config/get_config with field fid_ban_member_days, as
     * the Post variant with a plain add. The other get_config readers below use ApiGsonRequest and
     * retryAndAdd.
     */
    public Request<?> configGetBanMemberDays(Response.Listener<TBanMemberDaysWrapper> listener, Response.ErrorListener errorListener) {

        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "config", "action", "get_config");
        params.put("field", "fid_ban_member_days");

        ApiGsonPostRequest gsonReq = new ApiGsonPostRequest(getBaseUrl(), TBanMemberDaysWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Reads the full forum tree through config/get_config with field "forum" into a
     * TAllForumsTreeWrapper. The request is handed to retryAndAdd.
     */
    public Request<?> configGetConfigForum(Response.Listener<TAllForumsTreeWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "config", "action", "get_config");
        params.put("field", "forum");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TAllForumsTreeWrapper.class, params, listener, errorListener);
        Request req = gsonReq;
        CommonHelpers.retryAndAdd(60000, 0, 1f, req, req);
        return req;
    }

    /**
     * Reads per-forum user rights through config/get_config with field forum_user_right. Same
     * request shape and retryAndAdd path as the forum tree reader.
     */
    public Request<?> configGetConfigForumUserRight(Response.Listener<TForumUserRightWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "config", "action", "get_config");
        params.put("field", "forum_user_right");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TForumUserRightWrapper.class, params, listener, errorListener);
        Request req = gsonReq;
        CommonHelpers.retryAndAdd(60000, 0, 1f, req, req);
        return req;
    }

    /**
     * Reads the home page tab configuration through config/get_config with field homepage_tabs
     * into a TConfigHomepageTabsWrapper, via retryAndAdd.
     */
    public Request<?> configGetConfigHomepageTabs(Response.Listener<TConfigHomepageTabsWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "config", "action", "get_config");
        params.put("field", "homepage_tabs");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TConfigHomepageTabsWrapper.class, params, listener, errorListener);
        Request req = gsonReq;
        CommonHelpers.retryAndAdd(60000, 0, 1f, req, req);
        return req;
    }

    /**
     * Reads general settings through config/get_config with field "setting" into a
     * TConfigSettingWrapper, via retryAndAdd.
     */
    public Request<?> configGetConfigSetting(Response.Listener<TConfigSettingWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "config", "action", "get_config");
        params.put("field", "setting");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TConfigSettingWrapper.class, params, listener, errorListener);
        Request req = gsonReq;
        CommonHelpers.retryAndAdd(60000, 0, 1f, req, req);
        return req;
    }

    /**
     * Creates a thread and picks one of two request forms. If any attachment has a path not
     * starting with "http", a multipart request carries every local image. Otherwise a form
     * request is sent with no attachment keys at all. Throws FileNotFoundException, before
     * anything is queued, when an image file cannot be produced.
     */
    public Request<?> createPost(Response.Listener<TCreatePostWrapper> listener, Response.ErrorListener errorListener, ArrayList<TAttachment> attachImgList, String fid, String typeId, List<String> typeIds, String subject, String message, boolean emailNotify, TPoll poll, String secHandPrice, String method, String methodDetail, String news_source_url) throws FileNotFoundException {
        // Local images are uploaded as multipart, otherwise a plain post request is sent
        String postNewThreadFidApiUrl = CommonHelpers.concat3(getBaseUrl(), "?class=post&action=newthread&fid=", fid); // include fid only

        // The outer loop only searches for the first local attachment. As soon as one is found,
        // the whole multipart request is built from the full list and returned, so at most one
        // request is created.
        if (!(attachImgList == null || attachImgList.isEmpty())) {
            int imgListCount = attachImgList.size();
            for (int i = 0; i < imgListCount; i++) {
                String imgPath = TUtil.Null2Str(attachImgList.get(i).getImagePath());
                // The "http" prefix also matches "https", so every remote image is skipped, and a
                // list made only of remote images falls through to the form request.
                if (imgPath != null && !imgPath.startsWith("http")) {
                    MultipartRequestParams params = new MultipartRequestParams();
                    // The common parameters go in first as text parts, so class, action and the
                    // thread fields put afterwards win on any shared key.
                    params.putTextAll(getInitCommonApiParams());

                    // Params
                    params.put("class", "post");
                    params.put("action", "newthread");
                    params.put("fid", fid);
                    params.put("subject", subject);
                    params.put("message", message);
                    params.put("emailnotify", emailNotify ? "1" : "0");

                    /* multi-type */
                    if(typeIds != null && typeIds.size()>0) {
                        String multiType ="";
                        for(int i1=0; i1<typeIds.size(); i1++){
                            multiType += typeIds.get(i1)+",";
                        }
                        params.put("multitypeid", multiType.substring(0,multiType.length() -1));
                    }else{
                        params.put("typeid", typeId);
                    }
                    /* multi-type */

                    if(news_source_url !=null){
                        params.put("news_source_url", news_source_url);
                    }
                    
                    // 2c2c
                    params.put("sec_hand_price", secHandPrice);
                    // Together with sec_hand_price, these are put on every call, null or not.
                    params.put("method", method);
                    params.put("method_detail", methodDetail);

                    // Poll
                    if (poll != null) {
                        // special is set to "1" when a poll is attached, and the five poll fields
                        // are copied from the TPoll getters as they are.
                        params.put("special", "1");
                        params.put("expiration", poll.getExpiration());
                        params.put("maxchoices", poll.getMaxchoices());
                        params.put("polloptions", poll.getPolloptionsStr());
                        params.put("multiplepoll", poll.getMultiple());
                        params.put("visiblepoll", poll.getVisiblepoll());
                    }

                    if (!(attachImgList == null || attachImgList.isEmpty())) {
                        int iAttachCount = attachImgList.size();
                        for (int j = 0; j < iAttachCount; j++) {
                            String imagePath = TUtil.Null2Str(attachImgList.get(j).getImagePath());
                            String imgid = TUtil.Null2Str(attachImgList.get(j).getId());
                            String imgDesc = TUtil.Null2Str(attachImgList.get(j).getDescriptions());
                            // isShowLocation holds the negation of the attachment's
                            // isShowLocation(). When it is true, the image id goes under
                            // local_hide_location; otherwise the location name goes under
                            // local_location_name.
                            boolean isShowLocation = !attachImgList.get(j).isShowLocation();
                            String userLocationName = TUtil.Null2Str(attachImgList.get(j).getLocationStr());
                            if (imagePath != null && !imagePath.startsWith("http")) {
                                File file;
                                // GIF files are uploaded from their original path; every other
                                // image is first written out by saveImageToJPEGFile. Both are
                                // labelled image/jpeg in the part below.
                                if (AppUtil.isGifUrl(imagePath)) {
                                    file = new File(imagePath);
                                } else {
                                    file = saveImageToJPEGFile(imagePath);
                                }
                                // Throwing here leaves the request unqueued, so neither listener
                                // is ever called. The caller has to catch the exception and report
                                // the failure itself.
                                if (file == null || !file.exists()) {
                                    throw new FileNotFoundException("No upload file found");
                                }
                                // Indices are the list position plus one, so remote entries leave
                                // gaps. Example: [remote, local] yields attach[2], attachperm[2],
                                // localid[2], attachdesc[2] and one location key with index 2, and
                                // nothing with index 1.
                                String key = LogStringHelpers.buildIntString("attach[", j + 1, "]");
                                params.put(key, file, "image/jpeg");
                                // attachperm is fixed at "0" for every uploaded image; localid
                                // carries the attachment's own id so the reply can be matched back
                                // to it.
                                params.put("attachperm[" + (j + 1) + "]", "0");
                                params.put("localid[" + (j + 1) + "]", imgid);
                                params.put("attachdesc[" + (j + 1) + "]", imgDesc);
                                if (isShowLocation) {
                                    params.put("local_hide_location[" + (j + 1) + "]", imgid);
                                } else {
                                    params.put("local_location_name[" + (j + 1) + "]", userLocationName);
                                }
                            }
                        }
                    }

                    // The attachment request receives the URL, which carries class, action and fid
                    // in its query, the multipart body, and a second fresh copy of the common
                    // parameters.
                    ApiAttachmentGsonRequest gsonReq = new ApiAttachmentGsonRequest(postNewThreadFidApiUrl, TCreatePostWrapper.class, params, listener, errorListener, getInitCommonApiParams());
                    // 60 s timeout and no retries: a multipart upload is attempted once and never
                    // resent automatically.
                    gsonReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
                    getRequestQueue().add(gsonReq);
                    return gsonReq;
                }
            }
        }

        // Reached when the list is null or empty or every path starts with "http". This form
        // request carries the thread fields but no attachment keys.
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "post", "action", "newthread");
        params.put("fid", fid);
        params.put("subject", subject);
        params.put("message", message);
        params.put("emailnotify", emailNotify ? "1" : "0");

        /* multi-type */
        if(typeIds != null && typeIds.size()>0) {
            String new_multitypeid ="";
            for(int i=0; i<typeIds.size(); i++){
                new_multitypeid += typeIds.get(i)+",";
            }
            params.put("multitypeid", new_multitypeid.substring(0,new_multitypeid.length() -1));
        }else{
            params.put("typeid", typeId);
        }
        /* multi-type */

        if(news_source_url !=null){
            params.put("news_source_url", news_source_url);
        }

        // 2c2c
        params.put("sec_hand_price", secHandPrice);
        params.put("method", method);
        params.put("method_detail", methodDetail);

        // Poll
        if (poll != null) {
            params.put("special", "1");
            params.put("expiration", poll.getExpiration());
            params.put("maxchoices", poll.getMaxchoices());
            params.put("polloptions", poll.getPolloptionsStr());
            params.put("multiplepoll", poll.getMultiple());
            params.put("visiblepoll", poll.getVisiblepoll());
        }

        // The URL keeps fid in its query while the body repeats it. The 60000/0/1f policy matches
        // the multipart branch.
        ApiGsonPostRequest gsonReq = new ApiGsonPostRequest(postNewThreadFidApiUrl, TCreatePostWrapper.class, params, listener, errorListener);
        gsonReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Applies for account deletion, with the emailed one-time code sent as emailverify and a
     * reason only when isValidStr accepts it. otp is annotated non-null.
     */
    public Request<?> deleteAccountApply(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, @NonNull String otp, String reason) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "delete_account_apply");
        params.put("emailverify", otp);
        if (AppUtil.isValidStr(reason)) {
            params.put("reason", reason);
        }

        ApiGsonPostRequest gsonReq = new ApiGsonPostRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        Request req = gsonReq;
        // configureRequestQueue receives the request, IMMEDIATE priority and the 60000/0/1f retry
        // figures, and the request is added through what it returns. Volley serves higher-priority
        // waiting requests first, and IMMEDIATE is its highest level.
        CommonHelpers.configureRequestQueue(req, com.android.volley.Request.Priority.IMMEDIATE, 60000, 0, 1f).add(req);
        return req;
    }

    /**
     * Cancels a pending deletion through member/delete_account_cancel, with priority and retry
     * policy set on the request directly (IMMEDIATE, 60000/0/1f) before a plain add.
     */
    public Request<?> deleteAccountCancel(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "delete_account_cancel");

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        req.setPriority(Request.Priority.IMMEDIATE);
        req.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        getRequestQueue().add(req);
        return req;
    }

    /**
     * Checks the deletion state through member/delete_account_check into a TDeleteAccountWrapper,
     * configured like deleteAccountCancel: IMMEDIATE priority, one 60 s attempt.
     */
    public Request<?> deleteAccountCheck(Response.Listener<TDeleteAccountWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "delete_account_check");

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), TDeleteAccountWrapper.class, params, listener, errorListener);
        req.setPriority(Request.Priority.IMMEDIATE);
        req.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        getRequestQueue().add(req);
        return req;
    }

    /**
     * Removes one buddy by sending the id under the single key delete[0]. A list is never built
     * here, so only one buddy goes per call.
     */
    public Request<?> deleteBuddy(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String deleteBuddyId) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "my", "action", "my_buddylist_delete");
        params.put("delete[0]", deleteBuddyId);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Removes a block by uid alone. Any forum or thread scope sent by addMyBlockUser is not
     * repeated.
     */
    public Request<?> deleteMyBlockUser(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String uid) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "my", "action", "my_blocks_delete");
        params.put("uid", uid);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Deletes bookmarks of one type. Each id becomes delete[i] with a zero-based i, and a null
     * list sends type alone. The request goes through retryAndAdd, like addMyBookmark.
     */
    public Request<?> deleteMyBookmark(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String type, ArrayList<String> idList) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "my", "action", "my_bookmarks_delete");
        params.put("type", type);
        if (idList != null) {
            for (int i = 0; i < idList.size(); i++) {
                String key = LogStringHelpers.buildIntString("delete[", i, "]");
                params.put(key, idList.get(i));
            }
        }

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        Request req = gsonReq;
        CommonHelpers.retryAndAdd(60000, 0, 1f, req, req);
        return req;
    }

    /**
     * Deletes one message from a folder. The id goes under delete[1], while deletePmIds numbers
     * its keys from delete[0].
     */
    public Request<?> deletePm(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String pmId, String folder) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "pm", "action", "pm_delete");
        params.put("folder", folder);
        params.put("delete[" + 1 + "]", pmId);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * deletePmIDList must be non-null: size() is called without a check. Each id becomes delete[i]
     * from zero, and an empty list sends only folder.
     */
    public Request<?> deletePmIds(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, ArrayList<String> deletePmIDList, String folder) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "pm", "action", "pm_delete");
        params.put("folder", folder);
        for (int i = 0; i < deletePmIDList.size(); i++) {
            String key = LogStringHelpers.buildIntString("delete[", i, "]");
            params.put(key, deletePmIDList.get(i));
        }

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Removes home shortcuts with zero-based delete[i] keys. A null list sends no delete keys.
     */
    public Request<?> deleteShortCut(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, ArrayList<String> deleteList) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "personalize", "action", "delete_quicklink");
        if (deleteList != null) {
            for (int i = 0; i < deleteList.size(); i++) {
                String key = LogStringHelpers.buildIntString("delete[", i, "]");
                params.put(key, deleteList.get(i));
            }
        }

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Drops owned magic items through magic/user with operation "drop" and the action's id and
     * count. action must be non-null, and no thread is involved.
     */
    public Request<?> dropMagicItems(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, TMagicItemAction action) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "magic", "action", "user");
        params.put("operation", "drop");
        params.put("magicid", action.getMagicItemId());
        params.put("magicnum", action.getMagicItemCount());

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Edits a post with the same multipart-or-form choice as createPost. Only the first local
     * attachment triggers multipart, and FileNotFoundException aborts before queueing.
     * Differences: tid and pid identify the post, existing attachments can be deleted through
     * deleteaid or have their location hidden, and no poll or source URL is sent.
     */
    public Request<?> editPost(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, ArrayList<TAttachment> attachImgList, String fid, String tid, String pid, String typeId, List<String> typeIds, String subject, String message, boolean emailNotify, ArrayList<String> deleteAidList, String secHandPrice, String method, String methodDetail, ArrayList<String> serverHideLocationList) throws FileNotFoundException {
        // Local images are uploaded as multipart, otherwise a plain post request is sent

        String emailNotifyStr = emailNotify ? "1" : "0";

        // The URL query carries fid, tid, pid and emailnotify, concatenated as given. Both
        // branches post to it, and the body repeats every one of them except fid.
        String editPostApiUrl = getBaseUrl() + "?class=post&action=edit&fid=" + fid + "&tid=" + tid + "&pid=" + pid + "&emailnotify=" + emailNotifyStr;
        if (!(attachImgList == null || attachImgList.isEmpty())) {
            int iAttachCount = attachImgList.size();
            for (int i = 0; i < iAttachCount; i++) {
                String imagePath = TUtil.Null2Str(attachImgList.get(i).getImagePath());
                if (imagePath != null && !imagePath.startsWith("http")) {
                    MultipartRequestParams params = new MultipartRequestParams();
                    params.putTextAll(getInitCommonApiParams());

                    // Params
                    params.put("class", "post");
                    params.put("action", "edit");
                    params.put("tid", tid);
                    params.put("pid", pid);
                    params.put("subject", subject);
                    params.put("message", message);
                    params.put("emailnotify", emailNotifyStr);

                    /* multi-type */
                    if (typeIds != null && typeIds.size()>0) {
                        String multiType ="";
                        for(int i1 = 0; i1<typeIds.size(); i1++){
                            multiType += typeIds.get(i1)+",";
                        }
                        params.put("multitypeid", multiType.substring(0,multiType.length() -1));
                    }else{
                        params.put("typeid", typeId);
                    }
                    /* multi-type */

                    // 2c2c
                    params.put("sec_hand_price", secHandPrice);
                    params.put("method", method);
                    params.put("method_detail", methodDetail);

                    // Attachments already on the server are removed by listing their ids as
                    // deleteaid[j] with a zero-based j, unlike the 1-based attach keys used for
                    // new uploads.
                    if (deleteAidList != null && deleteAidList.size() > 0) {
                        for (int j = 0; j < deleteAidList.size(); j++) {
                            String key = LogStringHelpers.buildIntString("deleteaid[", j, "]");
                            params.put(key, deleteAidList.get(j));
                        }
                    }

                    // Server-side attachments whose location should be hidden go under
                    // server_hide_location[j], also zero-based, independent of the new-image
                    // indices.
                    if (!(serverHideLocationList == null || serverHideLocationList.isEmpty())){
                        int size = serverHideLocationList.size();
                        for (int j = 0; j < size; j++){
                            String key = LogStringHelpers.buildIntString("server_hide_location[", j, "]");
                            params.put(key, serverHideLocationList.get(j));
                        }
                    }

                    // New local images are attached with the same rules as createPost: GIFs as
                    // they are, others converted to JPEG, remote paths skipped, and keys numbered
                    // by list position plus one.
                    if (!(attachImgList == null || attachImgList.isEmpty())) {
                        int size = attachImgList.size();
                        for (int j = 0; j < size; j++) {
                            String imgPath = TUtil.Null2Str(attachImgList.get(j).getImagePath());
                            String imgId = TUtil.Null2Str(attachImgList.get(j).getId());
                            String imgDesc = TUtil.Null2Str(attachImgList.get(j).getDescriptions());
                            // Same inversion as createPost: a false isShowLocation() sends
                            // local_hide_location with the image id, and true sends
                            // local_location_name.
                            boolean isShowLocation = !attachImgList.get(j).isShowLocation();
                            String userLocationName = TUtil.Null2Str(attachImgList.get(j).getLocationStr());
                            if (imgPath != null && !imgPath.startsWith("http")) {
                                File file;
                                if (AppUtil.isGifUrl(imgPath))
                                    file = new File(imgPath);
                                else
                                    file = saveImageToJPEGFile(imgPath);

                                // A missing converted file aborts the edit before queueing; the
                                // caller receives the exception instead of a listener call.
                                if (file == null || !file.exists())
                                    throw new FileNotFoundException("No upload file found");

                                String key = LogStringHelpers.buildIntString("attach[", j + 1, "]");
                                params.put(key, file, "image/jpeg");
                                params.put("attachperm[" + (j + 1) + "]", "0");
                                params.put("localid[" + (j + 1) + "]", imgId);
                                params.put("attachdesc[" + (j + 1) + "]", imgDesc);
                                if (isShowLocation) {
                                    params.put("local_hide_location[" + (j + 1) + "]", imgId);
                                }else {
                                    params.put("local_location_name[" + (j + 1) + "]", userLocationName);
                                }
                            }
                        }
                    }

                    ApiAttachmentGsonRequest gsonReq = new ApiAttachmentGsonRequest(editPostApiUrl, TStatusWrapper.class, params, listener, errorListener, getInitCommonApiParams());
                    gsonReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
                    getRequestQueue().add(gsonReq);
                    return gsonReq;
                }
            }
        }

        // The form branch still sends deleteaid and server_hide_location, so removing attachments
        // or hiding locations works without uploading anything new.
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "post", "action", "edit");
        params.put("tid", tid);
        params.put("pid", pid);
        params.put("subject", subject);
        params.put("message", message);
        params.put("emailnotify", emailNotifyStr);

        /* multi-type */
        if(typeIds != null && typeIds.size()>0) {
            String multiType ="";
            for(int i=0; i<typeIds.size(); i++){
                multiType += typeIds.get(i)+",";
            }
            params.put("multitypeid", multiType.substring(0,multiType.length()-1));
        }else{
            params.put("typeid", typeId);
        }
        /* multi-type */

        // 2c2c
        params.put("sec_hand_price", secHandPrice);
        params.put("method", method);
        params.put("method_detail", methodDetail);

        if(deleteAidList != null && deleteAidList.size()>0) {
            for(int j=0; j<deleteAidList.size(); j++){
                String key = LogStringHelpers.buildIntString("deleteaid[", j, "]");
                params.put(key, deleteAidList.get(j));
            }
        }

        if (!(serverHideLocationList == null || serverHideLocationList.isEmpty())){
            int size = serverHideLocationList.size();
            for (int i = 0; i < size; i++) {
                String key = LogStringHelpers.buildIntString("server_hide_location[", i, "]");
                params.put(key, serverHideLocationList.get(i));
            }
        }

        // Posted to the same URL as the multipart branch, with one 60 s attempt.
        ApiGsonPostRequest gsonReq = new ApiGsonPostRequest(editPostApiUrl, TStatusWrapper.class, params, listener, errorListener);
        gsonReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Marks the named tutorial as finished through member/finish_tutorial. The name is put as
     * given and the reply is a TStatusWrapper.
     */
    public Request<?> finishTutorial(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String tutorialName) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "finish_tutorial");
        params.put("tutorial_name", tutorialName);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Follows a user, recording where it happened through followfid and followtid. All three
     * values are put as given, and the request goes through retryAndAdd; unFollowuser reverses it.
     */
    public Request<?> followUser(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String newFollowId, String followFid, String followTid) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "my", "action", "my_follows_add");
        params.put("newfollowid", newFollowId);
        params.put("followfid", followFid);
        params.put("followtid", followTid);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        Request req = gsonReq;
        CommonHelpers.retryAndAdd(60000, 0, 1f, req, req);
        return req;
    }

    /**
     * Reads the ad configuration through config/get_config with field adconfig. suggest_type is
     * fixed at "m", and deviceMemSize is the device's total memory from TUtil, turned into text
     * with String.valueOf. Sent through retryAndAdd.
     */
    public Request<?> getAdConfig(Response.Listener<TAdConfigWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "config", "action", "get_config");
        params.put("field", "adconfig");
        params.put("suggest_type", "m");
        params.put("deviceMemSize", String.valueOf(TUtil.getDeviceTotalMemoryInMb()));

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TAdConfigWrapper.class, params, listener, errorListener);
        Request req = gsonReq;
        CommonHelpers.retryAndAdd(60000, 0, 1f, req, req);
        return req;
    }

    /**
     * Reads the moderator's frequent forums through config/get_config with field mod_freq_forums,
     * with a plain add.
     */
    public Request<?> getAdminModFrequentForumsList(Response.Listener<TModFrequentForumsWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "config", "action", "get_config");
        params.put("field", "mod_freq_forums");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TModFrequentForumsWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Fetches the rating options for adminRatePost through admin/ratelist into a
     * TModRateListWrapper.
     */
    public Request<?> getAdminRateList(Response.Listener<TModRateListWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "admin", "action", "ratelist");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TModRateListWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Fetches moderation reasons through admin/modreasons. operation narrows the list only when
     * isValidStr accepts it; otherwise the key is left out.
     */
    public Request<?> getAdminRmReasonList(Response.Listener<TModReasonWrapper> listener, Response.ErrorListener errorListener, String operation) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "admin", "action", "modreasons");

        // Optional
        if (AppUtil.isValidStr(operation)) {
            params.put("operation", operation);
        }

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TModReasonWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Lists avatar overlays through avatar_overlay/get_overlay. submitAvatarOverlay applies a
     * choice from this list by tab and overlay id.
     */
    public Request<?> getAvatarOverlay(Response.Listener<TAvatarOverlayWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "avatar_overlay", "action", "get_overlay");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TAvatarOverlayWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Lists the magic items usable as candy through magic/candy_items. useCandyMagicItem spends
     * one of them on a post.
     */
    public Request<?> getCandyMagicItems(Response.Listener<TMagicItemsWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "magic", "action", "candy_items");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TMagicItemsWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Reads the smiley groups through config/get_config with field smilies_groups, via
     * retryAndAdd.
     */
    public Request<?> getConfigSmiliesGroups(Response.Listener<TConfigSmiliesWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "config", "action", "get_config");
        params.put("field", "smilies_groups");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TConfigSmiliesWrapper.class, params, listener, errorListener);
        Request req = gsonReq;
        CommonHelpers.retryAndAdd(60000, 0, 1f, req, req);
        return req;
    }

    /**
     * Short form of getForumDetails: passes null as extraParam, so overridegroupid is never sent.
     */
    public Request<?> getForumDetails(Response.Listener<TForumDetailsWrapper> listener, Response.ErrorListener errorListener, String fid) {
        return getForumDetails(listener, errorListener, fid, null);
    }

    /**
     * Lists giftable magic items through magic/gift_items with operation "list". sendGift spends
     * one on another member.
     */
    public Request<?> getGiftMagicItems(Response.Listener<TMagicItemsWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "magic", "action", "gift_items");
        params.put("operation", "list");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TMagicItemsWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Fetches the explore feed through home/list_explore_threads. The typed request goes straight
     * to retryAndAdd without a raw alias.
     */
    public Request<?> getHomeExploreThreadList(Response.Listener<THomeExploreWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "home", "action", "list_explore_threads");

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), THomeExploreWrapper.class, params, listener, errorListener);
        CommonHelpers.retryAndAdd(60000, 0, 1f, req, req);
        return req;
    }

    /**
     * Fetches one page of group hot topics for the home screen; page is put as given and the
     * request goes through retryAndAdd.
     */
    public Request<?> getHomeGidHotTopicsList(Response.Listener<THomeGidHotTopicsWrapper> listener, Response.ErrorListener errorListener, String page) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "home", "action", "list_home_gid_hottopics");
        params.put("page", page);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), THomeGidHotTopicsWrapper.class, params, listener, errorListener);
        Request req = gsonReq;
        CommonHelpers.retryAndAdd(60000, 0, 1f, req, req);
        return req;
    }

    /**
     * Pages the latest feed by a timestamp cursor rather than page numbers: next_page_timestamp is
     * whatever the caller got from the previous page.
     */
    public Request<?> getLatestFeedThreadsList(Response.Listener<THomeLatestFeedWrapper> listener, Response.ErrorListener errorListener, String nextPageTimestamp) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "home", "action", "list_latest_feeds");
        params.put("next_page_timestamp", nextPageTimestamp);

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), THomeLatestFeedWrapper.class, params, listener, errorListener);
        getRequestQueue().add(req);
        return req;
    }

    /**
     * Fetches latest threads with the usual page/start/num trio, each put as given, via
     * retryAndAdd.
     */
    public Request<?> getLatestThreadList(Response.Listener<TLatestThreadWrapper> listener, Response.ErrorListener errorListener, String page, String start, String num) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "forum", "action", "list_latest_thread");
        params.put("page", page);
        params.put("start", start);
        params.put("num", num);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TLatestThreadWrapper.class, params, listener, errorListener);
        Request req = gsonReq;
        CommonHelpers.retryAndAdd(60000, 0, 1f, req, req);
        return req;
    }

    /**
     * Lists achievements. A null uid leaves the key out, but an empty string is still sent because
     * only null is checked.
     */
    public Request<?> getListAchievements(Response.Listener<TAchievementWrapper> listener, Response.ErrorListener errorListener, String uid) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "achievement", "action", "list_achievements");

        // Optional params
        if (uid != null) {
            params.put("uid", uid);
        }

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TAchievementWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Reads hottopics/live into a TLiveWrapper; marked deprecated.
     */
    @Deprecated
    public Request<?> getLiveList(Response.Listener<TLiveWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "hottopics", "action", "live");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TLiveWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Resolves a place name from a latitude/longitude string through the location class. latlng is
     * sent exactly as the caller formats it.
     */
    public Request<?> getLocationName (Response.Listener<TLocationWrapper> listener, Response.ErrorListener errorListener, String latlng) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "location", "action", "google");
        params.put("latlng", latlng);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TLocationWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Lists the magic shop through magic/shop with operation "list"; buyMagicItems uses the same
     * class and action with operation "buy".
     */
    public Request<?> getMagicItems(Response.Listener<TMagicItemsWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "magic", "action", "shop");
        params.put("operation", "list");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TMagicItemsWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Lists the member's own threads as candidates for a magic item, one page at a time.
     */
    public Request<?> getMagicListMyThreadsList(Response.Listener<TMagicListMyThreadsWrapper> listener, Response.ErrorListener errorListener, String page) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "magic", "action", "list_my_threads");
        params.put("page", page);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TMagicListMyThreadsWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Reads the member's magic usage history through magic/log with operation fixed to "uselogv2"
     * and the requested page.
     */
    public Request<?> getMagicMyItemsHistoryList(Response.Listener<TMagicLogWrapper> listener, Response.ErrorListener errorListener, String page) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "magic", "action", "log");
        params.put("operation", "uselogv2");
        params.put("page", page);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TMagicLogWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Lists owned magic items through magic/user with a page and no operation key. That operation
     * key is what the drop, gift and use calls add.
     */
    public Request<?> getMagicMyItemsList(Response.Listener<TMagicUserWrapper> listener, Response.ErrorListener errorListener, String page) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "magic", "action", "user");
        params.put("page", page);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TMagicUserWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Fetches the member's own info through my/my_info. from is added only when an ApiParamFrom is
     * given, as its getValue(). isReleaseMode goes to the request constructor, and the request is
     * handed to retryAndAdd.
     */
    public Request<?> getMemberInfo(Response.Listener<TMemberWrapper> listener, Response.ErrorListener errorListener, boolean isReleaseMode, @Nullable ApiParamFrom from) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "my", "action", "my_info");
        if (from != null) {
            params.put("from", from.getValue());
        }

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), TMemberWrapper.class, params, isReleaseMode, listener, errorListener);
        Request req2 = req;
        CommonHelpers.retryAndAdd(60000, 0, 1f, req2, req2);
        return req2;
    }

    /**
     * Lists polls the member voted in, with page, start and num put as given.
     */
    public Request<?> getMemberJoinedVotes(Response.Listener<TMyJoinedVoteWrapper> listener, Response.ErrorListener errorListener, String page, String start, String num) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "my", "action", "my_join_polls");
        params.put("page", page);
        params.put("start", start);
        params.put("num", num);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TMyJoinedVoteWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * The same call serves two endpoints. With isOtherMember false it uses my/my_posts and sends
     * no identity. With true it uses member/member_posts and sends both username and uid. Paging
     * keys are added in both cases.
     */
    public Request<?> getMemberPosts(Response.Listener<TMyPostsWrapper> listener, Response.ErrorListener errorListener, String page, String start, String num, String uid, String userName, boolean isOtherMember) {
        Map<String, String> params = getInitCommonApiParams();

        if (!isOtherMember) {
            params.put("class", "my");
            params.put("action", "my_posts");
        } else {
            params.put("class", "member");
            params.put("action", "member_posts");
            params.put("username", userName);
            params.put("uid", uid);
        }
        params.put("page", page);
        params.put("start", start);
        params.put("num", num);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TMyPostsWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Lists the built-in avatars; updateSystemAvatar applies one by sending its value as
     * systemavatar.
     */
    public Request<?> getMemberSystemAvatarList(Response.Listener<TMemberSystemAvatarsWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "list_system_avatars");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TMemberSystemAvatarsWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Same split as getMemberPosts, for threads: my/my_threads for the member,
     * member/member_threads with username and uid for someone else.
     */
    public Request<?> getMemberThreads(Response.Listener<TMyThreadWrapper> listener, Response.ErrorListener errorListener, String page, String start, String num, String uid, String userName, boolean isOtherMember) {
        Map<String, String> params = getInitCommonApiParams();

        if (!isOtherMember) {
            params.put("class", "my");
            params.put("action", "my_threads");
        } else {
            params.put("class", "member");
            params.put("action", "member_threads");
            params.put("username", userName);
            params.put("uid", uid);
        }
        params.put("page", page);
        params.put("start", start);
        params.put("num", num);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TMyThreadWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Lists polls the member created, with the usual page/start/num trio.
     */
    public Request<?> getMemberVotes(Response.Listener<TMyVoteWrapper> listener, Response.ErrorListener errorListener, String page, String start, String num) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "my", "action", "my_polls");
        params.put("page", page);
        params.put("start", start);
        params.put("num", num);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TMyVoteWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Lists missions through mission/list into a TMissionListWrapper.
     */
    public Request<?> getMissionList(Response.Listener<TMissionListWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "mission", "action", "list");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TMissionListWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Lists the users the member has blocked; addMyBlockUser and deleteMyBlockUser change this
     * list.
     */
    public Request<?> getMyBlockUserList(Response.Listener<TMyBlocksWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "my", "action", "my_blocks");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TMyBlocksWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Lists bookmarks of one type with page, start and num put as given. filter is added only when
     * isValidStr accepts it.
     */
    public Request<?> getMyBookmarkList(Response.Listener<TMyBookmarkWrapper> listener, Response.ErrorListener errorListener, String type, String page, String start, String num, String filter) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "my", "action", "my_bookmarks");
        params.put("type", type);
        params.put("page", page);
        params.put("start", start);
        params.put("num", num);

        // Optional params
        if (AppUtil.isValidStr(filter)) {
            params.put("filter", filter);
        }

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TMyBookmarkWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Lists buddies one page at a time; addBuddy and deleteBuddy change the list.
     */
    public Request<?> getMyBuddyList(Response.Listener<TBuddyListWrapper> listener, Response.ErrorListener errorListener, String page, String start, String num) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "my", "action", "my_buddylist");
        params.put("page", page);
        params.put("start", start);
        params.put("num", num);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TBuddyListWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Lists coin transactions through my/my_coin_transaction.
     */
    public Request<?> getMyCoinsTransactions(Response.Listener<TMyCoinsTransactionWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "my", "action", "my_coin_transaction");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TMyCoinsTransactionWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Lists members following this member. The reply uses the same TUserFollowingWrapper as
     * getMyFollows.
     */
    public Request<?> getMyFans(Response.Listener<TUserFollowingWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "my", "action", "my_fans");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TUserFollowingWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Lists members this member follows; followUser and unFollowuser change it.
     */
    public Request<?> getMyFollows(Response.Listener<TUserFollowingWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "my", "action", "my_follows");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TUserFollowingWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Reads the member's identity through my/my_identity into a TMyIdentityWrapper.
     */
    public Request<?> getMyIdentity(Response.Listener<TMyIdentityWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "my", "action", "my_identity");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TMyIdentityWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Lists the member's in-app subscription plans through my/my_iap_subscribed_plans.
     */
    public Request<?> getMySubscribedPlans(Response.Listener<TMySubscribedPlansWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "my", "action", "my_iap_subscribed_plans");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TMySubscribedPlansWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Fetches the home news threads through home/list_news.
     */
    public Request<?> getNewsThreadsList(Response.Listener<THomeNewsWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "home", "action", "list_news");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), THomeNewsWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Fetches the notification list through member/get_notification, with a plain add.
     */
    public Request<?> getNotification(Response.Listener<TNotificationWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "get_notification");

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), TNotificationWrapper.class, params, listener, errorListener);
        getRequestQueue().add(req);
        return req;
    }

    /**
     * Fetches the notification banner through member/get_notification_banner.
     */
    public Request<?> getNotificationBanner(Response.Listener<TNotificationBannerWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "get_notification_banner");

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), TNotificationBannerWrapper.class, params, listener, errorListener);
        getRequestQueue().add(req);
        return req;
    }

    /**
     * Fetches only the counts, into the same TNotificationWrapper as getNotification. Unlike the
     * list call, it goes through retryAndAdd.
     */
    public Request<?> getNotificationCount(Response.Listener<TNotificationWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "get_notification_count");

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), TNotificationWrapper.class, params, listener, errorListener);
        CommonHelpers.retryAndAdd(60000, 0, 1f, req, req);
        return req;
    }

    /**
     * Reads notification preferences; updateNotificationSetting writes them back field by field.
     */
    public Request<?> getNotificationSetting(Response.Listener<TNotificationSettingWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "get_notification_settings");

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), TNotificationSettingWrapper.class, params, listener, errorListener);
        getRequestQueue().add(req);
        return req;
    }

    /**
     * Fetches personalised home threads via retryAndAdd.
     */
    public Request<?> getPersonalizedThreadsList(Response.Listener<THomePersonalizedWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "home", "action", "list_personalized_threads");

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), THomePersonalizedWrapper.class, params, listener, errorListener);
        Request req2 = req;
        CommonHelpers.retryAndAdd(60000, 0, 1f, req2, req2);
        return req2;
    }

    /**
     * Lists messages in one folder, with type, page, start and num all put as given.
     */
    public Request<?> getPm(Response.Listener<TPmWrapper> listener, Response.ErrorListener errorListener, String page, String start, String num, String folder, String type) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "pm", "action", "pm_list");
        params.put("folder", folder);
        params.put("page", page);
        params.put("start", start);
        params.put("num", num);
        params.put("type", type);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TPmWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Looks up the chat room for a target uid through pm/pm_messenger_getRoomIdByUid.
     */
    public Request<?> getPmNeardRoomIdByUid(Response.Listener<TPmNeardRoomIdWrapper> listener, Response.ErrorListener errorListener, String targetUid) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "pm", "action", "pm_messenger_getRoomIdByUid");
        params.put("targetUid", targetUid);

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), TPmNeardRoomIdWrapper.class, params, listener, errorListener);
        getRequestQueue().add(req);
        return req;
    }

    /**
     * The argument called action is sent under the key "do". The "action" key itself stays
     * pm_prepare, so passing an action name here does not change which endpoint is called.
     */
    public Request<?> getPmPrepare(Response.Listener<TPmPrepareWrapper> listener, Response.ErrorListener errorListener, String pmId, String action) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "pm", "action", "pm_prepare");
        params.put("pmid", pmId);
        params.put("do", action);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TPmPrepareWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Reads the candy given to one post through candy/post_detail.
     */
    public Request<?> getPostCandyRewards(Response.Listener<TCandyRewardsWrapper> listener, Response.ErrorListener errorListener, String pid) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "candy", "action", "post_detail");
        params.put("pid", pid);
        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TCandyRewardsWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Fetches a post's current content for editing through thread/edit. editPost then submits the
     * changes.
     */
    public Request<?> getPostForEdit(Response.Listener<TPostEditWrapper> listener, Response.ErrorListener errorListener, String tid, String pid) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "thread", "action", "edit");
        params.put("tid", tid);
        params.put("pid", pid);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TPostEditWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Shortest getPostList form: fills utm_param and the three ref_* slots with empty strings and
     * showhashtag with false, through the 13-argument overload.
     */
    public Request<?> getPostList(Response.Listener<TPostListWrapper> listener, Response.ErrorListener errorListener, String tid, String page, String start, String num, String authorId, String pid) {
        return getPostList(listener, errorListener, tid, page, start, num, authorId, pid, "", "", "", "", false);
    }

    /**
     * Opens a thread from a search hit: start, author, pid, UTM and quote slots are empty.
     * refSrchTxt and refFid reach the full overload, which sends them as srchtxt and searchid.
     */
    public Request<?> getPostListSearch(Response.Listener<TPostListWrapper> listener, Response.ErrorListener errorListener, String tid, String page, String num, String refSrchTxt, String refFid) {
        return getPostList(listener, errorListener, tid, page, "", num, "", "", "", "", "", refSrchTxt, refFid, "", "", "", false);
    }

    /**
     * Opens a thread focused on a quote: passes utm_param, quotePid and quoteListType through,
     * with empty search and ref slots.
     */
    public Request<?> getPostList_withQuotePid(Response.Listener<TPostListWrapper> listener, Response.ErrorListener errorListener, String tid, String page, String start, String num, String authorId, String pid, String utm_param, String quotePid, String quoteListType) {
        return getPostList(listener, errorListener, tid, page, start, num, authorId, pid, utm_param, quotePid, quoteListType, "", "", "", "", "", false);
    }

    /**
     * Fetches a signature for the video upload service through config/get_qcloud_upload_signature.
     */
    public Request<?> getQCloudVideoUploadSignature(Response.Listener<TQCloudVideoSignatureWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "config", "action", "get_qcloud_upload_signature");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TQCloudVideoSignatureWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Reads remote settings; updateRemoteSetting changes the watermark.
     */
    public Request<?> getRemoteSettings(Response.Listener<TRemoteSettingWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "get_remote_settings");

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), TRemoteSettingWrapper.class, params, listener, errorListener);
        getRequestQueue().add(req);
        return req;
    }

    /**
     * Fetches the report categories that reportPost's reportpost_category value comes from.
     */
    public Request<?> getReportCategory(Response.Listener<TReportCategoryWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "ajax", "action", "reportpost_category");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TReportCategoryWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Title autocomplete. Every search field is fixed except srchtxt and srchfid, and autocomplete
     * is "1".
     */
    public Request<?> getSearchList_AutoComplete(Response.Listener<TSearchWrapper> listener, Response.ErrorListener errorListener, String refSrchTxt, String refFid) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "search", "action", "list_search_threads");
        params.put("srchtype", "title");
        params.put("srchfilter", "all");
        params.put("srchtxt", refSrchTxt);
        params.put("srchuname", "");
        params.put("srchfrom", "0");
        params.put("before", "");
        params.put("ascdesc", "desc");
        // A null forum id searches "all" forums. An empty string is sent as it is, because only
        // null is replaced.
        params.put("srchfid", (refFid == null) ? "all" : refFid);

        params.put("autocomplete", "1");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TSearchWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Full keyword search with force fixed at "1" and the caller's orderby. from, from_tid,
     * ref_from and is_specific are added only when non-null.
     */
    public Request<?> getSearchList_KeywordOnly(Response.Listener<TSearchWrapper> listener, Response.ErrorListener errorListener, String refSrchTxt, String orderBy, String from, String fromTid, String refFid, String refFrom, String srchTime, String is_specific) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "search", "action", "list_search_threads");
        params.put("srchtype", "title");
        params.put("srchfilter", "all");
        params.put("srchtxt", refSrchTxt);
        params.put("srchuname", "");
        params.put("srchfrom", "0");
        params.put("before", "");
        params.put("orderby", orderBy);
        params.put("ascdesc", "desc");
        params.put("srchfid", (refFid == null) ? "all" : refFid);
        params.put("force", "1");

        if(from != null) {
            params.put("from", from);
        }
        if(fromTid != null) {
            params.put("from_tid", fromTid);
        }
        if(refFrom != null) {
            params.put("ref_from", refFrom);
        }

        // srchtime is always present: null becomes an empty string, unlike the optional keys
        // around it, which are dropped.
        params.put("srchtime", (srchTime == null) ? "" : srchTime);

        if(is_specific != null) {
            params.put("is_specific", is_specific);
        }

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TSearchWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Searches within one thread: orderby fixed to most_relevant, srchfid to "all", and the thread
     * id as tid.
     */
    public Request<?> getSearchList_ListPosts(Response.Listener<TSearchWrapper> listener, Response.ErrorListener errorListener, String refSrchTxt, String refTid) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "search", "action", "list_search_threads");
        params.put("srchtype", "title");
        params.put("srchfilter", "all");
        params.put("srchtxt", refSrchTxt);
        params.put("srchuname", "");
        params.put("srchfrom", "0");
        params.put("before", "");
        params.put("orderby", "most_relevant");
        params.put("srchfid", "all");
        params.put("tid", refTid);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TSearchWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Searches by author name only. No srchtxt key is sent, and all other filters are fixed.
     */
    public Request<?> getSearchList_UserNameOnly(Response.Listener<TSearchWrapper> listener, Response.ErrorListener errorListener, String refSrchUname) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "search", "action", "list_search_threads");
        params.put("srchtype", "title");
        params.put("srchfilter", "all");
        params.put("srchuname", refSrchUname);
        params.put("srchfrom", "0");
        params.put("before", "");
        params.put("ascdesc", "desc");
        params.put("srchfid", "all");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TSearchWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Fetches one post by tid and pid. webview "1" is added only when PostWebViewManager allows
     * post web views, so the reply format follows that setting.
     */
    public Request<?> getSinglePost(Response.Listener<TSinglePostWrapper> listener, Response.ErrorListener errorListener, String refTid, String refPid) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "thread", "action", "singlepost");
        params.put("tid", refTid);
        params.put("pid", refPid);

        if (PostWebViewManager.getAllowPostWebView(BaseApplication.getAppContext())) {
            params.put("webview", "1");
        }

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TSinglePostWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Searches taggable users. The query, fid, tid and the comma-separated uids already added are
     * each sent only when isValidStr accepts them. Sent as the Post variant.
     */
    public Request<?> getTagUserList(Response.Listener<TUserNameTagWrapper> listener, Response.ErrorListener errorListener, String q, String fid, String tid, String addedUidsCsv) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "usertag", "action", "search");

        if (AppUtil.isValidStr(q)) {
            params.put("q", q);
        }
        if (AppUtil.isValidStr(fid)) {
            params.put("fid", fid);
        }
        if (AppUtil.isValidStr(tid)) {
            params.put("tid", tid);
        }
        if (AppUtil.isValidStr(addedUidsCsv)) {
            params.put("added_uids", addedUidsCsv);
        }

        ApiGsonPostRequest gsonReq = new ApiGsonPostRequest(getBaseUrl(), TUserNameTagWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Fetches a thread's candy highlights through candy/highlight.
     */
    public Request<?> getThreadCandyHighlights(Response.Listener<TThreadCandyHighlightsWrapper> listener, Response.ErrorListener errorListener, String tid) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "candy", "action", "highlight");
        params.put("tid", tid);
        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TThreadCandyHighlightsWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Lists a thread's images through thread/view_images.
     */
    public Request<?> getThreadImageList(Response.Listener<TImageWrapper> listener, Response.ErrorListener errorListener, String tid) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "thread", "action", "view_images");
        params.put("tid", tid);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TImageWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Lists threads in a forum with fid, page, start, num, filter, typeid, orderby and ascdesc
     * always put. threadMode is added only when non-null. The request goes through retryAndAdd.
     */
    public Request<?> getThreadList(Response.Listener<TThreadWrapper> listener, Response.ErrorListener errorListener, String fid, String page, String start, String num, String filter, String typeId, String orderBy, String ascDesc, String threadMode) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "forum", "action", "list_thread");
        params.put("fid", fid);
        params.put("page", page);
        params.put("start", start);
        params.put("num", num);
        params.put("filter", filter);

        // Optional
        if (threadMode != null) {
            params.put("threadMode", threadMode);
        }

        params.put("typeid", typeId);
        params.put("orderby", orderBy);
        params.put("ascdesc", ascDesc);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TThreadWrapper.class, params, listener, errorListener);
        Request req = gsonReq;
        CommonHelpers.retryAndAdd(60000, 0, 1f, req, req);
        return req;
    }

    /**
     * Lists magic items usable on one thread through magic/thread_items with operation "list".
     */
    public Request<?> getThreadMagicItems(Response.Listener<TMagicItemsWrapper> listener, Response.ErrorListener errorListener, String tid) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "magic", "action", "thread_items");
        params.put("operation", "list");
        params.put("tid", tid);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TMagicItemsWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Reads hottopics/today into a TTodayWrapper; marked deprecated.
     */
    @Deprecated
    public Request<?> getTodayList(Response.Listener<TTodayWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "hottopics", "action", "today");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TTodayWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Lists top members by follower count through home/list_follow_rank_member.
     */
    public Request<?> getTopFollowersMemberList(Response.Listener<TTopFollowersMemberWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "home", "action", "list_follow_rank_member");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TTopFollowersMemberWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Fetches the uid2 value through member/get_uid2.
     */
    public Request<?> getUid2(Response.Listener<TUid2Wrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "get_uid2");

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), TUid2Wrapper.class, params, listener, errorListener);
        getRequestQueue().add(req);
        return req;
    }

    /**
     * Reads a member's public info by uid and username. showModPermission is sent under the key
     * "level".
     */
    public Request<?> getUserInfo(Response.Listener<TUserInfoWrapper> listener, Response.ErrorListener errorListener, String uid, String username, String showModPermission) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "info");
        params.put("uid", uid);
        params.put("username", username);
        params.put("level", showModPermission);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TUserInfoWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Fetches one channel item by id through uwantstv/details.
     */
    public Request<?> getUwantsTvDetails(Response.Listener<TUwantsTvDetailsWrapper> listener, Response.ErrorListener errorListener, String id) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "uwantstv", "action", "details");
        params.put("id", id);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TUwantsTvDetailsWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Lists channel videos through videochannel/video_list.
     */
    public Request<?> getUwantsVideoList(Response.Listener<TUwantsVideoListWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "videochannel", "action", "video_list");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TUwantsVideoListWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Lists video channel threads for the home screen.
     */
    public Request<?> getVideoChannelList(Response.Listener<TVideoChannelWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "home", "action", "list_video_channel_threads");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TVideoChannelWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Checks whether an item is live through uwantstv/check_live. The reply reuses
     * TUwantsTvDetailsWrapper, like getUwantsTvDetails.
     */
    public Request<?> getVideoIsLive(Response.Listener<TUwantsTvDetailsWrapper> listener, Response.ErrorListener errorListener, String id) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "uwantstv", "action", "check_live");
        params.put("id", id);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TUwantsTvDetailsWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Polls a thread for updates with full_replies fixed at "1". authorid is added only when
     * non-null, and webview follows the same PostWebViewManager check as getPostList.
     */
    public Request<?> getViewThreadPolling(Response.Listener<TPostListWrapper> listener, Response.ErrorListener errorListener, String tid, String authorId) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "thread", "action", "view_thread_polling");
        params.put("tid", tid);
        params.put("full_replies", "1");
        if (authorId != null) {
            params.put("authorid", authorId);
        }

        if (PostWebViewManager.getAllowPostWebView(BaseApplication.getAppContext())) {
            params.put("webview", "1");
        }

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TPostListWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Fetches extended-reading suggestions for a thread via retryAndAdd.
     */
    public Request<?> get_extendedReading(Response.Listener<TExtendReadingWrapper> listener, Response.ErrorListener errorListener, String fid, String tid) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "forum", "action", "extended_reading");
        params.put("fid", fid);
        params.put("tid", tid);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TExtendReadingWrapper.class, params, listener, errorListener);
        Request req = gsonReq;
        CommonHelpers.retryAndAdd(60000, 0, 1f, req, req);
        return req;
    }

    /**
     * Fetches features to rate, with the device memory size. When
     * Feature.ENABLE_ALLOW_PPID_TRACKING is set, the ad profile's id is also sent as panoramaid.
     */
    public Request<?> get_feature_and_rating_list(Response.Listener<TFeatureWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "feature", "action", "list");
        params.put("deviceMemSize", String.valueOf(TUtil.getDeviceTotalMemoryInMb()));

        if (Feature.ENABLE_ALLOW_PPID_TRACKING) {
            // getLotameAudienceData() is called up to three times. A missing data object or
            // profile yields an empty string, and the result goes through Null2Str.
            params.put("panoramaid", TUtil.Null2Str((NWAdManager.getLotameAudienceData() != null && NWAdManager.getLotameAudienceData().getProfile() != null) ? NWAdManager.getLotameAudienceData().getProfile().getPanoramaId() : ""));
        }
        
        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TFeatureWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Reads saved reading progress for a uid and tid; viewthread_store_progress saves it.
     */
    public Request<?> get_reading_progress(Response.Listener<TReadingProgressWrapper> listener, Response.ErrorListener errorListener, String uid, String tid) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "viewthread_progress", "action", "get_progress");
        params.put("uid", uid);
        params.put("tid", tid);

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), TReadingProgressWrapper.class, params, listener, errorListener);
        getRequestQueue().add(req);
        return req;
    }

    /**
     * Fetches the video exception list through config/video_exception_list.
     */
    public Request<?> get_video_exception_list(Response.Listener<TVideoExceptionListWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "config", "action", "video_exception_list");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TVideoExceptionListWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Fetches home topics. env is added only when non-null.
     */
    public Request<?> gethomeTopicsList(Response.Listener<THomeTopicsWrapper> listener, Response.ErrorListener errorListener, String env) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "home", "action", "list_home_threads");

        if (env != null) {
            params.put("env", env);
        }

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), THomeTopicsWrapper.class, params, listener, errorListener);
        Request req = gsonReq;
        // This is the only retryAndAdd call in this class with 1 retry and a 2f multiplier; the
        // others pass 0 and 1f.
        CommonHelpers.retryAndAdd(60000, 1, 2f, req, req);
        return req;
    }

    /**
     * Hides (status "2") or restores (status "0") posts in a thread. Selected posts go out as
     * topiclist[i] from zero; a null or empty list adds none.
     */
    public Request<?> hiddenPost(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String tid, ArrayList<String> topicList, boolean doHidden) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "admin", "action", "hiddenpost");
        params.put("tid", tid);
        params.put("status", doHidden ? "2" : "0");
        if (topicList != null && !topicList.isEmpty()) {
            int topicListCount = topicList.size();
            for (int i = 0; i < topicListCount; i++) {
                params.put(LogStringHelpers.buildIntString("topiclist[", i, "]"), topicList.get(i));
            }
        }

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Hides one post through post/hiddenpostbyta, identified by tid and pid.
     */
    public Request<?> hiddenPostByTA(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String tid, String pid) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "post", "action", "hiddenpostbyta");
        params.put("tid", tid);
        params.put("pid", pid);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Checks post/hiddenpostbyta_check for a thread, with IMMEDIATE priority and a single 60 s
     * attempt.
     */
    public Request<?> hiddenPostByTACheck(Response.Listener<THiddenPostByTACheckWrapper> listener, Response.ErrorListener errorListener, String tid) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "post", "action", "hiddenpostbyta_check");
        params.put("tid", tid);

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), THiddenPostByTACheckWrapper.class, params, listener, errorListener);
        req.setPriority(Request.Priority.IMMEDIATE);
        req.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        getRequestQueue().add(req);
        return req;
    }

    /**
     * Fetches the purchasable product list through iap/get_skus.
     */
    public Request<?> iapGetSkus(Response.Listener<TIapGetSkusWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "iap", "action", "get_skus");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TIapGetSkusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Verifies a purchase. The token, product id, receipt and consumable flag are always sent, and
     * base_plan_id only when non-null. The extra true goes to the Post variant's constructor. A
     * single 60 s attempt.
     */
    public Request<?> iapVerifyPayment(Response.Listener<TIapVerifyPaymentWrapper> listener, Response.ErrorListener errorListener, String userToken, String productId, String basePlanId, String receipt, String consumable) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "iap", "action", "verify_payment");
        params.put("user_token", userToken);
        params.put("product_id", productId);
        params.put("receipt", receipt);
        params.put("consumable", consumable);
        if (basePlanId != null) {
            params.put("base_plan_id", basePlanId);
        }

        ApiGsonPostRequest gsonReq = new ApiGsonPostRequest(getBaseUrl(), TIapVerifyPaymentWrapper.class, params, true, listener, errorListener);
        gsonReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Fetches one page of group hot topics via retryAndAdd.
     */
    public Request<?> listGroupHotTopics(Response.Listener<TGroupHotTopicsWrapper> listener, Response.ErrorListener errorListener, String page) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "forum", "action", "list_group_hottopics");
        params.put("page", page);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TGroupHotTopicsWrapper.class, params, listener, errorListener);
        Request req = gsonReq;
        CommonHelpers.retryAndAdd(60000, 0, 1f, req, req);
        return req;
    }

    /**
     * Fetches one page of a named thematic list, with page and page_name put as given.
     */
    public Request<?> listThematicThreads(Response.Listener<TThematicThreadsWrapper> listener, Response.ErrorListener errorListener, String pageName, String page) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "home", "action", "list_thematic_threads");
        params.put("page", page);
        params.put("page_name", pageName);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TThematicThreadsWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Registers the push player id. When NWUuidManager's install-source check returns true,
     * apiuser is overwritten with the store-specific value.
     */
    public Request<?> logPlayerId(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String playerId) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "log_player_id");
        params.put("player_id", playerId);

        if(NWUuidManager.isInstallFromHuaweiAppGallery(BaseApplication.getAppContext())) {
            params.put("apiuser", "forumv3_android_huawei");
        }

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(req);
        return req;
    }

    /**
     * Registers the push token with the device's ad id, applying the same apiuser override as
     * logPlayerId.
     */
    public Request<?> logToken(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String token, String adID) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "log_token");
        params.put("token", token);
        params.put("device_ad_id", adID);

        if(NWUuidManager.isInstallFromHuaweiAppGallery(BaseApplication.getAppContext())) {
            params.put("apiuser", "forumv3_android_huawei");
        }

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(req);
        return req;
    }

    // No interactive response
    public Request<?> logUTM(String url) {
        // Returns null when nothing is sent: an invalid URL, a host without the forum substring,
        // no UTM parameters, or an exception before the request exists. Otherwise it returns the
        // queued request.
        NWStringRequest request = null;
        if (!AppUtil.isValidStr(url)) {
            return null;
        }

        // Any exception is printed and swallowed. If it happens after the request is built, that
        // request is still returned even though it may not be queued.
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            String encodedQuery = uri.getEncodedQuery();

            // Only the forum's own host is logged
            if (host == null || !host.contains("forum.example")) {
                return null;
            }

            // The UTM value is taken from the decoded query by NaviManager. Without one, the URL
            // is logged as skipped and nothing is sent.
            String utm_param = NaviManager.getUtm_param(uri.getQuery());
            if (!AppUtil.isValidStr(utm_param)) {
                TUtil.logError(REQUEST_TAG, "  >> logUTM() SKIP, URL:>" + url + ", no UTM params found! ");
                return null;
            }

            // The API URL removes every "/" from the path. Example: path "/a/b" with query "x=1"
            // gives the base URL, then "ab?x=1". The query is appended still encoded, as read from
            // the Uri.
            String apiUrl = IForumConstant.getApiBaseUrl()
                    + TUtil.Null2Str(path).replace("/", "")
                    + "?" + encodedQuery;
            // Only the common parameters go with the ping; the UTM values travel in the URL's own
            // query.
            Map<String, String> paramMap = getInitCommonApiParams();

            // Just fire and forget.
            request = new NWStringRequest(4, apiUrl, "UTF-8", getInitHeaders(), paramMap, new MultiListener(apiUrl, 1), new VolleyCallbackAdapter(apiUrl, 0));
            // LOW priority lets Volley serve waiting user-facing requests before this ping.
            request.setPriority(Request.Priority.LOW);
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f)); //1 min, 0 retry
            // Tagged with this service's tag so the owner can cancel pending pings with cancelAll.
            request.setTag(mRequestTag);
            getRequestQueue().add(request);
        } catch (Exception e) {
            TUtil.printException(e);
        }
        return request;
    }

    /**
     * Asks when the next reward of rewardType is due through reward/next_reward_time.
     */
    public Request<?> nextRewardTime(Response.Listener<TNextRewardTimeWrapper> listener, Response.ErrorListener errorListener, String rewardType) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "reward", "action", "next_reward_time");
        params.put("rewardtype", rewardType);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TNextRewardTimeWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Withdraws the ad profile id through member/delete_ppid. panoramaid is sent on every call,
     * empty when no profile exists, and no feature flag is checked.
     */
    public Request<?> optOutPPID(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "delete_ppid");
        params.put("panoramaid", TUtil.Null2Str((NWAdManager.getLotameAudienceData() != null && NWAdManager.getLotameAudienceData().getProfile() != null) ? NWAdManager.getLotameAudienceData().getProfile().getPanoramaId() : ""));

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Both values pass through TUtil.Null2Str before facebookLogin builds the request.
     */
    public Request<?> memberFacebookLogin(Response.Listener<TMemberLoginWrapper> listener, Response.ErrorListener errorListener, String fbEmail, String fbToken) {
        // The legacy entry point of MemberManager; the request is the one facebookLogin sends.
        return facebookLogin(listener, errorListener, TUtil.Null2Str(fbEmail), TUtil.Null2Str(fbToken));
    }

    public Request<?> memberFacebookRegister(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String pid, String h, String username, String localAvatar) throws FileNotFoundException {
        // Without an avatar file this is a plain form POST of the pending Facebook record (pid,
        // h) and the chosen name. With one, the same fields go as multipart with the picture
        // under customavatar, converted to JPEG like updateAvatar does.
        if (!AppUtil.isValidStr(localAvatar)) {
            // The form branch puts pid, h and username as given, while the multipart branch below
            // first passes them through Null2Str.
            Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "facebook_register");
            params.put("pid", pid);
            params.put("h", h);
            params.put("username", username);

            ApiGsonPostRequest gsonReq = new ApiGsonPostRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
            gsonReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            getRequestQueue().add(gsonReq);
            return gsonReq;
        }

        // The multipart URL carries class and action in its query, and the body repeats them.
        String registerApiUrl = CommonHelpers.concat2(getBaseUrl(), "?class=member&action=facebook_register");

        MultipartRequestParams params = new MultipartRequestParams();
        params.putTextAll(getInitCommonApiParams());
        params.put("class", "member");
        params.put("action", "facebook_register");
        params.put("pid", TUtil.Null2Str(pid));
        params.put("h", TUtil.Null2Str(h));
        params.put("username", TUtil.Null2Str(username));

        // The avatar is always converted with saveImageToJPEGFile, even for GIF input. A missing
        // result throws before queueing.
        File file = saveImageToJPEGFile(localAvatar);
        if (file == null || !file.exists())
            throw new FileNotFoundException("No upload file found");
        params.put("customavatar", file, "image/jpeg");

        ApiAttachmentGsonRequest gsonReq = new ApiAttachmentGsonRequest(registerApiUrl, TStatusWrapper.class, params, listener, errorListener, getInitCommonApiParams());
        gsonReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    public Request<?> memberFacebookRegisterNew(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String pendingId, String pendingHash) {
        // Registers straight from the pending record: pid and h only, no username.
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "facebook_register");
        params.put("pid", pendingId);
        params.put("h", pendingHash);

        ApiGsonPostRequest gsonReq = new ApiGsonPostRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        gsonReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    public Request<?> memberLogin(Response.Listener<TMemberLoginWrapper> listener, Response.ErrorListener errorListener, String loginType, String username, String password, String questionId, String answer) {
        // loginType is the loginfield value ("username", "uid" or "phone"); username is the
        // default when none is given.
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "login");
        params.put("loginfield", AppUtil.isValidStr(loginType) ? loginType : "username");
        params.put("username", username);
        params.put("password", password);
        // questionid and answer are checked independently, so an answer can be sent without a
        // question id.
        if (AppUtil.isValidStr(questionId)) {
            params.put("questionid", questionId);
        }
        if (AppUtil.isValidStr(answer)) {
            params.put("answer", answer);
        }

        ApiGsonPostRequest gsonReq = new ApiGsonPostRequest(getBaseUrl(), TMemberLoginWrapper.class, params, listener, errorListener);
        gsonReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    public Request<?> memberLogout(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener) {
        // The legacy entry point of MemberManager; the request is the one logout sends.
        return logout(listener, errorListener);
    }

    public Request<?> memberSuggestUsername(Response.Listener<TSuggestUsernameWrapper> listener, Response.ErrorListener errorListener) {
        // The legacy entry point of the register screens; member/api_suggest_username as in
        // emailRegisterGetSuggestUsername.
        return emailRegisterGetSuggestUsername(listener, errorListener);
    }

    /**
     * Pins a post within its thread through thread/pinpost.
     */
    public Request<?> pinPost(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String tid, String pid) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "thread", "action", "pinpost");
        params.put("tid", tid);
        params.put("pid", pid);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Opens one message. UTM pairs from split_UTMParam are merged last, so a pair named pmid or
     * folder would replace the value put above.
     */
    public Request<?> pmView(Response.Listener<TPmViewWrapper> listener, Response.ErrorListener errorListener, String pmId, String folder, String utm_params) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "pm", "action", "pm_view");
        params.put("pmid", pmId);
        params.put("folder", folder);

        if (utm_params != null && !utm_params.isEmpty()) {
            params.putAll(split_UTMParam(utm_params));
        }

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TPmViewWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Fetches preview data for an external URL through post/get_external_source, sent as the Post
     * variant.
     */
    public Request<?> postGetExternalSource(Response.Listener<TPostExternalSourceWrapper> listener, Response.ErrorListener errorListener, String url) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "post", "action", "get_external_source");
        params.put("url", url);

        ApiGsonPostRequest gsonReq = new ApiGsonPostRequest(getBaseUrl(), TPostExternalSourceWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Renders a message preview through post/preview as the Post variant; marked deprecated.
     */
    @Deprecated
    public Request<?> previewPost(Response.Listener<TPreviewWrapper> listener, Response.ErrorListener errorListener, String messageStr) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "post", "action", "preview");
        params.put("message", messageStr);

        ApiGsonPostRequest gsonReq = new ApiGsonPostRequest(getBaseUrl(), TPreviewWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Fetches quote content for a reply. The quoted post id goes under repquote, the same key
     * replyPost puts in its URL.
     */
    public Request<?> quotePost(Response.Listener<TQuoteWrapper> listener, Response.ErrorListener errorListener, String tid, String pid) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "thread", "action", "quote");
        params.put("tid", tid);
        params.put("repquote", pid);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TQuoteWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    public Request<?> quickRegister(Response.Listener<TQuickRegisterWrapper> listener, Response.ErrorListener errorListener, String username, String avatarUrl) {
        // Creates a quick-generated account from the suggested name and its avatar. The reply
        // carries the new account's login (quickgen_member_login) for the follow-up login.
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "quick_register");
        params.put("username", username);
        // The avatar is added only when isValidStr accepts it; a name alone is still a valid
        // request.
        if (AppUtil.isValidStr(avatarUrl)) {
            params.put("avatar", avatarUrl);
        }

        ApiGsonPostRequest gsonReq = new ApiGsonPostRequest(getBaseUrl(), TQuickRegisterWrapper.class, params, listener, errorListener);
        gsonReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    public Request<?> quickGenSetNewPassword(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String prevPassword, String newPassword, String email) {
        // A quick-generated member replaces the generated password and adds an email address.
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "quickgen_set_password");
        params.put("oldpassword", prevPassword);
        params.put("newpassword", newPassword);
        // The confirmation field repeats newPassword, so this call cannot send a mismatched pair.
        params.put("newpassword2", newPassword);
        params.put("email", email);

        ApiGsonPostRequest gsonReq = new ApiGsonPostRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        gsonReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Fetches hot-ranked threads. env is added when non-null, and UTM pairs are merged last and
     * can replace earlier keys. Sent via retryAndAdd.
     */
    public Request<?> rankTopicsList(Response.Listener<TRankTopicsWrapper> listener, Response.ErrorListener errorListener, String env, String utm_params) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "home", "action", "list_hotrank_threads");
        if (env != null) {
            params.put("env", env);
        }
        if (utm_params != null && !utm_params.isEmpty()) {
            params.putAll(split_UTMParam(utm_params));
        }

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TRankTopicsWrapper.class, params, listener, errorListener);
        Request req = gsonReq;
        CommonHelpers.retryAndAdd(60000, 0, 1f, req, req);
        return req;
    }

    public Request<?> rate_feature(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String featureId, String rating, String comment) {
        // The rating of one feature from get_feature_and_rating_list; the comment is optional.
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "feature", "action", "rate");
        params.put("feature_id", featureId);
        params.put("rating", rating);
        if (AppUtil.isValidStr(comment)) {
            params.put("comment", comment);
        }

        // Sent as the Post variant with a plain add and no explicit retry policy.
        ApiGsonPostRequest gsonReq = new ApiGsonPostRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Fetches one redeemable item's details by redeemid.
     */
    public Request<?> redeemGetDetails(Response.Listener<TRedeemStoreDetailsWrapper> listener, Response.ErrorListener errorListener, String redeemId) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "redeem", "action", "get_redeem_details");
        params.put("redeemid", redeemId);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TRedeemStoreDetailsWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Lists gifts for a redeemable item through redeem/list_gifts.
     */
    public Request<?> redeemGifts(Response.Listener<TGiftWrapper> listener, Response.ErrorListener errorListener, String redeemId) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "redeem", "action", "list_gifts");
        params.put("redeemid", redeemId);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TGiftWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    public Request<?> redeemItem(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String redeemId) {
        // Redeems the item for the member. Credits are checked on the server
        // (redeem_credit_not_enough).
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "redeem", "action", "redeem");
        params.put("redeemid", redeemId);

        ApiGsonPostRequest gsonReq = new ApiGsonPostRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        gsonReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    public Request<?> redeemItem(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String redeemId, String buddyUid, String message) {
        // Same action as a gift: the item goes to buddyUid with the message.
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "redeem", "action", "redeem");
        params.put("redeemid", redeemId);
        params.put("giftuid", buddyUid);
        // The message passes through Null2Str, while redeemid and giftuid are put as given.
        params.put("message", TUtil.Null2Str(message));

        ApiGsonPostRequest gsonReq = new ApiGsonPostRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        gsonReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Lists the redeemable items of one type.
     */
    public Request<?> redeemListTypeItems(Response.Listener<TRedeemStoreTypeItemWrapper> listener, Response.ErrorListener errorListener, String type) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "redeem", "action", "list_type_redeems");
        params.put("type", type);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TRedeemStoreTypeItemWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Lists the redeem store types that redeemListTypeItems takes.
     */
    public Request<?> redeemListTypes(Response.Listener<TRedeemStoreTypesWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "redeem", "action", "list_types");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TRedeemStoreTypesWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Opens a received gift through redeem/open_gift.
     */
    public Request<?> redeemOpenGift(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String redeemId) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "redeem", "action", "open_gift");
        params.put("redeemid", redeemId);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    public Request<?> redeemRecipients(Response.Listener<TRecipientsWrapper> listener, Response.ErrorListener errorListener, String page, String start, String num) {
        // Paged like the other lists: page, start (may be empty) and num.
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "redeem", "action", "list_redeem_recipients");
        params.put("page", page);
        params.put("start", start);
        params.put("num", num);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TRecipientsWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Replaces home shortcuts with zero-based replace[i] keys. A null list sends none.
     */
    public Request<?> replaceShortCut(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, ArrayList<String> replaceList) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "personalize", "action", "replace_quicklink");
        if (replaceList != null) {
            for (int i = 0; i < replaceList.size(); i++) {
                String key = LogStringHelpers.buildIntString("replace[", i, "]");
                params.put(key, replaceList.get(i));
            }
        }

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Replies to a thread with the same multipart-or-form choice as createPost, triggered by the
     * first local attachment. Only subject, message and the image fields are sent; there is no
     * type, poll or trade data. FileNotFoundException aborts before queueing.
     */
    public Request<?> replyPost(Response.Listener<TReplyPostWrapper> listener, Response.ErrorListener errorListener, ArrayList<TAttachment> attachImgList, String tid, String subject, String message, boolean emailNotify,
                                String fid, String repQuotePid) throws FileNotFoundException {
        // Local images are uploaded as multipart, otherwise a plain post request is sent
        String emailNotifyStr = emailNotify ? "1" : "0";

        // repquote joins the URL only when isValidStr accepts repQuotePid. Example: repQuotePid
        // "88" inserts "&repquote=88" before emailnotify.
        String replyApiUrl;
        if (AppUtil.isValidStr(repQuotePid)) {
            replyApiUrl = getBaseUrl() + "?class=post&action=reply&fid=" + fid + "&tid=" + tid + "&repquote=" + repQuotePid + "&emailnotify=" + emailNotifyStr;
        } else {
            replyApiUrl = getBaseUrl() + "?class=post&action=reply&fid=" + fid + "&tid=" + tid + "&emailnotify=" + emailNotifyStr;
        }
        if (!(attachImgList == null || attachImgList.isEmpty())) {
            int iAttachCount = attachImgList.size();
            for (int i = 0; i < iAttachCount; i++) {
                String imagePath = TUtil.Null2Str(attachImgList.get(i).getImagePath());
                if (imagePath != null && !imagePath.startsWith("http")) {
                    MultipartRequestParams params = new MultipartRequestParams();
                    params.putTextAll(getInitCommonApiParams());

                    // Params
                    params.put("class", "post");
                    params.put("action", "reply");
                    params.put("tid", tid);
                    params.put("subject", subject);
                    params.put("message", message);
                    params.put("emailnotify", emailNotifyStr);

                    if (!(attachImgList == null || attachImgList.isEmpty())) {
                        int iAttachCountNew = attachImgList.size();
                        for (int j = 0; j < iAttachCountNew; j++) {
                            String mImagePath = TUtil.Null2Str(attachImgList.get(j).getImagePath());
                            String imgid = TUtil.Null2Str(attachImgList.get(j).getId());
                            String imgDesc = TUtil.Null2Str(attachImgList.get(j).getDescriptions());
                            boolean isShowLocation = !attachImgList.get(j).isShowLocation();
                            String userLocationName = TUtil.Null2Str(attachImgList.get(j).getLocationStr());
                            // Same attachment rules as createPost: remote paths skipped, GIFs
                            // kept, other images converted to JPEG, keys numbered by list position
                            // plus one.
                            if (mImagePath != null && !mImagePath.startsWith("http")) {
                                File file;
                                if (AppUtil.isGifUrl(mImagePath))
                                    file = new File(mImagePath);
                                else
                                    file = saveImageToJPEGFile(mImagePath);

                                if (file == null || !file.exists())
                                    throw new FileNotFoundException("No upload file found");

                                String key = LogStringHelpers.buildIntString("attach[", j + 1, "]");
                                params.put(key, file, "image/jpeg");
                                params.put("attachperm[" + (j + 1) + "]", "0");
                                params.put("localid[" + (j + 1) + "]", imgid);
                                params.put("attachdesc[" + (j + 1) + "]", imgDesc);
                                if (isShowLocation) {
                                    params.put("local_hide_location[" + (j + 1) + "]", imgid);
                                }else {
                                    params.put("local_location_name[" + (j + 1) + "]", userLocationName);
                                }
                            }
                        }
                    }

                    ApiAttachmentGsonRequest gsonReq = new ApiAttachmentGsonRequest(replyApiUrl, TReplyPostWrapper.class, params, listener, errorListener, getInitCommonApiParams());
                    gsonReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
                    getRequestQueue().add(gsonReq);
                    return gsonReq;
                }
            }
        }

        // fid and repquote appear only in replyApiUrl's query here; the form body carries tid,
        // subject, message and emailnotify.
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "post", "action", "reply");
        params.put("tid", tid);
        params.put("subject", subject);
        params.put("message", message);
        params.put("emailnotify", emailNotifyStr);

        ApiGsonPostRequest gsonReq = new ApiGsonPostRequest(replyApiUrl, TReplyPostWrapper.class, params, listener, errorListener);
        gsonReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Reports one message as spam through pm/pm_reportspam.
     */
    public Request<?> reportPm(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String pmId) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "pm", "action", "pm_reportspam");
        params.put("pmid", pmId);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Reports a post with a reason and category. hiddenpostbyta is added only when isValidStr
     * accepts it.
     */
    public Request<?> reportPost(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String tid, String pid, String reason, String reportpost_category, String hiddenpostbyta) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "ajax", "action", "report_post");
        params.put("tid", tid);
        params.put("pid", pid);
        params.put("reason", reason);
        params.put("reportpost_category", reportpost_category);

        if (AppUtil.isValidStr(hiddenpostbyta)) {
            params.put("hiddenpostbyta", hiddenpostbyta);
        }

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Clears the notification count by recording when notifications were opened through
     * member/log_notification_open_datetime.
     */
    public Request<?> resetNotificationCount(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "log_notification_open_datetime");

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(req);
        return req;
    }

    /**
     * Same as resetNotificationCount for personal notifications, with its own action.
     */
    public Request<?> resetPersonalNotificationCount(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "log_personal_notification_open_datetime");

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Claims a reward identified by rewardtype and rewardkey.
     */
    public Request<?> rewardAdd(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String rewardType, String rewardKey) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "reward", "action", "reward_add");
        params.put("rewardtype", rewardType);
        params.put("rewardkey", rewardKey);

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(req);
        return req;
    }

    /**
     * Sends a magic item as a gift through magic/user with operation "gift". magicnum is fixed at
     * "1", so each call gives exactly one item.
     */
    public Request<?> sendGift(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String magicId, String uid) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "magic", "action", "user");
        params.put("operation", "gift");
        params.put("magicid", magicId);
        params.put("magicnum", "1");
        params.put("uid", uid);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Sends a message to a single recipient. fid and tid tie it to a forum or thread only when
     * isValidStr accepts them. A single 60 s attempt.
     */
    public Request<?> sendPm(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String msgTo, ArrayList<String> msgToList, String subject, String message, String use_uid, String fid, String tid) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "pm", "action", "pm_send");
        params.put("use_uid", use_uid);

        // When isValidList accepts msgToList, only its first entry is sent as msgto and the rest
        // are ignored; otherwise msgTo is used.
        String uid = AppUtil.isValidList(msgToList) ? msgToList.get(0) : msgTo;

        params.put("msgto", uid);
        params.put("subject", subject);
        params.put("message", message);

        // Optional params
        if(AppUtil.isValidStr(fid)){
            params.put("fid", fid);
        }
        if(AppUtil.isValidStr(tid)){
            params.put("tid", tid);
        }

        ApiGsonPostRequest gsonReq = new ApiGsonPostRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        gsonReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Marks notifications read. Without an id, the request carries only the class/action and
     * common parameters.
     */
    public Request<?> setNotificationReadStatus(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, @Nullable String notificationId) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "set_notification_read_status");
        if (notificationId != null) {
            params.put("notification_id", notificationId);
        }

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(req);
        return req;
    }

    /**
     * Marks a notification read by its push message id through
     * member/set_notification_read_status_from_messageid.
     */
    public Request<?> setNotificationReadStatusFromMessageId(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String messageId) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "set_notification_read_status_from_messageid");
        params.put("message_id", messageId);
        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Marks a reported post as handled through ajax/reportpost_handle. This method returns
     * Request<TStatusWrapper> rather than the wildcard type used elsewhere.
     */
    public Request<TStatusWrapper> setReportPostHandled(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String reportpost_pid) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "ajax", "action", "reportpost_handle");
        params.put("reportpost_pid", reportpost_pid);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Reports thread exposure with the ids already joined into one tids string by the caller; sent
     * as the Post variant.
     */
    public Request<?> setThreadExposure(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String tids) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "exposure", "action", "tid_exposure_set");
        params.put("tids", tids);

        ApiGsonPostRequest req = new ApiGsonPostRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(req);
        return req;
    }

    /**
     * Applies an avatar overlay chosen from getAvatarOverlay, by tab id and overlay id.
     */
    public Request<?> submitAvatarOverlay(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String tabId, String overlayId) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "avatar_overlay", "action", "set_overlay");
        params.put("tab_id", tabId);
        params.put("overlay_id", overlayId);

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(req);
        return req;
    }

    /**
     * Subscribes to bookmarked threads. updateList must be non-null. The ids are joined with
     * commas and no trailing comma, e.g. ["12","34"] becomes "12,34", and an empty list sends an
     * empty tidlist.
     */
    public Request<?> subscribeMyBookmark(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, ArrayList<String> updateList, @Nullable String subscribeAuthorOnly) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "my", "action", "my_bookmarks_subscribe");

        StringBuilder sb = new StringBuilder();
        for (Iterator<String> it = updateList.iterator(); it.hasNext(); ) {
            String updateTid = it.next();
            sb.append(updateTid);
            if (it.hasNext()) {
                sb.append(",");
            }
        }
        params.put("tidlist", sb.toString());

        // Optional params
        if (AppUtil.isValidStr(subscribeAuthorOnly)) {
            params.put("subscribe_author_only", subscribeAuthorOnly);
        }

        ApiGsonPostRequest gsonReq = new ApiGsonPostRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Unfollows one user. The id goes under the plain key delete, not an indexed one, and the
     * request is handed to retryAndAdd.
     */
    public Request<?> unFollowuser(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String unFollowId) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "my", "action", "my_follows_delete");
        params.put("delete", unFollowId);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        Request req = gsonReq;
        CommonHelpers.retryAndAdd(60000, 0, 1f, req, req);
        return req;
    }

    /**
     * Unsubscribes from bookmarked threads using the same comma join as subscribeMyBookmark;
     * updateList must be non-null.
     */
    public Request<?> unSubscribeMyBookmark(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, ArrayList<String> updateList) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "my", "action", "my_bookmarks_unsubscribe");

        StringBuilder sb = new StringBuilder();
        for (Iterator<String> it = updateList.iterator(); it.hasNext(); ) {
            String updateTid = it.next();
            sb.append(updateTid);
            if (it.hasNext()) {
                sb.append(",");
            }
        }
        params.put("tidlist", sb.toString());

        ApiGsonPostRequest gsonReq = new ApiGsonPostRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Uploads a new avatar as multipart. The image is always converted with saveImageToJPEGFile,
     * and a missing file throws before queueing. No retry policy is set here, so the request keeps
     * its class's policy.
     */
    public Request<?> updateAvatar(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String imagePath) throws FileNotFoundException {
        String updateAvatarApiUrl = CommonHelpers.concat2(getBaseUrl(), "?class=member&action=update_avatar");

        MultipartRequestParams params = new MultipartRequestParams();
        params.putTextAll(getInitCommonApiParams());

        // Params
        params.put("class", "member");
        params.put("action", "update_avatar");

        File file = saveImageToJPEGFile(imagePath);
        if (file == null || !file.exists())
            throw new FileNotFoundException("No upload file found");

        params.put("customavatar", file, "image/jpeg");

        ApiAttachmentGsonRequest gsonReq = new ApiAttachmentGsonRequest(updateAvatarApiUrl, TStatusWrapper.class, params, listener, errorListener, getInitCommonApiParams());
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Saves do-not-disturb status and start and end times exactly as the caller formats them.
     */
    public Request<?> updateDND(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String dnd_status, String dnd_starttime, String dnd_endtime) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "update_dnd_settings");
        params.put("dnd_status", dnd_status);
        params.put("dnd_starttime", dnd_starttime);
        params.put("dnd_endtime", dnd_endtime);

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(req);
        return req;
    }

    /**
     * Saves notification preferences. Each of the ten flags is put as given, so the caller must
     * pass every one, including those it did not change.
     */
    public Request<?> updateNotificationSetting(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String pm, String sub, String sound, String follow, String rank, String market, String quote, String new_fan, String gift, String tag_user) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "update_notification_settings");
        params.put("pm", pm);
        params.put("sub", sub);
        params.put("sound", sound);
        params.put("follow", follow);
        params.put("rank", rank);
        params.put("market", market);
        params.put("quote", quote);
        params.put("new_fan", new_fan);
        params.put("gift", gift);
        params.put("tag_user", tag_user);

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(req);
        return req;
    }

    /**
     * Sets a reaction on a post identified by pid and tid.
     */
    public Request<?> updatePostReaction(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String pid, String reaction, String tid) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "post_reaction", "action", "update_post_reaction");
        params.put("pid", pid);
        params.put("reaction", reaction);
        params.put("tid", tid);

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(req);
        return req;
    }

    /**
     * Saves the watermark setting that getRemoteSettings reads.
     */
    public Request<?> updateRemoteSetting(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String newWatermark) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "update_remote_settings");
        params.put("watermark", newWatermark);

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(req);
        return req;
    }

    /**
     * Uses the same member/update_avatar action as updateAvatar, but picks a built-in avatar
     * through the systemavatar form field instead of uploading a file.
     */
    public Request<?> updateSystemAvatar(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String newSystemAvatar) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "member", "action", "update_avatar");
        params.put("systemavatar", newSystemAvatar);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Reports app usage time in seconds. Both listeners are null, so the result is never delivered
     * to any caller.
     */
    public Request<?> useAppTime(String second) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "achievement", "action", "use_app_time");
        params.put("second", second);

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, null, null);
        getRequestQueue().add(req);
        return req;
    }

    /**
     * Spends one candy item on a post through magic/user with operation "use". magicnum is fixed
     * at "1", and the message and private flag are put as given.
     */
    public Request<?> useCandyMagicItem(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String magicId, String tid, String pid, String message, String isPrivate) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "magic", "action", "user");
        params.put("operation", "use");
        params.put("magicid", magicId);
        params.put("magicnum", "1");
        params.put("tid", tid);
        params.put("pid", pid);
        params.put("message", message);
        params.put("private", isPrivate);

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Uses a magic item with the action's count and id. tid is added only when isValidStr accepts
     * it. The reply is a TMagicItemUseWrapper.
     */
    public Request<?> useMagicItem(Response.Listener<TMagicItemUseWrapper> listener, Response.ErrorListener errorListener, TMagicItemAction action) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "magic", "action", "user");
        params.put("operation", "use");
        params.put("magicnum", action.getMagicItemCount());
        params.put("magicid", action.getMagicItemId());

        if (AppUtil.isValidStr(action.getTid())) {
            params.put("tid", action.getTid());
        }

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TMagicItemUseWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Saves reading progress for a thread at a post and floor index. platform "android" is added
     * only when AppUtil.isDiscussApp() is true.
     */
    public Request<?> viewthread_store_progress(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String tid, String pid, String floorIndx) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "viewthread_progress", "action", "set_progress");
        params.put("tid", tid);
        params.put("pid", pid);
        params.put("floorIndex", floorIndx);

        if (AppUtil.isDiscussApp()) {
            params.put("platform", "android");
        }

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Votes in a poll as the Post variant, to a URL that carries class, action, fid and tid, which
     * the body repeats.
     */
    public Request<?> vote(Response.Listener<TPollWrapper> listener, Response.ErrorListener errorListener, String fid, String tid, List<String> voteChoiceIdList) {
        Map<String, String> params = getInitCommonApiParams();
        String url = getBaseUrl()
                + "?class=thread&action=votepoll&fid=" + fid + "&tid=" + tid;

        // Params
        params.put("class", "thread");
        params.put("action", "votepoll");
        params.put("tid", tid);
        params.put("fid", fid);

        String chooseIds = "";
        for (int i = 0; i < voteChoiceIdList.size(); i++) {
            chooseIds += voteChoiceIdList.get(i) + ",";
        }
        // voteChoiceIdList must hold at least one id. Example: ["2","5"] gives "2,5," and then
        // "2,5". With no ids the string is empty and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        params.put("pollanswers", chooseIds.substring(0, chooseIds.length() - 1));

        ApiGsonPostRequest gsonReq = new ApiGsonPostRequest(url, TPollWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Fetches forum details. overridegroupid is added only when extraParam is non-null, and the
     * request goes through retryAndAdd.
     */
    public Request<?> getForumDetails(Response.Listener<TForumDetailsWrapper> listener, Response.ErrorListener errorListener, String fid, String extraParam) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "forum", "action", "forum_details");
        params.put("fid", fid);

        // Optional params
        if (extraParam != null) {
            params.put("overridegroupid", extraParam);
        }

        ApiGsonRequest req = new ApiGsonRequest(getBaseUrl(), TForumDetailsWrapper.class, params, listener, errorListener);
        Request req2 = req;
        CommonHelpers.retryAndAdd(60000, 0, 1f, req2, req2);
        return req2;
    }

    /**
     * Middle getPostList form: empty strings fill quotePid, quoteListType, refSrchTxt and refFid
     * before the full overload.
     */
    public Request<?> getPostList(Response.Listener<TPostListWrapper> listener, Response.ErrorListener errorListener, String tid, String page, String start, String num, String authorId, String pid, String utm_param, String ref_from, String ref_fid, String ref_srchtxt, boolean showhashtag) {
        return getPostList(listener, errorListener, tid, page, start, num, authorId, pid, utm_param, "", "", "", "", ref_from, ref_fid, ref_srchtxt, showhashtag);
    }

    /**
     * Full thread view through thread/view with full_replies fixed at "1". Every optional key is
     * added only when isValidStr accepts it, and webview follows PostWebViewManager.
     */
    public Request<?> getPostList(Response.Listener<TPostListWrapper> listener, Response.ErrorListener errorListener, String tid, String page, String start, String num, String authorId, String pid, String utm_param, String quotePid, String quoteListType, String refSrchTxt, String refFid, String ref_from, String ref_fid, String ref_srchtxt, boolean showhashtag) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "thread", "action", "view");
        params.put("tid", tid);
        params.put("page", page);
        params.put("start", start);
        params.put("num", num);
        params.put("full_replies", "1");

        if (AppUtil.isValidStr(ref_from)) {
            params.put("ref_from", ref_from);
        }
        if (AppUtil.isValidStr(ref_fid)) {
            params.put("ref_fid", ref_fid);
        }
        if (AppUtil.isValidStr(ref_srchtxt)) {
            params.put("ref_srchtxt", ref_srchtxt);
        }
        if (showhashtag) {
            params.put("showhashtag", "1");
        }

        // Optional params
        if (AppUtil.isValidStr(utm_param)) {
            // UTM pairs are merged after tid, page, start and num, so they can replace those keys.
            // authorid, pid, quote and search keys put later replace any matching UTM pair.
            params.putAll(split_UTMParam(utm_param));
        }
        if (AppUtil.isValidStr(authorId)) {
            params.put("authorid", authorId);
        }
        if (AppUtil.isValidStr(pid)) {
            params.put("pid", pid);
        }
        if (AppUtil.isValidStr(quotePid)) {
            params.put("quotepid", quotePid);
        }
        if (AppUtil.isValidStr(quoteListType)) {
            params.put("quotelisttype", quoteListType);
        }

        if (AppUtil.isValidStr(refSrchTxt)) {
            params.put("srchtxt", refSrchTxt);
        }
        // The search forum id goes out as searchid, and the search text as srchtxt, separate from
        // ref_srchtxt.
        if (AppUtil.isValidStr(refFid)) {
            params.put("searchid", refFid);
        }

        if (PostWebViewManager.getAllowPostWebView(BaseApplication.getAppContext())) {
            params.put("webview", "1");
        }

        ApiGsonRequest gsonReq = new ApiGsonRequest(getBaseUrl(), TPostListWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }

    /**
     * Saves progress for several threads at once through viewthread_progress/set_multi_progress,
     * with multi_progress passed as one pre-built string; sent as the Post variant.
     */
    public Request<?> viewthread_store_progress(Response.Listener<TStatusWrapper> listener, Response.ErrorListener errorListener, String multi_progress) {
        Map<String, String> params = MixedValueHelpers.putCommonApiParams("class", "viewthread_progress", "action", "set_multi_progress");
        params.put("multi_progress", multi_progress);

        ApiGsonPostRequest gsonReq = new ApiGsonPostRequest(getBaseUrl(), TStatusWrapper.class, params, listener, errorListener);
        getRequestQueue().add(gsonReq);
        return gsonReq;
    }
}
