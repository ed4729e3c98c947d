/*
 * Hosts MagicListMyThreadsFragment for one magic item passed as a serializable intent extra. When
 * the extra is missing or the item is of the SELF type, it shows a toast and finishes. The
 * fragment receives the item and the calling activity, and it is added only on first creation.
 * Registration with the default EventBus lasts from onStart to onStop.
 */
package soldelia.forum.app

import android.content.Intent
import android.os.Bundle

import de.greenrobot.event.EventBus

import soldelia.forum.dto.MagicItemType
import soldelia.forum.dto.TMagicItem
import soldelia.forum.util.AppUtil
import soldelia.forum.util.TUtil

class MagicListMyThreadsActivity : BaseFragmentActivity() {
    private val FRAGMENT_TAG = "magic_list_my_threads"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lore_main)
        val magicItem = intent?.getSerializableExtra(ARGS_DATA) as TMagicItem?
        if (magicItem == null || magicItem.type == MagicItemType.SELF.type) {
            TUtil.logError(TAG, "  >> Invalid input data, exit now!")
            AppUtil.showToastStatusMsg(this, "道具不存在或者不可用。", null)
            supportFinishAfterTransition()
        }

        // After re-creation the fragment manager restores the fragment under FRAGMENT_TAG, so it
        // is not built again.
        if (savedInstanceState == null) {
            // callingActivity is non-null only when this activity was started for a result.
            val magicListMyThreadsFragment = MagicListMyThreadsFragment.newInstance(magicItem, callingActivity)
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, magicListMyThreadsFragment, FRAGMENT_TAG)
                .commit()
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val ARGS_DATA = "ARGS_DATA"
        val TAG = MagicListMyThreadsActivity::class.java.simpleName
    }
}
