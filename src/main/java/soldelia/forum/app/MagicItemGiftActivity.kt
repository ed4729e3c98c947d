package soldelia.forum.app

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * Lists the magic items that can be sent as a gift to the member named in the extras "uid" and
 * "username" (MagicItemGiftFragment), in the manner of MagicMyItemsActivity.
 */
class MagicItemGiftActivity : BaseFragmentActivity() {
    private val FRAGMENT_TAG = "magic_item_gift"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_lore_main)

        // On recreation, the restored fragment is reused instead of a new one being added.
        if (savedInstanceState == null) {
            val fragment = MagicItemGiftFragment().apply {
                arguments = bundleOf(
                    MagicItemGiftFragment.ARG_UID to intent.getStringExtra(MagicItemGiftFragment.ARG_UID),
                    MagicItemGiftFragment.ARG_USERNAME to intent.getStringExtra(MagicItemGiftFragment.ARG_USERNAME)
                )
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, FRAGMENT_TAG)
                .commit()
        }
    }

    companion object {
        @JvmField
        val TAG: String = MagicItemGiftActivity::class.java.simpleName
    }
}
