/*
 * Shows the header row of one post: its avatar, post info, follow button and more-menu button,
 * plus a background tint based on the post's hidden or candy state. setPostAndThread stores the
 * thread, post, list size, position and refresh callback, then runs each update step in turn.
 * Every update step reads those stored fields, so they have to be assigned first. The view binding
 * is inflated into this layout in init. The companion helper opens the more menu through
 * showMoreMenu, passing the list size stored at the last bind.
 */
package soldelia.forum.app.post

import soldelia.forum.app.IconView
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import soldelia.forum.app.R
import soldelia.forum.app.databinding.ViewPostWebViewHeaderBinding
import soldelia.forum.app.donate.CandyUtil
import soldelia.forum.dto.PostWebViewActivityViewModel
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TThread
import soldelia.forum.util.Feature
import soldelia.forum.util.FeatureManager
import soldelia.forum.util.PostListUtil
import soldelia.forum.util.UserFollowingManager
import soldelia.forum.util.post.PostHeaderActionInterface
import soldelia.forum.util.post.PostPermissionUtil

class PostWebViewHeaderView(context: Context, attrs: AttributeSet): LinearLayout(context, attrs), PostHeaderActionInterface {
    override var thread: TThread? = null
    /**
     * The cast throws when the view is built with a non-Activity context.
     */
    override var activity: Activity = context as Activity
    override var post: TPost? = null

    private var position: Int = 0

    private var postsSize: Int = 0

    private var refreshPostUi: ((Int) -> Unit)? = null

    private var _binding: ViewPostWebViewHeaderBinding? = null
    /**
     * Throws if _binding is null; init sets it once and nothing shown here clears it.
     */
    private val binding: ViewPostWebViewHeaderBinding
        get() = _binding!!

    init {
        _binding = ViewPostWebViewHeaderBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setPostAndThread(
        thread: TThread,
        post: TPost,
        viewModel: PostWebViewActivityViewModel,
        postView: View,
        postsSize: Int,
        position: Int,
        refreshPostUi: (Int) -> Unit
    ) {
        // set fields
        this.thread = thread
        this.post = post
        this.postsSize = postsSize
        this.position = position
        this.refreshPostUi = refreshPostUi

        // update ui
        updateWrap()
        updatePostAvatarView()
        updatePostInfoView()
        updatePostCandyBtnView()
        updatePostFollowBtn()
        updatePostMoreBtn(viewModel, postView)
    }

    private fun updateWrap() {
        // With the candy feature off, the default header color is always used.
        if (!FeatureManager.shouldFeatureOn(context, "candy")) {
            // Candy feature is off
            binding.postHeader.backgroundTintList = AppCompatResources.getColorStateList(context, R.color.post_header_background)
        } else {
            // A hiddenReply of "1" gives the admin-hidden color and "2" the author-hidden color,
            // while any other non-"0" value falls back to the default. A null hiddenReply counts
            // as "0".
            binding.postHeader.backgroundTintList = AppCompatResources.getColorStateList(context,
                if (Feature.ENABLE_ADMIN_HIDDEN_REPLY
                    && (post?.hiddenReply ?: "0") != "0") {
                    when (post?.hiddenReply) {
                        "1" -> R.color.postlist_admin_hidden_post_bg
                        "2" -> R.color.postlist_author_hidden_post_bg
                        else -> R.color.post_header_background
                    }
                } else {
                    if (!post?.candy.isNullOrEmpty()) {
                        // candy is non-empty here and must parse as an Int, or toInt throws
                        // NumberFormatException. For example, "3" selects the candy color, while
                        // "0" or "-1" keeps the default.
                        if (post?.candy?.toInt()!!>0) {
                            CandyUtil.getPostHeaderCandyBgColor(
                                context
                            )
                        } else {
                            R.color.post_header_background
                        }
                    } else {
                        R.color.post_header_background
                    }
                }
            )
        }
    }

    private fun updatePostAvatarView() {
        val author = post?.author

        binding.postAvatarView.apply {
            // fid and tid are passed even when null, for example when the thread has no
            // navigation.
            setUid(author?.uid, thread?.navigation?.forum?.fid, thread?.tid)

            setUrlAndBadge(
                author?.avatarThumb,
                author?.badge, author?.badgeUrl
            )
        }
    }

    private fun updatePostInfoView() {
        binding.postInfoView.setThreadAndPost(thread, post)
    }

    private fun updatePostFollowBtn() {
        val post = this.post

        // The follow button shows only when following is enabled, the post is non-null and the
        // post is not the user's own; "Post List" is passed as the source label.
        if (UserFollowingManager.isFollowEnable(context)
            &&
            (!PostListUtil.isMyPost(post) && post != null)) {
            binding.postFollow.setParams(
                post.author.uid,
                post.author.username,
                "Post List",
                thread?.navigation?.forum?.fid,
                thread?.tid
            )

            binding.postFollow.visibility = View.VISIBLE
        } else {
            binding.postFollow.visibility = View.GONE
        }
    }

    /**
     * Empty, so the candy button is left as it was in the layout.
     */
    private fun updatePostCandyBtnView() {
    }

    private fun updatePostMoreBtn(
        viewModel: PostWebViewActivityViewModel,
        postView: View
    ) {
        // Cleared first so that no listener from an earlier bind survives when the button ends up
        // hidden.
        binding.postMoreBtn.setOnClickListener(null)

        if (viewModel.selectPosts.value == true) {
            // INVISIBLE keeps the button's space while multi-selection is on, so the header layout
            // does not shift. GONE is used for banned posts or authors.
            binding.postMoreBtn.visibility = View.INVISIBLE // Attention!!! For multi selection mode
        }
        else if (PostPermissionUtil.isBannedPostOrAuthor(post, thread)) {
            binding.postMoreBtn.visibility = View.GONE
        } else {
            binding.postMoreBtn.setOnClickListener { view ->
                showMoreMenuFromButton(this, viewModel, postView, binding.postMoreBtn, view)
            }

            binding.postMoreBtn.visibility = View.VISIBLE
        }
    }

    companion object {
        /** The post's more button; postsSize is the value of the last bind, not of the click. */
        @JvmStatic
        fun showMoreMenuFromButton(headerView: PostWebViewHeaderView, viewModel: PostWebViewActivityViewModel, postView: View,
                                   moreBtn: IconView, view: View?) {
            headerView.showMoreMenu(viewModel, postView, moreBtn, headerView.postsSize)
        }
    }
}
