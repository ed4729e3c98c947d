/*
 * Shows a non-cancelable subscription promotion dialog that only appears when every gate in the
 * companion passes. `canShowDialog` combines three checks: app readiness (a feature flag and not a
 * Huawei AppGallery install), user eligibility (logged in, not subscribed, and design B or C
 * applies), and an elapsed cooldown. Creating the fragment stamps the cooldown timestamp. Later,
 * the view lifecycle picks design B over C, swaps the image to match, and routes taps to
 * navigation, dismissal and logging tagged with that design.
 */
package soldelia.forum.app

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.navigation.NaviManager
import soldelia.forum.util.ConfigSettingManager
import soldelia.forum.util.FeatureManager
import soldelia.forum.util.MyInfoManager
import soldelia.forum.util.NWUuidManager
import soldelia.forum.util.datastore.DataStoreManager
import soldelia.forum.util.user.UserManager

class DiscussPlusPromoteDialog : DialogFragment() {

    private val KEY_HAS_FREE_TRIAL_SKUS = "hasFreeTrialSkus"
    private var hasFreeTrialSkus: Boolean = false
    /**
     * Keeps its initial value when neither design applies, so the layout's own image stays and no
     * image is swapped.
     */
    private var design: String = ""

    companion object {

        // Unix time in seconds
        private val currentTimestamp: Long
            get() = System.currentTimeMillis() / 1000

        private val cooldown: Long
            get() = DataStoreManager.getIapPromoteDialogTimestamp()

        private fun isIapSubscribedBefore(context: Context) = MyInfoManager.getInstance(context).isIapSubscribedBefore
        private fun isIapSubscribed(context: Context) = MyInfoManager.getInstance(context).isIapSubscribed
        private fun isIapPaid(context: Context) = MyInfoManager.getInstance(context).isIapPaid
        /**
         * Needs both the caller's free-trial flag and the user-level permission.
         */
        private fun showDesignB(hasFreeTrialSkus: Boolean): Boolean {
            return hasFreeTrialSkus && UserManager.allowIapFreeTrial
        }

        /**
         * Covers users who subscribed before but are not currently paying.
         */
        private fun showDesignC(context: Context): Boolean {
            return isIapSubscribedBefore(context) && !isIapPaid(context)
        }

        private fun updateCooldown() {
            DataStoreManager.setIapPromoteDialogTimestamp(currentTimestamp)
        }

        /**
         * Checks eligibility for B or C in the same order that `onCreateView` uses to choose
         * between them.
         */
        fun canShowDialog(context: Context, hasFreeTrialSkus: Boolean): Boolean {
            val canShowDiscussPlusPromotionDialogByUser = UserManager.isLoggedIn()
                                                          && !isIapSubscribed(context)
                                                          && (showDesignB(hasFreeTrialSkus)
                                                              || showDesignC(context))
            return isAppReady(context) && canShowDiscussPlusPromotionDialogByUser && isCooldownReady()
        }

        fun isAppReady(context: Context): Boolean {
            return FeatureManager.shouldFeatureOn(context, "store_popup_promotion")
                   && !NWUuidManager.isInstallFromHuaweiAppGallery(context)
        }

        fun isCooldownReady(): Boolean {
            // Strict comparison: with 24 hours the threshold is 86400 seconds, so a stamp at 1000
            // passes at 87401 but not at 87400. After `resetCooldown` stores 0, the difference is
            // the whole current time.
            return (currentTimestamp - cooldown) > (ConfigSettingManager.STORE_POPUP_PROMOTION_COOLDOWN_HOURS * 60 * 60)
        }

        fun resetCooldown() {
            DataStoreManager.setIapPromoteDialogTimestamp(0)
        }
    }

    /**
     * Puts the flag in the arguments bundle rather than a field, so it is restored when the system
     * recreates the fragment.
     */
    fun newInstance(hasFreeTrialSkus: Boolean): DiscussPlusPromoteDialog {
        val args = Bundle()
        args.putBoolean(KEY_HAS_FREE_TRIAL_SKUS, hasFreeTrialSkus)
        val dialog = DiscussPlusPromoteDialog()
        dialog.arguments = args

        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back press and outside touches are ignored, so only the two buttons close the dialog.
        isCancelable = false
        this.hasFreeTrialSkus = arguments?.getBoolean(KEY_HAS_FREE_TRIAL_SKUS) ?: false
        // Runs on every creation, including recreation from saved state, so the cooldown restarts
        // even before the dialog is seen.
        updateCooldown()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // With no context, design stays unchanged.
        context?.let { context ->
            if (showDesignB(hasFreeTrialSkus)) {
                this.design = SubscriptionPromoteDesign.B.design
            } else if (showDesignC(context)) {
                this.design = SubscriptionPromoteDesign.C.design
            }
        }

        return inflater.inflate(R.layout.dialog_discuss_plus_promote, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after `onCreateView` has set the design, so the log tag includes it.
        log("store_popup_shown")

        if (design == SubscriptionPromoteDesign.B.design) {
            view.findViewById<ImageView>(R.id.dialog_discuss_plus).setImageResource(R.drawable.discuss_plus_promote_b)
        } else if (design == SubscriptionPromoteDesign.C.design) {
            view.findViewById<ImageView>(R.id.dialog_discuss_plus).setImageResource(R.drawable.discuss_plus_promote_c)
        }

        view.findViewById<ImageView>(R.id.dialog_discuss_plus)
            .setOnClickListener {
                NaviManager.viewIapSubscriptionModal(activity, design)
                dismissDialog()
                log("store_popup_click")
            }
        view.findViewById<ImageView>(R.id.dialog_close_btn)
            .setOnClickListener {
                dismissDialog()
                log("store_popup_dismiss")
            }
    }

    private fun dismissDialog() {
        // Calling `dismiss()` after state is saved throws an `IllegalStateException`, so in these
        // states the dialog is left open instead.
        if (!isAdded || isRemoving || isDetached || isStateSaved || activity?.isFinishing == true || activity?.isDestroyed == true) return

        dismiss()
    }

    private fun log(message: String) {
        // The tag is the design inserted into `promo_popup_%s`.
        ABTestManager.addGeneralLog_DiscussPlusPromoteDialog(context, message, "promo_popup_%s".format(design))
    }
}
