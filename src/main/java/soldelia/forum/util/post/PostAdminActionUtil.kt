/*
 * Runs moderator actions on a thread or its posts. Most public entry points return early on null
 * arguments, check the moderator role and then call ForumAdminUtil.checkIfAdminSessionActive with
 * an EventBusMsg.AdminPasswordVerifiedDoneActionMsg naming the action, continuing only when it
 * returns true. Close, move, bump, rate and ban open a reason or move activity whose extras
 * include the thread or post and MyInfoManager.admin. Highlighting instead shows a color grid
 * dialog and calls the service directly, and hiding replies goes through
 * ForumAdminUtil.handleHiddenReply. Results go out as EventBus messages. panelBottomSheet and
 * rating are shared across calls.
 */
package soldelia.forum.util.post

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.android.volley.VolleyError

import de.greenrobot.event.EventBus

import soldelia.forum.app.AdminBanMemberReasonActivity
import soldelia.forum.app.AdminBanPostReasonActivity
import soldelia.forum.app.AdminBumpThreadReasonActivity
import soldelia.forum.app.AdminCloseThreadReasonActivity
import soldelia.forum.app.AdminMoveThreadActivity
import soldelia.forum.app.AdminRatePostReasonActivity
import soldelia.forum.app.PostWebViewListFragment
import soldelia.forum.app.R
import soldelia.forum.app.ThreadFragment
import soldelia.forum.app.post.PostWebViewManager
import soldelia.forum.dto.TModRateListWrapper
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TStatusWrapper
import soldelia.forum.dto.TThread
import soldelia.forum.exception.NWServiceStatusError
import soldelia.forum.interfaces.EventBusMsg
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.ui.BottomSheet
import soldelia.forum.util.AppUtil
import soldelia.forum.util.Feature
import soldelia.forum.util.ForumAdminUtil
import soldelia.forum.util.MyInfoManager
import soldelia.forum.util.PostListUtil
import soldelia.forum.util.TUtil

object PostAdminActionUtil {
    private const val TAG = "PostAdminActionUtil"

    /**
     * Set by showPanel so its item-click callback can dismiss the sheet. Each showPanel call
     * overwrites it, and it still references the sheet after the sheet closes.
     */
    private var panelBottomSheet: BottomSheet? = null

    /**
     * Blocks overlapping rate-list requests. ratePost sets it before fetching, and it is cleared
     * on success in openRatePostReason or in the error listener. While it is true, ratePost
     * returns without doing anything.
     */
    internal var rating = false

    /**
     * Cancel listener of the highlight confirm alert. It closes the wait dialog that was shown
     * before the alert, which backing out of the alert would otherwise leave on screen.
     */
    private fun onHighlightDialogCancel(di: DialogInterface) {
        AppUtil.closeWaitDialog()
    }

    /**
     * Result callback for handleHiddenReply, and it acts only when success is true. The header
     * refresh is keyed by post.position, not by the position argument.
     */
    private fun toggleHiddenReplyState(
        post: TPost,
        activity: Activity,
        success: Boolean,
        position: Int,
        hide: Boolean,
        source: String,
    ) {
        if (success) {
            // The flag is kept as the string "1" or "0". hideReply compares it with "0" on the
            // next call, so the two must stay in the same format.
            post.hiddenReply = if (hide) "1" else "0"
            EventBus.getDefault().post(
                PostWebViewListFragment.Companion.RefreshPostHeaderMsg(
                    post.position,
                    post
                )
            )
            if (hide) {
                Toast.makeText(
                    activity,
                    R.string.xd_postList_hidepost_done,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    activity,
                    R.string.xd_postList_showpost_done,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Closes the dialog no matter which view was clicked. It is attached to the full-screen
     * backdrop, so tapping outside the palette closes it.
     */
    private fun dismissOnClick(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Success callback of adminHighlightThread.
     */
    private fun handleHighlightStatus(
        activity: Activity,
        thread: TThread,
        wrapper: TStatusWrapper?,
    ) {
        // The wait dialog is closed first, so a null wrapper or status does not leave it on screen.
        AppUtil.closeWaitDialog()
        if (wrapper == null) return
        if (wrapper.status == null) return
        // A toast shows only when both the wrapper and its status are non-null. In that case the
        // admin session is updated and a refresh message is posted.
        AppUtil.showToastStatusMsg(activity, wrapper, null)
        ForumAdminUtil.updateAdminSession()
        // The refresh target depends on the web view setting. Without the post web view,
        // RefreshColorNow is sent keyed by tid; with it, the web view list is told to update its
        // thread header.
        if (!PostWebViewManager.getAllowPostWebView(activity)) {
            EventBus.getDefault().post(ThreadFragment.RefreshColorNow(thread.tid))
        } else {
            EventBus.getDefault().post(PostWebViewListFragment.Companion.UpdateThreadHeaderMsg(true))
        }
    }

    /**
     * Negative-button handler of the confirm alert. It closes the wait dialog that was opened just
     * before the alert was shown.
     */
    private fun closeWaitDialogOnClick(di: DialogInterface, which: Int) {
        AppUtil.closeWaitDialog()
    }


    /**
     * Returns null when activity or thread is null. Otherwise it returns a grid with one cell per
     * highlight color plus a trailing no-highlight cell. Tapping a cell dismisses the palette
     * dialog and shows a wait dialog. It then asks for confirmation, and on confirm sends
     * adminHighlightThread with the forum fid, the tid and a color name.
     */
    private fun makeColorPalette(activity: Activity?, thread: TThread?, dialog: Dialog): View? {
        if (activity == null || thread == null) return null
        val inflater = LayoutInflater.from(activity) //Normal inflater for creating view
        val view = inflater.inflate(R.layout.view_bottom_sheet_color_palette, null)
        val gridView = view.findViewById<View>(R.id.gridView) as GridView
        // The two arrays are used side by side: colors paints the cells, and colorNames supplies
        // the value sent to the server for the tapped position.
        val colors = activity.resources.getIntArray(R.array.adminHighlightColors)
        val colorNames = activity.resources.getStringArray(R.array.adminHighlightColorNames)
        gridView.adapter = object : BaseAdapter() {
            override fun getCount(): Int {
                // Adds one cell for removing the highlight. With 8 colors there are 9 cells:
                // positions 0 to 7 are colors and position 8 is the no-highlight cell.
                return colors.size + 1
            }

            override fun getItem(position: Int): Int {
                // The modulo keeps the extra last position in range. With 8 colors, position 8
                // maps to colors[0], but getView paints that cell with a drawable instead.
                return colors[position % colors.size]
            }

            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                var convertView = convertView
                val holder: ViewHolder
                if (convertView == null) {
                    holder = ViewHolder()
                    // Uses the older cell layout up to API level O and the _new layout on later
                    // versions.
                    convertView =
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O)
                            LayoutInflater.from(activity).inflate(
                                R.layout.cell_admin_color_palette,
                                parent,
                                false
                            ) else LayoutInflater.from(activity).inflate(
                            R.layout.cell_admin_color_palette_new,
                            parent,
                            false
                        )
                    holder.btnColor = convertView!!.findViewById(R.id.btnColor)
                    // Stores the holder in the view tag, so recycled cells reuse the found button
                    // instead of looking it up again.
                    convertView.tag = holder
                } else {
                    holder = convertView.tag as ViewHolder
                }
                // The last cell shows the no-highlight drawable rather than a solid color.
                if (position == count - 1) { // Last Index for Cancel Highlight
                    holder.btnColor!!.setBackgroundResource(R.drawable.boardmaster_nohighlight)
                } else holder.btnColor!!.setBackgroundColor(getItem(position))
                return convertView
            }
        }

        gridView.setOnItemClickListener { parent, view1, position, id ->
            dialog.dismiss()
            // A thread without navigation has no forum id to send. The tap then only closes the
            // palette, and no wait dialog or alert appears.
            val nav = thread.navigation ?: return@setOnItemClickListener
            AppUtil.showWaitDialog(
                activity,
                R.style.FullScreenTransparentWithoutDimDialog
            )
            val alert = AlertDialog.Builder(activity)
            // Shows the cancel-highlight wording when the tapped position is the last index of
            // colorNames, and the confirm wording otherwise.
            alert.setMessage(
                activity.getString(
                    if (position == colorNames.size - 1)
                        R.string.xd_admin_cancelHighlight
                    else
                        R.string.xd_admin_confirmHighlight
                )
            )
            alert.setPositiveButton(R.string.xd_general_confirm) { di, which ->
                val tPhoneService = TPhoneService.newInstance(TAG)
                tPhoneService.adminHighlightThread(
                    { wrapper -> handleHighlightStatus(activity, thread, wrapper) },
                    object : ToastErrorListener(activity) {
                        // Every error closes the wait dialog first. An NWServiceStatusError is
                        // shown in a simple error dialog and reported as handled. Any other error
                        // falls through to ToastErrorListener's default handling.
                        override fun handleErrorResponse(error: VolleyError): Boolean {
                            AppUtil.closeWaitDialog()
                            if (error is NWServiceStatusError) {
                                AppUtil.showSimpleErrorDialog(activity, error)
                                return true
                            }
                            return super.handleErrorResponse(error)
                        }
                    },
                    nav.forum.fid,
                    thread.tid,
                    TUtil.Null2Str(colorNames[position % colorNames.size])
                )
            }
            alert.setNegativeButton(R.string.xd_general_cancel) { di, which ->
                closeWaitDialogOnClick(di, which)
            }
            alert.setOnCancelListener { di -> onHighlightDialogCancel(di) }
            alert.show()
        }
        return view
    }

    /**
     * Requires the moderator role and an active admin session. It then shows a full-screen dimmed
     * dialog with the palette pinned to the bottom, and tapping the backdrop outside the palette
     * dismisses it.
     */
    fun highlightThread(activity: Activity?, thread: TThread?) {
        if (activity == null || thread == null) return
        if (!PostListUtil.isModerator(thread)) return
        if (!ForumAdminUtil.checkIfAdminSessionActive(
                activity,
                EventBusMsg.AdminPasswordVerifiedDoneActionMsg("Action_Control_Panel_Admin_Highlight")
            )
        ) return
        val dialog = Dialog(activity, R.style.Theme_TransparentFullScreenDim)
        val parentLayout = RelativeLayout(activity)
        parentLayout.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        parentLayout.setOnClickListener { clicked -> dismissOnClick(dialog, clicked) }
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // Pins the palette to the bottom edge of the full-screen layout.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        val palette = makeColorPalette(activity, thread, dialog)
        // makeColorPalette returns null only for a null activity or thread, which were already
        // ruled out above. If it did return null, the dialog would never be shown.
        if (palette == null) {
            return
        }
        parentLayout.addView(palette, layoutParams)
        dialog.setContentView(parentLayout)
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Opens the close-thread reason screen. Extras are the forum fid from the thread's navigation,
     * the thread, the admin flag and a source label string.
     */
    fun closeThread(activity: Activity?, thread: TThread?) {
        if (activity == null || thread == null) return
        if (!PostListUtil.isModerator(thread)) return
        if (!ForumAdminUtil.checkIfAdminSessionActive(
                activity, EventBusMsg.AdminPasswordVerifiedDoneActionMsg(
                    "Action_Control_Panel_Admin_Close"
                )
            )
        ) return
        val intent = Intent(activity, AdminCloseThreadReasonActivity::class.java)
        intent.putExtra("ARGS_FID", thread.navigation.forum.fid)
        intent.putExtra("ARGS_THREAD", thread)
        intent.putExtra(
            "ARGS_ADMIN",
            MyInfoManager.admin
        )
        intent.putExtra("ARGS_FROM", activity.getString(R.string.xd_ga_control_panel))
        activity.startActivity(intent)
    }

    /**
     * Same gate as closeThread, but it opens the move screen and passes no ARGS_FROM label.
     */
    fun moveThread(activity: Activity?, thread: TThread?) {
        if (activity == null || thread == null) return
        if (!PostListUtil.isModerator(thread)) return
        if (!ForumAdminUtil.checkIfAdminSessionActive(
                activity, EventBusMsg.AdminPasswordVerifiedDoneActionMsg(
                    "Action_Control_Panel_Admin_MoveThread"
                )
            )
        ) return
        val intent = Intent(activity, AdminMoveThreadActivity::class.java)
        intent.putExtra("ARGS_FID", thread.navigation.forum.fid)
        intent.putExtra("ARGS_THREAD", thread)
        intent.putExtra("ARGS_ADMIN", MyInfoManager.admin)
        activity.startActivity(intent)
    }

    /**
     * Same gate and extras as moveThread, opening the bump reason screen instead.
     */
    fun bumpThread(activity: Activity?, thread: TThread?) {
        if (activity == null || thread == null) return
        if (!PostListUtil.isModerator(thread)) return
        if (!ForumAdminUtil.checkIfAdminSessionActive(
                activity, EventBusMsg.AdminPasswordVerifiedDoneActionMsg(
                    "Action_Control_Panel_Admin_Bump"
                )
            )
        ) return
        val intent = Intent(activity, AdminBumpThreadReasonActivity::class.java)
        intent.putExtra("ARGS_FID", thread.navigation.forum.fid)
        intent.putExtra("ARGS_THREAD", thread)
        intent.putExtra(
            "ARGS_ADMIN",
            MyInfoManager.admin
        )
        activity.startActivity(intent)
    }

    /**
     * Gated by the compile-time Feature flag and ForumAdminUtil.isHiddenReplyFeatureAllowed, with
     * no moderator-role check. The session message carries the post along with the action name.
     */
    fun hideReply(activity: Activity?, thread: TThread?, post: TPost?) {
        if (!Feature.ENABLE_ADMIN_HIDDEN_REPLY) return
        if (activity == null || thread == null || post == null) return
        if (!ForumAdminUtil.isHiddenReplyFeatureAllowed(activity)) return
        if (!ForumAdminUtil.checkIfAdminSessionActive(
                activity,
                EventBusMsg.AdminPasswordVerifiedDoneActionMsg("adminHideReply", post)
            )
        ) return
        // True exactly when hiddenReply is "0"; any other value, including null, gives false. The
        // stored flag is later set from the callback's hide argument, not from this value.
        val toShow = "0" == post.hiddenReply
        // A single-element pid list, passed to the same handleHiddenReply entry point that takes a
        // list of pids.
        val pidList = ArrayList<String>()
        pidList.add(post.pid)
        ForumAdminUtil.handleHiddenReply(
            activity,
            pidList,
            post.position,
            toShow,
            "Post List",
            activity.getString(R.string.xd_ga_postList),
            post.fid,
            thread.tid
        ) { success, position, hide, source ->
            toggleHiddenReplyState(post, activity, success, position, hide, source)
        }
    }

    /**
     * Fetches the moderator rate list before opening the reason screen, because that screen
     * receives the fetched wrapper as an extra.
     */
    fun ratePost(activity: Activity?, thread: TThread?, post: TPost?) {
        if (activity == null || thread == null || post == null) return
        if (!PostListUtil.isModerator(thread)) return

        if (!ForumAdminUtil.checkIfAdminSessionActive(activity, EventBusMsg.AdminPasswordVerifiedDoneActionMsg("adminRatePost", post)))
            return
        // Checked after the session check, so a call that returns early for password verification
        // does not leave the flag set.
        if (rating) return
        rating = true
        AppUtil.showWaitDialog(activity)
        val tPhoneService = TPhoneService.newInstance(TAG)
        tPhoneService.getAdminRateList(
            { wrapper -> openRatePostReason(activity, thread, post, wrapper) },
            object : ToastErrorListener(activity) {
                override fun handleErrorResponse(error: VolleyError): Boolean {
                    // Cleared on failure so a later tap can retry. The error is shown in a dialog
                    // and reported as handled, so the default toast is skipped.
                    rating = false
                    AppUtil.closeWaitDialog()
                    AppUtil.showSimpleErrorDialog(activity, error)
                    return true
                }
            })

    }

    /**
     * Success path of getAdminRateList. It clears the guard and closes the wait dialog before
     * starting the rate reason activity with the wrapper, thread, post and source label.
     */
    private fun openRatePostReason(
        activity: Activity,
        thread: TThread,
        post: TPost,
        wrapper: TModRateListWrapper,
    ) {
        rating = false
        AppUtil.closeWaitDialog()
        val intent = Intent(activity, AdminRatePostReasonActivity::class.java)
        intent.putExtra("ARGS_MOD_RATE_LIST_WRAPPER", wrapper)
        intent.putExtra("ARGS_THREAD", thread)
        intent.putExtra("ARGS_POST", post)
        intent.putExtra("ARGS_ADMIN", MyInfoManager.admin)
        intent.putExtra("ARGS_FROM", activity.getString(R.string.xd_ga_postList))
        activity.startActivity(intent)
    }

    /**
     * Unlike the other actions, this accepts either a moderator or a senior moderator. Both role
     * flags are forwarded, so the ban screen receives each role flag separately.
     */
    fun banPostAuthor(activity: Activity?, thread: TThread?, post: TPost?) {
        if (activity == null || thread == null || post == null) return
        if (!PostListUtil.isModerator(thread) && !PostListUtil.isSeniorModerator(thread)) return
        if (!ForumAdminUtil.checkIfAdminSessionActive(
                activity, EventBusMsg.AdminPasswordVerifiedDoneActionMsg(
                    "adminBanMember", post
                )
            )
        ) return
        // Writes the thread's forum id and tid onto the passed post object itself, then copies
        // them into the intent extras.
        post.fid = thread.navigation.forum.fid
        post.tid = thread.tid
        val intent = Intent(activity, AdminBanMemberReasonActivity::class.java)
        intent.putExtra("ARGS_USERNAME", post.author.getUsername())
        intent.putExtra(
            "ARGS_ADMIN",
            MyInfoManager.admin
        )
        intent.putExtra("ARGS_FROM", activity.getString(R.string.xd_ga_postList))
        intent.putExtra("ARGS_FID", post.fid)
        intent.putExtra("ARGS_TID", post.tid)
        intent.putExtra("ARGS_PID", post.pid)
        intent.putExtra("ARGS_NUMBER", post.number)
        intent.putExtra("ARGS_IS_MODERATOR", PostListUtil.isModerator(thread))
        intent.putExtra("ARGS_IS_SENIOR_MODERATOR", PostListUtil.isSeniorModerator(thread))
        activity.startActivity(intent)
    }

    /**
     * Makes no network call. After the moderator and session checks, it only posts SelectPostsMsg
     * carrying the starting post for the list fragment to handle.
     */
    fun selectPosts(activity: Activity?, thread: TThread?, post: TPost?) {
        if (activity == null || thread == null || post == null) return
        if (!PostListUtil.isModerator(thread)) return

        if (!ForumAdminUtil.checkIfAdminSessionActive(
                activity, EventBusMsg.AdminPasswordVerifiedDoneActionMsg(
                    "adminBanPost", post
                )
            )
        ) return
        EventBus.getDefault().post(PostWebViewListFragment.Companion.SelectPostsMsg(post))

    }

    /**
     * Returns for a null or empty list. It checks only the moderator role and does not call
     * checkIfAdminSessionActive. Pids are collected in list order and sent as one ArrayList extra.
     */
    fun banPosts(activity: Activity?, thread: TThread?, postList: List<TPost>?) {
        if (activity == null || thread == null || postList == null || postList.size == 0) return
        if (!PostListUtil.isModerator(thread)) return
        val pidList = ArrayList<String>()
        for (p in postList) {
            pidList.add(p.pid)
        }

        val intent = Intent(activity, AdminBanPostReasonActivity::class.java)
        intent.putExtra("ARGS_PIDLIST", pidList)
        intent.putExtra("ARGS_THREAD", thread)
        intent.putExtra(
            "ARGS_ADMIN",
            MyInfoManager.admin
        )
        activity.startActivity(intent)
    }

    /**
     * Builds the admin control panel bottom sheet for a thread. The view argument is the anchor
     * passed to BottomSheet.make.
     */
    fun showPanel(activity: Activity?, thread: TThread?, view: View?) {

        if (activity == null || thread == null || view == null) return
        if (!PostListUtil.isModerator(thread)) return
        if (!ForumAdminUtil.checkIfAdminSessionActive(
                activity, EventBusMsg.AdminPasswordVerifiedDoneActionMsg(
                    "adminThread"
                )
            )
        ) return
        val callback = AdapterView.OnItemClickListener { parent, view1, position, id ->
            val text = view1?.findViewById<TextView>(R.id.text)?.text
            // Recycle and move-focus both run moveThread. Close, lock and unlock all run
            // closeThread, which opens the same reason screen.
            if (text == activity.getString(R.string.xd_admin_function_button_highlight)) {
                highlightThread(activity, thread)
                // The sheet is dismissed after the action is started. The highlight palette is its
                // own dialog, so it stays on screen.
                panelBottomSheet?.dismiss()
            } else if (text == activity.getString(R.string.xd_admin_function_button_recycle)
                || text == activity.getString(R.string.xd_admin_movefocus_title)
            ) {
                moveThread(activity, thread)
                panelBottomSheet?.dismiss()
            } else if (text == activity.getString(R.string.xd_admin_function_button_bumpsink)) {
                bumpThread(activity, thread)
                panelBottomSheet?.dismiss()
            } else if (text == activity.getString(R.string.xd_admin_close_thread) || text == activity.getString(
                    R.string.xd_admin_lock_thread
                ) || text == activity.getString(R.string.xd_admin_unlock_thread)
            ) {
                closeThread(activity, thread)
                panelBottomSheet?.dismiss()
            }
        }
        // Replaces any earlier sheet reference. The sheet does not pass clicks through to the
        // views behind it and uses a translucent background.
        panelBottomSheet =
            BottomSheet.make(view, ForumAdminUtil.makeAdminControlPanel(activity, callback, thread))
                .setClickThrough(false)
                .setBackgroundColor(R.color.bottomSheetTranslucentWhite)
        panelBottomSheet?.show()
    }

    // Cache class for better scrolling performance on GridView
    private class ViewHolder {
        /**
         * The color cell's view, looked up once when the cell is inflated and then reused for
         * recycled cells.
         */
        var btnColor: View? = null
    }

}
