/*
 * Lists forum id strings for the forums picker, binding each row from ForumsManager lookups and
 * sending taps to navigation, permission dialogs or the view model's callbacks. The adapter keeps
 * one selected position. It is set when the adapter is built and after updateFids from the current
 * display or create-thread fid, and it is cleared by resetData. selectFid repaints the old and new
 * rows, scrolls to the new one and may send a tracking log. Taps go from the row's click listener
 * through onFidClick into toFid, which decides whether to follow a URL, just close, show a
 * permission dialog, or select and open the forum.
 */
package soldelia.forum.app.menu.forums

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.ab_test.AB_GeneralLog
import soldelia.forum.ads.NWAdManager
import soldelia.forum.app.BaseApplication
import soldelia.forum.app.IconView
import soldelia.forum.app.R
import soldelia.forum.app.databinding.FragmentForumsMenuFidBinding
import soldelia.forum.dto.TForum
import soldelia.forum.dto.menu.TForumFid
import soldelia.forum.interfaces.MenuManager
import soldelia.forum.navigation.NaviManager
import soldelia.forum.util.ForumUserRightManager
import soldelia.forum.util.GAHelper
import soldelia.forum.util.TUtil
import soldelia.forum.util.forum.ForumsFun
import soldelia.forum.util.forum.ForumsManager
import soldelia.forum.util.forum.ForumsPickerFrom
import soldelia.forum.util.forum.ForumsPickerViewModel

import unnamed.ModernApiHelper

/**
 * Adapter for fids of a gid
 */
class ForumsMenuFidsRecyclerViewAdapter(
    private val viewModel : ForumsPickerViewModel,
    private val forumsMenuFidsList: RecyclerView,
    private var fids: List<String>
)
    : RecyclerView.Adapter<ForumsMenuFidsRecyclerViewAdapter.ViewHolder>() {
    private val TAG = ForumsMenuFidsRecyclerViewAdapter::class.java.simpleName

    /**
     * Holds a row index into fids, or SELECTED_NONE (-1) when no row is selected.
     */
    private var selectedPos = SELECTED_NONE

    companion object {
        private const val SELECTED_NONE = -1

        @JvmStatic
        fun onFidClick(adapter: ForumsMenuFidsRecyclerViewAdapter, position: Int, fid: TForumFid?, view: View) {
            adapter.toFid(view, position, fid)
        }
    }

    inner class ViewHolder(binding: FragmentForumsMenuFidBinding) : RecyclerView.ViewHolder(binding.root) {
        val fidWrap : LinearLayout = binding.fidWrap
        val gidIcon : IconView = binding.gidIcon
        val fidName : TextView = binding.fidName
        val fidBookmark: FidBookmarkBtnView = binding.fidBookmark
    }

    init {
        initSelectedFid()
    }

    /**
     * Returns null for a null or empty name. Otherwise it colours only the first case-sensitive
     * match of the filter text: for "Travel Japan" with filter "Jap", indexOf gives 7 and the span
     * covers 7..10.
     */
    private fun highlightFidName(context: Context, name: String?): SpannableString? {
        val filteringText = viewModel.filteringText
        return if (name.isNullOrEmpty()) {
            null
        } else {
            if (filteringText.isNullOrEmpty()) {
                SpannableString(name)
            } else {
                val nameSpan = SpannableString(name)
                val spanT = nameSpan.toString()
                val i = spanT.indexOf(filteringText)
                if (i == -1) {
                    nameSpan
                } else {
                    val color = ContextCompat.getColor(context, R.color.tooltip_orange)
                    nameSpan.setSpan(
                        ForegroundColorSpan(color), i, (i + filteringText.length), Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    nameSpan
                }
            }
        }
    }

    /**
     * Init selected fid by ForumsManager.forumDisplayFid, or ForumsManager.createThreadFid when creating a thread
     */
    private fun initSelectedFid() {
        // indexOf gives -1 when the current fid is not in the list, and selectFid ignores negative
        // positions, so no row is selected.
        selectFid(
            fids.indexOf( if (viewModel.isCreateThread()) ForumsManager.createThreadFid else ForumsManager.forumDisplayFid ),
            if(viewModel.isCreateThread()) ForumsPickerFrom.CREATE_THREAD_SHOW else ForumsPickerFrom.MENU
        )
    }

    private fun isSelectedFid(pos: Int): Boolean {
        return selectedPos == pos
    }

    /**
     * True for any non-empty string with a non-digit character, such as a URL. A fid like "123"
     * counts as a normal forum.
     */
    private fun isUrlRedirectFid(fid: String?): Boolean {
        return !(
                fid.isNullOrEmpty() ||
                        TextUtils.isDigitsOnly(fid)
                )
    }

    private fun selectFid(pos: Int, selectFrom: ForumsPickerFrom? = null) {
        if (pos < 0) return
        val prevSelectedPos = selectedPos
        selectedPos = pos
        // Both rows are re-bound so the old one loses its bold typeface and the new one gains it.
        notifyItemChanged(prevSelectedPos)
        notifyItemChanged(selectedPos)
        forumsMenuFidsList.scrollToPosition(selectedPos)

        // Search text takes priority and is logged as CREATE_THREAD_SEARCH, then the
        // created-threads group as CREATE_THREAD_HISTORY. Otherwise the given source is used,
        // falling back to viewModel.from.
        var selectFromReal = selectFrom ?: viewModel.from
        val filteringText = viewModel.filteringText;
        if(!filteringText.isNullOrEmpty()) {
            selectFromReal = ForumsPickerFrom.CREATE_THREAD_SEARCH;
        }
        else if(viewModel.selectedGid == "forums_gid_thread_created_fids") {
            selectFromReal = ForumsPickerFrom.CREATE_THREAD_HISTORY;
        }
        // Selections from MENU or ADMIN_MOVE_THREAD are not tracked. Others log the source, the
        // fid and, while searching, the filter text.
        if(!listOf(ForumsPickerFrom.MENU, ForumsPickerFrom.ADMIN_MOVE_THREAD).contains(selectFromReal)) {
            val u_appContext = BaseApplication.getAppContext();
            val abTestManager = ABTestManager.getInstance(u_appContext);
            val bundle = Bundle();
            bundle.putString(AB_GeneralLog.PARAM_TR_DES, selectFromReal.value);
            bundle.putString("tr_data", TUtil.Null2Str(fids[selectedPos]));
            if(!filteringText.isNullOrEmpty())
                bundle.putString("tr_data2", TUtil.Null2Str(viewModel.filteringText));
            abTestManager.generalLog_GenericTracking(bundle);
        }
    }

    private fun toFid(view : View, pos: Int, fid: TForumFid?) {
        val c = view.context
        // A redirect fid wins over the plain fid, so for redirecting forums the target is what
        // gets checked and opened.
        val fidPos = fid?.redirectFid ?: fid?.fid
        var isCreateThread = viewModel.isCreateThread()

        // Resolving the selected row lets a tap on the same forum, reached by its fid or by its
        // redirect fid, count as already selected.
        val currentForumFid = if(selectedPos == SELECTED_NONE) null else ForumsManager.getForumFid(fids[selectedPos])

        // URL redirects are checked first. They open the link and close the menu whatever the
        // selection or mode.
        if (isUrlRedirectFid(fidPos)) {
            NaviManager.handleUrl(c as Activity, fidPos, null ,false)
            val handlerMenu = (c as MenuManager)
            handlerMenu.closeMenu()
        } else if (pos < 0 ||
            isSelectedFid(pos) ||
            fidPos.isNullOrEmpty() ||
            ForumsFun.bannedFid(fidPos) ||
            listOf(currentForumFid?.fid, currentForumFid?.redirectFid).contains(fidPos)
        ) {
            // Tapping an invalid, banned or already-current forum only closes the picker. Nothing
            // is selected or opened.
            if(isCreateThread) {
                // if the fid is selected and we are in create thread view, we close the menu.
                viewModel.dismiss?.invoke()
            } else {
                val handlerMenu = (c as MenuManager)
                handlerMenu.closeMenu()
            }
            return
        }
        else if (isCreateThread && !ForumsFun.allowFidPost(fidPos)) {
            // In create-thread mode a forum without post permission shows the post-permission
            // dialog and leaves the selection unchanged.
            val fidName = ForumsManager.getFidName(fidPos);
            ForumUserRightManager.showUserRightDialogForPostPerm(c as Activity, fidPos, fidName?:"");
            return;
        } else if (!ForumsFun.allowFidView(fidPos)) {
            // A forum the user may not view shows the view-permission dialog instead of opening.
            ForumUserRightManager.showUserRightDialog(c as Activity, fidPos, ForumUserRightManager.PermType.VIEW, null);
            return;
        }
        // No source is passed here, so the logged source comes from viewModel.from unless a search
        // or history override applies.
        selectFid(pos);
        if (c != null) {
            if(viewModel.isCreateThread()) {
                // fidPos is non-null here because the empty case returned earlier.
                viewModel.selectFid?.invoke(fidPos!!)
                viewModel.dismiss?.invoke()
            } else {
                // Only the bookmarked and visited groups are reported to the ad manager.
                if(listOf("forums_gid_bookmarked_fids", "forums_gid_visited_fids").contains(viewModel.selectedGid)) {
                    NWAdManager.getInstance(c).setVisitedGid(viewModel.selectedGid)
                }
                GAHelper.log_action_on_forumlist_recent_event(c, "click")
                val handlerMenu = (c as MenuManager)
                handlerMenu.closeMenu()
                NaviManager.viewThread(c as Activity, TForum().let { it.fid = fidPos; it }, null);
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // Item ids are the fid strings parsed as Long.
        return fids[position].toLong()
    }

    override fun getItemCount(): Int { return fids.size }

    /**
     * Clears the selection and repaints only the row that was selected. The fid list stays as it
     * is.
     */
    fun resetData() {
        val prevSelectedPos = selectedPos
        selectedPos = SELECTED_NONE
        notifyItemChanged(prevSelectedPos)
    }

    /**
     * Replaces the list, clears the selection and rebinds every row, then selects the current
     * forum again. That reselection can send a tracking log.
     */
    fun updateFids(fids : List<String>) {
        this.fids = fids
        selectedPos = SELECTED_NONE
        notifyDataSetChanged()

        initSelectedFid()
    }

    /**
     * Rows whose forum is not allowed (post permission when creating a thread, view permission
     * otherwise) are drawn grey. They stay clickable, and toFid answers with a permission dialog.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val fid = fids[position]
        // get the fid from both fid and redirect fid
        val form = ForumsManager.getForumFid(fid) ?: ForumsManager.getForumFidByRedirectFid(fid)
        val fidPost = form?.fid
        val isCreateThread = viewModel.isCreateThread();
        val allowFid = if(isCreateThread) ForumsFun.allowFidPost(fidPost) else ForumsFun.allowFidView(fidPost);

        // The listener captures the position at bind time and passes the resolved forum, which may
        // be null.
        holder.fidWrap.setOnClickListener { v -> onFidClick(this, position, form, v) }

        val gidIcon = holder.gidIcon
        // The group icon appears only while filter text is present. Otherwise it is removed from
        // the layout.
        if(!viewModel.filteringText.isNullOrEmpty()) {
            val iconId = ForumsFun.getGidDrawable(holder.gidIcon, form?.gid)
            gidIcon.setImageDrawable(iconId)
            gidIcon.visibility = View.VISIBLE
        } else {
            gidIcon.visibility = View.GONE
        }

        val fidName = holder.fidName
        fidName.text = highlightFidName(fidName.context, form?.name)
        fidName.isSelected = true
        val isSelectedFid = isSelectedFid(position)
        // The selected row is bold. On Android P and later a heavier typeface is built from the
        // bold default.
        if (isSelectedFid) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                fidName.typeface = ModernApiHelper.makeHeavyTypeface(Typeface.DEFAULT_BOLD)
            } else {
                fidName.typeface = Typeface.DEFAULT_BOLD
            }
        } else {
            fidName.typeface = Typeface.DEFAULT
        }
        fidName.setTextColor(
            fidName.context.resources.getColor(
                if (allowFid) R.color.row_item_desc else R.color.text_disabled_grey, null
            )
        )
        fidName.compoundDrawablePadding = TUtil.convertDipToPx(fidName.context, 3f)
        // The subforum arrow appears only when creating a thread and the forum has a parent forum.
        fidName.setCompoundDrawablesWithIntrinsicBounds(
            if(isCreateThread && !form?.parentForumFid.isNullOrEmpty()) ContextCompat.getDrawable(fidName.context, R.drawable.subforum_arrow) else null,
            null, null, null
        )

        val fidBookmark = holder.fidBookmark
        fidBookmark.setParams(fidPost)
        // INVISIBLE keeps the button's space so row layout stays aligned. The button is hidden
        // when creating a thread, for disallowed forums and for URL redirects.
        fidBookmark.visibility = if(isCreateThread || !allowFid || isUrlRedirectFid(form?.redirectFid)) View.INVISIBLE else View.VISIBLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(FragmentForumsMenuFidBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
