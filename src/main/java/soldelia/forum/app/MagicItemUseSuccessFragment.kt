/*
 * Shows the success message for a used magic item, using the item passed in the arguments and a
 * gift string from the activity-scoped view model. newInstance packs the item into the arguments,
 * and onCreate reads it back. After that, onViewCreated binds the text view and fills it. The text
 * is replaced only when MagicUtil.isDiscussPlusGiftCard accepts the item; for other items the
 * layout's own text stays.
 */
package soldelia.forum.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.activityViewModels

import kotlin.jvm.JvmStatic

import soldelia.forum.app.common.AppFragment
import soldelia.forum.dto.MagicItemActivityViewModel
import soldelia.forum.dto.TMagicItem
import soldelia.forum.util.AppUtil
import soldelia.forum.util.MagicUtil

class MagicItemUseSuccessFragment : AppFragment() {
    /**
     * Set in onCreate from the arguments, so the fragment must be built through newInstance before
     * its view is created.
     */
    private lateinit var magicItem: TMagicItem
    private lateinit var magicItemActivityViewModel: MagicItemActivityViewModel
    private lateinit var useSuccessText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The !! makes a missing "magicItem" entry fail at creation instead of later in
            // updateUseSuccessText.
            magicItem = it.getParcelable<TMagicItem>("magicItem")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_magic_item_use_success, container, false)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData(view)
    }

    private fun initData(rootView: View) {
        // Shared with the hosting activity
        val viewModel: MagicItemActivityViewModel by activityViewModels()
        magicItemActivityViewModel = viewModel
        useSuccessText = rootView.findViewById(R.id.useSuccessText)
        // Runs last because it reads both the view model and the text view bound just above.
        updateUseSuccessText()
    }

    private fun updateUseSuccessText() {
        if (MagicUtil.isDiscussPlusGiftCard(magicItem)) {
            val giftStr = magicItemActivityViewModel.giftStr
            // A giftStr that passes AppUtil.isValidStr wins; otherwise the fixed discuss-plus
            // success string resource is shown.
            useSuccessText.text =
                if (AppUtil.isValidStr(giftStr)) giftStr
                else getString(R.string.xd_redeem_store_purchase_alert_title_use_success_discuss_plus)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(magicItem: TMagicItem) =
            MagicItemUseSuccessFragment().apply {
                // Arguments are kept across fragment re-creation, so the item is read back in
                // onCreate under the same key.
                arguments = Bundle().apply {
                    putParcelable("magicItem", magicItem)
                }
            }
    }
}
