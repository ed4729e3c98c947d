/*
 * Shows the forums menu: a header with a search field, plus a list of gids that works with a list
 * of fids. The activity-scoped ForumsPickerViewModel picks one of two modes through
 * isCreateThread(). In create-thread mode the header filters fids inline as the user types. In the
 * other mode, the search field and icon open the search screen, and a discuss button returns to
 * the homepage. onViewCreated builds the header at once and posts a delayed runnable that builds
 * the gids list; onDestroyView cancels that runnable before the binding is released.
 */
package soldelia.forum.app.menu.forums

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import de.greenrobot.event.EventBus
import soldelia.forum.app.ContentActivity
import soldelia.forum.app.HomepageFragment
import soldelia.forum.app.R
import soldelia.forum.app.SimpleContentActivity
import soldelia.forum.app.common.AppFragment
import soldelia.forum.app.databinding.FragmentForumsMenuBinding
import soldelia.forum.interfaces.MenuManager
import soldelia.forum.navigation.NaviManager
import soldelia.forum.util.GAHelper
import soldelia.forum.util.forum.ForumsManager
import soldelia.forum.util.forum.ForumsPickerViewModel

class ForumsMenuFragment : AppFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the
     * fragment's view exists.
     */
    private var _binding: FragmentForumsMenuBinding? = null
    /**
     * Throws if read outside that window, which is why the delayed runnable must be removed before
     * the binding is cleared.
     */
    private val binding get() = _binding!!
    /**
     * Lazy, so the first read must happen while the fragment is attached; requireActivity() throws
     * otherwise.
     */
    private val viewModel: ForumsPickerViewModel by lazy {
        provideViewModel()
    }
    /**
     * Inside this lambda, this is the fragment. One instance is kept so that removeCallbacks in
     * onDestroyView can match the exact object posted in onViewCreated.
     */
    private val runnable: Runnable = Runnable {
        runDeferredRefresh(this)
    }

    companion object {
        /**
         * The delayed refresh posted in onViewCreated: rebuilds the gids menu.
         */
        @JvmStatic
        fun runDeferredRefresh(fragment: ForumsMenuFragment) {
            fragment.runGidsMenuUpdate()
        }
    }

    /**
     * Scoped to the activity, so every fragment of that activity that asks for this class shares
     * one instance and its state.
     */
    private fun provideViewModel(): ForumsPickerViewModel {
        val activity = requireActivity()
        return ViewModelProvider(activity)[ForumsPickerViewModel::class.java]
    }

    private fun runGidsMenuUpdate() {
        updateGidsMenu()
    }

    /**
     * The gids adapter gets both the gids and fids RecyclerViews, so choosing a gid can drive the
     * fids list without going back through this fragment.
     */
    private fun updateGidsMenu() {
        val forumsMenuGidsList = binding.forumsMenuGidsList
        val forumGidsListForMenu =
            if (viewModel.isCreateThread()) ForumsManager.forumGidsListForCreateThread else ForumsManager.forumGidsListForMenu
        val adapter = ForumsMenuGidsRecyclerViewAdapter(
            viewModel,
            forumGidsListForMenu,
            forumsMenuGidsList,
            binding.forumsMenuFidsList,
        )
        forumsMenuGidsList.adapter = adapter

        // Size observers are attached only in menu mode, which matches the two handlers below
        // always passing forumGidsListForMenu.
        if (!viewModel.isCreateThread()) {
            // Registers only while a view exists; both observations are bound to
            // viewLifecycleOwner, so they stop when the view is destroyed. A null observable
            // simply leaves that count without live updates.
            view?.let { fragmentView ->
                ForumsManager.observableVisitedFidsSize?.observe(viewLifecycleOwner) {
                    onVisitedFidsSizeChanged(binding, it)
                }

                ForumsManager.observableBookmarkedFidsSize?.observe(viewLifecycleOwner) {
                    onBookmarkedFidsSizeChanged(binding, it)
                }
            }
        }
    }

    /**
     * The as? cast yields null for any other adapter, and then the update is skipped.
     */
    private fun onVisitedFidsSizeChanged(binding: FragmentForumsMenuBinding, sizeChanged: Int?) {
        (binding.forumsMenuGidsList.adapter as? ForumsMenuGidsRecyclerViewAdapter)?.updateVisitedFidsGid(
            sizeChanged!!,
            ForumsManager.forumGidsListForMenu,
        )
    }

    /**
     * The adapter rebuilds the bookmarked entry from the menu gid list alone; the emitted size is
     * not forwarded.
     */
    private fun onBookmarkedFidsSizeChanged(binding: FragmentForumsMenuBinding, sizeChanged: Int?) {
        (binding.forumsMenuGidsList.adapter as? ForumsMenuGidsRecyclerViewAdapter)?.updateBookmarkedFidsGid(
            ForumsManager.forumGidsListForMenu,
        )
    }

    /**
     * Styles and wires the header for the current mode; it is called once per view from
     * onViewCreated.
     */
    private fun updateHeader() {
        if (viewModel.isCreateThread()) {
            binding.forumsMenuSearchWrap.apply {
                backgroundTintList =
                    AppCompatResources.getColorStateList(
                        context,
                        R.color.forums_menu_search_create_thread,
                    )
            }
            binding.forumsMenuDiscuss.apply {
                isVisible = false
            }

            // Create-thread mode turns the field into a real text input so it can filter fids
            // inline.
            binding.forumsMenuSearch.apply {
                hint = getString(R.string.xd_createPost_search_forum)
                isClickable = true
                isFocusable = true
                isLongClickable = true
                inputType = InputType.TYPE_CLASS_TEXT
                addTextChangedListener(
                    object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int,
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int,
                        ) {
                            // Everything happens here on each change; the before and after
                            // callbacks do nothing.
                            val filteringText = s.toString()
                            // Clearing the text restores the search icon, removes the click
                            // handler and hides the filter list with its adapter detached.
                            if (filteringText.isEmpty()) {
                                binding.forumsMenuSearchIcon.apply {
                                    setImageDrawable(
                                        ResourcesCompat.getDrawable(
                                            resources,
                                            R.drawable.icon_search,
                                            null,
                                        ),
                                    )
                                    setOnClickListener(null)
                                }
                                binding.forumsMenuFidsFilterList.apply {
                                    adapter = null
                                    isVisible = false
                                }
                            } else {
                                binding.forumsMenuSearchIcon.apply {
                                    setImageDrawable(
                                        ResourcesCompat.getDrawable(
                                            resources,
                                            R.drawable.icon_close,
                                            null,
                                        ),
                                    )
                                    // Clearing the text fires onTextChanged again with an empty
                                    // string, and the branch above then restores the idle state.
                                    setOnClickListener {
                                        binding.forumsMenuSearch.text?.clear()
                                    }
                                }

                                val filteredFids =
                                    ForumsManager.getFilteredFidsByName(filteringText)
                                val recyclerView = binding.forumsMenuFidsFilterList
                                // If a query such as "abc" matches no fid, the empty adapter shows
                                // the typed text. viewModel.filteringText is not updated then, so
                                // it keeps the last query that did match.
                                if (filteredFids.isEmpty()) {
                                    recyclerView.adapter =
                                        ForumsMenuFidsEmptyRecyclerViewAdapter(filteringText)
                                } else {
                                    // Stored on the shared view model before the adapter is built,
                                    // so the adapter can read the current query.
                                    viewModel.filteringText = filteringText
                                    recyclerView.adapter = ForumsMenuFidsRecyclerViewAdapter(
                                        viewModel,
                                        recyclerView,
                                        filteredFids,
                                    )
                                }
                                // Shown for both matching and empty results.
                                recyclerView.isVisible = true
                            }
                        }

                        override fun afterTextChanged(s: Editable?) {}
                    },
                )
            }
        } else {
            binding.forumsMenuSearchWrap.apply {
                backgroundTintList =
                    AppCompatResources.getColorStateList(context, R.color.forums_menu_search)
            }
            binding.forumsMenuDiscuss.apply {
                isVisible = true
                setOnClickListener {
                    onDiscussClick(it)
                }
            }
            // Non-focusable with TYPE_NULL, so a tap runs the click handler, which opens search,
            // instead of letting the user type.
            binding.forumsMenuSearch.apply {
                hint = getString(R.string.xd_forum_menu_search)
                isClickable = true
                isFocusable = false
                isLongClickable = false
                inputType = InputType.TYPE_NULL
                setOnClickListener {
                    onSearchFieldClick(it)
                }
            }
            binding.forumsMenuSearchIcon.apply {
                setOnClickListener {
                    onSearchIconClick(it)
                }
            }

            // Top insets are applied only in this mode, not in create-thread mode.
            AppFragment.applyInsetsTop(binding.forumsMenuSearchWrap)
        }
    }

    private fun onSearchIconClick(view: View) {
        // Opens search with every optional argument null; the field's click handler below does the
        // same.
        NaviManager.viewSearch(activity, null, null, null, null, null, null)
    }

    private fun onSearchFieldClick(view: View) {
        NaviManager.viewSearch(activity, null, null, null, null, null, null)
    }

    /**
     * A SimpleContentActivity navigates straight to the homepage. A MenuManager activity gets
     * events in this order: reset the homepage pager, close the menu, go home, then a sticky
     * switch to the hot-topic tab. If the activity is null, neither branch runs, but the fid is
     * still cleared.
     */
    private fun onDiscussClick(view: View) {
        if (activity is SimpleContentActivity) {
            NaviManager.gotoHomepage(activity)
        } else if (activity is MenuManager) {
            EventBus.getDefault().post(HomepageFragment.ResetViewPagerNaviBackMsg())
            (activity as MenuManager).closeMenu()
            EventBus.getDefault().post(ContentActivity.GotoHomePageMsg())
            // Posted sticky so a subscriber that registers after this point still receives it.
            EventBus.getDefault().postSticky(HomepageFragment.SwitchToHottpic("KEY_HOTTOPIC"))
            GAHelper.log_click_on_home_event(activity)
        }

        // Runs after either branch, so the displayed forum fid is always reset.
        ForumsManager.getInstance()?.clearForumDisplayFid()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Passing false leaves attaching the root to the fragment manager.
        _binding = FragmentForumsMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Removed before the binding is nulled; a pending runnable would otherwise read binding
        // after the view is gone and throw.
        view?.removeCallbacks(runnable)
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateHeader()

        // The header is ready at once, while the gids list appears 500 ms later through runnable.
        view.postDelayed(runnable, 500)
    }
}
