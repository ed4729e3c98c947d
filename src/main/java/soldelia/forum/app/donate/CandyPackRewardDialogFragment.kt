/*
 * Shows a reward dialog in one of two modes: a sent mode built from a post and a candy pack, and a
 * received mode built from push text, a user message and a url. One of the two newInstance
 * factories fills the fragment arguments. onCreate reads those arguments into fields and derives
 * showReceiveUi. onCreateView binds the views, then runs the update helpers, and each helper reads
 * that flag to pick the animation, texts and buttons. The helpers touch lateinit views, so they
 * must run only after the binding step.
 */
package soldelia.forum.app.donate

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.airbnb.lottie.LottieAnimationView
import de.greenrobot.event.EventBus
import soldelia.forum.ab_test.AB_GeneralLog
import soldelia.forum.app.R
import soldelia.forum.app.databinding.FragmentCandyPackRewardDialogBinding
import soldelia.forum.dto.TMagicItem
import soldelia.forum.dto.TPost
import soldelia.forum.navigation.NaviManager
import soldelia.forum.util.AppUtil
import soldelia.forum.util.FeatureManager
import soldelia.forum.util.user.UserManager

/**
 * Dialog shown after a candy pack has been sent or received
 */
class CandyPackRewardDialogFragment : DialogFragment() {
    private val TAG = "CandyPacksDialogFragment"

    private var post: TPost? = null
    private var candyPack: TMagicItem? = null
    /**
     * Set once in onCreate and true only when both pushContent and url are valid strings, so a
     * dialog from the post-and-pack factory always shows the sent UI.
     */
    private var showReceiveUi = false
    /**
     * These three default to empty, so keys absent from the arguments leave them empty rather than
     * null.
     */
    private var pushContent = ""
    private var userMsg = ""
    private var url = ""

    private lateinit var candyDialogAnimationView: LottieAnimationView
    private lateinit var candyDialogTitle: TextView
    private lateinit var candyDialogDesc: TextView
    private lateinit var candyDialogPriBtn: AppCompatButton
    private lateinit var candyDialogSecBtn: AppCompatButton

    private var _binding: FragmentCandyPackRewardDialogBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    private fun updateCandyDialogAnimationView() {
        candyDialogAnimationView.setAnimation(if (showReceiveUi) R.raw.candy_received_lottie else R.raw.candy_sent_lottie)
    }

    private fun updateCandyDialogTitle() {
        val txt = if (showReceiveUi) {
            pushContent
        } else {
            // Fills the title template with the pack name, then the author's username. A missing
            // pack or author becomes an empty string instead of the text "null".
            candyDialogTitle.resources.getString(R.string.xd_donate_system_candy_dialog_reward_sent_title).format(candyPack?.name ?: "", post?.author?.username ?: "")
        }
        candyDialogTitle.text = txt
    }

    private fun updateCandyDialogDesc() {
        // Outside received mode, or without a valid message, the description is GONE, so it takes
        // no layout space at all.
        if (showReceiveUi && AppUtil.isValidStr(userMsg)) {
            candyDialogDesc.text = userMsg
            candyDialogDesc.visibility = View.VISIBLE
        } else {
            candyDialogDesc.visibility = View.GONE
        }
    }

    private fun updateCandyDialogBtn(
        btn: AppCompatButton,
        strId: Int,
        colorId: Int,
        action: () -> Unit,
        dismissAfterClick: Boolean = true
    ) {
        btn.text = btn.resources.getString(strId)
        btn.textSize = 15f
        btn.backgroundTintList = AppCompatResources.getColorStateList(btn.context, colorId)
        // The action runs first. The dialog is dismissed only when dismissAfterClick is true; with
        // false, the dialog stays open after the click.
        btn.setOnClickListener {
            action.invoke()
            if (dismissAfterClick) {
                dismiss()
            }
        }
        // Set to visible on every call, so a button that starts hidden is revealed once it is
        // configured.
        btn.visibility = View.VISIBLE
    }

    /**
     * Primary button:
     * 1. Received -> go candy dashboard
     * 2. Otherwise -> no action
     * The dialog is dismissed after the click only when the user is valid for the action.
     */
    private fun updateCandyDialogPriBtn() {
        // These defaults give a plain OK button whose action does nothing. Its click can only
        // close the dialog.
        var strId = R.string.xd_general_ok
        var colorId = R.color.app_orange
        var action = {}

        // Both conditions are needed. For example, received mode with the "candy" feature off
        // still gets the orange OK button.
        if (FeatureManager.shouldFeatureOn(context, "candy") && showReceiveUi) {
            strId = R.string.xd_donate_system_candy_dialog_reward_received_btn_candy
            colorId = R.color.candy_pri
            action = {
                CandyUtil.toCandyDashboard(context)
            }
        }

        // The user-validity check becomes dismissAfterClick, so for a user who is not valid the
        // dialog stays open after the click.
        updateCandyDialogBtn(candyDialogPriBtn, strId, colorId, action, UserManager.isValidUserForAction())
    }

    /**
     * Only show button when user receives candy; it opens the url with the notification center GA category
     */
    private fun updateCandyDialogSecBtn() {
        var strId = R.string.xd_donate_system_candy_dialog_reward_received_btn_post
        var colorId = R.color.app_orange
        // Each click builds a fresh Bundle that tags the traffic reference as notification center,
        // then hands the stored url to NaviManager.
        var action: () -> Unit = {
            val secBtnBundle = Bundle()
            secBtnBundle.putString("BUNDLE_KEY_AB_TR_REF", AB_GeneralLog.VALUE_TR_REF_NOTIFICATION_CENTER)
            NaviManager.handleUrl(
                activity,
                url,
                secBtnBundle,
                false,
                candyDialogSecBtn.resources.getString(R.string.xd_ga_notification_center),
                null
            )
        }

        // In sent mode the button is only hidden, and no text or listener is set on it.
        if (!showReceiveUi) {
            candyDialogSecBtn.visibility = View.GONE
        } else {
            updateCandyDialogBtn(candyDialogSecBtn, strId, colorId, action)
        }
    }

    companion object {
        fun newInstance(post: TPost?, candyPack: TMagicItem): CandyPackRewardDialogFragment {
            val fragment = CandyPackRewardDialogFragment()
            val args = Bundle()
            // The post goes in as Serializable and the pack as Parcelable. onCreate reads them
            // back with the matching getters.
            args.putSerializable("post", post)
            args.putParcelable("candyPack", candyPack)
            fragment.arguments = args
            return fragment
        }

        fun newInstance(pushContent: String, userMsg: String, url: String): CandyPackRewardDialogFragment {
            val fragment = CandyPackRewardDialogFragment()
            // If pushContent or url is empty, onCreate falls back to sent mode with a null post
            // and pack, and the title is formatted with blank names.
            val args = bundleOf("pushContent" to pushContent, "userMsg" to userMsg)
            args.putString("url", url)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let { bundle ->
            post = bundle.getSerializable("post") as TPost?
            candyPack = bundle.getParcelable("candyPack")
            pushContent = bundle.getString("pushContent") ?: ""
            userMsg = bundle.getString("userMsg") ?: ""
            url = bundle.getString("url") ?: ""
            // For example, pushContent "You got candy" with url "" gives false, so the sent
            // animation and title are used.
            showReceiveUi = AppUtil.isValidStr(pushContent) && AppUtil.isValidStr(url)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment returns the root, and the dialog attaches
        // it.
        _binding = FragmentCandyPackRewardDialogBinding.inflate(inflater, container, false)
        val view: View = binding.root

        /* BIND views */
        candyDialogAnimationView = view.findViewById(R.id.candyDialogAnimationView)
        candyDialogTitle = view.findViewById(R.id.candyDialogTitle)
        candyDialogDesc = view.findViewById(R.id.candyDialogDesc)
        candyDialogPriBtn = view.findViewById(R.id.candyDialogPriBtn)
        candyDialogSecBtn = view.findViewById(R.id.candyDialogSecBtn)

        /* UPDATE views by flag */
        updateCandyDialogAnimationView()
        updateCandyDialogTitle()
        updateCandyDialogDesc()
        updateCandyDialogPriBtn()
        updateCandyDialogSecBtn()

        /* Set transparent background for dialog */
        val dialog: Dialog? = dialog
        // The window background is made transparent so only the layout's own shapes show. The
        // dialog is null when the fragment is not shown as a dialog, so this step is then skipped.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return view
    }

    override fun onDestroyView() {
        // Ask the candy rewards widget to refresh
        EventBus.getDefault().post(PostCandyRewardsFragment.Companion.RefreshCandyRewardsAction())
        // Cleared so the binding is not held after the view is destroyed; from here on, the
        // binding getter throws.
        _binding = null
        super.onDestroyView()
    }
}
