/*
 * Supplies the bookmark tabs' pages, with one page per name in viewPagerNames, each a
 * BookmarksListFragment for a particular item type.
 */
package soldelia.forum.app.bookmark

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import soldelia.forum.util.forum.BookmarksItemType

class BookmarksViewPagerAdapter(fragment: Fragment, private val viewPagerNames: List<String>) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return viewPagerNames.size
    }

    override fun createFragment(position: Int): Fragment {
        // Position 1 is THREAD and position 2 is POST. Position 0, and any position past 2 when
        // more than three names are given, is FORUM.
        return when (position) {
            2 -> BookmarksListFragment.newInstance(BookmarksItemType.POST)
            1 -> BookmarksListFragment.newInstance(BookmarksItemType.THREAD)
            else -> BookmarksListFragment.newInstance(BookmarksItemType.FORUM)
        }
    }
}
