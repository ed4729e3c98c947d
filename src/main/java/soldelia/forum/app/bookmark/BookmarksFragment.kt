/*
 * A bookmarks screen built from a row of three text tabs above a ViewPager2 with one page per tab.
 * Tab views are created in code, and each one's id is the hashCode of its label. Selection is
 * found again through that id: both tab clicks and page swipes go through
 * handleViewPagerTabChanged, which unstyles the tab at prevViewPagerTab, styles the new one and
 * stores its index. The pager starts on the second tab, index 1.
 */
package soldelia.forum.app.bookmark

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.viewpager2.widget.ViewPager2

import com.google.android.flexbox.FlexboxLayout

import soldelia.forum.app.R
import soldelia.forum.app.common.AppFragment
import soldelia.forum.app.databinding.FragmentBookmarksBinding
import soldelia.forum.util.AppUtil

class BookmarksFragment : AppFragment() {
    /**
     * Lazy, because getString needs the fragment attached to a context; the order here sets the
     * tab and page index, 0 forum list, 1 threads, 2 posts.
     */
    private val viewPagerTabs: List<String> by lazy {
        listOf(
            getString(R.string.xd_general_forumList),
            getString(R.string.xd_bookmark_title_tid),
            getString(R.string.xd_bookmark_title_pid),
        )
    }
    /**
     * Index into viewPagerTabs of the tab currently styled as selected; it starts at 0 until the
     * pager reports its first page.
     */
    private var prevViewPagerTab: Int = 0

    /**
     * Holds the binding only between onCreateView and onDestroyView; the binding getter throws
     * through !! if used outside that window.
     */
    private var _binding: FragmentBookmarksBinding? = null
    private val binding: FragmentBookmarksBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentBookmarksBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Update tab+pager layouts.
        if (savedInstanceState == null || binding.bookmarksTabs.childCount == 0) {
            updateViewPagerTabs()
            // This must run after updateViewPagerTabs, because selecting the default page calls
            // back into handleViewPagerTabChanged, which looks up tab views by id.
            updateViewPager()
        }

        applyInsetsTop(binding.appToolbar)
    }

    /**
     * Selected tabs get orange bold text and the underline background; unselected tabs get the
     * description color, normal weight and no background.
     */
    private fun updateViewPagerTab(tabView: TextView, isSelected: Boolean = false) {
        if (isSelected) {
            tabView.apply {
                setTextColor(AppCompatResources.getColorStateList(context, R.color.app_orange))
                setTypeface(null, Typeface.BOLD)
                background = AppCompatResources.getDrawable(context, R.drawable.view_pager_underline_bg)
            }
        } else {
            tabView.apply {
                setTextColor(AppCompatResources.getColorStateList(context, R.color.row_item_desc))
                setTypeface(null, Typeface.NORMAL)
                background = null
            }
        }
    }

    /**
     * The previous tab is unstyled before the new one is styled, so when position equals
     * prevViewPagerTab the tab still ends up selected.
     */
    private fun handleViewPagerTabChanged(position: Int, setViewPagerItem: Boolean = false) {
        // Update previous tab.
        updateViewPagerTab(binding.bookmarksTabs.findViewById(viewPagerTabs[prevViewPagerTab].hashCode()), false)

        // Select selected tab.
        if (setViewPagerItem) {
            // Only tab clicks move the pager; page-change callbacks pass false because the pager
            // is already on that page.
            binding.bookmarksViewpager.setCurrentItem(position)
        }
        updateViewPagerTab(binding.bookmarksTabs.findViewById(viewPagerTabs[position].hashCode()), true)

        prevViewPagerTab = position
    }

    private fun updateViewPagerTabs() {
        /**
         * Adds a tab view for each view pager tab.
         */
        binding.bookmarksTabs.apply {
            viewPagerTabs.onEachIndexed { index, tab ->
                addView(TextView(context).apply {
                    // The id must match the label hashCode used by findViewById in
                    // handleViewPagerTabChanged.
                    id = tab.hashCode()
                    setText(tab)
                    textSize = 18f
                    setTextColor(AppCompatResources.getColorStateList(context, R.color.row_item_desc))
                    // The 10dp value is converted to pixels and used for both the top and bottom
                    // padding of the tab.
                    val textPaddingY = AppUtil.convertDpToPx(activity, 10f)
                    textAlignment = View.TEXT_ALIGNMENT_CENTER
                    setPadding(
                        0,
                        textPaddingY,
                        0,
                        textPaddingY,
                    )
                    // The tabs get 15dp start and end margins, and a flex basis of 1.0, which in
                    // Flexbox means the container's full main size.
                    layoutParams = FlexboxLayout.LayoutParams(
                        ViewGroup.MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                            val margin = AppUtil.convertDpToPx(activity, 15f)
                            marginStart = margin
                            marginEnd = margin
                        }
                    ).apply {
                        flexBasisPercent = 1.0f
                    }
                    setOnClickListener {
                        // The index is captured per tab, so tapping the third label selects pager
                        // item 2.
                        handleViewPagerTabChanged(index, true)
                    }
                })
            }
        }
    }

    private fun updateViewPager() {
        binding.bookmarksViewpager.apply {
            // Keeps one page on each side of the current one alive, so with three pages the
            // neighbours of the middle page stay built.
            offscreenPageLimit = 1
            adapter = BookmarksViewPagerAdapter(this@BookmarksFragment, viewPagerTabs)
            // Swipes and programmatic moves both land here and share the same styling path as tab
            // clicks.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    handleViewPagerTabChanged(position)
                }
            })

            // Remember: Set current item after the tabs are updated.
            setCurrentItem(1, false)  // Default: THREAD
        }
    }
}
