/*
 * Shows the how-to-use section for one magic item: a tutorial image and a title appear only when
 * MagicUtil.isCandyPack accepts the item, and both views are hidden otherwise. The item arrives as
 * a Parcelable argument set by newInstance and is read in onCreate. The views are looked up and
 * filled in onViewCreated, so the argument must be read before the view is built. The image
 * follows the dark-mode setting at the moment the view is created.
 */
package soldelia.forum.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.activityViewModels

import kotlin.jvm.JvmStatic

import soldelia.forum.app.common.AppFragment
import soldelia.forum.dto.MagicItemActivityViewModel
import soldelia.forum.dto.TMagicItem
import soldelia.forum.util.MagicUtil
import soldelia.forum.util.setting.SettingManager

/**
 * A simple [Fragment] subclass.
 */
class MagicItemHowToUseFragment : AppFragment() {
    private lateinit var magicItemActivityViewModel: MagicItemActivityViewModel

    /**
     * Set from the "magicItem" argument in onCreate and read by both update methods, so it must be
     * initialized before onViewCreated runs.
     */
    private lateinit var magicItem: TMagicItem
    private lateinit var howToUseImg: ImageView
    private lateinit var howToUseTitle: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The !! throws if the bundle holds no "magicItem" entry; newInstance always puts one
            // there.
            magicItem = it.getParcelable("magicItem")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_magic_item_how_to_use, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData(view)
    }

    private fun initData(view: View) {
        // Shared with the hosting activity
        val viewModel: MagicItemActivityViewModel by activityViewModels()
        magicItemActivityViewModel = viewModel
        howToUseImg = view.findViewById(R.id.howToUseImg)
        howToUseTitle = view.findViewById(R.id.howToUseTitle)
        updateHowToUseImg()
        updateHowToUseTitle()
    }

    private fun updateHowToUseImg() {
        if (MagicUtil.isCandyPack(magicItem)) {
            howToUseImg.setImageResource(
                if (SettingManager.darkMode) {
                    R.drawable.candy_tutorial_dark
                } else {
                    R.drawable.candy_tutorial_light
                }
            )
        } else {
            // GONE rather than INVISIBLE, so the hidden image takes no layout space; the title
            // below is handled the same way.
            howToUseImg.visibility = ImageView.GONE
        }
    }

    private fun updateHowToUseTitle() {
        if (MagicUtil.isCandyPack(magicItem)) {
            howToUseTitle.text = howToUseTitle.resources.getText(R.string.xd_redeem_store_purchase_alert_title_how_to_use_candy)
        } else {
            howToUseTitle.visibility = TextView.GONE
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of this fragment using the provided
         * parameters.
         *
         * @param magicItem [TMagicItem] object.
         * @return A new instance of fragment MagicItemHowToUseFragment.
         */
        @JvmStatic
        fun newInstance(magicItem: TMagicItem) =
                MagicItemHowToUseFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("magicItem", magicItem)
                    }
                }
    }
}
