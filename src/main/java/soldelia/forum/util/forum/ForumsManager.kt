/*
 * Holds the app-wide forum catalogue: it turns the raw group/forum/sub-forum tree into flat maps
 * of group and forum entries and answers lookups, filters and name searches over them. The tree
 * comes from the server or from the JSON saved in DataStoreManager, and it goes through
 * processForums, which fills forumGids and forumFids and then sets the inited LiveData. Synthetic
 * groups for bookmarked, visited and thread-created forums sit in the same forumGids map beside
 * the real groups. Bookmark changes update local state and LiveData first, then call the server,
 * and undo the local change if the call fails. The static accessors read through the single
 * instance and return null or empty results until init has run.
 */
package soldelia.forum.util.forum

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.android.volley.Response
import com.android.volley.VolleyError
import de.greenrobot.event.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import soldelia.forum.app.LeftForumTreeFragment
import soldelia.forum.app.R
import soldelia.forum.dto.TAllForumsTreeWrapper
import soldelia.forum.dto.TForum
import soldelia.forum.dto.TForumGroup
import soldelia.forum.dto.THomePersonalizedWrapper
import soldelia.forum.dto.TStatusWrapper
import soldelia.forum.dto.menu.TForumFid
import soldelia.forum.dto.menu.TForumGid
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.AppUtil
import soldelia.forum.util.DeviceUtil
import soldelia.forum.util.ForumUserRightManager
import soldelia.forum.util.GsonHelper
import soldelia.forum.util.TUtil
import soldelia.forum.util.datastore.DataStoreManager
import soldelia.forum.util.datastore.DataStoreUtil
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.UserManager

/**
 * Keeps all mutable forum state for the process. The instance needs a Context only for string
 * resources, toasts and the tablet check.
 */
class ForumsManager(private val context: Context) {

    companion object {
        /**
         * Set only by init, which stores the application context, so holding it statically does
         * not keep an Activity alive.
         */
        @SuppressLint("StaticFieldLeak")
        @JvmStatic
        var instance: ForumsManager? = null

        /**
         * Exposed to Java callers as getInstanceNow; it may return null before init.
         */
        @JvmStatic
        @JvmName("getInstanceNow")
        fun getInstance(): ForumsManager? = instance
        private val TAG: String = ForumsManager::class.java.simpleName
        const val MAX_THREAD_CREATED_FIDS_SIZE=  30
        /**
         * Read once when the companion class is loaded: 3 when AppUtil.isUwantsApp() is true,
         * otherwise 10.
         */
        private val MAX_VISITED_FIDS_SIZE= if(AppUtil.isUwantsApp()) 3 else 10

        /**
         * Keys of the synthetic groups that processForums and the handle*Change methods insert
         * into forumGids beside the server gids.
         */
        const val KEY_FORUMS_GID_VISITED_FIDS = "forums_gid_visited_fids"
        const val KEY_FORUMS_GID_BOOKMARKED_FIDS = "forums_gid_bookmarked_fids"
        const val KEY_FORUMS_GID_BOOKMARKED_FIDS_EMPTY = "forums_gid_bookmarked_fids_empty"

        const val KEY_FORUMS_GID_HOME = "forums_gid_home"
        const val KEY_FORUMS_GID_THREAD_CREATED_FIDS = "forums_gid_thread_created_fids"

        /**
         * Gives callers access to the private limit without making the val public.
         */
        fun getMAX_VISITED_FIDS_SIZE() = MAX_VISITED_FIDS_SIZE

        /**
         * The first call with a non-null context creates the instance from its application
         * context. Later calls return the existing instance unchanged, and a null context returns
         * whatever is already stored, which may be null.
         */
        @JvmStatic
        fun init(context: Context?): ForumsManager? {
            instance = if (context == null) instance
            else if (instance == null) ForumsManager(context.applicationContext)
            else instance
            return instance
        }

        @JvmStatic
        val observableInited: MutableLiveData<Boolean>?
            get() = instance?.inited

        @JvmStatic
        val forumGids: Map<String, TForumGid>?
            get() = instance?.forumGids

        @JvmStatic
        val forumFids: Map<String, TForumFid>?
            get() = instance?.forumFids

        /**
         * Snapshot of the groups in map insertion order, so synthetic groups placed at the front
         * come first. Returns an empty list before init.
         */
        @JvmStatic
        val forumGidsList: List<TForumGid>
            get() = forumGids?.values?.toList() ?: listOf()

        /**
         * Only real server groups are left, because all four synthetic group keys are filtered
         * out.
         */
        @JvmStatic
        val forumGidsListForBookmark: List<TForumGid>
            get() = forumGidsList.filter { forumGid ->
                !listOf(
                    KEY_FORUMS_GID_HOME,
                    KEY_FORUMS_GID_VISITED_FIDS,
                    KEY_FORUMS_GID_BOOKMARKED_FIDS,
                    KEY_FORUMS_GID_THREAD_CREATED_FIDS
                ).contains(forumGid.gid)
            }

        /**
         * The menu drops the thread-created group in every build, and also drops the visited group
         * when AppUtil.isUwantsApp() is true.
         */
        @JvmStatic
        val forumGidsListForMenu: List<TForumGid>
            get() = forumGidsList.filter { forumGid ->
                if (AppUtil.isUwantsApp()) {
                    !listOf(KEY_FORUMS_GID_VISITED_FIDS, KEY_FORUMS_GID_THREAD_CREATED_FIDS).contains(forumGid.gid)
                } else {
                    forumGid.gid != KEY_FORUMS_GID_THREAD_CREATED_FIDS
                }
            }

        @JvmStatic
        val observableVisitedFidsSize: MutableLiveData<Int>?
            get() = instance?.visitedFidsSizeLiveData

        /**
         * Read straight from DataStoreManager on every access, not from forumGids.
         */
        @JvmStatic
        val visitedFids: List<String>
            get() = DataStoreManager.getFidsVisited().toList()

        @JvmStatic
        val observableBookmarkedFidsSize: MutableLiveData<Int>?
            get() = instance?.bookmarkedFidsSizeLiveData

        @JvmStatic
        val observableForumDisplayFid: MutableLiveData<String?>?
            get() = instance?.forumDisplayFidLiveData

        @JvmStatic
        val forumDisplayFid: String?
            get() = observableForumDisplayFid?.value

        @JvmStatic
        val threadCreatedFids: List<String>
            get() = DataStoreManager.getFidsThreadCreated().toList()

        /**
         * Keeps the fid order stored in the group and skips any fid that has no entry in
         * forumFids.
         */
        @JvmStatic
        fun getForumFidsByGid(gid: String?): List<TForumFid> {
            val temp = mutableListOf<TForumFid>()
            getForumGidFids(gid).forEach { fid -> getForumFid(fid)?.let { temp.add(it) } }
            return temp
        }

        /**
         * Substring match on the name. A null or empty query matches nothing, and the elvis return
         * fires only when forumFids itself is null.
         */
        @JvmStatic
        fun getForumFidsByName(fidName: String?): List<TForumFid> {
            val temp = mutableListOf<TForumFid>()
            forumFids?.values?.forEach { fidObj ->
                if (fidName.isNullOrEmpty().not() && fidObj.name?.contains(fidName!!) == true) {
                    temp.add(fidObj)
                }
            } ?: return listOf()
            return temp
        }

        /**
         * Same substring match, but it returns the map keys (fids) instead of the entries.
         */
        @JvmStatic
        fun getFilteredFidsByName(fidName: String?): List<String> {
            if (fidName.isNullOrEmpty()) return listOf()
            val temp = mutableListOf<String>()
            forumFids?.forEach { entry ->
                if (entry.value.name?.contains(fidName) == true) {
                    temp.add(entry.key)
                }
            } ?: return listOf()
            return temp
        }

        @JvmStatic
        fun getFilteredForumFidsByName(fidName: String?): List<TForumFid> {
            if (fidName.isNullOrEmpty()) return listOf()
            val temp = mutableListOf<TForumFid>()
            forumFids?.forEach { entry ->
                if (entry.value.name?.contains(fidName) == true) {
                    temp.add(entry.value)
                }
            } ?: return listOf()
            return temp
        }

        /**
         * Exact name match. It returns the first hit in insertion order, or null.
         */
        @JvmStatic
        fun getForumFidByName(fidName: String?): TForumFid? {
            return forumFids?.values?.firstOrNull { it.name == fidName }
        }

        @JvmStatic
        fun getForumFidByRedirectFid(redirectFid: String?): TForumFid? {
            return forumFids?.values?.firstOrNull { it.redirectFid == redirectFid }
        }

        /**
         * Follows at most one redirect hop. If the redirect target is not a known fid, for example
         * a full URL kept as redirectFid, the original entry is returned. Example: fid 10
         * redirects to "20" and 20 is known, so 20's entry comes back.
         */
        @JvmStatic
        fun getRedirectForumFid(fid: String?): TForumFid? {
            var forumFid = getForumFid(fid)
            val redirectFid = forumFid?.redirectFid
            if (redirectFid.isNullOrEmpty().not()) {
                forumFid = getForumFid(forumFid?.redirectFid) ?: forumFid
            }
            return forumFid
        }

        @JvmStatic
        fun isFidSecondHand(fid: String?): Boolean {
            return getForumFid(fid)?.secondHand == true
        }

        @JvmStatic
        fun getFidName(fid: String?): String? = getForumFid(fid)?.name

        /**
         * subForumFids is the comma-joined list built in processForums. An empty string splits
         * into one empty token that matches no entry, so the result is empty.
         */
        @JvmStatic
        fun getSubForums(fid: String?): List<TForumFid> {
            val temp = mutableListOf<TForumFid>()
            val subForums = getForumFid(fid)?.subForumFids?: return listOf()
            subForums.split(",").onEach { subForumFid ->
                getForumFid(subForumFid)?.let { temp.add(it) }
            }
            return temp
        }

        /**
         * Like getForumFidsByGid, but it leaves out every forum that redirects elsewhere.
         */
        @JvmStatic
        fun getNonRedirectForumFidsByGid(gid: String?): List<TForumFid> {
            val temp = mutableListOf<TForumFid>()
            getForumGidFids(gid).forEach { fid ->
                getForumFid(fid)?.takeIf { it.redirectFid.isNullOrEmpty() }?.let { temp.add(it) }
            }
            return temp
        }

        /**
         * Home and visited groups are always left out. The bookmark group is kept only while at
         * least one fid is bookmarked, and the thread-created group is kept.
         */
        @JvmStatic
        val forumGidsListForCreateThread: List<TForumGid>
            get() {
                val temp = mutableListOf<TForumGid>()
                forumGidsList.forEach label@{ forumGid ->
                    when (forumGid.gid) {
                        KEY_FORUMS_GID_HOME -> return@label
                        KEY_FORUMS_GID_VISITED_FIDS -> return@label
                        KEY_FORUMS_GID_BOOKMARKED_FIDS -> if (bookmarkedFids.isNullOrEmpty()) return@label
                    }
                    temp.add(forumGid)
                }
                return temp
            }

        /**
         * A fid is kept when it has no redirect, or when its redirect is all digits and names a
         * known forum. A URL redirect, or a numeric one that is not in the map, drops the fid.
         * Fids unknown to the map have a null redirect, so they are kept.
         */
        @JvmStatic
        fun filterCreateThreadFids(fids: List<String>): List<String> {
            return fids.filter {
                val redirectFid = getForumFid(it)?.redirectFid
                redirectFid.isNullOrEmpty() || (TextUtils.isDigitsOnly(redirectFid) && forumFids?.containsKey(redirectFid) == true)
            }
        }

        /**
         * Keeps top-level forums only. Unknown fids have no parent, so they pass too.
         */
        @JvmStatic
        fun filterForumsMenuFids(fids: List<String>): List<String> {
            return fids.filter { fid -> getForumFid(fid)?.parentForumFid.isNullOrEmpty() }
        }

        /**
         * Backed by LiveData, so the setter must run on the main thread. While instance is null,
         * writes are dropped and reads return null.
         */
        @JvmStatic
        var createThreadFid: String?
            get() = instance?.createThreadFidLiveData?.value
            set(value) {
                instance?.createThreadFidLiveData?.value = value
            }

        @JvmStatic
        val observableCreateThreadFid: MutableLiveData<String?>?
            get() = instance?.createThreadFidLiveData

        /**
         * True only for entries that processForums built as sub-forums, since parentForumFid is
         * set only there.
         */
        @JvmStatic
        fun isFidSubForum(fid: String?) = getForumFid(fid)?.parentForumFid.isNullOrEmpty().not()

        @JvmStatic
        fun getForumFid(fid: String?): TForumFid? = forumFids?.get(fid)

        @JvmStatic
        fun getForumGid(gid: String?): TForumGid? = forumGids?.get(gid)

        @JvmStatic
        fun getForumGidFids(gid: String?): List<String> = getForumGid(gid)?.fids?: listOf()

        @JvmStatic
        fun getForumGidFidsSize(gid: String?) = getForumGidFids(gid).size

        /**
         * Each call parses the saved JSON again through getSavedRawForumsData.
         */
        @JvmStatic
        fun getRawForumGids(): List<TForumGroup> = instance?.getSavedRawForumGids()?: emptyList()

        @JvmStatic
        fun getRawForumsData(): TAllForumsTreeWrapper? = instance?.getSavedRawForumsData()

        /**
         * Scans the raw tree, not the flat maps. With isOnlyForum set, a match that has a
         * redirectUrl is skipped. For a top-level forum, skipping also skips searching its
         * sub-forums, because continue moves on to the next forum.
         */
        @JvmStatic
        fun getRawForumFid(fid: String?, isOnlyForum: Boolean): TForum? {
            val rawForums = getRawForumsData()?: return null
            if (fid.isNullOrEmpty()) return null
            for (fGroup in rawForums.forumGroups) {
                for (forum in fGroup.forums) {
                    if (TUtil.Null2Str(fid) == forum.fid) {
                        return if (isOnlyForum.not()) {
                            forum
                        } else if (AppUtil.isValidStr(forum.redirectUrl).not()) {
                            forum
                        } else continue
                    }
                    for (subForum in forum.subforums) {
                        if (TUtil.Null2Str(fid) == subForum.fid) {
                            return if (isOnlyForum.not()) {
                                subForum
                            } else if (AppUtil.isValidStr(subForum.redirectUrl).not()) {
                                subForum
                            } else continue
                        }
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun getRawSubForumFids(fid: String?): List<TForum> {
            val rawForums = getRawForumsData()?: return listOf()
            if (fid.isNullOrEmpty()) return listOf()
            try {
                for (fGroup in rawForums.forumGroups) {
                    for (forum in fGroup.forums) {
                        if (fid == forum.fid && forum.subforums != null) {
                            val subforums = forum.subforums
                            subforums.removeAll { it.name == null }
                            return subforums
                        }
                    }
                }
            } catch (e: Exception) {
                return listOf()
            }
            return listOf()
        }

        @JvmStatic
        fun getGidLongName(gid: String?): String? = getForumGid(gid)?.longName

        @JvmStatic
        fun getGidNameByFid(fid: String?): String? = getGidName(getGidByFid(fid))

        @JvmStatic
        fun getGidLongNameByFid(fid: String?): String? = getGidLongName(getGidByFid(fid))

        @JvmStatic
        fun getGidName(gid: String?): String? = getForumGid(gid)?.name

        @JvmStatic
        fun getGidByFid(fid: String?): String? = getForumFid(fid)?.gid

        @JvmStatic
        fun getFidByName(name: String?): String? = getForumFidByName(name)?.fid

        @JvmStatic
        fun getGidByFidName(fidName: String?): String? = getGidByFid(getFidByName(fidName))

        /**
         * Permissions come from the redirect target when there is one, split on the commas that
         * processForums joined them with. Missing permissions give an empty list.
         */
        @JvmStatic
        fun getFidPostPermissions(fid: String?): List<String> = getRedirectForumFid(fid)?.postPermissionStr?.split(",")?: emptyList()

        @JvmStatic
        fun getFidViewPermissions(fid: String?): List<String> = getRedirectForumFid(fid)?.viewPermissionStr?.split(",")?: emptyList()

        /**
         * Returns false whenever the user is not logged in, even if the fid is still in the local
         * map.
         */
        @JvmStatic
        fun isFidBookmarked(fid: String?): Boolean {
            if (!fid.isNullOrEmpty() && UserManager.isLoggedIn())
                return instance?.bookmarkedFids?.containsKey(fid) == true
            return false
        }

        /**
         * Follows bookmark insertion order, where the newest additions come first, and skips fids
         * that are not in forumFids.
         */
        @JvmStatic
        val bookmarkedForumFids: List<TForumFid>
            get() {
                val temp = mutableListOf<TForumFid>()
                bookmarkedFidsKeys.forEach { fid -> getForumFid(fid)?.let { temp.add(it) } }
                return temp
            }

        @JvmStatic
        val bookmarkedFidsKeys: List<String>
            get() = bookmarkedFids?.keys?.toList() ?: listOf()

        @JvmStatic
        fun getBookmarkedFidByPos(pos: Int) = bookmarkedFidsKeys.getOrNull(pos)

        @JvmStatic
        val bookmarkedFids: Map<String, String>?
            get() = instance?.bookmarkedFids

        @JvmStatic
        val bookmarkedFidsSize: Int
            get() = instance?.bookmarkedFidsSizeLiveData?.value?: 0

        /**
         * Visited fids come first, then server suggestions, and a duplicate keeps its first
         * position.
         */
        @JvmStatic
        fun getSuggestForumFids(): List<String> = (visitedFids + (instance?.suggestForumFids?: emptyList())).distinctBy { it }

        /**
         * Replaces the stored suggestions in place. This does nothing while instance is null.
         */
        @JvmStatic
        fun updateSuggestForumFids(forums: ArrayList<TForum>) {
            instance?.suggestForumFids?.let { list ->
                list.clear()
                forums.onEach { forum -> list.add(forum.fid) }
            }
        }

        @JvmStatic
        val threadCreatedForumFids: List<TForumFid>
            get() = mutableListOf<TForumFid>().apply {
                threadCreatedFids.forEach { fid -> getForumFid(fid)?.let { add(it) } }
            }
    }

    /**
     * Time of the last accepted bookmark action, in epoch milliseconds. toggleBookmarkFid compares
     * against it, and both toggle and replace update it.
     */
    private var bookmarkPrevClickTime = 0L

    /**
     * Milliseconds. Example: the last accepted click was at 10000, so a toggle at 11000 gives 1000
     * < 1500 and is ignored.
     */
    private val BOOKMARK_THROTTLE_INTERVAL = 1500

    /**
     * Becomes true only after processForums has handled a non-empty group list. It is never reset
     * to false here.
     */
    private val inited: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }

    /**
     * Insertion-ordered (mutableMapOf is a LinkedHashMap). Reassigning an existing key keeps its
     * position, so groups are moved to the front only by rebuilding the map.
     */
    private val forumGids: MutableMap<String, TForumGid> = mutableMapOf()

    /**
     * Flat map of every top-level forum and sub-forum, keyed by fid.
     */
    private val forumFids: MutableMap<String, TForumFid> = mutableMapOf()

    private val visitedFidsSizeLiveData: MutableLiveData<Int> by lazy { MutableLiveData(0) }

    /** Number of visited forums, for the drawer's recently-visited row. */
    internal val visitedFidsSize: MutableLiveData<Int>
        get() = visitedFidsSizeLiveData

    /**
     * Bookmarked fid mapped to its gid, or to an empty string when the fid was unknown at insert
     * time. Key order is the bookmark display order.
     */
    private val bookmarkedFids: MutableMap<String, String> = mutableMapOf()

    private val bookmarkedFidsSizeLiveData: MutableLiveData<Int> by lazy { MutableLiveData(0) }

    private val forumDisplayFidLiveData: MutableLiveData<String?> by lazy { MutableLiveData(null) }

    /**
     * Entries have the form "fid_name". addVisitedFids uses them to skip repeats, and
     * clearForumDisplayFid uses them to restore the previous display name.
     */
    private var forumDisplayFidHistory: MutableList<String> = mutableListOf()

    private val createThreadFidLiveData: MutableLiveData<String?> by lazy { MutableLiveData(null) }

    private val suggestForumFids: MutableList<String> = mutableListOf()

    /**
     * Null or empty input returns early, leaving maps and inited untouched. Entries are
     * overwritten, never removed, so gids or fids missing from new data stay in the maps.
     */
    private fun processForums(rawForumGids: List<TForumGroup>?) {
        rawForumGids?.let { _rawForumGids ->
            if (_rawForumGids.isEmpty()) return
            else {
                // Put first so that, on the first fill, the home group and then the bookmark group
                // come before the server groups in map order.
                if(AppUtil.isUwantsApp()) forumGids[KEY_FORUMS_GID_HOME] = constructForumsGidHotTopicsUwants()
                forumGids[KEY_FORUMS_GID_BOOKMARKED_FIDS] = constructForumsGidBookmarkedFids(bookmarkedFidsKeys)

                // Example: group g with forum 1 holding sub-forums 2 and 3 gives g.fids = [1, 2,
                // 3] and forumFids[1].subForumFids = "2,3", while entries 2 and 3 carry
                // parentForumFid 1.
                _rawForumGids.onEach { rawForumGid ->
                    val tempGidFids = mutableListOf<String>()
                    val gid = rawForumGid.gid
                    rawForumGid.forums.onEach { rawForum ->
                        val parentFid = rawForum.fid
                        tempGidFids.add(parentFid)
                        val tempFids = mutableListOf<String>()
                        // Sub-forums are added to the group list right after their parent, which
                        // keeps the parent-then-children order.
                        rawForum.subforums.onEach { subForum ->
                            val fid = subForum.fid
                            tempGidFids.add(fid)
                            tempFids.add(fid)
                            // Empty permission lists are stored as null, so getFidPostPermissions
                            // and getFidViewPermissions return empty lists for them.
                            forumFids[fid] = TForumFid(
                                gid = gid,
                                fid = fid,
                                name = subForum.name,
                                displayMode = if (subForum.displayMode == ForumDisplayMode.GALLERY.value) ForumDisplayMode.GALLERY else ForumDisplayMode.TEXT,
                                viewPermissionStr = subForum.viewPermissions.joinToString(",").let { if (it.isEmpty()) null else it },
                                postPermissionStr = subForum.postPermissions.joinToString(",").let { if (it.isEmpty()) null else it },
                                redirectFid = getForumRedirectFid(subForum.redirectUrl),
                                secondHand = subForum.isSecondHand == "1",
                                parentForumFid = parentFid
                            )
                        }
                        forumFids[parentFid] = TForumFid(
                            gid = gid,
                            fid = parentFid,
                            name = rawForum.name,
                            displayMode = if (rawForum.displayMode == ForumDisplayMode.GALLERY.value) ForumDisplayMode.GALLERY else ForumDisplayMode.TEXT,
                            viewPermissionStr = rawForum.viewPermissions.joinToString(",").let { if (it.isEmpty()) null else it },
                            postPermissionStr = rawForum.postPermissions.joinToString(",").let { if (it.isEmpty()) null else it },
                            redirectFid = getForumRedirectFid(rawForum.redirectUrl),
                            secondHand = rawForum.isSecondHand == "1",
                            parentForumFid = null,
                            subForumFids = tempFids.joinToString(",")
                        )
                    }
                    // On tablets the full group name is used as the short label, and shortName is
                    // used elsewhere.
                    forumGids[gid] = TForumGid(
                        gid = gid,
                        name = if(DeviceUtil.isTablet(context)) rawForumGid.name else rawForumGid.shortName,
                        longName = rawForumGid.name,
                        fids = tempGidFids
                    )
                }
            }
            // Set inside let, so it runs only for non-null, non-empty input.
            inited.value = true
        }
    }

    /**
     * New fids go in front of the existing ones, and duplicates keep their first place. Example:
     * existing [a, b] plus [c, a] gives [c, a, b]. The bookmark group and the size LiveData are
     * rebuilt from the result.
     */
    private fun addBookmarkedFids(fids: List<String>) {
        val temp: MutableMap<String, String> = mutableMapOf()
        (fids + bookmarkedFids.keys).distinctBy { it }.forEach { fid ->
            temp[fid] = forumFids[fid]?.gid ?: ""
        }
        bookmarkedFids.clear()
        bookmarkedFids.putAll(temp)
        forumGids[KEY_FORUMS_GID_BOOKMARKED_FIDS] = constructForumsGidBookmarkedFids(bookmarkedFidsKeys)
        bookmarkedFidsSizeLiveData.value = bookmarkedFids.size
    }

    /**
     * With isClear, the new list replaces the old one instead of being added in front of it.
     */
    fun updateBookmarkedFids(fids: List<String>, isClear: Boolean = false) {
        if (isClear) clearBookmarkedFids()
        addBookmarkedFids(fids)
    }

    /**
     * Called after the fids were added locally. On a server error the toast listener runs and the
     * same fids are removed again. The cast means callers must pass an ArrayList.
     */
    private fun bookmarkFids(fids: List<String>, function: (() -> Unit)?) {
        TPhoneService.newInstance(TAG).addShortCut(
            Response.Listener<TStatusWrapper> {
                function?.invoke()
                Toast.makeText(context, context.getString(R.string.xd_home_personalizeAddSuccess), Toast.LENGTH_SHORT).show()
            },
            object : ToastErrorListener(context) {
                // Returning true reports the error as handled after the base listener has run.
                override fun handleErrorResponse(e: VolleyError): Boolean {
                    super.handleErrorResponse(e)
                    removeBookmarkedFids(fids)
                    return true
                }
            },
            fids as ArrayList<String>)
    }

    /**
     * Called after the fids were removed locally. On a server error they are added back, at the
     * front of the order.
     */
    private fun unbookmarkFids(fids: List<String>, function: (() -> Unit)?) {
        TPhoneService.newInstance(TAG).deleteShortCut(
            Response.Listener<TStatusWrapper> {
                function?.invoke()
                Toast.makeText(context, context.getString(R.string.xd_home_personalizeDeleteSuccess), Toast.LENGTH_SHORT).show()
            },
            object : ToastErrorListener(context) {
                override fun handleErrorResponse(e: VolleyError): Boolean {
                    super.handleErrorResponse(e)
                    addBookmarkedFids(fids)
                    return true
                }
            },
            fids as ArrayList<String>)
    }

    /**
     * Removes through the keys view, which also removes the map entries, and then rebuilds the
     * bookmark group and the count.
     */
    private fun removeBookmarkedFids(fids: List<String>) {
        bookmarkedFids.keys.removeAll(fids.toSet())
        forumGids[KEY_FORUMS_GID_BOOKMARKED_FIDS] = constructForumsGidBookmarkedFids(bookmarkedFidsKeys)
        bookmarkedFidsSizeLiveData.value = bookmarkedFids.size
    }

    /**
     * Changes local state only; no server call is made.
     */
    private fun clearBookmarkedFids() {
        bookmarkedFids.clear()
        bookmarkedFidsSizeLiveData.value = 0
        forumGids[KEY_FORUMS_GID_BOOKMARKED_FIDS] = constructForumsGidBookmarkedFids(bookmarkedFidsKeys)
    }

    /**
     * historyFids is the list from before the replace. A failed server call restores it exactly by
     * clearing and re-adding.
     */
    private fun replaceBookmarkedFids(fids: List<String>, historyFids: List<String>) {
        TPhoneService.newInstance(TAG).replaceShortCut(
            Response.Listener<TStatusWrapper> {
                Toast.makeText(context, context.getString(R.string.xd_home_personalizeAddSuccess), Toast.LENGTH_SHORT).show()
            },
            object : ToastErrorListener(context) {
                override fun handleErrorResponse(e: VolleyError): Boolean {
                    super.handleErrorResponse(e)
                    // Runs in the error callback, after replaceBookmarkFids has already shown the
                    // new list locally.
                    updateBookmarkedFids(historyFids, true)
                    return true
                }
            },
            fids as ArrayList<String>)
    }

    /**
     * The click time is recorded for the throttle, but this path does not check the throttle.
     */
    fun replaceBookmarkFids(fids: List<String>) {
        val clickTime = System.currentTimeMillis()
        // minimum login requirement
        UserManager.getInstance()?.currentActivity.let {
            if (AuthenticationFun.isLoggedInUser(it)) bookmarkPrevClickTime = clickTime
            else return
        }

        // The snapshot must be taken before updateBookmarkedFids clears the map.
        val historyFids = bookmarkedFids.keys.toList()
        updateBookmarkedFids(fids, true)
        replaceBookmarkedFids(fids, historyFids)
    }

    /**
     * Order of the checks: empty fid, throttle window, login, view permission. The click time is
     * recorded only after all of them pass.
     */
    fun toggleBookmarkFid(fid: String?, function: (() -> Unit)? = null) {
        val clickTime = System.currentTimeMillis()
        if (fid.isNullOrEmpty()) return
        if (clickTime - bookmarkPrevClickTime < BOOKMARK_THROTTLE_INTERVAL) return
        // minimum login requirement
        UserManager.getInstance()?.currentActivity.let {
            if (!AuthenticationFun.isLoggedInUser(it)) return
        }

        // A forum the user may not view shows the rights dialog instead and is not bookmarked.
        if (ForumsFun.allowFidView(fid).not()) {
            UserManager.getInstance()?.currentActivity?.let {
                ForumUserRightManager.showUserRightDialog(it, fid, ForumUserRightManager.PermType.VIEW, null)
            }
            return
        }
        bookmarkPrevClickTime = clickTime
        val fids = arrayListOf(fid)
        // Removing asks for confirmation first. Adding goes ahead at once, and the UI updates
        // before the server answers.
        if (bookmarkedFids.containsKey(fid)) {
            UserManager.getInstance()?.currentActivity?.let {
                AuthenticationFun.showAuthAlertDialog(
                    it,
                    it.getString(R.string.xd_forum_menu_fid_bookmark_confirm),
                    true,
                    null,
                    {
                        removeBookmarkedFids(fids)
                        unbookmarkFids(fids, function)
                    },
                    {}
                )
            }
        } else {
            addBookmarkedFids(fids)
            bookmarkFids(fids, function)
        }
    }

    /**
     * Returns the fid query parameter when the URL has one. Otherwise the whole URL comes back
     * unchanged, which is why callers check whether a redirectFid is numeric before using it as a
     * key. Example: a URL with query fid=42 yields "42".
     */
    private fun getForumRedirectFid(rawUrl: String?): String? {
        if (rawUrl.isNullOrEmpty()) {
            return null
        }
        Uri.parse(rawUrl).getQueryParameter("fid")?.let { return@getForumRedirectFid it }
        return rawUrl
    }

    private fun getSavedRawForumsData(): TAllForumsTreeWrapper? {
        // A missing or empty saved config means nothing was saved yet, so null is returned without
        // parsing.
        if (DataStoreManager.getConfig("forum").isNullOrEmpty()) return null
        return GsonHelper.getGson().fromJson(DataStoreManager.getConfig("forum"), TAllForumsTreeWrapper::class.java)
    }

    private fun getSavedRawForumGids(): List<TForumGroup>? {
        return getSavedRawForumsData()?.forumGroups
    }

    /**
     * On success the tree is processed before it is saved, so lookups work even if the save fails
     * later. cb gets (true, null) on success or (false, error) on failure.
     */
    private fun fetchForums(cb: (Boolean, VolleyError?) -> Unit) {
        TPhoneService.newInstance(TAG).configGetConfigForum(
            Response.Listener<TAllForumsTreeWrapper> { rawForumsData ->
                processForums(rawForumsData.forumGroups)
                DataStoreManager.setConfig("forum", GsonHelper.getGson().toJson(rawForumsData))
                cb(true, null)
            },
            object : ToastErrorListener(context) {
                override fun handleErrorResponse(e: VolleyError): Boolean {
                    super.handleErrorResponse(e)
                    cb(false, e)
                    return true
                }
            })
    }

    /**
     * The server path calls cb only when the request finishes. The local path calls cb(true, null)
     * at once, even when no data was saved and inited stays false. Suggestions are refreshed in
     * both paths.
     */
    fun syncForums(isFromServer: Boolean = true, cb: (Boolean, VolleyError?) -> Unit) {
        if (isFromServer) {
            fetchForums(cb)
            fetchSuggestForumFids()
        } else {
            processForums(getSavedRawForumGids())
            fetchSuggestForumFids()
            cb(true, null)
        }
    }

    /**
     * Failures are ignored and keep the previous suggestions.
     */
    private fun fetchSuggestForumFids() {
        TPhoneService.newInstance(TAG).getPersonalizedThreadsList(
            Response.Listener<THomePersonalizedWrapper> { wrapper ->
                suggestForumFids.clear()
                wrapper.suggestForums?.forEach { forum -> suggestForumFids.add(forum.fid) }
            },
            Response.ErrorListener { })
    }

    /**
     * Saves the fid first, then rebuilds the thread-created group from the saved list.
     */
    fun addThreadCreatedFids(fid: String?) {
        if (fid.isNullOrEmpty()) return
        DataStoreManager.updateFidsThreadCreated(fid)
        handleThreadCreatedFidsGidChange()
    }

    /**
     * The saved list is read inside the coroutine. Map and LiveData changes move to the main
     * thread, because LiveData.value may only be set there.
     */
    fun handleVisitedFidsGidChange() {
        DataStoreUtil.runInCoroutine {
            val fids = visitedFids
            withContext(Dispatchers.Main) {
                if (fids.isEmpty()) {
                    forumGids.remove(KEY_FORUMS_GID_VISITED_FIDS)
                } else if (forumGids.containsKey(KEY_FORUMS_GID_VISITED_FIDS).not()) {
                    // Put the visited group in front of the existing groups
                    val temp = (listOf(KEY_FORUMS_GID_VISITED_FIDS) + forumGids.keys).associateWith { key ->
                        if (key == KEY_FORUMS_GID_VISITED_FIDS) constructForumsGidVisitedFids(fids) else forumGids[key]!!
                    }
                    forumGids.clear()
                    forumGids.putAll(temp)
                } else {
                    forumGids[KEY_FORUMS_GID_VISITED_FIDS] = constructForumsGidVisitedFids(fids)
                }
                visitedFidsSizeLiveData.value = fids.size
            }
        }
        // Posted sticky, so a subscriber that registers later still receives the latest refresh
        // message.
        EventBus.getDefault().postSticky(LeftForumTreeFragment.RefreshRecentlyVisitedFidsViewActionMsg(""))
    }

    /**
     * Same steps as handleVisitedFidsGidChange, but it updates no count LiveData and posts no
     * event.
     */
    fun handleThreadCreatedFidsGidChange() {
        DataStoreUtil.runInCoroutine {
            val fids = threadCreatedFids
            withContext(Dispatchers.Main) {
                if (fids.isEmpty()) {
                    forumGids.remove(KEY_FORUMS_GID_THREAD_CREATED_FIDS)
                } else if (forumGids.containsKey(KEY_FORUMS_GID_THREAD_CREATED_FIDS).not()) {
                    // Put the thread created group in front of the existing groups
                    val temp = (listOf(KEY_FORUMS_GID_THREAD_CREATED_FIDS) + forumGids.keys).associateWith { key ->
                        if (key == KEY_FORUMS_GID_THREAD_CREATED_FIDS) constructForumsGidThreadCreatedFids(fids) else forumGids[key]!!
                    }
                    forumGids.clear()
                    forumGids.putAll(temp)
                } else {
                    forumGids[KEY_FORUMS_GID_THREAD_CREATED_FIDS] = constructForumsGidThreadCreatedFids(fids)
                }
            }
        }
    }

    /**
     * Visited is handled before thread-created. When both groups are new, thread-created ends up
     * first in the map.
     */
    fun handleGidsChange() {
        DataStoreUtil.runInCoroutine {
            val vFids = visitedFids
            val tFids = threadCreatedFids
            withContext(Dispatchers.Main) {
                if (vFids.isEmpty()) {
                    forumGids.remove(KEY_FORUMS_GID_VISITED_FIDS)
                } else if (forumGids.containsKey(KEY_FORUMS_GID_VISITED_FIDS).not()) {
                    val temp = (listOf(KEY_FORUMS_GID_VISITED_FIDS) + forumGids.keys).associateWith { key ->
                        if (key == KEY_FORUMS_GID_VISITED_FIDS) constructForumsGidVisitedFids(vFids) else forumGids[key]!!
                    }
                    forumGids.clear()
                    forumGids.putAll(temp)
                } else {
                    forumGids[KEY_FORUMS_GID_VISITED_FIDS] = constructForumsGidVisitedFids(vFids)
                }
                visitedFidsSizeLiveData.value = vFids.size

                if (tFids.isEmpty()) {
                    forumGids.remove(KEY_FORUMS_GID_THREAD_CREATED_FIDS)
                } else if (forumGids.containsKey(KEY_FORUMS_GID_THREAD_CREATED_FIDS).not()) {
                    val temp = (listOf(KEY_FORUMS_GID_THREAD_CREATED_FIDS) + forumGids.keys).associateWith { key ->
                        if (key == KEY_FORUMS_GID_THREAD_CREATED_FIDS) constructForumsGidThreadCreatedFids(tFids) else forumGids[key]!!
                    }
                    forumGids.clear()
                    forumGids.putAll(temp)
                } else {
                    forumGids[KEY_FORUMS_GID_THREAD_CREATED_FIDS] = constructForumsGidThreadCreatedFids(tFids)
                }
            }
        }
    }

    /**
     * Resets the count at once. The group itself is removed only when handleVisitedFidsGidChange
     * runs.
     */
    private fun clearVisitedFids() {
        DataStoreManager.setFidsVisited(mutableListOf())
        visitedFidsSizeLiveData.value = 0
    }

    private fun clearThreadCreatedFids() {
        DataStoreManager.setFidsThreadCreated(mutableListOf())
    }

    /**
     * Null clears the whole history. An fid removes every "fid_" entry and shows the name of the
     * last remaining one. Example: ["12_A", "34_B"] with 34 leaves "A".
     */
    fun clearForumDisplayFid(fid: Int? = null) {
        if (fid == null) {
            forumDisplayFidHistory.clear()
            forumDisplayFidLiveData.value = null
        } else {
            forumDisplayFidHistory.removeAll { it.startsWith("${fid}_") }
            // substringAfter splits at the first underscore, so a name that itself contains
            // underscores is kept whole.
            forumDisplayFidLiveData.value = forumDisplayFidHistory.lastOrNull()?.substringAfter("_")
        }
    }

    /**
     * Clears all three stores first, then rebuilds the visited and thread-created groups.
     * Bookmarks are cleared locally only.
     */
    fun clearData() {
        clearVisitedFids()
        clearThreadCreatedFids()
        clearBookmarkedFids()

        handleVisitedFidsGidChange()
        handleThreadCreatedFidsGidChange()
    }

    // Manage a list of visited ForumsFids
    fun addVisitedFids(fid: Int, fName: String?) {
        // A null or empty name is ignored, and so is an fid/name pair already in this session's
        // history.
        if (fName.isNullOrEmpty()) return

        val visitedFid = "${fid}_$fName"
        if (forumDisplayFidHistory.contains(visitedFid)) return

        // Saves the visited entry, then rebuilds the visited group, then pushes the name to
        // observers of the displayed forum.
        DataStoreManager.updateFidsVisited(fName)
        handleVisitedFidsGidChange()
        forumDisplayFidHistory.add(visitedFid)
        forumDisplayFidLiveData.value = fName
    }

    /**
     * On tablets the long string is used for the short label too.
     */
    private fun constructForumsGidBookmarkedFids(fids: List<String>) = TForumGid(
        gid = KEY_FORUMS_GID_BOOKMARKED_FIDS,
        name = context.getString(if(DeviceUtil.isTablet(context)) R.string.xd_gid_bookmark_long else R.string.xd_gid_bookmark),
        longName = context.getString(R.string.xd_gid_bookmark_long),
        fids = fids)

    private fun constructForumsGidVisitedFids(fids: List<String>) = TForumGid(
        gid = KEY_FORUMS_GID_VISITED_FIDS,
        name = context.getString(if(DeviceUtil.isTablet(context)) R.string.xd_gid_history_long else R.string.xd_gid_history),
        longName = context.getString(R.string.xd_gid_history_long),
        fids = fids)

    private fun constructForumsGidThreadCreatedFids(fids: List<String>) = TForumGid(
        gid = KEY_FORUMS_GID_THREAD_CREATED_FIDS,
        name = context.getString(if(DeviceUtil.isTablet(context)) R.string.xd_gid_thread_long else R.string.xd_gid_thread),
        longName = context.getString(R.string.xd_gid_thread_long),
        fids = fids)

    /**
     * Has no fids. It is added only when AppUtil.isUwantsApp() is true.
     */
    private fun constructForumsGidHotTopicsUwants() = TForumGid(
        gid = KEY_FORUMS_GID_HOME,
        name = context.getString(R.string.xd_gid_hot_topics_uwants),
        longName = context.getString(R.string.xd_gid_hot_topics_uwants),
        fids = listOf())

}
