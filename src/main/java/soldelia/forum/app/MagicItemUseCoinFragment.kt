/*
 * Shows the coin result of using a magic item. The item arrives through the fragment arguments,
 * and once the view exists the fragment reads the coin count from the activity-scoped
 * MagicItemActivityViewModel and writes it into the layout. The lifecycle gives the needed order:
 * onCreate reads the arguments, onCreateView inflates the layout, then onViewCreated binds the
 * views and renders the count.
 */
package soldelia.forum.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.activityViewModels

import kotlin.jvm.JvmStatic

import soldelia.forum.app.common.AppFragment
import soldelia.forum.dto.MagicItemActivityViewModel
import soldelia.forum.dto.TMagicItem

class MagicItemUseCoinFragment : AppFragment() {
    /**
     * Set in onCreate from the "magicItem" argument; it stays uninitialized when the fragment has
     * no arguments.
     */
    private lateinit var magicItem: TMagicItem
    private lateinit var coinMagicItemResultWrap: LinearLayout
    private lateinit var coinMagicItemResult: TextView
    /**
     * Assigned in initData, so reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var magicItemActivityViewModel: MagicItemActivityViewModel

    private fun getCoinMagicItemResult(): Int {
        return magicItemActivityViewModel.coinMagicItemResult
    }

    private fun initData(view: View) {
        // View model shared with the hosting activity
        val activityViewModel: MagicItemActivityViewModel by activityViewModels()
        // The delegate resolves on this first read and returns the instance scoped to the host
        // activity, so values the activity or sibling fragments stored there are visible here.
        magicItemActivityViewModel = activityViewModel

        coinMagicItemResultWrap = view.findViewById(R.id.coinMagicItemResultWrap)
        coinMagicItemResult = view.findViewById(R.id.coinMagicItemResult)

        // Must run after both findViewById calls, since it writes to those views.
        updateCoinMagicItemResult()
    }

    private fun updateCoinMagicItemResult() {
        val coinResult = getCoinMagicItemResult()
        // Only a positive count reveals the wrapper; for zero or below its visibility stays as the
        // layout sets it. For example, 5 shows the wrapper with "5", while 0 leaves the wrapper
        // alone but still sets the text to "0".
        if (coinResult > 0) {
            coinMagicItemResultWrap.visibility = View.VISIBLE
        }
        coinMagicItemResult.text = coinResult.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The !! throws if the bundle lacks the key; newInstance always stores it.
            magicItem = it.getParcelable<TMagicItem>("magicItem")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_magic_item_use_coin_magic_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData(view)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param magicItem the item passed in the fragment arguments.
         * @return A new instance of fragment MagicItemUseCoinFragment.
         */
        @JvmStatic
        fun newInstance(magicItem: TMagicItem): MagicItemUseCoinFragment =
            MagicItemUseCoinFragment().apply {
                // This key must match the one read back in onCreate.
                arguments = Bundle().apply {
                    putParcelable("magicItem", magicItem)
                }
            }
    }
}
