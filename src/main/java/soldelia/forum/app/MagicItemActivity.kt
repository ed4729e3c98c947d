/*
 * Runs one magic-item step at a time. onCreate reads the item, the starting step (or the step
 * saved before recreation) and the gift and thread targets, seeds the shared view model, wires the
 * buttons once and calls showMode. showMode swaps the step fragment, and updateButtons points the
 * two Ref holders at new actions, so the same listeners run whatever the current step installed.
 * Buy, drop and use requests go through TPhoneService (or billing for IAP items), guarded by
 * isRequestRunning and a wait dialog. The companion's static handlers take the answers: they clear
 * the flag, close the dialog and either move to the next step or finish with EventBus messages.
 */
package soldelia.forum.app

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.activity.viewModels
import androidx.fragment.app.Fragment

import com.android.volley.Response
import com.android.volley.VolleyError

import de.greenrobot.event.EventBus

import kotlin.jvm.internal.Ref

import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.app.billing.BillingUtilities
import soldelia.forum.app.databinding.ActivityMagicItemBinding
import soldelia.forum.dto.MagicItemActivityViewModel
import soldelia.forum.dto.TMagicItem
import soldelia.forum.dto.TMagicItemAction
import soldelia.forum.dto.TMagicItemUseWrapper
import soldelia.forum.dto.TStatusWrapper
import soldelia.forum.navigation.NaviManager
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.AppUtil
import soldelia.forum.util.MagicUtil
import soldelia.forum.util.TUtil

import unnamed.ActivityClickListener
import unnamed.MagicItemActivityClickListener
import unnamed.MagicItemActivityInvoker
import unnamed.MagicItemCallback
import unnamed.ThunkDispatcher0

/**
 * One magic item in one step: buy, buy as a gift, bought, use a coin item, drop, buy and use,
 * how to use, use, used. The step comes from the "magicItemActivityMode" extra and picks the
 * fragment shown above two buttons; the buttons run the step's primary and secondary actions.
 * A step that finishes an action either moves on to the next step or closes the screen and tells
 * the lists behind it (MagicItemActionDoneMsg to reload, MagicItemActionPopMsg to close too).
 */
class MagicItemActivity : BaseFragmentActivity() {

    /**
     * Set in onCreate before any other use; hideKeyboardOnClick reads its root's window token.
     */
    private lateinit var binding: ActivityMagicItemBinding
    /**
     * Assigned only once the extra is non-null; without the extra, onCreate finishes before
     * showMode, so nothing on that path reads it.
     */
    private lateinit var magicItem: TMagicItem
    /**
     * Outside onCreate it changes only in showMode. buyOrPurchaseIap, confirmGiftOrPurchase and
     * the buy error listener branch on it, so it must match the shown step.
     */
    private var mode: MagicItemActivityMode = MagicItemActivityMode.BUY

    /** Target member of a gift (BUY_FOR_USER). */
    private var uid: String? = null
    /**
     * Only the gift confirmation reads it; when null, a BUY_FOR_USER buy skips the confirmation
     * dialog.
     */
    private var username: String? = null

    /** Thread the item is used on (BUY_AND_USE). */
    private var fid: String? = null
    /**
     * Copied onto the action by useItem and by a coin buy with thenUse.
     */
    private var tid: String? = null

    /**
     * The model outlives recreation, which is why onCreate seeds it only on a first start.
     */
    private val viewModel: MagicItemActivityViewModel by viewModels()

    /** The actions behind the two buttons; each holds a Function0 set by updateButtons. */
    private val primaryAction = Ref.ObjectRef<Function0<Any?>>()
    /**
     * The listeners keep these Ref objects rather than the functions, so reassigning element
     * changes a button's action without new listeners. A null element makes the onRef handlers do
     * nothing through their safe casts.
     */
    private val secondaryAction = Ref.ObjectRef<Function0<Any?>>()

    /**
     * Set before a coin buy, drop, use or gift request and cleared by each success handler and by
     * the error listener; buyWithCoins, dropAndLog and useItem return early while it is set, which
     * stops double taps.
     */
    private var isRequestRunning = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMagicItemBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val item: TMagicItem? = intent.getParcelableExtra("magicItem")
        if (item == null) {
            finish()
            return
        }
        magicItem = item
        // The saved step wins over the intent, so an activity opened as BUY that reached
        // BUY_SUCCESS stays there after rotation. A missing or mistyped value falls back to BUY
        // through the as? cast.
        mode = (savedInstanceState?.getSerializable(SAVED_MODE)
            ?: intent.getSerializableExtra("magicItemActivityMode")) as? MagicItemActivityMode
            ?: MagicItemActivityMode.BUY
        uid = intent.getStringExtra("magicItemUid")
        username = intent.getStringExtra("magicItemUsername")
        fid = intent.getStringExtra("magicItemFid")
        tid = intent.getStringExtra("magicItemTid")

        // A state handed over by the caller (e.g. the coin result of a use) seeds the shared model.
        if (savedInstanceState == null) {
            val passedModel: MagicItemActivityViewModel? = intent.getParcelableExtra("magicItemViewModel")
            passedModel?.let {
                viewModel.magicItemCount = it.magicItemCount
                viewModel.setCoinMagicItemResult(it.coinMagicItemResult, it.remainingMagicItemCount)
                viewModel.buyAsGift = it.buyAsGift
                viewModel.giftStr = it.giftStr
            }
            // Runs after the copy, so a gift step forces "1" even when the passed model said
            // otherwise.
            if (mode == MagicItemActivityMode.BUY_FOR_USER) {
                viewModel.buyAsGift = "1"
            }
        }

        binding.magicItemWrap.setOnClickListener(MagicItemActivityClickListener(this, 0))
        // Indices 0 and 1 go with the two Ref holders; the listeners stay for the activity's
        // lifetime.
        binding.primaryBtn.setOnClickListener(ActivityClickListener(0, primaryAction))
        binding.secondaryBtn.setOnClickListener(ActivityClickListener(1, secondaryAction))

        // After recreation the fragment manager has already restored the step fragment, so only
        // the buttons are rebuilt; a second replace would recreate it.
        showMode(mode, savedInstanceState == null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the step is saved; the other fields come back from the intent and the model
        // survives on its own.
        outState.putSerializable(SAVED_MODE, mode)
    }

    private fun showMode(newMode: MagicItemActivityMode, replaceFragment: Boolean) {
        mode = newMode
        if (replaceFragment) {
            // The fragment is tagged with the step name. commitAllowingStateLoss lets a step
            // change from a late network answer go through after onSaveInstanceState, where a
            // plain commit throws IllegalStateException.
            supportFragmentManager.beginTransaction()
                .replace(R.id.magicItemActivityModeFragment, createModeFragment(newMode), newMode.name)
                .commitAllowingStateLoss()
        }
        updateButtons()
    }

    /**
     * The when has no else, so a new MagicItemActivityMode value fails to compile until it is
     * mapped here and in updateButtons.
     */
    private fun createModeFragment(mode: MagicItemActivityMode): Fragment {
        return when (mode) {
            MagicItemActivityMode.BUY, MagicItemActivityMode.BUY_FOR_USER -> MagicItemBuyFragment.newInstance(magicItem)
            MagicItemActivityMode.BUY_SUCCESS -> MagicItemBuySuccessFragment.newInstance(magicItem)
            MagicItemActivityMode.USE_COIN -> MagicItemUseCoinFragment.newInstance(magicItem)
            MagicItemActivityMode.BUY_AND_USE -> MagicItemBuyAndUseFragment.newInstance(magicItem)
            MagicItemActivityMode.HOW_TO_USE -> MagicItemHowToUseFragment.newInstance(magicItem)
            MagicItemActivityMode.USE_SUCCESS -> MagicItemUseSuccessFragment.newInstance(magicItem)
            // Drop and use show the item with the question as title.
            MagicItemActivityMode.DROP, MagicItemActivityMode.USE -> MagicItemUseFragment.newInstance(magicItem)
        }
    }

    /**
     * Starts from "ok" and "later" labels and lets each step override them; for example USE_COIN
     * keeps the ok label and changes only the secondary to the backpack label.
     */
    private fun updateButtons() {
        val ok = getString(R.string.xd_general_ok)
        val later = getString(R.string.xd_redeem_store_purchase_alert_btn_later)
        var primaryText: String = ok
        var secondaryText: String? = later
        when (mode) {
            MagicItemActivityMode.BUY, MagicItemActivityMode.BUY_FOR_USER -> {
                primaryAction.element = MagicItemActivityInvoker(this, 0)
                secondaryAction.element = MagicItemActivityInvoker(this, 6)
            }
            MagicItemActivityMode.BUY_AND_USE -> {
                primaryAction.element = MagicItemActivityInvoker(this, 3)
                secondaryAction.element = MagicItemActivityInvoker(this, 6)
            }
            MagicItemActivityMode.BUY_SUCCESS -> {
                primaryText = getString(R.string.xd_redeem_store_purchase_alert_btn_use)
                secondaryText = getString(R.string.xd_redeem_store_purchase_alert_btn_backpack)
                primaryAction.element = MagicItemActivityInvoker(this, 1)
                secondaryAction.element = MagicItemActivityInvoker(this, 7)
            }
            MagicItemActivityMode.USE_COIN -> {
                secondaryText = getString(R.string.xd_redeem_store_purchase_alert_btn_backpack)
                primaryAction.element = MagicItemActivityInvoker(this, 4)
                secondaryAction.element = MagicItemActivityInvoker(this, 8)
            }
            MagicItemActivityMode.DROP -> {
                primaryAction.element = MagicItemActivityInvoker(this, 2)
                secondaryAction.element = MagicItemActivityInvoker(this, 6)
            }
            MagicItemActivityMode.HOW_TO_USE -> {
                // A null secondary label hides that button below.
                secondaryText = null
                primaryAction.element = MagicItemActivityInvoker(this, 4)
                secondaryAction.element = null
            }
            MagicItemActivityMode.USE -> {
                primaryText = getString(R.string.xd_redeem_store_purchase_alert_btn_use)
                primaryAction.element = MagicItemActivityInvoker(this, 5)
                secondaryAction.element = MagicItemActivityInvoker(this, 6)
            }
            MagicItemActivityMode.USE_SUCCESS -> {
                secondaryText = null
                // This step's primary action is built from its own Ref instead of an invoker.
                primaryAction.element = ThunkDispatcher0(this, primaryActionForUseSuccess(), 0)
                secondaryAction.element = null
            }
        }
        binding.primaryBtn.text = primaryText
        // GONE keeps the hidden button from taking space; its old text is left as it was.
        binding.secondaryBtn.visibility = if (secondaryText == null) View.GONE else View.VISIBLE
        secondaryText?.let { binding.secondaryBtn.text = it }
    }

    /** After a use the button closes this screen and the list that opened it. */
    private fun primaryActionForUseSuccess(): Ref.ObjectRef<Function0<Any?>> {
        val ref = Ref.ObjectRef<Function0<Any?>>()
        // The block ends in Unit to fit Function0<Any?>.
        ref.element = { finishWithPopMsg(true); Unit }
        return ref
    }

    private fun isIapMagicItem(): Boolean = BillingUtilities.isIapSkuSupported(magicItem.sku)

    /**
     * Counts below 1 are sent as "1": a model count of 3 gives "3", 0 or -2 gives "1". Drop and
     * use pass 1 explicitly.
     */
    private fun createAction(count: Int = viewModel.magicItemCount): TMagicItemAction {
        val action = TMagicItemAction()
        action.magicItemId = magicItem.id
        action.magicItemCount = count.coerceAtLeast(1).toString()
        return action
    }

    /**
     * The log id is derived from the event name, the item and the model; cancel logs pass no
     * action.
     */
    private fun triggerLog(eventName: String, action: String? = null) {
        ABTestManager.addGeneralLog_MagicItem(this, eventName, null, null, null,
            MagicUtil.getLogFrom(componentName), MagicUtil.getLogId(eventName, magicItem, viewModel), action, null)
    }

    /**
     * Undoes what the request started (flag, wait dialog), logs a gift failure or a backpack
     * entry, then lets ToastErrorListener show the error and decide the return value.
     */
    private fun getErrorListener(logSendGift: Boolean): Response.ErrorListener {
        return object : ToastErrorListener(this) {
            override fun handleErrorResponse(error: VolleyError?): Boolean {
                isRequestRunning = false
                AppUtil.closeWaitDialog()
                if (logSendGift) logSendGiftIfNeeded(true, this@MagicItemActivity)
                else logCheckBackpackIfNeeded(true, this@MagicItemActivity)
                return super.handleErrorResponse(error)
            }
        }
    }

    private fun buyWithCoins(thenUse: Boolean) {
        if (isRequestRunning) return
        // Checked before the flag is set, so a failed coin check leaves no request pending.
        if (!MagicUtil.hasEnoughCoins(this, magicItem, viewModel.magicItemCount)) {
            MagicUtil.showAlertDialog(this, getString(R.string.xd_redeem_store_not_enough_coins))
            return
        }
        isRequestRunning = true
        AppUtil.showWaitDialog(this)
        // Buy and use buys only one: with a model count of 5, BUY sends 5 while BUY_AND_USE sends
        // 1.
        val action = createAction(if (thenUse) 1 else viewModel.magicItemCount)
        if (thenUse) action.tid = tid
        TPhoneService.newInstance(TAG).buyMagicItems(
            Response.Listener<TStatusWrapper> { response -> onBuyMagicItemsSuccess(this, thenUse, response) },
            getErrorListener(mode == MagicItemActivityMode.BUY_FOR_USER),
            action)
    }

    /**
     * Unlike coin buys this sets no flag or wait dialog; on completion it passes a null response,
     * which onBuyMagicItemsSuccess does not read.
     */
    private fun buyWithIap(thenUse: Boolean) {
        // Billing answers through the app's billing client; no product details, no purchase.
        val productDetails = BillingUtilities.getProductDetails(application, magicItem.sku)
        // Without product details no billing flow is started and the user gets an alert instead.
        if (productDetails == null) {
            MagicUtil.showAlertDialog(this, getString(R.string.error_system_not_support_temp))
            return
        }
        (application as App).billingClientLifecycle.launchIapBillingFlow(
            productDetails,
            { _ ->
                triggerLog("magic_card_buy", "complete_system_buy")
                onBuyMagicItemsSuccess(this, thenUse, null)
                Unit
            },
            { _ ->
                triggerLog("magic_card_buy", "cancel_system_buy")
                Unit
            })
    }

    private fun sendGiftToUser() {
        // With no target member, nothing is sent and the screen stays on its step.
        val targetUid = uid ?: return
        isRequestRunning = true
        AppUtil.showWaitDialog(this)
        TPhoneService.newInstance(TAG).sendGift(
            Response.Listener<TStatusWrapper> { response ->
                isRequestRunning = false
                AppUtil.closeWaitDialog()
                triggerLog("magic_card_buy", "send_gift")
                // The server's status message is preferred; the default gift-success text is used
                // when it is missing.
                MagicUtil.showAlertDialog(this,
                    response?.status?.message ?: getString(R.string.xd_redeem_store_purchase_alert_title_gift_success),
                    getString(R.string.xd_general_ok), MagicItemCallback(this, 2),
                    null, null, R.drawable.icon_gift, true)
            },
            getErrorListener(true),
            magicItem.id,
            targetUid)
    }

    /**
     * The done message is sticky, so a list that subscribes after this finish still gets it; the
     * pop message is posted only after a use. The result is set before finish so the caller sees
     * RESULT_OK.
     */
    private fun finishWithPopMsg(isUse: Boolean) {
        EventBus.getDefault().postSticky(TMagicItemAction.MagicItemActionDoneMsg(TAG))
        if (isUse) {
            EventBus.getDefault().post(TMagicItemAction.MagicItemActionPopMsg(TAG))
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        @JvmField
        val TAG: String = MagicItemActivity::class.java.simpleName
        private const val SAVED_MODE = "SAVED_MODE"

        /* ---- Dialog buttons and responses (MagicItemCallback). ---- */

        @JvmStatic
        fun finishAndPostUsePopMsg(activity: MagicItemActivity) {
            activity.finishWithPopMsg(true)
        }

        @JvmStatic
        fun finishAndPostPopMsg(activity: MagicItemActivity) {
            activity.finishWithPopMsg(false)
        }

        @JvmStatic
        fun onDropMagicItemsSuccess(activity: MagicItemActivity, response: TStatusWrapper?) {
            // Clears the request state first so later actions are not blocked.
            activity.isRequestRunning = false
            AppUtil.closeWaitDialog()
            activity.triggerLog("magic_card_drop", "drop_success")
            MagicUtil.showAlertDialog(activity,
                response?.status?.message ?: activity.getString(R.string.xd_general_success),
                activity.getString(R.string.xd_general_ok), MagicItemCallback(activity, 2),
                null, null, null, true)
        }

        @JvmStatic
        fun onUseMagicItemsSuccess(activity: MagicItemActivity, response: TMagicItemUseWrapper?) {
            activity.isRequestRunning = false
            AppUtil.closeWaitDialog()
            // A null body ends the request without a log or a step change.
            if (response == null) return
            activity.triggerLog("magic_card_use", "use_success")
            // A coin item reports its draw; other items show the used step.
            val result = response.coinMagicItemResult?.toIntOrNull()
            if (result != null) {
                activity.viewModel.setCoinMagicItemResult(result, response.remainingCoinMagicItem?.toIntOrNull() ?: 0)
                activity.showMode(MagicItemActivityMode.USE_COIN, true)
            } else {
                activity.showMode(MagicItemActivityMode.USE_SUCCESS, true)
            }
            // Posted even though the screen stays open, so the lists behind it reload their
            // counts.
            EventBus.getDefault().postSticky(TMagicItemAction.MagicItemActionDoneMsg(TAG))
        }

        /**
         * The buy request (or the billing flow) succeeded. Buy and use goes on with the use at
         * once; a gift is sent to its member; a plain buy shows the bought step.
         */
        @JvmStatic
        fun onBuyMagicItemsSuccess(activity: MagicItemActivity, thenUse: Boolean, response: TStatusWrapper?) {
            activity.isRequestRunning = false
            AppUtil.closeWaitDialog()
            activity.triggerLog("magic_card_buy", "buy_success")
            // Posted before the branch, so lists reload even if a follow-up gift or use fails.
            EventBus.getDefault().postSticky(TMagicItemAction.MagicItemActionDoneMsg(TAG))
            when {
                // useItem checks isRequestRunning, which was cleared above, so the use request
                // goes out.
                thenUse -> useItem(activity)
                // && binds tighter than ||: this is a gift step, or a model marked as gift with a
                // known uid.
                activity.mode == MagicItemActivityMode.BUY_FOR_USER || activity.viewModel.buyAsGift == "1" && activity.uid != null ->
                    activity.sendGiftToUser()
                else -> activity.showMode(MagicItemActivityMode.BUY_SUCCESS, true)
            }
        }

        /* ---- Buttons (ActivityClickListener, MagicItemActivityClickListener, ThunkDispatcher0). ---- */

        @JvmStatic
        fun onRefClick(ref: Ref.ObjectRef<*>, view: View?) {
            (ref.element as? Function0<*>)?.invoke()
        }

        @JvmStatic
        fun onRefSecondaryClick(ref: Ref.ObjectRef<*>, view: View?) {
            (ref.element as? Function0<*>)?.invoke()
        }

        @JvmStatic
        fun onRefAction(activity: MagicItemActivity, ref: Ref.ObjectRef<*>): Any? {
            // A tap arriving while the activity finishes starts nothing.
            if (activity.isFinishing) return Unit
            // An empty Ref or a non-function element yields Unit.
            return (ref.element as? Function0<*>)?.invoke() ?: Unit
        }

        @JvmStatic
        fun hideKeyboardOnClick(activity: MagicItemActivity, view: View?) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(activity.binding.root.windowToken, 0)
            activity.currentFocus?.clearFocus()
        }

        @JvmStatic
        fun cancelAndFinish(activity: MagicItemActivity, view: View?) {
            activity.triggerLog("magic_card_cancel")
            activity.finish()
        }

        /* ---- Step actions (MagicItemActivityInvoker). ---- */

        /** Buy step: a gift to a member is confirmed first, any other buy goes straight on. */
        @JvmStatic
        fun confirmGiftOrPurchase(activity: MagicItemActivity): Any {
            // The dialog's OK button buys; the later button has no callback.
            if (activity.mode == MagicItemActivityMode.BUY_FOR_USER && activity.username != null) {
                MagicUtil.showAlertDialog(activity,
                    activity.getString(R.string.xd_redeem_store_purchase_alert_title_confirm_gift,
                        activity.magicItem.name ?: "", activity.username),
                    activity.getString(R.string.xd_general_ok),
                    NWDialog.OnButtonClicked { buyOrPurchaseIap(activity) },
                    activity.getString(R.string.xd_redeem_store_purchase_alert_btn_later),
                    null, R.drawable.icon_gift)
                return Unit
            }
            return buyOrPurchaseIap(activity)
        }

        /** Bought step: use the item now, or buy again when none is left to use. */
        @JvmStatic
        fun useAgainOrBuy(activity: MagicItemActivity): Any {
            // A candy pack goes to HOW_TO_USE; with items left (count 2, say) the backpack opens
            // on this item with giftStr and the screen closes; with none it returns to BUY.
            if (MagicUtil.isCandyPack(activity.magicItem)) {
                activity.showMode(MagicItemActivityMode.HOW_TO_USE, true)
            } else if (activity.viewModel.magicItemCount > 0) {
                NaviManager.viewMagicMyItems(activity, activity.magicItem.id, activity.viewModel.giftStr)
                activity.finish()
            } else {
                activity.showMode(MagicItemActivityMode.BUY, true)
            }
            return Unit
        }

        @JvmStatic
        fun dropAndLog(activity: MagicItemActivity): Any {
            // Drops one item; the error listener logs a backpack entry rather than a gift failure.
            if (activity.isRequestRunning) return Unit
            activity.triggerLog("magic_card_drop", "confirm_drop")
            activity.isRequestRunning = true
            AppUtil.showWaitDialog(activity)
            TPhoneService.newInstance(TAG).dropMagicItems(Response.Listener<TStatusWrapper> { response -> onDropMagicItemsSuccess(activity, response) }, activity.getErrorListener(false), activity.createAction(1))
            return Unit
        }

        /** IAP items go through billing, every other item is paid with coins. */
        @JvmStatic
        fun buyOrPurchaseIap(activity: MagicItemActivity): Any {
            // Only the BUY_AND_USE step uses after buying; a gift buy passes false.
            val thenUse = activity.mode == MagicItemActivityMode.BUY_AND_USE
            activity.triggerLog("magic_card_buy", "confirm_buy")
            if (activity.isIapMagicItem()) activity.buyWithIap(thenUse) else activity.buyWithCoins(thenUse)
            return Unit
        }

        @JvmStatic
        fun finishAndLogConfirm(activity: MagicItemActivity): Any {
            activity.triggerLog("magic_card_use", "confirm")
            activity.finishWithPopMsg(false)
            return Unit
        }

        @JvmStatic
        fun useItem(activity: MagicItemActivity): Any {
            // Uses one item on the thread in tid; the answer goes to onUseMagicItemsSuccess.
            if (activity.isRequestRunning) return Unit
            activity.isRequestRunning = true
            AppUtil.showWaitDialog(activity)
            val action = activity.createAction(1)
            action.tid = activity.tid
            TPhoneService.newInstance(TAG).useMagicItem(Response.Listener<TMagicItemUseWrapper> { response -> onUseMagicItemsSuccess(activity, response) }, activity.getErrorListener(false), action)
            return Unit
        }

        @JvmStatic
        fun cancelFromSecondary(activity: MagicItemActivity): Any {
            activity.triggerLog("magic_card_cancel")
            activity.finish()
            return Unit
        }

        @JvmStatic
        fun openBackpack(activity: MagicItemActivity): Any {
            // Logs a backpack entry, opens the backpack, then finishes with only the done message.
            logCheckBackpackIfNeeded(true, activity)
            NaviManager.viewMagicMyItems(activity)
            activity.finishWithPopMsg(false)
            return Unit
        }

        @JvmStatic
        fun openCoinTransactions(activity: MagicItemActivity): Any {
            // Finishes without EventBus messages or a result.
            NaviManager.viewCoinsHistory(activity)
            activity.finish()
            return Unit
        }

        /* ---- Logs of the error listener (ErrorListenerInvoker). ---- */

        @JvmStatic
        fun logSendGiftIfNeeded(flag: Boolean, activity: MagicItemActivity): Any {
            // With false nothing is logged; the return value is always Unit.
            if (flag) activity.triggerLog("magic_card_buy", "send_gift_fail")
            return Unit
        }

        @JvmStatic
        fun logCheckBackpackIfNeeded(flag: Boolean, activity: MagicItemActivity): Any {
            if (flag) ABTestManager.addGeneralLog_Backpack(activity, "backpack_entry", null)
            return Unit
        }
    }
}
