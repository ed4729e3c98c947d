/*
 * Shows a bottom sheet that loads candy packs from the server and lets the user pick one, edit a
 * message and set an anonymity switch. It then rewards the chosen pack to the thread's post. When
 * the pack is empty, the user must buy it through in-app billing first. onViewCreated starts the
 * fetch, and successListener picks a default pack through selectCandyPackCb, which refreshes the
 * default message, the three-part list and the action button in that order. selectedCandyPack, msg
 * and rewardAnonymously are shared by the list adapters' callbacks, the button and the reward
 * request. A successful reward shows a reward dialog, adds the candy to the post, notifies
 * listeners and dismisses the sheet.
 */
package soldelia.forum.app.donate

import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration

import com.android.billingclient.api.ProductDetails
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import de.greenrobot.event.EventBus

import java.util.regex.Matcher
import java.util.regex.Pattern

import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.app.App
import soldelia.forum.app.PostWebViewListFragment
import soldelia.forum.app.R
import soldelia.forum.app.billing.BillingUtilities
import soldelia.forum.app.databinding.FragmentCandyPacksDialogBinding
import soldelia.forum.dto.TMagicItem
import soldelia.forum.dto.TMagicItemsWrapper
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TStatusWrapper
import soldelia.forum.dto.TThread
import soldelia.forum.navigation.NaviManager
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.AppUtil
import soldelia.forum.util.IForumConstant
import soldelia.forum.util.NumberUtil
import soldelia.forum.util.TUtil
import soldelia.forum.util.VolleyErrorHelper
import soldelia.forum.util.user.AuthenticationFun

class CandyPacksDialogFragment : BottomSheetDialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws outside that
     * window, so it is only touched while the view exists.
     */
    private var _binding: FragmentCandyPacksDialogBinding? = null

    private val TAG = "CandyPacksDialogFragment"
    private var loadingDialogFragment: LoadingDialogFragment? = null

    /**
     * Becomes true only after the reward request returns a non-null response; onDestroy reads it
     * to decide whether to log a cancel.
     */
    private var rewardedCandy: Boolean = false
    private var thread: TThread? = null
    private var post: TPost? = null
    private var fromCandyList: Boolean = false
    /**
     * Cleared and refilled on each non-empty server response and handed to the list adapter.
     */
    private val candyPacks: ArrayList<TMagicItem> = ArrayList()
    private var selectedCandyPack: TMagicItem? = null
    private var msg: String = ""
    /**
     * Sent to the server as the string "1" or "0", as set by changeAnonymousSwitchCb.
     */
    private var rewardAnonymously = "0"
    /**
     * Measured in grapheme clusters by columnarSpan rather than in UTF-16 chars.
     */
    private val msgMaxLength = 80
    /**
     * Time of the last "pack unavailable" toast; the starting value of -1 lets the first such
     * toast through.
     */
    private var timestamp: Long = -1

    private val binding get() = _binding!!

    companion object {
        const val UPDATE_POST_REQUEST_KEY: String = "updatePostRequestKey"

        @JvmStatic
        fun newInstance(thread: TThread?, post: TPost?, fromCandyList: Boolean): CandyPacksDialogFragment {
            val fragment = CandyPacksDialogFragment()
            val args = Bundle()
            args.putSerializable("thread", if (thread == null) null else thread)
            args.putSerializable("post", if (post == null) null else post)
            args.putBoolean("fromCandyList", fromCandyList)
            fragment.arguments = args
            return fragment
        }
    }

    //region Override

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // arguments
        arguments?.let {
            thread = it.getSerializable("thread") as TThread
            post = it.getSerializable("post") as TPost
            fromCandyList = it.getBoolean("fromCandyList")
        }

        // Created once here and reused by every showLoading/hideLoading pair.
        loadingDialogFragment = LoadingDialogFragment.newInstance()
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // region views
        _binding = FragmentCandyPacksDialogBinding.inflate(inflater, container, false)
        // These run before any pack is loaded, so the button is first built with selectedCandyPack
        // still null.
        return binding.run {
            updateCandyDialogHeader()
            updateCandyDialogTnc()
            updateCandyDialogBtn()

            val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            val divider: Drawable = ContextCompat.getDrawable(requireContext(), R.drawable.drawable_indicator_thick)!!
            dividerItemDecoration.setDrawable(divider)
            candyPackList.addItemDecoration(dividerItemDecoration)

            root
        }
    }

    /**
     * Leaving without a reward is logged as "cancel". msg and rewardAnonymously are then reset to
     * "" and "0".
     */
    override fun onDestroy() {
        // cancel
        if (!rewardedCandy) {
            triggerLog("cancel")
        }
        changeMsgCb("")
        changeAnonymousSwitchCb(false)

        super.onDestroy()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // open the bottom sheet at full screen height
        dialog?.setOnShowListener { dialogInterface ->
            (dialogInterface as BottomSheetDialog).behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
        }
        // The pack list is fetched again each time the view is created.
        getCandyPacks()
    }

    //endregion

    private fun updateCandyDialogHeader() = binding.run {
        // wrap
        candyDialogHeader.run {
            backgroundTintList = ContextCompat.getColorStateList(candyDialogHeader.context, CandyUtil.getPostHeaderCandyBtnBgColor(candyDialogHeader.context))
        }
        // close
        candyDialogClose.run {
            setOnClickListener { dismiss() }
        }
        // title
        candyDialogTitle.run {
            text = CandyUtil.getCandyBtnText(this@CandyPacksDialogFragment.context)
        }
    }

    private fun updateCandyDialogTnc() = binding.candyDialogTnc.run {
        val tnc = resources.getString(R.string.xd_donate_system_candy_dialog_tnc)
        decoTextViewForTagLinks(this, tnc)
    }

    private fun updateCandyDialogBtn() = binding.run {
        candyDialogBtn.btnWrap.apply {
            // An empty pack cannot be rewarded directly and must be bought first.
            val isEmpty = CandyUtil.isCandyPackEmpty(selectedCandyPack)
            val isDisableIap = BillingUtilities.isDisableIap(context)
            // isEnabled
            isEnabled = !(isEmpty && isDisableIap)
            // text
            val textContent = resources.getString(if (isEnabled && isEmpty) R.string.xd_donate_system_candy_dialog_btn_buy_and_reward else R.string.xd_donate_system_candy_dialog_btn_reward)
            // Disabled only when the pack is empty and in-app purchase is disabled. An empty pack
            // with billing available shows "buy and reward"; any non-empty pack shows "reward".
            text = textContent
            // color
            backgroundTintList = ContextCompat.getColorStateList(requireContext(), CandyUtil.getCandyPacksDialogBtnBgColor(context, isEnabled))
            // event
            setOnClickListener {
                // Guards against taps that still reach the listener while the button is disabled.
                if (!isEnabled) {
                    return@setOnClickListener
                }
                // If product details are missing, the tap does nothing here; selectCandyPackCb has
                // already shown a toast for that case.
                if (isEmpty) {
                    // buy the pack first, then reward it once billing succeeds
                    val productDetails: ProductDetails = BillingUtilities.getProductDetails(requireActivity().application, selectedCandyPack?.sku)
                        ?: return@setOnClickListener
                    (requireActivity().application as App).billingClientLifecycle.launchIapBillingFlow(
                        productDetails,
                        this@CandyPacksDialogFragment::billingSuccessCb,
                        this@CandyPacksDialogFragment::billingCancelCb
                    )
                } else {
                    rewardCandyPack()
                }
            }
        }
    }

    /**
     * Both listeners hide the loader, so every request must pair with showLoading.
     */
    private fun getCandyPacks() {
        showLoading()
        TPhoneService.newInstance(TAG).getCandyMagicItems(successListener, errorListener)
    }

    /**
     * Replaces the message only while it is empty or is one of the two default texts once trimmed,
     * so text the user typed survives a change of pack.
     */
    private fun updateCandyDialogDefaultMsg() {
        val defaultMsgList = listOf(resources.getString(R.string.xd_donate_system_candy_dialog_msg_cny_small), resources.getString(R.string.xd_donate_system_candy_dialog_msg_cny_large))
        if (msg.isEmpty() || defaultMsgList.contains(msg.trim())) {
            changeMsgCb(CandyUtil.getCandyPacksDialogDefaultMsg(context, selectedCandyPack))
        }
    }

    /**
     * Called from the network callback, which can arrive after the fragment is detached.
     */
    private fun updateCandyPackList() {
        if (!isAdded) {
            return
        }

        binding.candyPackList.run {
            // All three adapters are rebuilt on every selection. The footer gets the current msg
            // and rewardAnonymously, so they are not lost when it is rebuilt.
            val headerAdapter = CandyPacksRecyclerViewHeaderAdapter(activity, thread, post, selectedCandyPack, fromCandyList) { dismiss() }
            val listAdapter = CandyPacksRecyclerViewAdapter(requireActivity(), candyPacks, selectedCandyPack) { selectCandyPackCb(it) }
            val footerAdapter = CandyPacksRecyclerViewFooterAdapter(msg, rewardAnonymously, { changeMsgCb(it) }, { changeAnonymousSwitchCb(it) })
            val concatAdapter = ConcatAdapter(headerAdapter, listAdapter, footerAdapter)
            this.adapter = concatAdapter
        }
    }

    /**
     * isInit is true only for the automatic default selection, which never shows an
     * unavailable-pack toast.
     */
    private fun selectCandyPackCb(candyPack: TMagicItem?, isInit: Boolean? = false) {
        val isEmpty = CandyUtil.isCandyPackEmpty(candyPack)
        val isDisableIap = BillingUtilities.isDisableIap(activity)
        val productDetails: ProductDetails? = BillingUtilities.getProductDetails(requireActivity().application, candyPack?.sku)
        // The toast is throttled to once per 3000 ms. With timestamp at -1 the first tap shows it;
        // a second tap 2 s later shows nothing, but the selection still changes.
        if (isInit == false && isEmpty && (System.currentTimeMillis() - timestamp) > 3 * 1000) {
            timestamp = System.currentTimeMillis()
            if (isDisableIap) {
                Toast.makeText(activity, R.string.error_system_not_support, Toast.LENGTH_SHORT).show()
            } else if (productDetails == null) {
                Toast.makeText(activity, R.string.error_system_not_support_temp, Toast.LENGTH_SHORT).show()
            }
        }
        // The selection is stored even when the pack cannot be bought. The message, list and
        // button then refresh, and the button reads this field.
        selectedCandyPack = candyPack
        updateCandyDialogDefaultMsg()
        updateCandyPackList()
        updateCandyDialogBtn()
    }

    /**
     * Called by the footer adapter as the text changes and by onDestroy to clear it.
     */
    internal fun changeMsgCb(it: String) {
        msg = it
    }

    internal fun changeAnonymousSwitchCb(it: Boolean) {
        rewardAnonymously = if (it) {
            "1"
        } else {
            "0"
        }
    }

    /**
     * The getter builds a new listener on each access.
     */
    private val successListener: Response.Listener<TMagicItemsWrapper>
        get() = Response.Listener { response ->
            hideLoading()
            val magicItems = response?.magicItems
            // A null or empty response leaves the current packs and selection untouched; only the
            // loader is hidden.
            if (magicItems != null && magicItems.isNotEmpty()) {
                candyPacks.clear()
                candyPacks.addAll(magicItems)
                if (candyPacks.isNotEmpty()) {
                    // without in-app purchase, prefer the first pack whose num is positive
                    val defaultCandyPack = if (BillingUtilities.isDisableIap(activity)) {
                        // Without in-app purchase, an empty pack cannot be used. With pack nums
                        // "0" and "3", the second pack is chosen; if none is positive, index 0 is
                        // used.
                        candyPacks.firstOrNull { NumberUtil.parseInt(it.num) > 0 } ?: candyPacks[0]
                    } else {
                        candyPacks[0]
                    }
                    selectCandyPackCb(defaultCandyPack, true)
                }
            }
        }

    /**
     * Shared by the fetch and the reward request: it shows the Volley message in an alert, hides
     * the loader, then leaves the rest to ToastErrorListener.
     */
    private val errorListener: Response.ErrorListener
        get() = object : ToastErrorListener(context) {
            override fun handleErrorResponse(error: VolleyError): Boolean {
                showAlertDialog(VolleyErrorHelper.getMessage(error, context))
                hideLoading()

                return super.handleErrorResponse(error)
            }
        }

    /**
     * Rejects messages longer than msgMaxLength grapheme clusters, so a multi-char emoji counts
     * once. Otherwise it sends the pack id, thread id, post id, message and anonymity flag.
     */
    private fun rewardCandyPack() {
        // check length
        if (msg.columnarSpan() > msgMaxLength) {
            Toast.makeText(context, getString(R.string.xd_donate_system_candy_dialog_msg_err), Toast.LENGTH_LONG).show()
            return
        }

        // send
        showLoading()
        TPhoneService.newInstance(TAG).useCandyMagicItem(Response.Listener<TStatusWrapper> { response ->
            hideLoading()
            // A null response ends here with the loader hidden; rewardedCandy stays false, so
            // closing the sheet logs a cancel.
            if (response == null) {
                return@Listener
            }
            rewardedCandy = true
            triggerLog("complete_reward_candy")
            showRewardSuccess()
        }, errorListener, selectedCandyPack?.id, thread?.tid, post?.pid, msg, rewardAnonymously)
    }

    /**
     * score carries the billing rowId for the purchase logs and is sent as its string form.
     */
    private fun triggerLog(it: String, score: Int? = null) {
        // from
        val from: String = CandyUtil.getLogFrom(context)

        // candyInfo
        val candyInfo: String = CandyUtil.getLogCandyInfo(selectedCandyPack, rewardAnonymously)

        // score
        val scoreParsed: String? = score?.toString()

        ABTestManager.addGeneralLog_Candy(context, "candy_packs_dialog", from, candyInfo, it, scoreParsed, post?.pid)
    }

    /**
     * Finds the fixed phrase in the text and gives it click, color and bold spans; if the phrase
     * is absent, the text is shown plain.
     */
    private fun decoTextViewForTagLinks(textView: TextView, content: String) {
        if (!AppUtil.isValidStr(content)) {
            return
        }
        val wrapperIntoArea = TUtil.Null2Str(content)
        val linkColor = textView.resources.getColor(R.color.row_item_title)
        val spannableString = SpannableString(wrapperIntoArea)
        // The phrase must appear verbatim in the resource string for the link to be added.
        val tncClick = "條款及細則"
        val indexOf = content.indexOf(tncClick)
        if (indexOf != -1) {
            val spanClick: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Opens the legal URL through NaviManager when the phrase is tapped.
                    NaviManager.handleUrl(activity, IForumConstant.getLegalUrl(), null, false)
                }
            }
            spannableString.setSpan(spanClick, indexOf, indexOf + tncClick.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(linkColor), indexOf, indexOf + tncClick.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spannableString.setSpan(StyleSpan(Typeface.BOLD), indexOf, indexOf + tncClick.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = spannableString
        // Without LinkMovementMethod, the ClickableSpan would not receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    //region Helper

    private val graphemePattern: Pattern = Pattern.compile("\\X")
    /**
     * One matcher is reused by resetting it on each call. The recursive call in columnarSpan runs
     * only after the outer find loop is done, so the two uses do not overlap.
     */
    private val graphemeMatcher: Matcher = graphemePattern.matcher("")

    /**
     * Counts the grapheme clusters of the text between start and end.
     * A cluster that is cut off by the end of the region is not counted.
     */
    private fun String.columnarSpan(start: Int = 0, end: Int = this.length, reducePartialLast: Boolean = true): Int {
        // Limits find() to the text from start up to end, exclusive.
        graphemeMatcher.reset(this).region(start, end)
        var count = 0

        // If widening the region by one char yields the same count, the char at end belongs to the
        // last cluster, which was cut, so one is taken off. For "e" plus a combining accent with
        // end = 1, the region gives 1 and the widened region also gives 1, so 0 is returned.
        while (graphemeMatcher.find()) count++

        return if (reducePartialLast && count > 0 && end < this.length &&
                columnarSpan(start, end + 1, reducePartialLast = false) == count
        ) count - 1 else count
    }

    /**
     * The loader is not shown again while it is already added, so overlapping requests do not add
     * it twice.
     */
    private fun showLoading() {
        if (isAdded) {
            loadingDialogFragment?.let {
                if (!it.isAdded) {
                    it.show(childFragmentManager, TAG)
                }
            }
        }
    }

    private fun hideLoading() {
        if (isAdded) {
            loadingDialogFragment?.let {
                // dismiss commits a fragment transaction, so it is skipped unless the loader is
                // attached and its state is not saved.
                if (it.isAdded && !it.isRemoving && !it.isDetached && !it.isStateSaved) {
                    it.dismiss()
                }
            }
        }
    }

    private fun showAlertDialog(message: String?) {
        if (message == null || message.isEmpty()) {
            return
        }
        AuthenticationFun.showAuthAlertDialog(activity, message, true)
    }

    private fun showRewardSuccess() {
        // When skipped, the post count, fragment result and event below are not updated either.
        if (!isAdded || parentFragmentManager.isDestroyed || parentFragmentManager.isStateSaved) {
            return
        }
        CandyPackRewardDialogFragment.newInstance(post, selectedCandyPack!!).show(parentFragmentManager, TAG)
        post?.run {
            // Adds the pack's candy to the post locally, for example "5" plus "10" becomes "15".
            val currentCandy = NumberUtil.parseInt(candy)
            val newCandy = NumberUtil.parseInt(selectedCandyPack?.candy)
            this.candy = (currentCandy + newCandy).toString()
        }

        // The empty bundle only signals that the post changed.
        setFragmentResult(UPDATE_POST_REQUEST_KEY, bundleOf())
        EventBus.getDefault().post(PostWebViewListFragment.Companion.UpdateThreadHeaderMsg(true))

        dismiss()
    }

    //endregion

    internal fun billingSuccessCb(rowId: Int) {
        // log
        triggerLog("complete_system_buy", rowId)

        // 刷蛋
        rewardCandyPack()
    }

    /**
     * A cancelled purchase is only logged, and the sheet stays open for another try.
     */
    internal fun billingCancelCb(rowId: Int) {
        // log
        triggerLog("cancel_system_buy", rowId)
    }
}
