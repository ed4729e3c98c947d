/*
 * Binds the single header row of a candy pack dialog list: the pack image with rounded corners, a
 * title giving the post's current candy count, and a description naming the post author and the
 * pack size. onCreateViewHolder inflates the header binding, the ViewHolder keeps its views, and
 * onBindViewHolder fills them from the thread, post and pack given to the constructor. When the
 * post already has candies and fromCandyList is false, part of the title becomes a link that opens
 * the post's reward list and then calls dismiss.
 */
package soldelia.forum.app.donate

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily

import soldelia.forum.app.IconView
import soldelia.forum.app.R
import soldelia.forum.app.databinding.FragmentCandyPacksDialogHeaderBinding
import soldelia.forum.dto.TMagicItem
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TThread
import soldelia.forum.navigation.NaviManager
import soldelia.forum.util.AppUtil
import soldelia.forum.util.NumberUtil

/**
 * All inputs are fixed at construction and read again on every bind; dismiss is called right after
 * the title link starts navigation, so the caller supplies its own close action.
 */
class CandyPacksRecyclerViewHeaderAdapter (
        private val activity: Activity?,
        private val thread: TThread?,
        private val post: TPost?,
        private val candyPack: TMagicItem?,
        private val fromCandyList: Boolean,
        private val dismiss: () -> Unit
) : RecyclerView.Adapter<CandyPacksRecyclerViewHeaderAdapter.ViewHolder>() {

    private val TAG = CandyPacksRecyclerViewHeaderAdapter::class.java.simpleName

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null post or candy field is parsed as "0", which selects the first-candy title below.
        val candyCount = NumberUtil.parseInt(post?.candy ?: "0")

        // Glide's RESOURCE disk strategy caches the decoded result rather than the original
        // download.
        holder.candyDialogImg.let {context ->
            Glide.with(context.context)
                    .load(candyPack?.pic)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(context)
            // Rounds all four corners by 10dp converted to pixels for the activity; the shape is
            // rebuilt from the existing model so its other settings stay.
            context.shapeAppearanceModel = context.shapeAppearanceModel.toBuilder()
                    .setAllCorners(CornerFamily.ROUNDED, AppUtil.convertDpToPx(activity, 10f).toFloat())
                    .build()
        }

        holder.candyDialogTitle.let { view ->
            val isFirstCandy = candyCount <= 0
            val formatArgs = arrayOf<Any>(
                    CandyUtil.getFormattedCandyCount(candyCount)
            )

            view.text = view.resources.getString(
                    if (isFirstCandy) {
                        R.string.xd_donate_system_candy_title_first
                    } else {
                        R.string.xd_donate_system_candy_title_others
                    },
                    *formatArgs
            )

            // The icon is shown only together with the link; e.g. candyCount 5 with fromCandyList
            // false gives a clickable title and a visible icon, while candyCount 0 or
            // fromCandyList true hides the icon and leaves the text plain.
            if (fromCandyList || isFirstCandy) {
                holder.candyDialogTitleIcon.visibility = View.GONE
            } else {
                val str = SpannableString(view.text)
                // The clickable range runs from fixed character offset 7 to the end of the
                // formatted title, so the text before it stays plain.
                str.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                // Passes the post number as an Int, or -1 when the post or its
                                // number is null; dismiss follows so the dialog closes once
                                // navigation starts.
                                NaviManager.viewPostCandyRewardsList(
                                        activity,
                                        thread,
                                        post,
                                        post?.number?.toInt()?:-1
                                )
                                dismiss()
                            }
                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                // The link colour comes from CandyUtil and so follows the theme
                                // flag, and the underline is removed so it reads as coloured text.
                                ds.color = ContextCompat.getColor(view.context,
                                        CandyUtil.getCandyPacksDialogItemColor(holder.itemView.context)
                                )
                                ds.isUnderlineText = false
                            }
                        },
                        7, view.text.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                view.text = str
                // Without LinkMovementMethod the TextView would not deliver taps to the
                // ClickableSpan.
                view.movementMethod = LinkMovementMethod.getInstance()
                holder.candyDialogTitleIcon.visibility = View.VISIBLE
            }
        }

        holder.candyDialogDesc.let { view ->
            val formatArgs = arrayOf<Any>(
                    post?.author?.username?: "",
                    candyPack?.let{ CandyUtil.getFormattedCandyCount(NumberUtil.parseInt(it.candy)) }?: ""
            )

            // Both arguments are always passed, with a missing author or a null pack giving empty
            // strings; the template without quantity is chosen when there is no pack. Example:
            // author "user1" and pack candy "1000" give the arguments "user1" and "1,000".
            view.text = String.format(
                    view.resources.getString(
                            if (candyPack == null) {
                                R.string.xd_donate_system_candy_desc
                            } else {
                                R.string.xd_donate_system_candy_desc_quantity
                            }
                    ),
                    *formatArgs
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                FragmentCandyPacksDialogHeaderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                )
        )
    }

    /**
     * The adapter always holds exactly one header row, so onBindViewHolder never reads position.
     */
    override fun getItemCount(): Int {
        return 1
    }

    /**
     * Looks the binding's views up once per inflation so each bind reuses them.
     */
    inner class ViewHolder(binding: FragmentCandyPacksDialogHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        val candyDialogImg: ShapeableImageView = binding.candyDialogImg
        val candyDialogTitle: TextView = binding.candyDialogTitle
        val candyDialogTitleIcon: IconView = binding.candyDialogTitleIcon
        val candyDialogDesc: TextView = binding.candyDialogDesc
    }

}
