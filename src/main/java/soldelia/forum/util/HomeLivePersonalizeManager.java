/*
 * Keeps a per-user, app-wide record of Home feed threads the user has chosen to hide, either by
 * author or by forum id (fid), and drives the per-thread options menu that offers bookmarking,
 * following the author and the two hide actions. A single shared instance loads the two hide lists
 * in initData, tags threads with populateIgnoredThreads and drops them with
 * filterOutIgnoredThreads, and the add/remove methods change the lists and then call save to
 * persist them. The order of menu items built by getMenuDialogOptions is the same index order that
 * getTypeByMenuDialogOptionIndex maps back to an action type. Bookmark calls go through one
 * in-flight flag, so a second bookmark tap is ignored until the server answers.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.app.HomeFocusFragment;
import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.app.notification.Notification;
import soldelia.forum.app.setting.utils.SettingsNotificationStatus;
import soldelia.forum.dto.TAuthor;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.THomeLivePersonalizedWrapper;
import soldelia.forum.dto.TLiveTopic;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.gcm.GcmNotificationUtil;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.datastore.DataStoreManager;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.user.UserManager;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;
import unnamed.TextHelpers;

public class HomeLivePersonalizeManager {
    public static final String GA_ACTION_HIDE_USER = "hide_user";
    public static final String GA_ACTION_HIDE_FID = "hide_fid";
    public static final String GA_ACTION_HIDE_TID = "hide_tid";
    public static final String GA_ACTION_FOLLOW_USER = "follow";
    public static final String GA_ACTION_UNFOLLOW_USER = "unfollow";
    public static final String GA_ACTION_UNBOOKMARK_TID = "unbookmark";
    public static final String GA_ACTION_BOOKMARK_TID = "bookmark";
    /**
     * How long a hide entry stays in effect, in milliseconds, measured from its stored start time
     * in isIgnoredThreadActive.
     */
    public static final long THREAD_HIDDEN_TIME = 2592000000L; // 30 days
    public static final int TYPE_NONE = -1;
    public static final int TYPE_IGNORE_THREAD_BY_AUTHOR = 1;
    public static final int TYPE_IGNORE_THREAD_BY_FID = 2;
    public static final int TYPE_BOOKMARK_THREAD = 3;
    public static final int TYPE_FOLLOW_AUTHOR = 4;
    private static final String TAG = "HomeLivePersonalizeManager";
    /**
     * The shared instance, created lazily by getInstance and cleared by destroy; both use the
     * class monitor.
     */
    private static HomeLivePersonalizeManager sManager;
    private final Context context;
    /**
     * Last loaded or saved container for the two lists; save creates one if none was loaded and
     * writes the current lists into it.
     */
    private THomeLivePersonalizedWrapper wrapper;
    /**
     * Hidden authors, newest first; each entry carries its own hide start time. Starts empty and
     * stays empty if initData finds nothing or the user is logged out.
     */
    private ArrayList<TAuthor> ignoredAuthors = new ArrayList<>();
    private ArrayList<TForum> ignoredFids = new ArrayList<>();
    /**
     * Set when a bookmark add or delete request starts and cleared in both its success and error
     * listeners; bookmarkThread returns early while it is set.
     */
    private boolean isFavoriteCallInProgress = false;

    /**
     * Keeps only the application context, so the long-lived instance does not hold on to the
     * caller's Activity; the lists are loaded right away.
     */
    private HomeLivePersonalizeManager(@NonNull Context context) {
        if (null == context) throw new IllegalStateException("init data cannot be null.");
        this.context = context.getApplicationContext();
        initData();
    }

    /**
     * Turns a tapped row index from the dialog built by showMenuDialog into an action type. The
     * rows are ordered notifications/bookmark, follow, hide author, hide forum, so for example
     * index 2 gives TYPE_IGNORE_THREAD_BY_AUTHOR; any other index gives TYPE_NONE.
     */
    public static int getTypeByMenuDialogOptionIndex(int mode) {
        int type;
        switch (mode) {
            case 0:
                type = TYPE_BOOKMARK_THREAD;
                break;
            case 1:
                type = TYPE_FOLLOW_AUTHOR;
                break;
            case 2:
                type = TYPE_IGNORE_THREAD_BY_AUTHOR;
                break;
            case 3:
                type = TYPE_IGNORE_THREAD_BY_FID;
                break;
            default:
                type = TYPE_NONE;
                break;
        }
        return type;
    }

    /**
     * Gate for the extended Home options, decided by FeatureManager under the feature key shown.
     */
    public static boolean isFeatureOn(Context context) {
        return FeatureManager.shouldFeatureOn(context, "home_hot_extended_options");
    }

    /**
     * Lazily builds the single instance on first call. The first caller's context is the one that
     * is kept, and later calls ignore their argument.
     */
    public static synchronized HomeLivePersonalizeManager getInstance(@NonNull Context context) {
        if (null == sManager) {
            sManager = new HomeLivePersonalizeManager(context);
            TUtil.log(TAG, "created new instance!");
        }
        return sManager;
    }

    /**
     * Reports a bookmark add to the analytics helper, pairing the group id with its long name and
     * the forum id with its name; returns quietly if either argument is null.
     */
    private void logFaLegacy_SubscribeContent(Context context, TThread t) {
        if (context == null || t == null) {
            return;
        }
        String gid = t.getGid();
        String fid = t.getFid();
        String gName = ForumsManager.getGidLongName(gid);
        String fName = ForumsManager.getFidName(fid);
        // The fid and its name are joined with plain string concatenation, while the group pair
        // goes through CommonHelpers.concat2.
        FaLegacyHelper.logSubscribeContent(context, CommonHelpers.concat2(gid, gName), fid + fName);
    }

    private void logFaLegacy_UnsubscribeContent(Context context, TThread t) {
        if (context == null || t == null) {
            return;
        }
        String gid = t.getGid();
        String fid = t.getFid();
        String gName = ForumsManager.getGidLongName(gid);
        String fName = ForumsManager.getFidName(fid);
        FaLegacyHelper.logUnsubscribeContent(context, CommonHelpers.concat2(gid, gName), fid + fName);
    }

    /**
     * Sends a tracking event for a hide action the user backed out of. It returns without logging
     * when the context is null or the uid or tid is not a valid string.
     */
    public static void generalLog_HomeLivePersonalizeUserOptionCancelTracking(Context context, int mode, String uid, String tid) {
        if (null == context) return;
        if (!AppUtil.isValidStr(uid)) return;
        if (!AppUtil.isValidStr(tid)) return;

        Bundle param = new Bundle();
        // This mode numbering is separate from the dialog rows: 0 is hide thread, 1 hide user, 2
        // hide forum. Any other mode sends the event with no reason.
        switch (mode) {
            case 0:
                param.putString("tr_reason", GA_ACTION_HIDE_TID);
                break;
            case 1:
                param.putString("tr_reason", GA_ACTION_HIDE_USER);
                break;
            case 2:
                param.putString("tr_reason", GA_ACTION_HIDE_FID);
                break;
            default:
                break;
        }
        param.putString("tr_info", TUtil.Null2Str(uid));
        param.putString("tr_ref", tid);
        ABTestManager.getInstance(context).generalLog_HomeLivePersonalizeUserOptionCancelTracking(param);
    }

    /**
     * Stamps each thread with its hide type and, when it is hidden, the start time of the matching
     * entry, so filterOutIgnoredThreads can later decide on the stored values alone. Each thread
     * must have a non-null author, because the author uid is compared directly.
     */
    public void populateIgnoredThreads(List<? extends TThread> tLiveTopics) {
        for (TThread tLiveTopic : tLiveTopics) {
            // Goes through the shared instance rather than this object, so the lists checked are
            // those of whichever instance getInstance returns.
            int ignoreType = getInstance(context).checkIfIgnoredThread(tLiveTopic);
            tLiveTopic.setPersonalizeType(ignoreType);
            if (TYPE_NONE != ignoreType) {
                // Looked up with the same author-first order as checkIfIgnoredThread, so the start
                // time always comes from the entry that decided the type.
                String personalizeStartTime= getIgnoredThreadStartTime(tLiveTopic);
                tLiveTopic.setPersonalizeStartTime(personalizeStartTime);
            }
        }
        TUtil.log(TAG, "populateIgnoredThreads DONE");
    }

    /**
     * Falls back to a readable label when the forum has no known name. For example, fid "12" with
     * no name gives "FID-12". A null context or fid gives null.
     */
    public static String getForumName(Context context, String fid) {
        if (context == null || fid == null) {
            return null;
        }
        String forumName = ForumsManager.getFidName(fid);
        if (!AppUtil.isValidStr(forumName)) {
            forumName = "FID-" + fid;
        }
        return forumName;
    }

    /**
     * Drops the shared reference under the same lock that getInstance holds, so the next
     * getInstance builds a fresh instance and reloads the lists. Callers still holding the old
     * object keep using it.
     */
    public void destroy(){
        synchronized (HomeLivePersonalizeManager.class) {
            sManager = null;
        }
        TUtil.logError(TAG, "destroy() done");
    }

    /**
     * One row in the options dialog: display text and an icon resource id, filled only by
     * getMenuDialogOptions.
     */
    public static class MenuItem {
        public String name;
        public int icon;

        private MenuItem() {}
    }

    /**
     * Reloads both hide lists for the current user and can be called again to refresh them, as
     * sync's default callback does.
     */
    public void initData() {
        // When logged out the lists are not loaded. On first construction they stay empty until a
        // later initData while logged in.
        if (!UserManager.isLoggedIn()) return;

        // The data store is read first, and the preference copy stored under a key that includes
        // the user's uid is read only as a fallback.
        wrapper = DataStoreManager.getMemberHomeLivePersonalize();
        // A stored wrapper whose two lists are both null counts as missing, so the preference copy
        // is tried.
        if (null == wrapper || (null == wrapper.getIgnoredAuthors() && null == wrapper.getIgnoredFids())) {
            wrapper = (THomeLivePersonalizedWrapper) PrefUtil.getClass(context,
                    "homeLivePersonalize-v2-" + UserManager.getUid(),
                    "PREF_KEY_HOME_LIVE_PERSONALIZE_CONFIG",
                    THomeLivePersonalizedWrapper.class);
        }
        // Each list is replaced only when the loaded wrapper has one, so a missing list keeps
        // whatever was in memory before. Assigned lists are the wrapper's own objects, so later
        // edits also change the wrapper.
        if (null != wrapper) {
            if (null != wrapper.getIgnoredAuthors()) ignoredAuthors = wrapper.getIgnoredAuthors();
            if (null != wrapper.getIgnoredFids()) ignoredFids = wrapper.getIgnoredFids();
        }

        // Keeps both fields non-null for the loops in the add, remove and check methods.
        if (null == ignoredAuthors) ignoredAuthors = new ArrayList<>();
        if (null == ignoredFids) ignoredFids = new ArrayList<>();
        TUtil.log(TAG, LogStringHelpers.buildNumberedString("initData ignoredAuthors[size: ", ignoredAuthors.size(), "], ignoredFids[size: ", ignoredFids.size(), "]"));
    }


    /**
     * Return TYPE_NONE (-1), if no ignored type.
     * Return 2, if ignored fid
     * Return 1, if ignored author
     */
    public int checkIfIgnoredThread(TThread tLiveTopic) {
        // Authors are checked before forums, so a thread matching both is reported as hidden by
        // author.
        int type = TYPE_NONE;
        if (AppUtil.isValidList(ignoredAuthors)) {
            for (TAuthor ignoredAuthor : ignoredAuthors) {
                // Assumes every stored author has a uid and the thread has an author; a null in
                // either place throws here.
                if (ignoredAuthor.getUid().equals(tLiveTopic.getAuthor().getUid())) return TYPE_IGNORE_THREAD_BY_AUTHOR;
            }
        }
        if (AppUtil.isValidList(ignoredFids)) {
            for (TForum ignoredFid : ignoredFids) {
                if (ignoredFid.getFid().equals(tLiveTopic.getFid())) return TYPE_IGNORE_THREAD_BY_FID;
            }
        }
        return type;
    }

    /**
     * Hides every thread in a forum. Any earlier entry for the same fid is removed first, so the
     * list keeps one entry per fid, with a fresh start time.
     */
    public void addIgnoredThreadByFid(String fid) {
        if (null == fid) return;


        // Removing through the iterator is required here; removing from the list inside a for-each
        // loop would throw ConcurrentModificationException.
        for (Iterator<TForum> iterator = ignoredFids.iterator(); iterator.hasNext();) {
            TForum item = iterator.next();
            if (item.getFid().equals(fid)) {
                iterator.remove();
            }
        }

        TForum temp = new TForum();
        temp.setFid(fid);
        temp.setPersonalizeStartTime(AppUtil.genSystemTime());
        // Inserted at index 0 so the list stays newest first.
        ignoredFids.add(0, temp);
        TUtil.log(TAG, TextHelpers.concatFive("addIgnoredThreadByFid done, [fid: ", fid, "][remain size: ", ignoredFids.size(), "]"));
        save();
    }

    /**
     * The caller's TAuthor object itself is stamped with the start time and stored, not a copy, so
     * later changes to it also change the stored entry.
     */
    public void addIgnoredThreadByAuthor(TAuthor tAuthor) {
        if (null == tAuthor) return;

        for (Iterator<TAuthor> iterator = ignoredAuthors.iterator(); iterator.hasNext();) {
            TAuthor item = iterator.next();
            if (item.getUid().equals(tAuthor.getUid())) {
                iterator.remove();
            }
        }

        // Restamping on each add restarts the hidden period for an author who was already hidden.
        tAuthor.setPersonalizeStartTime(AppUtil.genSystemTime());
        ignoredAuthors.add(0, tAuthor);
        TUtil.log(TAG, TextHelpers.newBuilderConcat5("addIgnoredThreadByAuthor done, [uid: ", tAuthor.getUid(), "][username: ", tAuthor.getUsername(), "][remain size: ").append(ignoredAuthors.size()).append("]").toString());
        save();
    }

    /**
     * Removes all entries for the fid and persists the result; an fid that is not in the list
     * still leads to a save.
     */
    public void removeIgnoredThreadByFid(String fid) {
        if (null == fid) return;

        for (Iterator<TForum> iterator = ignoredFids.iterator(); iterator.hasNext();) {
            TForum item = iterator.next();
            if (item.getFid().equals(fid)) {
                iterator.remove();
            }
        }

        TUtil.logError(TAG, TextHelpers.concatFive("removeIgnoredThreadByFid done, [fid: ", fid, "][remain size: ", ignoredFids.size(), "]"));
        save();
    }

    /**
     * Matches on uid only, so any TAuthor object with the right uid removes the stored entry.
     */
    public void removeIgnoredThreadByAuthor(TAuthor tAuthor) {
        if (null == tAuthor) return;

        for (Iterator<TAuthor> iterator = ignoredAuthors.iterator(); iterator.hasNext();) {
            TAuthor item = iterator.next();
            if (item.getUid().equals(tAuthor.getUid())) {
                iterator.remove();
            }
        }

        TUtil.logError(TAG, TextHelpers.newBuilderConcat5("removeIgnoredThreadByAuthor done, [uid: ", tAuthor.getUid(), "][username: ", tAuthor.getUsername(), "][remain size: ").append(ignoredAuthors.size()).append("]").toString());
        save();
    }

    /**
     * Writes both in-memory lists through the wrapper to the data store. initData reads the data
     * store first, so saved changes win over the preference copy.
     */
    public void save() {
        // When logged out nothing is written, and changes made by the add/remove methods stay only
        // in memory.
        if (!UserManager.isLoggedIn()) return;
        if (null == wrapper) {
            wrapper = new THomeLivePersonalizedWrapper();
        }
        wrapper.setIgnoredAuthors(ignoredAuthors);
        wrapper.setIgnoredFids(ignoredFids);

        DataStoreManager.setMemberHomeLivePersonalize(wrapper);
        TUtil.log(TAG, "save() isSuccess");
    }

    /**
     * Default sync: on success it reloads the lists and posts a sticky refresh message so the Home
     * list redraws with the current hide state.
     */
    public void sync() {
        sync(new Callbacks() {
            @Override
            public void onSyncFinished(boolean isSuccess, THomeLivePersonalizedWrapper wrapper, VolleyError volleyError) {
                // Returns without acting if the instance has no context; it is set from a non-null
                // argument in the constructor.
                if (null == getContext4(HomeLivePersonalizeManager.this)) return;
                if (isSuccess) {
                    initData();
                    EventBus.getDefault().postSticky(new HomeFocusFragment.RefreshListViewMsg(getContext4(HomeLivePersonalizeManager.this).getString(R.string.xd_ga_login)));
                }
            }
        });
    }

    /**
     * Runs the given callback right away on the calling thread, reporting success with a null
     * wrapper and no error, and gives back no Request. A null callbacks object is allowed and
     * nothing is run.
     */
    public Request<?> sync(final Callbacks callbacks) {
        TUtil.log(TAG, "sync() w/ Callbacks");
        if (context == null) return null;
        if (null != callbacks) {
            callbacks.onSyncFinished(true, null, null);
        }
        return null;
    }

    /**
     * Only the two hide types act; TYPE_BOOKMARK_THREAD and TYPE_FOLLOW_AUTHOR fall through to the
     * default case and do nothing.
     */
    public void addIgnoredThread(int type, TThread tLiveTopic) {
        if (type == TYPE_NONE) return;
        if (null == tLiveTopic) return;

        switch (type) {
            case TYPE_IGNORE_THREAD_BY_AUTHOR:
                addIgnoredThreadByAuthor(tLiveTopic.getAuthor());
                break;
            case TYPE_IGNORE_THREAD_BY_FID:
                addIgnoredThreadByFid(tLiveTopic.getFid());
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors addIgnoredThread: only the author and forum types are removed, and each removal
     * saves on its own.
     */
    public void removeIgnoredThread(int type, TThread tLiveTopic) {
        if (type == TYPE_NONE) return;
        if (null == tLiveTopic) return;

        switch (type) {
            case TYPE_IGNORE_THREAD_BY_AUTHOR:
                removeIgnoredThreadByAuthor(tLiveTopic.getAuthor());
                break;
            case TYPE_IGNORE_THREAD_BY_FID:
                removeIgnoredThreadByFid(tLiveTopic.getFid());
                break;
            default:
                break;
        }
    }

    /**
     * Relies on the type and start time already stamped by populateIgnoredThreads; it does not
     * read the hide lists. Only author-hidden threads within the hidden period are dropped, and
     * every other thread is copied to the new list in order. An empty or invalid input is returned
     * as is.
     */
    public ArrayList<TLiveTopic> filterOutIgnoredThreads(ArrayList<TLiveTopic> tLiveTopics) {
        if (!AppUtil.isValidList(tLiveTopics)) return tLiveTopics;
        ArrayList<TLiveTopic> filteredList = new ArrayList<>();
        int size = tLiveTopics.size();
        for (int i = 0 ; i < size; i++ ) {
            TLiveTopic tLiveTopic = tLiveTopics.get(i);
            // A type of -1 (TYPE_NONE) means the thread was not matched and is kept.
            if (tLiveTopic.getPersonalizeType() > -1) {
                int personalizeType = tLiveTopic.getPersonalizeType();
                if (TYPE_IGNORE_THREAD_BY_AUTHOR == personalizeType) {
                    // An expired author hide keeps the thread. For example, a start time 31 days
                    // back gives a difference above 30 days, so the thread stays.
                    if ((tLiveTopic.getPersonalizeType() > -1 && isIgnoredThreadActive(tLiveTopic.getPersonalizeStartTime()))) {
                        CommonHelpers.logErrorConcat3("filterOutIgnoredThreads removed thread [tid: ", tLiveTopic.getTid(), "]", TAG);
                        continue;
                    } else {
                        filteredList.add(tLiveTopic);
                    }
                } else {
                    filteredList.add(tLiveTopic);
                }
            } else {
                filteredList.add(tLiveTopic);
            }
        }
        TUtil.logError(TAG, LogStringHelpers.buildNumberedString("filterOutIgnoredThreads DONE [original size: ", tLiveTopics.size(), "][filtered size: ", filteredList.size(), "]"));
        return filteredList;
    }

    /**
     * Returns the start time of the first matching entry, authors before forums, or null when the
     * thread matches neither list.
     */
    public String getIgnoredThreadStartTime(TThread tLiveTopic) {
        if (AppUtil.isValidList(ignoredAuthors)) {
            for (TAuthor ignoredAuthor : ignoredAuthors) {
                if (ignoredAuthor.getUid().equals(tLiveTopic.getAuthor().getUid())) return ignoredAuthor.getPersonalizeStartTime();
            }
        }
        if (AppUtil.isValidList(ignoredFids)) {
            for (TForum ignoredFid : ignoredFids) {
                if (ignoredFid.getFid().equals(tLiveTopic.getFid())) return ignoredFid.getPersonalizeStartTime();
            }
        }
        return null;
    }

    /**
     * Tells whether a hide that began at the given millisecond time is still within
     * THREAD_HIDDEN_TIME.
     */
    public boolean isIgnoredThreadActive(String startTime4Milliseconds) {
        boolean isIgnoredThreadActive = false;
        long startTime = NumberUtil.parseLong(startTime4Milliseconds);
        // Start times that parse to zero or less never count as active.
        if (startTime <= 0) return isIgnoredThreadActive;
        long now = NumberUtil.parseLong(AppUtil.genSystemTime());
        // Example: start 1,000,000 and now 87,400,000 give a difference of 86,400,000 (one day),
        // which is below 2,592,000,000, so the result is true. The comparison is strict, so a
        // difference of exactly 30 days is not active.
        long diff = now - startTime;
        if (diff < THREAD_HIDDEN_TIME) {
            isIgnoredThreadActive = true;
        }
        return isIgnoredThreadActive;
    }

    /**
     * Returns the live list, so changes made by a caller change this manager's state but are not
     * saved until save is called.
     */
    public ArrayList<TAuthor> getIgnoredAuthors() {
        return ignoredAuthors;
    }

    public ArrayList<TForum> getIgnoredFids() {
        return ignoredFids;
    }

    /**
     * Hands the author to UserFollowingManager.toggleFollowUid, which decides whether this follows
     * or unfollows, with "Home" as the source and the thread's fid and tid for context.
     */
    public void followUser(final Activity activity, TThread tThread) {
        if (activity == null || tThread == null) return;

        // A null fid is passed on as an empty string.
        String fid = tThread.getFid() != null ? TUtil.Null2Str(tThread.getFid()) : "";
        String tid = TUtil.Null2Str(tThread.getTid());
        UserFollowingManager.getInstance().toggleFollowUid(
                activity,
                tThread.getAuthor().getUid(),
                tThread.getAuthor().getUsername(),
                "Home",
                fid,
                tid);
    }

    /**
     * Result of a sync. With the sync method shown here it is called right away with success true
     * and a null wrapper and error.
     */
    public static interface Callbacks {
        public void onSyncFinished(boolean isSuccess, THomeLivePersonalizedWrapper wrapper, VolleyError volleyError);
    }

    /**
     * Sends a bookmark add request for the thread's tid. Success and error listeners both clear
     * the in-flight flag, and the success path also posts a sticky event so other lists update
     * their bookmark state.
     */
    private synchronized void fireAddFavorite(final Activity activity, final TThread tThread){
        if(activity == null || tThread == null){
            return;
        }
        TUtil.log(TAG, "fireAddFavorite()");
        // Set before the request is built. If building it throws, the catch below only logs, so
        // the flag stays set until resetFavoriteCallInProgress is called.
        isFavoriteCallInProgress = true;
        try {
            final String paramTid = tThread.getTid();
            TPhoneService.newInstance(this).
                    addMyBookmark(
                            new Response.Listener<TStatusWrapper>() {
                                @Override
                                public void onResponse(TStatusWrapper tStatusWrapper) {
                                    // Cleared before the Activity check so a finished Activity
                                    // cannot leave the flag stuck.
                                    isFavoriteCallInProgress = false;
                                    if (activity == null || activity.getApplicationContext() == null){
                                        return;
                                    }

                                    // Signal refresh the following fragments to update bookmark status.
                                    EventBus.getDefault().postSticky(new HomeFocusFragment.RefreshDataListForBookmarked(true, paramTid, "Home"));

                                    Toast.makeText(activity.getApplicationContext(), R.string.xd_bookmark_addSuccess_thread, Toast.LENGTH_LONG).show();

                                    Notification.checkIfEnableNotificationSettingNeeded(context, SettingsNotificationStatus.Subscription,
                                            activity.getString(R.string.xd_ga_screen_postlist));

                                    logSubscribeContent(HomeLivePersonalizeManager.this, activity.getApplicationContext(), tThread);

                                    GcmNotificationUtil.requestNotificationPermission();
                                }
                            },
                            new ToastErrorListener(activity) {
                                @Override
                                public boolean handleErrorResponse(VolleyError volleyError) {
                                    isFavoriteCallInProgress = false;
                                    AppUtil.showSimpleErrorDialog(activity, volleyError);
                                    return true;
                                }
                            },
                            "thread",
                            paramTid,
                            "",
                            "",
                            "0"
                    );
        }catch (Exception ignored){
            TUtil.printException(ignored);
        }
    }

    /**
     * Same pattern as fireAddFavorite for removal. The delete call takes a list of tids, so the
     * single tid is wrapped in one.
     */
    private synchronized void fireDelFavorite(final Activity activity, final TThread tThread){
        if(activity == null || tThread == null){
            return;
        }
        TUtil.log(TAG, "fireDelFavorite()");
        isFavoriteCallInProgress = true;
        try {
            // The same list object supplies the tid for the refresh event below.
            final ArrayList<String> paramTids = new ArrayList<>();
            paramTids.add(tThread.getTid());
            TPhoneService.newInstance(this).
                    deleteMyBookmark(
                            new Response.Listener<TStatusWrapper>() {
                                @Override
                                public void onResponse(TStatusWrapper tStatusWrapper) {
                                    isFavoriteCallInProgress = false;
                                    // The in-flight flag is already cleared, so returning here
                                    // still lets the next bookmark tap proceed.
                                    if (activity == null){
                                        return;
                                    }

                                    // Signal refresh the following fragments to update bookmark status.
                                    EventBus.getDefault().postSticky(new HomeFocusFragment.RefreshDataListForBookmarked(false, paramTids.get(0), "Home"));

                                    Toast.makeText(activity, R.string.xd_bookmark_delSuccess_thread, Toast.LENGTH_LONG).show();
                                    logUnsubscribeContent(HomeLivePersonalizeManager.this, activity.getApplicationContext(), tThread);
                                }
                            },
                            new ToastErrorListener(activity) {
                                @Override
                                public boolean handleErrorResponse(VolleyError volleyError) {
                                    isFavoriteCallInProgress = false;
                                    AppUtil.showSimpleErrorDialog(activity, volleyError);
                                    return true;
                                }
                            },
                            "thread",
                            paramTids
                    );
        }catch (Exception ignored){
            TUtil.printException(ignored);
        }
    }

    /**
     * isBookmarked is the current state, so true sends a delete and false an add. The click event
     * is logged with "y" for an add and "n" for a delete. The thread must be non-null, since its
     * ids are read before either request is sent.
     */
    public synchronized void bookmarkThread(Activity activity, TThread tThread, boolean isBookmarked) {
        if (activity == null) return;
        if (!UserManager.isLoggedIn()) return;
        // Drops the tap while an earlier add or delete is waiting for the server, which stops
        // duplicate requests from quick repeated taps.
        if (isFavoriteCallInProgress) return;
        String gid = tThread.getGid();
        String fid = tThread.getFid();
        String gName = ForumsManager.getGidLongName(gid);
        String fName = ForumsManager.getFidName(fid);
        String tid = tThread.getTid();
        String isBookmark;
        TUtil.log(TAG, "bookmarkThread isBookmarked: " + isBookmarked);
        // The analytics event below is logged after the request is sent, whatever the server
        // replies.
        if(!isBookmarked){
            fireAddFavorite(activity, tThread);
            isBookmark = "y";
        }else{
            fireDelFavorite(activity, tThread);
            isBookmark = "n";
        }
        GAHelper.log_click_on_add_remove_bookmark_thread_event(activity, "Home", gid, gName, fid, fName, tid, isBookmark);
    }

    /**
     * Static accessor used by the anonymous callbacks in this class to reach the private context.
     */
    public static Context getContext4(HomeLivePersonalizeManager from) {
        return from.context;
    }

    /**
     * Clears the in-flight flag from outside, which is the only way to recover if a request never
     * reached either listener.
     */
    public static void resetFavoriteCallInProgress(HomeLivePersonalizeManager from) {
        from.isFavoriteCallInProgress = false;
    }

    /**
     * Static bridges that let the bookmark listeners reach the private analytics methods.
     */
    public static void logSubscribeContent(HomeLivePersonalizeManager from, Context context, TThread tThread) {
        from.logFaLegacy_SubscribeContent(context, tThread);
    }

    public static void logUnsubscribeContent(HomeLivePersonalizeManager from, Context context, TThread tThread) {
        from.logFaLegacy_UnsubscribeContent(context, tThread);
    }

    /**
     * Builds and shows the options dialog: a custom title holding the thread subject, then one row
     * per option. The listener gets the tapped row index, which getTypeByMenuDialogOptionIndex
     * turns into an action type.
     */
    public static void showMenuDialog(final Activity activity, TThread tThread, final DialogInterface.OnClickListener onClickListener) {
        if (activity == null || activity.getApplicationContext() == null || tThread == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View v = activity.getLayoutInflater().inflate(R.layout.view_dialog_custom_title, null);
        TextView title = (TextView) v.findViewById(R.id.text1);
        title.setText("" + tThread.getSubject());
        builder.setCustomTitle(v);

        // The row order returned here is what the index-to-type mapping depends on, so both must
        // change together.
        List<MenuItem> items = getMenuDialogOptions(activity, tThread);

        // The resource id is -1 because MenuOptionsAdapter.getView inflates its own row layout and
        // never uses it.
        ArrayAdapter<MenuItem> arrayAdapter = new MenuOptionsAdapter(activity, -1, items);

        builder.setAdapter(arrayAdapter, onClickListener);

        builder.show();
    }

    /**
     * Builds the four rows. The hide rows are appended first and the follow and notification rows
     * are then each inserted at index 0, so the final order is notifications, follow, hide author,
     * hide forum. A null argument gives an empty list.
     */
    private static List<MenuItem> getMenuDialogOptions(Context context, TThread tThread) {
        ArrayList<MenuItem> menuItems = new ArrayList<>();
        if (null == context || null == tThread) return menuItems;

        Object[] replacements = new Object[1];
        // The forum name goes through getForumName, so an unknown forum shows as "FID-" plus its
        // id.
        replacements[0] = getForumName(context.getApplicationContext(), tThread.getFid());

        MenuItem item;
        item = new MenuItem();
        item.name = context.getString(R.string.xd_home_hide_author, tThread.getAuthor().getUsername());
        item.icon = R.drawable.icon_hide_user_th;
        menuItems.add(item);

        item = new MenuItem();
        item.name = context.getString(R.string.xd_home_hide_fid, replacements);
        item.icon = R.drawable.icon_hidefid;
        menuItems.add(item);

        item = new MenuItem();
        // Label and icon depend on whether the author is already followed, so the same row reads
        // as follow or stop following.
        if (UserFollowingManager.getInstance().isUidFollowed(context, tThread.getAuthor().getUid())) {
            item.name = context.getString(R.string.xd_home_followuser_stop, tThread.getAuthor().getUsername());
            item.icon = R.drawable.ico_rem_followuser0;
        } else {
            item.name = context.getString(R.string.xd_home_followuser, tThread.getAuthor().getUsername());
            item.icon = R.drawable.icon_follow_user_th;
        }
        // Pushed to the front; the next insert at 0 moves this row to index 1.
        menuItems.add(0, item);
        item = new MenuItem();
        if ("1".equals(tThread.getSubscribed())) {
            item.name = context.getString(R.string.xd_home_recieve_notifications_stop);
            item.icon = R.drawable.ico_rem_receivenotifications0;
        } else {
            item.name = context.getString(R.string.xd_home_recieve_notifications);
            item.icon = R.drawable.icon_reply_notice;
        }

        // The subscribed flag must be exactly "1" for the stop-notifications wording; any other
        // value, null included, shows the subscribe wording.
        menuItems.add(0, item);
        return menuItems;
    }

    /**
     * Adapter for the dialog rows that shows each MenuItem's name and icon with the ViewHolder
     * pattern.
     */
    public static class MenuOptionsAdapter extends ArrayAdapter<MenuItem> {
        public MenuOptionsAdapter(Context context, int resource, List<MenuItem> items) {
            super(context, resource, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view; its holder is stored in
            // the view's tag and read back on reuse.
            if (null == convertView) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.cell_home_live_personalize_menu_item, parent, false);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tvDisplayName);
                holder.imgIcon = (IconView) convertView.findViewById(R.id.imgIcon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (null != holder.tvName) {
                holder.tvName.setText(getItem(position).name);
            }
            if (null != holder.imgIcon) {
                holder.imgIcon.updateIcon(getContext(), getItem(position).icon);
            }

            return convertView;
        }

        /**
         * Caches the two child views of a row so findViewById runs once per inflated row.
         */
        public class ViewHolder {
            TextView tvName;
            IconView imgIcon;
        }
    }
}
