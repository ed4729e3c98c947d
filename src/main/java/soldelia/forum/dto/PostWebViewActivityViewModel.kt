package soldelia.forum.dto

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.util.post.PostWebViewRenderTime

class PostWebViewActivityViewModel : ViewModel() {
    private val TAG = (PostWebViewActivityViewModel::class).simpleName

    val thread: MutableLiveData<TThread?> by lazy { MutableLiveData<TThread?>(null) }
    val tid: MutableLiveData<String> by lazy { MutableLiveData("") }
    val authorId: MutableLiveData<String> by lazy { MutableLiveData("") }
    val page: MutableLiveData<Int> by lazy { MutableLiveData(1) }

    val pageIndicatorCurrentPage: MutableLiveData<Int> by lazy { MutableLiveData(0) }
    val pageIndicatorTotalPage: MutableLiveData<Int> by lazy { MutableLiveData(0) }
    val pageIndicatorCurrentFloor: MutableLiveData<Int> by lazy { MutableLiveData(0) }
    val pageIndicatorTotalFloor: MutableLiveData<Int> by lazy { MutableLiveData(0) }
    val pageIndicatorJumpToFloor: MutableLiveData<Int> by lazy { MutableLiveData(0) }

    val selectPosts: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    /**
     * The list is mutated in place, which does not notify its observers; selectedPostsSize is the
     * value that emits on changes.
     */
    val selectedPosts: MutableLiveData<MutableList<TPost>> by lazy { MutableLiveData(mutableListOf()) }
    val selectedPostsSize: MutableLiveData<Int> by lazy { MutableLiveData(0) }

    val renderTime = PostWebViewRenderTime()

    fun resetSelectPosts() {
        selectPosts.value = false
        selectedPosts.value?.clear()
    }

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

    fun selectPost(post: TPost) {
        selectPosts.value = true
        // Does not check for duplicates, so the same pid can be added twice.
        selectedPosts.value?.add(post)
        selectedPostsSize.value = selectedPosts.value?.size ?: 0
    }

    fun isSelectedPost(post: TPost): Boolean {
        // Posts match by pid, not by object identity.
        return selectedPosts.value?.firstOrNull { it.pid == post.pid } != null
    }

    /**
     * Toggles by pid: adds the post if absent, otherwise removes the first entry with that pid.
     * Returns true when the post is now selected.
     */
    fun updateSelectedPosts(post: TPost): Boolean {
        val isSelected = isSelectedPost(post).not()
        // Found before any add, so it points at an existing entry; -1 when absent or when the list
        // is null.
        val removeIndex = selectedPosts.value?.indexOfFirst { it.pid == post.pid } ?: -1

        if (isSelected) {
            selectedPosts.value?.add(post)
        } else if (removeIndex > -1) {
            selectedPosts.value?.removeAt(removeIndex)
        }

        selectedPostsSize.value = selectedPosts.value?.size ?: 0
        return isSelected
    }
}
