/*
 * Shows a list of TBuddy entries in the shared member rows. The row count is the list size. Each
 * bind applies the base styling first, then passes the buddy's uid, username, avatar and badge
 * fields to updateViewHolder.
 */
package soldelia.forum.app.search

import soldelia.forum.dto.GiftViewModel
import soldelia.forum.dto.TBuddy

class SearchUsersRecyclerViewBuddyAdapter(private val giftViewModel: GiftViewModel?,
                                           private val buddies: List<TBuddy>,
                                           showGiftAlert: () -> Unit) : SearchUsersRecyclerViewAdapter(buddies.size, showGiftAlert) {

    override fun onBindViewHolder(holder: SearchUsersRecyclerViewAdapter.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        buddies[position].let {
            updateViewHolder(holder, giftViewModel, it.uid, it.username, it.avatar, it.badge, it.badgeUrl)
        }
    }
}
