/*
 * Keeps the user's subscribed forum ids in two static lists: a saved list that mirrors what is
 * stored in preferences, and a pending working copy that the UI edits before it is sent to the
 * server. A caller first fills the pending list from the saved one with
 * initPendingSubscriptionList, then edits it with addFid, deleteFid, addGid or deleteGid, then
 * calls sync. On server success the pending list is written to preferences and becomes the saved
 * list, and the pending list is set back to null. syncFid toggles a single id against the server,
 * and reload replaces the saved list with the server's member data.
 */
package soldelia.forum.util;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TMemberWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;

public class PersonalizeManager {

    private static final String TAG = PersonalizeManager.class.getSimpleName();

    /**
     * load, save and remove all use this file and key pair, and the value is stored as a
     * TMemberWrapper holding only the quick link list.
     */
    public static final  String PREF_FILENAME            = "personalize-v2";
    public static final  String PREF_KEY_QUICKLINK       = "quick_link_list";
    /**
     * Saved list, set only through setSubscriptionList: once by the constructor from preferences
     * and again after each successful save; destroy sets it to null.
     */
    protected static ArrayList<String> sSubscriptionList;
    /**
     * Null until initPendingSubscriptionList or setPendingSubscriptionList runs, and set back to
     * null after every save attempt; the edit methods dereference it without a null check, so it
     * must be initialized before they are called.
     */
    protected static ArrayList<String> sPendingSubscriptionList;
    private static PersonalizeManager instance;


    /**
     * The context is used only on the first call, to load the saved list from preferences; later
     * calls ignore it. A null context on the first call throws IllegalStateException from the
     * constructor.
     */
    public static synchronized PersonalizeManager getInstance(Context context) {
        if (instance == null) {
            instance = new PersonalizeManager(context);
            TUtil.log(TAG, "created new instance!");
        }
        TUtil.logError(TAG, String.format("getInstance() sSubscriptionList: %s, sPendingSubscriptionList: %s",
                sSubscriptionList, sPendingSubscriptionList));
        return instance;
    }
    //=================================================================================
    // Basic methods
    //=================================================================================
    private PersonalizeManager(Context context) {

        if (context != null) {
            setSubscriptionList(load(context));
        }
        else {
            throw new IllegalStateException("PersonalizeManager init data cannot be null.");
        }
    }
    /**
     * Returns the static list itself, so changes made by the caller change the saved state
     * directly.
     */
    public ArrayList<String> getSubscriptionList() {
        return sSubscriptionList;
    }
    /**
     * Copies the ids, so later changes to the caller's list do not reach this one; null becomes an
     * empty list.
     */
    protected synchronized void setSubscriptionList(ArrayList<String> ids) {
        TUtil.log(TAG, "setSubscriptionList()");
        sSubscriptionList = (ids != null) ? new ArrayList<>(ids) : new ArrayList<>();
    }

    public ArrayList<String> getPendingSubscriptionList() {
        return sPendingSubscriptionList;
    }
    public synchronized void setPendingSubscriptionList(ArrayList<String> ids) {
        TUtil.log(TAG, "setPendingSubscriptionList()");
        sPendingSubscriptionList = (ids != null) ? new ArrayList<>(ids) : new ArrayList<>();
    }
    /**
     * The old pending list is emptied before being replaced, so anyone still holding it from
     * getPendingSubscriptionList sees it empty rather than stale.
     */
    public synchronized void initPendingSubscriptionList() {
        TUtil.log(TAG, "initPendingSubscriptionList()");
        if ( sPendingSubscriptionList != null ) {
            sPendingSubscriptionList.clear();
        }
        setPendingSubscriptionList(sSubscriptionList);
    }
    public synchronized void clearPendingSubscriptionList() {
        TUtil.log(TAG, "clearPendingSubscriptionList()");
        if ( sPendingSubscriptionList != null ) {
            sPendingSubscriptionList.clear();
            sPendingSubscriptionList = null;
        }
    }
    /**
     * The pending list becomes the saved list only if the preference write succeeds, but it is
     * cleared either way, so a failed write drops the unsynced edits.
     */
    protected void saveSubscriptionResult(Context context) {
        if ( sPendingSubscriptionList != null ) {
            save(context, sPendingSubscriptionList);
        }
        clearPendingSubscriptionList();
    }
    /**
     * Starts from the saved list, not the pending one, so unrelated pending edits are not written.
     * With saved [3, 7, 9] and fid 7, subscribe gives [7, 3, 9] and unsubscribe gives [3, 9].
     */
    private synchronized void saveFidResult(Context context, String fid, boolean subscribe) {
        if ( sSubscriptionList != null ) {
            ArrayList<String> ids = new ArrayList<>(sSubscriptionList);
            ids.remove(fid);
            if ( subscribe ) {
                ids.add(0, fid);
            }
            save(context, ids);
        }
        clearPendingSubscriptionList();
    }

    /**
     * Clears both lists, writes null to the stored value, and drops the instance, so the next
     * getInstance reloads from preferences.
     */
    public synchronized void destroy(Context context) {
        sSubscriptionList       = null;
        sPendingSubscriptionList= null;
        if ( context != null ) {
            remove(context);
        }
        instance = null;
        TUtil.logError(TAG, "destroy() done");
    }
    /**
     * Removing first keeps the id unique; the result is the id moved to the front of the pending
     * list.
     */
    public synchronized void addFid(String fid) {

        TUtil.log(TAG, "addFid(" + fid + ")");
        if ( fid != null ) {
            sPendingSubscriptionList.remove(fid);
            sPendingSubscriptionList.add(0, fid);
        }
    }
    public synchronized void deleteFid(String fid) {
        TUtil.log(TAG, "deleteFid(" + fid + ")");
        if ( fid != null ) {
            sPendingSubscriptionList.remove(fid);
        }
    }
    /**
     * Inserts the group's viewable forums at the front of the pending list, in the order the group
     * lists them. With pending [5, 8] and group forums [8, 2, 3], 8 is removed and put at index 0,
     * giving [8, 5], then [8, 2, 5], then [8, 2, 3, 5].
     */
    public synchronized void addGid(Context context, String gid) {
        TUtil.log(TAG, "addGid(" + gid + ")");
        if ( context != null && gid != null ) {

            ArrayList<TForum> wholeForum = ForumTreeManager.getWholeForumByGid(context, gid);
            if ( wholeForum != null && wholeForum.size() > 0 ) {

                int currentIndex = 0;

                for ( TForum category:wholeForum ) {
                    String fid = category.getFid();
                    // Only forums the user may view are subscribed
                    if ( fid != null && ForumTreeManager.checkForumPermission(context, fid, "view") ) {
                        sPendingSubscriptionList.remove(fid);
                        sPendingSubscriptionList.add(currentIndex, fid);
                        TUtil.log(TAG, "addGid(" + gid + ") --> fid: " + fid);
                        // Advances only for forums that were inserted, so skipped forums leave no
                        // gaps.
                        currentIndex++;
                    }
                }
            }
        }
    }
    /**
     * Unlike addGid, removes every forum of the group with no permission check.
     */
    public synchronized void deleteGid(Context context, String gid) {
        TUtil.log(TAG, "deleteGid(" + gid + ")");
        if ( context != null && gid != null ) {

            ArrayList<TForum> wholeForum = ForumTreeManager.getWholeForumByGid(context, gid);
            if ( wholeForum != null && wholeForum.size() > 0 ) {
                for ( TForum category:wholeForum ) {
                    String fid = category.getFid();
                    if ( fid != null ) {
                        deleteFid(fid);
                    }
                }
            }
        }
    }

    /**
     * Checks the saved list; a null saved list, as after destroy, gives false.
     */
    public boolean isFidSubscribed(String fid) {
        boolean isSubscribed = false;
        ArrayList<String> subscriptionList = getSubscriptionList();
        if ( subscriptionList != null ) {
            isSubscribed = subscriptionList.contains(fid);

        }
        if ( isSubscribed ) {
            TUtil.log(TAG, "isFidSubscribed(" + fid + "): " + isSubscribed);
        }
        return isSubscribed;
    }
    /**
     * True as soon as any forum of the group is in the saved list; an empty or missing group gives
     * false.
     */
    public boolean isGidSubscribed(Context context, String gid) {
        boolean isSubscribed = false;
        if ( context != null && gid != null ) {

            ArrayList<TForum> wholeForum = ForumTreeManager.getWholeForumByGid(context, gid);
            if ( wholeForum != null && wholeForum.size() > 0 ) {
                for ( TForum category:wholeForum ) {
                    String fid = category.getFid();
                    boolean isFidSubscribed = isFidSubscribed(fid);
                    if ( isFidSubscribed ) {
                        isSubscribed = true;
                        break;
                    }
                }
            }
        }

        TUtil.log(TAG, "isGidSubscribed(" + gid + "): " + isSubscribed);
        return isSubscribed;
    }

    /**
     * Checks the pending list, so it gives false whenever the pending list is null, for example
     * after a sync.
     */
    public boolean isFidPendingSubscribed(String fid) {
        boolean isSubscribed = false;
        ArrayList<String> subscriptionList = getPendingSubscriptionList();
        if ( subscriptionList != null ) {
            isSubscribed = subscriptionList.contains(fid);
        }
        if ( isSubscribed ) {
            TUtil.log(TAG, "isFidPendingSubscribed(" + fid + "): " + isSubscribed);
        }
        return isSubscribed;
    }
    public boolean isGidPendingSubscribed(Context context, String gid) {
        boolean isPendingSubscribed = false;
        if ( context != null && gid != null ) {

            ArrayList<TForum> wholeForum = ForumTreeManager.getWholeForumByGid(context, gid);
            if ( wholeForum != null && wholeForum.size() > 0 ) {
                for ( TForum category:wholeForum ) {
                    String fid = category.getFid();
                    boolean isFidPendingSubscribed = isFidPendingSubscribed(fid);
                    if ( isFidPendingSubscribed ) {
                        isPendingSubscribed = true;
                        break;
                    }
                }
            }
        }

        TUtil.log(TAG, "isGidPendingSubscribed(" + gid + "): " + isPendingSubscribed);
        return isPendingSubscribed;
    }
    /**
     * Formats "(pending/total)". The total counts every forum in the group, including those
     * without an id or view permission that addGid skips. A group of 4 forums with 2 pending gives
     * "(2/4)", and an empty or missing group gives "(0/0)".
     */
    public String getGidPendingSubscribedCountStr(Context context, String gid) {
        String result = "";

        int total = 0;
        int subscribedInCategory = 0;

        if ( context != null && gid != null ) {
            ArrayList<TForum> wholeForum = ForumTreeManager.getWholeForumByGid(context, gid);
            if ( wholeForum != null && wholeForum.size() > 0 ) {
                total = wholeForum.size();
                for ( TForum category:wholeForum ) {
                    String fid = category.getFid();
                    boolean isFidPendingSubscribed = isFidPendingSubscribed(fid);
                    if ( isFidPendingSubscribed ) {
                        subscribedInCategory++;
                    }
                }
            }
        }

        result = String.format("(%s/%s)", subscribedInCategory, total);
        TUtil.log(TAG, "getGidPendingSubscribedCountStr(" + gid + "): " + result);
        return result;
    }
    /**
     * Sends the whole pending list as a replacement. The service's Replace result passes through
     * syncCallbacks, which saves the pending list on success and reports Sync to the caller. With
     * no pending list nothing is saved or sent, and success with null data is reported at once.
     */
    public synchronized void sync(final Context context, final Callbacks callbacks) {
        TUtil.log(TAG, "sync() sPendingSubscriptionList: " + sPendingSubscriptionList);
        if (sPendingSubscriptionList != null && sPendingSubscriptionList.size() >= 0) {
            final Callbacks syncCallbacks = new Callbacks() {
                @Override
                public void onSyncDone(SyncAction action, boolean success, TStatusWrapper data, VolleyError error) {
                    if ( success ) {
                        saveSubscriptionResult(context);
                        if ( callbacks != null ) {
                            callbacks.onSyncDone(SyncAction.Sync, true, data, null);
                        }
                    }
                    else {
                        if ( callbacks != null ) {
                            callbacks.onSyncDone(SyncAction.Sync, false, null, error);
                        }
                    }
                }
            };
            // The list object itself is passed to the service, not a copy.
            ArrayList<String> sendPendingSubscriptionList = sPendingSubscriptionList;
            TPhoneService.newInstance(TAG).replaceShortCut(
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            TStatusWrapper statusWrapper = (TStatusWrapper) response;
                            if ( syncCallbacks != null ) {
                                syncCallbacks.onSyncDone(SyncAction.Replace, true, statusWrapper, null);
                            }
                        }
                    },
                    new ToastErrorListener(context) {
                        @Override
                        public boolean handleErrorResponse(VolleyError error) {
                            // Lets the base listener show its toast before the failure is passed
                            // on.
                            super.handleErrorResponse(error);
                            if ( syncCallbacks != null ) {
                                syncCallbacks.onSyncDone(SyncAction.Replace, false, null, error);
                            }
                            return true;
                        }
                    },
                    sendPendingSubscriptionList
            );
        }
        else {
            saveSubscriptionResult(context);
            if ( callbacks != null ) {
                callbacks.onSyncDone(SyncAction.Sync, true, null, null);
            }
        }
    }
    /**
     * Toggles one forum. The pending list is rebuilt from the saved list, so earlier unsynced
     * edits are discarded. Only this fid is sent, and on success only this fid is added to or
     * removed from the saved list.
     */
    public synchronized void syncFid(final Context context, final Callbacks callbacks, final String fid) {

        TUtil.log(TAG, "syncFid() fid: " + fid);
        if ( fid != null ) {

            // The only id sent to the server; the pending list itself is not sent.
            ArrayList<String> chkFids = new ArrayList<>();
            chkFids.add(fid);

            // Rebuilding from the saved list first means the add-or-delete choice reflects saved
            // state, not earlier pending edits.
            initPendingSubscriptionList();
            boolean isSubscribed = isFidPendingSubscribed(fid);
            if ( isSubscribed ) {
                deleteFid(fid);
                final Callbacks syncCallbacks = new Callbacks() {
                    @Override
                    public void onSyncDone(SyncAction action, boolean success, TStatusWrapper data, VolleyError error) {
                        if ( success ) {
                            // On success the fid is removed from the saved list; on failure
                            // nothing is saved and the pending list keeps the edit.
                            saveFidResult(context, fid, false);
                            if ( callbacks != null ) {
                                callbacks.onSyncDone(SyncAction.Sync, true, data, null);
                            }
                        }
                        else {
                            if ( callbacks != null ) {
                                callbacks.onSyncDone(SyncAction.Sync, false, null, error);
                            }
                        }
                    }
                };
                TUtil.log(TAG, "fireDeleteQuickLink deletedFids: " + GsonHelper.getGson().toJson(chkFids));
                TPhoneService.newInstance(TAG).deleteShortCut(
                        new Response.Listener() {
                            @Override
                            public void onResponse(Object response) {
                                TStatusWrapper statusWrapper = (TStatusWrapper) response;
                                if ( syncCallbacks != null ) {
                                    syncCallbacks.onSyncDone(SyncAction.Delete, true, statusWrapper, null);
                                }
                            }
                        },
                        new ToastErrorListener(context) {
                            @Override
                            public boolean handleErrorResponse(VolleyError error) {
                                super.handleErrorResponse(error);
                                if ( syncCallbacks != null ) {
                                    syncCallbacks.onSyncDone(SyncAction.Delete, false, null, error);
                                }
                                return true;
                            }
                        },
                        chkFids
                );
            }
            else {
                // Add
                addFid(fid);
                final Callbacks syncCallbacks = new Callbacks() {
                    @Override
                    public void onSyncDone(SyncAction action, boolean success, TStatusWrapper data, VolleyError error) {
                        if ( success ) {
                            // On success the fid is moved to the front of the saved list.
                            saveFidResult(context, fid, true);
                            if ( callbacks != null ) {
                                // The caller receives Sync in both branches, not Add or Delete.
                                callbacks.onSyncDone(SyncAction.Sync, true, data, null);
                            }
                        }
                        else {
                            if ( callbacks != null ) {
                                callbacks.onSyncDone(SyncAction.Sync, false, null, error);
                            }
                        }
                    }
                };
                TUtil.log(TAG, "fireAddQuickLink addedFids: " + GsonHelper.getGson().toJson(chkFids));
                TPhoneService.newInstance(TAG).addShortCut(
                        new Response.Listener() {
                            @Override
                            public void onResponse(Object response) {
                                TStatusWrapper statusWrapper = (TStatusWrapper) response;
                                if ( syncCallbacks != null ) {
                                    syncCallbacks.onSyncDone(SyncAction.Add, true, statusWrapper, null);
                                }
                            }
                        },
                        new ToastErrorListener(context) {
                            @Override
                            public boolean handleErrorResponse(VolleyError error) {
                                super.handleErrorResponse(error);
                                if ( syncCallbacks != null ) {
                                    syncCallbacks.onSyncDone(SyncAction.Add, false, null, error);
                                }
                                return true;
                            }
                        },
                        chkFids
                );
            }
        }
    }

    /**
     * A missing stored value, or one without a quick link list, gives an empty list rather than
     * null.
     */
    protected ArrayList<String> load(Context context) {
        TMemberWrapper statusWrapper = (TMemberWrapper) PrefUtil.getClass(context, PREF_FILENAME, PREF_KEY_QUICKLINK, TMemberWrapper.class);
        ArrayList<String> quicklinks = (statusWrapper != null) ? statusWrapper.getQuickLink() : null;
        return (quicklinks == null) ? new ArrayList<>() : quicklinks;
    }

    /**
     * Wraps the ids so the stored shape matches what load reads back.
     */
    protected boolean save(Context context, ArrayList<String> fids) {
        TMemberWrapper MemberWrapper = new TMemberWrapper();
        MemberWrapper.setQuickLink(fids);
        return save(context, MemberWrapper);
    }

    /**
     * The saved list is replaced only after a successful write, so memory and preferences stay
     * matched; a null context returns false and changes nothing.
     */
    protected boolean save(Context context, TMemberWrapper fids) {
        boolean isSuccess = false;
        if ( context != null ) {
            isSuccess = PrefUtil.setClass(context, PREF_FILENAME, PREF_KEY_QUICKLINK, fids);
            if ( isSuccess ) {
                setSubscriptionList(fids.getQuickLink());
            }
        }
        return isSuccess;
    }

    /**
     * Writes null under the key; a null context returns false.
     */
    protected boolean remove(Context context) {
        return (context != null)
                ? PrefUtil.setClass(context, PREF_FILENAME, PREF_KEY_QUICKLINK, null)
                : false;
    }

    // Handle Remote.
    public interface Callbacks {
        /**
         * On success the status wrapper is set and the error is null; on failure the wrapper is
         * null and the error carries the cause.
         */
        void onSyncDone(SyncAction action, boolean isSuccess, TStatusWrapper statusWrapper, VolleyError error);
    }
    /**
     * Fetches member data through MyInfoManager and, on success, saves its quick link list; a
     * response without that list leaves the saved list as it was. The pending list is not touched.
     * A null context fails at once with a VolleyError.
     */
    public void reload(final Context context, final Callbacks callbacks) {

        TUtil.log(TAG, "fireGetQuickLinkList()");
        if (context != null) {
            MyInfoManager.getInstance(context).reload(context, new MyInfoManager.Callbacks() {

                @Override
                public void onSyncDone(boolean success, TMemberWrapper statusWrapper, VolleyError error) {

                    if ( context == null ) {
                        return;
                    }
                    if ( success ) {
                        if ( statusWrapper != null && statusWrapper.getQuickLink() != null ) {
                            save(context, statusWrapper.getQuickLink());
                        }
                        if ( callbacks != null ) {
                            callbacks.onSyncDone(SyncAction.Fetch, true, statusWrapper, null);
                        }
                    }
                    else {
                        if ( callbacks != null ) {
                            callbacks.onSyncDone(SyncAction.Fetch, false, null, error);
                        }
                    }
                }
            }, TAG);
        }
        else {
            if ( callbacks != null ) {
                callbacks.onSyncDone(SyncAction.Fetch, false, null, new VolleyError("fireGetQuickLinkList init data cannot be null"));
            }
        }
    }

    /**
     * Add, Delete and Replace pass between the service listeners and the internal wrappers;
     * callers of sync and syncFid receive Sync, and callers of reload receive Fetch.
     */
    public enum SyncAction {
        Add, Delete, Replace, Fetch, Sync
    }
}
