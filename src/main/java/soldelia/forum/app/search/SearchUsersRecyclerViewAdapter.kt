/*
 * Shows a list of members, each row with an avatar and badge, a name, a gift button and a
 * separator. The row count is fixed when the adapter is built. The base onBindViewHolder only
 * styles the button and sets the separator, so subclasses call it first and then pass the row's
 * member to updateViewHolder. A button click goes through handleGiftClick, which writes that
 * member's uid and username into the shared GiftViewModel before the showGiftAlert callback runs.
 */
package soldelia.forum.app.search

import android.app.Activity
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import soldelia.forum.app.AvatarView
import soldelia.forum.app.R
import soldelia.forum.app.databinding.BtnBinding
import soldelia.forum.app.databinding.FragmentIndicatorBinding
import soldelia.forum.app.databinding.FragmentSearchUserBinding
import soldelia.forum.dto.GiftViewModel
import soldelia.forum.util.AppUtil

/**
 * [RecyclerView.Adapter] that displays users, each with a gift button.
 */
open class SearchUsersRecyclerViewAdapter(
    private val itemCount: Int,
    private val showGiftAlert: () -> Unit
) :
     RecyclerView.Adapter<SearchUsersRecyclerViewAdapter.ViewHolder>() {
    private val TAG = "SearchUsersRecyclerViewAdapter"

    /**
     * The count is taken once at construction, so later changes to a subclass's list are not
     * reflected here.
     */
    override fun getItemCount(): Int = itemCount

    /**
     * The click listener is replaced on every bind, so a recycled holder never keeps the previous
     * member's uid. A null model is accepted; a click then only shows the alert.
     */
    fun updateViewHolder(holder: ViewHolder, model: GiftViewModel?, uid: String, username: String, avatarUrl: String, badge: String, badgeUrl: String) {
        holder.apply {
            searchUserAvatar.setUrlAndBadge(avatarUrl, badge, badgeUrl)
            searchUserText.text = username
            searchUserBtn.root.setOnClickListener { view ->
                handleGiftClick(model, uid, username, this@SearchUsersRecyclerViewAdapter, view)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.searchUserBtn.root.apply {
            // All button styling is applied again on each bind, and the result is the same for
            // every row.
            background = ResourcesCompat.getDrawable(this.resources, R.drawable.bg_round_white_outline, null)
            text = this.resources.getString(R.string.xd_donate_system_gift_btn)
            textSize = 14f
            setTextColor(this.resources.getColor(R.color.app_orange))
            typeface = Typeface.DEFAULT
            (background as GradientDrawable).let {
                it.mutate()
                // The context must be an Activity for this cast to succeed. The stroke is 1dp,
                // converted to pixels.
                it.setStroke(AppUtil.convertDpToPx(context as Activity, 1f), this.resources.getColor(R.color.app_orange))
                background = it
            }
        }

        holder.searchUserIndicator.root.apply {
            // Only the last row hides its separator. For example, with itemCount 3, positions 0
            // and 1 show it and position 2 hides it.
            visibility = if (itemCount - 1 == position) View.GONE else View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
                FragmentSearchUserBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                )
        )
    }

    /**
     * Keeps the binding's views for reuse, so each bind does not look them up again.
     */
    inner class ViewHolder(binding: FragmentSearchUserBinding) : RecyclerView.ViewHolder(binding.root) {
        val searchUserAvatar: AvatarView = binding.searchUserAvatar
        val searchUserText: TextView = binding.searchUserText
        val searchUserBtn: BtnBinding = binding.searchUserBtn
        val searchUserIndicator: FragmentIndicatorBinding = binding.searchUserIndicator

        /**
         * Appends the name currently displayed, which makes a holder identifiable in logs.
         */
        override fun toString(): String {
            return super.toString() + " '" + searchUserText.text + "'"
        }
    }

    companion object {
        /**
         * The row's gift button: the member is written into the model, then the gift alert shows.
         * With a null model the alert still shows, but nothing is recorded.
         */
        @JvmStatic
        fun handleGiftClick(model: GiftViewModel?, uid: String, username: String, adapter: SearchUsersRecyclerViewAdapter, view: View?) {
            model?.setUid(uid)
            model?.setUsername(username)
            adapter.showGiftAlert()
        }
    }
}
