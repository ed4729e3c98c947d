/*
 * Shows a list of TUserNameTag entries in the shared member rows. The row count is the list size.
 * Each bind applies the base styling first, then passes the user's uid, its name field as the
 * username, and the avatar and badge fields to updateViewHolder.
 */
package soldelia.forum.app.search

import soldelia.forum.dto.GiftViewModel
import soldelia.forum.dto.TUserNameTag

class SearchUsersRecyclerViewUserAdapter( private val giftViewModel: GiftViewModel?,
                                          private val users: List<TUserNameTag>,
                                          showGiftAlert: () -> Unit) : SearchUsersRecyclerViewAdapter(users.size, showGiftAlert) {

    override fun onBindViewHolder(holder: SearchUsersRecyclerViewAdapter.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        users[position].let {
            updateViewHolder(holder, giftViewModel, it.uid, it.name, it.avatar, it.badge, it.badgeUrl)
        }
    }
}
