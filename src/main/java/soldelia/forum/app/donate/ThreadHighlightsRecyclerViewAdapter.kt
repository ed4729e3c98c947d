/*
 * Shows a thread's pinned post and its candy highlights as rows of one list, with the pinned post
 * first when there is one. onBindViewHolder maps each position either to the pinned post or to a
 * highlight, then runs three update helpers that set the row's click handling and border, its
 * icon, and its text and pin icons. getItemCount adds one extra row whenever there are two or
 * more, and that last row shows the same content as row 0. The interface field post is reassigned
 * on each bind and is left as the pinned post only for pinned rows.
 */
package soldelia.forum.app.donate

import android.app.Activity
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.app.IconView
import soldelia.forum.app.databinding.FragmentThreadHighlightBinding
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TThread
import soldelia.forum.dto.TThreadCandyHighlight
import soldelia.forum.util.AppUtil
import soldelia.forum.util.post.ThreadHighlightActionInterface

class ThreadHighlightsRecyclerViewAdapter(
    private val pinPost: TPost?,
    private val threadHighlights: List<TThreadCandyHighlight>?,
    override var activity: Activity,
    override var thread: TThread
) : RecyclerView.Adapter<ThreadHighlightsRecyclerViewAdapter.ViewHolder>(), ThreadHighlightActionInterface {
    private val TAG = "ThreadHighlightsRecyclerViewAdapter"
    override var post: TPost? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = FragmentThreadHighlightBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    private fun updateThreadHighlightImg(holder: ViewHolder, isPinnedPost: Boolean) {
        // Only highlight rows reset the icon colour, so a pinned row keeps whatever colour its
        // icon carries.
        holder.threadHighlightImg.run {
            updateIcon(activity, CandyUtil.getThreadHighlightImg(activity, isPinnedPost))

            if (!isPinnedPost) {
                this.resetIconColor()
            }
        }
    }

    /**
     * Pinned rows show premessage plus photo, video and remove icons picked by flags equal to "1".
     * Highlight rows show msg with the first match of from and of to in bold, e.g. msg "x gave y"
     * with from "x" and to "y" bolds 0..1 and 7..8.
     */
    private fun updateThreadHighlightText(holder: ViewHolder, threadHighlight: TThreadCandyHighlight?, isPinnedPost: Boolean) {
        var threadHighlightPinPostWrapVisibility = View.VISIBLE
        var threadHighlightPinPostImgPhotoVisibility = View.GONE
        var threadHighlightPinPostImgVideoVisibility = View.GONE
        var threadHighlightPinPostImgRemoveVisibility = View.GONE
        var highlightStr = SpannableStringBuilder("")
        if (isPinnedPost) {
            // The caller passes isPinnedPost true only when pinPost is non-null, so this assertion
            // holds.
            val premessage = pinPost!!.premessage
            highlightStr = SpannableStringBuilder(premessage)
            threadHighlightPinPostImgPhotoVisibility = if ("1" == pinPost.hasImage) View.VISIBLE else View.GONE
            threadHighlightPinPostImgVideoVisibility = if ("1" == pinPost.hasVideo) View.VISIBLE else View.GONE
            threadHighlightPinPostImgRemoveVisibility = if ("1" == pinPost.allowRemovePinPost) View.VISIBLE else View.GONE
        } else {
            if (threadHighlight != null) {
                val msg = threadHighlight.msg
                val from = threadHighlight.from
                val to = threadHighlight.to
                var fromStartIndex = -1

                // A null or empty from gets no span; without this check indexOf would match an
                // empty string at 0.
                if (from != null && from.isNotEmpty()) {
                    fromStartIndex = msg.indexOf(from, 0)
                }

                val toStartIndex = msg.indexOf(to, 0)
                highlightStr = SpannableStringBuilder(msg)

                if (fromStartIndex != -1) {
                    highlightStr.setSpan(StyleSpan(Typeface.BOLD), fromStartIndex, fromStartIndex + from!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                if (toStartIndex != -1) {
                    highlightStr.setSpan(StyleSpan(Typeface.BOLD), toStartIndex, toStartIndex + to.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            // All pin widgets are hidden here so a recycled holder that last showed the pinned
            // post loses them.
            threadHighlightPinPostWrapVisibility = View.GONE
            threadHighlightPinPostImgPhotoVisibility = View.GONE
            threadHighlightPinPostImgVideoVisibility = View.GONE
            threadHighlightPinPostImgRemoveVisibility = View.GONE
        }

        holder.threadHighlightText.text = highlightStr
        holder.threadHighlightPinPostWrap.visibility = threadHighlightPinPostWrapVisibility
        holder.threadHighlightPinPostImgPhoto.visibility = threadHighlightPinPostImgPhotoVisibility
        holder.threadHighlightPinPostImgVideo.visibility = threadHighlightPinPostImgVideoVisibility

        holder.threadHighlightPinPostImgRemove.run {
            // The listener is attached only when the icon is shown; a recycled holder may keep an
            // old listener, but the icon is GONE and cannot be tapped.
            if (threadHighlightPinPostImgRemoveVisibility == View.VISIBLE) {
                setOnClickListener { handlePinPost(true) }
            }

            visibility = threadHighlightPinPostImgRemoveVisibility
        }
    }

    private fun updateThreadHighlightView(holder: ViewHolder, threadHighlight: TThreadCandyHighlight?, isPinnedPost: Boolean) {
        holder.itemView.run {
            setOnClickListener {
                // Only highlight taps are logged; both kinds open the post dialog with the row's
                // pid.
                if (!isPinnedPost) {
                    ABTestManager.addGeneralLog_Candy(
                        context,
                        "candy_thread_highlight", "post", null, null, null,
                        threadHighlight ?.pid
                    )
                }

                openSinglePostDialog(if (isPinnedPost) {pinPost?.pid } else {threadHighlight?.pid} )
            }

            // modify border color
            val background = this.background as GradientDrawable
            // mutate gives this view its own drawable state, so the border colour set below does
            // not spill onto other rows sharing the same background resource.
            background.mutate()
            background.setStroke(
                AppUtil.convertDpToPx(context as Activity, 1.5F),
                AppCompatResources.getColorStateList(context, CandyUtil.getThreadHighlightBorderColor(holder.itemView.context, isPinnedPost))
            )
            this.background = background
        }
    }

    /**
     * Example: a pinned post plus 2 highlights gives 3, then 4. A single row gets no extra copy.
     */
    override fun getItemCount(): Int {
        var count = threadHighlights ?.size ?: 0
        if (pinPost != null) count++

        if (count > 1) {
            return ++count
        }

        return count
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // post starts as the pinned post and is cleared below once the position resolves to a
        // highlight.
        this.post = pinPost
        var threadHighlight: TThreadCandyHighlight? = null

        if (this.post != null) {
            if (position != 0) {
                // Position k maps to highlight k-1. The extra last row goes past the list, stays
                // null, and so draws the pinned post again, matching row 0.
                threadHighlight = if (position > (threadHighlights?.size ?: 0)) null else threadHighlights!![position - 1]
                if (threadHighlight != null) {
                    this.post = null
                }
            }
        } else {
            // With no pinned post, the extra last row (position == size) wraps to highlight 0.
            // threadHighlights is non-null here because a null list yields zero items.
            threadHighlight = threadHighlights!![if (position >= threadHighlights.size ) {0} else {position}]
        }

        val isPinnedPost = this.post != null
        updateThreadHighlightView(holder, threadHighlight, isPinnedPost)
        updateThreadHighlightImg(holder, isPinnedPost)
        updateThreadHighlightText(holder, threadHighlight, isPinnedPost)
    }

    /**
     * Caches the bound child views once per holder so binding does not look them up again.
     */
    inner class ViewHolder(binding: FragmentThreadHighlightBinding) : RecyclerView.ViewHolder(binding.root) {
        val threadHighlightImg: IconView = binding.threadHighlightImg
        val threadHighlightPinPostWrap: LinearLayout = binding.threadHighlightPinPostWrap
        val threadHighlightPinPostImgPhoto: IconView = binding.threadHighlightPinPostImgPhoto
        val threadHighlightPinPostImgVideo: IconView = binding.threadHighlightPinPostImgVideo
        val threadHighlightText: TextView = binding.threadHighlightText
        val threadHighlightPinPostImgRemove: IconView = binding.threadHighlightPinPostImgRemove

        override fun toString(): String {
            return super.toString() + " '" + threadHighlightText.text + "'"
        }
    }
}
