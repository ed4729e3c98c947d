/*
 * Renders the header of one forum post: the author name with an optional VIP badge, the user
 * group, a thread-author marker, the post number, the timestamp, and hidden-reply, bookmark and
 * rating icons. Callers pass the thread and post through setThreadAndPost, which stores them and
 * runs every update step in a fixed order. If either value is null, the whole view is hidden
 * instead. The update methods read post and thread with non-null assertions, so they rely on that
 * check. Clicks on the name or the rating icon open screens through NaviManager using the stored
 * thread and post.
 */
package soldelia.forum.app.post

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import soldelia.forum.app.IconView
import soldelia.forum.app.R
import soldelia.forum.app.databinding.ViewPostInfoBinding
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TThread
import soldelia.forum.navigation.NaviManager
import soldelia.forum.util.AppUtil
import soldelia.forum.util.DeviceUtil
import soldelia.forum.util.Feature
import soldelia.forum.util.GAHelper
import soldelia.forum.util.NumberUtil
import soldelia.forum.util.PostListUtil

class PostInfoView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private val TAG = PostInfoView::class.java.simpleName

    private var post: TPost? = null
    private var thread: TThread? = null

    private var _binding: ViewPostInfoBinding? = null
    /**
     * Non-null from init onward; nothing here clears _binding.
     */
    private val binding get() = _binding!!

    /**
     * Read only during updatePostInfo, so changing it has no effect until the next
     * setThreadAndPost.
     */
    var hideUserGroup: Boolean = false

    init {
        val inflater = LayoutInflater.from(context)
        _binding = ViewPostInfoBinding.inflate(
            inflater,
            this,
            true
        )
    }

    private fun getUsername(): String {
        return post?.author?.username ?: ""
    }

    private fun updatePostHiddenReply() {
        // Only the exact string "0" hides the marker; any other value, including null, shows it.
        binding.postHiddenReply.visibility = if ("0" == post!!.hiddenReply) View.GONE else View.VISIBLE
    }

    private fun updatePostInfo() {
        if ((null == thread) || (null == post)) {
            visibility = View.GONE
        } else {
            updatePostUserThreadAuthor()
            updatePostUserName()
            updatePostUserGroup()
            updatePostNo()
            updatePostTime()
            updatePostHiddenReply()
            updatePostBookmark()
            updatePostRate()
            visibility = View.VISIBLE
        }
    }

    private fun updatePostNo() {
        // Example: number "12" shows "#12". In the Uwants app, a minimized post hides the number
        // entirely.
        if (AppUtil.isUwantsApp() && PostListUtil.shouldPostBeMinimized(post!!)) {
            binding.postNo.visibility = View.GONE
        } else {
            binding.postNo.text = String.format("#%s", post!!.number)
            binding.postNo.visibility = View.VISIBLE
        }
    }

    private fun updatePostRate(){
        // The rating icon appears only when the feature flag is on, the post number is not "1" and
        // hasRate is "1". A negative parsed rate, such as "-2", picks the dislike icon and colour;
        // zero or positive picks the like ones.
        if (Feature.ENABLE_ADMIN_VIEW_RATINGS_BY_PID && "1" != post!!.number && "1" == post!!.hasRate){
            val rate = NumberUtil.parseInt(post!!.rate)
            val isDislike = rate < 0
            binding.postRate.apply {
                updateIcon(context, if (isDislike) R.drawable.icon_dislike else R.drawable.icon_like)
                updateIconColor(context, if (isDislike) R.color.thread_dislike else R.color.app_orange)
                setOnClickListener { onPostRateClick(this) }
                visibility = View.VISIBLE
            }
        } else {
            binding.postRate.apply {
                visibility = View.GONE
                setImageBitmap(null)
            }
        }
    }

    private fun updatePostTime() {
        val datelineStr = post!!.datelineStr
        val parent = binding.postTime.parent
        // Without the flag, or when the time view's parent is not a LinearLayout, the full string
        // goes into the one TextView and nothing is rebuilt.
        if (!Feature.UWANTS_SP23_DISMISS_AVATAR_ICON || parent !is LinearLayout) {
            binding.postTime.text = datelineStr
            return
        }

        // Split the date line into its first part and the rest, separated by a dot icon
        val texts = datelineStr!!.trim().split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()
        // Clearing every child of the parent lets repeated calls rebuild the row without piling up
        // dots; any other children in that parent are dropped too.
        parent.removeAllViews()

        binding.postTime.text = texts[0]
        parent.addView(binding.postTime)

        val imageView = ImageView(context)
        imageView.setImageResource(R.drawable.pid_dot)
        val size = DeviceUtil.dp2px(context, 10).toInt()
        val paddingSize = DeviceUtil.dp2px(context, 3).toInt()
        val topMargin = DeviceUtil.dp2px(context, 1).toInt()

        val params = LayoutParams(size, size).apply {
            gravity = Gravity.CENTER
            setMargins(0, topMargin, 0, 0)
        }
        imageView.layoutParams = params
        imageView.setPadding(
            paddingSize,
            0,
            paddingSize,
            0
        )
        parent.addView(imageView, 1)

        if (texts.size > 1) {
            val timeTextBuilder = StringBuilder()
            for (i in 1 until texts.size) {
                timeTextBuilder.append(texts[i])
            }

            val textView = TextView(context)
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.post_cell_header_textsize)
            )
            textView.setTextColor(context.resources.getColor(R.color.smallColor))
            textView.gravity = Gravity.CENTER
            val timeTextParams = LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { gravity = Gravity.CENTER }
            textView.layoutParams = timeTextParams
            textView.text = timeTextBuilder.toString()
            parent.addView(textView, 2)
        }
    }

    private fun updatePostUserGroup() {
        if (hideUserGroup) {
            binding.postUserGroup.visibility = View.GONE
        } else {
            binding.postUserGroup.apply {
                text = post!!.author.grouptitle
                visibility = View.VISIBLE
            }
        }
    }

    private fun updatePostUserName() {
        binding.postUserName.apply {
            val username = getUsername()
            text = username

            if (AppUtil.isUwantsApp()) {
                // The badge needs the exact string "1"; a null author or a null flag leaves the
                // plain name.
                if ((null != post!!.author) && (null != post!!.author.isVip) && ("1" == post!!.author.isVip)) {
                    // Two trailing spaces are added: the first stays as a gap and the second is
                    // covered by the icon span. For "abc" the label has length 5 and the span
                    // covers index 4 to 5.
                    val name = "$username  "

                    val label = SpannableString(name)
                    val drawable = ResourcesCompat.getDrawable(resources, R.drawable.user_ver_icon, null)
                    // If the drawable fails to load, the label still shows with the two spaces but
                    // no icon.
                    if (null != drawable) {
                        val iconSize: Int = DeviceUtil.dp2px((context), 8).toInt()
                        drawable.setBounds(0, 0, iconSize, iconSize)
                        val img = ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE)
                        label.setSpan(img, username.length + 1, username.length + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    text = label
                }
            }

            if (AppUtil.isUwantsApp()) {
                // Only the Uwants app gets a name click handler here; other builds set none.
                setOnClickListener { onUserNameClick(this) }
            }
        }

    }

    private fun updatePostUserThreadAuthor() {
        binding.postUserThreadAuthor.visibility = if (PostListUtil.isAuthor(thread!!, post!!.author)) View.VISIBLE else View.GONE
    }

    private fun onUserNameClick(v: TextView){
        GAHelper.log_click_on_view_member_info_event(v.context, "Post List", v.context.getString(R.string.xd_ga_postList))
        // The cast requires the view to sit in an Activity context; otherwise it throws
        // ClassCastException.
        NaviManager.viewUserProfile(v.context as Activity, post!!.author.uid, post!!.author.avatarThumb, null, thread!!.navigation.forum.fid, thread!!.tid)
    }

    private fun onPostRateClick(v: IconView){
        NaviManager.viewAdminViewRatings((v.context as Activity), thread!!.tid, post!!.pid)
    }

    /**
     * Public entry point: it stores both values before updating, so every update step sees the new
     * pair.
     */
    fun setThreadAndPost(thread: TThread?, post: TPost?) {
        this.thread = thread
        this.post = post

        updatePostInfo()
    }

    /**
     * Public so callers can refresh the bookmark icon alone. It reads post!!, so it needs a prior
     * setThreadAndPost with a non-null post.
     */
    fun updatePostBookmark() {
        binding.postBookmark.apply {
            visibility = if ("1" == post!!.isBookmarked) View.VISIBLE else View.GONE
        }
    }

    /**
     * Sets the post number's visibility from the flag alone, ignoring the rules in updatePostNo;
     * whichever of the two runs last decides.
     */
    fun updatePostNoVisibility() {
        binding.postNo.apply {
            visibility = if (Feature.UWANTS_SP23_DISMISS_AVATAR_ICON) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }
}
