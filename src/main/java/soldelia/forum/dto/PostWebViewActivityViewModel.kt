/*
 * Holds the state of a post web view screen as LiveData: the thread and its id, author id, page
 * number, page indicator values and a post selection mode. Each LiveData is built lazily by a
 * matching companion factory, so the first access fixes its starting value. Selected posts are
 * matched by pid in a mutable list held inside selectedPosts. Each method that changes that list
 * then republishes its size through selectedPostsSize, because editing the list in place does not
 * notify the list's own observers. A PostWebViewRenderTime instance gathers timings, and
 * trackRenderTime passes them to ABTestManager.
 */
package soldelia.forum.dto

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.util.post.PostWebViewRenderTime

class PostWebViewActivityViewModel : ViewModel() {
    private val TAG = (PostWebViewActivityViewModel::class).simpleName

    /**
     * Starts as a LiveData holding null until a caller sets the thread.
     */
    val thread: MutableLiveData<TThread?> by lazy { initialThread() }
    val tid: MutableLiveData<String> by lazy { initialTid() }
    val authorId: MutableLiveData<String> by lazy { initialAuthorId() }
    val page: MutableLiveData<Int> by lazy { initialPage() }

    val pageIndicatorCurrentPage: MutableLiveData<Int> by lazy { initialPageIndicatorCurrentPage() }
    val pageIndicatorTotalPage: MutableLiveData<Int> by lazy { initialPageIndicatorTotalPage() }
    val pageIndicatorCurrentFloor: MutableLiveData<Int> by lazy { initialPageIndicatorCurrentFloor() }
    val pageIndicatorTotalFloor: MutableLiveData<Int> by lazy { initialPageIndicatorTotalFloor() }
    val pageIndicatorJumpToFloor: MutableLiveData<Int> by lazy { initialPageIndicatorJumpToFloor() }

    val selectPosts: MutableLiveData<Boolean> by lazy { initialSelectPosts() }
    /**
     * The same list object is kept for the model's life; methods add to it and remove from it in
     * place rather than setting a new list.
     */
    val selectedPosts: MutableLiveData<MutableList<TPost>> by lazy { initialSelectedPosts() }
    val selectedPostsSize: MutableLiveData<Int> by lazy { initialSelectedPostsSize() }

    val renderTime = PostWebViewRenderTime()

    /**
     * Leaves selection mode and empties the list; the size is set to 0 directly because clear
     * publishes nothing.
     */
    fun resetSelectPosts() {
        selectPosts.value = false
        selectedPosts.value?.clear()
        selectedPostsSize.value = 0
    }

    /**
     * Passes the renderTime object, with its collected timings, to ABTestManager's render time
     * log.
     */
    fun trackRenderTime() {
        renderTime.getTime("init")
        renderTime.getTime("updateAdapter")
        renderTime.tid
        renderTime.getTime("onBindViewHolder")
        renderTime.onBindViewHolderPos
        renderTime.apis
        renderTime.getTime("onBindViewHolder")
        renderTime.apis
        renderTime.times

        ABTestManager.generalLog_postWebViewRenderTime(renderTime)
    }

    /**
     * Turns selection mode on and appends without checking for duplicates, so selecting the same
     * pid twice stores it twice and the size becomes 2.
     */
    fun selectPost(post: TPost) {
        selectPosts.value = true
        selectedPosts.value?.add(post)
        selectedPostsSize.value = selectedPosts.value?.size ?: 0
    }

    fun isSelectedPost(post: TPost): Boolean {
        // Matches on pid rather than object identity, so a different TPost instance with the same
        // pid counts as selected.
        return selectedPosts.value?.firstOrNull { it.pid == post.pid } != null
    }

    fun updateSelectedPosts(post: TPost): Boolean {
        // isSelected is the state after the toggle: true means the post was absent and is now
        // added.
        val isSelected = isSelectedPost(post).not()
        // Gives -1 when the post is absent or the list is null. It is taken before any change, so
        // the index is still valid for removeAt.
        val removeIndex = selectedPosts.value?.indexOfFirst { it.pid == post.pid } ?: -1

        if (isSelected) {
            selectedPosts.value?.add(post)
        } else if (removeIndex > -1) {
            selectedPosts.value?.removeAt(removeIndex)
        }

        // Example: with two posts selected, toggling a third gives size 3 and returns true, while
        // toggling one of the two gives size 1 and returns false.
        selectedPostsSize.value = selectedPosts.value?.size ?: 0
        return isSelected
    }

    /**
     * The initial values of the lazy properties above, one per property in declaration order
     * (initialThread = thread ... initialSelectedPostsSize = selectedPostsSize).
     * unnamed.SingletonProvider reaches them by index.
     */
    companion object {
        @JvmStatic
        fun initialThread(): MutableLiveData<TThread?> = MutableLiveData<TThread?>(null)

        @JvmStatic
        fun initialTid(): MutableLiveData<String> = MutableLiveData("")

        @JvmStatic
        fun initialAuthorId(): MutableLiveData<String> = MutableLiveData("")

        /**
         * Page numbering starts at 1, while the page indicator values below start at 0.
         */
        @JvmStatic
        fun initialPage(): MutableLiveData<Int> = MutableLiveData(1)

        @JvmStatic
        fun initialPageIndicatorCurrentPage(): MutableLiveData<Int> = MutableLiveData(0)

        @JvmStatic
        fun initialPageIndicatorTotalPage(): MutableLiveData<Int> = MutableLiveData(0)

        @JvmStatic
        fun initialPageIndicatorCurrentFloor(): MutableLiveData<Int> = MutableLiveData(0)

        @JvmStatic
        fun initialPageIndicatorTotalFloor(): MutableLiveData<Int> = MutableLiveData(0)

        @JvmStatic
        fun initialPageIndicatorJumpToFloor(): MutableLiveData<Int> = MutableLiveData(0)

        @JvmStatic
        fun initialSelectPosts(): MutableLiveData<Boolean> = MutableLiveData(false)

        @JvmStatic
        fun initialSelectedPosts(): MutableLiveData<MutableList<TPost>> = MutableLiveData(mutableListOf())

        @JvmStatic
        fun initialSelectedPostsSize(): MutableLiveData<Int> = MutableLiveData(0)
    }
}
