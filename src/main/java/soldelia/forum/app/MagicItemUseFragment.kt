/*
 * Builds the header for using a magic item: a title made from the activity-scoped view model's
 * giftStr and the item's name, plus the item's picture loaded with Glide. The item comes from the
 * fragment arguments read in onCreate. initData fills both views from onViewCreated, so the item
 * must already be set by then. The MagicItemActivityViewModel instance is shared with the host
 * activity, which is where giftStr comes from.
 */
package soldelia.forum.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.activityViewModels

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import kotlin.jvm.JvmStatic

import soldelia.forum.app.common.AppFragment
import soldelia.forum.dto.MagicItemActivityViewModel
import soldelia.forum.dto.TMagicItem
import soldelia.forum.util.AppUtil

class MagicItemUseFragment : AppFragment() {
    private lateinit var magicItem: TMagicItem
    private lateinit var useImg: ImageView
    private lateinit var useTitle: TextView
    private lateinit var magicItemActivityViewModel: MagicItemActivityViewModel

    private fun initData(view: View) {
        // View model shared with the hosting activity
        val activityViewModel: MagicItemActivityViewModel by activityViewModels()
        // The delegate is resolved on this read and yields the host activity's instance rather
        // than a fragment-scoped one.
        magicItemActivityViewModel = activityViewModel

        useTitle = view.findViewById(R.id.useTitle)
        useImg = view.findViewById(R.id.useImg)

        // Both updaters read magicItem, so they rely on onCreate having found the argument.
        updateUseTitle()
        updateUseImg()
    }

    private fun updateUseImg() {
        val context = context
        // The load is skipped when context is null, which happens once the fragment is detached;
        // RESOURCE caches only the decoded, transformed image on disk, not the original data.
        context?.let { _context ->
            Glide.with(_context).load(magicItem.pic).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(useImg)
        }
    }

    private fun updateUseTitle() {
        val giftStr = magicItemActivityViewModel.giftStr
        // Every occurrence of a space followed by the name becomes a line break followed by the
        // name. For example, giftStr "Use Potion" with name "Potion" gives "Use\nPotion". If the
        // name is absent, the string is unchanged.
        var titleStr = giftStr.replace(" " + magicItem.name, "\n" + magicItem.name)
        // When AppUtil.isValidStr rejects the result, the title falls back to a string resource
        // formatted with the item name.
        if (!AppUtil.isValidStr(titleStr)) {
            titleStr = getString(R.string.xd_redeem_store_purchase_alert_title_confirm_use, magicItem.name)
        }

        useTitle.text = titleStr
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The !! throws if the key is missing; newInstance always supplies it.
            magicItem = it.getParcelable<TMagicItem>("magicItem")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_magic_item_use, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData(view)
    }

    companion object {
        /**
         * The class's simple name, for use as a tag for this fragment.
         */
        val TAG: String = MagicItemUseFragment::class.java.simpleName
        /**
         * Use this factory method to create a new instance of
         * a fragment using the provided parameters.
         *
         * @param magicItem the item passed in the fragment arguments.
         * @return A new instance of fragment MagicItemUseFragment.
         */
        @JvmStatic
        fun newInstance(magicItem: TMagicItem): MagicItemUseFragment =
                MagicItemUseFragment().apply {
                    // This key must match the one read back in onCreate.
                    arguments = Bundle().apply {
                        putParcelable("magicItem", magicItem)
                    }
                }
    }
}
