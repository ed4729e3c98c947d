/*
 * Renders the footer under one forum post: a wrapped row of list buttons (quoted-by list, magic
 * items, buy/sale message) with hashtags, and a row of reaction buttons (quote, candy, like,
 * dislike). A caller binds a thread and post through updatePostFooterView, which reloads the
 * reaction counts from the post and then recomputes each button's visibility, icon color, text and
 * click listener. Click handlers sit in the companion object and read the bound thread and post
 * back off the view when tapped. Like and dislike taps change the counts and the post's
 * reactionByUser at once, then send the request after a one-second delay. Candy taps that don't
 * open the rewards list start a server check whose listeners clear the loading dialog and busy
 * flag.
 */
package soldelia.forum.app.post

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResultListener
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.android.flexbox.FlexboxLayout
import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.ab_test.AB_GeneralLog
import soldelia.forum.app.IconView
import soldelia.forum.app.QuotedByListNewFragment
import soldelia.forum.app.R
import soldelia.forum.app.donate.CandyPacksDialogFragment
import soldelia.forum.app.donate.CandyUtil
import soldelia.forum.dto.TBuddy
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TStatusWrapper
import soldelia.forum.dto.TThread
import soldelia.forum.navigation.NaviManager
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.TPhoneServiceBase
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.AppUtil
import soldelia.forum.util.FaLegacyHelper
import soldelia.forum.util.FeatureManager
import soldelia.forum.util.GAHelper
import soldelia.forum.util.NumberUtil
import soldelia.forum.util.PostListUtil
import soldelia.forum.util.TUtil
import soldelia.forum.util.post.PostActionUtil
import soldelia.forum.util.post.PostPermissionUtil
import soldelia.forum.util.user.AuthenticationFun

/**
 * Shows post footer for single post, 2 main sections,
 *  1. list page navigation buttons like "QUOTED BY", post page related buttons like "QUOTE      LIKE"
 */

class PostFooterView(context : Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * Used as the log tag in auth checks, as the tag of the candy packs dialog and as the argument
     * to TPhoneService.newInstance in onCandyClick.
     */
    private val TAG = PostFooterView::class.java.simpleName
    private val postListHashtags: PostHashtagsView
    /**
     * Holds the list buttons. updatePostFooter hides it on each bind, and each list button that
     * becomes visible shows it again.
     */
    private val postListWrap: FlexboxLayout
    private val postListQuote: LinearLayout
    private val postListMagic: LinearLayout
    private val postListQuoteNow: LinearLayout

    /**
     * Each reaction button has a postReactBtnImg icon and a postReactBtnText label that are
     * redrawn on every bind.
     */
    private val postReactQuote: LinearLayout
    private val postReactCandy: LinearLayout
    private val postReactLike: LinearLayout
    private val postReactDislike: LinearLayout

    /**
     * Bound by updatePostFooterView and read by the companion click handlers when a tap happens,
     * not when the listener is set.
     */
    private var thread : TThread? = null
    private var post : TPost? = null
    /**
     * Set to true when a candy check request starts and back to false by either response listener.
     * While it is true, further candy taps send nothing.
     */
    internal var checkingCandyLogic = false
    /**
     * Holds the dialog from the latest successful candy check. onCandyClick skips the request
     * while this dialog is added.
     */
    private var candyPacksDialogFragment : CandyPacksDialogFragment? = null

    /**
     * Supplied on each bind. quoteCb runs when the post web view isn't allowed. candyCb runs when
     * the candy dialog posts a result under "updatePostRequestKey".
     */
    private var quoteCb: (() -> Unit)? = null
    private var candyCb: (() -> Unit)? = null

    /**
     * Non-null only between a like or dislike tap and the delayed send. The runnable clears it
     * after it runs.
     */
    private var postReactionRunnable: Runnable? = null
    // View.getHandler() is null while a recycled row is detached, so the reaction uses its own.
    private val postReactionHandler = Handler(Looper.getMainLooper())
    /**
     * Counts shown on the like and dislike buttons. They are loaded from the post on bind and then
     * changed locally by updateReactionUi.
     */
    private var postReactionLikeCount = 0
    private var postReactionDislikeCount = 0

    /**
     * The cast requires the view's context to be an AppCompatActivity. With any other context,
     * construction throws a ClassCastException.
     */
    internal val childFragmentManager = (context as AppCompatActivity).supportFragmentManager

    /**
     * Copied from the thread on bind for tracking and navigation. They start as empty strings and
     * become null when the thread or that navigation part is null.
     */
    private var gid : String? = ""
    private var fid : String? = ""
    private var tid : String? = ""

    init {
        // Inflating first is required so the findViewById lookups below find the layout's
        // children.
        inflate(context, R.layout.view_post_footer, this)

        postListHashtags = findViewById(R.id.postListHashtags)
        postListWrap = findViewById(R.id.postListWrap)
        postListQuote = findViewById(R.id.postListQuote)
        postListMagic = findViewById(R.id.postListMagic)
        postListQuoteNow = findViewById(R.id.postListQuoteNow)
        postReactQuote = findViewById(R.id.postReactQuote)
        postReactCandy = findViewById(R.id.postReactCandy)
        postReactLike = findViewById(R.id.postReactLike)
        postReactDislike = findViewById(R.id.postReactDislike)
    }

    /**
     * Binds a thread and post to this view, possibly replacing an earlier binding when the row is
     * reused. Either argument may be null, which hides or disables most buttons.
     */
    fun updatePostFooterView(thread: TThread?, post: TPost?, quoteCb: (() -> Unit)? = null,
                             candyCb: (() -> Unit)? = null) {
        // A pending reaction is sent now, while the tapped post is still bound.
        postReactionRunnable?.let {
            // Removing the callback before running it makes the pending reaction go out once,
            // right now, for the post it was tapped on. Without this it would fire later against
            // whatever post is bound by then.
            postReactionHandler.removeCallbacks(it)
            it.run()
        }
        this.thread = thread
        tid = thread?.tid
        gid = thread?.navigation?.group?.gid
        fid = thread?.navigation?.forum?.fid
        this.post = post
        this.quoteCb = quoteCb
        this.candyCb = candyCb
        // A count is assigned only when the list has an entry of that type. Otherwise it stays
        // at zero.
        postReactionLikeCount = 0
        postReactionDislikeCount = 0
        // Example: entries like with total "12" and dislike with total "3" give counts of 12 and
        // 3. If a type appears twice, the later entry wins. Other types are ignored.
        post?.postReaction?.reactionList?.let { reactionList ->
            for (reaction in reactionList) {
                when (reaction.type) {
                    "like" -> {
                        postReactionLikeCount = NumberUtil.parseInt(reaction.total)
                    }
                    "dislike" -> {
                        postReactionDislikeCount = NumberUtil.parseInt(reaction.total)
                    }
                }
            }
        }

        updatePostFooter()
    }

    /**
     * The wrap is hidden before the list buttons are updated, so it stays visible only if one of
     * them is shown for this post.
     */
    private fun updatePostFooter() {
        postListWrap.visibility = View.GONE
        updatePostListHashTags()
        updatePostListQuote()
        updatePostListMagic()
        updatePostListQuoteNow()
        updatePostReactQuote()
        updatePostReactCandy()
        updatePostReactLike()
        updatePostReactDislike()
    }

    private fun updatePostListHashTags() {
        // Hashtags show only when the post number parses to 1 or lower. A null number falls back
        // to "2" and hides them. Example: "1" shows the hashtags, "5" hides them.
        if (post != null && post?.number != null && Integer.parseInt(post?.number ?: "2") <= 1) {
            postListHashtags.visibility = View.VISIBLE
            val list = thread?.hashTags
            // Even on the first post, the view stays hidden unless the thread's hashtag list
            // passes AppUtil.isValidList.
            if (AppUtil.isValidList(list)) {
                postListHashtags.setHashtags(thread!!.tid, list!!)
            } else {
                postListHashtags.visibility = View.GONE
            }
        } else {
            postListHashtags.visibility = View.GONE
        }
    }

    private fun updatePostListQuote() {
        // Shown only when quotedCount parses above zero, post actions aren't "0" and the author's
        // groupid is neither "4" nor "5". The label is filled with the quoted count and the icon
        // is hidden.
        if (post != null
            && NumberUtil.parseInt(post?.quotedCount) > 0
            && post?.allowPostActions != "0"
            && post!!.author.groupid != "4"
            && post!!.author.groupid != "5") {
            postListQuote.findViewById<IconView>(R.id.postListBtnImg).visibility = View.GONE
            postListQuote.findViewById<TextView>(R.id.postListBtnText).text =
                    postListQuote.resources.getString(R.string.xd_quotedList_quote_list, post?.quotedCount)
            // The listener is set again on every bind. The handler reads the currently bound post
            // when it is clicked.
            postListQuote.setOnClickListener { view ->
                onQuoteListClick(postListQuote, this, view)
            }
            postListQuote.visibility = View.VISIBLE
            // The wrap only ever becomes visible here. updatePostFooter sets it back to GONE first.
            updatePostListWrap()
        } else {
            postListQuote.visibility = View.GONE
        }
    }

    private fun updatePostListMagic() {
        // Shown only on a post whose first field is "1", and only when a thread is bound.
        if (thread != null && post != null && post?.first == "1") {
            postListMagic.findViewById<IconView>(R.id.postListBtnImg).apply {
                updateIcon(context, R.drawable.icon_tool)
                visibility = View.VISIBLE
            }
            postListMagic.findViewById<TextView>(R.id.postListBtnText).apply {
                // Example: magicUseTotal "7" uses the entry string with 7. "0" or a missing value
                // uses the control-panel string.
                val totalMagicUsed = NumberUtil.parseInt(thread?.magicUseTotal ?: "0")
                text =
                    if (totalMagicUsed > 0) {
                        resources.getString(R.string.xd_postList_magicItem_entry, totalMagicUsed)
                    } else {
                        resources.getString(R.string.xd_postList_controlPanel_magicItem, totalMagicUsed)
                    }
            }
            postListMagic.setOnClickListener { view ->
                onMagicClick(postListMagic, this, view)
            }
            postListMagic.visibility = View.VISIBLE
            updatePostListWrap()
        } else {
            postListMagic.visibility = View.GONE
        }
    }

    private fun updatePostListQuoteNow() {
        // The message button appears only on buy/sale threads (buySale "1") whose post has an
        // author with groupid other than "4" or "5".
        if (thread != null
            && post != null
            && post?.author != null
            && thread?.buySale == "1"
            && post?.author?.groupid != "4"
            && post?.author?.groupid != "5") {
            postListQuoteNow.findViewById<IconView>(R.id.postListBtnImg).visibility = View.GONE
            postListQuoteNow.findViewById<TextView>(R.id.postListBtnText).text =
                postListQuoteNow.resources.getString(R.string.xd_postList_pm_buy_sale)
            postListQuoteNow.setOnClickListener { view ->
                onQuoteNowClick(postListQuoteNow, this, view)
            }
            postListQuoteNow.visibility = View.VISIBLE
            updatePostListWrap()
        } else {
            postListQuoteNow.visibility = View.GONE
        }
    }

    /**
     * When the line get visible, update the list container
     */
    private fun updatePostListWrap() {
        postListWrap.visibility = View.VISIBLE
    }

    private fun updatePostReactQuote() {
        // The null checks come first, so the later !! dereferences and thread calls run only on a
        // bound thread and post. Any one condition disables the quote button.
        val isDisabled = (thread == null
                        || post == null
                        || post?.allowPostActions == "0"
                        || post!!.author.groupid == "4"
                        || post!!.author.groupid == "5"
                        || !PostListUtil.isReplyAllowed(thread!!)
                        || PostPermissionUtil.isThreadClosed(thread)
                        || PostListUtil.isThreadForBuySale(thread))

        // Example: when enabled, quotedCount "3" gives the orange color and "0" gives the inactive
        // color. When disabled, the button always uses the disabled color.
        val iconColor = when (isDisabled) {
                            true -> R.color.post_btn_reaction_disabled
                            false -> {
                                val quotedCount = NumberUtil.parseInt(post!!.quotedCount)
                                if (quotedCount > 0) R.color.tooltip_orange
                                else R.color.post_btn_reaction_inactive
                            }
                        }

        postReactQuote.findViewById<IconView>(R.id.postReactBtnImg)
                .updateIcon(context, R.drawable.icon_quote_reply, iconColor)

        postReactQuote.findViewById<TextView>(R.id.postReactBtnText)
                .updateTextWithColor(postReactQuote.resources.getString(R.string.xd_postQuote_title), iconColor)

        // Clearing the listener when disabled stops a reused row from keeping a listener from an
        // earlier post.
        if (!isDisabled) {
            postReactQuote.setOnClickListener { view ->
                onQuoteClick(postReactQuote, this, view)
            }
        } else {
            postReactQuote.setOnClickListener(null)
        }
    }

    private fun updatePostReactCandy() {
        postReactCandy.apply {
            // The candy button is disabled only when the "candy" feature is off.
            val isDisabled = !FeatureManager.shouldFeatureOn(context, "candy")
            var candyCount = NumberUtil.parseInt(post!!.candy)
            var color = CandyUtil.getPostFooterCandyBtnTextColor(context)
            var text = CandyUtil.getCandyBtnText(context)

            // Example: candy "5" shows CandyUtil's formatted count in the with-candy color. "0"
            // keeps the default button text and color.
            if (candyCount > 0) {
                color = CandyUtil.getPostFooterCandyBtnTextWithCandyColor(context)
                text = CandyUtil.getFormattedCandyCount(candyCount)
            }

            // When disabled, only the color is overridden. The text still shows the count or the
            // default label.
            if (isDisabled) color = R.color.post_btn_reaction_disabled

            findViewById<IconView>(R.id.postReactBtnImg)
                    .updateIcon(context, CandyUtil.getPostFooterCandyBtnIcon(context), color)

            findViewById<TextView>(R.id.postReactBtnText)
                    .updateTextWithColor(text, color)

            if (!isDisabled) {
                setOnClickListener {
                    // candyCount is captured at bind time and decides in onCandyClick whether the
                    // rewards list opens.
                    onCandyClick(this, this@PostFooterView, candyCount, it)
                }
            } else {
                setOnClickListener(null)
            }
        }
    }

    private fun updatePostReactLike() {
        // Like and dislike share one set of rules in disallowPostReaction.
        val isDisabled = disallowPostReaction()

        val reactedByUser = post?.postReaction?.reactionByUser == "like"
        val iconColor = when (isDisabled) {
                            true -> R.color.post_btn_reaction_disabled
                            false -> {
                                // The pink color marks the user's own like, but only when
                                // reactions are allowed.
                                if (reactedByUser) R.color.bg_mission_pink
                                else R.color.post_btn_reaction_inactive
                            }
                        }

        // Example: a count of 4 shows "4". Zero, or a negative value after local changes, shows
        // the empty-like label.
        val likeCount = when {
                            postReactionLikeCount > 0 -> postReactionLikeCount.toString()
                            else -> postReactLike.resources.getString(R.string.xd_forumReact_like_empty)
                        }

        postReactLike.findViewById<IconView>(R.id.postReactBtnImg)
                .updateIcon(context, R.drawable.icon_peach, iconColor)

        postReactLike.findViewById<TextView>(R.id.postReactBtnText)
                .updateTextWithColor(likeCount, iconColor)

        if (!isDisabled) {
            postReactLike.setOnClickListener { view ->
                onLikeClick(this, view)
            }
        } else {
            postReactLike.setOnClickListener(null)
        }
    }

    private fun updatePostReactDislike() {
        val isDisabled = disallowPostReaction()
        val reactedByUser = post?.postReaction?.reactionByUser == "dislike"
        val iconColor = when (isDisabled) {
                            true -> R.color.post_btn_reaction_disabled
                            false -> {
                                if (reactedByUser) R.color.bg_magic_items_blue
                                else R.color.post_btn_reaction_inactive
                            }
                        }

        val dislikeCount = when {
                                postReactionDislikeCount > 0 -> postReactionDislikeCount.toString()
                                else -> postReactDislike.resources.getString(R.string.xd_forumReact_dislike_empty)
                            }

        postReactDislike.findViewById<IconView>(R.id.postReactBtnImg)
                .updateIcon(context, R.drawable.icon_pig, iconColor)

        postReactDislike.findViewById<TextView>(R.id.postReactBtnText)
                .updateTextWithColor(dislikeCount, iconColor)

        if (!isDisabled) {
            postReactDislike.setOnClickListener { view ->
                onDislikeClick(this, view)
            }
        } else {
            postReactDislike.setOnClickListener(null)
        }
    }

    /**
     * The color resource is resolved as a ColorStateList through AppCompatResources, so both plain
     * color resources and selector resources are accepted.
     */
    private fun TextView.updateTextWithColor(text: String, color: Int) {
        this.text = text
        val colors = AppCompatResources.getColorStateList(context, color)
        this.setTextColor(colors)
    }

    /**
     * When color is null, the icon keeps whatever color the plain updateIcon call leaves it with.
     */
    private fun IconView.updateIcon(context: Context, svgResId: Int, color: Int? = null) {
        this.updateIcon(context, svgResId)
        color?.apply {
            this@updateIcon.updateIconColor(context, this)
        }
    }

    /**
     * Reactions are disallowed when the thread or post is unbound, allowreaction isn't exactly
     * "1", the post has no reaction data, post actions are "0", the "post_reaction" feature is
     * off, or the author's groupid is "4" or "5".
     */
    private fun disallowPostReaction() = (thread == null
                                          || post == null
                                          || (thread?.allowreaction != "1")
                                          || post?.postReaction == null
                                          || post?.allowPostActions == "0"
                                          || !FeatureManager.shouldFeatureOn(context, "post_reaction")
                                          || (post!!.author.groupid == "4"
                                             || post!!.author.groupid == "5"))

    private fun onCandySuccess(context: Context, statusWrapper: TStatusWrapper?) {
        // The wait dialog and busy flag are always cleared first, even when no dialog follows.
        hideLoading()
        checkingCandyLogic = false

        // DialogFragment.show commits a transaction, which fails once the fragment manager is
        // destroyed or its state is saved. In those cases, or when there is no status, nothing is
        // shown.
        if (statusWrapper != null
            && !childFragmentManager.isDestroyed
            && !childFragmentManager.isStateSaved) {

            val logFrom = CandyUtil.getLogFrom(context)

            ABTestManager.addGeneralLog_Candy(
                context,
                "candy_packs_dialog",
                logFrom,
                null, "entry",
                null,
                post!!.pid)

            // A new dialog is built on each success. It is shown, and its result wired to candyCb,
            // only if it isn't already added.
            candyPacksDialogFragment = CandyUtil.getCandyPacksDialogFragment(context, thread, post)
            candyPacksDialogFragment?.let {
                if (!it.isAdded) {
                    candyPacksDialogFragment?.show(childFragmentManager, TAG)
                    candyPacksDialogFragment?.setFragmentResultListener("updatePostRequestKey") { _, _ ->
                        candyCb?.invoke()
                    }
                }
            }
        }
    }

    /**
     * On failure, shows the API error alert, clears the wait dialog and busy flag, then falls back
     * to ToastErrorListener's own handling and returns its result.
     */
    private fun getErrorListener(): Response.ErrorListener {
        // The context is captured when the listener is built and used when the response arrives.
        val contextTmp = context
        return object : ToastErrorListener(contextTmp) {
            override fun handleErrorResponse(error: VolleyError): Boolean {
                TPhoneServiceBase.apiErrAlert(childFragmentManager, contextTmp, error, true,
                        null, null, null)
                hideLoading()
                checkingCandyLogic = false
                return super.handleErrorResponse(error)
            }
        }
    }

    private fun getSuccessListener(): Response.Listener<TStatusWrapper> {
        // The success listener hands the response and captured context to onCandySuccess.
        val contextTmpOnSucc = context
        return Response.Listener { statusWrapper ->
            onCandySuccess(contextTmpOnSucc, statusWrapper)
        }
    }

    private fun showLoading() {
        AppUtil.showWaitDialog(context)
    }

    internal fun hideLoading() {
        AppUtil.closeWaitDialog()
    }

    /**
     * Acts only when the activity is valid and the user passes the action check. Tapping the
     * reaction the user already holds turns it into "reset".
     */
    private fun reactToPost(isDislikeClick: Boolean = false) {
        val activity = context as Activity
        if (!AuthenticationFun.isActivityInvalid(activity) &&
            AuthenticationFun.isValidUserForAction(activity, TAG)) {
            var actionStr = if (isDislikeClick) "dislike" else "like"
            // Example: reactionByUser "like" and a tap on like gives "reset". A tap on dislike
            // gives "dislike".
            if (actionStr == post!!.postReaction.reactionByUser)
                actionStr = "reset"
            updateReactionUi(isDislikeClick, actionStr)
            // use runnable so if user spam click the thumb icon we won't get unexpected result
            postReactionRunnable?.let { postReactionHandler.removeCallbacks(it) }
            postReactionRunnable = Runnable {
                sendPostReaction(this, actionStr)
                postReactionRunnable = null
            }
            // The one-second delay is the window in which further taps replace the pending action.
            postReactionHandler.postDelayed(postReactionRunnable!!, 1000)
        }
    }

    // Be sure to call this method in UI thread!
    private fun updateReactionUi(isDislikeClick: Boolean, action: String) {
        // Counts are adjusted against the previous reactionByUser. Example: previous "dislike",
        // with 4 likes and 2 dislikes, becomes 5 and 1 after "like". A "reset" lowers the count of
        // the button tapped.
        when (action) {
            "reset" -> {
                if (isDislikeClick) postReactionDislikeCount--
                else postReactionLikeCount--
            }
            "like" -> {
                postReactionLikeCount++
                if (post!!.postReaction.reactionByUser == "dislike") postReactionDislikeCount--
            }
            "dislike" -> {
                if (post!!.postReaction.reactionByUser == "like") postReactionLikeCount--
                postReactionDislikeCount++
            }
        }
        // This is written only after the counts change, because the branches above read the old
        // value.
        post!!.postReaction.reactionByUser = action

        // Only the two reaction buttons are redrawn. The rest of the footer is left as it is.
        updatePostReactLike()
        updatePostReactDislike()
    }

    companion object {
        private fun onReactToPostError(error: VolleyError) {
            // Errors are ignored.
        }

        /**
         * Runs on a successful reaction response and only logs analytics. Null group, forum or
         * subject names are passed through TUtil.Null2Str before logging.
         */
        private fun onReactionSuccess(context: PostFooterView, action: String, statusWrapper: TStatusWrapper?) {
            // The thread must still be non-null when the response arrives.
            val groupName = TUtil.Null2Str(context.thread!!.navigation?.group?.name)
            val forumName = TUtil.Null2Str(context.thread!!.navigation?.forum?.name)
            val subject = TUtil.Null2Str(context.thread!!.subject)
            GAHelper.log_click_on_post_reaction(context.context, context.gid, groupName, context.fid, forumName, context.tid, subject, action, context.post!!.pid)
            // The ids are concatenated directly with their names for this log call.
            FaLegacyHelper.logPushGG(context.context, context.gid + groupName, context.fid + forumName, "content")
        }

        /**
         * Runs from the delayed runnable and sends the bound post's pid with the chosen action
         * ("like", "dislike" or "reset").
         */
        private fun sendPostReaction(context: PostFooterView, action: String) {
            val phoneService = TPhoneService.newInstance(context.context)
            val success = Response.Listener<TStatusWrapper> { statusWrapper ->
                onReactionSuccess(context, action, statusWrapper)
            }
            val error = Response.ErrorListener { error ->
                onReactToPostError(error)
            }

            // The tid argument becomes an empty string when no thread is bound.
            phoneService.updatePostReaction(success, error, context.post!!.pid, action,
                    if (context.thread != null) context.thread!!.tid else "")
        }

        private fun onLikeClick(context: PostFooterView, view: View) {
            context.reactToPost()
        }

        private fun onDislikeClick(context: PostFooterView, view: View) {
            context.reactToPost(true)
        }

        /**
         * When the post web view is allowed, quoting goes through PostActionUtil. Otherwise the
         * quoteCb supplied at bind time is invoked.
         */
        private fun onQuoteClick(context: LinearLayout, view: PostFooterView, v: View) {
            if (PostWebViewManager.getAllowPostWebView(context.context)) {
                PostActionUtil.quotePost(context.context as Activity, view.thread, view.post, true)
            } else {
                view.quoteCb?.invoke()
            }
        }

        /**
         * The user must pass the action check. On the user's own post with candies, this opens the
         * rewards list. Otherwise it starts the server check for using candy.
         */
        private fun onCandyClick(layout: LinearLayout, parent: PostFooterView, candyCount: Int, view: View) {
            val activity = layout.context as Activity
            if (AuthenticationFun.isValidUserForAction(activity, parent.TAG)) {
                if (PostListUtil.isMyPost(parent.post) && candyCount > 0) {
                    // The post number is passed as the index. A null number becomes -1.
                    val safeIndex = parent.post?.number?.toInt() ?: -1
                    NaviManager.viewPostCandyRewardsList(layout.context as Activity, parent.thread, parent.post, safeIndex)
                } else {
                    // This guard stops a second request while one is in flight or while the candy
                    // dialog is showing.
                    if (!parent.checkingCandyLogic
                        && !(parent.candyPacksDialogFragment?.isAdded == true)) {
                        parent.checkingCandyLogic = true
                        parent.showLoading()
                        val phoneService = TPhoneService.newInstance(parent.TAG)
                        phoneService.checkCanUseCandyOnPost(parent.getSuccessListener(), parent.getErrorListener(), parent.thread!!.tid, parent.post!!.pid)
                    }
                }
            }
        }

        /**
         * Opens the quoted-by list as a fragment in post_container, tagged with the fragment class
         * name, then logs a tracking event with the thread ids and post id.
         */
        private fun onQuoteListClick(view: LinearLayout, context: PostFooterView, v: View) {
            // Quoted List
            val postId = context.post!!.pid
            val ga_postlist = view.resources.getString(R.string.xd_ga_postList)
            // The GA source is set before the fragment opens.
            GAHelper.setGa_from(ga_postlist)
            val activity = view.context as FragmentActivity

            // don't add the quoted list again while it is already shown
            if (null != activity.supportFragmentManager
                    .findFragmentByTag(QuotedByListNewFragment::class.java.name))
                return

            // The fragment is added rather than replacing the content, and it goes on the back
            // stack so that Back removes it with the slide-down animation.
            val ft = activity.supportFragmentManager.beginTransaction()
            ft.setCustomAnimations(R.anim.quote_slide_up_fade_in, R.anim.quote_slide_down_fade_out,
                    R.anim.quote_slide_up_fade_in, R.anim.quote_slide_down_fade_out)
            ft.add(R.id.post_container, QuotedByListNewFragment.newInstance(context.tid, postId),
                    QuotedByListNewFragment::class.java.name)
                    .addToBackStack(null)
                    .commit()
            val param = Bundle()
            param.putString(AB_GeneralLog.PARAM_TR_DES, "quote_list")
            param.putString(AB_GeneralLog.PARAM_TR_GID, context.gid)
            param.putString(AB_GeneralLog.PARAM_TR_FID, context.fid)
            param.putString(AB_GeneralLog.PARAM_TR_TID, context.tid)
            param.putString("tr_data", postId)
            ABTestManager.getInstance(view.context).generalLog_GenericTracking(param)
        }

        private fun onMagicClick(view: LinearLayout, context : PostFooterView, v: View) {
            // Opens the magic item screen for the bound thread.
            NaviManager.viewThreadMagicItems(view.context as Activity, context.thread)
        }

        /**
         * Builds a login intent carrying a LoginDoneMsg for the user check. When the user passes,
         * it opens a private message addressed to the post's author.
         */
        private fun onQuoteNowClick(view: LinearLayout, context: PostFooterView, v: View) {
            val ga_postlist = String.format("%s - pm", view.resources.getString(R.string.xd_ga_postList))
            val loginIntent = Intent()
            loginIntent.putExtra(
                    "actionMsg",
                    AuthenticationFun.LoginDoneMsg(ga_postlist, ga_postlist, context.post))

            if (AuthenticationFun.isValidUserForAction(view.context as Activity, ga_postlist, loginIntent)) {
                // The buddy carries the author's uid, name and full avatar, plus the forum and
                // thread ids the message came from.
                val buySaleBuddy = TBuddy()
                buySaleBuddy.uid = context.post!!.author.uid
                buySaleBuddy.username = context.post!!.author.username
                buySaleBuddy.avatar = context.post!!.author.avatarFull
                buySaleBuddy.fromFid = context.fid
                buySaleBuddy.fromTid = context.tid
                buySaleBuddy.ga_from = view.context.getString(R.string.xd_ga_postList)
                NaviManager.viewPmSend(view.context as Activity, null, null, buySaleBuddy)
            }
        }
    }
}
