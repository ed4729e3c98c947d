/*
 * Keeps the forum tree (groups, their forums and those forums' subforums) in a static in-memory
 * cache, in preferences and as a bundled JSON asset, and answers lookups against it. A tree enters
 * through sync (network), save or load: save trims it with patchToReduceForumTreeMemSize, writes
 * it under PREF_FILENAME and key "forum_group", and on success replaces the cache. getWrapper
 * fills that cache lazily from load, and load falls back to the asset when preferences yield
 * nothing. Most lookups walk groups, then forums, then subforums of the cached tree. A few use a
 * separate lookupWrapper snapshot instead, gid lookups are memoized in gidCache, and
 * checkForumPermission combines member lists with forum permission lists.
 */
package soldelia.forum.util;

import android.content.Context;
import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import soldelia.forum.app.App;
import soldelia.forum.app.R;
import soldelia.forum.dto.TAllForumsTreeWrapper;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TForumGroup;
import soldelia.forum.dto.TMember;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;

/**
 * All members are static, so wrapper, lookupWrapper and gidCache are shared by every caller in the
 * process.
 */
public class ForumTreeManager {

    private static final String TAG = ForumTreeManager.class.getSimpleName();
    /**
     * Passed together with the key "forum_group" to PrefUtil in save, load and remove; changing it
     * makes an earlier stored tree unreachable, so load would fall back to the asset.
     */
    public static final String PREF_FILENAME = "grouplist-v2";;
    public static final String GID_HOTFORUM = "hotforum";
    /**
     * GID_HOMEPAGE and GID_PERSONALIZE are the gids given to the synthetic groups that
     * getAllForumGroupsWithHotList puts in front of the real groups.
     */
    public static final String GID_HOMEPAGE = "homepage";
    public static final String GID_PERSONALIZE = "custom";

    public static final String GID_EDITORCHOICE = "editorchoice";

    /**
     * Cached tree returned by getWrapper; null until the first getWrapper call or successful save,
     * and replaced by setWrapper after each successful save.
     */
    private static TAllForumsTreeWrapper wrapper;

    /**
     * Used only by getFidByFname, the two-argument getGidByFid and IsSubForumExist; it is assigned
     * from getWrapper only while null, so it keeps the first tree it receives even after
     * setWrapper replaces wrapper.
     */
    private static TAllForumsTreeWrapper lookupWrapper;

    /**
     * Raw Hashtable mapping a fid (or a gid) string to its group gid string, filled by the
     * four-argument getGidByFid and by getGidById and never cleared here; Hashtable rejects null
     * keys, so looking up a null fid throws NullPointerException.
     */
    private static Hashtable gidCache = new Hashtable();

    /**
     * Goes straight to load on every call instead of reusing the cached wrapper, so each call
     * reads preferences (or the asset) again and does not fill the cache.
     */
    public static TAllForumsTreeWrapper getTAllForumsTreeWrapper(Context context) {
        TAllForumsTreeWrapper wrapper = ForumTreeManager.load(context);
        return wrapper;
    }

	/**
	 * Returns null for a null context or when neither preferences nor the asset produce a tree;
	 * the context is only null-checked, since getWrapper loads with the application context.
	 */
	public static ArrayList<TForumGroup> getAllForumsTree(Context context) {
        if (context != null) {
            TAllForumsTreeWrapper wrapper = getWrapper(context);
            if (wrapper != null) {
                return wrapper.getForumGroups();
            } else {
                return null;
            }
        } else {
            return null;
        }
	}

    /**
     * Exact name match over lookupWrapper, checking each forum before its subforums, so the first
     * match in tree order wins. Example: a forum "A" (fid 10) with subforum "B" (fid 11) and fname
     * "B" fails on "A", then matches the subforum and returns "11". Returns null when nothing
     * matches; every forum and subforum list must be non-null, since their sizes are read without
     * checks.
     */
    public static String getFidByFname(Context context, String fname) {
        String tname = TUtil.Null2Str(fname);

        if (lookupWrapper == null) {
            lookupWrapper = getWrapper(context);
        }

        for (int i = 0; i < lookupWrapper.getForumGroups().size(); i++) {
            TForumGroup tForumGroup = lookupWrapper.getForumGroups().get(i);
            for (int j = 0; j < lookupWrapper.getForumGroups().get(i).getForums().size(); j++) {
                if (tname.equals(tForumGroup.getForums().get(j).getName())) {
                    return tForumGroup.getForums().get(j).getFid();
                }

                for (int k = 0; k < lookupWrapper.getForumGroups().get(i).getForums().get(j).getSubforums().size(); k++) {
                    if (tname.equals(tForumGroup.getForums().get(j).getSubforums().get(k).getName())) {
                        return tForumGroup.getForums().get(j).getSubforums().get(k).getFid();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Shrinks the tree in place before it is stored by nulling fields that only hold default or
     * empty values: group redirects are always dropped; forum and subforum redirect and
     * isSecondHand survive only as "1"; icons and redirect URLs survive only when
     * AppUtil.isValidStr accepts them. Nested subforums under subforums are removed. Each forum's
     * getForums and getSubforums lists must be non-null because their sizes are read unchecked.
     */
    public static void patchToReduceForumTreeMemSize(TAllForumsTreeWrapper wrapper) {
        if (wrapper == null) {
            return;
        }

        int groupSize = wrapper.getForumGroups().size();
        for (int i = 0; i < groupSize; i++) {
            TForumGroup forumGroup = wrapper.getForumGroups().get(i);
            if (forumGroup == null) {
                continue;
            }

            // Nothing in this class reads a group's redirect, whereas forum redirects are kept
            // when "1".
            forumGroup.setRedirect(null);
            if (!AppUtil.isValidStr(forumGroup.getIcon())) {
                forumGroup.setIcon(null);
            }

            for (int j = 0; j < forumGroup.getForums().size(); j++) {
                TForum forum = forumGroup.getForums().get(j);
                if (forum == null) {
                    continue;
                }

                // Because only "1" survives, readers of redirect must compare against "1", as
                // getWholeForumByGid does; any other stored value becomes null.
                if (!"1".equals(forum.getRedirect())) {
                    forum.setRedirect(null);
                }

                if (!AppUtil.isValidStr(forum.getRedirectUrl())) {
                    forum.setRedirectUrl(null);
                }

                if (!AppUtil.isValidStr(forum.getIcon())) {
                    forum.setIcon(null);
                }

                if (!"1".equals(forum.getIsSecondHand())) {
                    forum.setIsSecondHand(null);
                }

                // The size is read once; the loop only edits fields and never adds or removes
                // subforums, so the bound stays valid.
                int subSize = forum.getSubforums().size();
                if (subSize > 0) {
                    for (int k = 0; k < subSize; k++) {
                        TForum subForum = forum.getSubforums().get(k);
                        if (subForum == null) {
                            continue;
                        }

                        if (!"1".equals(subForum.getRedirect())) {
                            subForum.setRedirect(null);
                        }

                        if (!AppUtil.isValidStr(subForum.getRedirectUrl())) {
                            subForum.setRedirectUrl(null);
                        }

                        if (!AppUtil.isValidStr(subForum.getIcon())) {
                            subForum.setIcon(null);
                        }

                        if (!"1".equals(subForum.getIsSecondHand())) {
                            subForum.setIsSecondHand(null);
                        }

                        // Only two levels below a group are kept; no lookup in this class walks
                        // below a subforum.
                        subForum.setSubforum(null);
                    }
                }
            }
        }
    }

    // load Forum Group tree from assets
    public static TAllForumsTreeWrapper getForumGroupFromAssets(Context context) {
        String json = null;
        TAllForumsTreeWrapper forumGroups = null;

        Gson gson = new Gson();
        try {
            // The whole asset is read into one buffer sized by available() with a single read();
            // an IOException is printed and yields null, while a Gson parse exception is unchecked
            // and propagates to the caller.
            InputStream is = context.getAssets().open("forum_group.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The bytes are decoded as UTF-8 before Gson maps the JSON onto TAllForumsTreeWrapper.
            json = new String(buffer, "UTF-8");
            forumGroups = gson.fromJson(json, TAllForumsTreeWrapper.class);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return forumGroups;
    }

    // get the group id by original forum id (fid).
    public static String getGidByFid(Context context, String fid, ArrayList<TForumGroup> allTForumGroup) {
        // Finds the group that holds fid as a forum or subforum, comparing case-insensitively, and
        // memoizes hits in gidCache. Example: fid "12" found as a subforum in group "g3" returns
        // "g3" and stores "12" -> "g3". Misses return null and are not cached; the context is not
        // used.
        boolean isFind = false;
        boolean isFindGid = false;
        // Overwritten at the start of every group, so it holds the scanned group's gid and is only
        // meaningful once isFindGid is true.
        String gid = "";

        // A cache hit returns without looking at the list passed in, so a gid cached from one list
        // is returned for any later list.
        if (gidCache.get(fid) != null) {
            TUtil.printMessage("Fid Store Bingo !!");
            return (String)gidCache.get(fid);
        }

        // Each loop also tests !isFind so that, after an inner break, every enclosing loop stops
        // as well instead of moving on to the next group and overwriting gid.
        for (int i = 0; i < allTForumGroup.size() & !isFind; i++) {
            TForumGroup forumGroup = allTForumGroup.get(i);
            gid = forumGroup.getGid();
            ArrayList<TForum> forumList = forumGroup.getForums();
            if (forumList == null) {
                continue;
            }
            for (int j = 0; j < forumList.size() & !isFind; j++) {
                TForum forum = forumList.get(j);
                if (forum.getFid().equalsIgnoreCase(fid)) {
                    isFind = true;
                    isFindGid = true;
                    break;
                } else {
                    ArrayList<TForum> subForumList = forum.getSubforums();
                    if (subForumList == null) {
                        // Leaves this forum when it has no subforum list; isFind is still false
                        // here, so the following check is not needed.
                        continue;
                    }
                    for (int k = 0; k < subForumList.size() & !isFind; k++) {
                        TForum subForum = subForumList.get(k);
                        if (subForum.getFid().equalsIgnoreCase(fid)) {
                            isFind = true;
                            isFindGid = true;
                            break;
                        }
                    }
                }
                // Stops the forum loop after a subforum hit, since the break above only left the
                // subforum loop.
                if (isFind) {
                    break;
                }
            }
        }
        if (!isFindGid) {
            return null;
        } else {
            // The key is the fid as passed, so "AB" and "ab" become separate entries even though
            // matching ignores case.
            gidCache.put(fid, gid);
            return gid;
        }
    }

    /**
     * Accepts either a gid or a fid. The cache is checked first, then group gids
     * case-insensitively, then the argument is resolved as a fid. A gid match returns the caller's
     * spelling: "hk" against group gid "HK" returns "hk" and caches "hk" -> "hk".
     */
    public static String getGidById(Context context, String fid) {
        String rst = TUtil.Null2Str(fid);
        // The cache is only consulted for a non-empty id.
        if (rst.length() > 0) {
            if (gidCache != null && gidCache.get(rst) != null) {
                TUtil.printMessage("Fid Store Bingo !!");
                return (String) gidCache.get(rst);
            }
        }

        // Reads the tree through load on each call rather than through the cached wrapper.
        TAllForumsTreeWrapper tAllForumsTreeWrapper = getTAllForumsTreeWrapper(context);
        if (tAllForumsTreeWrapper != null
                && tAllForumsTreeWrapper.getForumGroups() != null) {
            ArrayList<TForumGroup> tForumGroupList = tAllForumsTreeWrapper
                    .getForumGroups();
            for (int i = 0; i < tForumGroupList.size(); i++) {
                TForumGroup tForumGroup = tForumGroupList.get(i);
                if (tForumGroup == null) {
                    continue;
                }
                String gid = TUtil.Null2Str(tForumGroup.getGid());
                if (gid.equalsIgnoreCase(rst)) {
                    // Maps the gid to itself so the next call for it returns at the cache check.
                    gidCache.put(rst, rst);
                    return rst;
                }
            }
        }

        // Resolves to the two-argument overload, which searches lookupWrapper with exact-case
        // matching and stores nothing in gidCache.
        rst = getGidByFid(context, rst);
        return rst;
    }

    /**
     * Starts the forum-config request and returns it, or returns null without a request when
     * context is null. A response with a non-null group list is saved and then reported as success
     * even though save's boolean result is not checked; anything else is reported as failure with
     * a VolleyError carrying the no-data string. Network errors go through CustomErrorListener;
     * callbacks may be null.
     */
    public static Request<?> sync(final Context context, final Callbacks callbacks) {
        TUtil.log(TAG, "sync() w/ Callbacks");

        if (context == null) {
            return null;
        }

        TPhoneService phoneService = TPhoneService.newInstance(TAG);
        return phoneService.configGetConfigForum(new Response.Listener<TAllForumsTreeWrapper>() {
            @Override
            public void onResponse(TAllForumsTreeWrapper wrapper) {
                if (wrapper != null && wrapper.getForumGroups() != null) {
                    // save trims the wrapper in place first, so the callback receives the already
                    // trimmed tree.
                    save(context, wrapper);
                    if (callbacks != null) {
                        callbacks.onForumGroupFinished(true, wrapper, null);
                    }
                } else {
                    TUtil.logError(TAG, "sync(): Invalid response");
                    if (callbacks != null) {
                        // The wrapper passed on failure may be null or a response whose group list
                        // is null.
                        callbacks.onForumGroupFinished(
                                false,
                                wrapper,
                                new VolleyError(context.getString(R.string.xd_general_noData)));
                    }
                }
            }
        }, new CustomErrorListener(context, callbacks));
    }

    /**
     * Wraps the list in a new TAllForumsTreeWrapper that only has its group list set, so other
     * wrapper data such as the hot forum list is not carried over.
     */
    public static boolean save(Context context, ArrayList<TForumGroup> forumGroupList) {
        TAllForumsTreeWrapper tAllForumsTreeWrapper = new TAllForumsTreeWrapper();
        tAllForumsTreeWrapper.setForumGroups(forumGroupList);
        return save(context, tAllForumsTreeWrapper);
    }

    /**
     * Returns false for a null context without changing anything. The tree is trimmed before
     * writing, so the stored copy and the cached copy are both trimmed; the cache is replaced only
     * when PrefUtil.setClass reports success, so a failed write leaves the previous in-memory tree
     * in use. lookupWrapper and gidCache are not updated here.
     */
    public static boolean save(Context context, TAllForumsTreeWrapper tAllForumsTreeWrapper) {
        TUtil.log(TAG, "save()");

        if (context == null) {
            return false;
        }

        // patch to reduce mem size before store
        patchToReduceForumTreeMemSize(tAllForumsTreeWrapper);

        boolean isSucc = PrefUtil.setClass(context,
                ForumTreeManager.PREF_FILENAME,
                "forum_group",
                tAllForumsTreeWrapper);
        if (isSucc) {
            ForumTreeManager.setWrapper(tAllForumsTreeWrapper);
        }
        return isSucc;
    }

    /**
     * The context argument is not used; the load goes through App.getAppContext(). If load returns
     * null the cache stays null and the next call tries again.
     */
    public static TAllForumsTreeWrapper getWrapper(Context context) {
        if (ForumTreeManager.wrapper == null) {
            wrapper = load(App.getAppContext());
        }
        return wrapper;
    }

    /**
     * Passing null makes the next getWrapper call load the tree again.
     */
    public static void setWrapper(TAllForumsTreeWrapper wrapper) {
        TUtil.log(TAG, "setWrapper()");
        ForumTreeManager.wrapper = wrapper;
    }

    /**
     * Tries preferences first and the asset only on a miss; returns null for a null context.
     * Neither the cache nor the stored preferences are updated here, unlike loadFromAssets, which
     * also saves.
     */
    public static TAllForumsTreeWrapper load(Context context) {
        TAllForumsTreeWrapper wrapper = null;

        if (context != null) {
            wrapper = (TAllForumsTreeWrapper) PrefUtil.getClass(context,
                    ForumTreeManager.PREF_FILENAME,
                    "forum_group",
                    TAllForumsTreeWrapper.class);
            if (wrapper == null) {
                wrapper = getForumGroupFromAssets(context);
            }
        }
        return wrapper;
    }

    /**
     * Deletes only the stored entry; wrapper, lookupWrapper and gidCache keep their values, so
     * getWrapper keeps returning the old tree until setWrapper is called.
     */
    public static boolean remove(Context context) {
        boolean rst = false;
        if (context != null) {
            rst = PrefUtil.remove(context,
                    ForumTreeManager.PREF_FILENAME,
                    "forum_group"
            );
        }
        return rst;
    }

    /**
     * Returns the subforum list of the first top-level forum whose fid matches and whose list is
     * non-null; subforum fids themselves are not searched. Entries with a null name are removed
     * from that list in place first. Returns null when nothing matches, and any exception, such as
     * a null fid or a null forum list, also yields null.
     */
    public static ArrayList<TForum> getSubForumByFid(Context context, String fid) {

        TAllForumsTreeWrapper wrapper = getWrapper(context);

        if (wrapper == null) {
            return null;
        }

        try {
            ArrayList<TForum> resultArrayList = new ArrayList<TForum>();

            for (int i = 0; i < wrapper.getForumGroups().size(); i++) {
                for (int j = 0; j < wrapper.getForumGroups().get(i).getForums().size(); j++) {
                    if (fid.equals(wrapper.getForumGroups().get(i).getForums()
                            .get(j).getFid())
                            && wrapper.getForumGroups().get(i).getForums()
                            .get(j).getSubforums() != null) {

                        ArrayList<TForum> cinicitopia = wrapper.getForumGroups()
                                .get(i).getForums().get(j).getSubforums();

                        // After a removal the index is stepped back so the element shifted into k
                        // is examined. Example: [a, n1, n2, b] with n1 and n2 unnamed becomes [a,
                        // n2, b], then [a, b], and b is still checked.
                        for (int k = 0; k < cinicitopia.size(); k++) {
                            if (cinicitopia.get(k).getName() == null) {
                                cinicitopia.remove(k);
                                k--;
                            }
                        }
                        // The returned reference is the cached tree's own list, so callers that
                        // change it, as getWholeForumByGid does, change the cached tree.
                        return cinicitopia;
                    }
                }
            }

            return null;
        } catch (Exception e) {
            return null;
        }
    }

	/**
	 * Builds a group list from a tree read through load. The real groups lose their forums,
	 * hot-forum groups from getHotForumList that have forums are inserted at the front, and then a
	 * personal group and a homepage group are prepended. The resulting order is homepage,
	 * personal, hot groups, then real groups. Each step runs only when the list is non-empty, and
	 * the result is null when load returns null.
	 */
	public static ArrayList<TForumGroup> getAllForumGroupsWithHotList(Context context) {
        TAllForumsTreeWrapper wrapper = getTAllForumsTreeWrapper(context);
        if (wrapper == null) {
            return null;
        }

        ArrayList<TForumGroup> forumGroupList = wrapper.getForumGroups();
        if (forumGroupList != null && forumGroupList.size() > 0) {
            // After this, the real groups in the result carry no forums, while the hot and
            // personal groups keep theirs.
            for (TForumGroup tForumGroup : forumGroupList) {
                tForumGroup.setForums(null);
            }
        }

        if (forumGroupList != null && forumGroupList.size() > 0) {
            ArrayList<TForumGroup> arrayList = wrapper.getHotForumList();
            if (arrayList != null && arrayList.size() > 0) {
                // A hot group without a gid gets "customgid" plus its index in the hot list; for
                // example, the third entry becomes "customgid2".
                for (int i = 0, j = arrayList.size(); i < j; i++) {
                    TForumGroup tForumGroup = arrayList.get(i);
                    if (tForumGroup != null && tForumGroup.getGid() == null) {
                        tForumGroup.setGid("customgid" + i);
                    }
                    if (tForumGroup != null && tForumGroup.getForums() != null)
                        forumGroupList.add(i, tForumGroup);
                }
            }
        }

        if (forumGroupList != null && forumGroupList.size() > 0) {
            // Present only for a logged-in member with a non-empty subscription list; unknown fids
            // appear as the placeholder forums built by getWholeForumListByFidList.
            ArrayList<TForum> arrayList = geForumListForPersonalize(context);
            if (arrayList != null) {
                TForumGroup tForumGroup = new TForumGroup();
                tForumGroup.setGid(GID_PERSONALIZE);
                tForumGroup.setName(context.getString(R.string.xd_gid_personal));
                tForumGroup.setShortName(context.getString(R.string.xd_gid_personal));
                tForumGroup.setForums(arrayList);

                forumGroupList.add(0, tForumGroup);
            }
        }

        // Added last so it lands at index 0, ahead of the personal group; its empty forum list
        // keeps it from being null.
        if (!Feature.ENABLE_HOME_BUTTON_ALWAYS_ON_TOP) {
            if (forumGroupList != null && forumGroupList.size() > 0) {
                TForumGroup tForumGroup = new TForumGroup();
                tForumGroup.setGid(GID_HOMEPAGE);
                tForumGroup.setName(context.getString(R.string.xd_gid_hot));
                tForumGroup.setShortName(context.getString(R.string.xd_gid_hot));
                tForumGroup.setForums(new ArrayList<>());

                forumGroupList.add(0, tForumGroup);
            }
        }
        return forumGroupList;
	}

    /**
     * Compares groupID against each group's gid, then against each forum fid, then against that
     * forum's subforum fids, in tree order, and returns the name of the group that holds the first
     * match. Any exception, such as a null forum list, is printed and yields null.
     */
    public static String getGroupNameByGidOrFid(Context context, String groupID) {

        // wrapper by memory copy
        TAllForumsTreeWrapper wrapper = getWrapper(context);

        if (wrapper == null || groupID == null) {
            return null;
        }

        try {
            for (int i = 0; i < wrapper.getForumGroups().size(); i++) {
                if (groupID.equals(wrapper.getForumGroups().get(i).getGid())) {
                    return wrapper.getForumGroups().get(i).getName();
                }

                for (int j = 0; j < wrapper.getForumGroups().get(i).getForums().size(); j++) {
                    if (groupID.equals(wrapper.getForumGroups().get(i).getForums()
                            .get(j).getFid())) {
                        return wrapper.getForumGroups().get(i).getName();
                    }

                    if (wrapper.getForumGroups().get(i).getForums().get(j).getSubforums() != null) {
                        for (int k = 0; k < wrapper.getForumGroups().get(i).getForums()
                                .get(j).getSubforums().size(); k++) {
                            if (groupID.equals(wrapper.getForumGroups().get(i)
                                    .getForums().get(j).getSubforums().get(k)
                                    .getFid())) {

                                return wrapper.getForumGroups().get(i).getName();
                            }
                        }
                    }
                }
            }

            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same search order as getGroupNameByGidOrFid, but it returns the group object from the cached
     * tree itself, so changes to it affect later lookups.
     */
    public static TForumGroup getGroupByGidOrFid(Context context, String groupID) {

        // wrapper by memory copy
        TAllForumsTreeWrapper wrapper = getWrapper(context);

        if (wrapper == null || groupID == null) {
            return null;
        }

        try {
            for (int i = 0; i < wrapper.getForumGroups().size(); i++) {
                if (groupID.equals(wrapper.getForumGroups().get(i).getGid())) {
                    return wrapper.getForumGroups().get(i);
                }

                for (int j = 0; j < wrapper.getForumGroups().get(i).getForums().size(); j++) {
                    if (groupID.equals(wrapper.getForumGroups().get(i).getForums()
                            .get(j).getFid())) {
                        return wrapper.getForumGroups().get(i);
                    }

                    if (wrapper.getForumGroups().get(i).getForums().get(j).getSubforums() != null) {
                        for (int k = 0; k < wrapper.getForumGroups().get(i).getForums()
                                .get(j).getSubforums().size(); k++) {
                            if (groupID.equals(wrapper.getForumGroups().get(i)
                                    .getForums().get(j).getSubforums().get(k)
                                    .getFid())) {

                                return wrapper.getForumGroups().get(i);
                            }
                        }
                    }
                }
            }

            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The first pass skips matches that have a redirect URL; the second accepts any match.
     * Example: a fid stored once as a redirecting forum and once as a plain subforum returns the
     * plain subforum's name.
     */
    public static String getForumNameByFid(Context context, String fid) {
        try {
            TForum tForum = getWholeForumByFid(context, fid, true);
            if (tForum == null) {
                tForum = getWholeForumByFid(context, fid, false);
            }
            if (tForum != null) {
                return tForum.getName();
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the parent forum of the first subforum whose fid matches; top-level forum fids are
     * not matched. A null forumFid is normalised through TUtil.Null2Str before comparing. A null
     * forum list in any group throws, since nothing here catches it.
     */
    public static TForum getForumBySubForumFid(Context context, String forumFid) {
        TAllForumsTreeWrapper wrapper = getWrapper(context);

        if (wrapper == null) {
            return null;
        }

        ArrayList<TForumGroup> resultTForumGroupList = new ArrayList<TForumGroup>();
        ArrayList<TForum> resultTForumList = new ArrayList<TForum>();
        ArrayList<TForum> resultTSubForumList = new ArrayList<TForum>();


        resultTForumGroupList = wrapper.getForumGroups();

        for (int i = 0; i < resultTForumGroupList.size(); i++) {
            resultTForumList = resultTForumGroupList.get(i).getForums();

            for (int j = 0; j < resultTForumList.size(); j++) {
                resultTSubForumList = resultTForumList.get(j).getSubforums();

                if (resultTSubForumList != null) {

                    for (int k = 0; k < resultTSubForumList.size(); k++) {
                        if (TUtil.Null2Str(forumFid).equals(resultTSubForumList.get(k).getFid())) {
                            return resultTForumList.get(j);
                        }
                    }
                }

            }
        }

        return null;
    }

    /**
     * Takes the first match whether or not it redirects.
     */
    public static TForum getWholeForumByFid(Context context, String fid) {
        return getWholeForumByFid(context, fid, false);
    }

    /**
     * Scans each group's forums in order and looks at a forum's subforums only when the forum's
     * own fid does not match. With useFullForumVersion true, matches that have a valid redirect
     * URL are passed over and the scan continues. Every forum list and subforum list must be
     * non-null, because their sizes are read unchecked.
     */
    public static TForum getWholeForumByFid(Context context, String fid, boolean useFullForumVersion) {
        TAllForumsTreeWrapper wrapper = getWrapper(context);
        TForum tForum = null;

        if (wrapper == null || fid == null) {
            return null;
        }

        int groupSize = wrapper.getForumGroups().size();
        for (int i = 0; i < groupSize; i++) {
            // getForums
            int forumSize = wrapper.getForumGroups().get(i).getForums().size();
            for (int j = 0; j < forumSize; j++) {
                tForum = wrapper.getForumGroups().get(i).getForums().get(j);
                if (TUtil.Null2Str(fid).equals(tForum.getFid())) {
                    if (!useFullForumVersion) {
                        return tForum;
                    } else {
                        // When the match redirects, the scan falls through to later forums instead
                        // of returning.
                        if (!AppUtil.isValidStr(tForum.getRedirectUrl())) {
                            return tForum;
                        }
                    }
                } else {
                    // trunk getSubforums
                    int subSize = wrapper.getForumGroups().get(i).getForums().get(j).getSubforums().size();
                    for (int k = 0; k < subSize; k++) {
                        tForum = wrapper.getForumGroups().get(i).getForums().get(j).getSubforums().get(k);
                        if (TUtil.Null2Str(fid).equals(tForum.getFid())) {
                            if (!useFullForumVersion) {
                                return tForum;
                            } else {
                                if (!AppUtil.isValidStr(tForum.getRedirectUrl())) {
                                    return tForum;
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Exact-case match over lookupWrapper that returns the gid of the group holding fid as a forum
     * or subforum, without caching; a top-level forum with a null fid throws.
     */
    public static String getGidByFid(Context context, String fid) {
        if (fid == null) {
            return null;
        }

        if (lookupWrapper == null && lookupWrapper == null) {
            lookupWrapper = getWrapper(context);
        }

        for (int i = 0; i < lookupWrapper.getForumGroups().size(); i++) {
            for (int j = 0; j < lookupWrapper.getForumGroups().get(i).getForums().size(); j++) {
                TForum forum = lookupWrapper.getForumGroups().get(i).getForums().get(j);

                if (forum.getFid().equals(fid)) {
                    return lookupWrapper.getForumGroups().get(i).getGid();
                }

                if (forum.getSubforums() != null) {
                    for (int k = 0; k < forum.getSubforums().size(); k++) {
                        TForum subForum = lookupWrapper.getForumGroups().get(i).getForums()
                                .get(j).getSubforums().get(k);

                        // A null subforum entry ends the whole search with null, even if fid
                        // appears later in the tree.
                        if (subForum == null) {
                            return null;
                        }
                        if (fid.equals(subForum.getFid())) {
                            return lookupWrapper.getForumGroups().get(i).getGid();
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * True when a top-level forum with this fid has a non-null subforum list, even an empty one;
     * subforum fids are not matched, and lookupWrapper is used rather than the cached wrapper.
     */
    public static boolean IsSubForumExist(Context context, String fid) {

        if (lookupWrapper == null) {
            lookupWrapper = getWrapper(context);
        }

        for (int i = 0; i < lookupWrapper.getForumGroups().size(); i++) {
            for (int j = 0; j < lookupWrapper.getForumGroups().get(i).getForums().size(); j++) {
                TForum forum = lookupWrapper.getForumGroups().get(i).getForums().get(j);

                if (forum.getFid().equals(fid) && forum.getSubforums() != null) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Flattens one group: each forum whose redirect is not "1" is followed by its subforums whose
     * redirect is not "1"; a redirecting forum is left out together with its subforums. It also
     * sets isSub on the cached forums and removes redirecting and unnamed subforums from the
     * cached lists. An unknown or null gid gives an empty list, and any exception gives null.
     */
    public static ArrayList<TForum> getWholeForumByGid(Context context, String gid) {
        try {
            TAllForumsTreeWrapper wrapper = getWrapper(context);

            ArrayList<TForum> forumList = new ArrayList<TForum>();
            ArrayList<Integer> intArrayList = new ArrayList<Integer>();
            ArrayList<TForum> resultTForumList = new ArrayList<TForum>();

            if (wrapper == null) {
                return null;
            }

            if (gid != null) {

                for (int i = 0; i < wrapper.getForumGroups().size(); i++) {;

                    if (gid.equals(wrapper.forumGroups.get(i).getGid())) {
                        forumList = wrapper.forumGroups.get(i).getForums();
                        break;
                    }
                }

                // When no group matches, forumList is still the fresh empty list and the result
                // stays empty.
                for (int i = 0; i < forumList.size(); i++) {
                    TForum forum = forumList.get(i);
                    forum.setIsSub(false);


                    if ("1".equals(forum.getRedirect())) {
                        // Redirecting forums are skipped entirely.
                    } else {
                        ArrayList<TForum> subforums = getSubForumByFid(context, forum.getFid());
                        if (subforums != null) {
                            // Preparation For Remove
                            ArrayList<Integer> protectedIntArrayList = new ArrayList<Integer>();
                            // Indices are collected first and removed from highest to lowest so
                            // that earlier removals do not shift the indices still to be removed.
                            // Example: [a, r1, b, r2] removes index 3, then index 1, giving [a,
                            // b].
                            for (int j = 0; j < subforums.size(); j++) {
                                if ("1".equals(subforums.get(j).getRedirect())) {
                                    protectedIntArrayList.add(j);
                                } else {
                                    subforums.get(j).setIsSub(true);
                                }
                            }

                            // Remove Action
                            if (protectedIntArrayList.size() > 0) {
                                for (int j = protectedIntArrayList.size() - 1; j >= 0; j--) {
                                    // Removal happens on the live list returned by
                                    // getSubForumByFid, so the cached tree loses these subforums
                                    // for good.
                                    subforums.remove(subforums.get(protectedIntArrayList.get(j)));
                                }
                            }

                            resultTForumList.add(forum);
                            resultTForumList.addAll(subforums);
                        } else {
                            resultTForumList.add(forum);
                        }
                    }
                }
            }

            return resultTForumList;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Resolves each fid in order with getWholeForumByFid. An unknown fid becomes a placeholder
     * forum with display mode "text", name "FID-<fid>" and empty permission lists, so the result
     * has one entry per fid, duplicates included. Example: ["5", "999"] with 999 unknown gives
     * [forum 5, "FID-999"]. A null fidList gives an empty list, and a missing tree gives null.
     */
    public static ArrayList<TForum> getWholeForumListByFidList(Context context, ArrayList<String> fidList, boolean useFullForumVersion) {
        TAllForumsTreeWrapper wrapper = getWrapper(context);
        ArrayList<TForum> resultList = new ArrayList<>();

        if (wrapper == null) {
            return null;
        }

        if (fidList != null) {
            for (String fid : fidList) {
                TForum forum = getWholeForumByFid(context, fid, useFullForumVersion);
                if(forum == null) {
                    forum = new TForum();
                    forum.setDisplayMode("text");
                    forum.setFid(fid);
                    forum.setName(String.format("FID-%s", fid));
                    forum.setViewPermissions(new ArrayList<>());
                    forum.setPostPermissions(new ArrayList<>());
                }
                resultList.add(forum);
            }
        }


        return resultList;
    }

    /**
     * Returns a copy of the resolved subscription forums, resolved with useFullForumVersion true;
     * it returns null for a guest or for a missing or empty subscription list.
     */
    public static  ArrayList<TForum> geForumListForPersonalize(Context context) {
        MemberManager memberManager = MemberManager.getInstance(context);

        if(!memberManager.isLogin()) {
            return null;
        }

        PersonalizeManager personalizeManager= PersonalizeManager.getInstance(context);

        ArrayList<String> resultlist = personalizeManager.getSubscriptionList();

        if(resultlist!=null) {
            if(resultlist.size()>0) {
                return new ArrayList<TForum>(getWholeForumListByFidList(context, resultlist, true));
            }
        }
        return null;
    }

    /**
     * Despite the parameter name, fid is compared with group gids. Each matching group adds its
     * forum count plus the size of every non-null subforum list, and redirecting or unnamed
     * entries are counted too. Example: 3 forums with subforum lists of sizes 2, null and 0 give
     * 5. Any exception, such as a missing tree, gives 0.
     */
    public static int getWholeForumCount(Context context, String fid) {
        try {
            TAllForumsTreeWrapper wrapper = getWrapper(context);
            int counter = 0;

            if (fid == null) {
                return 0;
            }


            for (int i = 0; i < wrapper.getForumGroups().size(); i++) {
                if (fid.equals(wrapper.getForumGroups().get(i).getGid())) {
                    // getForums
                    counter += wrapper.getForumGroups().get(i).getForums().size();

                    for (int j = 0; j < wrapper.getForumGroups().get(i)
                            .getForums().size(); j++) {
                        if (wrapper.getForumGroups().get(i).getForums().get(j)
                                .getSubforums() != null) {

                            counter += wrapper.getForumGroups().get(i).getForums().get(j)
                                    .getSubforums().size();
                        }
                    }
                }
            }

            return counter;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Flattens every group through getWholeForumByGid, with its changes to the cached tree, and
     * keeps entries whose lower-cased name contains the lower-cased keyword; an empty keyword
     * keeps them all. A null keyword or name throws and the method returns null.
     */
    public static ArrayList<TForum> getAllRelatedForumForSearching(Context context, String searchingPreKeyword) {
        try {
            TAllForumsTreeWrapper wrapper = getWrapper(context);
            ArrayList<TForum> relatedForumList = new ArrayList<TForum>();
            ArrayList<TForum> preSearchingList = new ArrayList<TForum>();

            if (wrapper == null) {
                return null;
            }

            for (int i = 0; i < wrapper.getForumGroups().size(); i++) {
                // If getWholeForumByGid returns null, addAll throws and the whole search returns
                // null.
                relatedForumList.addAll(getWholeForumByGid(context, wrapper.getForumGroups().get(i)
                        .getGid()));
            }

            for (int i = 0; i < relatedForumList.size(); i++) {
                String searchList = relatedForumList.get(i).getName()
                        .toLowerCase();
                if (searchList.contains(searchingPreKeyword.toLowerCase())) {
                    preSearchingList.add(relatedForumList.get(i));
                }
            }

            return preSearchingList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The result starts with all forums of groups whose name or short name contains the keyword,
     * followed by forums from the remaining groups whose own name contains it. Example: keyword
     * "car", group "Cars" with [X, Y], and forum "Car Talk" in another group give [X, Y, Car
     * Talk]. A group with a null name or short name makes the method return null.
     */
    public static  ArrayList<TForum>  getAllRelatedForumForShortcutSearching(Context context, String searchingPreKeyword) {
        try {
            TAllForumsTreeWrapper wrapper = getWrapper(context);
            ArrayList<TForum> relatedForumList = new ArrayList<TForum>();
            ArrayList<TForum> relatedAllForumList = new ArrayList<TForum>();
            ArrayList<TForum> preSearchingList = new ArrayList<TForum>();

            if (wrapper == null) {
                return null;
            }

            for (int i = 0; i < wrapper.getForumGroups().size(); i++) {
                String groupNameList = wrapper.getForumGroups().get(i).getName().toLowerCase();
                String shortGroupNameList = wrapper.getForumGroups().get(i).getShortName().toLowerCase();
                if (groupNameList.contains(searchingPreKeyword.toLowerCase()) || shortGroupNameList.contains(searchingPreKeyword.toLowerCase())) {
                    relatedForumList.addAll(getWholeForumByGid(context, wrapper.getForumGroups().get(i).getGid()));
                }
            }

            preSearchingList.addAll(relatedForumList);

            for (int i = 0; i < wrapper.getForumGroups().size(); i++) {
                relatedAllForumList.addAll(getWholeForumByGid(context, wrapper.getForumGroups().get(i).getGid()));
            }

            // Entries from matching groups are removed so they are not added twice; remove(Object)
            // finds them because both lists are filled from the same cached tree objects.
            for (int i = relatedForumList.size() - 1; i >= 0; i--) {
                relatedAllForumList.remove(relatedForumList.get(i));
            }

            for (int i = 0; i < relatedAllForumList.size(); i++) {
                String searchList = relatedAllForumList.get(i).getName().toLowerCase();
                if (searchList.contains(searchingPreKeyword.toLowerCase())) {
                    preSearchingList.add(relatedAllForumList.get(i));
                }
            }

            return preSearchingList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Despite the parameter name, fid is compared with group gids, and the first match supplies
     * the label: its full name on tablets, otherwise its short name. If that label is not valid,
     * the first two characters of the full name are used. Example: name "Travel" with an empty
     * short name on a phone gives "Tr". A null context, tree or id gives "", but no match gives
     * null.
     */
    public static String getGidNameByGid(Context context, String fid) {
        if(context == null) {
            return "";
        }

        boolean isDeviceTablet = DeviceUtil.isTablet(context);

        // wrapper by memory copy
        TAllForumsTreeWrapper wrapper = getWrapper(context);

        if (wrapper == null || fid == null) {
            return "";
        }

        for (int i = 0; i < wrapper.getForumGroups().size(); i++) {
            if (wrapper.getForumGroups().get(i).getGid().equals(fid)) {
                String groupName = "";
                if(isDeviceTablet) {
                    groupName = wrapper.getForumGroups().get(i).getName();
                } else {
                    groupName = wrapper.getForumGroups().get(i).getShortName();
                }
                if (AppUtil.isValidStr(groupName)) {
                    return groupName;
                } else {
                    return wrapper.getForumGroups().get(i).getName().substring(0, Math.min(2, wrapper.getForumGroups().get(i).getName().length()));
                }
            }
        }

        return null;
    }

    /**
     * Returns true only when fid is first met as a subforum; when it is first met as a top-level
     * forum, the method returns false. Each forum's own fid is checked before its subforums, in
     * tree order.
     */
    public static boolean isSubforum(Context context, String fid) {
        TAllForumsTreeWrapper wrapper = getWrapper(context);

        if (wrapper == null || fid == null) {
            return false;
        }

        for (int i = 0; i < wrapper.getForumGroups().size(); i++) {
            for (int j = 0; j < wrapper.getForumGroups().get(i).getForums().size(); j++) {
                if (fid.equals(wrapper.getForumGroups().get(i).getForums()
                        .get(j).getFid())) {
                    return false;
                }

                if (wrapper.getForumGroups().get(i).getForums().get(j).getSubforums() != null) {
                    for (int k = 0; k < wrapper.getForumGroups().get(i).getForums()
                            .get(j).getSubforums().size(); k++) {
                        if (fid.equals(wrapper.getForumGroups().get(i)
                                .getForums().get(j).getSubforums().get(k)
                                .getFid())) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /*
     * Permission check order:
     *  1. For logged-in members, the member's white list grants and the black list denies.
     *  2. An unknown forum allows "view" only.
     *  3. A forum whose post target differs (or that redirects) is replaced by the target forum.
     *  4. A forum without permission list allows "view" only.
     *  5. Otherwise the member's group id (guest "7", or "13" while a Facebook username update
     *     is pending) must be in the forum's permission list.
     */
    public static boolean checkForumPermission(Context ctx, String fid, String permission) {
        // mMember stays null for guests, which later makes "7" the fallback group id.
        MemberManager mgrMember = MemberManager.getInstance(ctx);
        boolean isMemberLogin = mgrMember.isLogin();

        TMember mMember = null;
        if (isMemberLogin) {
            mMember = mgrMember.getMember();
            List<String> whiteList;
            if ("view".equalsIgnoreCase(permission)) {
                whiteList = mMember.getAllowViewFids();
            } else {
                whiteList = mMember.getAllowPostFids();
            }

            List<String> blackList;
            if ("view".equalsIgnoreCase(permission)) {
                blackList = mMember.getDisallowViewFids();
            } else {
                blackList = mMember.getDisallowPostFids();
            }
            // The white list is checked before the black list, so a fid in both is allowed.
            if (whiteList != null && whiteList.contains(fid)) {
                return true;
            } else if (blackList != null && blackList.contains(fid)) {
                TUtil.logError(TAG, String.format("fid[%s][%s] in black list", fid, permission));
                return false;
            }
        }

        // The single-argument lookup accepts redirecting forums too.
        TForum forum = getWholeForumByFid(ctx, fid);
        if (forum == null) {
            TUtil.logError(TAG, String.format("fid[%s][%s] no forum found", fid, permission));
            if ("view".equalsIgnoreCase(permission)) {
                return true;
            } else {
                return false;
            }
        }

        String fidPost = ForumDetailsManager.getFidAfterCheckedSelectedForumIsPostAllowed(forum);
        // The forum is swapped for the post target when that fid is valid and either differs from
        // this forum or this forum has a redirect URL. The target is looked up with
        // useFullForumVersion true, and the original forum is kept if no non-redirecting match
        // exists.
        if (AppUtil.isValidStr(fidPost)
                && (!fidPost.equals(forum.getFid())
                || AppUtil.isValidStr(forum.getRedirectUrl()))) {
            TForum newForum = getWholeForumByFid(ctx, fidPost, true);
            if (newForum != null) {
                forum = newForum;
            }
        }

        List<String> forumPermissions;
        if ("view".equalsIgnoreCase(permission)) {
            forumPermissions = forum.getViewPermissions();
        } else {
            forumPermissions = forum.getPostPermissions();
        }

        // A missing or invalid permission list leaves viewing open and posting closed.
        if (!AppUtil.isValidList(forumPermissions)) {
            if ("view".equalsIgnoreCase(permission)) {
                return true;
            } else {
                return false;
            }
        }

        TMember mInfo = MyInfoManager.getInstance(ctx).getMemberInfo();

        // Group id order: the member info from MyInfoManager, then the logged-in member's group,
        // then "7" when nobody is logged in; a logged-in member with a null group id ends up
        // denied below.
        String gid = (mInfo == null) ? null : mInfo.getGroupid();
        if(gid == null) {
            gid = (mMember == null) ? "7" : mMember.getGroupid();
        }


        if (!AppUtil.isValidStr(gid)) {
            TUtil.logError(TAG, String.format("fid[%s][%s] no member group id found", fid, permission));
            return false;
        }

        // This override replaces whichever group id was resolved above.
        if(Feature.ENABLE_UWANTS_SP32_IMPROVE_FACEBOOK_REG_FLOW && MyInfoManager.getInstance(ctx).isFbUpdateUsernameNeeded()) {
            gid = "13";
        }

        // Plain string containment, so the group id must match an entry in the list exactly.
        return forumPermissions.contains(gid);
    }

    /**
     * Despite the parameter name, fid is compared with group gids, and the first match's icon is
     * returned; after trimming, icons that were not valid are already null.
     */
    public static String getGidIconUrlByGid(Context context, String fid) {
        // wrapper by memory copy
        TAllForumsTreeWrapper wrapper = getWrapper(context);

        if (wrapper == null || fid == null) {
            return null;
        }

        for (int i = 0; i < wrapper.getForumGroups().size(); i++) {
            if (fid.equals(wrapper.getForumGroups().get(i).getGid())) {
                return wrapper.getForumGroups().get(i).getIcon();
            }
        }

        return null;
    }

    /**
     * Uses the first fid match whether or not it redirects; only the stored value "1" counts,
     * since trimming turns other values into null.
     */
    public static boolean isSecondhandForum(Context ctx, String fid) {
        TAllForumsTreeWrapper wrapper = getWrapper(ctx);
        if (wrapper == null || fid == null) {
            return false;
        }

        TForum forum = getWholeForumByFid(ctx, fid);
        if (forum != null && "1".equals(forum.getIsSecondHand())) {
            return true;
        }
        return false;
    }

    /**
     * Unlike load, this also saves the parsed asset (trim, persist, replace the cache); the
     * wrapper is returned even if the save fails.
     */
    public static TAllForumsTreeWrapper loadFromAssets(@NonNull Context context) {
        TAllForumsTreeWrapper wrapper = getForumGroupFromAssets(context);
        TUtil.log(TAG, "loadFromAsset() return: " + wrapper);

        if (wrapper != null) {
            save(context, wrapper);
        }
        return wrapper;
    }

    /**
     * Runs the parent's error handling first, logs the service message for NWServiceStatusError,
     * and then reports failure to the callbacks with a null wrapper.
     */
    static class CustomErrorListener extends ToastErrorListener {

        Callbacks callbacks;

        public CustomErrorListener(Context context, Callbacks callbacks) {
            super(context);
            this.callbacks = callbacks;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            if (error instanceof NWServiceStatusError) {
                TUtil.logError(TAG, VolleyErrorHelper.getMessage(error, getContext()));
            }
            if (callbacks != null) {
                callbacks.onForumGroupFinished(false, null, error);
            }
        }
    }

    /**
     * A single callback serves both outcomes: success true comes with a non-null wrapper and a
     * null error, while failure always comes with a VolleyError.
     */
    public static interface Callbacks {
        void onForumGroupFinished(boolean success, TAllForumsTreeWrapper wrapper, VolleyError error);
    }
}
