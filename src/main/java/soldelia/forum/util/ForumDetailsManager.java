/*
 * Loads one forum's settings (posting permissions, thread and trade types, attachment and poll
 * limits) for a given fid and hands them to a Callbacks listener. A static map shared by every
 * instance caches each fetched wrapper with an expiry time. fireApi serves an unexpired cache
 * entry through a 200 ms delayed Handler post, or else requests the details through TPhoneService.
 * forwardWrapperResponse then stores a successful response in forumDetails and in the cache before
 * notifying listeners. The query methods and checkIfCreatePostAllowed read forumDetails, and most
 * return null, -1, 0 or false until it is loaded.
 */
package soldelia.forum.util;

import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TForumDetailsWrapper;
import soldelia.forum.dto.TSecondhandMethod;
import soldelia.forum.dto.TThreadTypes;
import soldelia.forum.dto.TTypes;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.user.UserManager;

public class ForumDetailsManager {
    private static final String TAG = ForumDetailsManager.class.getSimpleName();

    /* Cached forum details wrappers, keyed by fid */
    private static HashMap<String, TForumDetailsWrapper> mForumDetailsCache;
    /**
     * Holds the application context, not the caller's, so a cached manager does not keep an
     * Activity alive.
     */
    private Context      context;
    /**
     * Created lazily on the first cache hit in fireApi, so it posts to the looper of the thread
     * that first served cached data.
     */
    private Handler      mHandler;
    private String       fid;
    private Callbacks    callbacks;
    /**
     * Last loaded details. Null until a cache read or a response with details arrives, and kept as
     * is when a later request fails.
     */
    private TForum       forumDetails;
    /**
     * Cache lifetime in milliseconds. The constructor overwrites it from configuration, and this
     * one-hour value remains only when it returns early.
     */
    private long timeIntervalmillis = 60 * 60 * 1000L;

    /**
     * Candidate names for isTemplateTypeByName, matched against the forum's template type list.
     */
    public static final String TEMPLATE_TYPE_URL  = "url";
    public static final String TEMPLATE_TYPE_NEWS = "news";
    public static final String TEMPLATE_TYPE_APP_FEEDBACK = "app_feedback";
    public static final String TEMPLATE_TYPE_BUY_SALE = "buy_sale";

    /**
     * Any null argument returns before any field is set, leaving a manager whose lookups report no
     * details.
     */
    private ForumDetailsManager(Context context, String fid, Callbacks callbacks, boolean shouldFireLiveApi) {
        if ((context == null) || (fid == null) || (callbacks == null)) {
            return;
        }

        this.context = context.getApplicationContext();
        this.fid = fid;
        this.callbacks = callbacks;

        // The config value is read as seconds with 3600 as the fallback, so the default gives 3600
        // × 1000 = 3,600,000 ms.
        this.timeIntervalmillis = NumberUtil.parseInt(ConfigSettingManager.getValueByKey(context, "forumdetailslocalcache_secs"), 3600) * 1000L;
        // The live path may still be served from cache inside fireApi. The other path reads the
        // cache directly without checking expiry and fires no callback.
        if (shouldFireLiveApi) {
            reload();
        } else {
            forumDetails = getForumDetailsFromCache(fid);
        }
    }

    /**
     * Always starts a load, so callbacks.onInitDone follows, either delayed from cache or after
     * the network reply.
     */
    public static ForumDetailsManager newInstance(Context context, String fid, Callbacks callbacks) {
        return new ForumDetailsManager(context, fid, callbacks, true /* shouldFireLiveApi */);
    }

    public static ForumDetailsManager newInstance(
            Context context, String fid, Callbacks callbacks, boolean shouldFireLiveApi) {
        return new ForumDetailsManager(context, fid, callbacks, shouldFireLiveApi);
    }

    /**
     * The two listeners are optional extras notified after callbacks, and both are null when
     * reached through reload.
     */
    synchronized private void fireApi(final Response.Listener<TForumDetailsWrapper> flurryListener,
                      final Response.ErrorListener flurryErrorListener) {
        // A cache hit requires a non-empty map, an existing entry for fid and an expiry time still
        // ahead of the current clock.
        if (((fid != null) && isDetailsCanBeExtract(fid))) {
            TUtil.log(TAG,"kevin forumdetail cache fireApi isDetailsCanBeExtract(fid)");
            forumDetails = getForumDetailsFromCache(fid);
            TUtil.log(TAG,"kevin forumdetail cache fireApi forumDetails != null " + (forumDetails != null) + " ");
            if ((context != null) && (forumDetails != null)) {
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                // The cached result is delivered asynchronously after 200 ms, so callers see the
                // same callback order as with a network reply.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runCachedCallback();
                        if (flurryListener != null) {
                            flurryListener.onResponse(getForumDetailsWrapperFromCache(fid));
                        }
                    }
                }, 200L);
                return;
            }
        }

        // The request gets an extra fixed argument only when the feature flag and this user state
        // are both true, and null otherwise.
        boolean isFBInactiveUser = UserManager.getUpdateUsername();
        TUtil.log(TAG, "fireApi isFBInactiveUser "+ isFBInactiveUser);
        TPhoneService.newInstance(TAG).getForumDetails(
                new Response.Listener<TForumDetailsWrapper>() {
                    @Override
                    public void onResponse(TForumDetailsWrapper response) {
                        forwardWrapperResponse(flurryListener, response);
                    }
                },
                new ToastErrorListener(context) {
                    @Override
                    public boolean handleErrorResponse(VolleyError error) {
                        // The base handler runs first, then the failure is reported with whatever
                        // forumDetails already held, possibly null or cached data.
                        super.handleErrorResponse(error);
                        if (callbacks != null) {
                            callbacks.onInitDone(false, forumDetails, error);
                        }
                        if (flurryErrorListener != null) {
                            flurryErrorListener.onErrorResponse(error);
                        }
                        // Returning true marks the error as handled by this listener.
                        return true;
                    }
                }, fid,
                Feature.ENABLE_UWANTS_SP32_IMPROVE_FACEBOOK_REG_FLOW && isFBInactiveUser ? "13" : null);
    }

    /**
     * Reports success with the current forumDetails, which the cache-hit path has just set.
     */
    private void runCachedCallback() {
        if (callbacks != null) {
            callbacks.onInitDone(true, forumDetails, null);
        }
    }
    /**
     * Listeners are notified with success even when the response lacks details, in which case
     * forumDetails keeps its previous value.
     */
    private void forwardWrapperResponse(
            final Response.Listener<TForumDetailsWrapper> flurryListener,
            TForumDetailsWrapper response) {
        if ((response != null) && (response.getForumDetails() != null)) {
            forumDetails = response.getForumDetails();
            // The thread mode arrives on the wrapper, so it is copied onto the TForum where
            // getUserDefaultThreadModeAll reads it.
            forumDetails.setUserDefaultThreadModeAll(response.getUserDefaultThreadModeAll());

            // Saving stamps the wrapper with a new expiry time, so every successful fetch restarts
            // the cache lifetime for this fid.
            saveForumDetailsIntoCache(fid, response);
            if((context != null) && (forumDetails != null) && (forumDetails.getRuleReminderResetLastMod() != null) ) {
                ReminderForumRuleManager.checkIfAllReminderDisabledShouldBeReset(fid, forumDetails.getRuleReminderResetLastMod() );
            }
        }

        if (callbacks != null) {
            callbacks.onInitDone(true, forumDetails, null);
        }

        if (flurryListener != null) {
            flurryListener.onResponse(response);
        }
    }

    /**
     * Goes through the cache check first, so it fetches from the network only when the entry is
     * missing or expired.
     */
    public void reload() {
        fireApi(null, null);
    }

    public interface Callbacks {
        /**
         * error is non-null only on the failure path, and success is false only there.
         */
        public void onInitDone(boolean success, TForum forumDetails, VolleyError error);
    }

    public TForum getForumDetails() {
        return forumDetails;
    }

    /**
     * A null forum allows nothing. A list rejected by AppUtil.isValidList allows any attachment.
     * Otherwise one jpg, jpeg or png entry, or an empty entry, is enough.
     */
    public static boolean checkIfAllowImageAttachment(TForum forumDetails) {
        boolean shouldAllow = false;
        if (forumDetails != null) {
            ArrayList<String> attachExtensions = forumDetails.getAttachextension();
            TUtil.log(TAG, "checkIfAllowImageAttachment() attachExtensions: " + GsonHelper.getGson().toJson(attachExtensions) );
            if (AppUtil.isValidList(attachExtensions) == false) {
                return true;
            }

            if (attachExtensions != null) {
                for (String extension : attachExtensions) {
                    if ("jpg".equals(extension) ||
                        "jpeg".equals(extension) ||
                        "png".equals(extension) ||
                        "".equals(extension)) {
                        shouldAllow = true;
                        break;
                    }
                } /* for */
            }
        }

        return shouldAllow;
    }

    /**
     * Resets the cache for every fid and every instance. Managers that already loaded details keep
     * their own forumDetails.
     */
    public static void clearAllForumDetailsCache(){
        if(mForumDetailsCache == null) {
            mForumDetailsCache = new HashMap<>();
        } else {
            mForumDetailsCache.clear();
        }
    }

    /**
     * Exact, case-sensitive match against the forum's template type names, false when details are
     * not loaded.
     */
    public boolean isTemplateTypeByName(@NonNull String name) {
        if((name != null) && (forumDetails != null) && (forumDetails.getTemplateTypes() != null) ){
            return forumDetails.getTemplateTypes().contains(name);
        }
        return false;
    }

    public String getUserDefaultThreadModeAll() {
        return forumDetails != null? forumDetails.getUserDefaultThreadModeAll() : null;
    }

    public String getForumName() {
        return forumDetails != null? forumDetails.getName() : null;
    }

    public String getRules() {
        return forumDetails != null? forumDetails.getRules() : null;
    }

    /**
     * Returns -1 when details are not loaded, and otherwise parses the value with -1 as the
     * fallback.
     */
    public int getMaxPollOptions() {
        return forumDetails != null? NumberUtil.parseInt(forumDetails.getMaxpolloptions(), -1) : -1;
    }

    /**
     * Same parsing pattern as the poll limit, with 0 as the value for missing details.
     */
    public int getMaxattachsizeKb() {
        return forumDetails != null? NumberUtil.parseInt(forumDetails.getMaxattachsizeKb(), 0) : 0;
    }

    /**
     * Bounds-checked lookup, so an index of -1 or one equal to the list size yields null instead
     * of throwing.
     */
    public TSecondhandMethod getTradeTypeByIndex(int index) {
        if ((getTradeType() != null) && ((index >= 0) && (index < getTradeType().size()))) {
            return getTradeType().get(index);
        }

        return null;
    }

    /**
     * Linear scan returning the first entry whose id equals threadTypeId. Null entries in the list
     * are skipped.
     */
    public TTypes getThreadTypeById(String threadTypeId) {
        if ((getThreadTypeList() != null) && (threadTypeId != null)) {
            ArrayList<TTypes> threadTypeList = getThreadTypeList();
            for (int i = 0, size = threadTypeList.size(); i < size; i += 1) {
                TTypes threadType = threadTypeList.get(i);
                if ((threadType != null) && (threadTypeId.equals(threadType.getId()))) {
                    return threadType;
                }
            }
        }

        return null;
    }

    public TTypes getThreadTypeByIndex(int index) {
        if ((getThreadTypeList() != null) && ((index >= 0) && (index < getThreadTypeList().size()))) {
            return getThreadTypeList().get(index);
        }

        return null;
    }

    /**
     * Same match rule as getThreadTypeById but returns the position, or -1 if absent, for use as a
     * selection index.
     */
    public int getThreadTypeListIndexById(String threadTypeId) {
        if ((getThreadTypeList() != null) && (threadTypeId != null)) {
            ArrayList<TTypes> threadTypeList = getThreadTypeList();
            for (int i = 0, size = threadTypeList.size(); i < size; i+=1) {
                TTypes threadtype = threadTypeList.get(i);
                if ((threadtype != null) && (threadTypeId.equals(threadtype.getId()))) {
                    return i;
                }
            }
        }

        return -1;
    }

    public ArrayList<TSecondhandMethod> getTradeType() {
        return forumDetails != null? forumDetails.getSecondhandMethod() : null;
    }

    /**
     * Matches tradeTypeId against each method's value field and returns that entry's name.
     */
    public String getTradeTypeNameById(String tradeTypeId) {
        if ((getTradeType() != null) && (tradeTypeId != null)) {
            for (TSecondhandMethod tradeType : getTradeType()) {
                if ((tradeType != null) && (tradeTypeId.equals(tradeType.getValue()))) {
                    return tradeType.getName();
                }
            }
        }

        return null;
    }

    public TThreadTypes getThreadType() {
        return forumDetails != null? forumDetails.getThreadType() : null;
    }

    /**
     * Null when details, the thread type block or its list is missing, so callers need only one
     * null check.
     */
    public ArrayList<TTypes> getThreadTypeList() {
        if ((getThreadType() != null) && (getThreadType().getTypes() != null)) {
            return getThreadType().getTypes();
        }

        return null;
    }

    public boolean isAvailable() {
        return forumDetails != null;
    }

    /**
     * Multiple selection is enabled only when the flag is exactly the string "1".
     */
    public boolean isThreadTypeAllowMultiple(){
        return getThreadType() != null && "1".equals(getThreadType().getAllowMulti());
    }
    /**
     * Matches on id but returns the type's value field, which serves as the display name here.
     */
    public String getThreadTypeNameById(String threadTypeId) {
        if ((getThreadTypeList() != null) && (threadTypeId != null)) {
            for (TTypes threadType : getThreadTypeList()) {
                if ((threadType != null) && (threadTypeId.equals(threadType.getId()))) {
                    return threadType.getValue();
                }
            }
        }

        return null;
    }

    public ArrayList<TSecondhandMethod> getTradeTypeList() {
        if (getTradeType() != null) {
            return getTradeType();
        }

        return null;
    }

    /**
     * Returns the fid a post should target, following a forum redirect when the forum has one.
     */
    public static String getFidAfterCheckedSelectedForumIsPostAllowed(TForum selectedForum) {
        String fid = null;

        if (selectedForum != null) {
            // A forum counts as non-redirecting only when the flag is not "1" and no valid
            // redirect URL exists.
            if ((!("1").equals(selectedForum.getRedirect())) &&
                (!AppUtil.isValidStr(selectedForum.getRedirectUrl()))) {
                fid = selectedForum.getFid();
            } else {
                String forumRedirectLink = TUtil.Null2Str(selectedForum.getRedirectUrl());
                if (AppUtil.isValidStr(forumRedirectLink)) {
                    // Only redirects to forumdisplay.php yield a fid. For example, a query of
                    // fid=42 returns "42", while a redirect URL without that path returns null.
                    if (forumRedirectLink.contains("forumdisplay.php")) {
                        Uri uri = Uri.parse(forumRedirectLink);
                        if (uri == null) {
                            TUtil.logError(TAG, "getFidAfterCheckedSelectedForumIsPostAllowed() cannot parse URL!");
                            return fid;
                        }

                        BaseBundle forumArgsBundle = AppUtil.getQueryParams(uri.getQuery());
                        if ((forumArgsBundle != null) &&
                            (forumArgsBundle.containsKey("fid"))) {
                            fid = forumArgsBundle.getString("fid");
                        }
                    }
                } else {
                    // Redirect flag set but no usable URL, so the forum's own fid is used.
                    fid = selectedForum.getFid();
                }
            }
        }

        return fid;
    }

    /**
     * Reads the cache without an expiry check, so it can return stale details.
     */
    private TForum getForumDetailsFromCache(String fid) {
        TForum forumDetails = null;
        TForumDetailsWrapper cacheWrapper = getForumDetailsWrapperFromCache(fid);
        if(cacheWrapper != null){
            forumDetails = cacheWrapper.getForumDetails();
        }
        return forumDetails;
    }
    private TForumDetailsWrapper getForumDetailsWrapperFromCache(String fid) {
        if(mForumDetailsCache != null && mForumDetailsCache.containsKey(fid) ) {
            return mForumDetailsCache.get(fid);
        }
        return null;
    }


    /**
     * A missing entry counts as expired. Otherwise an entry expires once the clock reaches its
     * expiry time, for example from 4,600,000 ms when saved at 1,000,000 ms with the default
     * lifetime.
     */
    private boolean isDetailsExpired(String fid) {
        boolean isExpired = true;
        TForumDetailsWrapper cacheWrapper = getForumDetailsWrapperFromCache(fid);
        if(cacheWrapper != null){
            isExpired = (System.currentTimeMillis() < cacheWrapper.getExpiryTime()) ? false : true;
            TUtil.logError(TAG,"kevin forumdetail cache isDetailsExpired System.currentTimeMillis() "+  System.currentTimeMillis() + " , cacheWrapper.getExpiryTime() "+ cacheWrapper.getExpiryTime() + ", isDetailsExpired: "+ isExpired );
        }
        return isExpired;
    }
    /**
     * The emptiness check runs before isDetailsExpired, so an empty or unset map returns false
     * without any lookup.
     */
    private boolean isDetailsCanBeExtract(String fid){
        if( (mForumDetailsCache != null) &&
            (!mForumDetailsCache.isEmpty()) &&
            (!isDetailsExpired(fid)) ){
            return mForumDetailsCache.containsKey(fid);
        } else {
            return false;
        }
    }
    /**
     * Expects a non-null wrapper, which forwardWrapperResponse guarantees. A second save for the
     * same fid replaces the earlier entry.
     */
    private void saveForumDetailsIntoCache(String fid, TForumDetailsWrapper forumDetailsWrapper) {
        if(mForumDetailsCache == null) {
            mForumDetailsCache = new HashMap<>();
        }
        forumDetailsWrapper.setExpiryTime(System.currentTimeMillis()+timeIntervalmillis);
        mForumDetailsCache.put(fid,forumDetailsWrapper);
    }

    /**
     * isAllowed is true only if every requested type passes its check.
     */
    public interface OnCreatePostListener {
        void onCreatePostAllowed(TForum forumDetail, PostType[] postTypes, boolean isAllowed);
    }

    public static enum  PostType {
        Post,
        Attachment,
        Poll
    }

    /**
     * Uses loaded details at once, and otherwise loads them first and then decides. Past the early
     * exit, callback is called without a null check.
     */
    public void checkIfCreatePostAllowed(final PostType[] postTypes, final OnCreatePostListener callback) {
        // Missing context or postTypes is treated as a denial, not an error.
        if ((context == null) || (postTypes == null)) {
            if (callback != null) {
                callback.onCreatePostAllowed(forumDetails, postTypes, false /* deny */);
            }

            return;
        }

        final Runnable mActionRunnable = new Runnable() {
            @Override
            public void run() {
                if (forumDetails != null) {
                    boolean canPost = true;

                    // Each requested type must have its forum flag equal to "1". An empty
                    // postTypes array passes this loop, so it is allowed.
                    for (PostType postType: postTypes) {
                        if (postType == PostType.Post && !("1").equals(forumDetails.getAllowpost())) {
                            canPost = false;
                        } else if (postType == PostType.Attachment && !("1").equals(forumDetails.getAllowpostattach())) {
                            canPost = false;
                        } else if (postType == PostType.Poll && !("1").equals(forumDetails.getAllowpostpoll())) {
                            canPost = false;
                        }
                    }

                    // Attachments also need an accepted image extension, checked only when the
                    // flags passed.
                    if ((canPost) && (Arrays.asList(postTypes).contains(PostType.Attachment))) {
                        if (!ForumDetailsManager.checkIfAllowImageAttachment(forumDetails)) {
                            canPost = false;
                            TUtil.logError(TAG, "checkIfCreatePostAllowed() Image Attachment is not allowed in this forum!");
                        }
                    }

                    // The listener is called before the permissions log line, so the log reflects
                    // the details behind that decision.
                    callback.onCreatePostAllowed(forumDetails, postTypes, canPost);
                    TUtil.log(TAG, String.format("checkIfCreatePostAllowed() allowPost: %s, allowPostAttach: %s, allowPostPoll: %s, attachExtensions: %s",
                            ("1").equals(forumDetails.getAllowpost()),
                            ("1").equals(forumDetails.getAllowpostattach()),
                            ("1").equals(forumDetails.getAllowpostpoll()),
                            forumDetails.getAttachextension()));
                } else {
                    callback.onCreatePostAllowed(forumDetails, postTypes, false /* deny */);
                }
            }
        }; /* final Runnable */

        // Runs synchronously when details exist. Otherwise the decision waits for fireApi, which
        // also fires callbacks.onInitDone.
        if (forumDetails != null) {
            mActionRunnable.run();
        } else {
            // After a response with no details, forumDetails may still be null, so the runnable
            // then denies.
            fireApi(new Response.Listener<TForumDetailsWrapper>() {
                @Override
                public void onResponse(TForumDetailsWrapper res) {
                    mActionRunnable.run();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed load always denies, passing whatever details were held, possibly
                    // null.
                    callback.onCreatePostAllowed(forumDetails, postTypes, false /* deny */);
                }
            });
        }
    }

    /**
     * Delayed delivery of the cached forum details to the caller.
     */
    public static void runDeferredRefresh(ForumDetailsManager manager) {
        // Delivers onInitDone(true, …) at once on the calling thread with the manager's current
        // details, which may be null. A null manager is ignored.
        if (manager != null) manager.runCachedCallback();
    }
}
